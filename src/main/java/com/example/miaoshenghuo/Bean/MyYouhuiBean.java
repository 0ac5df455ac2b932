/*
 * Mutable record with an int day, a double money and three strings. day and youxiaoqi are separate
 * fields, so setting one never updates the other.
 */
package com.example.miaoshenghuo.Bean;

public class MyYouhuiBean {
	private int day;
	private double money;
	private String shiyongyu;
	private String userid;
	private String youxiaoqi;

	public void setDay(int day) {
		this.day = day;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setShiyongyu(String shiyongyu) {
		this.shiyongyu = shiyongyu;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setYouxiaoqi(String youxiaoqi) {
		this.youxiaoqi = youxiaoqi;
	}

	public int getDay() {
		return day;
	}

	public double getMoney() {
		return money;
	}

	public String getShiyongyu() {
		return shiyongyu;
	}

	public String getUserid() {
		return userid;
	}

	public String getYouxiaoqi() {
		return youxiaoqi;
	}
}
