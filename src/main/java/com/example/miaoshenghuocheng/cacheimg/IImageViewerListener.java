/*
 * Callback for a viewer's selection changes and the count of search results.
 */
package com.example.miaoshenghuocheng.cacheimg;

import android.view.View;

public interface IImageViewerListener {
	
	void onImageSelectedChanged(View view, int i, MediaInfo mediaInfo);

	void onSearchCompleted(int resultCount);
}
