/*
 * Holds totalPrice and youhui as two separate doubles, each set and read on its own. The class
 * never combines them, and both start at 0.0.
 */
package com.example.miaoshenghuo.Bean;

public class CarTotalPrice {
	private double totalPrice;
	private double youhui;

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setYouhui(double youhui) {
		this.youhui = youhui;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getYouhui() {
		return youhui;
	}
}
