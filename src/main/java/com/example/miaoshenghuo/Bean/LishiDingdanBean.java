/*
 * Read-only list of LishidingdanEntity records, filled by direct field population because there
 * are no setters.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class LishiDingdanBean {
	private List<LishidingdanEntity> lishidingdan;

	public List<LishidingdanEntity> getLishidingdan() {
		return lishidingdan;
	}

	public static class LishidingdanEntity {
		private String danhao;
		private String cretdate;
		private String dianpulogo;
		private String time;
		private String pingfeng;
		private String pingjianame;
		/**
		 * dindanzhuangtai is the only int in the entity. The dates, time and pingfeng are plain
		 * strings whose format nothing here checks.
		 */
		private int dindanzhuangtai;

		public String getDanhao() {
			return danhao;
		}

		public String getCretdate() {
			return cretdate;
		}

		public String getDianpulogo() {
			return dianpulogo;
		}

		public String getTime() {
			return time;
		}

		public String getPingfeng() {
			return pingfeng;
		}

		public String getPingjianame() {
			return pingjianame;
		}

		public int getDindanzhuangtai() {
			return dindanzhuangtai;
		}
	}
}
