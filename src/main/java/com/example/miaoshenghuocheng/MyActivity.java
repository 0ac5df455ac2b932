/*
 * Shows the personal-center tab. On create, resume and restart it reads the user from preferences
 * and fetches profile and referral-reward data over HTTP; the callbacks fill the views and the
 * fields that onClick branches on. A zero balance opens a recharge dialog that pays through WeChat
 * (getdata builds a PayReq) or Alipay (setZhifuBao signs an order and runs PayTask on a worker
 * thread, reporting through mHandler_zhifu). After a successful payment, isornosetpwd may open the
 * payment-password dialog. All dialogs are built on getParent(), so the activity must run hosted
 * inside a parent activity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.example.miaoshenghuo.Bean.JiangliBean;
import com.example.miaoshenghuo.Bean.UserInfoBean;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.DownloadCricleImage;
import com.example.miaoshenghuocheng.utils.Util;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HashMap<Integer, Boolean> used for isCheckMap is what the UseSparseArrays suppression
 * covers.
 */
@SuppressLint({ "UseSparseArrays", "WorldReadableFiles" })
public class MyActivity extends BaseActivity implements OnClickListener {
	// Public static so other classes can reach the title view; it is assigned only when initView
	// runs.
	public static TextView text_title;
	private LinearLayout ll_more, ll_zfb, ll_weixin;
	// Created and registered in onCreate. onClick uses it to check whether WeChat supports
	// payment, and getdata uses it to send the PayReq.
	private IWXAPI api;
	// 当天可领取的最大金额
	private int maxjine;
	private LinearLayout linear07, linear08, linear01, linear02, linear04, linear05, linear06;
	private EditText chongzhimony_ed;
	private TextView addmoney;
	// RSA_PRIVATE, PARTNER and SELLER stay null until initData's response arrives. weiPay_sign
	// holds "微支付" only while a WeChat payment is pending its result.
	private String RSA_PRIVATE,PARTNER,SELLER,weiPay_sign;
	public static ImageView txIcons;
	private Dialog dialog_chongzhi;
	public static String usertel;
	public static TextView telephone;
	// Static and created in onCreate over the "bitmap" disk cache directory. initXinxi's callback
	// uses it to load the avatar.
	public static BitmapUtils bitmapUtils;
	public static TextView tv_yilingqu;
	// Parsed from the jiangli status. A value of 1 greys out the claim button in initDialog, and
	// MyAdapter then ignores checkbox changes.
	private int index;
	public static String mobile;
	private HttpUtils httpUtils;
	private TextView tv_jiangli, tv_youhui, iv_jibie, tv_yue;
	private TextView tv_yue_mine;
	private ImageView tv_renzheng;
	// Balance from the last profile response. Above zero, linear01 opens YuEActivity; otherwise it
	// opens the recharge dialog.
	private double yue;
	// Replaced wholesale by each jiangli response that passes the length check. It backs
	// MyAdapter, and list_get indexes into it by position.
	private List<JiangliBean.JiangliEntity> jiangliEntities = new ArrayList<JiangliBean.JiangliEntity>();
	// 奖励status的文本框
	private TextView lingqu_status;
	
	// Taken from the profile response. When it is 0, tapping linear06 does nothing.
	private int jianglicount;
	RelativeLayout relativeLayout;
	// 优惠券id
	private List<String> youhuiquanidlist = new ArrayList<String>();
	private Dialog progressDialog;
	// Preferences file "dingshi". initXinxi writes the coupon count into it under "myyouhui".
	private SharedPreferences shareDingshi;
	private String shequid;
	private LinearLayout xiangjisLine;
	Context context = null;
	LocalActivityManager manager = null;

	// Maps a row position to its checked state. Rows are recycled, so getView restores each
	// checkbox from here, and the claim click collects the checked positions from it.
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	// list_get holds the checked positions as strings, list2 holds the money strings of checked
	// rows, and list3 is scratch space for summing. initDialog clears all of them on each open.
	private List<String> list_get = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	// Running sum for the reward total. It is reset to 0 right after every recompute.
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_tab04);

		// Registration happens before any sendReq call, which getdata relies on.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");

		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		shareDingshi = getSharedPreferences("dingshi", MODE_PRIVATE);

		// A missing key yields an empty string, which then goes into the request query strings as
		// is.
		usertel = share.getString("user.tel", "");
		mobile = share.getString("mobile", "");
		shequid = share.getString("shequid", "");
		
		httpUtils = new HttpUtils();
//			初始化bitmapUtil参数
		String diskCacheDir = Util.getDiskCacheDir(this, "bitmap");
		File file = new File(diskCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		bitmapUtils = new BitmapUtils(this, diskCacheDir);
		// The progress dialog is created only when this activity is hosted inside a parent.
		if (getParent() != null) {
			progressDialog = DialogProcess.creatDialog(getParent());
		}
		// Clears cached bitmaps so the avatar is fetched fresh rather than shown stale.
		bitmapUtils.clearCache();
		// The requests are only queued here. Their callbacks arrive later on the UI thread, after
		// initView below has bound the views they write to.
		initXinxi();
		initJiangli();
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are re-read because other screens can change the stored user while this tab
		// is in the background.
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		usertel = share.getString("user.tel", "");
		mobile = share.getString("mobile", "");
		
		initXinxi();
		initJiangli();
		// WXPayEntryActivity.code is read when the user comes back from WeChat. Only 0 clears the
		// flag and triggers the password check; any other code leaves the flag set, so the next
		// resume checks again.
		if("微支付".equals(weiPay_sign)){
			int errCode = WXPayEntryActivity.code;
			switch (errCode) {
			case 0:
				weiPay_sign = null;
				isornosetpwd();
				break;
			}
		}
		Log.d("MyActivity", "个人中心恢复=====onResume===========");
	}

	@Override
	protected void onRestart() {
		// Both fetches run here before super.onRestart, and onResume runs after this method and
		// fetches again. If this method clears weiPay_sign first, onResume's payment check is
		// skipped.
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		usertel = share.getString("user.tel", "");
		mobile = share.getString("mobile", "");
		initXinxi();
		initJiangli();
		Log.d("MyActivity", "个人中心MyActivity=============onRestart");
		super.onRestart();
		if("微支付".equals(weiPay_sign)){
			int errCode = WXPayEntryActivity.code;
			switch (errCode) {
			case 0:
				weiPay_sign = null;
				isornosetpwd();
				break;
			}
		}
	}

	private void initJiangli() {
		// Clearing the shared GET cache forces a fresh server response instead of a cached one.
		HttpUtils.sHttpCache.clear();
System.out.println("奖励==http://www.shop.example/Mshc/jiangli.action?userid="
			+ usertel + "&tel=" +shequid);

		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/jiangli.action?userid="
						+ usertel + "&tel=" +shequid, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("MyActivity", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						
						Log.d("个人中心奖励--------------", result);
						
						// A response of 20 characters or fewer counts as no data. jiangliEntities,
						// maxjine and index then keep their previous values.
						if(result.length()>20){
							Gson gson = new Gson();
							JiangliBean fromJson = gson.fromJson(result, JiangliBean.class);
							jiangliEntities = fromJson.getJiangli();
							maxjine = fromJson.getMaxjine();
							// The status string must be an integer, or parseInt throws.
							index = Integer.parseInt(fromJson.getStatus());
							System.out.println("index===lingqu==="+index);
							
							System.out.println("奖励的长度---"+jiangliEntities.size());
						}
						
					}
				});

	}

	private void initXinxi() {
		HttpUtils.sHttpCache.clear();
System.out.println("----yonghuxinxi==http://www.shop.example/Mshc/gerenzhongxin.action?userid="
			+ usertel + "&tel=" + mobile+"&shequid="+shequid );

		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/gerenzhongxin.action?userid="
						+ usertel + "&tel=" + mobile+"&shequid="+shequid, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						isFinishing();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String result = arg0.result;
						System.out.println("----个人中心--"+result);
						int length = result.length();
						try {
							// A response of 15 characters or fewer is ignored and leaves the views
							// untouched.
							if (length > 15) {
								JSONObject object = new JSONObject(result);
								JSONArray jsonArray = object.getJSONArray("userinfo");
								UserInfoBean userInfoBean = null;
								// Each array element overwrites userInfoBean, so only the last
								// entry is displayed.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									userInfoBean = new UserInfoBean();
									userInfoBean.setAnquanjibie(json.getInt("anquanjibie"));
									userInfoBean.setHeadimag(json.getString("headImg"));
									userInfoBean.setJianglicount(json.getInt("jianglicount"));
									userInfoBean.setRenzheng(json.getInt("renzheng"));
									userInfoBean.setTotalmoney(json.getInt("totalmoney"));
									userInfoBean.setUsername(json.getString("username"));
									userInfoBean.setYouhuiquancount(json.getInt("youhuiquancount"));
									userInfoBean.setYue(json.getDouble("yue"));
									
								}
								
								String subString = userInfoBean.getUsername();
								// Masks the username as characters 0 to 2, five stars, then
								// characters 8 to 10. For example, "abcdefghijk" becomes
								// "abc*****ijk". The name needs at least 11 characters or
								// substring throws.
								telephone.setText(subString.substring(0, 3)+"*****"+subString.substring(8, 11));
								tv_youhui.setText(""+userInfoBean.getYouhuiquancount());
								
								// The coupon count is copied into the "dingshi" preferences under
								// "myyouhui".
								Editor dingshi = shareDingshi.edit();
								dingshi.putString("myyouhui", tv_youhui.getText().toString());
								dingshi.commit();
								
								SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
								Editor editor = share.edit();
								// The server's avatar URL is saved under "imgPng".
								editor.putString("imgPng", userInfoBean.getHeadimag());
								editor.commit();
								
								// A "photos" value of 1 or 2 loads the locally stored "img" path
								// after clearing the cache. Any other value loads the server's
								// headImg. In every branch the bitmap is rounded on success, and
								// the default avatar is shown on failure.
								final int phhotos = share.getInt("photos", 0);
								if(phhotos==1){
									final String imgs = share.getString("img", null);
									try {
										bitmapUtils.clearCache();
										bitmapUtils.display(txIcons, imgs,
												new BitmapLoadCallBack<ImageView>(){
													@Override
													public void onLoadCompleted( ImageView arg0, String arg1, Bitmap arg2, 
															BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
														txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(getApplicationContext(), arg2));
													}
													@Override
													public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
														txIcons.setImageResource(R.drawable.yonghutouxiang);
													}
								
												});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(phhotos == 2){
									final String imgs = share.getString("img", null);
									try {
										bitmapUtils.clearCache();
										bitmapUtils.display(txIcons, imgs,
												new BitmapLoadCallBack<ImageView>(){
											@Override
											public void onLoadCompleted( ImageView arg0, String arg1, Bitmap arg2, 
													BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
												txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(getApplicationContext(), arg2));
											}
											@Override
											public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
												txIcons.setImageResource(R.drawable.yonghutouxiang);
												
											}
						
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									try {
										bitmapUtils.display(txIcons, userInfoBean.getHeadimag(),
												new BitmapLoadCallBack<ImageView>(){
											@Override
											public void onLoadCompleted( ImageView arg0, String arg1, Bitmap arg2, 
													BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
												txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(getApplicationContext(), arg2));
											}
											@Override
											public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
												txIcons.setImageResource(R.drawable.yonghutouxiang);
											}
						
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}


								// With zero rewards the row shows an icon and a fixed text.
								// Otherwise it reads "好友N奖励M元", for example 好友3奖励30元 for 3 rewards
								// totalling 30.
								jianglicount = userInfoBean.getJianglicount();
								if (jianglicount == 0) {
									// setCompoundDrawables does not size its drawables, so the
									// bounds are set to the intrinsic minimum size first.
									Drawable jiDrawable = getResources()
											.getDrawable(R.drawable.enge_icon);
									jiDrawable.setBounds(0, 0,
											jiDrawable.getMinimumWidth(),
											jiDrawable.getMinimumHeight());
									tv_jiangli.setText("暂无好友奖励");
									tv_jiangli.setCompoundDrawables(
											jiDrawable, null, null, null);
								} else {
									tv_jiangli.setText("好友"
											+ userInfoBean
													.getJianglicount()
											+ "奖励"
											+ userInfoBean
													.getTotalmoney()
											+ "元");
								}

								yue = userInfoBean.getYue();
								// A positive balance shows the amount. Zero or below shows the
								// recharge prompts and recolours both labels.
								if (yue > 0.00) {
									Log.e("MyActivity", "==================个人中心余额===="+userInfoBean.getYue());
									tv_yue.setText(userInfoBean.getYue()+"");
									tv_yue_mine.setText("余额");
								} else {
									tv_yue.setText("去充值");
									tv_yue.setTextColor(getResources().getColor(R.color.dibuBottom));
									tv_yue_mine.setText("开启余额支付功能");
									tv_yue_mine.setTextColor(getResources().getColor(R.color.honse_yanse));
									
								}
								// Only renzheng == 1 sets the verified icon; other values leave
								// the image view as the layout defines it.
								switch (userInfoBean.getRenzheng()) {
								case 1:
									tv_renzheng
											.setImageResource(R.drawable.renzheng_icon);
									break;
								}

								// 安全级别
								switch (userInfoBean.getAnquanjibie()) {
								// Levels 1 to 4 map to four icons drawn to the right of the text.
								// Any other level leaves the current drawable unchanged.
								case 1:
									Drawable jibie1_icon = getResources()
											.getDrawable(
													R.drawable.anquan_cha_icon);
									jibie1_icon
											.setBounds(
													0,
													0,
													jibie1_icon
															.getMinimumWidth(),
													jibie1_icon
															.getMinimumHeight());
									iv_jibie.setCompoundDrawables(null, null,
											jibie1_icon, null);
									break;
								case 2:
									Drawable jibie2_icon = getResources()
											.getDrawable(
													R.drawable.anquan_di_icon);
									jibie2_icon
											.setBounds(
													0,
													0,
													jibie2_icon
															.getMinimumWidth(),
													jibie2_icon
															.getMinimumHeight());
									iv_jibie.setCompoundDrawables(null, null,
											jibie2_icon, null);
									break;
								case 3:
									Drawable jibie3_icon = getResources()
											.getDrawable(
													R.drawable.anquan_zhong_icon);
									jibie3_icon
											.setBounds(
													0,
													0,
													jibie3_icon
															.getMinimumWidth(),
													jibie3_icon
															.getMinimumHeight());
									iv_jibie.setCompoundDrawables(null, null,
											jibie3_icon, null);
									break;
								case 4:
									Drawable jibie_gao = getResources()
											.getDrawable(
													R.drawable.anquan_gao_icon);
									jibie_gao
											.setBounds(
													0,
													0,
													jibie_gao
															.getMinimumWidth(),
													jibie_gao
															.getMinimumHeight());
									iv_jibie.setCompoundDrawables(null, null,
											jibie_gao, null);
									break;

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.GeRen_zhongXin));
		text_title.setTextSize(20);
		tv_renzheng = (ImageView) findViewById(R.id.tv_renzheng);
		txIcons = (ImageView) findViewById(R.id.tx_icon);
		telephone = (TextView) findViewById(R.id.telephone);
		tv_jiangli = (TextView) findViewById(R.id.jiangli_mine);
		tv_youhui = (TextView) findViewById(R.id.youhui_mine);
		tv_yue = (TextView) findViewById(R.id.yue_mine);
		tv_yue_mine = (TextView) findViewById(R.id.tv_yue_mine);
		iv_jibie = (TextView) findViewById(R.id.anquanjibie_mine);
		telephone = (TextView) findViewById(R.id.telephone);
		xiangjisLine = (LinearLayout) findViewById(R.id.xiangjisLine);
		linear01 = (LinearLayout) findViewById(R.id.linear01);
		linear02 = (LinearLayout) findViewById(R.id.linear02);
		linear04 = (LinearLayout) findViewById(R.id.linear04);
		linear05 = (LinearLayout) findViewById(R.id.linear05);
		linear06 = (LinearLayout) findViewById(R.id.linear06);
		linear07 = (LinearLayout) findViewById(R.id.linear07);
		linear08 = (LinearLayout) findViewById(R.id.linear08);

		// Every tappable row routes to this activity's onClick, which dispatches on the view id.
		linear01.setOnClickListener(this);
		linear02.setOnClickListener(this);
		linear04.setOnClickListener(this);
		linear05.setOnClickListener(this);
		linear06.setOnClickListener(this);
		linear07.setOnClickListener(this);
		linear08.setOnClickListener(this);
		txIcons.setOnClickListener(this);
		xiangjisLine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent_yue;
		switch (v.getId()) {
		// Hides the footer panel owned by MainActivity, with the disappear animation.
		case R.id.xiangjisLine:
			MainActivity.linear.setVisibility(View.GONE);
			MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.footer_disappear));
			MainActivity.quxiaosLines.setVisibility(View.GONE);
			break;
		// 图像
		case R.id.tx_icon:
			// Tapping the avatar toggles MainActivity's footer panel and its cancel line together.
			if (View.GONE == MainActivity.linear.getVisibility()) {
				MainActivity.linear.setVisibility(View.VISIBLE);
				MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(this,
								R.anim.footer_appear));
				MainActivity.quxiaosLines.setVisibility(View.VISIBLE);
			} else {
				MainActivity.linear.setVisibility(View.GONE);
				MainActivity.linear.startAnimation(AnimationUtils.loadAnimation(this,
								R.anim.footer_disappear));
				MainActivity.quxiaosLines.setVisibility(View.GONE);
			}

			break;
		// 我的余额
		case R.id.linear01:
			// A balance of exactly 0.0 counts as empty and leads to the recharge path.
			if (yue > 0.0) {
				Log.d("MyActivity", "余额===========" + yue);
				intent_yue = new Intent();
				intent_yue.setClass(MyActivity.this, YuEActivity.class);
				intent_yue.putExtra("yuemoney", yue);
				intent_yue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_yue);
			} else {
				// 充值
				initData();
				dialog_chongzhi = setDialog1();
				dialog_chongzhi.show();
				chongzhimony_ed = (EditText) dialog_chongzhi
						.findViewById(R.id.chongzhimoney_ed);
				// Prefills the minimum allowed amount, 50.
				chongzhimony_ed.setText("50");
				ll_more = (LinearLayout) dialog_chongzhi
						.findViewById(R.id.zhifu_more);
				ll_zfb = (LinearLayout) dialog_chongzhi
						.findViewById(R.id.zhifu_01);
				ll_weixin = (LinearLayout) dialog_chongzhi
						.findViewById(R.id.zhifu_02);
				ll_weixin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty field shows a toast. Otherwise the amount must be at least 50:
						// 49.9 is refused, while 50 and 120 go through.
						if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString()
								.intern())) {
							double chognzhi_moeny = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
							if (chognzhi_moeny > 50.00 || chognzhi_moeny == 50.00) {
								LinearLayout llLayout = (LinearLayout) dialog_chongzhi
										.findViewById(R.id.zhifu_02);
								// 微信客户端是否支持支付
								boolean isPaySupported = api
										.getWXAppSupportAPI() >= 570425345;
								if (isPaySupported) {
									// getdata only queues an async request, so the row is enabled
									// again as soon as the call returns.
									llLayout.setEnabled(false);
									// The flag is set before WeChat opens, so onResume and
									// onRestart can recognise the return from payment.
									weiPay_sign = "微支付";
									getdata(chognzhi_moeny);
									llLayout.setEnabled(true);
								} else {
									Toast.makeText(MyActivity.this,"该设备不支持微信支付,请您选择其他的支付方式",Toast.LENGTH_LONG).show();
								}
							
							} else {
								Toast.makeText(MyActivity.this, "输入充值金额不能低于50",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(MyActivity.this, "请输入充值金额",
									Toast.LENGTH_LONG).show();
						}
					}
				});
				ll_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(MyActivity.this, "更多支付方式正在开通中", Toast.LENGTH_LONG).show();
					}
				});

				ll_zfb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString()
								.intern())) {
							double chognzhi_moeny = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
							if (chognzhi_moeny > 50.00 || chognzhi_moeny == 50.00) {
								setZhifuBao(chognzhi_moeny);

							} else {
								Toast.makeText(MyActivity.this, "输入充值金额不能低于50",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(MyActivity.this, "请输入充值金额",
									Toast.LENGTH_LONG).show();
						}

					}
				});

			}
			break;
		// 优惠券
		case R.id.linear02:
			Intent intent_youhui = new Intent();
			intent_youhui.setClass(MyActivity.this, YouHuiActivity.class);
			intent_youhui.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyActivity.this.startActivity(intent_youhui);
			break;
		// 收藏
		case R.id.linear04:
			Intent intent_sc = new Intent();
			intent_sc.setClass(MyActivity.this, CollectionActivity.class);
			intent_sc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyActivity.this.startActivity(intent_sc);

			break;
		// 安全设置
		case R.id.linear05:
			Intent anquan = new Intent();
			anquan.setClass(MyActivity.this, AnQuanSettingActivity.class);
			anquan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyActivity.this.startActivity(anquan);

			break;

		// 奖励
		case R.id.linear06:
			// With no rewards the reward dialog is not opened at all.
			if (jianglicount != 0) {
				initDialog();
			}
			break;
		// 帮助
		case R.id.linear07:
			Intent help = new Intent();
			help.setClass(MyActivity.this, HelpActivity.class);
			help.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyActivity.this.startActivity(help);
			break;
		// 更多
		case R.id.linear08:
			Intent intent_yijian = new Intent();
			intent_yijian.setClass(MyActivity.this, MoreActivity.class);
			intent_yijian.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyActivity.this.startActivity(intent_yijian);
			break;
		}

	}
	
	// Posts the amount as the double's string form, so 50 is sent as "50.0", along with community,
	// user and a body text. The reply supplies every PayReq field. sendReq hands the request to
	// WeChat, and the outcome comes back through WXPayEntryActivity.code, checked in onResume.
	protected void getdata(double chognzhi_moeny) {
		RequestParams params = new RequestParams();
		params.put("total_fee", ""+chognzhi_moeny);
		params.put("shequid", shequid);
		params.put("userid", usertel);
		params.put("body", "妙生活城"+"+"+mobile+"充值");
		AsyncHttpClient aClient = new AsyncHttpClient();
		aClient.post("http://www.shop.example/Mshc/weixingfangwen.action",params, new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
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
								Toast.makeText(MyActivity.this, "正常调起支付",
										Toast.LENGTH_LONG).show();
								// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
								dialog_chongzhi.dismiss();
								api.sendReq(req);
							} else {
								dialog_chongzhi.dismiss();
								Toast.makeText(MyActivity.this, "服务器请求错误",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
					}
				}
		});
	}
	// 支付充值金额Dialog
	private Dialog setDialog1() {
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater
				.from(MyActivity.this)
				.inflate(R.layout.dialog_setchongzhi, null);
		// Built on the parent activity so the dialog attaches to the host's window.
		Dialog dialog = new Dialog(this.getParent(), R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	// 设置支付密码Dialog
	private Dialog setDialog2() {
		// Inflates the password dialog and shows it at once. The save button acts only when both
		// entries are non-empty and equal.
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(
				MyActivity.this).inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(this.getParent(), R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();

		final EditText password_01 = (EditText) dialog
				.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog
				.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String pass01 = password_01.getText().toString().intern();
				final String pass02 = password_02.getText().toString().intern();
				if (!TextUtils.isEmpty(pass01) && pass01.equals(pass02)) {
					String mima = pass02;
					try {
						// The password is URL-encoded because it is placed directly into the query
						// string.
						mima = URLEncoder.encode(pass02, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					httpUtils.send(HttpMethod.GET,
							"http://www.shop.example/Mshc/paypw.action?tel="
									+ usertel + "&xinmima=" + mima,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String result = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										// Message 1 closes the dialog and confirms, and 3 reports
										// failure. Any other value, or a network failure, leaves
										// the dialog open with no feedback.
										int mess = jsonObject.getInt("message");
										switch (mess) {
										case 1:
											dialog.cancel();
											Toast.makeText(MyActivity.this,
													"余额支付功能已开启",
													Toast.LENGTH_LONG).show();
											break;
										case 3:
											Toast.makeText(MyActivity.this,
													"密码设置失败",
													Toast.LENGTH_LONG).show();
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				}
			}
		});

		return dialog;
	}

	// 好友奖励
	private void initDialog() {
		System.out.println("最终的max--"+maxjine);
		
		// Selection state is reset on each open so choices from an earlier dialog don't carry
		// over.
		isCheckMap.clear();
		list_get.clear();
		list2.clear();
		count = 0;
		final Dialog dialog = new Dialog(this.getParent(), R.style.dialog);
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				MyActivity.this).inflate(R.layout.layout_jiangli, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		addmoney = (TextView) youhui.findViewById(R.id.addmony);
		lingqu_status = (TextView) youhui.findViewById(R.id.lingqu_status);
		 tv_yilingqu =(TextView) youhui.findViewById(R.id.tv_yilingqu);
		relativeLayout = (RelativeLayout) dialog.findViewById(R.id.ra_lingqu);
		// When the rewards are already claimed, the status text is blanked, the "claimed" label is
		// shown and the button is greyed. Clicks still reach the listener.
		if(index==1){
			lingqu_status.setText("");
			tv_yilingqu.setVisibility(View.VISIBLE);
			relativeLayout.setBackgroundResource(R.drawable.corner_grey);
		}
		
		
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("最终的count--"+count);
				System.out.println("最终的max--"+maxjine);
				System.out.println("最终的list--"+youhuiquanidlist.size());
				// Reads the total that the checkbox handler wrote, with "¥" removed. With no
				// amount text, the click does nothing.
				if(!TextUtils.isEmpty(addmoney.getText().toString().intern().replace("¥", ""))){
					double money = Double.valueOf(addmoney.getText().toString().intern().replace("¥", ""));
						// The total must be above 0 and at most maxjine. For example, ticks of 5
						// and 10 give 15: sent when maxjine is 20, rejected with a toast when it
						// is 10.
						if(money>0&&money<=maxjine){
							Iterator<Map.Entry<Integer, Boolean>> it = isCheckMap
									.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<Integer, Boolean> entry = it.next();
								if (entry.getValue() == true) {
									if (!list_get.contains(entry.getKey())) {
										list_get.add(""+entry.getKey() + "");
									}
								} 
							}
							// Joins the hongbaoid of each selected position with a trailing comma.
							// For example, positions 0 and 2 give "idA,idC,".
							String get = "";
							for (int i = 0; i < list_get.size(); i++) {
								get += jiangliEntities.get(Integer.parseInt(list_get.get(i))).getHongbaoid()+","; 
							}
							// Selection state is cleared before the request, so a failed claim
							// also loses the ticks.
							isCheckMap.clear();
							list_get.clear();
							list2.clear();
							httpUtils.send(
									HttpMethod.GET,
									"http://www.shop.example/Mshc/lingquJiangli.action?userid="
											+ usertel+"&jine="+money+"&youhuiquanid="+get,
									new RequestCallBack<String>() {
		
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
										}
		
										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											String info = arg0.result;
											System.out.println("---"+info);
											
											isCheckMap.clear();
											list_get.clear();
											list2.clear();
											try {
												JSONObject jsonObject = new JSONObject(
														info);
												int message = jsonObject
														.getInt("message");
												// Message 1 refreshes both profile and rewards, then
												// closes the dialog. 0 and other values only log.
												switch (message) {
												case 0:
													System.out.println("有控制");
													break;
												case 1:
													System.out.println("领取金额成功");
													lingqu_status.setText("");
													initXinxi();
													initJiangli();
													dialog.cancel();
													
													break;
		
												default:
													break;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
					}else{
						Toast.makeText(getApplicationContext(), "当天领取的最大金额是"+maxjine+"元", Toast.LENGTH_LONG).show();
					}
				}
				
				
			}
		});
		MyAdapter adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog.show();
	}

	// Renders jiangliEntities as checkable rows. Because views are recycled, checked state lives
	// in isCheckMap by position rather than in the views.
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jiangliEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return jiangliEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled. Its child views are cached in
			// a ViewHolder tag to avoid repeated lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_jiangli, null);
				holder = new ViewHolder();
				holder.box = (CheckBox) convertView.findViewById(R.id.check);
				holder.tv_shouji = (TextView) convertView
						.findViewById(R.id.haoyoushoujihao);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.money);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.status);
				

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JiangliBean.JiangliEntity jiangliEntity = jiangliEntities
					.get(position);
			System.out.println("奖励--"+jiangliEntity.getMoney());
			holder.tv_money.setText(""+jiangliEntity.getMoney());
			holder.tv_shouji.setText(jiangliEntity.getJieshouzhe());
			// Status "2" shows registered and "3" shows used. Other statuses leave the status text
			// as it was.
			if("2".equals(jiangliEntity.getStatus())){
				holder.tv_status.setText("已注册");
			}else if("3".equals(jiangliEntity.getStatus())){
				holder.tv_status.setText("已使用");
			}
			// The listener is attached before setChecked below. The isPressed guard makes that
			// programmatic restore, and any other non-touch change, leave the sums alone.
			holder.box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// 判断奖励的领取状态
					if (index != 1) {
						if (buttonView.isPressed()) {
							if (isChecked) {
								isCheckMap.put(position, isChecked);
								list2.add(""+jiangliEntities
										.get(position).getMoney());
								
							} else {
								// list2.remove drops the first equal money string. Two ticked rows
								// of equal value are interchangeable, so the sum stays correct.
								isCheckMap.remove(position);
								list2.remove(""+jiangliEntities
										.get(position).getMoney());
							}
							
							// The total is recomputed from list2 each time: list2 ["5","10"] gives
							// "¥15". Money values must format as whole numbers, or parseInt
							// throws.
							for (String string : list2) {
								System.out.println("进行选中切换的遍历"+
								Integer.parseInt(string));
								list3.add(string);
							}
							
							System.out.println("list3===="+list3.size());
							for (int i = 0; i < list3.size(); i++) {
								count += Integer.parseInt(list3.get(i));
								System.out.println("相加===="+Integer.parseInt(list3.get(i)));
							}
							addmoney.setText("¥"+count);
							
							list3.clear();
							count = 0;
						}
					}
				}
			});
			// Restores the stored state for this position and clears it otherwise, so a recycled
			// view doesn't show another row's tick.
			if (isCheckMap != null && isCheckMap.containsKey(position)) {
				holder.box.setChecked(isCheckMap.get(position));
			} else {
				holder.box.setChecked(false);
			}

			return convertView;
		}

		class ViewHolder {
			CheckBox box;
			TextView tv_shouji,tv_money,tv_status;
		}

	}
	/******************************* 支付宝支付 *************************************************/
	
	private static final int SDK_PAY_FLAG = 1;

	// Message code for the account-check result posted by check().
	private static final int SDK_CHECK_FLAG = 2;

	// Created on the UI thread during construction, so handleMessage runs there. The pay and check
	// threads post their results to it.
	@SuppressLint("HandlerLeak")
	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds PayResult from the raw SDK result string and branches on its status. Success
			// closes the dialog, refreshes the profile and runs the password check.
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MyActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					dialog_chongzhi.dismiss();
					initXinxi();
					
					isornosetpwd();

								
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认

					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
												
						Toast.makeText(MyActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();
						dialog_chongzhi.dismiss();
						
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {

				// msg.obj carries the Boolean from checkAccountIfExist.
				Toast.makeText(MyActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	// Prefix from the server that getOutTradeNo extends with a random number.
	private String out_trade_no;

	// Fetches the Alipay merchant parameters for this community. If the JSON is missing a key, the
	// fields before it are set and the rest keep their old values.
	private void initData() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/zhifu.action?shequid="+shequid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.i("MyActivity", "者付宝============");
						
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(info);
							RSA_PRIVATE = jsonObject.getString("private_key");
							PARTNER = jsonObject.getString("partner");
							SELLER = jsonObject.getString("seller_id");
							out_trade_no = jsonObject.getString("out_trade_no");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						
					}
				});

	}

	private void setZhifuBao(double chongzhi) {
		// If any parameter is still empty, for example because initData's reply has not arrived,
		// an alert is shown and confirming it finishes the activity.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									MyActivity.this.finish();
								}
							}).show();
			return;
		}
		// The subject is "妙生活城+<mobile>充值", the body is the user id, and the price is the double's
		// string form, such as "50.0".
		String orderInfo = getOrderInfo("妙生活城"+"+"+mobile+"充值",
				usertel,"" + chongzhi + "");

		// The whole order string is signed, and only the signature is then URL-encoded before it
		// is appended.
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the user finishes, so it runs on a new thread. Its result
		// returns to the UI thread via the handler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyActivity.this);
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

	/**
	 * check whether the device has authentication alipay account.
	 * 
	 */
	public void check(View v) {
		// checkAccountIfExist also runs off the UI thread, and its Boolean is posted back as
		// SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(MyActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version string in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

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
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Returns key="value" pairs joined by "&", such as
		// partner="P"&seller_id="S"&...&return_url="m.alipay.com". Each call draws a new trade
		// number.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Appends a random int to the server prefix and keeps the first 15 characters. For
		// example, "ORDER01" plus 123456789 gives "ORDER0112345678". The combined length must
		// reach 15 or substring throws.
		String key = out_trade_no;
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to SignUtils with the private key received by initData.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	

	/* 
	 * 
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// Appended after the signature to complete payInfo.
		return "sign_type=\"RSA\"";
	}

	// 查询是否需要设置支付密码
	private void isornosetpwd() {
		// A message value of 1 opens the payment-password dialog. Any other value, or a failure,
		// does nothing.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/zhiFuPwd.action?userid=" + usertel,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int mess = jsonObject.getInt("message");
							switch (mess) {
							case 1:
								setDialog2();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
