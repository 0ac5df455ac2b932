/*
 * Plain data holder for one info item: id, title, publisher, an image string, an int pipeiid and a
 * shuxing string. It has no behaviour beyond getters and setters, and setters store values
 * unchecked. Strings stay null and pipeiid stays 0 until set.
 */
package com.example.miaoshenghuocheng.guangao;

public class Information {

	private String InfoId;
	private String InfoTitle;
	private String Publisher;
	private String imgs;
	private int pipeiid;

	private String shuxing;

	public String getShuxing() {
		return shuxing;
	}

	public void setShuxing(String shuxing) {
		this.shuxing = shuxing;
	}

	public int getPipeiid() {
		return pipeiid;
	}

	public void setPipeiid(int pipeiid) {
		this.pipeiid = pipeiid;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getInfoId() {
		return InfoId;
	}

	public void setInfoId(String infoId) {
		InfoId = infoId;
	}

	public String getInfoTitle() {
		return InfoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

}
