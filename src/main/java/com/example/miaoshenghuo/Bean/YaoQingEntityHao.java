/*
 * Mutable record of four strings: headimage, jine, tel and time. Each is set and read directly,
 * and jine is text, so totals across records need parsing first.
 */
package com.example.miaoshenghuo.Bean;

public class YaoQingEntityHao {
	private String headimage;
	private String jine;
	private String tel;
	private String time;

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setJine(String jine) {
		this.jine = jine;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getJine() {
		return jine;
	}

	public String getTel() {
		return tel;
	}

	public String getTime() {
		return time;
	}
}
