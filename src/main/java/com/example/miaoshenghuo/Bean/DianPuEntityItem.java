/*
 * Mutable product row holding shangpinname, int shanpinid, canpinpic, two double prices, biaoqian,
 * zutai and a String dianpuid. Each field has one setter and one getter, and no value is checked.
 */
package com.example.miaoshenghuo.Bean;

public class DianPuEntityItem {
	private String shangpinname;
	private int shanpinid;
	private String canpinpic;
	/**
	 * yuanjia and xianjia are doubles here, while SerachBean and ShangpinXq keep the same names as
	 * strings, so moving data between these holders needs parsing or formatting.
	 */
	private double yuanjia;
	private double xianjia;
	private String biaoqian;
	private String zutai;
	/**
	 * dianpuid is a String while shanpinid is an int.
	 */
	private String dianpuid;

	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}

	public void setShanpinid(int shanpinid) {
		this.shanpinid = shanpinid;
	}

	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}

	public void setYuanjia(double yuanjia) {
		this.yuanjia = yuanjia;
	}

	public void setXianjia(double xianjia) {
		this.xianjia = xianjia;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}

	public void setZutai(String zutai) {
		this.zutai = zutai;
	}

	public void setDianpuid(String dianpuid) {
		this.dianpuid = dianpuid;
	}

	public String getShangpinname() {
		return shangpinname;
	}

	public int getShanpinid() {
		return shanpinid;
	}

	public String getCanpinpic() {
		return canpinpic;
	}

	public double getYuanjia() {
		return yuanjia;
	}

	public double getXianjia() {
		return xianjia;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public String getZutai() {
		return zutai;
	}

	public String getDianpuid() {
		return dianpuid;
	}
}
