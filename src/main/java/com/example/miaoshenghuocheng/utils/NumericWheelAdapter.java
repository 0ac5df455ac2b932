/*
 * Supplies the integers from minValue to maxValue inclusive as wheel items, formatted with format
 * when one is given.
 */
package com.example.miaoshenghuocheng.utils;

/**
 * 从min到max的整数滚轮适配器，format为null时不补零
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// E.g. 1..12 gives 12 items; a maximum below the minimum gives zero or fewer.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}

	@Override
	public int getMaximumLength() {
		// Only the two ends are compared, e.g. 1..100 gives 3.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
