/*
 * Read-only result holding an image string and a list of PingjiaEntity records, each with id,
 * name, logo, guanjia and shequ. There are no setters, so values come only from field population.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class PingjiaBean {
	private String image;
	private List<PingjiaEntity> pingjia;

	public String getImage() {
		return image;
	}

	public List<PingjiaEntity> getPingjia() {
		return pingjia;
	}

	public static class PingjiaEntity {
		private int id;
		private String name;
		private String logo;
		private String guanjia;
		private String shequ;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public String getGuanjia() {
			return guanjia;
		}

		public String getShequ() {
			return shequ;
		}
	}
}
