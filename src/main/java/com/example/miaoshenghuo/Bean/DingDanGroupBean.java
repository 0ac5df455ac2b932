/*
 * Read-only list of DiangdanlistEntity records, filled by direct field population because there
 * are no setters. getDiangdanlist returns the stored list itself.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class DingDanGroupBean {
	private List<DiangdanlistEntity> diangdanlist;

	public List<DiangdanlistEntity> getDiangdanlist() {
		return diangdanlist;
	}

	public static class DiangdanlistEntity {
		private String danhao;
		private String cretdate;
		private String dindanzhuangtaidate;
		/**
		 * dindanzhuangtai and zhifuleixing are plain int codes, and this class gives no meaning to
		 * any of their values.
		 */
		private int dindanzhuangtai;
		private int zhifuleixing;
		/**
		 * shuliang and chajia are strings while yingfujine is a double, so arithmetic that mixes
		 * them must parse the strings first and handle null.
		 */
		private String shuliang;
		private double yingfujine;
		private String chajia;
		private String dianpulogo;
		private String guanjia;
		private String guanjiantel;

		public String getDanhao() {
			return danhao;
		}

		public String getCretdate() {
			return cretdate;
		}

		public String getDindanzhuangtaidate() {
			return dindanzhuangtaidate;
		}

		public int getDindanzhuangtai() {
			return dindanzhuangtai;
		}

		public int getZhifuleixing() {
			return zhifuleixing;
		}

		public String getShuliang() {
			return shuliang;
		}

		public double getYingfujine() {
			return yingfujine;
		}

		public String getChajia() {
			return chajia;
		}

		public String getDianpulogo() {
			return dianpulogo;
		}

		public String getGuanjia() {
			return guanjia;
		}

		public String getGuanjiantel() {
			return guanjiantel;
		}
	}
}
