/*
 * Shows one product's detail page and drives adding it, with optional companion products, to the
 * cart and on to order confirmation. Startup reads session values from the "user" preferences and
 * the launching Intent, then fires several independent server requests whose callbacks fill the
 * views that initView looked up: cart totals (initShopcar), product data (initData, handed to
 * mHandler from initHandler) and cart state (panduangouwuche). Clicks record the chosen colour,
 * model, quantity and companion ids in fields and in pinjie_shangpin, which initAddCar joins into
 * comma-separated query parameters. Checkout goes getXuanHaole, then initYouhuXinxi, then either
 * the confirmation screen or the startXinaddress dialog, which geocodes the typed address with the
 * Baidu GeoCoder before saving it.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.miaoshenghuo.Bean.Dianpuprice;
import com.example.miaoshenghuo.Bean.ShangpinXq;
import com.example.miaoshenghuo.Bean.YonghuXinxi;
import com.example.miaoshenghuo.Bean.YonghuXinxi.AddressEntity;
import com.example.miaoshenghuocheng.adapter.DianPuAdapter;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.utils.BadgeView;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DownloadCricleImage;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All clicks registered with "this" arrive in onClick and are told apart by view id; several views
 * get their own anonymous listeners instead, and a later setOnClickListener call replaces an
 * earlier one.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "UseValueOf", "DefaultLocale" })
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ShangPingXiangQiActivity extends BaseActivity implements OnClickListener {
	// Message code that m_handler answers by cancelling the shared toast; initAddCar posts it with
	// a ten-second delay after a stock or limit warning.
	private static final int AIRPLAY_MESSAGE_HIDE_TOAST = 1;
	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_head_kexuanyanse, ll_kexuanyanse;
	private LinearLayout ll_shangpinjianjie;
	private RequestParams requestParams;
	// Community id from preferences, sent with every cart, favourite and address request; being
	// static, it is shared by all instances of this page.
	private static String shequid;
	private String userid;
	private TextView tv_shangpinyuanjia;
	private int dianpuid;
	private TextView yuanjias;
	private ImageView xuanhaolaImageView;
	private ImageView img_yanse01, img_yanse02, img_yanse03, img_yanse04;
	private ImageView img_kuang01, img_kuang02, img_kuang03, img_kuang04;
	private LinearLayout ll_head_xinghao, ll_xinghao;
	private ImageView xinghao1, xinghao2, xinghao3, xinghao4;
	private ImageView xinghaoYes01, xinghaoYes02, xinghaoYes03, xinghaoYes04;
	private ImageView qingmiKuang01, qingmiKuang02, qingmiKuang03, qingmiKuang04;
	private ImageView qingmi01, qingmi02, qingmi03, qingmi04;
	private LinearLayout ll_qinmi;
	private TextView xiangQingShouWan;
	private TextView numBuyTextView;
	private ImageView imageView_xiangqing;
	private ImageView imageView2_xiangqing;
	// Quantity of the main product, starting at 1; the plus and minus buttons change it and
	// initAddCar sends it as the first entry of shuliangs.
	private int count = 1;
	// Status text from preferences: "A" shows the purchase controls, "0.0" shows the sold-out
	// text, and any other value is shown as the text itself with the controls hidden.
	private String zutai;
	// Entry mode from preferences; 0, 1, 3 and 4 each take shangpinid and dianpuid from a
	// different source, and 3 also changes the back arrow and the add-to-cart path.
	private static int spxq;
	// Back behaviour from preferences: 1 returns to MainActivity with CLEAR_TOP, 2 only finishes
	// this page.
	private static int lefts;
	private TextView shangpin_xianjia_tView;
	private ImageView shopping_img_car;
	private ImageView gouwuchekongkong;
	private TextView shop_price_tV;
	private BadgeView buyNumView;
	private LinearLayout qert;
	private String mobile;
	private TextView text_title;
	private static String biaoqians;
	// Label image file name left after the fixed prefix is stripped from biaoqians; the value
	// "tehui.png" routes add-to-cart through findByCarShop and disables the quantity buttons.
	private static String ccsd;
	private ImageView rightImg;
	private ImageView leftImg;
	// Gate against repeated add-to-cart taps: cleared by setProcessFlag when an add starts and set
	// back to true by TimeThread one second later, so taps in between do nothing.
	public static boolean processFlag = true;
	private int shangpinid = 0;
	// Chosen colour and model, both "0" until the user taps one; that value is what initAddCar
	// sends for the main product when nothing was picked.
	private String car_yanse = "0";
	private String car_xinghao = "0";
	private String car_qinmi1, car_qinmi2, car_qinmi3, car_qinmi4;

	private Toast mToasts;

	// Product arrays filled by initData's callback before it posts to mHandler, and read later by
	// the handler and by the colour, model and companion click cases.
	String[] kexuanyanse = null;
	String[] xinghao = null;
	String[] shangpinjianjie = null;
	String[] guanlianpic = null;
	String[] guanxishangpin = null;
	String[] kexuanyansepic = null;
	private ImageView shangpin_iv;
	private TextView shangpin_name;
	private TextView shangpin_xianjia;
	private ImageView shop_carImageView;
	private ImageView shoucang_img;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editors;
	// Sent as shoucang.shoucangtype when the favourite icon is tapped.
	private int TYPE = 1;
	private static RelativeLayout xiangQingJianjieIcon;
	private ImageView imageView;
	private TextView xiangqing_cha;
	// Current price parsed in mHandler; passed on to findByCarShop and setAnim on each add-to-cart
	// tap.
	private double ss;
	// Quantity cap checked after each plus tap; when count reaches exactly this value the plus
	// button is disabled.
	private int zhuangtaiInts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the Baidu map SDK before anything from it is created; shujuChushiHuas calls
		// GeoCoder.newInstance right after.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.xiangqing_test);
		shujuChushiHuas();
	}

	// Reads the session, then picks where shangpinid and dianpuid come from according to spxq;
	// every branch puts the main product id first in pinjie_shangpin and runs the same five calls
	// in the same order. An spxq outside 0, 1, 3 and 4 leaves the page with no views bound and no
	// requests sent.
	private void shujuChushiHuas() {
		mSearch = GeoCoder.newInstance();
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Falls back to MainActivity.androidId when no phone number is stored; initView hides the
		// favourite icon when this id is longer than 14 characters.
		userid = preferences.getString("user.tel", MainActivity.androidId);
		shequid = preferences.getString("shequid", "");
		mobile = preferences.getString("mobile", "");
		spxq = preferences.getInt("spxq", 0);
		lefts = preferences.getInt("lefts", 0);
		httpUtils = new HttpUtils();
		requestParams = new RequestParams();

		// Gives a quarter of... no, an eighth of the heap limit to BitmapUtils as its memory
		// cache; for example a 256 MB limit (268435456 bytes) yields 33554432 bytes. The cast from
		// long is exact for heaps below 2 GB.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();// 获取系统分配给应用程序的最大内存
		int maxSize = maxMemory / 8;
		bitmapUtils = new BitmapUtils(this, ShangPingXiangQiActivity.getImageDir(), maxSize);
		// Mode 0 reads the product id, status and label from preferences and only dianpuid from
		// the Intent extras as an int.
		if (spxq == 0) {
			zutai = preferences.getString("zutai", "");
			shangpinid = preferences.getInt("shangpinid", 0);
			biaoqians = preferences.getString("biaoqian", "");
			// Strips the fixed URL prefix so only the file name remains, for comparison with
			// "tehui.png".
			ccsd = biaoqians.replace("http://www.store.example/MshcWeb/images/shangpin/biaoqian/", "");
			Intent intent = getIntent();
			dianpuid = intent.getExtras().getInt("dianpuid");
			// The main product always sits at index 0; companion ids chosen in onClick are
			// appended after it.
			pinjie_shangpin.add("" + shangpinid);
			initShopcar();
			initView();
			initData(shangpinid);
			initHandler();
			panduangouwuche();
			Log.e("Hao", "首页spxq=" + spxq);
		} else if (spxq == 1) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			zutai = preferences.getString("zutai", "");
			shangpinid = (int) bundle.getLong("shangpinid");
			dianpuid = bundle.getInt("dianpuid");
			biaoqians = bundle.getString("biaoqian");
			ccsd = biaoqians.replace("http://www.store.example/MshcWeb/images/shangpin/biaoqian/", "");
			pinjie_shangpin.add("" + shangpinid);
			initShopcar();
			initView();
			initData(shangpinid);
			initHandler();
			panduangouwuche();
			Log.e("Hao", "店铺spxq=" + spxq);
		} else if (spxq == 3) {
			zutai = preferences.getString("zutai", "");
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			shangpinid = (int) bundle.getLong("shangpinid");
			dianpuid = bundle.getInt("dianpuid");
			pinjie_shangpin.add("" + shangpinid);
			initShopcar();
			initView();
			initData(shangpinid);
			initHandler();
			panduangouwuche();
			Log.e("Hao", "默认spxq=" + spxq);
		} else if (spxq == 4) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			zutai = preferences.getString("zutai", "");
			shangpinid = (int) bundle.getLong("shangpinid");
			String diapid = bundle.getString("dianpuid");
			dianpuid = Integer.parseInt(diapid);
			biaoqians = bundle.getString("biaoqian");
			ccsd = biaoqians.replace("http://www.store.example/MshcWeb/images/shangpin/biaoqian/", "");
			pinjie_shangpin.add("" + shangpinid);
			initShopcar();
			initView();
			initData(shangpinid);
			initHandler();
			panduangouwuche();
			Log.e("Hao", "店铺spxq=" + spxq);
		}
	}

	// Creates the image cache directory when absent and always returns the path constant, whether
	// or not mkdirs succeeded.
	public static String getImageDir() {
		File path = new File(LuJingFile.IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		return LuJingFile.IMAGE_PATH;
	}

	// Asks the server for the cart state of this user and community and sets up the cart bar from
	// the "massage" code: 1 empties the bar and makes the checkout button unclickable, 2 and 4
	// show the cart icon and reload totals through initShopcar, and 3 clears badge, price and
	// discount text but keeps checkout clickable. Any other code leaves the bar unchanged.
	private void panduangouwuche() {
		// Empties xUtils' shared GET response cache so this request reaches the server instead of
		// returning an earlier cached body; every request in this class does the same.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.store.example/Mshc/findbyuseridsid.action?userid=" + userid
				+ "&shequid=" + shequid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Ning", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				System.out.println("购物车显示状态==" + info);
				try {
					JSONObject jsonObject = new JSONObject(info);
					int index = jsonObject.getInt("massage");
					switch (index) {
					case 1:
						buyNumView.hide();
						gouwuchekongkong.setVisibility(View.VISIBLE);
						shop_price_tV.setText("");
						shopping_img_car.setImageResource(R.drawable.gouwuchewu);
						xuanhaolaImageView.setClickable(false);
						xuanhaolaImageView.setImageResource(R.drawable.gouwuchewu_tv);
						xiangqing_cha.setText("");
						break;
					case 2:
						gouwuchekongkong.setVisibility(View.GONE);
						shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
						xuanhaolaImageView.setClickable(true);
						xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
						initShopcar();
						break;
					case 3:
						buyNumView.hide();
						gouwuchekongkong.setVisibility(View.GONE);
						shop_price_tV.setText("");
						shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
						xuanhaolaImageView.setClickable(true);
						xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
						xiangqing_cha.setText("");
						break;
					case 4:
						gouwuchekongkong.setVisibility(View.GONE);
						shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
						xuanhaolaImageView.setClickable(true);
						xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
						initShopcar();
						// Code 4 replaces the onClick registration of the checkout button, so
						// tapping it only shows the store-is-resting toast and getXuanHaole is not
						// reached from this page.
						xuanhaolaImageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								DianPuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Fetches the store's cart totals for this user, community and dianpuid and shows the item
	// badge, total price and discount line; an empty body or a missing key (JSONException) leaves
	// the views untouched, and a network failure is ignored.
	private void initShopcar() {
		System.out.println("userid========" + userid);
		System.out.println("dianpuid====" + dianpuid);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/dianpuprice.action?userid=" + userid + "&shequid=" + shequid
						+ "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String infoString = arg0.result;
						if ((infoString != null) && (infoString.length() > 0)) {
							try {
								JSONObject jsonObject = new JSONObject(infoString);
								Dianpuprice dianpuprice = new Dianpuprice();
								dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
								dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
								dianpuprice.setCha(jsonObject.getDouble("cha"));
								dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));

								// With a positive total, jianmoneys above cha shows the discount,
								// jianmoneys below cha shows the shortfall, and equal values leave
								// the text as it was; for example jianmoneys 5 and cha 3 gives
								// "优惠￥5.0", while jianmoneys 5 and cha 8 gives "还差￥8.0".
								if (dianpuprice.getTotalPrice() > 0
										&& (dianpuprice.getJianmoneys() - dianpuprice.getCha() > 0)) {
									xiangqing_cha.setText("优惠￥" + dianpuprice.getJianmoneys());
								} else if (dianpuprice.getTotalPrice() > 0
										&& (dianpuprice.getJianmoneys() - dianpuprice.getCha() < 0)) {
									xiangqing_cha.setText("还差￥" + dianpuprice.getCha());
								}
								// The badge and price appear only when the cart holds at least one
								// item; zero leaves the bar to panduangouwuche's handling.
								if (dianpuprice.getShuliangs() > 0) {
									buyNumView.show();
									xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
									gouwuchekongkong.setVisibility(View.GONE);
									shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
									shop_price_tV.setText("￥" + dianpuprice.getTotalPrice());
									buyNumView.setText("" + dianpuprice.getShuliangs());
									buyNumView.setBadgePosition(2);
									xuanhaolaImageView.setClickable(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	// Loads the product by id, parses its "shpxiangping" object with fastjson into ShangpinXq,
	// copies the option arrays into fields and hands the bean to mHandler, which renders it on the
	// main thread.
	private void initData(int shangpinid) {
		final String urlString = "http://www.store.example/Mshc/shangpinall.action?id=" + shangpinid;
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, urlString, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String url = arg0.result;
				Log.d("Hao", "url=" + url);
				com.alibaba.fastjson.JSONObject jsonO = JSON.parseObject(url);
				com.alibaba.fastjson.JSONObject shangpins = jsonO.getJSONObject("shpxiangping");
				// The message's what stays 0; mHandler does not look at it and only reads obj.
				Message msg = Message.obtain();
				ShangpinXq shangpin = JSON.parseObject(shangpins.toString(), ShangpinXq.class);
				kexuanyanse = shangpin.getKexuanyanse();
				Log.d("TAG", "颜色" + kexuanyanse[0]);
				xinghao = shangpin.getXinghao();
				xinghao = shangpin.getXinghao();
				shangpinjianjie = shangpin.getShangpinjianjie();
				guanlianpic = shangpin.getGuanlianpic();
				// guanxishangpin is replaced only when the server sends at least one entry,
				// otherwise it keeps its previous value, which is null on the first load.
				if (shangpin.getGuanxishangpin().length > 0) {
					guanxishangpin = shangpin.getGuanxishangpin();
					Log.d("TAG", "guanxishangpin" + guanxishangpin[0]);
				}
				kexuanyansepic = shangpin.getKexuanyansepic();
				msg.obj = shangpin;
				mHandler.sendMessage(msg);
			}
		});
	}

	// Static handler assigned in initHandler; every message it receives must carry a ShangpinXq in
	// obj.
	private static Handler mHandler;

	private void initHandler() {
		// Renders a loaded product: main image, prices and name, then four sections (models,
		// companion products, intro images, colour swatches), each hidden when its array's first
		// entry is the string "0".
		mHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ShangpinXq shang = (ShangpinXq) msg.obj;
				Log.d("Hao", ">>>>>>>>>>>>>商品详情=" + shang.getCanpinpic());
				// Clears BitmapUtils' memory and disk caches before each display, so every image
				// is downloaded again.
				bitmapUtils.clearCache();
				bitmapUtils.display(shangpin_iv, shang.getCanpinpic());
				shangpin_xianjia.setText("现价：" + shang.getXianjia());
				// The original price line is only filled when the value is not the string "0.0";
				// otherwise the layout's own text stays.
				if (!("0.0").equals(shang.getYuanjia())) {
					tv_shangpinyuanjia.setText("原价：" + shang.getYuanjia());
				}
				ss = Double.valueOf(shang.getXianjia());
				shangpin_name.setText(shang.getShangpinname());

				// 型号
				if (("0").equals(xinghao[0])) {
					ll_head_xinghao.setVisibility(View.GONE);
					findViewById(R.id.view_xinghao).setVisibility(View.GONE);
				} else {
					ll_head_xinghao.setVisibility(View.VISIBLE);
					findViewById(R.id.view_xinghao).setVisibility(View.VISIBLE);
					// Model labels are only written when there are at least two models; each entry
					// i fills child i of ll_xinghao, whose child 2 is the label and child 0 the
					// image. The layout must have at least as many children as entries, since
					// getChildAt returns null past the end.
					if (xinghao != null && xinghao.length > 1) {
						for (int i = 0; i < xinghao.length; i++) {
							RelativeLayout relativeLayout = (RelativeLayout) ll_xinghao.getChildAt(i);

							TextView textView = (TextView) relativeLayout.getChildAt(2);
							textView.setText("" + xinghao[i]);
							System.out.println("xinghao="+xinghao[i]);
							ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
							imageView.setVisibility(View.VISIBLE);
						}
					}
				}

				if (("0").equals(guanlianpic[0])) {
					LinearLayout findViewById2 = (LinearLayout) findViewById(R.id.ll_head_qinmi);
					findViewById2.setVisibility(View.GONE);
					ll_qinmi.setVisibility(View.GONE);
					findViewById(R.id.view_qinmi).setVisibility(View.GONE);
				} else {
					LinearLayout findViewById2 = (LinearLayout) findViewById(R.id.ll_head_qinmi);
					findViewById2.setVisibility(View.VISIBLE);
					ll_qinmi.setVisibility(View.VISIBLE);
					findViewById(R.id.view_qinmi).setVisibility(View.VISIBLE);
					// 亲密商品
					for (int i = 0; i < guanlianpic.length; i++) {
						RelativeLayout relativeLayout3 = (RelativeLayout) ll_qinmi.getChildAt(i);
						ImageView img = (ImageView) relativeLayout3.getChildAt(0);
						bitmapUtils.clearCache();
						bitmapUtils.display(img, guanlianpic[i]);

					}
				}

				if (shangpinjianjie != null && shangpinjianjie.length > 0) {
					// 商品简介
					ll_shangpinjianjie.setVisibility(View.VISIBLE);
					// Here the children of ll_shangpinjianjie are ImageViews themselves, one per
					// intro image URL.
					for (int i = 0; i < shangpinjianjie.length; i++) {

						ImageView img2 = (ImageView) ll_shangpinjianjie.getChildAt(i);
						bitmapUtils.clearCache();
						bitmapUtils.display(img2, shangpinjianjie[i]);
						Log.d("Hao", ">>>>>>>>商品图片=" + shangpinjianjie[i]);
					}
				} else {
					ll_shangpinjianjie.setVisibility(View.GONE);
				}

				// 可选颜色
				if (("0").equals(kexuanyanse[0])) {
					ll_head_kexuanyanse.setVisibility(View.GONE);
					findViewById(R.id.view_kexuan_yanse).setVisibility(View.GONE);

				} else {
					ll_head_kexuanyanse.setVisibility(View.VISIBLE);
					findViewById(R.id.view_kexuan_yanse).setVisibility(View.VISIBLE);
					if (kexuanyansepic != null && kexuanyansepic.length > 0) {
						// Colour swatches load through a callback: a failed load shows a
						// placeholder and a successful one is replaced by a rounded copy from
						// DownloadCricleImage.toRoundBitmapUrl.
						for (int i = 0; i < kexuanyansepic.length; i++) {
							RelativeLayout relativeLayout = (RelativeLayout) ll_kexuanyanse.getChildAt(i);
							final ImageView img = (ImageView) relativeLayout.getChildAt(0);
							bitmapUtils.display(img, kexuanyansepic[i], new BitmapLoadCallBack<ImageView>() {

								@Override
								public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
									img.setImageResource(R.drawable.yonghutouxiang);
								}

								@Override
								public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2,
										BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
									img.setImageBitmap(DownloadCricleImage
											.toRoundBitmapUrl(getApplicationContext(), arg2));
								}
							});
						}
					}
				}
			};
		};
	}

	// Only handles AIRPLAY_MESSAGE_HIDE_TOAST, by cancelling the shared toast; other message codes
	// are ignored.
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AIRPLAY_MESSAGE_HIDE_TOAST:
				cancelToast();
				break;
			}
		}
	};

	// Binds every view and wires listeners; which back, favourite and add-to-cart behaviour is
	// installed depends on userid length, lefts, spxq, ccsd and zutai as read in shujuChushiHuas,
	// so it must run after those are set.
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void initView() {
		//状态和联动
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();

		shoucang_img = (ImageView) findViewById(R.id.shoucang_icon);
		SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		String userids = sharedPreferences.getString("user.tel", MainActivity.androidId);
		// The favourite icon is shown only for ids of at most 14 characters; its click POSTs the
		// product, store, community and user to the favourite action.
		if (userids.length() > 14) {
			shoucang_img.setVisibility(View.GONE);
		} else {
			shoucang_img.setVisibility(View.VISIBLE);
			shoucang_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A fresh RequestParams per click so query parameters from earlier taps do not
					// pile up.
					requestParams = new RequestParams();
					requestParams.addQueryStringParameter("shoucang.userid", userid);
					requestParams.addQueryStringParameter("shoucang.shoucangtype", TYPE + "");
					requestParams.addQueryStringParameter("shoucang.shopid", shangpinid + "");
					requestParams.addQueryStringParameter("shoucang.shequid", shequid + "");
					requestParams.addQueryStringParameter("shoucang.dianpuid", dianpuid + "");

					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.POST, "http://www.store.example/Mshc/shoucang.action", requestParams,
							new RequestCallBack<String>() {
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(info);
										int index = jsonObject.getInt("message");
										// Only message 2 produces feedback: a centred toast with a
										// check mark inserted as the first child of the toast's
										// default LinearLayout view. The duration 500 is neither
										// LENGTH constant, and any value other than
										// Toast.LENGTH_LONG shows for the short duration.
										switch (index) {
										case 2:
											if (!isFinishing()) { // 所在的Activity没有被finish
												Toast toast = Toast.makeText(ShangPingXiangQiActivity.this, "商品收藏成功", 500);
												LinearLayout layout = (LinearLayout) toast.getView();
												ImageView image = new ImageView(ShangPingXiangQiActivity.this);
												image.setImageResource(R.drawable.check_mark);
												layout.addView(image, 0);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
											}
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			});
		}

		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv_xingqing);

		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.XiangQing_shangping_title));
		text_title.setTextSize(20);

		xiangqing_cha = (TextView) findViewById(R.id.xiangqing_cha);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.homes_icon);

		// The lefts and spxq checks each register a listener on the same arrow; a later
		// registration replaces an earlier one, so in mode 3 the plain finish wins.
		if (lefts == 1) {
			leftImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent souye = new Intent(ShangPingXiangQiActivity.this, MainActivity.class);
					souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					souye.putExtra("flag", false);
					souye.putExtra("ko", 0);
					startActivity(souye);
					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			});
		}

		if (lefts == 2) {
			leftImg.setOnClickListener(new OnClickListener() {
				@TargetApi(Build.VERSION_CODES.ECLAIR)
				@Override
				public void onClick(View v) {

					Log.e("Hao", "===2=======");
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

		if (spxq == 3) {
			leftImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

		// The home icon goes through onClick, which clears the stack down to MainActivity.
		rightImg.setOnClickListener(this);
		yuanjias = (TextView) findViewById(R.id.yuanjias);
		// Strike-through styling for the original price.
		yuanjias.getPaint().setAntiAlias(true); // 设置画笔的抗锯齿效果
		yuanjias.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		ll_head_kexuanyanse = (LinearLayout) findViewById(R.id.ll_head_kexuanyanse);
		img_yanse01 = (ImageView) findViewById(R.id.img_yanse01_xts);
		img_yanse02 = (ImageView) findViewById(R.id.img_yanse02);
		img_yanse03 = (ImageView) findViewById(R.id.img_yanse03);
		img_yanse04 = (ImageView) findViewById(R.id.img_yanse04);
		img_kuang01 = (ImageView) findViewById(R.id.img_kuang01);
		img_kuang02 = (ImageView) findViewById(R.id.img_kuang02);
		img_kuang03 = (ImageView) findViewById(R.id.img_kuang03);
		img_kuang04 = (ImageView) findViewById(R.id.img_kuang04);

		img_yanse01.setOnClickListener(this);
		img_yanse02.setOnClickListener(this);
		img_yanse03.setOnClickListener(this);
		img_yanse04.setOnClickListener(this);

		ll_head_xinghao = (LinearLayout) findViewById(R.id.ll_head_xinghao);
		ll_xinghao = (LinearLayout) findViewById(R.id.ll_xinghao);
		xinghao1 = (ImageView) findViewById(R.id.xinghao1);
		xinghao2 = (ImageView) findViewById(R.id.xinghao2);
		xinghao3 = (ImageView) findViewById(R.id.xinghao3);
		xinghao4 = (ImageView) findViewById(R.id.xinghao4);
		xinghaoYes01 = (ImageView) findViewById(R.id.xinghaoYes01);
		xinghaoYes02 = (ImageView) findViewById(R.id.xinghaoYes02);
		xinghaoYes03 = (ImageView) findViewById(R.id.xinghaoYes03);
		xinghaoYes04 = (ImageView) findViewById(R.id.xinghaoYes04);

		// 属性
		xinghao1.setOnClickListener(this);
		xinghao2.setOnClickListener(this);
		xinghao3.setOnClickListener(this);
		xinghao4.setOnClickListener(this);

		qingmi01 = (ImageView) findViewById(R.id.qingmi01);
		qingmi02 = (ImageView) findViewById(R.id.qingmi02);
		qingmi03 = (ImageView) findViewById(R.id.qingmi03);
		qingmi04 = (ImageView) findViewById(R.id.qingmi04);

		qingmiKuang01 = (ImageView) findViewById(R.id.qingmiKuang01);
		qingmiKuang02 = (ImageView) findViewById(R.id.qingmiKuang02);
		qingmiKuang03 = (ImageView) findViewById(R.id.qingmiKuang03);
		qingmiKuang04 = (ImageView) findViewById(R.id.qingmiKuang04);

		qingmi01.setOnClickListener(this);
		qingmi02.setOnClickListener(this);
		qingmi03.setOnClickListener(this);
		qingmi04.setOnClickListener(this);

		numBuyTextView = (TextView) findViewById(R.id.imageView1_text_numBuy_xiangqing);
		imageView_xiangqing = (ImageView) findViewById(R.id.imageView1_xiangqing);
		imageView_xiangqing.setOnClickListener(this);
		imageView2_xiangqing = (ImageView) findViewById(R.id.imageView2_xiangqing);
		imageView2_xiangqing.setOnClickListener(this);
		shop_carImageView = (ImageView) findViewById(R.id.shop_onclick_img_xiangqing);
		shop_price_tV = (TextView) findViewById(R.id.shop_price_tv);
		shangpin_xianjia_tView = (TextView) findViewById(R.id.shangpin_xianjia_tv);

		shopping_img_car = (ImageView) findViewById(R.id.shopping_img_cart);
		shopping_img_car.setOnClickListener(this);

		// Badge drawn over the cart icon; shown, hidden and relabelled by the cart-total
		// responses.
		buyNumView = new BadgeView(this, shopping_img_car);
		shop_carImageView.setOnClickListener(this);

		xuanhaolaImageView = (ImageView) findViewById(R.id.xuanhaola);
		xuanhaolaImageView.setOnClickListener(this);

		shangpin_iv = (ImageView) findViewById(R.id.shangping_ivtupian_sqs);
		shangpin_name = (TextView) findViewById(R.id.shangpin_name_xp);
		shangpin_xianjia = (TextView) findViewById(R.id.shangpin_xianjia_tv);
		tv_shangpinyuanjia = (TextView) findViewById(R.id.yuanjias);
		xiangQingJianjieIcon = (RelativeLayout) findViewById(R.id.xiangqing_jianjie_icon);

		ll_qinmi = (LinearLayout) findViewById(R.id.ll_qinmi);
		ll_shangpinjianjie = (LinearLayout) findViewById(R.id.shangpinjianjie_ll);
		ll_kexuanyanse = (LinearLayout) findViewById(R.id.ll_kexuanyanse);
		xiangQingShouWan = (TextView) findViewById(R.id.xiangqingshouwan);
		qert = (LinearLayout) findViewById(R.id.qert);

		View viewsd = findViewById(R.id.viewsd);
		RelativeLayout xingxings = (RelativeLayout) findViewById(R.id.xingxings);

		// Replaces the "this" listener set just above. For any spxq other than 3 this listener is
		// replaced again near the end of initView, so in practice it runs only in mode 3.
		shop_carImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spxq == 3) {
					// One accepted tap: close the gate, send the cart request, fly a marker from
					// the tapped button's window position to the cart icon, and reopen the gate
					// after one second with TimeThread.
					if (processFlag) {
						setProcessFlag();
						initAddCar(v);// 加入购物车
						int[] start_location = new int[2];
						v.getLocationInWindow(start_location);
						imageView = new ImageView(ShangPingXiangQiActivity.this);
						imageView.setImageResource(R.drawable.sign);
						setAnim(ss, imageView, start_location);
						new TimeThread().start();
					}
				} else if (ccsd.equals("tehui.png")) {
					findByCarShop(ss, v);
				} else {
					if (processFlag) {
						setProcessFlag();
						initAddCar(v);// 加入购物车
						int[] start_location = new int[2];
						v.getLocationInWindow(start_location);
						imageView = new ImageView(ShangPingXiangQiActivity.this);
						imageView.setImageResource(R.drawable.sign);
						setAnim(ss, imageView, start_location);
						new TimeThread().start();
					}
				}
			}
		});
		// For special-offer products ("tehui.png") the plus and minus buttons become unclickable,
		// so count stays at 1 for them.
		if (spxq == 3) {
			xiangQingJianjieIcon.setBackgroundResource(R.drawable.jia_jie_icon);
		} else {
			// 判断超市特惠加载界面
			if (ccsd.equals("tehui.png")) {
				xiangQingJianjieIcon.setBackgroundResource(R.drawable.jia_jie_iconnns);
				imageView2_xiangqing.setClickable(false);
				imageView_xiangqing.setClickable(false);
			} else {
				xiangQingJianjieIcon.setBackgroundResource(R.drawable.jia_jie_icon);
			}

			// 日抢时间
			int b = zutai.compareTo("A");
			if (b == 0) {
				xiangQingShouWan.setVisibility(View.GONE);
				qert.setVisibility(View.VISIBLE);
				viewsd.setVisibility(View.VISIBLE);
			} else {
				if (zutai.equals("0.0")) {
					xiangQingShouWan.setText("已售完");
					xiangQingShouWan.setVisibility(View.VISIBLE);
					qert.setVisibility(View.GONE);
					viewsd.setVisibility(View.GONE);
					xingxings.setVisibility(View.GONE);
				} else {
					xiangQingShouWan.setText(zutai);
					xiangQingShouWan.setVisibility(View.VISIBLE);
					qert.setVisibility(View.GONE);
					viewsd.setVisibility(View.GONE);
					xingxings.setVisibility(View.GONE);
				}
			}

			// 抢时间
			try {
				if (b == 0) {
					xiangQingShouWan.setVisibility(View.GONE);
					qert.setVisibility(View.VISIBLE);
					viewsd.setVisibility(View.VISIBLE);
				} else if (zutai.equals("0.0")) {
					xiangQingShouWan.setText("已售完");
					xiangQingShouWan.setVisibility(View.VISIBLE);
					qert.setVisibility(View.GONE);
					viewsd.setVisibility(View.GONE);
					xingxings.setVisibility(View.GONE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Final add-to-cart listener for modes other than 3: special-offer products first ask
			// the server through findByCarShop, others go through the processFlag gate directly.
			shop_carImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ccsd.equals("tehui.png")) {
						findByCarShop(ss, v);
					} else if (processFlag) {
						setProcessFlag();
						initAddCar(v);// 加入购物车
						int[] start_location = new int[2];
						v.getLocationInWindow(start_location);
						imageView = new ImageView(ShangPingXiangQiActivity.this);
						imageView.setImageResource(R.drawable.sign);
						setAnim(ss, imageView, start_location);
						new TimeThread().start();
					}
				}
			});
		}
	}

	// Checks whether this product is already in the user's cart: codes 1 and 2 add it and play the
	// fly-in animation, code 3 shows a no-duplicates toast, and other codes or a parse error do
	// nothing.
	public void findByCarShop(final double ss, final View v) {
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/findbycarshop.action?userid=" + userid + "&shangpinid=" + shangpinid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("Hao", "判断商品在购物车的存在情况网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String infoString = arg0.result;
						Log.d("Hao", "infoString=" + infoString);
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							int index = jsonObject.getInt("massage");
							Log.d("Hao", "---->>>===index=" + index);
							switch (index) {
							case 1:// 购物车为空
								Log.d("Hao", "购物车为空");
								initAddCar(v);// 加入购物车
								int[] start_location = new int[2];
								v.getLocationInWindow(start_location);
								imageView = new ImageView(ShangPingXiangQiActivity.this);
								imageView.setImageResource(R.drawable.sign);
								setAnim(ss, imageView, start_location);
								new TimeThread().start();
								break;
							case 2:// 可以添加
								Log.d("Hao", "可添加");
								initAddCar(v);// 加入购物车
								int[] start_locations = new int[2];
								v.getLocationInWindow(start_locations);
								imageView = new ImageView(ShangPingXiangQiActivity.this);
								imageView.setImageResource(R.drawable.sign);
								setAnim(ss, imageView, start_locations);
								new TimeThread().start();
								break;
							case 3:// 存在

								Log.d("Hao", "商品已存在");
								Toast.makeText(ShangPingXiangQiActivity.this, "商品已存在，不可重复添加", Toast.LENGTH_LONG).show();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onClick(View v) {
		// Dispatches by view id for the title icons, cart icon, colour and model options, quantity
		// buttons, companion products and the checkout button.
		switch (v.getId()) {
		// This case needs the "dianpuid" preference to hold a decimal integer, since
		// Integer.valueOf throws NumberFormatException otherwise.
		case R.id.titlebar_iv_left:
			SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

			Intent intent = new Intent(ShangPingXiangQiActivity.this, DianPuShouYeActivity.class);
			intent.putExtra("id", Integer.valueOf(sharedPreferences.getString("dianpuid", "")));
			intent.putExtra("titleName", sharedPreferences.getString("titleName", ""));
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.titlebar_iv_right:
			Intent souye = new Intent(ShangPingXiangQiActivity.this, MainActivity.class);
			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			souye.putExtra("flag", false);
			souye.putExtra("ko", 0);
			startActivity(souye);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		case R.id.shopping_img_cart:
			isshangpin();
			break;
		// Selecting a colour shows its frame, hides the other three, stores its name in car_yanse
		// and swaps the main picture to that colour's image.
		case R.id.img_yanse01_xts:
			img_kuang01.setVisibility(View.VISIBLE);
			img_kuang02.setVisibility(View.GONE);
			img_kuang03.setVisibility(View.GONE);
			img_kuang04.setVisibility(View.GONE);
			car_yanse = kexuanyanse[0];
			bitmapUtils.display(shangpin_iv, kexuanyansepic[0]);
			Log.i("Ning", "绿色" + car_yanse);
			break;
		case R.id.img_yanse02:
			// Each later colour checks the index against the array length first; for example with
			// two colours, tapping the third checks 2 <= 1, which fails, so all frames hide and
			// car_yanse keeps its previous value.
			if (1 <= (kexuanyanse.length - 1)) {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.VISIBLE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);
				car_yanse = kexuanyanse[1];
				bitmapUtils.display(shangpin_iv, kexuanyansepic[1]);
				Log.i("Ning", "红色" + car_yanse);
			} else {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);
				Log.i("Ning", "判断索引超出范围");
			}
			break;

		case R.id.img_yanse03:

			if (2 <= (kexuanyanse.length - 1)) {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.VISIBLE);
				img_kuang04.setVisibility(View.GONE);
				car_yanse = kexuanyanse[2];
				bitmapUtils.display(shangpin_iv, kexuanyansepic[2]);
				Log.i("Ning", "蓝色=" + car_yanse);
			} else {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);
				Log.i("Ning", "判断索引超出范围");
			}
			break;

		case R.id.img_yanse04:
			if (3 <= (kexuanyanse.length - 1)) {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.VISIBLE);
				car_yanse = kexuanyanse[3];
				bitmapUtils.display(shangpin_iv, kexuanyansepic[3]);
				Log.i("Ning", "蓝色2=" + car_yanse);
			} else {
				img_kuang01.setVisibility(View.GONE);
				img_kuang02.setVisibility(View.GONE);
				img_kuang03.setVisibility(View.GONE);
				img_kuang04.setVisibility(View.GONE);
				Log.i("Ning", "判断索引超出范围");
			}

			break;

		// Model taps tick one marker, hide the others and store xinghao[i] in car_xinghao; these
		// cases do not check the array length.
		case R.id.xinghao1:
			xinghaoYes01.setVisibility(View.VISIBLE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[0];
			Log.d("TAG", "L");
			break;
		case R.id.xinghao2:
			xinghaoYes01.setVisibility(View.GONE);
			xinghaoYes02.setVisibility(View.VISIBLE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[1];
			Log.d("TAG", "XL");
			break;
		case R.id.xinghao3:
			xinghaoYes03.setVisibility(View.VISIBLE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes01.setVisibility(View.GONE);
			xinghaoYes04.setVisibility(View.GONE);
			car_xinghao = xinghao[2];
			Log.d("TAG", "XXL");
			break;
		case R.id.xinghao4:
			xinghaoYes04.setVisibility(View.VISIBLE);
			xinghaoYes03.setVisibility(View.GONE);
			xinghaoYes02.setVisibility(View.GONE);
			xinghaoYes01.setVisibility(View.GONE);
			car_xinghao = xinghao[3];
			break;

		// Plus re-enables minus, then raises count; if the new count equals zhuangtaiInts, the
		// button disables itself and a limit toast shows. Example: a cap of 3 and count 2 gives
		// count 3 and a disabled plus.
		case R.id.imageView1_xiangqing:
			imageView2_xiangqing.setEnabled(true);
			count++;
			if (zhuangtaiInts == (count)) {
				Log.e("Hao", "不能在加入了");
				numBuyTextView.setText("" + count);
				v.setEnabled(false);
				Toast.makeText(this, "当前数量已达到活动上限", Toast.LENGTH_LONG).show();
			} else {
				numBuyTextView.setText("" + count);
				v.setClickable(true);
				Log.e("Hao", "可以加入");
			}
			break;
		// Minus at count 1 or below only disables itself and re-enables plus; above that it lowers
		// count by one.
		case R.id.imageView2_xiangqing:
			if (count <= 1) {
				imageView2_xiangqing.setEnabled(false);
				imageView_xiangqing.setEnabled(true);
			} else {
				imageView2_xiangqing.setEnabled(true);
				count--;
				numBuyTextView.setText("" + count);
			}
			break;

		// Toggles a companion product by comparing the tapped image's visibility with its frame's:
		// both VISIBLE means selected, so the frame hides and the id leaves pinjie_shangpin; a
		// GONE frame means unselected, so it shows and the id is appended.
		case R.id.qingmi01:
			int vs = qingmiKuang01.getVisibility();
			if (v.getVisibility() == vs) {
				qingmiKuang01.setVisibility(View.GONE);
				// List.remove(Object) drops only the first equal entry, and the main product sits
				// at index 0, so a companion with the same id as the main product would remove the
				// main entry.
				pinjie_shangpin.remove(guanxishangpin[0]);
			} else {
				qingmiKuang01.setVisibility(View.VISIBLE);
				car_qinmi1 = guanxishangpin[0];
				pinjie_shangpin.add(guanxishangpin[0]);
				Log.d("TAG", "详情==qinmi1=" + shangpinurlString);
			}
			Log.d("TAG", "亲密1");
			break;
		case R.id.qingmi02:
			int vs2 = qingmiKuang02.getVisibility();
			if (v.getVisibility() == vs2) {
				qingmiKuang02.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[1]);
			} else {
				qingmiKuang02.setVisibility(View.VISIBLE);
				car_qinmi2 = guanxishangpin[1];
				pinjie_shangpin.add(guanxishangpin[1]);
				Log.d("TAG", "详情==qinmi2=" + shangpinurlString);
			}
			Log.d("TAG", "亲密2");
			break;
		case R.id.qingmi03:
			int vs3 = qingmiKuang03.getVisibility();
			if (v.getVisibility() == vs3) {
				qingmiKuang03.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[2]);
			} else {
				qingmiKuang03.setVisibility(View.VISIBLE);
				pinjie_shangpin.add(guanxishangpin[2]);
				Log.d("TAG", "详情==qinmi=3" + shangpinurlString);
			}
			Log.d("TAG", "亲密3");
			break;
		case R.id.qingmi04:
			int vs4 = qingmiKuang04.getVisibility();
			if (v.getVisibility() == vs4) {
				qingmiKuang04.setVisibility(View.GONE);
				pinjie_shangpin.remove(guanxishangpin[3]);
			} else {
				qingmiKuang04.setVisibility(View.VISIBLE);
				pinjie_shangpin.add(guanxishangpin[3]);
				Log.d("TAG", "详情==qinmi=4" + shangpinurlString);
			}
			Log.d("TAG", "亲密4");
			break;
		case R.id.xuanhaola:
			getXuanHaole();
			break;
		}
	}

	// Checkout button: reloads the cart state and only continues to initYouhuXinxi on code 2;
	// codes 1 and 3 show toasts and code 4 does nothing.
	private void getXuanHaole() {
		HttpUtils.sHttpCache.clear();
		Log.d("TAg", "http://www.store.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid=" + shequid);
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid=" + shequid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							int index = jsonObject.getInt("massage");
							switch (index) {
							case 1:
								Toast.makeText(getApplicationContext(), "购物车还是空的，先加件商品再试试", 100).show();
								break;
							case 2:
								initYouhuXinxi();
								break;
							case 3:
								Toast.makeText(ShangPingXiangQiActivity.this, "添加商品试试", 300).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	// Fetches the default delivery address for this community and user; with none it opens the
	// new-address dialog, otherwise it stores the address and the qiehuan value in preferences and
	// opens the order confirmation screen with the community id.
	@SuppressLint("NewApi")
	private void initYouhuXinxi() {
		// Replaces the shared httpUtils field, so later requests from any method in this class use
		// this new instance.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/defaultAddress.action?address.shequid=" + shequid + "&address.tel=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Hao", "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObjects = new JSONObject(info);
							// org.json returns the text "null" for a JSON null value, which is
							// what this comparison detects.
							String string = jsonObjects.getString("address");
							if (string.equals("null")) {
								Log.i("Hao", "========无地址============" + info.toString());
								startXinaddress();
							} else {
								Log.i("Hao", "========有地址============" + info.toString());
								if ((info != null) && (info.length() > 0)) {
									YonghuXinxi yonghuXinxi = new Gson().fromJson(info, YonghuXinxi.class);
									Log.e("Hao", "用户信息传递===============" + yonghuXinxi.toString());
									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									// The address list is posted to mHandler4_Address, which
									// writes it to preferences on a later pass of the main thread
									// rather than before startActivity below.
									mHandler4_Address.sendMessage(message);

									// Only qiehuan 1 and 2 are stored; other values leave the
									// earlier preference in place.
									int qiehuan = yonghuXinxi.getQiehuan();
									switch (qiehuan) {
									case 1:
										preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
										editors = preferences.edit();
										editors.putInt("qiehuan", 1);
										editors.commit();
										break;
									case 2:
										preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
										editors = preferences.edit();
										editors.putInt("qiehuan", 2);
										editors.commit();
										break;
									}

									Intent intent_yue = new Intent();
									intent_yue.putExtra("shequid", shequid);
									intent_yue.setClass(ShangPingXiangQiActivity.this, XinDingdanQueRenActivity.class);
									startActivity(intent_yue);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								} else {
									try {

										JSONObject jsonObject = new JSONObject(info);
										Log.e("Hao", "====================" + jsonObject.toString());
										int index = jsonObject.getInt("message");
										switch (index) {
										case 1:
											Log.i("Hao", "----李明默认地址有空值null");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// Writes name, address and phone of each address entry to the same three preference keys, so
	// the last entry's values are the ones that remain; with two addresses the second one wins.
	private Handler mHandler4_Address = new Handler() {
		public void handleMessage(android.os.Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<AddressEntity> lists = yonghuXinxi.getAddress();
			for (int i = 0; i < lists.size(); i++) {
				AddressEntity addressEntity = lists.get(i);
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		};
	};
	// Dialog input shared between startXinaddress and getUpdateAddressDingDan, which re-saves the
	// address from these values without showing the dialog again.
	private String temp = null;
	private String shouhuoren_name;
	private String shouhuoren_add;
	private String shouhuoren_mobString;
	private String shouhuoren_city;
	private String shouHuorenXiangxi = null;

	@SuppressLint("NewApi")
	private void isshangpin() {
		HttpUtils.sHttpCache.clear();
		// The request uses ShengHuoChengActivityGroup's community id, while the Intent extras
		// below use this class's own shequid.
		httpUtils.send(HttpMethod.GET, "http://www.store.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid="
				+ ShengHuoChengActivityGroup.shequid, new RequestCallBack<String>() {
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Hao", "网络异常");
			}

			@TargetApi(Build.VERSION_CODES.ECLAIR)
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					int index = jsonObject.getInt("massage");
					// Codes 2, 3 and 4 all open MianShopActivity and close this page; only code 3
					// passes "0" instead of the community id, and code 1 just shows the empty-cart
					// toast.
					switch (index) {
					case 1:
						Toast.makeText(getApplicationContext(), "购物车还是空的，先加件商品再试试", 2000).show();
						break;
					case 2:
						Intent intent = new Intent(ShangPingXiangQiActivity.this, MianShopActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("gouwucheshequ", shequid);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 3:
						Intent intents2 = new Intent(ShangPingXiangQiActivity.this, MianShopActivity.class);
						intents2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intents2.putExtra("gouwucheshequ", "0");
						startActivity(intents2);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 4:
						Intent intent4 = new Intent(ShangPingXiangQiActivity.this, MianShopActivity.class);
						intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent4.putExtra("gouwucheshequ", shequid);
						startActivity(intent4);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 新地址
	private void startXinaddress() {
		// Shows the new-address dialog, prefilled with the saved mobile and the stored located
		// city; saving validates the fields, geocodes the address and posts it, then reacts to the
		// server's code.
		final LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(ShangPingXiangQiActivity.this)
				.inflate(R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(ShangPingXiangQiActivity.this, R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();

		final EditText ed_shouhuoren_name = (EditText) dd1.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add);
		final EditText ed_shouhuoren_mob = (EditText) dd1.findViewById(R.id.ed_shouhuoren_mob);
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);

		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);
		final RadioGroup radios1 = (RadioGroup) dd1.findViewById(R.id.radioGroup);
		final RadioButton manButton = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
		final RadioButton womenButton = (RadioButton) dd1.findViewById(R.id.radio_btn_02);

		ed_shouhuoren_city.setText(preferences.getString("dingweimorendizhi", ""));
		// Picking a gender rebuilds the display name as the typed name followed by the title in
		// parentheses; the save button rebuilds it again from the same rule.
		radios1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (manButton.getId() == arg1) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				} else if (womenButton.getId() == arg1) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				}
			}
		});

		btn_saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				// Name, city and mobile must be non-empty; a gender must also have been chosen at
				// some point, because shouHuorenXiangxi stays null until then and the check below
				// shows the invalid-info toast.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this, "收货人姓名不能为空", 500).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this, "收货地址不能为空", 500).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(ShangPingXiangQiActivity.this, "手机号不能为空", 500).show();
				} else {
					if (womenButton.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (manButton.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					if (TextUtils.isEmpty(shouHuorenXiangxi) || TextUtils.isEmpty(shouhuoren_mobString)
							|| !CheckUtil.isTel(shouhuoren_mobString)) {
						// 收货信息无效
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
					} else {
						Log.d("收货地址", "--" + shouhuoren_add);
						// The first up to three characters of the city field serve as the
						// geocoder's city and the whole city plus detail as its address; for
						// example "北京市朝阳区" gives the city "北京市".
						mSearch.geocode(new GeoCodeOption()
								.city(shouhuoren_city.substring(0, Math.min(3, shouhuoren_city.length())))
								.address(shouhuoren_city + shouhuoren_add));
						// Sets the listener on the shared mSearch, replacing whatever
						// getUpdateAddressDingDan or an earlier save registered.
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

							@Override
							public void onGetGeoCodeResult(GeoCodeResult result) {
								if (result == null || result.error != ERRORNO.NO_ERROR) {
									Toast.makeText(ShangPingXiangQiActivity.this, "抱歉,未能找到结果", 300).show();
								} else {
									// "%f" prints six decimal places; latitude is sent as
									// address.y and longitude as address.x.
									String s1 = String.format("%f", result.getLocation().latitude);
									String s2 = String.format("%f", result.getLocation().longitude);
									com.example.miaoshenghuocheng.https.RequestParams requestParams = new com.example.miaoshenghuocheng.https.RequestParams();
									requestParams.put("address.shequid", shequid + "");
									requestParams.put("address.tel", userid + "");
									requestParams.put("address.x", s2 + "");
									requestParams.put("address.y", s1 + "");
									requestParams.put("address.name", shouHuorenXiangxi);
									requestParams.put("address.haoma", shouhuoren_mobString);
									requestParams.put("address.address", shouhuoren_city);
									// An empty house number is sent as "0" and also stored back
									// into the field.
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									requestParams.put("address.menpai", "" + shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post("http://www.store.example/Mshc/saveAddress.action", requestParams,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(int arg0, String arg1) {
													try {
														JSONObject jsonObject = new JSONObject(arg1.toString());
														int index = jsonObject.getInt("message");
														// Save results: 1 is out of delivery range and
														// clears the detail field; 2 closes the dialog and
														// re-runs getXuanHaole, which now finds the address;
														// 3 shows a notice with the second button hidden; 4
														// offers a choice between cancelling both dialogs
														// and calling getChangeCarTehui.
														switch (index) {
														case 1:

															Toast.makeText(ShangPingXiangQiActivity.this,
																	"收货地址超出社区配送范围,请填写有效的收获地址", 100).show();
															ed_shouhuoren_addE.setText("");
															break;
														case 2:
															dd1.dismiss();
															getXuanHaole();
															break;
														case 3:
															final LinearLayout xinaddress2 = (LinearLayout) LayoutInflater
																	.from(ShangPingXiangQiActivity.this).inflate(
																			R.layout.address_fanwei_tehui_item, null);
															LinearLayout tankuang_address3 = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address3);
															tankuang_address3.setVisibility(View.GONE);
															LinearLayout tankuang_address2 = (LinearLayout) xinaddress2
																	.findViewById(R.id.tankuang_address2);
															final Dialog ddk = new Dialog(
																	ShangPingXiangQiActivity.this, R.style.dialog);
															ddk.setContentView(xinaddress2);
															ddk.show();

															dd1.dismiss();
															tankuang_address2.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View arg0) {
																	ddk.dismiss();
																}
															});
															break;
														case 4:
															final LinearLayout xinaddress3 = (LinearLayout) LayoutInflater
																	.from(ShangPingXiangQiActivity.this).inflate(
																			R.layout.address_fanwei_tehui_item, null);

															LinearLayout tanguAddress3 = (LinearLayout) xinaddress3
																	.findViewById(R.id.tankuang_address3);
															final Dialog ddk2 = new Dialog(
																	ShangPingXiangQiActivity.this, R.style.dialog);
															ddk2.setContentView(xinaddress3);
															ddk2.show();

															LinearLayout tanguAddress2 = (LinearLayout) xinaddress3
																	.findViewById(R.id.tankuang_address2);
															tanguAddress2.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View arg0) {
																	ddk2.dismiss();
																	dd1.dismiss();
																}
															});

															tanguAddress3.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View arg0) {
																	Log.e("Hao", "调去接口");
																	ddk2.dismiss();
																	getChangeCarTehui(userid, ddk2, dd1);
																}
															});
															break;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

								}
							}

							@Override
							public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

							}
						});
					}
				}
			}

		});
	}

	// 解除其他商品特惠
	public void getChangeCarTehui(String userid, final Dialog ddk2, final Dialog dd1) {
		// Asks the server to change the special-offer items in this user's cart; on code 1 it
		// closes the choice dialog and re-saves the address through getUpdateAddressDingDan, on
		// code 2 it shows a toast asking to correct the address.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/changeCarTehui.action?address.tel=" + userid, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							int index = jsonObject.getInt("message");
							if (1 == index) {
								Log.e("Hao", "修改成功");
								ddk2.dismiss();
								getUpdateAddressDingDan(ddk2, dd1);
							} else if (2 == index) {
								Toast.makeText(ShangPingXiangQiActivity.this, "收货信息有误，请修改收货信息。", 300).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	// Repeats the save from startXinaddress using the stored dialog fields, returning silently
	// when the name or mobile is invalid; on code 2 it closes both dialogs and opens the order
	// confirmation screen.
	private void getUpdateAddressDingDan(final Dialog dd, final Dialog dd1) {
		if (TextUtils.isEmpty(shouHuorenXiangxi) || TextUtils.isEmpty(shouhuoren_mobString)
				|| !CheckUtil.isTel(shouhuoren_mobString)) {
		} else {
			Log.d("收货地址", "--" + shouhuoren_add);
			mSearch.geocode(new GeoCodeOption()
					.city(shouhuoren_city.substring(0, Math.min(3, shouhuoren_city.length())))
					.address(shouhuoren_city + shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null || result.error != ERRORNO.NO_ERROR) {
						Toast.makeText(ShangPingXiangQiActivity.this, "抱歉,未能找到结果", 300).show();
					} else {
						String s1 = String.format("%f", result.getLocation().latitude);
						String s2 = String.format("%f", result.getLocation().longitude);
						com.example.miaoshenghuocheng.https.RequestParams requestParams = new com.example.miaoshenghuocheng.https.RequestParams();
						requestParams.put("address.shequid", shequid + "");
						requestParams.put("address.tel", userid + "");
						requestParams.put("address.x", s2 + "");
						requestParams.put("address.y", s1 + "");
						requestParams.put("address.name", shouHuorenXiangxi);
						requestParams.put("address.haoma", shouhuoren_mobString);
						requestParams.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						requestParams.put("address.menpai", "" + shouhuoren_add);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://www.store.example/Mshc/saveAddress.action", requestParams,
								new AsyncHttpResponseHandler() {
									@TargetApi(Build.VERSION_CODES.ECLAIR)
									@Override
									public void onSuccess(int arg0, String arg1) {
										try {
											JSONObject jsonObject = new JSONObject(arg1.toString());
											int index = jsonObject.getInt("message");
											switch (index) {
											case 1:

												Toast.makeText(ShangPingXiangQiActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址",
														100).show();
												break;
											case 2:
												dd.dismiss();
												dd1.dismiss();
												Intent intent_yue = new Intent();
												intent_yue.putExtra("shequid", shequid);
												intent_yue.setClass(ShangPingXiangQiActivity.this,
														XinDingdanQueRenActivity.class);
												startActivity(intent_yue);
												overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
												break;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

					}
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

				}
			});
		}
	}

	// Created in shujuChushiHuas and destroyed in onDestroy; both address-saving paths share it.
	private GeoCoder mSearch = null;

	// Synchronised setter that closes the add-to-cart gate.
	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	// 亲密商品加入购物车
	private List<String> pinjie_shangpin = new ArrayList<String>();
	// Parallel to pinjie_shangpin: index 0 holds the main product's choice and each later index a
	// companion's default.
	private List<String> pinjie_xinghao = new ArrayList<String>();
	private List<String> pinjie_yanse = new ArrayList<String>();
	private List<String> pinjie_shuliang = new ArrayList<String>();
	private String shangpinurlString;

	// Rebuilds colour, model and quantity lists with the current choice at index 0 and, when
	// companions are selected, appends ",0", ",0" and ",1" per companion, then concatenates each
	// list into one query value. Example: main product 12 with colour "红", model "0" and count 2,
	// plus companion 34, gives car.yanse "红,0", car.xinghao "0,0" and shuliangs "2,1"; shangpins
	// lists each id followed by a comma.
	@SuppressLint("DefaultLocale")
	private void initAddCar(final View v) {
		HttpUtils.sHttpCache.clear();
		pinjie_yanse.clear();
		pinjie_yanse.add(car_yanse);
		pinjie_xinghao.clear();
		pinjie_xinghao.add(car_xinghao);
		pinjie_shuliang.clear();
		pinjie_shuliang.add("" + count);// 数量
		// Padding is added only when companions are present, i.e. when pinjie_shangpin holds more
		// than the main entry.
		if (pinjie_yanse.size() != pinjie_shangpin.size()) {
			for (int i = 1; i < pinjie_shangpin.size(); i++) {
				pinjie_yanse.add(",0");
				pinjie_xinghao.add(",0");
				pinjie_shuliang.add(",1");
			}
		}

		String url_yanse = "", url_xinghao = "", url_shuliang = "", url_shangpin = "";
		for (int i = 0; i < pinjie_shangpin.size(); i++) {
			url_yanse += pinjie_yanse.get(i);
			url_xinghao += pinjie_xinghao.get(i);
			url_shuliang += pinjie_shuliang.get(i);
			if (i != pinjie_shangpin.size()) {
				url_shangpin += pinjie_shangpin.get(i) + ",";
			} else {
				url_shangpin += pinjie_shangpin.get(i);
			}
		}
		Log.d("Hao", "商品详情加入=====" + "http://www.store.example/Mshc/addcars.action?userid=" + userid + "&shequid="
				+ shequid + "&shangpins=" + url_shangpin + "&car.xinghao=" + url_xinghao + "&car.yanse=" + url_yanse
				+ "&shuliangs=" + url_shuliang + "&car.dianpuid=" + dianpuid);
		httpUtils.send(HttpMethod.GET,
				"http://www.store.example/Mshc/addcars.action?userid=" + userid + "&shequid=" + shequid + "&shangpins="
						+ url_shangpin + "&car.xinghao=" + url_xinghao + "&car.yanse=" + url_yanse + "&shuliangs="
						+ url_shuliang + "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {
					@Override
					@SuppressLint("DefaultLocale")
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							// This response uses the key "massages"; codes 1 and 2 refresh the
							// totals the same way initShopcar does, while 3 (low stock) and 4
							// (limit reached) show a reused toast, schedule its cancel after 10 *
							// 1000 ms and make the tapped view clickable again.
							int index = jsonObject.getInt("massages");
							switch (index) {
							case 1:
								Dianpuprice dianpuprice = new Dianpuprice();
								dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
								dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
								dianpuprice.setCha(jsonObject.getDouble("cha"));
								dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));

								if (dianpuprice.getTotalPrice() > 0
										&& (dianpuprice.getJianmoneys() - dianpuprice.getCha() > 0)) {
									xiangqing_cha.setText("优惠￥" + dianpuprice.getJianmoneys());
								} else if (dianpuprice.getTotalPrice() > 0
										&& (dianpuprice.getJianmoneys() - dianpuprice.getCha() < 0)) {
									xiangqing_cha.setText("还差￥" + dianpuprice.getCha());
								}
								if (dianpuprice.getShuliangs() > 0) {
									buyNumView.show();
									xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
									gouwuchekongkong.setVisibility(View.GONE);
									shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
									shop_price_tV.setText("￥" + dianpuprice.getTotalPrice());
									buyNumView.setText("" + dianpuprice.getShuliangs());
									buyNumView.setBadgePosition(2);
									xuanhaolaImageView.setClickable(true);
								}
								break;
							case 2:
								Dianpuprice dianpuprice2 = new Dianpuprice();
								dianpuprice2.setJianmoneys(jsonObject.getDouble("jianmoneys"));
								dianpuprice2.setShuliangs(jsonObject.getInt("shuliangs"));
								dianpuprice2.setCha(jsonObject.getDouble("cha"));
								dianpuprice2.setTotalPrice(jsonObject.getDouble("totalPrice"));

								if (dianpuprice2.getTotalPrice() > 0
										&& (dianpuprice2.getJianmoneys() - dianpuprice2.getCha() > 0)) {
									xiangqing_cha.setText("优惠￥" + dianpuprice2.getJianmoneys());
								} else if (dianpuprice2.getTotalPrice() > 0
										&& (dianpuprice2.getJianmoneys() - dianpuprice2.getCha() < 0)) {
									xiangqing_cha.setText("还差￥" + dianpuprice2.getCha());
								}
								if (dianpuprice2.getShuliangs() > 0) {
									buyNumView.show();
									xuanhaolaImageView.setImageResource(R.drawable.gouwuchetv);
									gouwuchekongkong.setVisibility(View.GONE);
									shopping_img_car.setImageResource(R.drawable.gouwuche_icon);
									shop_price_tV.setText("￥" + dianpuprice2.getTotalPrice());
									buyNumView.setText("" + dianpuprice2.getShuliangs());
									buyNumView.setBadgePosition(2);
									xuanhaolaImageView.setClickable(true);
								}
								Log.e("Hao", "商品详情休息拉啊啦啦啦");
								break;
							case 3:
								showToast("当前商品库存不足");
								Message delayMsg = m_handler.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
								m_handler.sendMessageDelayed(delayMsg, 10 * 1000);
								v.setClickable(true);
								break;
							case 4:
								showToast("当前数量已达到活动上限");
								Message delayMsgs = m_handler.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
								m_handler.sendMessageDelayed(delayMsgs, 10 * 1000);
								v.setClickable(true);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	// Reuses one Toast, replacing its text, so quick repeated warnings update the visible toast
	// instead of queueing new ones.
	public void showToast(String text) {
		if (mToasts == null) {
			mToasts = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToasts.setText(text);
			mToasts.setDuration(Toast.LENGTH_SHORT);
		}
		mToasts.show();
	}

	public void cancelToast() {
		if (mToasts != null) {
			mToasts.cancel();
		}
	}

	// The layer most recently created by setAnim.
	private static ViewGroup anim_mask_layout;// 动画层

	// Adds a new full-screen transparent LinearLayout on top of the window's decor view for each
	// call and returns it, so the flying marker can move over the whole screen.
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Positions the view with left and top margins equal to the given window coordinates and
	// returns the same view.
	private static View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// Animates the marker from the tapped button: endX = 40 - startX moves it to 40 px from the
	// window's left edge, and endY is the cart icon's y minus the start y. Example: start (600,
	// 1500) and cart y 1700 give endX -560 and endY 200. AnimationSet(false) lets the linear
	// horizontal and accelerating vertical moves keep their own interpolators, which bends the
	// path, and the whole flight lasts 800 ms.
	public void setAnim(double ss, final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];
		shopping_img_car.getLocationInWindow(end_location);
		System.out.println("[0]---" + start_location[0]);
		System.out.println("[1]---" + start_location[1]);
		int endX = 0 + ((0 - start_location[0]) + 40);
		int endY = (end_location[1] - start_location[1]);
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);
		view.startAnimation(set);

		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The marker hides when the flight ends.
				v.setVisibility(View.GONE);
			}
		});
	}

	protected void onStop() {
		// Finishes the page whenever it leaves the foreground, so returning to it always builds a
		// new instance.
		super.onStop();
		Log.e("hao", "详情页面销毁了,做了finish");
		finish();
	};

	// 一秒后重新允许加入购物车
	private class TimeThread extends Thread {
		/**
		 * Sleeps one second off the main thread, then reopens the add-to-cart gate; the gate is
		 * the static processFlag, shared by all instances.
		 */
		@Override
		public void run() {
			try {
				sleep(1000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Empties the selection lists and destroys the GeoCoder when the page goes away.
		super.onDestroy();
		getCliears(pinjie_yanse);
		getCliears(pinjie_xinghao);
		getCliears(pinjie_shuliang);
		getCliears(pinjie_shangpin);
		mSearch.destroy();
		buyNumView.destroyDrawingCache();
	}

	// Empties a non-empty list: the loop body runs once, and clear() makes size() zero so the loop
	// ends; an empty list is left as it is.
	private void getCliears(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {
				list.clear();
			}
		}
	}

	// 返回键监听
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: with lefts 1 it returns to MainActivity with CLEAR_TOP, otherwise it finishes
		// with a slide-down exit; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			if (lefts == 1) {
				Intent souye = new Intent(ShangPingXiangQiActivity.this, MainActivity.class);
				souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				souye.putExtra("flag", false);
				souye.putExtra("ko", 0);
				startActivity(souye);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			} else {
				finish();
				overridePendingTransition(0, R.anim.slide_down_out);
			}
		}
		return false;
	}
}
