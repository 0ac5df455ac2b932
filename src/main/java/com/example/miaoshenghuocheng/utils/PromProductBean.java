/*
 * Serializable holder for one promoted product's shop name, small image URL and summary.
 */
package com.example.miaoshenghuocheng.utils;

import java.io.Serializable;

/**
 * 店家促销所有商品集合
 */
public class PromProductBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ProductName;// 促销信息店铺名称
	public String titleicons;// 每个促销信息的小图片url
	public String jianjie;// 促销信息商品简介
}
