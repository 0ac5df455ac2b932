/*
 * Shows the order confirmation screen for one community's cart. It loads the user's cart lines and
 * totals from the shop server, builds one block per shop, and lets the user choose an address,
 * coupon and payment mode before submitting. Network callbacks parse JSON and pass beans to
 * Handlers that update the views. Parallel per-shop string lists, indexed by shop position,
 * collect ids, discounts, fees, subtotals, notes, invoice titles and delivery times, and
 * getNumber1 joins them into the order-save request. Cash on delivery saves at once, online
 * payment goes through Alipay or WeChat first, and balance payment checks a six-digit PIN first.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.miaoshenghuo.Bean.ChangeAddress;
import com.example.miaoshenghuo.Bean.DingDanbeanBean;
import com.example.miaoshenghuo.Bean.DingdanTotalPrice;
import com.example.miaoshenghuo.Bean.YouhuiQuan;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.MD5Utils;
import com.example.miaoshenghuocheng.utils.MyEditText;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.widget.time.WheelView.ScreenInfo;
import com.widget.time.WheelView.WheelMain;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinDingdanQueRenActivity extends BaseActivity implements OnClickListener {
	private ImageView img1, img2, img3, img4, img5, img6;
	private ImageView leftImg;
	// 是否点击的标记，true为点击
	private boolean huodaoStyleFlag = true;
	/**
	 * Community id read from the intent extras in onCreate and put into nearly every request URL.
	 * Being static, it holds the value of the most recently created instance.
	 */
	public static String shequid;
	/**
	 * onClick sets this and huodaoStyleFlag to false before its switch, so the "not yet chosen"
	 * guards on the payment rows always pass.
	 */
	private boolean zaixianStyleFlag = false;
	private LinearLayout mHuodaoStyle;
	private LinearLayout mZaixianStyle;
	private LinearLayout mYueStyle;
	/**
	 * Cart grouped by shop: each inner list holds the cart lines of one shop. mHandler appends to
	 * it, and every reload path clears it first, so position i here matches position i in
	 * dianpuidList and the other per-shop lists.
	 */
	private List<List<DingDanbeanBean.DiandanmassagesEntity>> totleList = new ArrayList<List<DingDanbeanBean.DiandanmassagesEntity>>();
	private BitmapUtils bitmapUtils;
	private LinearLayout ll_add_address;
	private LinearLayout ll_set_add, ll_dianpu_show, youhui_style;
	private Dialog dialog;
	private TextView tv_title, tv_yonghu_name, tv_yonghu_add, tv_yonghun_phone, tv_dingdan_totalPrices,
			tv_dingdan_youhui, tv_keyong_yue, tv_keshiyongyouhui, tv_set_add;
	private final int MODE = 1;
	private HttpUtils httpUtils;
	private Dialog progressDialog;
	private List<YouhuiQuan.YouhuiquanEntity> list_youhuiList = new ArrayList<>();
	private ChangeAddressAdapter changeAddressAdapter;
	/**
	 * Row position mapped to selected state for the saved-address dialog. changeAddress rebuilds
	 * it with every entry false, and ChangeAddressAdapter sets the row that matches the header
	 * address to true.
	 */
	private Map<Integer, Boolean> isSelected_add;
	private List<ChangeAddress.AddressEntity> list = new ArrayList<ChangeAddress.AddressEntity>();
	private String shouhuoren_name, shouhuoren_add, shouhuoren_mobString, shouhuoren_city;
	/**
	 * Last cart bean delivered to mHandler. It supplies the account balance and the PIN-set flag,
	 * so the balance branch of onClick needs a finished cart load before it can run.
	 */
	private DingDanbeanBean dingdanxinxi;
	private TextView xianshi_zfb;
	private View yueView, youhuiView;
	private ImageView img_xuanhaole;
	// 支付方式的标记:1为到货付款 2为在线支付 3为余额支付
	private int zhifu_fangshi = 1;
	/**
	 * Shop groups from the latest response. Reset paths clear it together with totleList before
	 * reloading.
	 */
	private List<List<DingDanbeanBean.DiandanmassagesEntity>> dingdanEntityList;
	private Dialog pass_dialog;
	private String userid, moble, pass_ed_yonghu;
	private ImageView imgDingDan01, imgDingDan02, imgDingDan03, imgDingDan04, imgDingDan05, imgDingDan06, imgDingDan07,
			imgDingDan08;
	private Dialog chongzhi_dialog;
	private Button btn_01, btn_02, btn_03, btn_04, btn_05, btn_06, btn_07, btn_08, btn_09, btn_0;
	/**
	 * Read from preferences. Value 1 hides the change-address text. Value 2 shows it and fetches
	 * the saved addresses. Any other value does neither.
	 */
	private int qiehuan;
	private String namesYonghus;
	private String address;
	private String haoma;
	/**
	 * Set by mHandler2 from the totals endpoint. Its total is compared with the balance, paid
	 * through WeChat or Alipay, and used to work out the minimum top-up.
	 */
	private DingdanTotalPrice dingdanTotalPrice;
	/**
	 * This list and the nine after it are parallel: slot i always refers to shop i of totleList.
	 * mHandler fills the id, note, invoice, time and quantity lists in order, and initshngpinMoney
	 * fills the price lists through putAt as responses arrive.
	 */
	private List<String> dianpuidList = new ArrayList<>();
	private List<String> youhuiList = new ArrayList<>();
	private List<String> yingfujinesList = new ArrayList<>();
	private List<String> fudongfeisList = new ArrayList<>();
	private List<String> peisongfeisList = new ArrayList<>();
	private List<String> songdashijianList = new ArrayList<>();
	private List<String> beizhuList = new ArrayList<>();
	private List<String> dianpufapiaoList = new ArrayList<>();
	private List<String> dianpuShangpinshuliangList = new ArrayList<>();
	private List<String> caigouList = new ArrayList<>();
	private View view_dianpu;
	/**
	 * Honorific chosen in the new-address dialog, appended to the name in parentheses.
	 */
	String temp = null;
	/**
	 * Id of the chosen coupon, 0 when none. It is sent as dindan.youhuijuan in every order-save
	 * request.
	 */
	int hongbaoid = 0;
	/**
	 * Id of the saved address picked in the address dialog, 0 when none. A non-zero value changes
	 * the URL that initshngpinMoney uses for prices.
	 */
	int shdzid = 0;
	/**
	 * Top-up amount typed in the recharge dialog. setZhifuBao reads it when it builds the top-up
	 * order.
	 */
	double chongzhi_money;
	private int index_youhui;
	/**
	 * Set to true after a failed Alipay or WeChat payment. While true, getNumber1 reuses the
	 * previously joined pinjie_* strings instead of rebuilding them from the per-shop lists, which
	 * have been cleared by then.
	 */
	private boolean back_zhifu = false;
	private GeoCoder mSearch = null;
	private IWXAPI api;
	/**
	 * Holds "充值" while a WeChat top-up is running and null for a WeChat order payment. getdata
	 * picks the payment body from it, and onRestart uses it to decide how to handle the return
	 * from WeChat.
	 */
	private String weiPay_sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before GeoCoder.newInstance below, which addXinaddress later
		// uses for geocoding.
		SDKInitializer.initialize(this.getApplicationContext());
		setContentView(R.layout.layout_dingdan01);
		api = WXAPIFactory.createWXAPI(this, null);
		// Registers the app with the WeChat API object. This has to happen before sendReq in
		// getdata and the getWXAppSupportAPI checks in onClick.
		api.registerApp("YOUR_WX_APP_ID");
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(XinDingdanQueRenActivity.this);
		}
		mSearch = GeoCoder.newInstance();
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// When no phone number is saved, the user id falls back to the device id from AndroidId.
		// initView compares it with MainActivity.androidId to hide balance and coupon features.
		userid = sp.getString("user.tel", AndroidId.initID(this));
		moble = sp.getString("mobile", "");
		dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		qiehuan = sp.getInt("qiehuan", 0);
		namesYonghus = sp.getString("namesYonghus", "");
		address = sp.getString("address", "");
		haoma = sp.getString("haoma", "");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras with a "shequid" string, because the bundle is
		// read here without a null check.
		shequid = bundle.getString("shequid");
		Log.e("Hao", ">>>>>>>>>>>>>" + shequid);
		bitmapUtils = new BitmapUtils(this.getApplicationContext());
		// Both loads run asynchronously. The header, total and discount views their results update
		// are bound by initView right below.
		initShangpinShow();
		initTotalPrice("0");
		initView();
	}

	/*
	 * 获取收货地址
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler5 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only stores the list. Nothing is redrawn here, so changeAddress shows whatever list
			// arrived last.
			ChangeAddress changeAddress = (ChangeAddress) msg.obj;
			list = changeAddress.getAddress();
			Log.d("TAG", "更换地址长度--" + list.size());

		};
	};

	/**
	 * Fetches the user's saved addresses for this community. A null or empty body is ignored, and
	 * any other body is parsed into ChangeAddress and handed to mHandler5.
	 */
	protected void setaddAddress() {
		httpUtils = new HttpUtils();
		// Clearing the shared xUtils cache keeps a repeated GET from being answered with an
		// earlier cached address list.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/showAddress.action?address.shequid="
				+ shequid + "&address.tel=" + userid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "--" + info);
						if (info != null && info.length() > 0) {
							Gson gson = new Gson();
							ChangeAddress changeAddress = gson.fromJson(info,
									ChangeAddress.class);
							Message message = Message.obtain();
							message.obj = changeAddress;
							mHandler5.sendMessage(message);
						}

					}
				});
	}

	/*
	 * 获取可使用优惠券
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			YouhuiQuan youhuiQuan = (YouhuiQuan) msg.obj;
			list_youhuiList = youhuiQuan.getYouhuiquan();
			// The label shows the server's total count, which can differ from the number of
			// entries in the list.
			int shuliang = youhuiQuan.getTotalcount();
			tv_keshiyongyouhui.setText("有" + shuliang + "张优惠券可用");
			Log.d("TAG", "优惠券长度--" + list_youhuiList.size());
		};
	};

	/**
	 * Fetches coupons usable in this community. Responses longer than 15 characters are treated as
	 * a coupon list. Shorter ones are treated as a status object whose "massages" value picks a
	 * branch.
	 */
	private void initKeyongYouhuiQuan() {
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		System.out.println("----------可使用优惠" + "---" + "http://shop.example/api/useYouhui.action?userid=" + userid
				+ "&shequid=" + shequid + "&dianpuid=1");
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://shop.example/api/useYouhui.action?userid=" + moble + "&shequid=" + shequid + "&dianpuid=1",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "使用优惠--" + info);
						if (info.length() > 15) {
							Gson gson = new Gson();
							YouhuiQuan youhuiQuan = gson.fromJson(info, YouhuiQuan.class);
							Message message = Message.obtain();
							message.obj = youhuiQuan;
							mHandler3.sendMessage(message);
						} else {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(info);
								int index = jsonObject.getInt("massages");
								switch (index) {
								case 1:
									Log.e("Hao", "----无红包可用");
									// onClick compares the coupon row's label with this exact text
									// to decide whether to open the coupon list, so both strings
									// must stay identical.
									tv_keshiyongyouhui.setText("无可使用的红包");
									break;
								case 2:
									Log.e("Hao", "----传值有误");
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}
				});

	}

	/*
	 * 获取红包优惠的金额，更新实付金额
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler2 = new Handler() {

		// Applies the totals from initTotalPrice. A total of 0 leaves the previous total text in
		// place. The discount label is shown only when the discount is above 0, and hidden
		// otherwise.
		public void handleMessage(android.os.Message msg) {
			dingdanTotalPrice = (DingdanTotalPrice) msg.obj;
			if (dingdanTotalPrice.getTotalPrices() != 0) {
				tv_dingdan_totalPrices.setText("¥" + dingdanTotalPrice.getTotalPrices());
				Log.i("Ning", "总金额----" + dingdanTotalPrice.getTotalPrices());
			}
			if (dingdanTotalPrice.getYouhuis() > 0) {
				tv_dingdan_youhui.setVisibility(View.VISIBLE);
				tv_dingdan_youhui.setText("已优惠:¥" + dingdanTotalPrice.getYouhuis());
				Log.i("Ning", "以优惠---md2-" + dingdanTotalPrice.getYouhuis());
			} else {
				tv_dingdan_youhui.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Both flags are cleared on every click, so the "!flag" checks in the payment cases below
		// are always true.
		huodaoStyleFlag = false;
		zaixianStyleFlag = false;
		switch (v.getId()) {
		case R.id.ll_set_addNumber1:
			changeAddress();
			break;
		case R.id.ll_add_addressNumber1:
			addXinaddress();
			break;
		case R.id.youhuis_styleNumber1:
			// Opens the coupon list unless the label still holds the "no red packet" text set in
			// initKeyongYouhuiQuan.
			if (!tv_keshiyongyouhui.getText().toString().intern().equals("无可使用的红包")) {
				keshiyongyouhui();
			}
			break;
		// Cash on delivery: shows tick 04, hides the other ticks and the online-method label, and
		// sets mode 1.
		case R.id.huodaoStyleNumber1:
			if (!huodaoStyleFlag) {
				imgDingDan04.setVisibility(View.VISIBLE);
				imgDingDan06.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				xianshi_zfb.setVisibility(View.GONE);
				zhifu_fangshi = 1;
				Log.w("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.GONE);
			}
			break;
		// Online payment: shows tick 06, sets mode 2 and reveals the label where the user picks
		// Alipay or WeChat. That label's text later decides the branch in getNumber1 and
		// onRestart.
		case R.id.zaixianStyleNumber1:
			if (!zaixianStyleFlag) {
				imgDingDan06.setVisibility(View.VISIBLE);
				imgDingDan04.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				zhifu_fangshi = 2;
				Log.w("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.xianshi_zfbNumber1:
			// Ids longer than 14 characters get a chooser with only the Alipay row. Other ids also
			// see the WeChat row.
			if (userid.length() > 14) {
				Log.i("Ning", ">>>>>1>>>>>" + userid);
				final Dialog dialog_xianshi = setDialog3();
				dialog_xianshi.show();
				final LinearLayout llLayout_pay = (LinearLayout) dialog_xianshi.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog_xianshi.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.GONE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_xianshi.dismiss();
						xianshi_zfb.setText("支付宝");
					}
				});
			} else {
				Log.i("Ning", ">>>>>2>>>>>" + userid);
				final Dialog dialog_xianshi = setDialog3();
				dialog_xianshi.show();
				final LinearLayout llLayout_pay = (LinearLayout) dialog_xianshi.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog_xianshi.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.VISIBLE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_xianshi.dismiss();
						xianshi_zfb.setText("支付宝");
					}
				});
				llLayout_weiPay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// WeChat is accepted only when the installed WeChat reports an API level
						// at or above this constant. Otherwise a toast asks for another method and
						// the dialog stays open.
						boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
						if (isPaySupported) {
							dialog_xianshi.dismiss();
							xianshi_zfb.setText("微信支付");
						} else {
							Toast.makeText(XinDingdanQueRenActivity.this, "该设备不支持微信支付,请您选择其他的支付方式", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			}
			break;
		case R.id.yueStyleNumber1:
			xianshi_zfb.setVisibility(View.GONE);
			// Together the two tests mean balance >= total. When the balance covers the order, PIN
			// handling follows. When it does not, the recharge dialog opens.
			if ((dingdanxinxi.getZhuanghuyue() > dingdanTotalPrice.getTotalPrices())
					|| (dingdanxinxi.getZhuanghuyue() == dingdanTotalPrice.getTotalPrices())) {
				if (!zaixianStyleFlag) {
					int set_zhifu_password = dingdanxinxi.getZhifumima();
					Log.d("Hao", "是否设置支付密码的判断--" + set_zhifu_password);
					// getZhifumima 1 starts PIN setup through login-password checking. Value 2
					// selects the balance tick. In both cases the mode becomes 3 right after.
					switch (set_zhifu_password) {
					case 1:
						initsetPassword();
						break;
					case 2:
						imgDingDan08.setVisibility(View.VISIBLE);
						imgDingDan04.setVisibility(View.GONE);
						imgDingDan06.setVisibility(View.GONE);
						xianshi_zfb.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					zhifu_fangshi = 3;
					Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				}
			} else {
				// Starts loading the Alipay partner, seller and key into fields that setZhifuBao
				// needs. It runs on the httpUtils field, which methods called from onCreate have
				// already assigned.
				initData();
				chongzhi_dialog = setDialog1();
				chongzhi_dialog.show();
				// 账户充值
				final EditText chognzhi_ed = (EditText) chongzhi_dialog.findViewById(R.id.chongzhimoney_ed);
				LinearLayout ll_zfb = (LinearLayout) chongzhi_dialog.findViewById(R.id.zhifu_01);
				LinearLayout ll_zfb_more = (LinearLayout) chongzhi_dialog.findViewById(R.id.zhifu_more);
				LinearLayout ll_weixin = (LinearLayout) chongzhi_dialog.findViewById(R.id.zhifu_02);

				// Smallest allowed top-up is total minus balance, rounded to 2 places. For
				// example, total 58.3 and balance 20.15 give 38.149999… as a double, which round
				// turns into 38.15.
				final double chongzhi_min = round(
						(dingdanTotalPrice.getTotalPrices() - (dingdanxinxi.getZhuanghuyue())), 2);
				chognzhi_ed.setText("" + chongzhi_min);
				ll_weixin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String chognzhiString = chognzhi_ed.getText().toString().intern();
						if (!TextUtils.isEmpty(chognzhiString)) {
							chongzhi_money = Double.parseDouble(chognzhiString);
							// Any amount at or above the minimum is accepted. A smaller amount
							// gets a toast, and an empty field gets a different toast.
							if (chongzhi_money > chongzhi_min || chongzhi_money == chongzhi_min) {
								System.out.println("++++++++++++++充值money======" + chongzhi_money);
								LinearLayout llLayout = (LinearLayout) chongzhi_dialog.findViewById(R.id.zhifu_02);
								boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
								if (isPaySupported) {
									llLayout.setEnabled(false);
									// Marking the request as a top-up makes getdata use the
									// recharge body and makes onRestart run the top-up branch when
									// WeChat returns.
									weiPay_sign = "充值";
									getdata(chongzhi_money, weiPay_sign);
									llLayout.setEnabled(true);
								} else {
									Toast.makeText(XinDingdanQueRenActivity.this, "该设备不支持微信支付,请您选择其他的支付方式",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(XinDingdanQueRenActivity.this, "充值余额不足", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(XinDingdanQueRenActivity.this, "您还没有输入金额", Toast.LENGTH_LONG).show();
						}
					}
				});
				ll_zfb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String chognzhiString = chognzhi_ed.getText().toString().intern();
						if (!TextUtils.isEmpty(chognzhiString)) {
							chongzhi_money = Double.parseDouble(chognzhiString);
							if (chongzhi_money > chongzhi_min || chongzhi_money == chongzhi_min) {
								// Mode 3 makes setZhifuBao build a recharge order for
								// chongzhi_money instead of an order payment.
								zhifu_fangshi = 3;
								System.out.println("++++++++++++++充值money======" + chongzhi_money);
								setZhifuBao();
							} else {
								Toast.makeText(XinDingdanQueRenActivity.this, "充值余额不足", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(XinDingdanQueRenActivity.this, "您还没有输入金额", Toast.LENGTH_LONG).show();
						}
					}
				});
				ll_zfb_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(XinDingdanQueRenActivity.this, "更多支付方式正在开通中", Toast.LENGTH_LONG).show();
					}
				});
			}
			break;
		case R.id.titlebar_iv_left:
			XinDingdanQueRenActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/*
	 * 设置控件显示项目
	 */
	private void initView() {
		ZhuanTaiLianColor zc = new ZhuanTaiLianColor(this);
		zc.zhuangtai();
		xianshi_zfb = (TextView) findViewById(R.id.xianshi_zfbNumber1);
		tv_set_add = (TextView) findViewById(R.id.tv_set_addNumber1);
		tv_yonghu_name = (TextView) findViewById(R.id.tv_yonghu_nameNumber1);
		tv_yonghu_add = (TextView) findViewById(R.id.tv_yonghu_addressNumber1);
		tv_yonghun_phone = (TextView) findViewById(R.id.tv_yonghu_phoneNumber1);
		yueView = findViewById(R.id.view_yueNumber1);
		youhuiView = findViewById(R.id.view_youhuiNumber1);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("订单确认");
		tv_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		ll_add_address = (LinearLayout) findViewById(R.id.ll_add_addressNumber1);
		ll_set_add = (LinearLayout) findViewById(R.id.ll_set_addNumber1);
		ll_set_add.setOnClickListener(this);
		ll_dianpu_show = (LinearLayout) findViewById(R.id.ll_dianpu_showNumber1);
		tv_dingdan_youhui = (TextView) findViewById(R.id.tv_dingdan_yiyouhuiNumber1);
		tv_dingdan_totalPrices = (TextView) findViewById(R.id.tv_totalPricesNumber1);
		img_xuanhaole = (ImageView) findViewById(R.id.querenBtnsNumber1);
		tv_keyong_yue = (TextView) findViewById(R.id.keyong_yueNumber1);
		tv_keshiyongyouhui = (TextView) findViewById(R.id.tv_keyong_youhuiquanNumber1);
		imgDingDan01 = (ImageView) findViewById(R.id.imgDingDan01Number1);
		imgDingDan02 = (ImageView) findViewById(R.id.imgDingDan02Number1);
		imgDingDan03 = (ImageView) findViewById(R.id.imgDingDan3Number1);
		imgDingDan04 = (ImageView) findViewById(R.id.imgDingDan4Number1);
		imgDingDan05 = (ImageView) findViewById(R.id.imgDingDan5Number1);
		imgDingDan06 = (ImageView) findViewById(R.id.imgDingDan6Number1);
		imgDingDan07 = (ImageView) findViewById(R.id.imgDingDan7Number1);
		imgDingDan08 = (ImageView) findViewById(R.id.imgDingDan8Number1);
		youhui_style = (LinearLayout) findViewById(R.id.youhuis_styleNumber1);
		youhui_style.setOnClickListener(this);
		mHuodaoStyle = (LinearLayout) findViewById(R.id.huodaoStyleNumber1);
		mZaixianStyle = (LinearLayout) findViewById(R.id.zaixianStyleNumber1);
		mYueStyle = (LinearLayout) findViewById(R.id.yueStyleNumber1);
		mHuodaoStyle.setOnClickListener(this);
		mZaixianStyle.setOnClickListener(this);
		mYueStyle.setOnClickListener(this);
		imgDingDan01.setOnClickListener(imgDingDanOnclik);
		xianshi_zfb.setOnClickListener(this);
		ll_add_address.setOnClickListener(this);
		// A user id equal to the app's device id hides the balance and coupon rows and skips
		// loading coupons, so only the other payment modes remain.
		if (userid.equals(MainActivity.androidId)) {
			mYueStyle.setVisibility(View.GONE);
			youhui_style.setVisibility(View.GONE);
			yueView.setVisibility(View.GONE);
			youhuiView.setVisibility(View.GONE);

		} else {
			mYueStyle.setVisibility(View.VISIBLE);
			youhui_style.setVisibility(View.VISIBLE);
			youhuiView.setVisibility(View.VISIBLE);
			yueView.setVisibility(View.VISIBLE);
			initKeyongYouhuiQuan();
		}
		// Strips parentheses and honorifics from the stored name. For example, "ABC(女士)" becomes
		// "ABC".
		namesYonghus = namesYonghus.replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
		Log.e("Hao", "用户姓名===========" + namesYonghus);
		tv_yonghu_name.setText(namesYonghus);
		tv_yonghu_add.setText(address);
		tv_yonghun_phone.setText(haoma);
		if (qiehuan == 1) {
			tv_set_add.setVisibility(View.GONE);

		} else if (qiehuan == 2) {
			tv_set_add.setVisibility(View.VISIBLE);
			setaddAddress();
		}
	}

	/*
	 * 将获取的一些东西传到数据库之前在进行一次跟新
	 */
	private boolean processFlag = true;

	/**
	 * Synchronized because TimeThread writes the same flag from a background thread.
	 */
	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	/**
	 * Comma-joined per-shop values for the save request, each element followed by a comma. For
	 * example, shop ids 3 and 7 give "3,7,". They survive the list resets, so a retry after a
	 * failed payment can reuse them.
	 */
	String pinjie_dianpuid = "";
	String pinjie_youhui = "";
	String pinjie_yingfujines = "";
	String pinjie_fujiafei = "";
	String pinjie_peisongfei = "";
	String pinjie_shuliang = "";
	String pinjie_caigou = "";
	String beizhu2, fapiao3, songdashijian1;

	private void getNumber1() {
		Log.e("Hao", "信息输入");
		if (shdzid == 1) {
			shdzid = 0;
		}
		if (processFlag) {
			setProcessFlag();
			// After a failed payment the per-shop lists have been cleared, so the earlier strings
			// are kept and only the note, invoice and time strings below are rebuilt.
			if (!back_zhifu) {
				pinjie_dianpuid = "";
				pinjie_youhui = "";
				pinjie_yingfujines = "";
				pinjie_fujiafei = "";
				pinjie_peisongfei = "";
				pinjie_shuliang = "";
				pinjie_caigou = "";
				try {
					// putAt pads the price lists with nulls while some shops' price responses have
					// not arrived. A null means the totals are incomplete, so submission stops and
					// the guard is reopened for another try.
					if (youhuiList.contains(null) || caigouList.contains(null) || peisongfeisList.contains(null)
							|| fudongfeisList.contains(null) || yingfujinesList.contains(null)) {
						throw new IllegalStateException("price data incomplete");
					}
					// Walks the shop ids. Every parallel list must be at least as long as
					// dianpuidList, or the index error is caught like the incomplete case.
					for (int i = 0; i < dianpuidList.size(); i++) {
						pinjie_dianpuid += dianpuidList.get(i) + ",";
						pinjie_youhui += youhuiList.get(i) + ",";
						pinjie_yingfujines += yingfujinesList.get(i) + ",";
						pinjie_fujiafei += fudongfeisList.get(i) + ",";
						pinjie_peisongfei += peisongfeisList.get(i) + ",";
						pinjie_shuliang += dianpuShangpinshuliangList.get(i) + ",";
						pinjie_caigou += caigouList.get(i) + ",";
					}
				} catch (Exception e) {
					e.printStackTrace();
					processFlag = true;
					return;
				}
			}
			// List.toString gives "[a, b]". Removing the brackets and every space and adding a
			// comma gives "a,b,". For example, ["0", "立即配送"] becomes "0,立即配送,". Spaces the user
			// typed inside notes are removed as well.
			beizhu2 = beizhuList.toString().replace("[", "").replace("]", "").replace(" ", "") + ",";
			fapiao3 = dianpufapiaoList.toString().replace("[", "").replace("]", "").replace(" ", "") + ",";
			songdashijian1 = songdashijianList.toString().replace("[", "").replace("]", "").replace(" ", "") + ",";
			Log.i("Ning", "小计=====" + pinjie_yingfujines);
			Log.i("Ning", "备注B=====" + beizhu2);
			Log.i("Ning", "发票B=====" + fapiao3);
			Log.i("Ning", "送达时间B=====" + songdashijian1);

			// Cash on delivery sends the full order straight to the save endpoint. setPost then
			// goes on to the order details.
			if (zhifu_fangshi == 1) {
				String post_urlString = "http://shop.example/api/dingdansave.action";
				RequestParams params = new RequestParams();
				params.add("userid", userid);
				params.add("shequid", "" + shequid);
				params.add("dindan.shouhuoren", tv_yonghu_name.getText().toString().intern());
				params.add("dindan.tel", tv_yonghun_phone.getText().toString().intern());
				params.add("dindan.shouhuodizhi", tv_yonghu_add.getText().toString().intern());
				params.add("dindan.zhifufangshi", "" + zhifu_fangshi);
				params.add("dipuids", pinjie_dianpuid);
				params.add("youhuis", pinjie_youhui);
				params.add("yingfujines", "" + pinjie_yingfujines);
				params.add("dindan.yuyuesongdadate", songdashijian1);
				params.add("fudongfeis", pinjie_fujiafei);
				params.add("dindan.dindanbeizhu", beizhu2);
				params.add("dindan.fapiaotaitou", fapiao3);
				params.add("dindan.shuliang", pinjie_shuliang);
				params.add("dindan.youhuijuan", "" + hongbaoid);
				params.add("peisongfeis", pinjie_peisongfei);
				params.add("caigous", pinjie_caigou);
				params.add("shdzid", "" + shdzid);
				setPost(post_urlString, params);
				Log.e("Ning", "这里是货到付款支付方式");
			} else if (zhifu_fangshi == 2) {
				// Alipay first posts only the community id. setPost receives the longer config
				// response, stores the keys and starts setZhifuBao. The order is saved in
				// mHandler_zhifu once payment succeeds.
				if ("支付宝".equals(xianshi_zfb.getText().toString())) {
					String post_urlString = "http://shop.example/api/zhifu.action";
					RequestParams params = new RequestParams();
					params.add("shequid", "" + shequid);
					setPost(post_urlString, params);
					Log.i("Ning", "进入支付宝付款方式" + zhifu_fangshi);
				} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {
					// A null sign makes getdata send an order-payment body. The order is saved in
					// onRestart when WeChat returns code 0.
					weiPay_sign = null;
					getdata(dingdanTotalPrice.getTotalPrices(), weiPay_sign);
					Log.i("Ning", "进入微信付款方式" + zhifu_fangshi);
				}
			} else if ((dingdanxinxi.getZhuanghuyue() > dingdanTotalPrice.getTotalPrices())
					|| (dingdanxinxi.getZhuanghuyue() == dingdanTotalPrice.getTotalPrices())) {
				setDialog(songdashijian1, beizhu2, fapiao3);
				Log.i("Ning", "调出密码支付的密码框支付方式" + zhifu_fangshi);
			}
			// Restarts the ten-second timer that reopens the submit guard, whichever branch ran.
			new TimeThread().start();
		}
	}

	/*
	 * 微信支付
	 */
	protected void getdata(double chognzhi_moeny, String weisign) {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// "dates" is the order number written to preferences when the confirm button was pressed
		// in mHandler.
		String datas = sp.getString("dates", "");
		Log.d("Hao", "微信2单号==" + datas);
		RequestParams params = new RequestParams();
		params.put("total_fee", "" + chognzhi_moeny);
		params.put("shequid", shequid);
		params.put("userid", userid);
		if ("充值".equals(weisign)) {
			params.put("body", "妙生活城+" + moble + "充值");
		} else {
			params.put("body", "妙生活城+" + datas + "支付");
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://shop.example/api/weixingfangwen.action", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					// A reply lacking any of the seven fields throws JSONException on getString.
					// It is printed and no payment request is sent.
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
						req.extData = "app data";
						Toast.makeText(XinDingdanQueRenActivity.this, "进入微信支付", Toast.LENGTH_LONG).show();
						api.sendReq(req);
					} else {
						Toast.makeText(XinDingdanQueRenActivity.this, "服务器请求错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Formats epoch milliseconds with the given pattern in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * Reopens the submit guard ten seconds after a submission so that repeated taps in between are
	 * ignored.
	 */
	private class TimeThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(10000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private Dialog setDialog1() {
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setchongzhi,
				null);
		Dialog dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	private Dialog setDialog3() {
		LinearLayout ll_payStyle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chognzhifangshi, null);
		Dialog dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dialog.setContentView(ll_payStyle);
		return dialog;
	}

	/**
	 * Shows the new-PIN dialog. Both entries must be non-empty and equal before the new PIN is
	 * sent. If they are not, the button does nothing. On status 1 the balance tick is selected and
	 * the cart blocks are rebuilt. Status 2 only shows a toast.
	 */
	private Dialog setDialog2() {
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();
		final EditText password_01 = (EditText) dialog.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);
		button.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String pass01 = password_01.getText().toString().intern();
				String pass02 = password_02.getText().toString().intern();
				if (!TextUtils.isEmpty(pass01) && pass01.equals(pass02)) {
					System.out.println(
							"进入支付密码的设置==" + "http://shop.example/api/paypw.action?tel=" + userid);
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpRequest.HttpMethod.GET,
							"http://shop.example/api/paypw.action?tel=" + userid + "&xinmima=" + pass02,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									System.out.println("支付密码设置的回调结果===" + info);
									try {
										JSONObject jsonObject = new JSONObject(info);
										int index = jsonObject.getInt("message");
										switch (index) {
										case 1:
											dialog.dismiss();
											imgDingDan08.setVisibility(View.VISIBLE);
											imgDingDan04.setVisibility(View.GONE);
											imgDingDan06.setVisibility(View.GONE);
											// Hides the old shop blocks before clearing the lists,
											// because initShangpinShow adds fresh blocks instead
											// of reusing these.
											for (int i = 0; i < views_list.size(); i++) {
												views_list.get(i).setVisibility(View.GONE);
												System.out.println("要清除的i===" + i);
											}
											views_list.clear();
											System.out.println("清除后的长度==" + views_list.size());
											dingdanEntityList.clear();
											totleList.clear();
											dianpuidList.clear();
											youhuiList.clear();
											yingfujinesList.clear();
											fudongfeisList.clear();
											peisongfeisList.clear();
											songdashijianList.clear();
											beizhuList.clear();
											dianpufapiaoList.clear();
											caigouList.clear();
											dianpuShangpinshuliangList.clear();
											initShangpinShow();
											break;
										case 2:
											Toast.makeText(XinDingdanQueRenActivity.this, "支付密码设置失败", Toast.LENGTH_LONG)
													.show();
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
		});
		return dialog;
	}

	/**
	 * Shop block views added to ll_dianpu_show. Reset paths hide them and clear this list, while
	 * the views stay in the layout as GONE.
	 */
	private List<View> views_list = new ArrayList<View>();

	/**
	 * Delivery time, note and invoice strings captured by setDialog and sent by setPass after the
	 * PIN is verified. The initial values are the same per-shop defaults mHandler uses.
	 */
	String haha1 = "立即配送", haha2 = "0", haha3 = "0";
	private List<ChangeAddress.AddressEntity> beSelectAdd = new ArrayList<ChangeAddress.AddressEntity>();

	@SuppressLint("UseSparseArrays")
	private void changeAddress() {
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_genghuandizhi, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui.findViewById(R.id.listView1);
		changeAddressAdapter = new ChangeAddressAdapter(this, list);
		if (list == null || list.size() == 0) {
			return;
		}
		if (isSelected_add != null) {
			isSelected_add = null;
		}
		isSelected_add = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
			isSelected_add.put(i, false);
		}
		if (beSelectAdd.size() > 0) {
			beSelectAdd.clear();
		}
		listView.setAdapter(changeAddressAdapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		changeAddressAdapter.notifyDataSetChanged();
		dialog.show();
		Log.d("更换地址-------", "" + list.size());
	}

	/*
	 * 添加新地址
	 */
	private void addXinaddress() {
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
		// Replaces the shared dialog field with a new one, so changeAddress and keshiyongyouhui
		// use this instance from now on.
		dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dialog.setContentView(xinaddress);
		dialog.show();
		imgDingDan02.setVisibility(View.VISIBLE);
		final EditText ed_shouhuoren_name = (EditText) dialog.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dialog.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dialog.findViewById(R.id.ed_shouhuoren_mob);
		final EditText ed_shouhuoren_city = (EditText) dialog.findViewById(R.id.ed_shouhuoren_add_city);
		ed_shouhuoren_mob.setText(moble);
		Button btn_saveButton = (Button) dialog.findViewById(R.id.btn_save_dizhi);
		final RadioGroup radios = (RadioGroup) dialog.findViewById(R.id.radioGroup);
		final RadioButton radio_btn_01 = (RadioButton) dialog.findViewById(R.id.radio_btn_01);
		final RadioButton radio_btn_02 = (RadioButton) dialog.findViewById(R.id.radio_btn_02);
		SharedPreferences sPreferences = getSharedPreferences("user", MODE_PRIVATE);
		ed_shouhuoren_city.setText(sPreferences.getString("dingweimorendizhi", ""));
		// On any dismiss the add icon comes back and the in-progress icon is hidden.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				imgDingDan01.setVisibility(View.VISIBLE);
				imgDingDan02.setVisibility(View.GONE);
				Log.i("Ning", "我日了==dfdffd=========");
			}
		});
		radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking an honorific builds "name(先生)" or "name(女士)" from the name typed so far.
				// The save button rebuilds it in case the name changed after the pick.
				if (radio_btn_01.getId() == checkedId) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				} else if (radio_btn_02.getId() == checkedId) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				}
			}
		});

		btn_saveButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				// Fields are checked in order: name, then city, then mobile. Only the first empty
				// one is reported.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(XinDingdanQueRenActivity.this, "收货人姓名不能为空", Toast.LENGTH_LONG).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(XinDingdanQueRenActivity.this, "收货地址不能为空", Toast.LENGTH_LONG).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(XinDingdanQueRenActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
				} else {
					if (radio_btn_02.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (radio_btn_01.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					// shouHuorenXiangxi stays null until an honorific is picked, so a missing pick
					// or a number rejected by CheckUtil.isTel ends in the "fill in valid info"
					// toast.
					if (!TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString)) {
						// The geocode city is the first two characters of the city field, and the
						// address is the city plus the detail. For example, "上海市浦东新区" with "88号"
						// gives city "上海" and address "上海市浦东新区88号".
						mSearch.geocode(
								new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(shouhuoren_city + shouhuoren_add));
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							public void onGetGeoCodeResult(GeoCodeResult result) {
								if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(XinDingdanQueRenActivity.this, "抱歉,未能找到结果--", Toast.LENGTH_LONG).show();
									return;
								} else {
									// %f gives six decimals in the default locale. Longitude is
									// sent as address.x and latitude as address.y.
									String s1 = String.format("%f", result.getLocation().latitude);
									String s2 = String.format("%f", result.getLocation().longitude);
									Log.i("Ning", "=========hahaA===" + shouHuorenXiangxi);
									Log.i("Ning", "=========y===" + s1);
									Log.i("Ning", "=========x===" + s2);
									RequestParams params = new RequestParams();
									params.put("address.shequid", "" + shequid);
									params.put("address.tel", "" + userid);
									params.put("address.x", "" + s2);
									params.put("address.y", "" + s1);
									params.put("address.name", shouHuorenXiangxi);
									params.put("address.haoma", shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									// An empty detail is sent as "0". The success branch treats
									// "0" as "no detail" and shows the city alone.
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", "" + shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post("http://shop.example/api/saveAddress.action", params,
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(int statusCode, String content) {
													try {
														JSONObject jsonObject = new JSONObject(content.toString());
														int index = jsonObject.getInt("message");
														// Status 1 means the address is out of range and
														// only shows a toast. Status 2 refreshes the saved
														// list, shows the new recipient, resets all shop
														// blocks, reloads the cart and totals, and closes
														// the dialog. Statuses 3 and 4 show the same toast.
														switch (index) {
														case 1:
															Toast.makeText(XinDingdanQueRenActivity.this,
																	"收货地址超出社区配送范围,请填写有效的收获地址", Toast.LENGTH_LONG).show();
															break;
														case 2:
															Log.d("Hao", "添加地址成功");

															tv_set_add.setVisibility(View.VISIBLE);
															setaddAddress();
															String namYonghus = shouhuoren_name.replace("(", "")
																	.replace(")", "").replace("先生", "").replace("女士",
																			"");
															tv_yonghu_name.setText(namYonghus);
															tv_yonghu_add.setText(shouhuoren_add.equals("0") ? shouhuoren_city : shouhuoren_city + shouhuoren_add);
															tv_yonghun_phone.setText(shouhuoren_mobString);
															for (int i = 0; i < views_list.size(); i++) {
																views_list.get(i).setVisibility(View.GONE);
																System.out.println("要清除的i===" + i);
															}
															views_list.clear();
															dingdanEntityList.clear();
															totleList.clear();
															dianpuidList.clear();
															youhuiList.clear();
															yingfujinesList.clear();
															fudongfeisList.clear();
															peisongfeisList.clear();
															songdashijianList.clear();
															beizhuList.clear();
															dianpufapiaoList.clear();
															caigouList.clear();
															dianpuShangpinshuliangList.clear();
															initShangpinShow();
															initTotalPrice("0");
															dialog.dismiss();
															break;
														case 3:
															Toast.makeText(XinDingdanQueRenActivity.this,
																	"含有活动限制商品,无法保存", Toast.LENGTH_LONG).show();
															break;
														case 4:
															Toast.makeText(XinDingdanQueRenActivity.this,
																	"含有活动限制商品,无法保存", Toast.LENGTH_LONG).show();
															break;
														default:
															break;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}

											});
								}
							}

							public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

							}

						});
					} else {
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/*
	 * 余额支付的密码框
	 */
	private void setDialog(String songdashijian, String beizhu, String fapiao) {
		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shurupass, null);
		pass_dialog = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		pass_dialog.setContentView(ll_zhifu);
		pass_dialog.setTitle("请输入支付密码");
		pass = "";
		index = 1;
		haha1 = songdashijian;
		haha2 = beizhu;
		haha3 = fapiao;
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
		RelativeLayout removesd = (RelativeLayout) pass_dialog.findViewById(R.id.removequeren);
		removesd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Backspace drops the last typed digit and moves the slot counter back by one.
				// Nothing happens when no digit has been typed.
				if (pass.length() > 0) {
					pass = pass.substring(0, pass.length() - 1);
					index--;
					for (int i = 0; i < index; i++) {
						imageViews.get(index - 1).setVisibility(View.INVISIBLE);
						buttons.get(index - 1).setTextColor(Color.BLACK);
						buttons.remove(index - 1);
					}
					return;
				}
			}
		});
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);
		pass_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("Ning", "这里做事情");
				// Runs on every dismiss, including the one in setPass after a correct PIN. The
				// save there uses the pinjie_* and haha strings, which this reset does not touch.
				pass_dialog.dismiss();
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
				}
				views_list.clear();
				dingdanEntityList.clear();
				totleList.clear();
				dianpuidList.clear();
				youhuiList.clear();
				yingfujinesList.clear();
				fudongfeisList.clear();
				peisongfeisList.clear();
				songdashijianList.clear();
				beizhuList.clear();
				dianpufapiaoList.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();
				initShangpinShow();
			}
		});
	}

	/**
	 * pass holds the digits typed so far. index is the number of typed digits plus one, so it
	 * stays between 1 and 7.
	 */
	String pass = "";
	int index = 1;

	List<ImageView> imageViews;
	List<Button> buttons;

	/**
	 * Handles a digit key by its view id. The guard index <= 6 allows at most six digits, each key
	 * appends its digit and moves index forward, and setPass acts once the sixth digit is in.
	 */
	public void input(View view) {
		switch (view.getId()) {
		case R.id.one:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.RED);
					buttons.add(btn_01);
				}
				pass += "1";
				index++;
				setPass();
			}

			break;
		case R.id.two:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_02.setTextColor(Color.RED);
					buttons.add(btn_02);
				}
				pass += "2";
				index++;
				setPass();
			}
			break;
		case R.id.three:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_03.setTextColor(Color.RED);
					buttons.add(btn_03);
				}
				pass += "3";
				index++;
				setPass();
			}
			break;
		case R.id.four:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_04.setTextColor(Color.RED);
					buttons.add(btn_04);
				}
				pass += "4";
				index++;
				setPass();
			}
			break;
		case R.id.five:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_05.setTextColor(Color.RED);
					buttons.add(btn_05);
				}
				pass += "5";
				index++;
				setPass();
			}
			break;
		case R.id.six:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_06.setTextColor(Color.RED);
					buttons.add(btn_06);
				}
				pass += "6";
				index++;
				setPass();
			}
			break;
		case R.id.seven:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_07.setTextColor(Color.RED);
					buttons.add(btn_07);
				}
				pass += "7";
				index++;
				setPass();
			}
			break;
		case R.id.eight:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_08.setTextColor(Color.RED);
					buttons.add(btn_08);
				}
				pass += "8";
				index++;
				setPass();
			}
			break;
		case R.id.nine:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_09.setTextColor(Color.RED);
					buttons.add(btn_09);
				}
				pass += "9";
				index++;
				setPass();
			}
			break;
		case R.id.ling:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.RED);
					buttons.add(btn_0);
				}
				pass += "0";
				index++;
				setPass();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * At exactly six digits, sends md5(userid + md5(pin)) for checking. Status 1 dismisses the pad
	 * and saves the order with mode 3, and setPost then records the bill. Status 2 shows a toast
	 * and clears the per-shop lists. Shorter input only logs.
	 */
	private void setPass() {
		if (pass.length() == 6) {
			pass_ed_yonghu = MD5Utils.md5(userid + MD5Utils.md5(pass));
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			params.add("zhifuMima", pass_ed_yonghu);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://shop.example/api/findbyuserid1.action", params, new AsyncHttpResponseHandler() {

				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject jsonObject = new JSONObject(content.toString());
						int info = jsonObject.getInt("massages");
						switch (info) {
						case 1:
							Log.d("TAG-----", "余额支付成功");
							pass_dialog.dismiss();
							// 余额支付
							RequestParams params = new RequestParams();
							params.add("userid", userid);
							params.add("shequid", "" + shequid);
							params.add("dindan.shouhuoren", tv_yonghu_name.getText().toString().intern());
							params.add("dindan.tel", tv_yonghun_phone.getText().toString().intern());
							params.add("dindan.shouhuodizhi", tv_yonghu_add.getText().toString().intern());
							params.add("dindan.zhifufangshi", "" + zhifu_fangshi);
							params.add("dipuids", pinjie_dianpuid);
							params.add("youhuis", pinjie_youhui);
							params.add("yingfujines", pinjie_yingfujines);
							params.add("dindan.yuyuesongdadate", haha1);
							params.add("fudongfeis", pinjie_fujiafei);
							params.add("dindan.dindanbeizhu", haha2);
							params.add("dindan.fapiaotaitou", haha3);
							params.add("dindan.shuliang", pinjie_shuliang);
							params.add("dindan.youhuijuan", "" + hongbaoid);
							params.add("peisongfeis", pinjie_peisongfei);
							params.add("caigous", pinjie_caigou);
							params.add("shdzid", "" + shdzid);
							setPost("http://shop.example/api/dingdansave.action", params);
							break;
						case 2:
							Toast.makeText(getApplicationContext(), "余额支付失败,请核对密码", Toast.LENGTH_LONG).show();
							pass_dialog.dismiss();
							views_list.clear();
							dingdanEntityList.clear();
							totleList.clear();
							dianpuidList.clear();
							youhuiList.clear();
							yingfujinesList.clear();
							fudongfeisList.clear();
							peisongfeisList.clear();
							songdashijianList.clear();
							beizhuList.clear();
							dianpufapiaoList.clear();
							caigouList.clear();
							dianpuShangpinshuliangList.clear();
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Log.e("Ning", "余额支付输入的密码不正确");
		}
	}

	/*
	 * 点击添加新的收货地址
	 */
	View.OnClickListener imgDingDanOnclik = new OnClickListener() {
		@Override
		public void onClick(View v) {
			addXinaddress();
		}
	};
	/**
	 * Recipient in "name(honorific)" form, sent as address.name when a new address is saved.
	 */
	String shouHuorenXiangxi = null;

	/*
	 * 跳到订单详情中去
	 */
	private void skip(String danhao) {
		Intent intent = new Intent(this, DingDanXiangQinActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("danhao", danhao);
		bundle.putBoolean("flag", false);
		bundle.putInt("flate", 5);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		XinDingdanQueRenActivity.this.overridePendingTransition(0, R.anim.left_in);
	}

	/*
	 * 更新布局
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		// Builds one block per shop from a cart response. Reset paths clear totleList first, so it
		// ends up holding only this response's shops, and each list below gains exactly one entry
		// per shop in shop order.
		public void handleMessage(android.os.Message msg) {
			dingdanxinxi = (DingDanbeanBean) msg.obj;
			View view;
			if (dingdanxinxi.getDiandanmassages().size() > 0) {
				// 添加数据到商铺的集合中
				dingdanEntityList = dingdanxinxi.getDiandanmassages();
				totleList.addAll(dingdanEntityList);
				Log.d("订单01信息输出--", "店铺数量=" + totleList.size());
				for (int i = 0; i < totleList.size(); i++) {
					view_dianpu = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingdan_shangpin, null);
					views_list.add(view_dianpu);
					view = view_dianpu.findViewById(R.id.xian_xiaoshi);
					// The last shop block hides its bottom divider.
					if (i == totleList.size() - 1) {
						view.setVisibility(View.GONE);
					}
					final LinearLayout xuyaofapiao = (LinearLayout) view_dianpu.findViewById(R.id.xuyao_fapiao);
					LinearLayout songdashijiand = (LinearLayout) view_dianpu.findViewById(R.id.songda_time);
					final TextView tv_songdashijian = (TextView) view_dianpu.findViewById(R.id.tv_songdashijian);
					tv_songdashijian.setId(i);
					LinearLayout dingdanbeizhu = (LinearLayout) view_dianpu.findViewById(R.id.dingdan_beizhu);
					final TextView tv_beizhu = (TextView) view_dianpu.findViewById(R.id.tv_beizhu);
					final TextView tv_fapiao = (TextView) view_dianpu.findViewById(R.id.tv_fapiaotaitou);
					View xian = view_dianpu.findViewById(R.id.fapiao_xian);
					TextView tv_dingdan_dianpu_youhui = (TextView) view_dianpu.findViewById(R.id.tv_dingdan_dianpu_youhui);
					TextView tv_dingdan_dianpu_name = (TextView) view_dianpu.findViewById(R.id.tv_dingdan_dianpu_name);
					TextView tv_dingdan_fujia = (TextView) view_dianpu.findViewById(R.id.tv_dingdan_fujia);
					TextView tv_dingdan_peisong = (TextView) view_dianpu.findViewById(R.id.tv_dingdan_peisong);
					TextView tv_dingdan_xiaoji = (TextView) view_dianpu.findViewById(R.id.tv_dingdan_xiaoji);
					List<DingDanbeanBean.DiandanmassagesEntity> list_shangpinList = totleList.get(i);
					// The shop's first cart line supplies the shop-level fields: id, name, invoice
					// flag, surcharge label and delivery note.
					DingDanbeanBean.DiandanmassagesEntity messEntity = list_shangpinList.get(0);
					dianpuidList.add("" + messEntity.getDianpuid());
					int fapiaod = Integer.parseInt(messEntity.getFapiao());
					// 备注
					beizhuList.add("0");
					dianpufapiaoList.add("0");
					songdashijianList.add("立即配送");
					// 将脚标保存到bean类中
					final DingDanbeanBean.DiandanmassagesEntity messEntity1 = messEntity;
					// Stores the shop's position in the entity, so the note, time and invoice
					// click handlers replace the right slot in the per-shop lists.
					messEntity1.setId(i);
					Log.e("Ning", "店铺id======" + messEntity.getDianpuid());
					Log.e("Ning", "读取过来的默认备注======" + beizhuList.toString());
					Log.e("Ning", "读取过来的默认发票======" + dianpufapiaoList.toString());
					Log.e("Ning", "读取过来的默认送达时间======" + songdashijianList.toString());
					Log.e("Ning", "价格======" + messEntity.getJiage());
					dingdanbeizhu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 获取id,并输出
							Log.e("Ning", "我点击了id为==" + messEntity1.getId());
							getDingdanBeiZhu(messEntity1.getId(), tv_beizhu, getApplicationContext());
						}
					});
					songdashijiand.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							songDaTimes(messEntity1.getId(), tv_songdashijian);

						}
					});
					// 设置预约时间
					if (messEntity1.getYuyueshuoming().equals("0")) {
						tv_songdashijian.getText().toString().intern();
					} else {
						tv_songdashijian.setText(messEntity1.getYuyueshuoming());
						tv_songdashijian.setTextColor(getResources().getColor(R.color.honse_yanse));
					}
					// The invoice flag is parsed as an int. 0 hides the invoice row and its
					// divider, and 1 makes the row open the invoice-title dialog.
					switch (fapiaod) {
					case 0:
						xuyaofapiao.setVisibility(View.GONE);
						xian.setVisibility(View.GONE);
						break;
					case 1:
						xuyaofapiao.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dingdanfapiao(messEntity1.getId(), tv_fapiao, getApplicationContext());
							}
						});
						break;
					default:
						break;
					}
					// Requests this shop's discount, fees and subtotal. The response fills the
					// shop's slot in the price lists later, and getNumber1 refuses to submit while
					// any slot is still null.
					initshngpinMoney(messEntity.getDianpuid(), messEntity.getFujiafei(), tv_dingdan_fujia,
							tv_dingdan_peisong, tv_dingdan_xiaoji, tv_dingdan_dianpu_youhui, hongbaoid, shdzid);
					tv_dingdan_dianpu_name.setText(messEntity.getDianpuname());
					LinearLayout ll_shangpin = (LinearLayout) view_dianpu.findViewById(R.id.ll_shangpin_show);
					setShangpin(ll_shangpin, list_shangpinList);
					ll_dianpu_show.addView(view_dianpu);
					Log.i("Ning", "店铺id===" + view_dianpu.getId());
					// The same confirm listener is set again for each shop, and the last one
					// stays. It builds an order number from shequid, then the year with every "20"
					// removed, then MMddHHmmss. It stores that under "dates" for the payment and
					// save requests, then submits.
					img_xuanhaole.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
							String dates = transferLongToDate("MMddHHmmss", System.currentTimeMillis());
							String dates3 = transferLongToDate("yyyy", System.currentTimeMillis()).replace("20", "");
							String dates4 = "" + shequid + dates3 + dates;
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("dates", dates4);
							editor.commit();
							getNumber1();
						}
					});
				}
			}
			Log.i("Ning", "TAG----店铺id=" + dianpuidList.size());
		}

		/*
		 * 加载商铺商品展示
		 */
		private void setShangpin(LinearLayout ll_shangpin, List list_shangpinList) {
			int count = 0;
			for (int i = 0; i < list_shangpinList.size(); i++) {
				View view_item = LayoutInflater.from(XinDingdanQueRenActivity.this)
						.inflate(R.layout.item_dingdan_shangpinshow, null);
				ImageView imageView = (ImageView) view_item.findViewById(R.id.img_diangdan_shangpin_logo);
				TextView tv_shangpin_name = (TextView) view_item.findViewById(R.id.tv_diangdan_shangpin_name);
				TextView tv_shangpin_shujiang = (TextView) view_item.findViewById(R.id.tv_diangdan_shangpin_shuliang);
				TextView tv_shangpin_jiage = (TextView) view_item.findViewById(R.id.tv_dingdan_shangpin_jiage);
				final DingDanbeanBean.DiandanmassagesEntity diandanmessagEntity = (DingDanbeanBean.DiandanmassagesEntity) list_shangpinList
						.get(i);
				bitmapUtils.display(imageView, diandanmessagEntity.getShopimg());
				tv_shangpin_name.setText(diandanmessagEntity.getShopname());
				tv_shangpin_jiage.setText("¥" + diandanmessagEntity.getJiage());
				tv_shangpin_shujiang.setText("X" + diandanmessagEntity.getShuliang());
				count += diandanmessagEntity.getShuliang();
				ll_shangpin.addView(view_item);
			}
			dianpuShangpinshuliangList.add(count + "");
			Log.d("商品数量--", "" + count);
			Log.d("商品数量--长度", "" + dianpuShangpinshuliangList.size());
			Log.d("订单01信息输出--内部商品展示", "商品数量=" + list_shangpinList.size());

		}
	};

	/*
	 * 点击修改可配送时间
	 */
	private void songDaTimes(final int ids, final TextView tv_songdashijian) {
		final Calendar calendar = Calendar.getInstance();
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(XinDingdanQueRenActivity.this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(month, day, hour, minute);
		new AlertDialog.Builder(XinDingdanQueRenActivity.this).setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_songdashijian.setText(wheelMain.getTime());
						String songdashijian1 = tv_songdashijian.getText().toString().intern();
						// Remove followed by add at the same index replaces the slot and keeps the
						// list the same size as the other per-shop lists.
						songdashijianList.remove(ids);
						songdashijianList.add(ids, songdashijian1);
						Log.e("Ning", "保存时间==" + songdashijianList.toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/*
	 * 点击订单的备注
	 */
	private void getDingdanBeiZhu(final int id, final TextView tv_beizhu, Context context) {
		LinearLayout beizhud = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.beizhu, null);
		final Dialog dd1 = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dd1.setContentView(beizhud);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) beizhud.findViewById(R.id.beizhuId);
		addressLinears.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd1.dismiss();
			}
		});
		final EditText ed_beizhu = (EditText) dd1.findViewById(R.id.ed_beizhu);
		TextView tv_save = (TextView) dd1.findViewById(R.id.save);
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String beizhus = ed_beizhu.getText().toString().intern();
				tv_beizhu.setText(beizhus);
				dd1.dismiss();
				beizhuList.remove(id);
				beizhuList.add(id, beizhus);
				Log.e("Ning", "保存备注==" + beizhuList.toString());
			}
		});
	}

	/*
	 * 订单上发票
	 */
	private void dingdanfapiao(final int ids, final TextView tv_fapiao, Context context) {
		LinearLayout fapiaoa = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fapiao, null);
		final Dialog dd1 = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		dd1.setContentView(fapiaoa);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) fapiaoa.findViewById(R.id.fapiaoId);
		addressLinears.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd1.dismiss();
			}
		});
		final EditText ed_beizhu = (EditText) dd1.findViewById(R.id.ed_fapiao);
		TextView tv_save = (TextView) dd1.findViewById(R.id.save_fapiao);
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String fapiao_head = ed_beizhu.getText().toString().intern();
				tv_fapiao.setText(fapiao_head);
				dd1.dismiss();
				dianpufapiaoList.remove(ids);
				dianpufapiaoList.add(ids, fapiao_head);
				Log.e("Ning", "保存发票==" + dianpufapiaoList.toString());
			}
		});
	}

	/*
	 * 优惠券
	 */
	class YouhuiAdapter extends BaseAdapter {

		private Context contenxt;
		private List<YouhuiQuan.YouhuiquanEntity> list;

		public YouhuiAdapter(Context contenxt, List<YouhuiQuan.YouhuiquanEntity> list) {
			this.contenxt = contenxt;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(contenxt).inflate(R.layout.item_xinyouhuijuan, null);
				viewHolder = new ViewHolder();
				viewHolder.btn_youhui = (ImageView) convertView.findViewById(R.id.iv_yuanquan);
				viewHolder.tv_jinE = (TextView) convertView.findViewById(R.id.youhuiquan_jine);
				viewHolder.tv_youhui_name = (TextView) convertView.findViewById(R.id.youhuiquan_shequ);
				viewHolder.xianView = convertView.findViewById(R.id.xian_youhui);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			YouhuiQuan.YouhuiquanEntity youhuiquanEntity = list.get(position);
			viewHolder.tv_jinE.setText("" + youhuiquanEntity.getJine());
			viewHolder.tv_youhui_name.setText("" + youhuiquanEntity.getHongbaotype());
			if (position == list_youhuiList.size() - 1) {
				viewHolder.xianView.setVisibility(View.GONE);
			} else {
				viewHolder.xianView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_jinE;
			TextView tv_youhui_name;
			ImageView btn_youhui;
			View xianView;
		}
	}

	/**
	 * Shows the coupon list in the shared dialog. Picking one shows its whole-yuan amount, records
	 * its id in hongbaoid and asks initTotalPrice for new totals.
	 */
	private void keshiyongyouhui() {

		LinearLayout youhui = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.youhuijuan, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui.findViewById(R.id.listView1);
		final YouhuiAdapter youhuiAdapter = new YouhuiAdapter(this, list_youhuiList);
		listView.setAdapter(youhuiAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				index_youhui = arg2;
				youhuiAdapter.notifyDataSetChanged();
				YouhuiQuan.YouhuiquanEntity youhuiquanEntity = (YouhuiQuan.YouhuiquanEntity) list_youhuiList.get(arg2);
				String doustr = "" + youhuiquanEntity.getJine();
				// The integer part is the text before the dot. For example, 5.5 gives "5".
				// Double.toString always has a dot for finite values.
				String intes = doustr.substring(0, doustr.indexOf("."));
				final int i = Integer.parseInt(intes);
				tv_keshiyongyouhui.setText("优惠：" + i + "元");
				hongbaoid = youhuiquanEntity.getHongbaoid();
				System.out.println("红包adapter---" + hongbaoid);
				Log.d("TAG  ---红包adapter---", "红包金额=" + i);
				// initTotalPrice gets the whole-yuan amount, not hongbaoid, and sends that amount
				// as youhuijuan.
				initTotalPrice("" + i);
				dialog.dismiss();
			}
		});
		youhuiAdapter.notifyDataSetChanged();
		dialog.show();
	}

	/**
	 * Lists saved addresses with a masked phone number. Choosing a row fills the header, sets
	 * shdzid and rebuilds the cart, because prices depend on the address. Unselected rows also
	 * have a delete icon that removes the address on the server.
	 */
	public class ChangeAddressAdapter extends BaseAdapter {

		private Context context;
		private List<ChangeAddress.AddressEntity> list;
		private HttpUtils httpUtils;

		public ChangeAddressAdapter(Context context, List<ChangeAddress.AddressEntity> list) {
			this.context = context;
			this.list = list;
			httpUtils = new HttpUtils();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			ChangeAddress.AddressEntity addressEntity = list.get(position);
			// Item ids are the server's address ids, not row positions.
			return addressEntity.getDizhiId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			boolean cu = true;
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_youhui, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_mob = (TextView) convertView.findViewById(R.id.tv_youhuiquan_name);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_youhui_jinE);
				viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_youhuiquan_mob);
				viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.image_dalete);
				viewHolder.btn_checkBox = (RadioButton) convertView.findViewById(R.id.btn_check);
				viewHolder.addressTanKuans = (LinearLayout) convertView.findViewById(R.id.addresstankuans);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ChangeAddress.AddressEntity addressEntity = list.get(position);
			String namYonghus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士",
					"");
			viewHolder.tv_name.setText(namYonghus);
			viewHolder.tv_add.setVisibility(View.VISIBLE);
			// Keeps the first 3 and the last digits from index 8 onward. For example,
			// "13812345678" becomes "138*****678". A number shorter than 8 characters throws.
			viewHolder.tv_mob.setText(addressEntity.getHaoma().substring(0, 3) + "*****" + addressEntity.getHaoma().substring(8));
			viewHolder.tv_add.setText(addressEntity.getAddress());
			// A row counts as selected only when its stripped name, address and phone all equal
			// what the header shows.
			if (tv_yonghu_name.getText().toString().equals(namYonghus)&& tv_yonghu_add.getText().toString().equals(addressEntity.getAddress()) && tv_yonghun_phone.getText().toString().equals(addressEntity.getHaoma())) {
			    isSelected_add.put(position,true);
				
			}else{
				isSelected_add.put(position, false);
			}
			final ImageView imgDelete = viewHolder.img_delete;
			imgDelete.setVisibility(View.VISIBLE);
			// The radio button clears every other row, flips this one, writes this address into
			// the header and shdzid, then resets and reloads the shop blocks and closes the
			// dialog.
			viewHolder.btn_checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean cu = !isSelected_add.get(position);
					for (Integer p : isSelected_add.keySet()) {
						isSelected_add.put(p, false);
					}
					isSelected_add.put(position, cu);
					changeAddressAdapter.notifyDataSetChanged();
					beSelectAdd.clear();
					if(cu){
						imgDelete.setVisibility(View.VISIBLE);
					}
					beSelectAdd.add(list.get(position));
					ChangeAddress.AddressEntity addressEntity = list.get(position);
					String namYongHus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
					tv_yonghu_name.setText(namYongHus);
					tv_yonghu_add.setText(addressEntity.getAddress());
					tv_yonghun_phone.setText(addressEntity.getHaoma());
					shdzid = addressEntity.getDizhiId();
					Log.i("Hao", "===================" + shdzid);
					Log.e("Hao", "清除前的长度==" + views_list.size());
					for (int i = 0; i < views_list.size(); i++) {
						views_list.get(i).setVisibility(View.GONE);
						Log.i("Hao", "要清除的i===" + views_list.get(i));
					}
					views_list.clear();
					System.out.println("清除后的长度==" + views_list.size());
					dingdanEntityList.clear();
					totleList.clear();
					dianpuidList.clear();
					youhuiList.clear();
					yingfujinesList.clear();
					fudongfeisList.clear();
					peisongfeisList.clear();
					songdashijianList.clear();
					beizhuList.clear();
					dianpufapiaoList.clear();
					caigouList.clear();
					dianpuShangpinshuliangList.clear();
					initShangpinShow();
					dialog.dismiss();
				}
			});
			// Tapping the row body does the same as the radio button, but applies the address only
			// when the row becomes selected.
			viewHolder.addressTanKuans.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean cu = !isSelected_add.get(position);
					for (Integer p : isSelected_add.keySet()) {
						isSelected_add.put(p, false);
					}
					isSelected_add.put(position, cu);
					changeAddressAdapter.notifyDataSetChanged();
					beSelectAdd.clear();
					if(cu){
						imgDelete.setVisibility(View.VISIBLE);
						Log.i("Ning","===========<A>"+cu);
						beSelectAdd.add(list.get(position));
						ChangeAddress.AddressEntity addressEntity = list.get(position);
						String namYongHus = addressEntity.getName().replace("(", "").replace(")", "").replace("先生", "").replace("女士", "");
						tv_yonghu_name.setText(namYongHus);
						tv_yonghu_add.setText(addressEntity.getAddress());
						tv_yonghun_phone.setText(addressEntity.getHaoma());
						shdzid = addressEntity.getDizhiId();
						Log.i("Hao", "===================" + shdzid);
						Log.e("Hao", "清除前的长度==" + views_list.size());
						for (int i = 0; i < views_list.size(); i++) {
							views_list.get(i).setVisibility(View.GONE);
							Log.i("Hao", "要清除的i===" + views_list.get(i));
						}
						views_list.clear();
						System.out.println("清除后的长度==" + views_list.size());
						dingdanEntityList.clear();
						totleList.clear();
						dianpuidList.clear();
						youhuiList.clear();
						yingfujinesList.clear();
						fudongfeisList.clear();
						peisongfeisList.clear();
						songdashijianList.clear();
						beizhuList.clear();
						dianpufapiaoList.clear();
						caigouList.clear();
						dianpuShangpinshuliangList.clear();
						initShangpinShow();
						dialog.dismiss();
					}
				}
			});
			// cu stays true only for unselected rows, so the currently chosen address never shows
			// a delete icon.
			viewHolder.btn_checkBox.setChecked(isSelected_add.get(position));
			if(isSelected_add.get(position)){
				cu = false;
			}
			if(cu){
				imgDelete.setVisibility(View.VISIBLE);
				imgDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						httpUtils.send(
								HttpRequest.HttpMethod.GET,
								"http://shop.example/api/deletedizhi.action?address.id="
										+ addressEntity.getDizhiId(),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0, String arg1) {
										Log.e("Ning", "网络异常");
									}

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										String info = arg0.result;
										Log.d("刪除地址", "請求結果--" + info);
										try {
											JSONObject jsonObject = new JSONObject(info);
											int ind = jsonObject.getInt("massage");
											switch (ind) {
											case 1:
												Log.e("Hao", "-----刪除成功");
												// After the server confirms, the row is removed by
												// the position captured when this view was bound,
												// and the list is redrawn.
												list.remove(position);
												changeAddressAdapter
														.notifyDataSetChanged();

												break;
											case 2:
												Log.d("TAG", "-----刪除失敗");
												Toast.makeText(context, "地址删除失败",
														Toast.LENGTH_LONG).show();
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
				});
			}else{
				imgDelete.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout addressTanKuans;
			ImageView img_delete;
			RadioButton btn_checkBox;
			TextView tv_name;
			TextView tv_add;
			TextView tv_mob;
		}
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Alipay partner, RSA key and seller id, filled from the server by initData or setPost. They
	 * stay null until one of those responses arrives.
	 */
	private String PARTNER, RSA_PRIVATE, SELLER;

	/*
	 * 支付宝支付
	 */
	private void setZhifuBao() {
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							XinDingdanQueRenActivity.this.finish();
						}
					}).show();
			return;
		}
		String orderInfo = null;
		if (zhifu_fangshi == 3) {
			orderInfo = getOrderInfo("妙生活城+" + moble + "充值", userid, "" + chongzhi_money);
		}
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String datas = sp.getString("dates", "");
		Log.d("Hao", "支付宝单号==" + datas);
		if (zhifu_fangshi == 2) {
			orderInfo = getOrderInfo("妙生活城+" + datas + "支付", userid, "" + dingdanTotalPrice.getTotalPrices());
		}
		// The order string is RSA-signed with the fetched key. Only the signature is URL-encoded
		// before it is appended.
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
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and the
		// result string is handed to mHandler_zhifu.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(XinDingdanQueRenActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result + ",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/*
	 * 支付宝支付结果处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler_zhifu = new Handler() {
		// Handles the Alipay result. Status "9000" counts as success: mode 2 saves the order, and
		// mode 3 closes the recharge dialog, reloads the cart with the new balance, then sets up a
		// PIN or selects the balance tick. "8000" only shows a toast, and anything else marks
		// back_zhifu.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(XinDingdanQueRenActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					switch (zhifu_fangshi) {
					case 2:
						SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
						String datas = sp.getString("dates", "");
						Log.d("Hao", "dindan.zhifufangshi=====支付宝保存1=====" + datas);
						RequestParams params = new RequestParams();
						params.add("userid", userid);
						params.add("shequid", "" + shequid);
						params.add("dindan.shouhuoren", tv_yonghu_name.getText().toString().intern());
						params.add("dindan.tel", tv_yonghun_phone.getText().toString().intern());
						params.add("dindan.shouhuodizhi", tv_yonghu_add.getText().toString().intern());
						// dindan.zhifufangshi carries the stored order number here, not the mode
						// digit.
						params.add("dindan.zhifufangshi", "" + datas);
						params.add("dipuids", pinjie_dianpuid);
						params.add("youhuis", pinjie_youhui);
						params.add("yingfujines", pinjie_yingfujines);
						params.add("dindan.yuyuesongdadate", songdashijian1);
						params.add("fudongfeis", pinjie_fujiafei);
						params.add("dindan.dindanbeizhu", beizhu2);
						params.add("dindan.fapiaotaitou", fapiao3);
						params.add("dindan.shuliang", pinjie_shuliang);
						params.add("dindan.youhuijuan", "" + hongbaoid);
						params.add("peisongfeis", pinjie_peisongfei);
						params.add("caigous", pinjie_caigou);
						params.add("shdzid", "" + shdzid);
						Log.d("Hao", "dindan.zhifufangshi=====支付宝保存2=====" + datas);
						setPost("http://shop.example/api/dingdansave.action", params);
						break;
					case 3:

						chongzhi_dialog.dismiss();
						for (int i = 0; i < views_list.size(); i++) {
							views_list.get(i).setVisibility(View.GONE);
							System.out.println("要清除的i===" + i);
						}
						views_list.clear();
						System.out.println("清除后的长度==" + views_list.size());
						dingdanEntityList.clear();
						totleList.clear();
						dianpuidList.clear();
						youhuiList.clear();
						yingfujinesList.clear();
						fudongfeisList.clear();
						peisongfeisList.clear();
						songdashijianList.clear();
						beizhuList.clear();
						dianpufapiaoList.clear();
						caigouList.clear();
						dianpuShangpinshuliangList.clear();
						initShangpinShow();
						int set_zhifu_password = dingdanxinxi.getZhifumima();
						switch (set_zhifu_password) {
						case 1:
							initsetPassword();
							break;
						case 2:
							imgDingDan08.setVisibility(View.VISIBLE);
							imgDingDan04.setVisibility(View.GONE);
							imgDingDan06.setVisibility(View.GONE);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(XinDingdanQueRenActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(XinDingdanQueRenActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						progressDialog.cancel();
						// Marks the failure so the next confirm reuses the already joined per-shop
						// strings.
						back_zhifu = true;
						progressDialog.dismiss();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(XinDingdanQueRenActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Loads the Alipay key, partner and seller id for the recharge dialog. A malformed reply is
	 * printed and leaves the fields as they were.
	 */
	private void initData() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/zhifu.action?shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("Hao", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							RSA_PRIVATE = jsonObject.getString("private_key");
							PARTNER = jsonObject.getString("partner");
							SELLER = jsonObject.getString("seller_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 查询支付账户是否存在
	 * 
	 */

	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(XinDingdanQueRenActivity.this);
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
		PayTask payTask = new PayTask(XinDingdanQueRenActivity.this);
		String version = payTask.getVersion();
		Toast.makeText(XinDingdanQueRenActivity.this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String datas = sp.getString("dates", "");
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + datas + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\"" + "http://shop.example/api/notify_url.jsp" + "\"";

		// service=mobile.securitypay.pay
		orderInfo += "&service=\"mobile.securitypay" + "." + "pay\"";

		// payment_type=1
		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	/*
	 * 提交订单或获取支付宝配置
	 */
	private void setPost(final String post_urlString, final RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(post_urlString, params, new AsyncHttpResponseHandler() {

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				if (!isFinishing()) {
					// A new progress dialog replaces the field on every success, so later show and
					// dismiss calls act on this instance.
					progressDialog = DialogProcess.creatDialog(XinDingdanQueRenActivity.this);
				}
				if (content.toString().length() < 20) {
					try {
						JSONObject jsonObject = new JSONObject(content.toString());
						int info = jsonObject.getInt("massages");
						switch (info) {
						case 0:
							Log.i("Hao", "订单保存失败");
							break;
						case 1:
							if (zhifu_fangshi == 3) {
								setZhangdan();
							} else {
								setDingdanNum();
							}
							Log.i("Hao", "订单保存成功");
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						JSONObject jsonObject = new JSONObject(content.toString());
						RSA_PRIVATE = jsonObject.getString("private_key");
						PARTNER = jsonObject.getString("partner");
						SELLER = jsonObject.getString("seller_id");
						SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
						String datas = sp.getString("dates", "");
						Log.d("Hao", "支付宝2单号==" + datas);
						if (datas != null) {
							setZhifuBao();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Fetches the user's recent orders after a save. Replies longer than 15 characters are parsed,
	 * and the first entry's danhao is opened in the details screen. The progress dialog shows
	 * while loading and closes on success or failure.
	 */
	private void setDingdanNum() {
		final HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/findjinqidingdan3.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String danhao, info = arg0.result;
						Log.w("获取订单", "支付方式=" + zhifu_fangshi + info);

						if (info.length() > 15) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(info);
								JSONArray ja = jsonObj.getJSONArray("diangdanlist");
								JSONObject jobj = ja.getJSONObject(0);
								danhao = jobj.getString("danhao");
								System.out.println("danhao===" + danhao);
								skip(danhao);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						progressDialog.show();
						super.onLoading(total, current, isUploading);
					}
				});
	}

	/*
	 * double类型按指定位数四舍五入
	 */
	public static double round(Double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b = v == null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/*
	 * 保存余额支付的账单
	 */
	protected void setZhangdan() {
		HttpUtils.sHttpCache.clear();
		Log.i("Hao", "http://shop.example/api/savezhangdan.action?userid=" + userid);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/savezhangdan.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("Hao", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("余额支付账单请求----数据" + info);
						if (info.length() > 0) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(info);
								int index = jsonObject.getInt("massages");
								switch (index) {
								case 1:
									System.out.println("余额支付账单保存成功----");
									setDingdanNum();
									break;

								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/*
	 * 验证登录密码后设置支付密码
	 */
	private void initsetPassword() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(XinDingdanQueRenActivity.this)
				.inflate(R.layout.dialog_checklogin, null);
		final Dialog dd3 = new Dialog(XinDingdanQueRenActivity.this, R.style.dialog);
		final EditText ed_password = (EditText) ss3.findViewById(R.id.ed_password);
		dd3.setContentView(ss3);
		dd3.show();
		Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
		btns3.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String password = ed_password.getText().toString().intern();
				password = MD5Utils.md5(moble.substring(8, 11) + MD5Utils.md5(password));
				if (password != null) {
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					// 验证余额支付的用户登录状态的请求地址
					Log.w("要验证的登录密码请求接口",
							"http://shop.example/api/findbydenglu1.action?user.tel=" + userid);
					httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/findbydenglu1.action?user.tel="
							+ userid + "&user.password=" + password, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(info);
										int index = jsonObject.getInt("massages");
										switch (index) {
										case 0:
											System.out.println("登录密码验证---有空值");
											break;
										case 1:
											Toast.makeText(XinDingdanQueRenActivity.this,
													"登录密码验证失败", Toast.LENGTH_LONG).show();
											break;
										case 2:
											dd3.dismiss();
											setDialog2();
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
		});
	}

	/*
	 * 商品优惠总计
	 */
	private void initTotalPrice(String hongbaoid) {
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		System.out.println("接收到的红包金额----" + hongbaoid);
		String urlString;
		if (hongbaoid.equals("0")) {
			urlString = "http://shop.example/api/dingdantotalprice.action?userid=" + userid + "&shequid=" + shequid;
		} else {
			urlString = "http://shop.example/api/dingdantotalprice.action?userid=" + userid + "&shequid=" + shequid
					+ "&youhuijuan=" + hongbaoid;
		}
		HttpUtils.sHttpCache.clear();
		System.out.println("initTotalPrice===" + urlString);
		httpUtils.send(HttpRequest.HttpMethod.GET, urlString, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Ning", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONObject jsonObject2 = jsonObject.getJSONObject("moneys");
					if (null != jsonObject2 && jsonObject2.length() > 0) {
						DingdanTotalPrice dingdanTotalPrice = new DingdanTotalPrice();
						dingdanTotalPrice.setTotalPrices(jsonObject2.getDouble("totalPrices"));
						dingdanTotalPrice.setYouhuis(jsonObject2.getDouble("youhuis"));
						Message message = Message.obtain();
						message.obj = dingdanTotalPrice;
						mHandler2.sendMessage(message);
						Log.i("Ning", "红包优惠--" + jsonObject2.getDouble("youhuis"));
						Log.i("Ning", "红包--总金额=" + jsonObject2.getDouble("totalPrices"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 商品价格展示
	 */

	private void initshngpinMoney(final int index, final String fujiafei, final TextView tv_fujia,
			final TextView tv_peisong, final TextView tv_total, final TextView tv_dingdan_dianpu_youhui, int hongbaoid,
			int shdzid) {
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		String url = null;
		if (shdzid == 0) {
			url = "http://shop.example/api/dingdantotalprice.action?userid=" + userid + "&shequid=" + shequid;
		} else {
			url = "http://shop.example/api/dingdantotalprice.action?userid=" + userid + "&shequid=" + shequid + "&shdzid="
					+ shdzid + "&youhuijuan=" + hongbaoid;
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONObject jsonObject2 = jsonObject.getJSONObject("moneys");
					if (null != jsonObject2 && jsonObject2.length() > 0) {
						Log.d("TAG", "total==" + index);
						JSONObject jsonObject3 = jsonObject2.getJSONObject("" + index);
						int pos = dianpuidList.indexOf("" + index);
						// If the shop id is no longer in dianpuidList, for example because a reset
						// cleared the lists before this reply arrived, nothing is written.
						if (pos < 0) {
							return;
						}
						tv_dingdan_dianpu_youhui.setText("-¥" + jsonObject3.getDouble("youhui"));
						String doustr = "" + jsonObject3.getDouble("youhui");
						String intes = doustr.substring(0, doustr.indexOf("."));
						int i = Integer.parseInt(intes);
						// The whole-yuan discount is stored, taken from the text before the dot.
						// For example, 3.8 is stored as "3".
						putAt(youhuiList, pos, "" + i);
						putAt(caigouList, pos, "" + jsonObject3.getDouble("caiguomoney"));
						// A delivery fee of 0 hides the fee label and stores "0". A non-zero fee
						// is shown and stored as given.
						if (jsonObject3.getDouble("peisongmoney") != 0) {
							tv_peisong.setText("配送费：" + jsonObject3.getDouble("peisongmoney"));
							putAt(peisongfeisList, pos, "" + jsonObject3.getDouble("peisongmoney"));
						} else {
							tv_peisong.setVisibility(View.GONE);
							putAt(peisongfeisList, pos, "0");
						}
						// A surcharge of "0.0" or empty blanks the label. The value is stored in
						// fudongfeisList either way.
						if ("0.0".equals(jsonObject3.getString("fujiamoney"))
								|| "".equals(jsonObject3.getString("fujiamoney"))) {
							tv_fujia.setText("");
						} else {
							tv_fujia.setText(fujiafei + ":" + jsonObject3.getDouble("fujiamoney"));
						}
						putAt(fudongfeisList, pos, "" + jsonObject3.getDouble("fujiamoney"));
						if (jsonObject3.getDouble("totalPrice") != 0) {
							tv_total.setText("小计：" + jsonObject3.getDouble("totalPrice"));
							putAt(yingfujinesList, pos, "" + jsonObject3.getDouble("totalPrice"));
							Log.e("Ning", "价格==>>>>>>>>====" + yingfujinesList.toString());
						} else {
							tv_total.setVisibility(View.GONE);
							putAt(yingfujinesList, pos, "" + jsonObject3.getDouble("totalPrice"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Ning", "网络异常");
			}
		});
	}

	/**
	 * Pads the list with nulls up to pos and then sets the slot. For example, with size 1 and pos
	 * 3, nulls are added at 1, 2 and 3 before slot 3 is set. This lets out-of-order replies land
	 * in the right slot.
	 */
	private static void putAt(List<String> list, int pos, String value) {
		while (list.size() <= pos) {
			list.add(null);
		}
		list.set(pos, value);
	}

	/*
	 * 初始化购物车内商品展示
	 */
	private void initShangpinShow() {
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://shop.example/api/finddingdanByUidshid.action?userid=" + userid + "&shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							JSONArray jsonArray = jsonObject.getJSONArray("diandanmassages");
							if (jsonArray.length() > 0) {
								Gson gson = new Gson();
								// The local bean hides the field of the same name. The field is
								// set only when mHandler receives this object.
								DingDanbeanBean dingdanxinxi = gson.fromJson(info, DingDanbeanBean.class);
								tv_keyong_yue.setText("账户余额：" + String.valueOf(dingdanxinxi.getZhuanghuyue()));
								Message msg = Message.obtain();
								msg.obj = dingdanxinxi;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * 从别的地方返回到界面时。重新更新数据
	 */
	@Override
	protected void onRestart() {
		if ("充值".equals(weiPay_sign)) {
			chongzhi_dialog.dismiss();
			int code = WXPayEntryActivity.code;
			Log.w("微信充值状态码", "" + code);
			switch (code) {
			case -2:
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				System.out.println("清除后的长度==" + views_list.size());
				dingdanEntityList.clear();
				totleList.clear();
				dianpuidList.clear();
				youhuiList.clear();
				yingfujinesList.clear();
				fudongfeisList.clear();
				peisongfeisList.clear();
				songdashijianList.clear();
				beizhuList.clear();
				dianpufapiaoList.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();
				initShangpinShow();
				break;
			case -1:
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				System.out.println("清除后的长度==" + views_list.size());
				dingdanEntityList.clear();
				totleList.clear();
				dianpuidList.clear();
				youhuiList.clear();
				yingfujinesList.clear();
				fudongfeisList.clear();
				peisongfeisList.clear();
				songdashijianList.clear();
				beizhuList.clear();
				dianpufapiaoList.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();
				initShangpinShow();
				break;
			case 0:
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				System.out.println("清除后的长度==" + views_list.size());
				dingdanEntityList.clear();
				totleList.clear();
				dianpuidList.clear();
				youhuiList.clear();
				yingfujinesList.clear();
				fudongfeisList.clear();
				peisongfeisList.clear();
				songdashijianList.clear();
				beizhuList.clear();
				dianpufapiaoList.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();
				initShangpinShow();
				int set_zhifu_password = dingdanxinxi.getZhifumima();
				switch (set_zhifu_password) {
				case 1:
					initsetPassword();
					break;
				case 2:
					imgDingDan08.setVisibility(View.VISIBLE);
					imgDingDan04.setVisibility(View.GONE);
					imgDingDan06.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else if ("微信支付".equals(xianshi_zfb.getText().toString())) {
			int code2 = WXPayEntryActivity.code;
			Log.w("微信付款状态码", "" + code2);
			switch (code2) {
			case -2:
				Log.e("Ning", "微信返回=-2");
				break;
			case -1:
				back_zhifu = true;
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				Log.i("Ning", "付款失败清除后的长度==" + views_list.size());
				dingdanEntityList.clear();
				totleList.clear();
				dianpuidList.clear();
				youhuiList.clear();
				yingfujinesList.clear();
				fudongfeisList.clear();
				peisongfeisList.clear();
				songdashijianList.clear();
				beizhuList.clear();
				dianpufapiaoList.clear();
				caigouList.clear();
				dianpuShangpinshuliangList.clear();
				break;
			case 0:
				SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
				String datas = sp.getString("dates", "");
				Log.d("Hao", "微信单号==" + datas);
				RequestParams params = new RequestParams();
				params.add("userid", userid);
				params.add("shequid", "" + shequid);
				params.add("dindan.shouhuoren", tv_yonghu_name.getText().toString().intern());
				params.add("dindan.tel", tv_yonghun_phone.getText().toString().intern());
				params.add("dindan.shouhuodizhi", tv_yonghu_add.getText().toString().intern());
				// As in the Alipay branch, the order number goes in dindan.zhifufangshi.
				params.add("dindan.zhifufangshi", "" + datas);
				params.add("dipuids", pinjie_dianpuid);
				params.add("youhuis", pinjie_youhui);
				params.add("yingfujines", pinjie_yingfujines);
				params.add("dindan.yuyuesongdadate", songdashijian1);
				params.add("fudongfeis", pinjie_fujiafei);
				params.add("dindan.dindanbeizhu", beizhu2);
				params.add("dindan.fapiaotaitou", fapiao3);
				params.add("dindan.shuliang", pinjie_shuliang);
				params.add("dindan.youhuijuan", "" + hongbaoid);
				params.add("peisongfeis", pinjie_peisongfei);
				params.add("caigous", pinjie_caigou);
				params.add("shdzid", "" + shdzid);
				setPost("http://shop.example/api/dingdansave.action", params);
				break;
			default:
				break;
			}
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		// Cancels any visible progress dialog when the screen leaves the foreground.
		progressDialog.cancel();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XinDingdanQueRenActivity.this.finish();
			XinDingdanQueRenActivity.this.overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
