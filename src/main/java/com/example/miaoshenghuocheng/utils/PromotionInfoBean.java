/*
 * Serializable promotion with a title and its product list, which starts empty so items can be
 * added directly.
 */
package com.example.miaoshenghuocheng.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 店铺促销信息集合
 */
public class PromotionInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String PromName;// 促销信息标题
	public ArrayList<PromProductBean> PromProducts = new ArrayList<PromProductBean>();// 对应的促销商品
}
