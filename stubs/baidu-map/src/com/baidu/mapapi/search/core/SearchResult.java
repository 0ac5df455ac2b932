// Stand-in for the Baidu map SDK SearchResult: the error of a search, NO_ERROR when it found something.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		/**
		 * Only two of the SDK's many error values.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}
}
