/*
 * Plain mutable holder for dianpuid, dianpuname, fuliimage and money, with one setter and one
 * getter per field. money is a String, not a number, so any sum or comparison must parse it first.
 */
package com.example.miaoshenghuo.Bean;

public class DanNiEntity {
	private int dianpuid;
	private String dianpuname;
	private String fuliimage;
	private String money;

	public void setDianpuid(int dianpuid) {
		this.dianpuid = dianpuid;
	}

	public void setDianpuname(String dianpuname) {
		this.dianpuname = dianpuname;
	}

	public void setFuliimage(String fuliimage) {
		this.fuliimage = fuliimage;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getDianpuid() {
		return dianpuid;
	}

	public String getDianpuname() {
		return dianpuname;
	}

	public String getFuliimage() {
		return fuliimage;
	}

	public String getMoney() {
		return money;
	}
}
