/*
 * Builds a loading dialog with a spinner and a label side by side and no title bar; the caller
 * shows and dismisses it.
 */
package com.example.miaoshenghuocheng.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogProcess {

	// 加载中的对话框，只创建不显示
	public static Dialog creatDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are raw pixels, not dp, so they look smaller on denser screens.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(30, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		// A touch outside no longer cancels it; the back key still can, since cancelable is left
		// at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
