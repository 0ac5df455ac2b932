/*
 * Read-only wrapper around one list of HuodongsList records.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class HuodongsListBase {
	private List<HuodongsList> list;

	public List<HuodongsList> getList() {
		return list;
	}
}
