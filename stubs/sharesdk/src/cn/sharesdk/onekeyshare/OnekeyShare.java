// Stand-in for ShareSDK's OnekeyShare share sheet: no share service here; it accepts the content and shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setImagePath(String imagePath) {
	}

	public void show(Context context) {
	}
}
