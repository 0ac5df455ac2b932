// Stand-in for xUtils 2 BitmapUtils: loads an image from an http URL (HttpURLConnection) or a file path on a background thread and shows it on the view.
package com.lidroid.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.HttpHandler;

public class BitmapUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadFailedImage;

	/**
	 * context, diskCachePath and memoryCacheSize are ignored in every constructor: no disk or
	 * memory cache is made, unlike xUtils.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils(Context context, String diskCachePath) {
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	// Every display loads afresh (no cache, no paused loads): these have nothing to do.
	public void supportResume() {
	}

	public void clearCache() {
	}

	public void clearMemoryCache(String uri) {
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** Without a callBack the bitmap, or the load-failed image, is set on the ImageView. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		// Only an ImageView gets the loading image; the xUtils default display puts it on other
		// views as their background.
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		final int failedImage = loadFailedImage;
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							if (callBack != null) {
								// Always a new, empty config and URI as the source, whatever was
								// configured, since nothing is cached.
								callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
							} else if (container instanceof ImageView) {
								((ImageView) container).setImageBitmap(bitmap);
							}
						} else {
							Drawable drawable = failedImage == 0 ? null : container.getResources().getDrawable(failedImage);
							if (callBack != null) {
								callBack.onLoadFailed(container, uri, drawable);
							} else if (container instanceof ImageView) {
								((ImageView) container).setImageDrawable(drawable);
							}
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		if (!uri.startsWith("http")) {
			return BitmapFactory.decodeFile(uri);
		}
		try {
			HttpURLConnection conn = HttpHandler.open(uri, 15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
