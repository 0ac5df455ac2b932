// Stand-in for xUtils 2 HttpException: the exception code is the HTTP status, or 0 when the network failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	/**
	 * The only constructor; xUtils also builds one from a Throwable or a code alone.
	 */
	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
