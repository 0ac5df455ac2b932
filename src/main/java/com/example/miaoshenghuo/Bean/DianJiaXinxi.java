/*
 * Read-only aggregate of one ShangpinlistEntity and three string lists. No field has a setter, so
 * each stays null unless it is populated by reflection such as Gson. The getters return the held
 * lists themselves, not copies, so a caller that edits a returned list changes this object.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class DianJiaXinxi {
	private ShangpinlistEntity shangpinlist;
	private List<String> dianpuxiangqing;
	private List<String> tupianlist;
	private List<String> tatlelist;

	public ShangpinlistEntity getShangpinlist() {
		return shangpinlist;
	}

	public List<String> getDianpuxiangqing() {
		return dianpuxiangqing;
	}

	public List<String> getTupianlist() {
		return tupianlist;
	}

	public List<String> getTatlelist() {
		return tatlelist;
	}

	public static class ShangpinlistEntity {
		private String dianputupian;
		private String dianpumingcheng;
		private String dianpudizhi;
		/**
		 * amtime and pmtime are raw strings, and this class does no parsing and checks no order
		 * between them.
		 */
		private String amtime;
		private String pmtime;
		private int pingja;

		public String getDianputupian() {
			return dianputupian;
		}

		public String getDianpumingcheng() {
			return dianpumingcheng;
		}

		public String getDianpudizhi() {
			return dianpudizhi;
		}

		public String getAmtime() {
			return amtime;
		}

		public String getPmtime() {
			return pmtime;
		}

		public int getPingja() {
			return pingja;
		}
	}
}
