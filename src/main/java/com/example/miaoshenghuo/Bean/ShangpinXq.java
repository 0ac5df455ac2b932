/*
 * Mutable product detail record made of four scalar strings and six String arrays, each with a
 * setter and a getter. The array setters store the caller's array and the getters return that same
 * array, so this record and the caller share it and a change on either side shows on both.
 */
package com.example.miaoshenghuo.Bean;

public class ShangpinXq {
	private String shangpinname;
	private String canpinpic;
	/**
	 * Both prices are strings, so compare or add them only after parsing.
	 */
	private String yuanjia;
	private String xianjia;
	/**
	 * kexuanyanse and kexuanyansepic are separate arrays, and nothing here keeps their lengths
	 * equal, so code that pairs them by index must check the bounds of both.
	 */
	private String[] kexuanyanse;
	private String[] xinghao;
	private String[] shangpinjianjie;
	private String[] guanlianpic;
	private String[] guanxishangpin;
	private String[] kexuanyansepic;

	public void setShangpinname(String shangpinname) {
		this.shangpinname = shangpinname;
	}

	public void setCanpinpic(String canpinpic) {
		this.canpinpic = canpinpic;
	}

	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}

	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}

	public void setKexuanyanse(String[] kexuanyanse) {
		this.kexuanyanse = kexuanyanse;
	}

	public void setXinghao(String[] xinghao) {
		this.xinghao = xinghao;
	}

	public void setShangpinjianjie(String[] shangpinjianjie) {
		this.shangpinjianjie = shangpinjianjie;
	}

	public void setGuanlianpic(String[] guanlianpic) {
		this.guanlianpic = guanlianpic;
	}

	public void setGuanxishangpin(String[] guanxishangpin) {
		this.guanxishangpin = guanxishangpin;
	}

	public void setKexuanyansepic(String[] kexuanyansepic) {
		this.kexuanyansepic = kexuanyansepic;
	}

	public String getShangpinname() {
		return shangpinname;
	}

	public String getCanpinpic() {
		return canpinpic;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public String getXianjia() {
		return xianjia;
	}

	public String[] getKexuanyanse() {
		return kexuanyanse;
	}

	public String[] getXinghao() {
		return xinghao;
	}

	public String[] getShangpinjianjie() {
		return shangpinjianjie;
	}

	public String[] getGuanlianpic() {
		return guanlianpic;
	}

	public String[] getGuanxishangpin() {
		return guanxishangpin;
	}

	public String[] getKexuanyansepic() {
		return kexuanyansepic;
	}
}
