/*
 * Read-only container for a list of lists of CarxinxiEntity rows. The outer class has no setter,
 * so carxinxi stays null unless something fills the field directly, for example Gson, which binds
 * fields by reflection.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class Carshow {
	private List<List<CarxinxiEntity>> carxinxi;

	public List<List<CarxinxiEntity>> getCarxinxi() {
		return carxinxi;
	}

	/**
	 * Every field here has only a getter except shuliang, which is the one value a caller can
	 * change after the row is filled.
	 */
	public static class CarxinxiEntity {
		private String shequid;
		private String shequname;
		private int xuangzhongzhuangtai;
		private int dianpuzhuangtai;
		private int shangpiid;
		private String xinghao;
		private String yanse;
		private String shopimg;
		private String shopname;
		/**
		 * jiage is kept as text, so a caller must parse it, and handle null or non-numeric text,
		 * before doing any arithmetic with shuliang.
		 */
		private String jiage;
		private int shuliang;
		private int shopshuxing;

		public void setShuliang(int shuliang) {
			this.shuliang = shuliang;
		}

		public String getShequid() {
			return shequid;
		}

		public String getShequname() {
			return shequname;
		}

		public int getXuangzhongzhuangtai() {
			return xuangzhongzhuangtai;
		}

		public int getDianpuzhuangtai() {
			return dianpuzhuangtai;
		}

		public int getShangpiid() {
			return shangpiid;
		}

		public String getXinghao() {
			return xinghao;
		}

		public String getYanse() {
			return yanse;
		}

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

		public int getShopshuxing() {
			return shopshuxing;
		}
	}
}
