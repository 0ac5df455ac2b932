/*
 * Read-only wrapper around a list of DianpushujuEntity records. It exposes only getters, so its
 * contents come from direct field population.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class DianPuBase {
	private List<DianpushujuEntity> dianpushuju;

	public List<DianpushujuEntity> getDianpushuju() {
		return dianpushuju;
	}

	public static class DianpushujuEntity {
		private String dianpuname;
		/**
		 * dianpuid is a String here but an int in DanNiEntity, so matching records across these
		 * holders needs a conversion.
		 */
		private String dianpuid;
		private String massages;
		/**
		 * getImagesurl hands back the stored list, not a copy.
		 */
		private List<String> imagesurl;
		private String dianpulogo;
		private String lianxidizi;
		private int zhuangtaipaihu;
		private String yuyueshuomin;
		private String renzheng;

		public String getDianpuname() {
			return dianpuname;
		}

		public String getDianpuid() {
			return dianpuid;
		}

		public String getMassages() {
			return massages;
		}

		public List<String> getImagesurl() {
			return imagesurl;
		}

		public String getDianpulogo() {
			return dianpulogo;
		}

		public String getLianxidizi() {
			return lianxidizi;
		}

		public int getZhuangtaipaihu() {
			return zhuangtaipaihu;
		}

		public String getYuyueshuomin() {
			return yuyueshuomin;
		}

		public String getRenzheng() {
			return renzheng;
		}
	}
}
