/*
 * Holds a second set of server addresses, each built as this class's own HTTP_BASE literal plus an
 * action or page name. Several share a field name with CommonConstants but end in a numbered
 * action, so the class a caller imports picks the endpoint. All of them are constant expressions,
 * so the compiler folds each into a single literal.
 */
package com.example.miaoshenghuocheng.httpjiekou;

public class VersionTwoUtils {
	public static final String HTTP_BASE = "http://www.shop-api.example/Mshc/";

	public static final String HTTP_FINDBYDENGLU = HTTP_BASE
			+ "findbydenglu1.action";

	public static final String FIND_SHEBEI = HTTP_BASE + "findxulehao.action";

	public static final String HTTP_FINDBYUSERID = HTTP_BASE
			+ "findbyuserid1.action";

	public static final String USER_LOGIN = HTTP_BASE + "login4.action"; // 登陆请求

	public static final String HTTP_LOGINPWD = HTTP_BASE + "loginpwd1.action";

	public static final String HTTP_NEWFUCTION = HTTP_BASE + "newFunction.action";// 新功能的函数

	public static final String HTTP_JIAZHENGFUWU = HTTP_BASE + "domesticService.action"; // 家政服务
	/**
	 * Ends with a question mark, so a caller appends query parameters directly without adding a
	 * separator.
	 */
	public static final String HTTP_ZAIXIANKEFU = HTTP_BASE + "zaixiankefu.jsp?"; // 在线客服
	public static final String HTTP_CHECKPASS = HTTP_BASE + "checkPwd1.action";
	public static final String HTTP_QuPINGFEN = HTTP_BASE
			+ "androidApp.action";
	public static final String HTTP_WEIZHIFU = HTTP_BASE
			+ "weixingfangwen.action";
	/**
	 * Same address as CommonConstants.HTTP_FINDDINGDANXIANGQING.
	 */
	public static final String HTTP_DINGDANXIANGQING2 = HTTP_BASE
			+ "finddingdanxiangqing3.action";
	public static final String HTTP_SHAREFRIEND = HTTP_BASE
			+ "fenxiangFriends.action";
	//二维码
	public static final String HTTP_ER = HTTP_BASE
			+ "QRCodeUrl.action";
}
