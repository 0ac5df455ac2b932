/*
 * A picker wheel that draws the current adapter item in a shaded middle band with its neighbours
 * above and below, and changes item on a vertical drag. The drag adds to scrollOffset, and each
 * time that passes half an item height the item steps by one through setCurrentItem, which
 * notifies listeners and wraps when cyclic. Release resets the offset so the current item sits
 * centred again. An item is twice the text size tall, and the default height fits five items.
 */
package com.example.miaoshenghuocheng.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：显示当前项和上下几项，上下拖动换项，可以循环
 */
public class WheelView extends View {

	private static final int CURRENT_COLOR = 0xFF000000;
	private static final int ITEM_COLOR = 0xFF888888;
	/**
	 * Translucent black for the band behind the current item.
	 */
	private static final int CENTER_COLOR = 0x18000000;

	private WheelAdapter adapter;
	private int currentItem;
	private static final int VISIBLE_ITEMS = 5;
	private boolean cyclic;
	private String label;
	private int textSize;
	/**
	 * Pixels dragged since the last item step; during a drag it stays within about half an item
	 * height.
	 */
	private int scrollOffset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18sp converted to pixels with the font scale.
		textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** 文字大小(像素) */
	public void setTextSize(int size) {
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Cyclic wheels wrap, e.g. with 10 items -1 becomes 9 and 12 becomes 2; non-cyclic
			// wheels ignore out-of-range values.
			index = (index % count + count) % count;
		}
		// Listeners run only on a real change and receive the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// Room for at least two digit widths, plus one text size of margin and the label's width.
		float width = paint.measureText("0") * Math.max(length, 2) + textSize;
		if (label != null) {
			width += paint.measureText(label);
		}
		// resolveSize lets an exact or AT_MOST spec from the parent override these sizes.
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int centerY = getHeight() / 2;
		paint.setColor(CENTER_COLOR);
		canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Offset from a y coordinate to the baseline that centres the text on it.
		float baseline = -(fm.ascent + fm.descent) / 2;
		float labelWidth = label == null ? 0 : paint.measureText(label);
		// Items are centred in the width left over beside the label.
		float textX = (getWidth() - labelWidth) / 2;
		int count = adapter.getItemsCount();
		// Half is 3, so seven rows are drawn, one more on each side than the five visible, for
		// rows partly dragged into view.
		int half = VISIBLE_ITEMS / 2 + 1;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				paint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
				canvas.drawText(text, textX, centerY + i * h + scrollOffset + baseline, paint);
			}
		}
		if (label != null) {
			String current = adapter.getItem(currentItem);
			paint.setColor(CURRENT_COLOR);
			paint.setTextAlign(Paint.Align.LEFT);
			// The label sits just right of the current item's text: half that text's width right
			// of centre, plus a sixth of the text size.
			canvas.drawText(label, textX + (current == null ? 0 : paint.measureText(current) / 2) + textSize / 6,
					centerY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps an enclosing scroll view from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			int h = itemHeight();
			int count = adapter.getItemsCount();
			// E.g. text size 36 gives h 72; a downward drag of 50 steps to the previous item and
			// leaves an offset of -22. A non-cyclic wheel at its first item pins the offset at 36
			// instead.
			while (scrollOffset > h / 2) {
				if (!cyclic && currentItem == 0) {
					scrollOffset = h / 2;
					break;
				}
				scrollOffset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -h / 2) {
				if (!cyclic && currentItem == count - 1) {
					scrollOffset = -h / 2;
					break;
				}
				scrollOffset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// There is no fling or animation; release snaps straight to the current item.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
