/*
 * Shows one order's details. onCreate reads the order number and user id, then getData posts to
 * the order-detail service, and its success callback fills every view, the goods list and the
 * status banner. Fields in that reply can start two more requests: sethongbao fetches red-packet
 * share data that shareDialog and showfenxiang use later, and getShowFuli loads up to four gift
 * items into shared arrays and opens a 3D picker. The picker's choice, held in the static
 * position, is sent by getManageFuliShop. The "flate" intent extra decides where the back arrow
 * and the back key lead, and onStop always finishes the activity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.miaoshenghuo.Bean.DingDanSP;
import com.example.miaoshenghuocheng.adapter.DingDanAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.Image3DSwitchView;
import com.example.miaoshenghuocheng.utils.Image3DSwitchView.OnImageSwitchListener;
import com.example.miaoshenghuocheng.utils.Image3DView;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.example.miaoshenghuocheng.utils.MyListView;
import com.example.miaoshenghuocheng.utils.MyScrollViewTwo;
import com.example.miaoshenghuocheng.utils.SDCardUtils;
import com.example.miaoshenghuocheng.utils.Util;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class DingDanXiangQinActivity extends BaseActivity implements OnClickListener {

	private TextView Tv_dingdanstate;// 订单状态
	private TextView Tv_dingdanstate_below;// 订单状态后面的文字
	private RelativeLayout ra_fapiao;
	private TextView tv_fapiao;
	private TextView fujianum;
	private RelativeLayout re_youhui;
	private RelativeLayout re_fujiafei;
	private TextView tv_fujiafei;
	private TextView dingdan_id;// 订单的编号
	private TextView shouhuoren_name;// 收货人的名字
	private TextView shouhuoren_tel;// 收货人手机号
	private TextView shouhuo_address;// 收货地址
	private TextView pay_type;// 支付方式
	private TextView xiadan_time;// 下单时间
	private TextView dianpu_name;// 店铺名称
	private TextView dingdan_remarks;// 订单备注
	private TextView dingdan_remarksd;// 订单礼品备注
	private TextView peisong_money;// 配送费
	private HttpUtils httpUtils;
	private RequestParams requestParams;
	/**
	 * Raw body of the order-detail reply, kept after onSuccess has parsed it.
	 */
	private String massage;
	private MyListView mLv;
	private DingDanAdapter dingDanAdapter;
	private ImageView xiangqin01;
	private ZhuanTaiLianColor ztc;
	private TextView text_title;
	private ImageView leftImg;
	private ImageView rightImg;
	private Dialog progressDialog;
	private View dingdan_begin;// 待处理订单继续去确认
	private String dingdanhao;// 订单号之
	private String userid;// 用户id
	private RelativeLayout jinru_dianpu;
	/**
	 * The "flag" extra; it decides whether the continue-order view starts visible, and a goods
	 * entry with shopshuxing "5" can hide it again.
	 */
	private boolean flag;
	private MyScrollViewTwo scrollView;
	private View vie_xian;
	private BitmapUtils bitmapUtils;
	private Button btn_callButton;
	private Button btn_shareButton;
	private ImageView hongbao_img;
	/**
	 * imgurl, fahongbao and text are filled by sethongbao's callback and read by showfenxiang as
	 * the share image, link and text and title, so they stay null until that reply arrives.
	 */
	private String imgurl;
	private String fahongbao;
	private Dialog dialog;
	private String text;
	private TextView tView;
	/**
	 * Red-packet count shown in the share dialog; it is set only by sethongbao.
	 */
	private String totalcount;
	private TextView xianshiTextView;// 现实订单留言
	private TextView youhuiNum;
	private TextView shifuNum;
	private String dingdanbeizhu;
	private int dingdanState;
	private int id1;
	private int id2;
	private int id3;
	private int id4;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	/**
	 * These arrays copy the field values when the object is built, so they start as four nulls and
	 * four zeros. getShowFuli writes into the arrays, not into img1..name4, and the picker and
	 * click handler read only the arrays.
	 */
	private String[] shopImage = { img1, img2, img3, img4 };
	private String[] shopName = { name1, name2, name3, name4 };
	private int[] shopId = { id1, id2, id3, id4 };
	private Image3DSwitchView imageSwitchView;
	private Image3DView imageDview1;
	private Image3DView imageDview2;
	private Image3DView imageDview3;
	private Image3DView imageDview4;
	/**
	 * The four picker views, in the same index order as shopImage, so slot i shows shopImage[i].
	 */
	private Image3DView idmg[];
	/**
	 * Static, so it is shared by all instances of this activity. It holds the picker index that
	 * the claim button reads, and it is reset to 0 each time the gift dialog opens.
	 */
	public static int position = 0;
	private String shopshuxings;
	/**
	 * Gift picker dialog; getManageFuliShop dismisses it when the server answers "1" or "2".
	 */
	private Dialog dialog_fuli;
	private int dianpuid;
	/**
	 * Numeric payment type from the reply: 1, 2 and 3 pick the label in getData, and any other
	 * value leaves the raw server text showing.
	 */
	private int zhifufangshi;// 支付方式
	/**
	 * 0 shows the red-packet icon and triggers sethongbao, 1 hides it, and other values leave the
	 * icon unchanged.
	 */
	private int youhuiquanstatus;// 是否显示红包
	private int dianpustate;// 店铺状态
	private String shequid;// 社区id
	private String dinapuname;
	private String fapiaotaitou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xindingdan_xiangqing);
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		// Falls back to MainActivity.androidId when no "user.tel" is stored, so requests go out
		// with the device id instead of a phone number.
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);

		userid = preferences.getString("user.tel", MainActivity.androidId);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The order number sent by every request on this screen; it comes from the "danhao" extra.
		dingdanhao = bundle.getString("danhao");
		flag = bundle.getBoolean("flag");
		requestParams = new RequestParams();
		httpUtils = new HttpUtils();

		// The cache directory is created before BitmapUtils is built on it, so image caching has a
		// folder to write into.
		String cachePath = Util.getDiskCacheDir(this, "bitmap");
		File file3 = new File(cachePath);
		if (!file3.exists()) {
			file3.mkdirs();
		}
		bitmapUtils = new BitmapUtils(this, cachePath);

		// initView must run before getData, because the response callbacks write into the views it
		// looks up.
		initView();
		getData();
		// The request is asynchronous, so dingDanAdapter is still null here; the real adapter is
		// set inside getData's success callback.
		mLv.setAdapter(dingDanAdapter);
	}

	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		scrollView = (MyScrollViewTwo) findViewById(R.id.xindingScrollView);
		re_youhui = (RelativeLayout) findViewById(R.id.re_youhui);
		re_fujiafei = (RelativeLayout) findViewById(R.id.re_fujiafei);
		fujianum = (TextView) findViewById(R.id.fujiafei_num);
		tv_fujiafei = (TextView) findViewById(R.id.tv_fujiafei);
		dingdan_id = (TextView) findViewById(R.id.dingdan_id);
		shouhuoren_name = (TextView) findViewById(R.id.shouhuoren_name);
		shouhuoren_tel = (TextView) findViewById(R.id.shouhuoren_tel);
		shouhuo_address = (TextView) findViewById(R.id.shouhuo_address);
		pay_type = (TextView) findViewById(R.id.pay_type);
		xiadan_time = (TextView) findViewById(R.id.xiadan_time);
		dianpu_name = (TextView) findViewById(R.id.xingDingDandianpu_name);
		dingdan_remarks = (TextView) findViewById(R.id.dingdan_remarks);
		dingdan_remarksd = (TextView) findViewById(R.id.dingdan_remarks_liping);
		youhuiNum = (TextView) findViewById(R.id.youhuiNum);
		shifuNum = (TextView) findViewById(R.id.shifuNum);
		xianshiTextView = (TextView) findViewById(R.id.xianshi_tv);
		vie_xian = findViewById(R.id.xianshi_xian);
		peisong_money = (TextView) findViewById(R.id.peisong_money);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("订单详情");
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.homes_icon);
		// 获得跳转过来的值
		int flatg = getIntent().getIntExtra("flate", 0);
		// The "flate" extra picks the back-arrow route: 4 just closes, 5 returns to MainActivity
		// with ko=1, 6 does the same and also stores lishihaha=1, and any other value opens
		// MainActivity without calling finish here.
		if (flatg == 4) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		} else if (flatg == 5) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("Hao", "走记录");
					Intent intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flag", false);
					intent.putExtra("ko", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
			});
		} else if (flatg == 6) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flag", false);
					intent.putExtra("ko", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
					SharedPreferences preferenced6 = getSharedPreferences("user", Context.MODE_PRIVATE);
					Editor editor6 = preferenced6.edit();
					editor6.putInt("lishihaha", 1);
					editor6.commit();
				}
			});
		} else {
			// No finish call in this branch, but onStop finishes the activity once MainActivity
			// covers it.
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DingDanXiangQinActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flag", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

		rightImg.setOnClickListener(this);
		xiangqin01 = (ImageView) findViewById(R.id.xiangqin01);
		Tv_dingdanstate = (TextView) findViewById(R.id.tv_dingdanstate);
		Tv_dingdanstate_below = (TextView) findViewById(R.id.tv_dingdanstate_below);
		dingdan_begin = findViewById(R.id.diangdan_begin);
		if (flag) {
			dingdan_begin.setVisibility(View.VISIBLE);
		} else {
			dingdan_begin.setVisibility(View.GONE);
		}
		dingdan_begin.setOnClickListener(this);
		jinru_dianpu = (RelativeLayout) findViewById(R.id.jinru_dianpu);
		ra_fapiao = (RelativeLayout) findViewById(R.id.ra_fapiao);
		tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
		mLv = (MyListView) findViewById(R.id.shangpinListView);

		hongbao_img = (ImageView) findViewById(R.id.hongbao_img);
		hongbao_img.setOnClickListener(this);
	}

	/**
	 * Builds and shows the gift picker, loads shopImage[i] into the i-th view, and resets the
	 * picker and position to index 0 so a claim without swiping targets the first item.
	 */
	private Dialog getDialolunboContent() {
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xiangqing_tupian_lunbo, null);
		dialog_fuli = new Dialog(this, R.style.dialog);
		dialog_fuli.setContentView(llLayout);
		dialog_fuli.show();
		imageSwitchView = (Image3DSwitchView) llLayout.findViewById(R.id.image_switch_view);

		Button lingquFuliOnclick = (Button) llLayout.findViewById(R.id.lingquFuliOnclick);
		Button fangqiFuLi = (Button) llLayout.findViewById(R.id.fangqiFuLi);
		imageDview1 = (Image3DView) llLayout.findViewById(R.id.image1_dview);
		imageDview2 = (Image3DView) llLayout.findViewById(R.id.image2_dview);
		imageDview3 = (Image3DView) llLayout.findViewById(R.id.image3_dview);
		imageDview4 = (Image3DView) llLayout.findViewById(R.id.image4_dview);
		idmg = new Image3DView[] { imageDview1, imageDview2, imageDview3, imageDview4 };
		lingquFuliOnclick.setOnClickListener(FuliOnclickQuanbu);
		fangqiFuLi.setOnClickListener(FuliOnclickQuanbu);
		imageSwitchView.setCurrentImage(0);
		position = 0;
		// The loop follows shopImage.length, which is fixed at four, and relies on idmg having the
		// same four entries.
		if (shopImage != null && shopImage.length > 0) {
			for (int i = 0; i < shopImage.length; i++) {
				bitmapUtils.display(idmg[i], shopImage[i]);
			}
		}

		// Each switch stores the reported index in position. When the index is 3, the switcher is
		// told to show image 1, while position still holds 3.
		imageSwitchView.setOnImageSwitchListener(new OnImageSwitchListener() {
			@Override
			public void onImageSwitch(int id) {

				position = id;
				if (position == 3) {
					imageSwitchView.setCurrentImage(1);
				} else {
					position = id;
				}
				Log.i("Ning", ">>>>>>>>>>>>>" + position);

			}
		});
		return dialog_fuli;
	}

	// 联网取数据
	private List<DingDanSP> getData() {
		final List<DingDanSP> list = new ArrayList<DingDanSP>();
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("userid", userid);
		requestParams.addQueryStringParameter("dindan.danhao", dingdanhao);
		// The shared HTTP cache is cleared first, so the POST always reaches the server and never
		// takes a cached reply; the other requests here do the same.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/Mshc/finddingdanxiangqing3.action",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request only closes the spinner; the views keep their layout
						// defaults.
						progressDialog.cancel();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.cancel();
						// 获得的json值
						massage = arg0.result;
						// The query parameters are cleared once the reply is in, so the shared
						// requestParams does not carry this order's values into a later request.
						requestParams.getQueryStringParams().clear();
						try {
							JSONObject job = new JSONObject(massage);
							// The "dingdanxp" field holds the order as a nested JSON string, so it
							// is parsed a second time; any missing key throws JSONException, and
							// the rest of the screen is then left unfilled.
							JSONObject jobXQ = new JSONObject(job.getString("dingdanxp"));

							dingdan_id.setText(jobXQ.getString("dingdanhao"));
							String namYongHus = jobXQ.getString("shouhuoren");
							// Drops parentheses and the 先生/女士 honorifics, so "A(先生)" is shown as
							// "A".
							namYongHus = namYongHus.replace("(", "");
							namYongHus = namYongHus.replace(")", "");
							namYongHus = namYongHus.replace("先生", "");
							namYongHus = namYongHus.replace("女士", "");
							shouhuoren_name.setText(namYongHus);
							shouhuoren_tel.setText(jobXQ.getString("tel"));
							shouhuo_address.setText(jobXQ.getString("shouhuodizhi"));
							pay_type.setText(jobXQ.getString("zhifufangshi"));
							zhifufangshi = jobXQ.getInt("zhifufangshi");
							dianpuid = jobXQ.getInt("dianpuid");
							dinapuname = jobXQ.getString("dinapuname");
							fapiaotaitou = jobXQ.getString("fapiaotaitou");
							dianpustate = jobXQ.getInt("dianpustate");
							Log.e("Ning", "店铺跳转===========" + dianpustate);
							// A dianpustate of 0 attaches no click listener, so the shop row does
							// nothing; any other value opens the shop home page with dianpuid and
							// its name.
							if (dianpustate == 0) {
								Log.e("Ning", "店铺跳转=====不做任何事情");
							} else {
								jinru_dianpu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent_shouyeIntent = new Intent(DingDanXiangQinActivity.this,
												DianPuShouYeActivity.class);
										intent_shouyeIntent.putExtra("id", dianpuid);
										intent_shouyeIntent.putExtra("titleName", dinapuname);
										startActivity(intent_shouyeIntent);
										overridePendingTransition(R.anim.left_in, R.anim.right_out);
										Log.e("Ning", "进入店铺首页");
									}
								});
							}
							// "0" means no invoice and hides the row. Otherwise every square
							// bracket is removed, so "[X]" is shown as "X".
							if (fapiaotaitou.equals("0")) {
								ra_fapiao.setVisibility(View.GONE);
							} else {
								ra_fapiao.setVisibility(View.VISIBLE);
								String fagd = fapiaotaitou.replace("]", "");
								fagd = fagd.replace("[", "");
								tv_fapiao.setText(fagd);
								Log.e("Hao", "发票抬头========" + fapiaotaitou);
							}
							// pay_type already shows the raw server text; this switch overwrites
							// it only for the codes 1, 2 and 3.
							switch (zhifufangshi) {
							case 1:
								pay_type.setText("货到付款");
								break;
							case 2:
								pay_type.setText("在线支付");
								break;
							case 3:
								pay_type.setText("余额支付");
								break;

							default:
								break;
							}
							String timesongda = jobXQ.getString("yuyuesongda");
							timesongda = timesongda.replace("]", "");
							timesongda = timesongda.replace("[", "");
							xiadan_time.setText(timesongda);
							dianpu_name.setText(jobXQ.getString("dinapuname"));
							// A discount or surcharge row is shown only when its value is not the
							// string "0"; "0.0" would still show.
							if (!"0".equals(jobXQ.getString("youhuis"))) {
								re_youhui.setVisibility(View.VISIBLE);
								youhuiNum.setText(jobXQ.getString("youhuis"));
							} else {
								re_youhui.setVisibility(View.GONE);
							}
							if (!"0".equals(jobXQ.getString("fujiafei"))) {
								re_fujiafei.setVisibility(View.VISIBLE);
								tv_fujiafei.setText("附加费:");
								fujianum.setText(jobXQ.getString("fujiafei"));
							} else {
								re_fujiafei.setVisibility(View.GONE);
							}
							shifuNum.setText(jobXQ.getString("yingfujines"));// 应付金额
							Log.i("Ning", "订单详情实付款=================" + jobXQ.getString("yingfujines"));
							dingdanbeizhu = jobXQ.getString("dindanbeizhu");
							youhuiquanstatus = jobXQ.getInt("youhuiquanstatus");
							shequid = jobXQ.getString("shequid");
							peisong_money.setText(jobXQ.getString("peisongshishou"));

							switch (youhuiquanstatus) {
							case 0:// 显示红包
								hongbao_img.setVisibility(View.VISIBLE);
								Log.e("Hao", "红包状态=================" + youhuiquanstatus);
								// Started only for status 0. It fills totalcount, imgurl and
								// fahongbao asynchronously, so tapping the icon before that reply
								// arrives leaves the share dialog without them.
								sethongbao();
								break;
							case 1:// 不显示红包
								hongbao_img.setVisibility(View.GONE);
								Log.e("Hao", "红包状态=================" + youhuiquanstatus);
								break;

							default:
								break;
							}

							// A remark of "0" hides the remark label and divider. Other text has
							// its brackets stripped the same way as the invoice title.
							if (dingdanbeizhu.equals("0")) {
								xianshiTextView.setVisibility(View.GONE);
								vie_xian.setVisibility(View.GONE);
								dingdan_remarks.setText("");
							} else {
								vie_xian.setVisibility(View.VISIBLE);
								xianshiTextView.setVisibility(View.VISIBLE);
								String beizhudindansd = dingdanbeizhu.replace("]", "");
								beizhudindansd = beizhudindansd.replace("[", "");
								dingdan_remarks.setText(beizhudindansd);
							}
							// 获得订单状态
							dingdanState = jobXQ.getInt("dindanzhuangtai");
							System.out.println("dingdanzhuangtai===" + dingdanState);
							switch (dingdanState) {
							case 1:
								xiangqin01.setBackgroundResource(R.drawable.ddtj_icon);
								Tv_dingdanstate.setText("订单提交");
								Tv_dingdanstate_below.setText("订单已提交请耐心等待");
								Log.i("Hao", "福利传递单号====" + dingdanhao);
								// Only a newly submitted order (status 1) asks whether gift items
								// can be claimed.
								getShowFuli(dingdanhao, DingDanXiangQinActivity.this);
								break;
							case 2:
								xiangqin01.setBackgroundResource(R.drawable.chulizhong_icon);
								Tv_dingdanstate.setText("处理中");
								Tv_dingdanstate_below.setText("已接订单，店家准备中。");
								break;
							case 3:
								xiangqin01.setBackgroundResource(R.drawable.psz_icon);
								Tv_dingdanstate.setText("配送中");
								Tv_dingdanstate_below.setText("管家正在火速奔跑中");
								break;
							case 4:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("已送达");
								Tv_dingdanstate_below.setText("期待下次会面，欢迎评价。");
								break;
							case 5:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("取消订单");
								Tv_dingdanstate_below.setText("订单取消，给您带来的不便，敬请谅解。");
								break;
							case 6:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("已评价");
								Tv_dingdanstate_below.setText("感谢捧场，订单已完成。");
								break;
							case 7:
								xiangqin01.setBackgroundResource(R.drawable.ysh_icon);
								Tv_dingdanstate.setText("未接超时");
								Tv_dingdanstate_below.setText("未接超时，给您带来的不便，敬请谅解。");
								break;
							default:
								break;
							}

							// 接收商品
							String shoplist = jobXQ.getString("shoplist");
							// Each item becomes a DingDanSP; shopshuxings keeps the last item's
							// value, but the "5" check runs inside the loop, so any item with "5"
							// hides the continue button.
							Log.e("", "shoplist" + shoplist);
							JSONArray jaySP = new JSONArray(jobXQ.getString("shoplist"));
							for (int i = 0; i < jaySP.length(); i++) {
								JSONObject jobSP = jaySP.getJSONObject(i);
								DingDanSP sp = new DingDanSP();
								sp.setShopimg(jobSP.getString("shopimg"));
								sp.setShopname(jobSP.getString("shopname"));
								sp.setJiage(jobSP.getString("jiage"));
								sp.setShuliang(jobSP.getString("shuliang"));
								sp.setYanse(jobSP.getString("yanse"));
								sp.setXinghao(jobSP.getString("xinghao"));
								shopshuxings = jobSP.getString("shopshuxing");
								list.add(sp);

								if (shopshuxings.equals("5")) {
									dingdan_begin.setVisibility(View.GONE);
								}
							}
							dingDanAdapter = new DingDanAdapter(DingDanXiangQinActivity.this, list);
							mLv.setAdapter(dingDanAdapter);
							System.out.println("list长度为" + list.size());
							Log.e("", "-------------------list" + list.size());
							// 如果修改了数据源，需要重新从新获取数据
							DingDanAdapter dingDanAdapter = (DingDanAdapter) mLv.getAdapter();
							mLv.setAdapter(dingDanAdapter);
							dingDanAdapter.notifyDataSetChanged();
							mLv.setFocusable(false);
							scrollView.scrollTo(0, 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		return list;
	}

	/**
	 * 发送红包
	 */
	protected void sethongbao() {
		// Asks for red-packet share data for this user and shop; shequid is always sent as 0.
		HttpUtils.sHttpCache.clear();
		System.out.println("发红包===http://www.shop.example/Mshc/fahongbao.action?userid=" + userid + "&dianpuid="
				+ dianpuid + "&shequid=0&hongbaotype=1");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/fahongbao.action?userid=" + userid + "&dianpuid=" + dianpuid
						+ "&shequid=0&hongbaotype=1",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultString = arg0.result;
						System.out.println("--发送红包--" + resultString);
						int length = resultString.length();
						try {
							// Replies of 15 characters or fewer are not parsed at all, and the
							// earlier share fields stay as they were.
							if (length > 15) {
								JSONObject jsonObject = new JSONObject(resultString);
								JSONArray jsonArray = jsonObject.getJSONArray("fahongbao");
								// Every entry overwrites the same fields, so with two entries the
								// values from the second one are kept.
								for (int i = 0; i < jsonArray.length(); i++) {
									// 取数组特定索引 对应的JSONObject对象
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									totalcount = jsonObject2.getString("totalcount");
									String shuoming = jsonObject2.getString("shuoming");
									String hongbaourl = jsonObject2.getString("hongbaourl");
									String imgurl_url = jsonObject2.getString("imgurl");
									imgurl = imgurl_url;
									fahongbao = hongbaourl;
									text = shuoming;
									System.out.println("imgurl==" + imgurl);
									System.out.println("hongbaourl=" + fahongbao);

								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 福利商品领取的点击事件
	 */
	private OnClickListener FuliOnclickQuanbu = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Both buttons call getManageFuliShop. Giving up sends gift id 0, and claiming sends
			// shopId[position] only when shopName at that index is not null.
			switch (arg0.getId()) {

			case R.id.fangqiFuLi:// 放弃领取商品
				int b = 0;
				getManageFuliShop(dingdanhao, b, position, DingDanXiangQinActivity.this, dialog_fuli);
				break;
			case R.id.lingquFuliOnclick:// 领取商品
				// The four branches are the same except for the index; a position outside 0–3 does
				// nothing.
				if (position == 0) {
					String image1 = shopName[position];
					if (image1 == null) {
						Log.i("Ning", "有空值");
					} else {
						getManageFuliShop(dingdanhao, shopId[position], position, DingDanXiangQinActivity.this,
								dialog_fuli);
						Log.i("Hao", ",,,,,,,,,,,,," + shopId[position] + "图片名称" + shopName[position]);
					}

				} else if (position == 1) {
					String image2 = shopName[position];
					if (image2 == null) {
						Log.i("Ning", "有空值");
					} else {
						getManageFuliShop(dingdanhao, shopId[position], position, DingDanXiangQinActivity.this,
								dialog_fuli);
						Log.i("Hao", ",,,,,,,,,,,,," + shopId[position] + "图片名称" + shopName[position]);
					}

				} else if (position == 2) {
					String image3 = shopName[position];
					if (image3 == null) {
						Log.i("Ning", "有空值");
					} else {
						getManageFuliShop(dingdanhao, shopId[position], position, DingDanXiangQinActivity.this,
								dialog_fuli);
						Log.i("Hao", ",,,,,,,,,,,,," + shopId[position] + "图片名称" + shopName[position]);
					}

				} else if (position == 3) {
					String image4 = shopName[position];
					if (image4 == null) {
						Log.i("Ning", "有空值");
					} else {
						getManageFuliShop(dingdanhao, shopId[position], position, DingDanXiangQinActivity.this,
								dialog_fuli);
						Log.i("Hao", ",,,,,,,,,,,,," + shopId[position] + "图片名称" + shopName[position]);
					}

				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The share and call buttons exist only in the dialog built by shareDialog, which also
		// sets the dialog field that these cases dismiss.
		case R.id.share:
			showfenxiang(DingDanXiangQinActivity.this);

			break;
		case R.id.call:
			// The "call" button closes the share dialog and hides the red-packet icon for the rest
			// of this screen.
			hongbao_img.setVisibility(View.GONE);
			dialog.dismiss();
			break;

		case R.id.titlebar_iv_right:
			Intent souye = new Intent(this, MainActivity.class);
			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			souye.putExtra("flag", false);
			startActivity(souye);
			finish();
			break;
		case R.id.hongbao_img:
			shareDialog();
			break;
		case R.id.diangdan_begin:
			// Opens the confirm screen with the order number and the shequid from the detail
			// reply; shequid is null if the reply has not arrived yet.
			Intent intent_DiangdanQueRenIntent = new Intent(DingDanXiangQinActivity.this, Dingdan02.class);
			intent_DiangdanQueRenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_DiangdanQueRenIntent.putExtra("dingdanhao", dingdanhao);
			intent_DiangdanQueRenIntent.putExtra("shequid", shequid);
			startActivity(intent_DiangdanQueRenIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onStop() {
		// Finishing on every stop means that leaving this screen, even for the share app or
		// another activity, closes it, and coming back needs a fresh launch.
		finish();
		super.onStop();
	}

	/**
	 * Makes sure the LuJingFile.CACHEPATH folder exists and returns that same path.
	 */
	public static String getImageDir() {
		File file = new File(LuJingFile.CACHEPATH);
		if (!file.exists())
			file.mkdirs();
		return LuJingFile.CACHEPATH;
	}

	/**
	 * 分享出去的内容
	 *
	 */
	private void showfenxiang(Context context) {
		// Builds share parameters from the text, link and image that sethongbao stored and shares
		// them to WeChat Moments; the listener reports the result back to the server.
		ShareSDK.initSDK(this);
		ShareParams sp = new ShareParams();
		System.out.println("分享的内容==" + text);
		System.out.println("分享的内容===/" + SDCardUtils.getFileName(imgurl));
		sp.setText(text);
		sp.setUrl(fahongbao);
		sp.setTitle(text);
		sp.setImageUrl(imgurl);
		sp.setShareType(4);
		Platform wexin = ShareSDK.getPlatform(WechatMoments.NAME);
		wexin.share(sp);
		wexin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				arg2.printStackTrace();
				Toast.makeText(DingDanXiangQinActivity.this, "分享失败", 1000).show();
				dialog.dismiss();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

				// On success the share is reported to the server. The success toast, the dialog
				// dismiss and the icon hiding happen right away, without waiting for that reply.
				HttpUtils.sHttpCache.clear();
				httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/fenxiang.action?userid="
						+ userid + "&shequid=0&fenxiangstatus=1&" + "danhao=" + dingdanhao + "&dianpuid=" + dianpuid,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String info = arg0.result;
								Log.i("Ning", "店铺分享=====" + info);
								try {
									JSONObject object = new JSONObject(info);
									String fenzuidString = object.getString("fenzuid");
									int index = Integer.parseInt(fenzuidString);
									// Only a fenzuid of -2 is acted on, with a failure toast shown
									// after the success toast; other values are ignored.
									switch (index) {
									case -2:
										Toast.makeText(DingDanXiangQinActivity.this, "分享失败", 100).show();
										break;

									default:
										break;
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {

							}
						});

				Toast.makeText(DingDanXiangQinActivity.this, "分享成功", 100).show();
				dialog.dismiss();
				hongbao_img.setVisibility(View.GONE);

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});

	}

	/**
	 * 分享红包的dialog
	 */
	private void shareDialog() {
		// Builds the red-packet dialog and points its buttons at this activity's onClick, which
		// handles the share and call ids.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(linearLayout);
		dialog.show();

		tView = (TextView) dialog.findViewById(R.id.tv);
		// Uses the totalcount from sethongbao; string concatenation shows the word null if that
		// reply has not arrived.
		tView.setText("恭喜获得" + totalcount + "个红包");
		btn_shareButton = (Button) dialog.findViewById(R.id.share);
		btn_callButton = (Button) dialog.findViewById(R.id.call);
		btn_shareButton.setOnClickListener(this);
		btn_callButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 查看福利
	 */
	private void getShowFuli(String danhao, Context context) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/showFuli.action?dindan.danhao=" + danhao,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.cancel();
						Log.i("hao", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.cancel();
						String info = arg0.result;
						try {
							JSONObject object = new JSONObject(info);
							String msg = object.getString("message");
							if (msg.equals("0")) {
								Log.i("hao", "无可领取福利商品");
							} else if (msg.equals("1")) {
								JSONArray jsonArrays = object.optJSONArray("fulishop");
								// Copies at most four entries. With six gifts only the first four
								// are used; with two, slots 2 and 3 keep their old values, which
								// start as null names and zero ids.
								int count = Math.min(jsonArrays.length(),
										Math.min(shopId.length, Math.min(shopName.length, shopImage.length)));
								for (int i = 0; i < count; i++) {
									JSONObject jsonObjects = jsonArrays.optJSONObject(i);
									shopId[i] = jsonObjects.getInt("shopid");
									shopName[i] = jsonObjects.getString("shopname");
									shopImage[i] = jsonObjects.getString("shopimage");
								}
								getDialolunboContent();
								Log.i("hao", "有可领取福利商品");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 管理福利商品
	 */
	private void getManageFuliShop(String danhao, int id, final int position, Context context, final Dialog v) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/manageFuliShop.action?dindan.danhao=" + danhao + "&fulishopid=" + id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("hao", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject object = new JSONObject(info);
							String msg = object.getString("message");
							if (msg.equals("0")) {
								Log.i("hao", "无可领取福利商品");
							} else if (msg.equals("1")) {
								v.dismiss();
								Toast.makeText(DingDanXiangQinActivity.this, "领取成功", 500).show();
								vie_xian.setVisibility(View.VISIBLE);
								xianshiTextView.setVisibility(View.VISIBLE);
								// Uses the position captured when the button was pressed, so a
								// swipe after the tap does not change the name shown.
								dingdan_remarksd.setText("(我选的福利商品:" + shopName[position] + ")");
								Log.i("hao", "有可领取福利商品");
							} else if (msg.equals("2")) {
								v.dismiss();
								Log.i("hao", "放弃领取");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 点击物理返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键的按钮退出,而不是退出程序。

			// Follows the same "flate" routes as the back arrow for 5 and 6, but every other
			// value, including 4, just finishes with a slide-down animation.
			int flatg = getIntent().getIntExtra("flate", 0);
			if (flatg == 5) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", false);
				intent.putExtra("ko", 1);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
				Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>1");
			} else if (flatg == 6) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", false);
				intent.putExtra("ko", 1);
				startActivity(intent);
				overridePendingTransition(0, R.anim.slide_down_out);
				finish();
				SharedPreferences preferenced6 = getSharedPreferences("user", Context.MODE_PRIVATE);
				Editor editor6 = preferenced6.edit();
				editor6.putInt("lishihaha", 1);
				editor6.commit();
				Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>1");
			} else {
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
				Log.e("Ning", ">>>>>>>>>>>>>>>>>>>>3");
			}
		}
		// Returns false for every key, including back after it has been handled, so the event is
		// reported as not consumed.
		return false;
	}

}
