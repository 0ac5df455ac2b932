/*
 * Plain mutable holder for a user's values: two strings, six int fields and one double, each with
 * a getter and setter that store and return the value unchanged. Nothing is checked or computed,
 * so unset strings read as null and unset numbers read as 0.
 */
package com.example.miaoshenghuo.Bean;

public class UserInfoBean {
	private String username;
	private String headimag;
	private int anquanjibie;
	private int jianglicount;
	private int renzheng;
	private int totalmoney;
	private int youhuiquancount;
	/**
	 * The only floating-point field; totalmoney and the other numbers are ints and cannot hold a
	 * fractional part.
	 */
	private double yue;
	


	public int getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}

	public double getYue() {
		return yue;
	}

	public void setYue(double yue) {
		this.yue = yue;
	}

	public int getYouhuiquancount() {
		return youhuiquancount;
	}

	public void setYouhuiquancount(int youhuiquancount) {
		this.youhuiquancount = youhuiquancount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadimag() {
		return headimag;
	}

	public void setHeadimag(String headimag) {
		this.headimag = headimag;
	}

	public int getAnquanjibie() {
		return anquanjibie;
	}

	public void setAnquanjibie(int anquanjibie) {
		this.anquanjibie = anquanjibie;
	}

	public int getJianglicount() {
		return jianglicount;
	}

	public void setJianglicount(int jianglicount) {
		this.jianglicount = jianglicount;
	}

	public int getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(int renzheng) {
		this.renzheng = renzheng;
	}

}
