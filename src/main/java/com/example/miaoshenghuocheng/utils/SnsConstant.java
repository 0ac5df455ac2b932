/*
 * Exposes fixed swipe thresholds through static getters: a minimum fling distance of 50 and a
 * minimum velocity of 0.
 */
package com.example.miaoshenghuocheng.utils;

/**
 * 常量类
 *
 */
public class SnsConstant {
	// 手势滑动的最小速度
	private static final int FLING_MIN_VELOCITY = 0;
	// 手势滑动的最小距离
	private static final int FLING_MIN_DISTANCE = 50;

	public static int getFlingMinVelocity() {
		return FLING_MIN_VELOCITY;
	}

	public static int getFlingMinDistance() {
		return FLING_MIN_DISTANCE;
	}
}
