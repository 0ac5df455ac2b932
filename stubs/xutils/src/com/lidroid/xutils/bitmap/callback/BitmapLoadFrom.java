// Stand-in for xUtils 2 BitmapLoadFrom: where a bitmap came from; the stand-in keeps no cache, so always from its URI.
package com.lidroid.xutils.bitmap.callback;

/**
 * Lacks the xUtils values MEMORY_CACHE and DISK_CACHE.
 */
public enum BitmapLoadFrom {
	URI
}
