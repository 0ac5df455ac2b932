/*
 * Mutable holder for one int and two strings, each with a plain getter and setter. Nothing
 * validates or derives these values, so unset strings stay null and message stays 0 until a setter
 * runs.
 */
package com.example.miaoshenghuo.Bean;

public class BanbenBean {
	private int message;
	private String jibieString;
	private String shuomingString;

	public void setMessage(int message) {
		this.message = message;
	}

	public void setJibieString(String jibieString) {
		this.jibieString = jibieString;
	}

	public void setShuomingString(String shuomingString) {
		this.shuomingString = shuomingString;
	}

	public int getMessage() {
		return message;
	}

	public String getJibieString() {
		return jibieString;
	}

	public String getShuomingString() {
		return shuomingString;
	}
}
