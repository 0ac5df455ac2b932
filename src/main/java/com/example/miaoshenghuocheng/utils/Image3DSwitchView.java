/*
 * A carousel that shows one child centred at three fifths of its width, with parts of the
 * neighbours visible at the sides. A horizontal drag moves all children by the finger's distance
 * from the down point; on release a drag past a quarter of an image moves to the next or previous
 * child, the offset resets, and the listener gets the new index. Every layout invalidates each
 * child so children that draw according to their position, such as Image3DView, redraw as they
 * move.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 3D图片轮播：当前图片居中，两边露出相邻的图片，左右滑动切换并回调当前序号
 */
public class Image3DSwitchView extends ViewGroup {

	/**
	 * Index of the centred child; setCurrentImage ignores values outside the child range.
	 */
	private int mCurrentImage;
	private int mOffset;
	private float mDownX;
	private boolean mDragging;
	private int mTouchSlop;
	private OnImageSwitchListener mListener;

	public Image3DSwitchView(Context context) {
		this(context, null);
	}

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCurrentImage(int currentImage) {
		// Changing the image here does not notify the listener; only a completed swipe does.
		if (currentImage >= 0 && currentImage < getChildCount()) {
			mCurrentImage = currentImage;
			mOffset = 0;
			requestLayout();
		}
	}

	public void setOnImageSwitchListener(OnImageSwitchListener listener) {
		mListener = listener;
	}

	private int imageWidth() {
		// Depends on the measured width, so it is valid only after onMeasure has run.
		return getMeasuredWidth() * 3 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int imageWidth = width * 3 / 5;
		// With no height limit the height equals the image width, so images are square; AT_MOST
		// caps it at that value.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = imageWidth;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, imageWidth);
		}
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int imageWidth = imageWidth();
		// E.g. width 1000, image width 600, current image 2 and no offset: left = 200 - 1200 =
		// -1000, so child 2 sits at 200..800 and children 1 and 3 show partly at the edges.
		int left = (r - l - imageWidth) / 2 - mCurrentImage * imageWidth + mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + imageWidth, b - t);
			// Makes each child redraw at its new position, which position-dependent drawing needs.
			child.invalidate();
			left += imageWidth;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		// Intercepts only after the slop is passed, so taps still reach the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The offset is measured from the down point each time, not accumulated from move to
			// move.
			mOffset = (int) (ev.getX() - mDownX);
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture is treated like a release, so the row still settles on an image.
		case MotionEvent.ACTION_CANCEL:
			int old = mCurrentImage;
			// The threshold is a quarter of the image width, e.g. 150 pixels for a 600 wide image,
			// and the first and last images cannot move past the ends.
			if (mOffset < -imageWidth() / 4 && mCurrentImage < getChildCount() - 1) {
				mCurrentImage++;
			} else if (mOffset > imageWidth() / 4 && mCurrentImage > 0) {
				mCurrentImage--;
			}
			mOffset = 0;
			mDragging = false;
			requestLayout();
			if (mCurrentImage != old && mListener != null) {
				mListener.onImageSwitch(mCurrentImage);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnImageSwitchListener {
		void onImageSwitch(int currentImage);
	}
}
