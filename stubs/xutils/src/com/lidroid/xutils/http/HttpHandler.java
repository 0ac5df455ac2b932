// Stand-in for xUtils 2 HttpHandler: runs one request with HttpURLConnection on a background thread, reports it on the main looper and can be cancelled.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.utils.URLEncodedUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final String body;
	private final File target;
	private final boolean autoResume;
	private final int timeout;
	private final String charset;
	private final RequestCallBack<T> callBack;
	private State state = State.WAITING;

	/** Query-string parameters go on the URL, body parameters in a urlencoded body; target is null for a text request. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, File target, boolean autoResume, int timeout,
			String charset, RequestCallBack<T> callBack) {
		String query = params == null ? "" : URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
		this.method = method;
		this.url = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		this.body = params == null || params.bodyParams.isEmpty() ? null : URLEncodedUtils.format(params.bodyParams, "UTF-8");
		this.target = target;
		this.autoResume = autoResume;
		this.timeout = timeout;
		this.charset = charset;
		this.callBack = callBack;
	}

	/** Opens a connection to url with its spaces and non-ASCII text percent-encoded as UTF-8. */
	public static HttpURLConnection open(String url, int timeout) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b > ' ' && b < 127) {
				sb.append((char) b);
			} else {
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	public synchronized State getState() {
		return state;
	}

	/**
	 * Only marks the handler, so later posted callbacks are dropped and a read already blocked
	 * runs until it returns; unlike xUtils, no onCancelled is called.
	 */
	public synchronized void cancel() {
		state = State.CANCELLED;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		post(State.STARTED, new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			HttpURLConnection conn = open(url, timeout);
			conn.setRequestMethod(method.name());
			long start = target != null && autoResume ? target.length() : 0;
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			int length = conn.getContentLength();
			if (code == 200 && start > 0 && length == start) {
				code = 416; // the server ignored Range and sends the whole file again: it is already complete
			}
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			if (code != 206) {
				start = 0;
			}
			final long total = length < 0 ? -1 : start + length;
			InputStream in = conn.getInputStream();
			OutputStream out;
			if (target == null) {
				out = new ByteArrayOutputStream();
			} else {
				target.getAbsoluteFile().getParentFile().mkdirs();
				out = new FileOutputStream(target, start > 0);
			}
			byte[] buffer = new byte[8192];
			long current = start;
			for (int n; getState() != State.CANCELLED && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				final long loaded = current += n;
				// Posts once per read of up to 8192 bytes; xUtils limits onLoading to one call per
				// rate interval, a second by default.
				post(State.LOADING, new Runnable() {
					public void run() {
						callBack.onLoading(total, loaded, false);
					}
				});
			}
			in.close();
			out.close();
			final ResponseInfo<T> info = new ResponseInfo<T>();
			info.result = (T) (target != null ? target : new String(((ByteArrayOutputStream) out).toByteArray(), charset));
			post(State.SUCCESS, new Runnable() {
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (HttpException e) {
			fail(e);
		} catch (IOException e) {
			fail(new HttpException(0, e.toString()));
		}
	}

	private void fail(final HttpException e) {
		post(State.FAILURE, new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	/** On the main looper, moves to newState and runs the callback, unless the request was cancelled before. */
	private void post(final State newState, final Runnable callback) {
		mainHandler.post(new Runnable() {
			public void run() {
				synchronized (HttpHandler.this) {
					if (state == State.CANCELLED) {
						return;
					}
					state = newState;
				}
				callback.run();
			}
		});
	}
}
