/*
 * Holds jianmoneys, shuliangs, cha and totalPrice as independent values. No method relates them,
 * so a caller that changes one must update the others itself if they are to stay consistent.
 */
package com.example.miaoshenghuo.Bean;

public class Dianpuprice {
	private double jianmoneys;
	private int shuliangs;
	private double cha;
	private double totalPrice;

	public void setJianmoneys(double jianmoneys) {
		this.jianmoneys = jianmoneys;
	}

	public void setShuliangs(int shuliangs) {
		this.shuliangs = shuliangs;
	}

	public void setCha(double cha) {
		this.cha = cha;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getJianmoneys() {
		return jianmoneys;
	}

	public int getShuliangs() {
		return shuliangs;
	}

	public double getCha() {
		return cha;
	}

	public double getTotalPrice() {
		return totalPrice;
	}
}
