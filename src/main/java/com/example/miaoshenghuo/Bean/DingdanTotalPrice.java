/*
 * Holds order amounts in two forms: totalPrices and youhuis as doubles, and youhui and totalPrice
 * as strings. It also holds peisongmoney, fujiamoney and caigoumoney, each with its own setter.
 */
package com.example.miaoshenghuo.Bean;

public class DingdanTotalPrice {
	private double totalPrices;
	private double youhuis;
	/**
	 * The String youhui and totalPrice are separate fields from the double youhuis and
	 * totalPrices, and setting one form never updates the other.
	 */
	private String youhui;
	private String totalPrice;
	private String peisongmoney;
	private String fujiamoney;
	private double caigoumoney;

	public void setTotalPrices(double totalPrices) {
		this.totalPrices = totalPrices;
	}

	public void setYouhuis(double youhuis) {
		this.youhuis = youhuis;
	}

	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setPeisongmoney(String peisongmoney) {
		this.peisongmoney = peisongmoney;
	}

	public void setFujiamoney(String fujiamoney) {
		this.fujiamoney = fujiamoney;
	}

	public void setCaigoumoney(double caigoumoney) {
		this.caigoumoney = caigoumoney;
	}

	public double getTotalPrices() {
		return totalPrices;
	}

	public double getYouhuis() {
		return youhuis;
	}

	public String getYouhui() {
		return youhui;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
