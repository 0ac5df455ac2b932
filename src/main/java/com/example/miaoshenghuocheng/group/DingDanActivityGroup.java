/*
 * Hosts the order screen (DingDanActivity) as the first child view of this activity group, and
 * holds static helpers that other screens call. The helpers pay for orders and tips through
 * Alipay, WeChat Pay or account balance, cancel orders and dial a phone number. onCreate must run
 * before any helper, because it sets the static DINGDANDAN_GROUP, the WeChat api handle, the
 * shared preferences and userid, and every helper reads these. Alipay payments first fetch
 * merchant credentials into static fields (initDatad), then build and sign an order string, run
 * PayTask on a worker thread and post the result to mHandler_zhifu. Balance payment collects six
 * digits through YueZhiFuDialog, input and setPass, then records the bill with saveZhangDanChajia.
 * Cancelling confirms in getInitDialog, asks the server through getSaveZhangDanChaJia and
 * completes in QuXiaoDingDans.
 */
package com.example.miaoshenghuocheng.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.example.miaoshenghuocheng.DingDanActivity;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.MainPingjiaActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.MD5Utils;
import com.example.miaoshenghuocheng.utils.WeiXinZhifuUntils;
import com.example.miaoshenghuocheng.utils.YueZhifuUntils;
import com.example.miaoshenghuocheng.utils.ZhiFuBaoUntils;
import com.example.miaoshenghuocheng.utils.fragment.JiqiFragment;
import com.example.miaoshenghuocheng.utils.fragment.LishiFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on AbstractActivityGroup, which provides viewHistory and replaceContentView used in
 * onCreate.
 */
public class DingDanActivityGroup extends AbstractActivityGroup {

	/**
	 * Points at the most recently created instance. All static helpers use it as their Context and
	 * for showing dialogs, so they depend on onCreate having run first.
	 */
	public static DingDanActivityGroup DINGDANDAN_GROUP;
	/**
	 * Read in onCreate from "user.tel", falling back to MainActivity.androidId. Every payment path
	 * treats a value longer than 14 characters as a guest and anything shorter as a registered
	 * user.
	 */
	static String userid;
	/**
	 * Created and registered in onCreate. ZaiXainDialog reads its supported API level and getdata
	 * sends the payment request through it.
	 */
	private static IWXAPI api;
	private static SharedPreferences sharedPreferences;
	private static String mobile;
	/**
	 * Only assigned when the group is not finishing, so it may stay null.
	 */
	public static Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh history list for each creation, so views from an earlier instance are not kept.
		viewHistory = new ArrayList<View>();
		// Must be set before the next line and before startActivity, because both pass it as the
		// Context.
		DINGDANDAN_GROUP = this;
		mBitmapUtils = new BitmapUtils(DINGDANDAN_GROUP);
		// 把DingDanActivity作为第一个界面,并用Intent绑定
		View localView = getLocalActivityManager().startActivity("third",
				new Intent(DINGDANDAN_GROUP, DingDanActivity.class))
				.getDecorView();
		// 把提取出来的第一个界面传递给replaceContentView()函数
		replaceContentView(localView);
		if (!DINGDANDAN_GROUP.isFinishing())// 如果结束了就不创建
			progressDialog = DialogProcess.creatDialog(DINGDANDAN_GROUP);
		
		// registerApp must precede the later getWXAppSupportAPI and sendReq calls made by the
		// static payment helpers.
		api = WXAPIFactory.createWXAPI(DINGDANDAN_GROUP, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		sharedPreferences = DINGDANDAN_GROUP.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Later reads of userid and mobile come from these cached statics rather than from the
		// preferences file.
		userid = sharedPreferences.getString("user.tel", MainActivity.androidId);
		mobile = sharedPreferences.getString("mobile", "");
		// Chooses whether to show the guide image. A stored "kefu" value other than exactly
		// "kefu.png", null included, skips it. If the value is "kefu.png", the guide still shows
		// unless keFuYinDaoSate is 1. Example: first launch with kefu="kefu.png" and no saved
		// state reads 0, so getDialog shows the image.
		String kefu = sharedPreferences.getString("kefu", null);
		if(!"kefu.png".equals(kefu)){
			getDialog2();
			Log.e("Ning", "店铺引导图片无");
		}else{
			if((sharedPreferences.getInt("keFuYinDaoSate", 0))==1){
				getDialog2();
			}else{
				 getDialog(kefu);
				 
			}
		}
		// Reloads the order list page currently held in JiqiFragment.pageNum once the group is
		// ready.
		JiqiFragment.initData(JiqiFragment.pageNum, DINGDANDAN_GROUP);
	}
	
	/**
	 * 客服引导
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Shows a full-width guide dialog whose image is laid out at the screen width and five times
	 * the screen height. For example, a 1080x1920 display gives 1080x9600. The state is stored as
	 * 0 when the dialog opens and switched to 1 when the root layout is tapped, so the next
	 * onCreate skips the guide. The memory cache entry for the URL is cleared before display so a
	 * stale bitmap held in memory is not reused.
	 */
	private Dialog getDialog(String pngs) {
		//首先填充一个View
		View v = LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.jieshao_item, null);
		LinearLayout yindaodianpus = (LinearLayout) v.findViewById(R.id.yindaodianpu);
		
		ImageView yindaoDianPuImg = (ImageView)v.findViewById(R.id.yindao_dianpu_img);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		LayoutParams lp = yindaoDianPuImg.getLayoutParams();
		lp.width = displayWidth;
		lp.height = displayHeight*5;
		yindaoDianPuImg.setLayoutParams(lp);
		yindaoDianPuImg.setMaxWidth(displayWidth);
		yindaoDianPuImg.setMaxHeight(displayHeight);
		final Dialog dialogYinDao = new Dialog(DINGDANDAN_GROUP, R.style.MydialogH);
		dialogYinDao.setContentView(v);
		dialogYinDao.show();
		// Written on every display, so a guide that is closed any way other than the tap leaves
		// the state at 0 and the guide appears again next time.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("keFuYinDaoSate", 0);//0没点过,1点过了
		editor.commit();
		mBitmapUtils.clearMemoryCache("http://www.shop.example/MshcWeb/images/caozuotishi/"+pngs);
		mBitmapUtils.display(yindaoDianPuImg, "http://www.shop.example/MshcWeb/images/caozuotishi/"+pngs);
		
		// Only a tap on the root layout sets the state to 1. Dismissing the dialog any other way
		// does not change it.
		yindaodianpus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogYinDao.dismiss();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("keFuYinDaoSate", 1);
				editor.commit();
			}
		});
		return dialogYinDao;
	}
	/**
	 * Inflates the same guide layout into a dialog but dismisses it instead of showing it.
	 * onCreate calls this on the paths where no guide image should appear.
	 */
	private Dialog getDialog2() {
		//首先填充一个View
		View v = LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.jieshao_item, null);
		final Dialog dialogYinDao = new Dialog(DINGDANDAN_GROUP, R.style.MydialogH);
		dialogYinDao.setContentView(v);
		dialogYinDao.dismiss();
		return dialogYinDao;
	}
	
	/**
	 * Entry point for tipping with a review. Guests (userid longer than 14 characters) go to
	 * getYoukes only when MainPingjiaActivity.index is 0 or 1; any other index shows nothing.
	 * Registered users first have their balance checked against the amount.
	 */
	public static void getZhifu_WeiXin_yue(final String danhao, final String content,
			final String yue, final ImageView img_01_01, final String weixingpay, final int type, final Handler mHandler_zhifu, final Activity context) {
		if (userid.length() > 14) { // 游客
			if(MainPingjiaActivity.index == 0){
				Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
				getYoukes(danhao, content, yue, img_01_01, weixingpay, type, mHandler_zhifu, context);
			}else if(MainPingjiaActivity.index == 1){
				getYoukes(danhao, content, yue, img_01_01, weixingpay,type, mHandler_zhifu, context);
				Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
			}
		} else { // 用户
			// Sets the shared static yuan, which getYoukes click handlers also read.
			yuan = yue;
			getCheckZhifuYue(userid,content, yuan, danhao, img_01_01, weixingpay, type, mHandler_zhifu, context);
		}
	}

	/**
	 * Guest tip dialog offering Alipay and WeChat only. Dismissing it hides img_01_01 and sets
	 * MainPingjiaActivity.index to -1, so later calls through getZhifu_WeiXin_yue do nothing until
	 * a caller sets the index again. The label joins content, "管家", yue and "元". For example,
	 * content "好评" with yue "5" gives "好评管家5元".
	 */
	public static void getYoukes(final String danhao, final String content,final String yue, 
			final ImageView img_01_01, final String weixingpay, final int type, final Handler mHandler_zhifu, final Activity context) {
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pingjia_dialog_jingqi_chongzhi, null);
		dashang_dialog4 = new Dialog(context, R.style.dialog);
		dashang_dialog4.setContentView(ll_setchongzhi);
		dashang_dialog4.show();
		dashang_dialog4.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				img_01_01.setVisibility(View.GONE);
				MainPingjiaActivity.index = -1;
				Log.i("Ning", "游客评价我日.......");
			}
		});
		TextView dashangguanjia = (TextView) ll_setchongzhi.findViewById(R.id.dashangguanjia);
		dashangguanjia.setText(new StringBuilder(String.valueOf(content)).append("管家").append(yue).append("元").toString());
		
		LinearLayout dashangZhifu = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_zhifubao);
		LinearLayout dashangWeiXin = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_weixings);
		LinearLayout dashangyue = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_yue); //余额支付
		// Guests cannot pay from a balance, so that row is removed from the layout.
		dashangyue.setVisibility(View.GONE);
		dashangZhifu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				img_01_01.setVisibility(View.VISIBLE);
				double yuans = Double.parseDouble(yuan);
				ZhiFuBaoUntils zhb = new ZhiFuBaoUntils(context);
				zhb.getZhifuBaoPingjia(danhao, userid, yuans, content,type, mHandler_zhifu, context);
				Log.i("Hao", "调去支付宝");
	
				// Records the last chosen channel: 0 after choosing Alipay, 1 after choosing
				// WeChat.
				SharedPreferences.Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 0);
				editors.commit();
			}
		});
		dashangWeiXin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				img_01_01.setVisibility(View.VISIBLE);
				double yuans = Double.parseDouble(yuan);
				WeiXinZhifuUntils wxfu = new WeiXinZhifuUntils(context);
				wxfu.WeiXinZhifuPingjia(danhao, userid, yuans, content,weixingpay, context);
	
				SharedPreferences.Editor editors = sharedPreferences.edit();
				editors.putInt("zhifubaoWeiState", 1);
				editors.commit(); // 提交修改
			}
		});
		
		// These statics are assigned after the listeners are attached but are read only when a
		// button is clicked.
		userid_danhaos = danhao;
		yuan = yue;
		new ZhiFuBaoUntils(context);
		ZhiFuBaoUntils.initDatad(context);
		Log.i("Hao", "游客");
	}
	
	/**
	 * Asks the server whether userid can cover the amount. A "message" of "1" opens the dialog
	 * with the balance option (getDzzas) and "0" opens it without (getDasszan). Either dialog
	 * opens only while MainPingjiaActivity.index is 0 or 1. Any other message, a JSON error or a
	 * network failure only logs and shows nothing.
	 */
	private static void getCheckZhifuYue(final String userid, final String content, final String yue, 
			final String danhao, final ImageView img_01_01,final String weixingpay, final int type, final Handler mHandler_zhifu, final Activity context) {
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://www.shop.example/Mshc/checkZhifuYue.action?userid="
				+ userid + "&money="+yue;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result;
				try {
					JSONObject json = new JSONObject(info);
					String msg = json.getString("message");
					if (msg.equals("1")) {
						if(MainPingjiaActivity.index == 0){
							Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
							getDzzas(userid, content, yue, danhao, img_01_01,weixingpay, type, mHandler_zhifu, context);
						}else if(MainPingjiaActivity.index == 1){
							getDzzas(userid, content, yue, danhao, img_01_01,weixingpay, type, mHandler_zhifu, context);
							Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
						}
					} else if (msg.equals("0")) {
						if(MainPingjiaActivity.index == 0){
							Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
							getDasszan(userid,content, yue, danhao, img_01_01,weixingpay, type, mHandler_zhifu, context);
						}else if(MainPingjiaActivity.index == 1){
							getDasszan(userid,content, yue, danhao, img_01_01,weixingpay, type, mHandler_zhifu, context);
							Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				Log.i("Hao", "网络异常");
			}
		});
	}
	/**
	 * dashang_dialog4 serves the guest flow. dashang_dialog5 is shared by getDasszan and getDzzas,
	 * so each call replaces the previous reference.
	 */
	private static Dialog dashang_dialog4,dashang_dialog5;
	//评价大赏
	public static void getDasszan(final String userid,final String content,final String yue,final String danhao, 
			final ImageView img_01_01,final String weixingpay, final int type, final Handler mHandler_zhifu, final Activity context){
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pingjia_dialog_jingqi_chongzhi, null);
		dashang_dialog5 = new Dialog(context, R.style.dialog);
		dashang_dialog5.setContentView(ll_setchongzhi);
		dashang_dialog5.show();
		dashang_dialog5.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i("Ning", "我日了不显示余额===========");
				img_01_01.setVisibility(View.GONE);
				MainPingjiaActivity.index = -1;
			}
		});
		TextView dashangguanjia = (TextView) ll_setchongzhi.findViewById(R.id.dashangguanjia);
		dashangguanjia.setText(new StringBuilder(String.valueOf(content)).append("管家").append(yue).append("元").toString());
		LinearLayout dashangZhifu = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_zhifubao);
		LinearLayout dashangWeiXin = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_weixings);
		LinearLayout dashangyue = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_yue); //余额支付
		dashangyue.setVisibility(View.GONE);
		dashangZhifu.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					double yuans = Double.parseDouble(yue);
					ZhiFuBaoUntils zhb = new ZhiFuBaoUntils(context);
					zhb.getZhifuBaoPingjia(danhao, userid, yuans, content, type,mHandler_zhifu, context);

					SharedPreferences.Editor editors = sharedPreferences.edit();
					editors.putInt("zhifubaoWeiState", 0);
					editors.commit();
				}
			});
			dashangWeiXin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.i("Ning", "字段==================="+MainPingjiaActivity.index);
					double yuans = Double.parseDouble(yue);
					WeiXinZhifuUntils wxfu = new WeiXinZhifuUntils(context);
					wxfu.WeiXinZhifuPingjia(danhao, userid, yuans, content,weixingpay, context);

					SharedPreferences.Editor editors = sharedPreferences.edit();
					editors.putInt("zhifubaoWeiState", 1);
					editors.commit(); // 提交修改
					
					Log.i("Ning", "评价内容="+content+"金额="+yuans);
				}
			});
		new ZhiFuBaoUntils(context);
		ZhiFuBaoUntils.initDatad(context);
	}
		
	/**
	 * Registered-user tip dialog shown when the balance check returns "1". It keeps Alipay and
	 * WeChat as in the other dialogs and adds a visible balance row that hands off to
	 * YueZhifuUntils.
	 */
	public static void getDzzas(final String userid, final String content, final String yue, 
			final String danhao, final ImageView img_01_01,final String weixingpay, final int type, final Handler mHandler_zhifu, final Activity context){
			LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pingjia_dialog_jingqi_chongzhi, null);
			dashang_dialog5 = new Dialog(context, R.style.dialog);
			dashang_dialog5.setContentView(ll_setchongzhi);
			dashang_dialog5.show();
			dashang_dialog5.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i("Ning", "我日了显示全部===========");
					img_01_01.setVisibility(View.GONE);
					MainPingjiaActivity.index = -1;
				}
			});
			final TextView dashangguanjia = (TextView) ll_setchongzhi.findViewById(R.id.dashangguanjia);
			dashangguanjia.setText(new StringBuilder(String.valueOf(content)).append("管家").append(yue).append("元").toString());
			LinearLayout dashangZhifu = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_zhifubao);
			LinearLayout dashangWeiXin = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_weixings);
			LinearLayout dashangyue = (LinearLayout) ll_setchongzhi.findViewById(R.id.dashang_yue); //余额支付
			// The only tip dialog in which the balance option is shown.
			dashangyue.setVisibility(View.VISIBLE);
			dashangZhifu.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					img_01_01.setVisibility(View.VISIBLE);
					double yuans = Double.parseDouble(yue);
					ZhiFuBaoUntils zhb = new ZhiFuBaoUntils(context);
					zhb.getZhifuBaoPingjia(danhao, userid, yuans, content, type,mHandler_zhifu, context);

					SharedPreferences.Editor editors = sharedPreferences.edit();
					editors.putInt("zhifubaoWeiState", 0);
					editors.commit();
					Log.i("Hao", "调去支付宝");
				}
			});
			dashangWeiXin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					img_01_01.setVisibility(View.VISIBLE);
					double yuans = Double.parseDouble(yue);
					WeiXinZhifuUntils wxfu = new WeiXinZhifuUntils(context);
					wxfu.WeiXinZhifuPingjia(danhao, userid, yuans, content,weixingpay, context);

					SharedPreferences.Editor editors = sharedPreferences.edit();
					editors.putInt("zhifubaoWeiState", 1);
					editors.commit(); // 提交修改
				}
			});
			// 余额支付
			dashangyue.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					img_01_01.setVisibility(View.VISIBLE);
					// Recovers the text without the amount by removing every occurrence of yue and
					// of "元". For example, "好评管家5元" with yue "5" becomes "好评管家". Any digits in
					// content that match yue are removed as well.
					String guanjiaContent = dashangguanjia.getText().toString();
					String replacesContent = guanjiaContent.replace(yue, "").replace("元", "");
					YueZhifuUntils yuz = new YueZhifuUntils(context);
					yuz.YueZhiFuDialog(yue, danhao, replacesContent, userid,context);
				}
			});
			new ZhiFuBaoUntils(context);
			ZhiFuBaoUntils.initDatad(context);
	}
	
	/**
	 * 在线购买
	 * 
	 * @param chae
	 * @param yinjings
	 * @param danhaos
	 */
	public static void ZaiXainDialog(final String chae, final double yinjings,
			final String danhaos) {
		// Order-payment dialog. Guests (userid longer than 14 characters) get Alipay only, with
		// the WeChat row hidden; registered users get both. Each branch calls initDatad while the
		// dialog opens, so the Alipay credentials may still be loading when the user taps.
		if (userid.length() > 14) { // 游客
			LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(
					DINGDANDAN_GROUP).inflate(R.layout.dialog_jingqi_chongzhi,
					null);
			final Dialog dialog4 = new Dialog(DINGDANDAN_GROUP, R.style.dialog);
			dialog4.setContentView(ll_setchongzhi);
			dialog4.show();
			LinearLayout zhiFuBaoLines = (LinearLayout) ll_setchongzhi
					.findViewById(R.id.zhifubaoLines);
			LinearLayout weiXings = (LinearLayout) ll_setchongzhi
					.findViewById(R.id.weixings);
			weiXings.setVisibility(View.GONE);
			// The request is asynchronous. If the user taps before it completes, the
			// empty-credential check below shows a toast and closes the dialog instead of building
			// an order.
			initDatad();
			zhiFuBaoLines.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
						Toast.makeText(DINGDANDAN_GROUP, "支付信息获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
						dialog4.dismiss();
						return;
					}
					String chdaes = chae;
					// A chae that parses to exactly 0.0 means a normal purchase charged at
					// yinjings. Any other value is charged as a price difference (补差) for that
					// amount. For example, chae "12.5" gives subject "妙生活城+<danhaos>补差" and
					// total_fee "12.5". chae "0" charges yinjings under "…消费". The body field
					// carries userid.
					double zfbjiesd = Double.parseDouble(chdaes);
					if (zfbjiesd == 0.0) { // 这个是正常消费
						String orderInfo = getOrderInfo("妙生活城+" + danhaos
								+ "消费", userid, yinjings, danhaos);
						/**
						 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
						 */
						String sign = sign(orderInfo);// 对订单做RSA 签名
						try {
							// 仅需对sign 做URL编码
							sign = URLEncoder.encode(sign, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						/**
						 * 完整的符合支付宝参数规范的订单信息
						 */
						final String payInfo = orderInfo + "&sign=\"" + sign
								+ "\"&" + getSignType();
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(DINGDANDAN_GROUP);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(payInfo);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								// The suffix ",out_trade_no" is appended to the raw SDK result
								// before mHandler_zhifu builds a PayResult from it.
								msg.obj = result + ",out_trade_no";
								// PayTask.pay runs on this worker thread, and the result is passed
								// through the static mHandler_zhifu so the toasts and the list
								// refresh run on the handler's thread.
								mHandler_zhifu.sendMessage(msg);
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else { // 这个是补差
						String orderInfo = getOrderInfo("妙生活城+" + danhaos
								+ "补差", userid, zfbjiesd, danhaos);
						/**
						 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
						 */
						String sign = sign(orderInfo);// 对订单做RSA 签名
						try {
							// 仅需对sign 做URL编码
							sign = URLEncoder.encode(sign, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						/**
						 * 完整的符合支付宝参数规范的订单信息
						 */
						final String payInfo = orderInfo + "&sign=\"" + sign
								+ "\"&" + getSignType();
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(DINGDANDAN_GROUP);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(payInfo);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result + ",out_trade_no";
								mHandler_zhifu.sendMessage(msg);
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					// The dialog closes as soon as the payment thread starts, without waiting for
					// the result.
					dialog4.dismiss();
				}
			});

		} else { // 用户
			LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(
					DINGDANDAN_GROUP).inflate(R.layout.dialog_jingqi_chongzhi,
					null);
			final Dialog dialog4 = new Dialog(DINGDANDAN_GROUP, R.style.dialog);
			dialog4.setContentView(ll_setchongzhi);
			dialog4.show();
			LinearLayout zhiFuBaoLines = (LinearLayout) ll_setchongzhi
					.findViewById(R.id.zhifubaoLines);
			LinearLayout weiXings = (LinearLayout) ll_setchongzhi
					.findViewById(R.id.weixings);
			weiXings.setVisibility(View.VISIBLE);
			// Same credential fetch as the guest branch. The WeChat path below does not depend on
			// it.
			initDatad();
			zhiFuBaoLines.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
								Toast.makeText(DINGDANDAN_GROUP, "支付信息获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
								dialog4.dismiss();
								return;
							}
							String chdaes = chae;
							double zfbjiesd = Double.parseDouble(chdaes);
							if (zfbjiesd == 0.0) { // 这个是正常消费
								String orderInfo = getOrderInfo("妙生活城+"+ danhaos+ "消费", userid, yinjings, danhaos);
								/**
								 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
								 */
								String sign = sign(orderInfo);// 对订单做RSA 签名
								try {
									// 仅需对sign 做URL编码
									sign = URLEncoder.encode(sign, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								/**
								 * 完整的符合支付宝参数规范的订单信息
								 */
								final String payInfo = orderInfo + "&sign=\"" + sign
										+ "\"&" + getSignType();
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(DINGDANDAN_GROUP);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(payInfo);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result + ",out_trade_no";
										mHandler_zhifu.sendMessage(msg);
									}
								};
								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else { // 这个是补差
								String orderInfo = getOrderInfo("妙生活城+"+ danhaos + "补差",userid, zfbjiesd, danhaos);
								/**
								 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
								 */
								String sign = sign(orderInfo);// 对订单做RSA 签名
								try {
									// 仅需对sign 做URL编码
									sign = URLEncoder.encode(sign, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								/**
								 * 完整的符合支付宝参数规范的订单信息
								 */
								final String payInfo=orderInfo + "&sign=\"" + sign+ "\"&" + getSignType();
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(DINGDANDAN_GROUP);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(payInfo);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result + ",out_trade_no";
										mHandler_zhifu.sendMessage(msg);
									}
								};
								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
							dialog4.dismiss();
						}
					});
			weiXings.setOnClickListener(new OnClickListener() {
				@Override

				public void onClick(View v) {
					String chdaes = chae;
					double zfbjiesd = Double.parseDouble(chdaes);
					if (zfbjiesd == 0.0) { // 正常消费
						// 判断手机是否支持去微信支付的接口
						boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
						if (isPaySupported) {
							getdata(yinjings, danhaos, "消费");
						} else {
							Toast.makeText(DINGDANDAN_GROUP,
									"该设备还不支持微信支付,请选择其他的支付方式", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						// 判断手机是否支持去微信支付的接口
						boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
						if (isPaySupported) {
							// The price-difference amount replaces yinjings, mirroring the Alipay
							// branch.
							getdata(zfbjiesd, danhaos, "补差");
						} else {
							Toast.makeText(DINGDANDAN_GROUP,
									"该设备还不支持微信支付,请选择其他的支付方式", Toast.LENGTH_LONG)
									.show();
						}
					}
					dialog4.dismiss();
				}
			});
		}
	}
	
	/**
	 * 微信支付
	 * 
	 * @param chognzhi_moeny
	 * @param danhaos
	 * @param tiji
	 */
	protected static void getdata(double chognzhi_moeny, final String danhaos,
			final String tiji) {
		// Posts the amount, shequid, userid and a body built like the Alipay subject to the
		// server. The JSON reply's fields are copied into a PayReq and sent through api. total_fee
		// is the double's string form, so 12.5 becomes "12.5" and 30 becomes "30.0". A missing
		// field throws JSONException, which is logged, and no request is sent.
		RequestParams params = new RequestParams();
		params.put("total_fee", chognzhi_moeny + "");
		params.put("shequid", ShengHuoChengActivityGroup.shequid);
		params.put("userid", userid);
		params.put("body", "妙生活城+" + danhaos + tiji);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop.example/Mshc/weixingfangwen.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject json = new JSONObject(content.toString());
							if (null != json) {
								PayReq req = new PayReq();
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("sign");
								req.extData = "app data"; // optional
								Log.d("Hao", ">>>>>>>>" + req.appId
										+ ">>>>>>>>>>>" + req.packageValue);
								api.sendReq(req);
							} else {
								Toast.makeText(DINGDANDAN_GROUP,"服务器请求错误", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Set by YueZhiFuDialog and read by setPass when the balance payment succeeds.
	 */
	private static String danhaos;
	private static String chajias;

	/**
	 * message.what codes handled by mHandler_zhifu.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * These three stay null until initDatad succeeds, which is why ZaiXainDialog checks them
	 * before signing.
	 */
	private static String PARTNER;
	// 商户收款账号
	private static String SELLER;
	// 商户私钥
	private static String RSA_PRIVATE;
	
	
	/**
	 * Receives Alipay results posted from the payment threads. A 9000 status also reloads the
	 * JiqiFragment page, while the other statuses only show a toast.
	 */
	static Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(DINGDANDAN_GROUP, "支付成功", Toast.LENGTH_SHORT)
							.show();
					JiqiFragment.initData(JiqiFragment.pageNum, DINGDANDAN_GROUP);
					
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(DINGDANDAN_GROUP, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(DINGDANDAN_GROUP, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// Shows whatever object was posted with this code as the check result.
			case SDK_CHECK_FLAG: {
				Toast.makeText(DINGDANDAN_GROUP, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};



	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		// Signs with whatever key initDatad last stored in RSA_PRIVATE.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Builds the Alipay order string as key="value" pairs joined by "&", in a fixed order, with
	 * constant service, charset, timeout and return fields. The price uses Java's double-to-string
	 * form, so 12.5 becomes total_fee="12.5". Values are inserted without escaping. The callers
	 * pass userid as body and the order number as out_trade_no.
	 */
	public static String getOrderInfo(String subject, String body, double price,
			String danhao) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + danhao + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.shop.example/Mshc/notify_url.jsp"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * Loads the Alipay partner, seller and private key for the current
	 * ShengHuoChengActivityGroup.shequid into the static fields. On network failure the old values
	 * remain. The fields are assigned in order, so a reply missing "partner" updates RSA_PRIVATE
	 * but leaves PARTNER and SELLER as they were.
	 */
	private static void initDatad() {
		HttpUtils httpUtils = new HttpUtils();

		String url = "http://www.shop.example/Mshc/zhifu.action?shequid="
				+ ShengHuoChengActivityGroup.shequid;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result;
				try {
					JSONObject object = new JSONObject(info);
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
			}
		});
	}

	
	
	/**
	 * 余额支付弹出框
	 */
	private static Dialog pass_dialog;
	/**
	 * The six mask images shown as digits are entered, in slot order.
	 */
	private static List<ImageView> imageViews;//存放星星楞6个
	private static List<Button> buttons;
	/**
	 * 1-based position of the next digit. Values 1 to 6 accept input, and 7 means all six digits
	 * are entered.
	 */
	private static int index = 1;//记录添加*
	/**
	 * The digits typed so far, which setPass hashes once the length reaches six.
	 */
	private static String pass="";//存放输入的密码
	/**
	 * Tip amount shared with getYoukes click handlers.
	 */
	private static String yuan;
	private static String userid_danhaos;
	
	private static ImageView img1,img2,img3,img4,img5,img6;
	private static Button btn_0,btn_01,btn_02,btn_03,btn_04,btn_05,btn_06,btn_07,
	btn_08,btn_09;
	
	//存放添加的余额支付的View
	private List<View> views_list = new ArrayList<View>();
	
	/**
	 * 余额支付的弹出框
	 * @param chajia
	 * @param danhao
	 */
	public static void YueZhiFuDialog(String chajia,String danhao){
		// Opens the balance-payment password dialog. pass and index are reset first so digits from
		// an earlier attempt do not carry over. The mask images and digit buttons are then looked
		// up in the dialog's content, and the order number and amount are stored for setPass.
		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(DINGDANDAN_GROUP).inflate(R.layout.dialog_shurupass, null);
		pass_dialog = new Dialog(DINGDANDAN_GROUP, R.style.dialog);
		pass_dialog.setContentView(ll_zhifu);
		pass_dialog.setTitle("请输入支付密码");
		
		pass = "";
		index = 1;
		imageViews = new ArrayList<ImageView>();
		buttons = new ArrayList<Button>();
		pass_dialog.show();
		img1 = (ImageView) pass_dialog.findViewById(R.id.img_one);
		img2 = (ImageView) pass_dialog.findViewById(R.id.img_two);
		img3 = (ImageView) pass_dialog.findViewById(R.id.img_three);
		img4 = (ImageView) pass_dialog.findViewById(R.id.img_four);
		img5 = (ImageView) pass_dialog.findViewById(R.id.img_five);
		img6 = (ImageView) pass_dialog.findViewById(R.id.img_six);
		
		btn_0 = (Button) pass_dialog.findViewById(R.id.ling);
		btn_01 = (Button) pass_dialog.findViewById(R.id.one);
		btn_02 = (Button) pass_dialog.findViewById(R.id.two);
		btn_03 = (Button) pass_dialog.findViewById(R.id.three);
		btn_04 = (Button) pass_dialog.findViewById(R.id.four);
		btn_05 = (Button) pass_dialog.findViewById(R.id.five);
		btn_06 = (Button) pass_dialog.findViewById(R.id.six);
		btn_07 = (Button) pass_dialog.findViewById(R.id.seven);
		btn_08 = (Button) pass_dialog.findViewById(R.id.eight);
		btn_09 = (Button) pass_dialog.findViewById(R.id.nine);
		
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);

		danhaos = danhao;
		chajias = chajia;
	}
	
	/**
	 * Digit keys accept input only while index is between 1 and 6. Each one shows the first index
	 * masks, colours the key red, appends the digit, advances index and calls setPass. For
	 * example, with pass "123" and index 4, pressing 4 shows masks 0 to 3 and leaves pass "1234"
	 * with index 5. After the sixth digit index is 7, so further digits are ignored.
	 */
	public void input(View v){
		switch (v.getId()) {
		case R.id.one:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.RED);
					buttons.add(btn_01);
				}
				pass += "1";
				index ++;
				setPass();
			}
			break;
		case R.id.two:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_02.setTextColor(Color.RED);
					buttons.add(btn_02);
				}
				pass += "2";
				index ++;
				setPass();
			}
			break;
		case R.id.three:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_03.setTextColor(Color.RED);
					buttons.add(btn_03);
				}
				pass += "3";
				index ++;
				setPass();
			}
			break;
		case R.id.four:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_04.setTextColor(Color.RED);
					buttons.add(btn_04);
				}
				pass += "4";
				index ++;
				setPass();
			}
			break;
		case R.id.five:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_05.setTextColor(Color.RED);
					buttons.add(btn_05);
				}
				pass += "5";
				index ++;
				setPass();
			}
			break;
		case R.id.six:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_06.setTextColor(Color.RED);
					buttons.add(btn_06);
				}
				pass += "6";
				index ++;
				setPass();
			}
			break;
		case R.id.seven:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_07.setTextColor(Color.RED);
					buttons.add(btn_07);
				}
				pass += "7";
				index ++;
				setPass();
			}
			break;
		case R.id.eight:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_08.setTextColor(Color.RED);
					buttons.add(btn_08);
				}
				pass += "8";
				index ++;
				setPass();
			}
			break;
		case R.id.nine:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_09.setTextColor(Color.RED);
					buttons.add(btn_09);
				}
				pass += "9";
				index ++;
				setPass();
			}
			break;
		case R.id.ling:
			if(index <=6 && index >= 1){
				for(int i =0;i<index ;i++){
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.RED);
					buttons.add(btn_0);
				}
				pass += "0";
				index ++;
				setPass();
			}
			break;
		case R.id.remove:
			// Nothing happens when no digit has been entered. Otherwise the last digit is dropped
			// and index steps back by one.
			if (pass.length() > 0) {
				pass = pass.substring(0, pass.length() - 1);
				index--;
				for (int i = 0; i < index; i++) {
					imageViews.get(index - 1).setVisibility(View.INVISIBLE);
					buttons.get(index - 1).setTextColor(Color.BLACK);
					buttons.remove(index - 1);
				}
			}
			break;

		default:
			break;
		}
	}
	
	//输入确定的密码，到后台验证
	private String pass_ed_yonghu;
	/**
	 * Runs only when exactly six digits are entered. It sends userid and md5(userid + md5(pass))
	 * to the server. A "massages" of 1 records the bill for the stored danhaos and chajias and
	 * closes the dialog. A 2 shows a wrong-password toast, closes the dialog and hides the views
	 * in views_list. pass is not cleared here; the next YueZhiFuDialog call resets it.
	 */
	private void setPass(){
		if(pass.length() == 6){
			pass_ed_yonghu = MD5Utils.md5(userid + MD5Utils.md5(pass));
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			params.add("zhifuMima", pass_ed_yonghu);
			Log.d("用户余额支付下单", "http://www.shop.example/Mshc/findbyuserid1.action?userid=" + userid);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.shop.example/Mshc/findbyuserid1.action", params,
					new AsyncHttpResponseHandler() {
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							Log.w("Hao", "近期订单余额支付====="+content.toString());
							try {
								JSONObject info = new JSONObject(content.toString());
								int msg = info.getInt("massages");
								switch (msg) {
								case 1:
									Log.d("Hao", "余额支付成功单号=========="+DingDanActivityGroup.danhaos+"差价="+DingDanActivityGroup.chajias);
									saveZhangDanChajia(userid, danhaos, chajias,DINGDANDAN_GROUP);
									
									pass_dialog.dismiss();
									break;
								case 2:
									Toast.makeText(getApplicationContext(), "余额支付失败,请核对密码", Toast.LENGTH_LONG).show();
									pass_dialog.dismiss();
									for (int i = 0; i < views_list.size(); i++) {
										views_list.get(i).setVisibility(View.GONE);
										System.out.println("要清除的i==="+i);
									}
									views_list.clear();
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 保存直接购买的账单数据，加和差价
	 * @param userid
	 * @param danhao
	 * @param chae
	 */
	private void saveZhangDanChajia(final String userid,final String danhao,final String chae,final Context context){
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://www.shop.example/Mshc/savezhangdanchajia.action?userid="
				+ userid + "&dindan.danhao="
				+ danhao + "&dindan.jine=" + chae;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				Log.d("Hao", ">>>>>>>>>>>>>>"+infoString);
				try {
					JSONObject json = new JSONObject(infoString);
					String msg = json.getString("massages");
					if(msg.equals("1")){
						JiqiFragment.initData(JiqiFragment.pageNum,context);
						LishiFragment.initData(context);
						Log.d("Hao", "保存成功");
					}else if(msg.equals("2")){
						Toast toast = Toast.makeText(context, "保存失败", Toast.LENGTH_LONG);  
						toast.setGravity(Gravity.CENTER, 0, 0);  
						toast.show();  	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException exception, String error) {
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);  
				toast.setGravity(Gravity.CENTER, 0, 0);  
				toast.show(); 
			}
		});
	}
	
	
	
	/**
	 * 
	 * 取消账单
	 * 
	 * 
	 **/private static void getSaveZhangDanChaJia(final String userid,final String danhao,final Context context){
		// First step of cancelling an order: asks the server whether the order can be cancelled.
		// On "1" it reloads the list and continues with QuXiaoDingDans. On "2" it reloads the list
		// and reports that the order cannot be cancelled.
		HttpUtils httpUtils = new HttpUtils();
		final String url = "http://www.shop.example/Mshc/findbydingdanquxiao.action?userid="
				+ userid + "&dindan.danhao=" + danhao;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				Log.d("Hao", ">>>>>>>>>>>>>>"+infoString);
				try {
					JSONObject json = new JSONObject(infoString);
					String msg = json.getString("massages");
					if(msg.equals("1")){
						JiqiFragment.initData(JiqiFragment.pageNum,context);
						QuXiaoDingDans(userid, danhao,context);
						
					}else if(msg.equals("2")){
						JiqiFragment.initData(JiqiFragment.pageNum,context);
						Toast.makeText(context, "订单不能取消", Toast.LENGTH_LONG).show();
						Log.d("Hao", "取消失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException exception, String error) {
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);  
				toast.setGravity(Gravity.CENTER, 0, 0);  
				toast.show(); 
			}
		});
	}
	/**
	 * 订单取消成功
	 * @param userid
	 * @param danhao
	 */
	private static void QuXiaoDingDans(final String userid,final String danhao,final Context context){
		// Second step of cancellation: sends the user cancellation for the order. On "1" it shows
		// the success toast first and then refreshes both lists. An exception from that refresh is
		// caught and logged so it does not escape the callback.
		HttpUtils httpUtils = new HttpUtils();
		final String url = "http://www.shop.example/Mshc/updageyonhuquxiao.action?userid="
				+ userid + "&dindan.danhao=" + danhao;
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				Log.d("Hao", ">>>>>>>>>>>>>>"+infoString);
				try {
					JSONObject json = new JSONObject(infoString);
					String msg = json.getString("massages");
					if(msg.equals("1")){
						Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG).show();
						//更新下界面
						try {
							JiqiFragment.initData(JiqiFragment.pageNum,context);
							JiqiFragment.list_dingdangroup.clear();
							JiqiFragment.adapter.notifyDataSetChanged();
							
							LishiFragment.initData(context);
							LishiFragment.adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.d("Hao", "取消成功");
					}else if(msg.equals("2")){
						Toast.makeText(context, "订单取消失败", Toast.LENGTH_LONG).show();
						Log.d("Hao", "取消失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException exception, String error) {
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);  
				toast.setGravity(Gravity.CENTER, 0, 0);  
				toast.show(); 
			}
		});
	}
	
	/**
	 * 取消的跳出的界面dialog
	 */
	public static void getInitDialog(final String userid,final String danhao){
		// Confirmation dialog. Only the positive button starts the two-step cancellation chain,
		// passing the group itself as the Context.
		AlertDialog.Builder builder=new AlertDialog.Builder(DINGDANDAN_GROUP);
		builder.setMessage("确认取消当前订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSaveZhangDanChaJia(userid,danhao,DINGDANDAN_GROUP);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 跳转拨号界面的Dialog
	 */
	public static void getInitDialogTell(final String guanjiatel){
		// Shows the number and, when confirmed, starts a CALL intent for "tel:" plus that number.
		// Placing the call this way needs the CALL_PHONE permission on Android. The new-task flag
		// makes the call screen start in its own task.
		AlertDialog.Builder builder=new AlertDialog.Builder(DINGDANDAN_GROUP);
		builder.setMessage(guanjiatel);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + guanjiatel));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DINGDANDAN_GROUP.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Back closes the whole group and plays the slide_down_out exit animation. Returning true
	 * stops the default back handling from running as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下系统是键后会执行该步骤
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
