/*
 * Gson target for the community-list replies. Both DingWeiActivity and
 * DingWeiShouHuoAddressActivity parse the server result into this class and read getDingweiList,
 * with entries kept in the order the server sent them.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class DingweiBean {
	private List<DingweiListEntity> dingweiList;

	public List<DingweiListEntity> getDingweiList() {
		return dingweiList;
	}

	public static class DingweiListEntity {
		private String shequ_id;
		private String shequ_name;
		private String suoshu_shensi;
		private String diqu_name;
		/**
		 * distance and xinrenli are strings. DingWeiShouHuoAddressActivity stores xinrenli
		 * unchanged in preferences under xinrenli_zt.
		 */
		private String distance;
		private String xinrenli;

		public String getShequ_id() {
			return shequ_id;
		}

		public String getShequ_name() {
			return shequ_name;
		}

		public String getSuoshu_shensi() {
			return suoshu_shensi;
		}

		public String getDiqu_name() {
			return diqu_name;
		}

		public String getDistance() {
			return distance;
		}

		public String getXinrenli() {
			return xinrenli;
		}
	}
}
