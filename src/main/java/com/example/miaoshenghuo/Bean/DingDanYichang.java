/*
 * Holds a String money and a String array. setList keeps the caller's array reference, so later
 * changes to that array show through getList.
 */
package com.example.miaoshenghuo.Bean;

public class DingDanYichang {
	private String money;
	private String[] list;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setList(String[] list) {
		this.list = list;
	}

	public String getMoney() {
		return money;
	}

	public String[] getList() {
		return list;
	}
}
