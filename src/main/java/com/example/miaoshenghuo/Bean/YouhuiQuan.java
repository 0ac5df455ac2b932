/*
 * Holds an int total beside a list of YouhuiquanEntity items, each with a string type, a double
 * amount and an int id. Nothing ties totalcount to the list's size, because the two are set
 * independently.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class YouhuiQuan {
	private int totalcount;
	private List<YouhuiquanEntity> youhuiquan;

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public void setYouhuiquan(List<YouhuiquanEntity> youhuiquan) {
		this.youhuiquan = youhuiquan;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public List<YouhuiquanEntity> getYouhuiquan() {
		return youhuiquan;
	}

	public static class YouhuiquanEntity {
		private String hongbaotype;
		private double jine;
		private int hongbaoid;

		public void setHongbaotype(String hongbaotype) {
			this.hongbaotype = hongbaotype;
		}

		public void setJine(double jine) {
			this.jine = jine;
		}

		public void setHongbaoid(int hongbaoid) {
			this.hongbaoid = hongbaoid;
		}

		public String getHongbaotype() {
			return hongbaotype;
		}

		public double getJine() {
			return jine;
		}

		public int getHongbaoid() {
			return hongbaoid;
		}

		@Override
		public String toString() {
			// Joins all three fields into one string; a null hongbaotype prints as the text null
			// rather than failing.
			return "YouhuiquanEntity [hongbaotype=" + hongbaotype + ", jine="
					+ jine + ", hongbaoid=" + hongbaoid + "]";
		}

	}
}
