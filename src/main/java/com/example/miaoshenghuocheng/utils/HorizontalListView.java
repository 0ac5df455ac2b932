/*
 * A horizontal strip that shows every adapter item in one row and scrolls them by a pixel offset.
 * Adapter changes reach the observer, which marks the data changed; the next measure or layout
 * then rebuilds the children through fillChildren, handing old views back to the adapter by
 * position. onLayout measures every child, totals their widths, clamps the offset and places the
 * children from -mOffset. A gesture becomes a drag once it passes touch slop; a release without a
 * drag clicks the item under the finger.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滑动的分类条：把适配器的条目从左到右排开，手指拖动滚动，点击回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * True while the children no longer match the adapter; only fillChildren clears it.
	 */
	private boolean mDataChanged;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and the content width minus the view
	 * width on every layout.
	 */
	private int mOffset;
	private int mContentWidth;
	private float mDownX, mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	/**
	 * Shared by all adapters set on this view, so it must be unregistered from the old one before
	 * the adapter changes.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set is rebuilt the same way as a changed one.
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Scrolls back to the start and forces a rebuild even when the new adapter is null.
		mOffset = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** 数据变化后重新取得各条目的View，旧的View作为convertView复用 */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		// Children are copied out before removal so getView can reuse the view that had the same
		// index as its convertView.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		// A null or empty adapter leaves no children.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams lp = child.getLayoutParams();
			// Views without params get WRAP_CONTENT width and MATCH_PARENT height.
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
	}

	/**
	 * A fixed width in the params is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative
	 * constants and get UNSPECIFIED, so the child takes its natural width.
	 */
	private int childWidthSpec(View child) {
		int w = child.getLayoutParams().width;
		return w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact height the tallest child decides, capped by an AT_MOST size, e.g.
		// children of 40 and 60 under AT_MOST 50 give 50.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int max = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec(child), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				max = Math.max(max, child.getMeasuredHeight());
			}
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(max, height) : max;
		}
		// The width always follows the parent's spec, never the content width.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fillChildren();
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured again here with the view's final height as an exact height.
			child.measure(childWidthSpec(child), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			x += child.getMeasuredWidth();
		}
		mContentWidth = x;
		// E.g. content 900 wide in a 400 wide view keeps the offset in 0..500; content narrower
		// than the view gives a negative upper bound, and max(0, ...) pins it at 0.
		mOffset = Math.max(0, Math.min(mOffset, mContentWidth - (right - left)));
		x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				// While dragging, the enclosing parent is asked not to intercept, so a vertical
				// scroller around the strip does not take over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child under the finger, so
		// onTouchEvent receives the moves and scrolls.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// Moving the finger left raises the offset, which shifts content left; onLayout
				// clamps it to the scrollable range.
				mOffset += (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Only a release without a drag counts as a tap; a child's index equals its adapter
			// position because fillChildren adds them in order.
			if (!mDragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
