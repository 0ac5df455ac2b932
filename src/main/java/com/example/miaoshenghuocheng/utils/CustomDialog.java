/*
 * A dialog with a title, a message and up to two buttons, built entirely in code. Builder gathers
 * the texts and listeners, and create() lays them out top to bottom on a white panel inside a
 * dialog without a title bar. A button appears only if its text was set; a button without a
 * listener just dismisses the dialog.
 */
package com.example.miaoshenghuocheng.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和两个按钮的提示框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Setters return the builder so calls chain; nothing is built until create(), and each
	 * create() makes a new dialog from the values set so far.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must run before setContentView, since the platform rejects window features requested
			// after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 15dp in pixels, e.g. 30 at density 2.0, used for the outer padding and for the space
			// above and below the message.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
					context.getResources().getDisplayMetrics());
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			layout.setPadding(pad, pad, pad, pad);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER);
			layout.addView(titleView);
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(15);
			messageView.setTextColor(Color.DKGRAY);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(0, pad, 0, pad);
			layout.addView(messageView);
			// The row keeps LinearLayout's default horizontal orientation, and the positive button
			// is added first, so it sits on the left.
			LinearLayout buttons = new LinearLayout(context);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Null text skips the button, so a builder with neither button set yields a dialog
			// with no buttons.
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With a listener the dialog stays open unless the listener dismisses it
					// itself.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Width 0 with weight 1 splits the row equally, so a single button takes the whole
			// width.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
