// Stand-in for xUtils 2 HttpCache: the stand-in keeps no cache (every request goes to the server), so clear() has nothing to drop.
package com.lidroid.xutils.http;

public class HttpCache {

	public void clear() {
	}
}
