/*
 * Mutable search row holding canpinpic, an int dianpuid, shangpinname, two prices and a long id,
 * each with a setter and a getter.
 */
package com.example.miaoshenghuo.Bean;

public class SerachBean {
	private String canpinpic;
	private int dianpuid;
	private String shangpinname;
	/**
	 * xianjia and yuanjia are strings here, while DianPuEntityItem keeps the same names as
	 * doubles.
	 */
	private String xianjia;
	private String yuanjia;
	/**
	 * id is a long, unlike the int ids used in the other holders.
	 */
	private long id;

	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}

	public void setDianpuid(int dianpuid) {
		this.dianpuid = dianpuid;
	}

	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}

	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}

	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCanpinpic() {
		return canpinpic;
	}

	public int getDianpuid() {
		return dianpuid;
	}

	public String getShangpinname() {
		return shangpinname;
	}

	public String getXianjia() {
		return xianjia;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public long getId() {
		return id;
	}
}
