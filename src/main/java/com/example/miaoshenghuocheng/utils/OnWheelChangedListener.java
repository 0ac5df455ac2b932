package com.example.miaoshenghuocheng.utils;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed: <li>New Wheel position is set <li>Wheel view is scrolled
 */
// 滚轮变化监听器接口
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel  the wheel view whose state has changed
	 * @param oldValue  the old value of current item
	 * @param newValue  the new value of current item
	 */
	// 当前项改变时调用
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
