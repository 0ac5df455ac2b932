/*
 * Read-only parse target holding zhuanghuyue, zhifumima and a single DiandanlistEntity, which in
 * turn holds a list of ShangpiEntity items. Unlike DingDanbeanBean, it carries one diandanlist
 * object rather than a list of lists.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class Dingdan02Bean {
	private double zhuanghuyue;
	private int zhifumima;
	private DiandanlistEntity diandanlist;

	public double getZhuanghuyue() {
		return zhuanghuyue;
	}

	public int getZhifumima() {
		return zhifumima;
	}

	public DiandanlistEntity getDiandanlist() {
		return diandanlist;
	}

	public static class DiandanlistEntity {
		private String fapiao;
		private int dianpuid;
		private String dianpuname;
		private List<ShangpiEntity> shangpi;

		public String getFapiao() {
			return fapiao;
		}

		public int getDianpuid() {
			return dianpuid;
		}

		public String getDianpuname() {
			return dianpuname;
		}

		public List<ShangpiEntity> getShangpi() {
			return shangpi;
		}

		public static class ShangpiEntity {
			private String shopimg;
			private String shopname;
			/**
			 * jiage is text while shuliang is an int, so a line total needs jiage parsed before it
			 * is multiplied by shuliang.
			 */
			private String jiage;
			private int shuliang;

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
}
