package com.example.miaoshenghuocheng.utils;

/**
 * Adapter interface with the data to wheel
 */
// 滚轮适配器接口
public interface WheelAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
	// 获取项目数量
    int getItemsCount();
	
    /**
     * Gets a wheel item by its index.
     * @param index the item index
     * @return the wheel item text or null
     */
    // 根据项目索引获取项目
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
 // 获取最大项的长度
    int getMaximumLength();
}
