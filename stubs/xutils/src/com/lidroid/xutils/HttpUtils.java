// Stand-in for xUtils 2 HttpUtils: sends GET/POST requests and downloads files through HttpURLConnection (see HttpHandler).
package com.lidroid.xutils;

import java.io.File;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {
	public static HttpCache sHttpCache = new HttpCache();
	private int timeout;
	private String charset = "UTF-8";

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charSet) {
		this.charset = charSet;
		return this;
	}

	// No cache is kept and every request has its own thread: these settings change nothing.
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false, timeout, charset, callBack));
	}

	/** autoResume asks for the rest of a partly downloaded target; an already complete one fails with code 416. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		// autoRename is ignored: the file is always written to target, whereas xUtils can rename
		// it from the server's Content-Disposition.
		return start(new HttpHandler<File>(HttpMethod.GET, url, null, new File(target), autoResume, timeout, charset, callBack));
	}

	private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
		new Thread(handler).start();
		return handler;
	}
}
