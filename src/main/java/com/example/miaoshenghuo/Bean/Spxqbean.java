/*
 * Holds one nested ShpxiangpingEntity, which is a plain mutable record of ids, strings, two int
 * prices and several lists, reached only through paired setters and getters. No field is checked
 * or derived. Each setter stores its argument as given and each getter returns that same
 * reference, so the lists are shared with the caller that set them rather than copied. Fields that
 * are never set read as 0 for ints and null for strings and lists.
 */
package com.example.miaoshenghuo.Bean;

import java.util.List;

public class Spxqbean {
	private ShpxiangpingEntity shpxiangping;

	public void setShpxiangping(ShpxiangpingEntity shpxiangping) {
		this.shpxiangping = shpxiangping;
	}

	public ShpxiangpingEntity getShpxiangping() {
		return shpxiangping;
	}

	/**
	 * Static nested class, so it can be created without an outer Spxqbean; the outer class only
	 * keeps a reference to one instance.
	 */
	public static class ShpxiangpingEntity {
		private int shangpinid;
		private String shangpinname;
		private String canpinpic;
		private int yuanjia;
		private int xianjia;
		private List<String> kexuanyanse;
		private List<String> xinghao;
		/**
		 * These three lists use a wildcard element type, so code that gets them can read elements
		 * only as Object and can add nothing but null.
		 */
		private List<?> shangpinjianjie;
		private List<?> guanlianpic;
		private List<?> guanxishangpin;
		private List<String> kexuanyansepic;

		public void setShangpinid(int shangpinid) {
			this.shangpinid = shangpinid;
		}

		public void setShangpinname(String shangpinname) {
			this.shangpinname = shangpinname;
		}

		public void setCanpinpic(String canpinpic) {
			this.canpinpic = canpinpic;
		}

		public void setYuanjia(int yuanjia) {
			this.yuanjia = yuanjia;
		}

		public void setXianjia(int xianjia) {
			this.xianjia = xianjia;
		}

		public void setKexuanyanse(List<String> kexuanyanse) {
			this.kexuanyanse = kexuanyanse;
		}

		public void setXinghao(List<String> xinghao) {
			this.xinghao = xinghao;
		}

		public void setShangpinjianjie(List<?> shangpinjianjie) {
			this.shangpinjianjie = shangpinjianjie;
		}

		public void setGuanlianpic(List<?> guanlianpic) {
			this.guanlianpic = guanlianpic;
		}

		public void setGuanxishangpin(List<?> guanxishangpin) {
			this.guanxishangpin = guanxishangpin;
		}

		public void setKexuanyansepic(List<String> kexuanyansepic) {
			this.kexuanyansepic = kexuanyansepic;
		}

		public int getShangpinid() {
			return shangpinid;
		}

		public String getShangpinname() {
			return shangpinname;
		}

		public String getCanpinpic() {
			return canpinpic;
		}

		public int getYuanjia() {
			return yuanjia;
		}

		public int getXianjia() {
			return xianjia;
		}

		public List<String> getKexuanyanse() {
			return kexuanyanse;
		}

		public List<String> getXinghao() {
			return xinghao;
		}

		public List<?> getShangpinjianjie() {
			return shangpinjianjie;
		}

		public List<?> getGuanlianpic() {
			return guanlianpic;
		}

		public List<?> getGuanxishangpin() {
			return guanxishangpin;
		}

		public List<String> getKexuanyansepic() {
			return kexuanyansepic;
		}

	}
}
