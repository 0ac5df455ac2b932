/*
 * Mutable record holding shopid, shopname, canpinpic and both prices as strings, plus an int
 * dianpuid.
 */
package com.example.miaoshenghuo.Bean;

public class ShouCangShopBean {
	private String shopid;
	private String shopname;
	private String canpinpic;
	private String xianjia;
	private String yuanjia;
	/**
	 * dianpuid is an int while shopid is a String, so a lookup that mixes the two needs a
	 * conversion.
	 */
	private int dianpuid;

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}

	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}

	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}

	public void setDianpuid(int dianpuid) {
		this.dianpuid = dianpuid;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getCanpinpic() {
		return canpinpic;
	}

	public String getXianjia() {
		return xianjia;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public int getDianpuid() {
		return dianpuid;
	}
}
