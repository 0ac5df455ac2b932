/*
 * Gathers, as public static final String fields, the full HTTP addresses of the server actions and
 * files that the client requests, so each request site reads its target from one class instead of
 * writing it inline. Most entries share one host and the /Mshc/ root. A few sit under /MshcWeb/ or
 * another root, and several are only prefixes that a caller must finish with a file name or an
 * action name. Every String here is a compile-time constant, including those built with +, so Java
 * copies the text into each class that reads it, and after an edit every user must be recompiled,
 * not just this class. There are no methods and no state beyond these fixed values.
 */
package com.example.miaoshenghuocheng.httpjiekou;

/**
 * http请求
 * 
 * 
 * 
 */
public class CommonConstants {

	/**
	 * Points at a store listing page outside the shop host, so changing the server's base address
	 * does not affect it.
	 */
	public static final String HTTP_ANDROID_SHICHANG = "http://apk.hiapk.com/appinfo/com.example.miaoshenghuocheng";
	
	//qq
	public static final String HTTP_BANBEN = "http://www.shop-api.example/Mshc/banbenNew.action";
	/**
	 * Unlike HTTP_BANBEN just above, which targets the shop host, this is an outside page keyed by
	 * the package name, so a package rename has to be carried into this literal as well.
	 */
	public static final String HTTP_BANBEN_URL_STRING = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.miaoshenghuocheng";

	/**
	 * A complete address of one image file under /MshcWeb/, not an action, so a different image
	 * needs its own address and cannot be chosen through a parameter.
	 */
	public static final String HTTP_TUISONGIMG = "http://www.shop-api.example/MshcWeb/images/tuisong/1.png";
	public static final String HTTP_DINGWEI = "http://www.shop-api.example/Mshc/dingWei.action";
	public static final String HTTP_BANGYOUXIANG = "http://www.shop-api.example/Mshc/boundEmail.action";
	public static final String HTTP_FENXIANG = "http://www.shop-api.example/Mshc/fenxiang.action";
	public static final String HTTP_FENXIANGZHUANGTAI_STRING = "http://www.shop-api.example/Mshc/fenxiangstatus.action";
	public static final String HTTP_SHOUCANG = "http://www.shop-api.example/Mshc/shoucang.action";
	public static final String HTTP_DELET_SHOUCANG = "http://www.shop-api.example/Mshc/deleteShoucang.action";
	public static final String HTTP_SHOUFULI = "http://www.shop-api.example/Mshc/showFuli.action";
	public static final String HTTP_MANAGEFULISHOP = "http://www.shop-api.example/Mshc/manageFuliShop.action";
	public static final String HTTP_JAINGLI = "http://www.shop-api.example/Mshc/jiangli.action";

	public static final String FINDBYDINGDANQUXIAO = "http://www.shop-api.example/Mshc/findbydingdanquxiao.action";
	public static final String FINDBYDINGDANZHIFU = "http://www.shop-api.example/Mshc/findbydingdanzhifu.action";
	// 修改号码
	public static final String HTTP_UPDATEPHONE = "http://www.shop-api.example/Mshc/uqdatephone.action";
	// 绑定邮箱
	public static final String HTTP_UPDATEMAIL = "http://www.shop-api.example/Mshc/updateEmail.action";
	// 查询积分
	public static final String HTTP_FINDBYUSERIDSID = "http://www.shop-api.example/Mshc/findbyuseridsid.action";
	public static final String HTTP_FINDBYUSERIDDAY = "http://www.shop-api.example/Mshc/findbyuseridday.action";
	// 积分数量
	public static final String HTTP_YUE = "http://www.shop-api.example/Mshc/findYuE.action";
	// 余额提现
	public static final String HTTP_QUERENTIXIAN = "http://www.shop-api.example/Mshc/yuETiXian4.action";

	public static final String HTTP_APK = "http://www.shop-api.example/Mshc/androidPackage.action";

	// 修改号码
	public static final String HTTP_FIX_NUM = "http://www.shop-api.example/Mshc/uqdatenum.action";
	// 上品里
	public static final String HTTP_SHANGPINLI = "http://www.shop-api.example/Mshc/shangpingshow1.action";
	// 车店购物车
	public static final String CAR_SELECTGOUWUID = "http://www.shop-api.example/Mshc/selectgouwuid.action";
	// 车店用户搜索社区
	public static final String CAR_SELECT_SHEQU = "http://www.shop-api.example/Mshc/selectshequ.action";
	// 车店汇总价格
	public static final String HTTP_CAR_TOTAPRICE = "http://www.shop-api.example/Mshc/totaprice.action";
	// 车店list
	public static final String HTTP_CARSHOW = "http://www.shop-api.example/Mshc/carshow1.action";
	public static final String HTTP_FINDBYCARSSHOP = "http://www.shop-api.example/Mshc/findbycarshop.action";

	// 车店更改收货地址
	public static final String HTTP_CHANGEADDRESS = "http://www.shop-api.example/Mshc/showAddress.action";
	// 上品里商品list上拉
	public static final String HTTP_SHANGPIN_LEIBIE = "http://www.shop-api.example/Mshc/fenleishow.action";
	// 车店优惠商家/shangpinall.action
	public static final String HTTP_SHANGPIN_XQ = "http://www.shop-api.example/Mshc/shangpinall.action";
	// 车店更改收货地址
	public static final String HTTP_GETSHEQU = "http://www.shop-api.example/Mshc/getShequID.action";

	public static final String HTTP_XIAXIANTONGZHIFANHUI = "http://www.shop-api.example/Mshc/findbyuseriddenglulinshi.action";
	// 车店更改订单
	public static final String HTTP_SHOWDINGDAN = "http://www.shop-api.example/Mshc/showdingdan.action";
	/**
	 * Holds the same address as HTTP_FINDLISHIDINGDAN further down, so a change to that endpoint
	 * must be made in both fields or callers of the two names will reach different actions.
	 */
	public static final String Http_JISHIDINGDAN = "http://www.shop-api.example/Mshc/findlishidingdan.action";
	// 车店一场处理
	public static final String HTTP_DINGDANYICHANGCHULI = "http://www.shop-api.example/Mshc/dingdanyichangchuli.action";
	// 店家信息
	public static final String HTTP_DIANJIAXINXI = "http://www.shop-api.example/Mshc/findbyshequdianpuid.action";
	// 店小二信息
	public static final String HTTP_DIANJIAKEFU = "http://www.shop-api.example/Mshc/findbydianpuid.action";
	// 车店状单
	public static final String HTTP_SAVEZHANGDAN = "http://www.shop-api.example/Mshc/savezhangdan.action";
	// 车店状单
	public static final String HTTP_SAVEAGAIN = "http://www.shop-api.example/Mshc/saveagain.action";
	// 车店场购物车删除
	public static final String HTTP_SHOPCAR_DELECT = "http://www.shop-api.example/Mshc/deletebyid.action";
	// 车店计算价格
	public static final String HTTP_DINGDANTOTALPRICE = "http://www.shop-api.example/Mshc/dingdantotalprice.action";

	// 订单金额
	public static final String HTTP_DINGDANJINE = "http://www.shop-api.example/Mshc/dingdanjine.action";
	// 车店确认
	public static final String HTTP_DINGDANSAVE = "http://www.shop-api.example/Mshc/dingdansave.action";

	// 车店单个页面
	public static final String HTTP_FROMTODIANPU = "http://www.shop-api.example/Mshc/addcarone.action";

	// 车店求低
	public static final String HTTP_SAVEPINGJIA = "http://www.shop-api.example/Mshc/savepingjia.action";

	// 车店搜素
	public static final String HTTP_FINDBYUSERID = "http://www.shop-api.example/Mshc/findbyuserid.action";

	// 车店搜赛
	public static final String HTTP_FROMTOxq = "http://www.shop-api.example/Mshc/addcars.action";

	// 判断是否有钱
	public static final String HTTP_FINDDINGDANBYUIDSHID = "http://www.shop-api.example/Mshc/finddingdanByUidshid.action";

	// 车店优惠活动/checkZhifuYue.action
	public static final String HTTP_CHECKZHIFUYUE = "http://www.shop-api.example/Mshc/checkZhifuYue.action";

	// 车店自提提现判断账号
	public static final String HTTP_CHECKTIXIANINFO = "http://www.shop-api.example/Mshc/checkTixianInfo.action";
	// 车店自提提现结算
	public static final String YUEZHIFUJIEKOU_DINGDAN = "http://www.shop-api.example/Mshc/savezhangdanchajia.action";
	public static final String HTTP_DIANPUPRICE = "http://www.shop-api.example/Mshc/dianpuprice.action";

	// 车店优惠活动
	public static final String HTTP_CHANGECARTEHUI = "http://www.shop-api.example/Mshc/changeCarTehui.action";

	// 车店获取验证码

	public static final String YAOQINGPA_CODE = "http://www.shop-api.example/Mshc/yaoqingmazuce.action";

	/**
	 * Same address as HTTP_SHOWCODE below, so both names reach one action and editing only one of
	 * them splits their callers.
	 */
	public static final String USER_CODE = "http://www.shop-api.example/Mshc/showCode.action";

	// 个人中心地址请求

	public static final String HTTP_FINDADDBYUSERID = "http://www.shop-api.example/Mshc/findaddbyuserid.action";

	// 个人中心默认地址设置

	public static final String HTTP_DEFAULTADDRESS = "http://www.shop-api.example/Mshc/defaultAddress.action";

	// 个人中心保存地址

	public static final String HTTP_SAVE_ADDRESS = "http://www.shop-api.example/Mshc/saveAddress.action";

	// 个人中心地址删除

	public static final String HTTP_DELETE_DIZHI = "http://www.shop-api.example/Mshc/deletedizhi.action";

	/**
	 * Shares its field name with VersionTwoUtils.HTTP_FINDBYDENGLU but points to the action
	 * without the trailing 1, so the class a caller imports decides which endpoint it reaches;
	 * HTTP_FINDBYUSERID and HTTP_CHECKPASS pair up with that class in the same way.
	 */
	public static final String HTTP_FINDBYDENGLU = "http://www.shop-api.example/Mshc/findbydenglu.action";

	// 城市动态
	public static final String HTTP_SHOWSHOUCANG = "http://www.shop-api.example/Mshc/showShoucang.action";

	public final static String HTTP_GETSAFE = "http://www.shop-api.example/Mshc/getSafe.action";

	// 付款接口
	public static final String HTTP_ZHIFUPWD = "http://www.shop-api.example/Mshc/zhiFuPwd.action";
	public static final String HTTP_ZHIFU = "http://www.shop-api.example/Mshc/zhifu.action";

	public static final String HTTP_BACK = "http://www.shop-api.example/Mshc/userOut.action";

	//个人中心优惠券
	public static final String HTTP_MYYOUHUI = "http://www.shop-api.example/Mshc/myyouhui.action";
	//个人中心
	public static final String HTTP_GERENZHONGXIN = "http://www.shop-api.example/Mshc/gerenzhongxin.action";
	
	//使用优惠券
	public static final String HTTP_USEYOUHUI = "http://www.shop-api.example/Mshc/useYouhui.action";

	public static final String USER_TEL = "http://www.shop-api.example/Mshc/findbyhaoma.action";// 注册根据获取电话时判断是否可以注册
	public static final String USER_RESGIN = "http://www.shop-api.example/Mshc/userReg3.action"; // 注册请求相关参数
	public static final String USER_FIND_PASS = "http://www.shop-api.example/Mshc/back.action"; // 找回密码

	/**
	 * Like the registration entries above, these are full literals rather than HTTP_URL1 plus a
	 * name, so a change of host has to touch each of them one by one.
	 */
	public static final String USER_FIND_BY_MESSAGE = "http://www.shop-api.example/Mshc/backCode.action";
	public static final String USER_FIND_COMMIT = "http://www.shop-api.example/Mshc/backlongin.action";
	public static final String USER_PASS_RE = "http://www.shop-api.example/Mshc/backPassword.action";
	public static final String USER_CHANGE_PASS = "http://www.shop-api.example/Mshc/changPassword.action";
	// 想要创建新的订单，首先查询是否存在
	public final static String HTTP_FINDJINQIDINGDAN = "http://www.shop-api.example/Mshc/findjinqidingdan3.action";

	/**
	 * A base prefix ending in a slash, and the constants built from it below append only an action
	 * name, so the slash must stay here.
	 */
	public final static String HTTP_URL1 = "http://www.shop-api.example/Mshc/";
	/**
	 * Because HTTP_URL1 is itself a constant, the compiler folds this concatenation into one fixed
	 * address, and the same holds for PASS_EMAIL_SEND and PASS_EMAIL_SAVE.
	 */
	public final static String HTTP_CHECK_SHENFEN = HTTP_URL1
			+ "checkShenfen.action";
	public static final String PASS_EMAIL_SEND = HTTP_URL1
			+ "changePwdByEmail.action";
	public static final String PASS_EMAIL_SAVE = HTTP_URL1 + "saveEmail.action";

	public static final String HTTP_SHEQUTUISONG = "http://www.shop-api.example/Guanjia/tuiSongSheQu.action";

	public final static String HTTP_DINGSHIWEB_TUISONG = "http://www.shop-api.example/MshcWeb/";
	/**
	 * Joins HTTP_URL1 with the action name, so the result is the same plain address as if the
	 * whole text were written out.
	 */
	public final static String HTTP_URL3 = HTTP_URL1 + ""
			+ "findByShequid5.action";
	/**
	 * Repeats the text of HTTP_URL1 as a separate literal, so changing the host in one of them
	 * leaves the other, and every constant built from it, on the old value.
	 */
	public static final String HTTP_BASE = "http://www.shop-api.example/Mshc/";
	/**
	 * Same text as HTTP_DINGSHIWEB_TUISONG, the /MshcWeb/ prefix.
	 */
	public static final String HTTP_BASE1 = "http://www.shop-api.example/MshcWeb/";
	/**
	 * Only a directory prefix ending in a slash, so a file name has to be appended before anything
	 * can be requested from it.
	 */
	public static final String BIAOQIANNEIWANG = "http://www.shop-api.example/MshcWeb/images/shangpin/biaoqian/";
	//付款码接口
	public static final String HTTP_SHOWCODE = "http://www.shop-api.example/Mshc/showCode.action";
	/**
	 * Built on HTTP_BASE rather than HTTP_URL1, and it targets a JSP page in a gonggao folder
	 * instead of an .action endpoint.
	 */
	public static final String HTTP_HELP = HTTP_BASE+ "gonggao/guanyuwenti.jsp";
	/**
	 * Only the shared /Mshc/ prefix and not a complete endpoint, so a caller must add the action
	 * name itself.
	 */
	public static final String HTTP_URL_YIJIANFANKUI = "http://www.shop-api.example/Mshc/";
	public static final String HTTP_FINDLISHIDINGDAN = "http://www.shop-api.example/Mshc/findlishidingdan.action";
	
	/**
	 * Another open directory prefix under /MshcWeb/images/, which needs a file name appended
	 * before use.
	 */
	public final static String HTTP_BASEPNG = "http://www.shop-api.example/MshcWeb/images/caozuotishi/";
	//判断支付页面的支付方式
	public final static String HTTP_CHECKPASS = "http://www.shop-api.example/Mshc/checkPwd.action";
	/**
	 * VersionTwoUtils.HTTP_DINGDANXIANGQING2 holds this same address, so the two must be edited
	 * together.
	 */
	public final static String HTTP_FINDDINGDANXIANGQING = "http://www.shop-api.example/Mshc/finddingdanxiangqing3.action";
	public final static String HTTP_RENZHENG = "http://www.shop-api.example/Mshc/renzheng.action";
	public final static String HTTP_PAYPW = "http://www.shop-api.example/Mshc/paypw.action";
	public final static String HTTP_PHOTO = "http://www.shop-api.example/Mshc/fileUp.action";
	public final static String HTTP_FAHONGBAO = "http://www.shop-api.example/Mshc/fahongbao.action";
	//绑定微信
	public static final String HTTP_YIDINGDENGLU = "http://www.shop-api.example/MshcWeb/Denglulinshi.action";
	//查询店铺内的商品的接口
	public static final String HTTP_RESEARCH = "http://www.shop-api.example/Mshc/findShopByName.action";
	public static final String HTTP_ZHIDINGACTIVITY = "http://www.shop-api.example/Mshc/findzhiding.action";
	public static final int b3 = 112;
	public static final int b4 = 0x5B;
	public static final String HTTP_LINGQU = "http://www.shop-api.example/Mshc/lingquJiangli.action";
	public static final String HTTP_YONGHUCHUSHISHEBEI = "http://www.shop-api.example/Mshc/changeSheBei.action";
	//评价图片
	public static final String HTTP_GETPINGJIA_IMAGE = "http://www.shop-api.example/Mshc/getPingjiaImage.action";
	//提交评价
	public static final String HTTP_SAVE_PINGJIA = "http://www.shop-api.example/Mshc/savePingjiaInfo.action";
	//设置默认社区
	public static final String HTTP_FAULTSHEQU = "http://www.shop-api.example/Mshc/defaultShequ.action";
	//点击事件商品/clickShop.action
	public static final String LONGBOSHANGPING = "http://www.shop-api.example/Mshc/clickShop.action";
	//长按店铺
	public static final String LONGBODIANPU = "http://www.shop-api.example/Mshc/clickDianpu.action";
	//取消订单
	public static final String QUXIAODINGDAN = "http://www.shop-api.example/Mshc/updageyonhuquxiao.action";
	
	//分享进入评价页面
	public static final String HTTP_ENTER_PINGJIA = "http://www.shop-api.example/Mshc/enterPingjiaPage.action";
	
	/**
	 * Unlike the rest, this is a direct package download address on a host other than the shop
	 * server, with its whole query string fixed in the literal, so it does not move with HTTP_BASE
	 * or HTTP_URL1.
	 */
	public static final String	APK_URL= "http://203.0.113.15/dd.myapp.com/16891/608FF6F2A2A5A18B68690BD35886E6AD.apk?mkey=56f9f8cd7beaa52b&f=d51b&fsname=com.example.miaoshenghuocheng_1.1.2_2.apk&p=.apk";
}
