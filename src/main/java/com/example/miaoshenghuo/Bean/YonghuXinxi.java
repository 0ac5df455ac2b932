/*
 * Pairs an int with a list of AddressEntity records, and the outer accessors pass that list
 * reference through without copying it. Each AddressEntity holds two strings, an int id and a
 * name. It can be changed field by field through its setters, and toString prints all four fields.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class YonghuXinxi {
	private int qiehuan;
	private List<AddressEntity> address;

	public void setQiehuan(int qiehuan) {
		this.qiehuan = qiehuan;
	}

	public void setAddress(List<AddressEntity> address) {
		this.address = address;
	}

	public int getQiehuan() {
		return qiehuan;
	}

	public List<AddressEntity> getAddress() {
		return address;
	}

	public static class AddressEntity {
		private String haoma;
		private int dizhiId;
		private String address;
		private String name;

		public void setHaoma(String haoma) {
			this.haoma = haoma;
		}

		public void setDizhiId(int dizhiId) {
			this.dizhiId = dizhiId;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHaoma() {
			return haoma;
		}

		public int getDizhiId() {
			return dizhiId;
		}

		public String getAddress() {
			return address;
		}

		public String getName() {
			return name;
		}

		/**
		 * As the only constructor declared, it removes the implicit no-argument one, so every
		 * AddressEntity must be given all four values when it is created.
		 */
		public AddressEntity(String haoma, int dizhiId, String address,
				String name) {
			super();
			this.haoma = haoma;
			this.dizhiId = dizhiId;
			this.address = address;
			this.name = name;
		}

		@Override
		public String toString() {
			return "AddressEntity [haoma=" + haoma + ", dizhiId=" + dizhiId
					+ ", address=" + address + ", name=" + name + "]";
		}

	}
}
