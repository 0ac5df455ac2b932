/*
 * Read-only result holding maxjine, a status string and a list of JiangliEntity records. Each
 * entity carries its own status as well, so the top-level status and the per-entity status are
 * separate values.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class JiangliBean {
	private int maxjine;
	private String status;
	private List<JiangliEntity> jiangli;

	public int getMaxjine() {
		return maxjine;
	}

	public String getStatus() {
		return status;
	}

	public List<JiangliEntity> getJiangli() {
		return jiangli;
	}

	public static class JiangliEntity {
		private int hongbaoid;
		private int money;
		private String jieshouzhe;
		private String status;

		public int getHongbaoid() {
			return hongbaoid;
		}

		public int getMoney() {
			return money;
		}

		public String getJieshouzhe() {
			return jieshouzhe;
		}

		public String getStatus() {
			return status;
		}
	}
}
