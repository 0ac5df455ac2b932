/*
 * Client whose constructor sends requests through the proxy named in the JVM properties
 * http.proxyHost and http.proxyPort, using port 80 when only the host is set.
 */
package com.example.miaoshenghuocheng.https;

/**
 * android-async-http 1.4.4 的客户端；设置了 http.proxyHost/http.proxyPort 时经该代理访问
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}
}
