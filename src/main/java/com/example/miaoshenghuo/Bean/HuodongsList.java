/*
 * Read-only record holding dianpuname, an int dianpuid, a list of image URLs, a list of Huodngs
 * entries, dianpulogo and renzheng. The list getters return the stored lists themselves, not
 * copies.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class HuodongsList {
	private String dianpuname;
	private int dianpuid;
	private List<String> imagesurl;
	private List<Huodngs> huodngs;
	private String dianpulogo;
	private String renzheng;

	public String getDianpuname() {
		return dianpuname;
	}

	public int getDianpuid() {
		return dianpuid;
	}

	public List<String> getImagesurl() {
		return imagesurl;
	}

	public List<Huodngs> getHuodngs() {
		return huodngs;
	}

	public String getDianpulogo() {
		return dianpulogo;
	}

	public String getRenzheng() {
		return renzheng;
	}
}
