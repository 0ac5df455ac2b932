// Stand-in for xUtils 2 ResponseInfo: carries the result of a request (response text or downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Only result; the xUtils class also gives statusCode and headers.
	 */
	public T result;
}
