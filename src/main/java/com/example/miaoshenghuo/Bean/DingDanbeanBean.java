/*
 * Read-only parse target holding zhuanghuyue, zhifumima and a list of lists of
 * DiandanmassagesEntity. The outer fields have no setters, so they get their values only from
 * direct field population.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class DingDanbeanBean {
	private double zhuanghuyue;
	private int zhifumima;
	private List<List<DiandanmassagesEntity>> diandanmassages;

	public double getZhuanghuyue() {
		return zhuanghuyue;
	}

	public int getZhifumima() {
		return zhifumima;
	}

	public List<List<DiandanmassagesEntity>> getDiandanmassages() {
		return diandanmassages;
	}

	/**
	 * All fields here have only getters except id.
	 */
	public static class DiandanmassagesEntity {
		private int id;
		private int dianpuid;
		private String dianpuname;
		private String fapiao;
		private String fujiafei;
		private String yuyueshuoming;
		private String shopimg;
		private String shopname;
		private String jiage;
		private int shuliang;

		/**
		 * setId is the only setter in this file, so id is the one entity field a caller can
		 * reassign after the data is filled.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public int getDianpuid() {
			return dianpuid;
		}

		public String getDianpuname() {
			return dianpuname;
		}

		public String getFapiao() {
			return fapiao;
		}

		public String getFujiafei() {
			return fujiafei;
		}

		public String getYuyueshuoming() {
			return yuyueshuoming;
		}

		public String getShopimg() {
			return shopimg;
		}

		public String getShopname() {
			return shopname;
		}

		public String getJiage() {
			return jiage;
		}

		public int getShuliang() {
			return shuliang;
		}
	}
}
