/*
 * Mutable holder of six string fields, each with a setter and a getter. jiage and shuliang are
 * stored as text too, so a caller that totals a line must parse both and deal with null or
 * non-numeric input itself.
 */
package com.example.miaoshenghuo.Bean;

public class DingDanSP {
	private String shopimg;
	private String shopname;
	private String jiage;
	private String shuliang;
	private String yanse;
	private String xinghao;

	public void setShopimg(String shopimg) {
		this.shopimg = shopimg;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}

	public void setYanse(String yanse) {
		this.yanse = yanse;
	}

	public void setXinghao(String xinghao) {
		this.xinghao = xinghao;
	}

	public String getShopimg() {
		return shopimg;
	}

	public String getShopname() {
		return shopname;
	}

	public String getJiage() {
		return jiage;
	}

	public String getShuliang() {
		return shuliang;
	}

	public String getYanse() {
		return yanse;
	}

	public String getXinghao() {
		return xinghao;
	}
}
