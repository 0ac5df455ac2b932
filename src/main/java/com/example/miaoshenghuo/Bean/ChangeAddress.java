/*
 * Read-only list of AddressEntity records, each with haoma, dizhiId, address and name. With no
 * setters, values arrive only by direct field population, and getAddress returns the stored list
 * itself.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class ChangeAddress {
	private List<AddressEntity> address;

	public List<AddressEntity> getAddress() {
		return address;
	}

	public static class AddressEntity {
		private String haoma;
		private int dizhiId;
		private String address;
		private String name;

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
	}
}
