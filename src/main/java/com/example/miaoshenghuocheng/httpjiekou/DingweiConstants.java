/*
 * Collects the fixed addresses of the community and location actions on the /Mshc/ root as
 * compile-time String constants, which the compiler copies into every class that reads them.
 */
package com.example.miaoshenghuocheng.httpjiekou;

/**
 * http请求
 * 
 */
public class DingweiConstants {
	public final static String HTTP_SHEQUXINGRENLI = "http://www.shop-api.example/Mshc/shequXinrenli.action";
	public final static String HTTP_SHEQUcity = "http://www.shop-api.example/Mshc/shequCity.action";// 城市cityid

	public final static String HTTP_FINDBYSHEQU = "http://www.shop-api.example/Mshc/findbyshequ.action";

	public final static String HTTP_NEAR_shequ = "http://www.shop-api.example/Mshc/nearShequ.action";
	public final static String HTTP_NEAR_GET_shequ = "http://www.shop-api.example/Mshc/addressGetShequ.action";

	public final static String HTTP_SHEQUAll = "http://www.shop-api.example/Mshc/shequCityAll.action";

	/**
	 * Same address as CommonConstants.HTTP_GETSHEQU, so the two copies must be kept in step by
	 * hand.
	 */
	public final static String HTTP_GETSHEQU = "http://www.shop-api.example/Mshc/getShequID.action";
	
	public final static String HTTP_DINGWEISHEQU = "http://www.shop-api.example/Mshc/dingWeiShequ.action";

}
