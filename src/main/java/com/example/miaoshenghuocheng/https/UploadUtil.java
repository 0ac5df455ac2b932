/*
 * Sends one file plus string fields as a multipart/form-data POST on a new thread: uploadFile
 * starts the thread, and toUploadFile writes the field parts, the file header, the file in 1 KB
 * chunks and the closing boundary. The listener gets initUpload with the size, onUploadProcess
 * with the running total, and a single onUploadDone with 1 and the body or 3 and an error text.
 * Set it before uploadFile, because every step calls it directly.
 */
package com.example.miaoshenghuocheng.https;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传文件，进度和结果交给 OnUploadProcessListener
 */
public class UploadUtil {
	private static final int UPLOAD_SUCCESS_CODE = 1;
	private static final int UPLOAD_FAIL_CODE = 3;
	/**
	 * One random boundary per process, made when the class loads and reused by every upload.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * The listener lives on this shared instance, so setting one replaces whatever listener was
	 * set earlier.
	 */
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		// Each call gets its own thread, so overlapping uploads run in parallel and report to the
		// same listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(new File(filePath), fileKey, requestURL, params);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			StringBuilder sb = new StringBuilder();
			// Example: params {"uid":"7"} add "--" plus the boundary, a Content-Disposition line
			// with name="uid", a blank line, then "7", each ending in CRLF.
			for (Map.Entry<String, String> param : params.entrySet()) {
				sb.append(PREFIX + BOUNDARY + LINE_END);
				sb.append("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END);
				sb.append(param.getValue() + LINE_END);
			}
			sb.append(PREFIX + BOUNDARY + LINE_END);
			sb.append("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
			sb.append("Content-Type: application/octet-stream" + LINE_END + LINE_END);
			InputStream is = new FileInputStream(file);
			// The long length is cast to int, so the reported size is exact only for files under 2
			// GB.
			onUploadProcessListener.initUpload((int) file.length());
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				out.write(bytes, 0, len);
				// The count is cumulative: a 2500-byte file reports 1024, 2048, then 2500.
				curLen += len;
				onUploadProcessListener.onUploadProcess(curLen);
			}
			is.close();
			out.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			// This sends the request and waits; any status other than 200 reports code 3 with that
			// status and skips reading the body.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				onUploadProcessListener.onUploadDone(UPLOAD_FAIL_CODE, "上传失败：code=" + code);
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
			onUploadProcessListener.onUploadDone(UPLOAD_SUCCESS_CODE, result.toString());
		} catch (IOException e) {
			e.printStackTrace();
			onUploadProcessListener.onUploadDone(UPLOAD_FAIL_CODE, "上传失败：" + e.getMessage());
		}
	}

	/**
	 * Callbacks run on the upload thread, so code that touches views must post to the UI thread.
	 */
	public interface OnUploadProcessListener {
		// 上传结束，responseCode 为 1 表示成功
		void onUploadDone(int responseCode, String message);

		// 已上传的字节数
		void onUploadProcess(int uploadSize);

		// 开始上传，传入文件大小
		void initUpload(int fileSize);
	}
}
