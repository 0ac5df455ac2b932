/*
 * A focusable popup that holds one text row per ActionItem, stacked vertically. addAction builds
 * the row at once and remembers its index; tapping a row dismisses the popup and passes the item
 * and that index to the listener. show() drops it below an anchor view.
 */
package com.example.miaoshenghuocheng.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏下拉菜单(排序方式等)，点击一项后回调并关闭
 */
public class ShouYeTitlePopup extends PopupWindow {

	private Context mContext;
	private LinearLayout mList;
	private List<ActionItem> mActions = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public ShouYeTitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Older PopupWindow versions dismiss on an outside touch only when a background is set.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		setContentView(mList);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	public void addAction(ActionItem action) {
		// The index this action will have in mActions, captured by the row's click listener.
		final int position = mActions.size();
		mActions.add(action);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				mContext.getResources().getDisplayMetrics());
		TextView row = new TextView(mContext);
		row.setText(action.mTitle);
		row.setTextSize(15);
		row.setTextColor(Color.DKGRAY);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The right padding is twice the others, e.g. 20dp next to 10dp.
		row.setPadding(pad, pad, 2 * pad, pad);
		row.setCompoundDrawablePadding(pad);
		row.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is dismissed before the callback runs, and it still closes when no
				// listener is set.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActions.get(position), position);
				}
			}
		});
		mList.addView(row);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
