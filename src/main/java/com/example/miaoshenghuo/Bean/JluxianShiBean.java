/*
 * Mutable record of addate, cost, danhao, money and title. cost and money are both doubles kept
 * side by side, and the class never computes one from the other.
 */
package com.example.miaoshenghuo.Bean;

public class JluxianShiBean {
	private String addate;
	private double cost;
	private String danhao;
	private double money;
	private String title;

	public void setAddate(String addate) {
		this.addate = addate;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setDanhao(String danhao) {
		this.danhao = danhao;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddate() {
		return addate;
	}

	public double getCost() {
		return cost;
	}

	public String getDanhao() {
		return danhao;
	}

	public double getMoney() {
		return money;
	}

	public String getTitle() {
		return title;
	}
}
