/*
 * Read-only pair of image and shuoming strings, held in lists inside HuodongsList.
 */
package com.example.miaoshenghuo.Bean;

public class Huodngs {
	private String image;
	private String shuoming;

	public String getImage() {
		return image;
	}

	public String getShuoming() {
		return shuoming;
	}
}
