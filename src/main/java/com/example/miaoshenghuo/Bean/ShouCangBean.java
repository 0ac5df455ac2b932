/*
 * Mutable record of a String dianpuid, dianpulogo, dianpuname and an int shequid. shequid is an
 * int here, while DingweiBean and the stored preferences carry the community id as a String.
 */
package com.example.miaoshenghuo.Bean;

public class ShouCangBean {
	private String dianpuid;
	private String dianpulogo;
	private String dianpuname;
	private int shequid;

	public void setDianpuid(String dianpuid) {
		this.dianpuid = dianpuid;
	}

	public void setDianpulogo(String dianpulogo) {
		this.dianpulogo = dianpulogo;
	}

	public void setDianpuname(String dianpuname) {
		this.dianpuname = dianpuname;
	}

	public void setShequid(int shequid) {
		this.shequid = shequid;
	}

	public String getDianpuid() {
		return dianpuid;
	}

	public String getDianpulogo() {
		return dianpulogo;
	}

	public String getDianpuname() {
		return dianpuname;
	}

	public int getShequid() {
		return shequid;
	}
}
