// Stand-in for a ShareSDK Platform: no share service here; share() completes when the ShareParams make a web-page share, else fails.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	public static class ShareParams {
		private String text;
		private String title;
		private String url;
		private String imageUrl;
		private int shareType;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** A web page needs a text or title and a url or image url. Answers later on the main looper, to the listener set by then. */
	public void share(ShareParams sp) {
		final boolean complete = sp.shareType == SHARE_WEBPAGE && !(TextUtils.isEmpty(sp.text) && TextUtils.isEmpty(sp.title))
				&& !(TextUtils.isEmpty(sp.url) && TextUtils.isEmpty(sp.imageUrl));
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (complete) {
					// Action is always 0 and onCancel is never called here, unlike ShareSDK, which
					// passes its share action code and calls onCancel when the user backs out.
					listener.onComplete(Platform.this, 0, new HashMap<String, Object>());
				} else {
					listener.onError(Platform.this, 0, new IllegalArgumentException("分享内容不全"));
				}
			}
		});
	}
}
