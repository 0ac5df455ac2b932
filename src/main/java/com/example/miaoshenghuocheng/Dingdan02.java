/*
 * Shows a previous order again for confirmation, lets the user adjust address, coupon, delivery
 * time, note, invoice title and payment, and then places the order again. onCreate starts three
 * server requests for the default address, the order's goods and the totals; their callbacks hand
 * parsed beans to the Handler fields, which fill the views. The confirm button routes by
 * zhifu_fangshi: cash on delivery posts the order at once; Alipay goes through setPost,
 * setZhifuBao, a background PayTask and mHandler_zhifu; WeChat Pay goes through getdata and
 * onRestart; balance goes through setDialog, input and setPass. Each path then saves the order and
 * opens its detail screen. Fee strings, juli, hongbaoid, shdzid and the "dates" preference are
 * shared by all of these paths.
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
import com.example.miaoshenghuo.Bean.Dingdan02Bean;
import com.example.miaoshenghuo.Bean.DingdanTotalPrice;
import com.example.miaoshenghuo.Bean.YonghuXinxi;
import com.example.miaoshenghuo.Bean.YouhuiQuan;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.MD5Utils;
import com.example.miaoshenghuocheng.utils.MyEditText;
import com.example.miaoshenghuocheng.utils.OnWheelChangedListener;
import com.example.miaoshenghuocheng.utils.WheelView;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "UseSparseArrays", "SimpleDateFormat", "ShowToast",
		"HandlerLeak", "NewApi", "DefaultLocale" })
public class Dingdan02 extends BaseActivity implements OnClickListener {
	// 显示菜品的linear
	private LinearLayout ll_dianpu_show;
	// Shows the whole-order discount; mHandler2 hides it when the discount is zero or less.
	private TextView tv_dingdan_youhui;
	// Shows the grand total from totalPrices, written by mHandler2 only when that value is
	// non-zero.
	private TextView tv_dingdan_totalPrices;
	// Confirm button; its click runs the debounced order placement in onClick.
	private ImageView img_xuanhaole;

	// 配送费
	private TextView tv_dingdan_peisong;
	// 附加费
	private TextView tv_dingdan_fujia;
	// 小计
	private TextView tv_dingdan_totalprice;
	// Filled by mHandler with the account balance from dingdan02Bean.
	private TextView tv_keyong_yue;
	// Shows the coupon count, or the no-coupon text. onClick compares against that exact text to
	// decide whether the coupon list may open.
	private TextView tv_keshiyongyouhui;
	// 在线支付方式显示
	private TextView xianshi_zfb;
	// Tapping this icon opens the new-address dialog; it is shown again when that dialog is
	// dismissed.
	private ImageView imgDingDan01;
	// Made visible while the new-address dialog is open and hidden again on dismiss.
	private ImageView imgDingDan02;
	private ImageView imgDingDan03;
	// Selection mark for cash on delivery. Exactly one of 04, 06 and 08 is meant to be visible for
	// the chosen payment.
	private ImageView imgDingDan04;
	private ImageView imgDingDan05;
	// Selection mark for online payment.
	private ImageView imgDingDan06;
	private ImageView imgDingDan07;
	// Selection mark for balance payment. It is shown only once a payment password exists.
	private ImageView imgDingDan08;
	// 优惠券的线性样式
	private LinearLayout youhui_style;
	// 货到付款线性样式
	private LinearLayout mHuodaoStyle;
	// 在线支付的线性样式
	private LinearLayout mZaixianStyle;
	// 余额支付的线性样式
	private LinearLayout mYueStyle;
	// 余额view
	private View yue_view;
	// 优惠券view
	private View youhui_view;
	// 总价显示的店铺优惠
	private TextView tv_dingdan_dianpu_youhui;
	// 配送费
	private String peisongmoneyString;
	// Surcharge sent as dindan.fudongfei. initTotalPrice stores "0" when the server value is not
	// positive.
	private String dindan_fudongfei;
	// Delivery fee from initTotalPrice, "0" when not positive. The order posts send
	// peisongmoneyString instead, which only beginTotal sets.
	private String dindan_peisongfei;
	// Purchase cost sent as dindan.caigouchengben, "0" when the server value is not positive.
	private String dindan_caigoufei;
	// Status-bar colouring helper, applied once in initView.
	private ZhuanTaiLianColor ztc;
	private ImageView leftImg;
	// Title bar text, fixed in initView.
	private TextView tv_title;

	// Marker for changing the address. initYouhuXinxi shows it when the server's qiehuan flag is 2
	// and hides it when the flag is 1.
	private TextView tv_set_add;
	// Receiver name, address and phone views. They are also the source of the receiver fields in
	// every order post, and ChangeAddressAdapter compares rows against them.
	private TextView tv_yonghu_name;
	private TextView tv_yonghu_add;
	private TextView tv_yonghun_phone;
	private LinearLayout ll_add_address;
	// Row that opens the saved-address chooser in changeAddress.
	private LinearLayout ll_set_add;
	// Shared dialog instance. changeAddress and keshiyongyouhui replace its content, and
	// addXinaddress replaces the whole object, so the address adapter's dismiss calls act on
	// whichever dialog was assigned last.
	private Dialog dialog;
	// Loading dialog. Request callbacks show it while loading and cancel it on completion.
	private Dialog progressDialog;
	// Message.what for Alipay results handled by mHandler_zhifu.
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	// WeChat SDK handle, registered in onCreate. It is used to check support for payments and to
	// send PayReq.
	private IWXAPI api;
	// 商户PID
	private String PARTNER;
	// 商户收款账号
	private String SELLER;
	// 商户私钥
	private String RSA_PRIVATE;
	// Shop id of the reordered order, set by mHandler and sent as dipuids.
	private String dindan_dipuids;
	// Only cleared when the address changes.
	private List totleList = new ArrayList<Integer>();
	// Order discount string, "0" when the server value is not positive. Set by initTotalPrice.
	private String dindan_youhui;
	// Amount payable as a string, copied from DingdanTotalPrice in mHandler2 and sent as
	// dindan.yingfujine.
	private String dindan_yingfujine;
	// Total item quantity, summed in setShangpin.
	private String dindan_shuliang;
	// onClick sets all three flags to false before its switch, so the checks on them inside that
	// switch always pass.
	private boolean huodaoStyleFlag = true;
	private boolean zaixianStyleFlag = false;
	private boolean yueStyleFlag = false;
	private final int MODE = 1;
	// 当前店铺上次点的菜品
	List<Dingdan02Bean.DiandanlistEntity.ShangpiEntity> shangpiEntities;
	// Mobile number from preferences. It is put into WeChat and Alipay recharge descriptions, and
	// characters 8 to 10 are used in initsetPassword's hash, so it needs at least 11 characters
	// there.
	private String moble;
	// Usable coupons from mHandler3. The same list object is handed to YouhuiAdapter.
	private List<YouhuiQuan.YouhuiquanEntity> list_youhuiList = new ArrayList<YouhuiQuan.YouhuiquanEntity>();
	// Order detail from the server, including balance and payment-password state. It is null until
	// mHandler has run, and the balance branch of onClick reads it.
	private Dingdan02Bean dingdan02Bean;

	// 收货人的地址;
	private String shouhuoren_add;
	// 收货人的手机号;
	private String shouhuoren_mobString;
	// 收货人的名字
	private String shouhuoren_name;

	// Shared HttpUtils instance that most request methods recreate. initData, initData_zhifu and
	// setZhangdan reuse whatever instance was created last.
	private HttpUtils httpUtils;
	// Loads product images into the rows built by setShangpin.
	private BitmapUtils bitmapUtils;
	// 支付方式：1.货到付款，2.在线支付，3.余额支付
	private int zhifu_fangshi = 1;

	// Position of the coupon last tapped in keshiyongyouhui.
	private int index_youhui;

	// Invoice title; "0" means none. Replaced in dingdanfapiao and sent as dindan.fapiaotaitou.
	public String fapiao = "0";
	// Delivery time sent as dindan.yuyuesongdadate. The picker in songDaTimes overwrites it, or
	// sets "0" on cancel.
	public String songdashijian = "立即送达";
	// Order note; "0" means none. Replaced in dingdanBeiZhu.
	public String beizhu = "0";
	// 支付方式
	private String weiPay_sign;

	// 收货人――性名
	private String shouHuorenXiangxi;
	// Form of address chosen in the new-address dialog, appended in brackets to the receiver name.
	private String temp;

	// Totals from initTotalPrice, held by mHandler2. The balance comparison and the online payment
	// amounts read totalPrices from it.
	private DingdanTotalPrice dingdanTotalPrice;
	// Order number of the order being repeated, taken from the launching Intent.
	private String dingdanhao;
	private TextView tv_songdashijian;
	private TextView tv_beizhi_xianshi;
	private TextView tv_fapiao_xianshi;
	// Recharge dialog opened when the balance is too low. onRestart and mHandler_zhifu dismiss it
	// after a recharge payment returns.
	private Dialog chongzhi_dialog;
	// Adapter for the saved-address list, rebuilt each time changeAddress runs.
	private ChangeAddressAdapter changeAddressAdapter;
	private List<String> caigouList = new ArrayList<String>();
	// Row index to selected flag for the address list. changeAddress refills it with false for
	// every row, and getView then marks the row matching the displayed receiver.
	private Map<Integer, Boolean> isSelected_add;
	// Holds at most the one address last picked in the chooser.
	private List<ChangeAddress.AddressEntity> beSelectAdd = new ArrayList<ChangeAddress.AddressEntity>();
	// 红包id
	int hongbaoid = 0;
	// 地址id
	int shdzid = 0;
	// Saved addresses from mHandler5. ChangeAddressAdapter is given this same list object, so
	// removing from it updates the adapter too.
	private List<ChangeAddress.AddressEntity> list = new ArrayList<ChangeAddress.AddressEntity>();
	// Account phone from preferences, or the device id when none is stored. Sent as the user
	// identity in every request.
	private String userid;
	// Community id passed in the launching Intent; it scopes every server request.
	private String shequid;
	// 充值金额
	private double chongzhi_money;
	// String from the totals response, sent as shdzid when the order is saved. "-1" until a totals
	// response arrives.
	private String juli = "-1";
	// Shop views added by mHandler. Reload paths hide and clear them before calling
	// initShangpinShow, so the order content is not shown twice.
	private List<View> views_list = new ArrayList<View>();
	// 支付密码行的设置
	private Button btn_0;
	private Button btn_01;
	private Button btn_02;
	private Button btn_03;
	private Button btn_04;
	private Button btn_05;
	private Button btn_06;
	private Button btn_07;
	private Button btn_08;
	private Button btn_09;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView img6;
	// Baidu geocoder that turns a typed address into coordinates in addXinaddress.
	private GeoCoder mSearch = null; // 搜索模块
	private String shouhuoren_city;
	// Digits typed so far in the balance password dialog. setPass acts once it reaches six.
	private String pass = "";
	// One-based position of the next password digit; setDialog resets it to 1.
	private int index = 1;
	private List<ImageView> imageViews;
	private List<Button> buttons;
	// Hash of the typed payment password, sent by setPass.
	private String pass_ed_yonghu;
	private Dialog pass_dialog;
	// Receives the parsed order detail from initShangpinShow and builds the shop section. Each
	// receipt adds another view to ll_dianpu_show, which is why reload paths clear views_list
	// first.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dingdan02Bean = (Dingdan02Bean) msg.obj;

			// The balance is shown here and compared against totalPrices later in onClick.
			tv_keyong_yue.setText("可用余额：" + dingdan02Bean.getZhuanghuyue());
			// 对有多少店生成多少个view------------------------
			for (int i = 0; i < 1; i++) {

				// The loop runs exactly once, so one shop view is built for the single shop of the
				// order.
				View view_dianpu = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.dingdan_shangpin, null);
				// Passing 8 is View.GONE.
				view_dianpu.findViewById(R.id.xian_xiaoshi)
						.setVisibility(8);
				// Kept so that a later reload can hide this view.
				views_list.add(view_dianpu);
				// 发票切换的线性布局
				LinearLayout ll_dingdan_dianpu_fapiao = (LinearLayout) view_dianpu
						.findViewById(R.id.xuyao_fapiao);
				// 发票抬头显示
				tv_fapiao_xianshi = (TextView) view_dianpu
						.findViewById(R.id.tv_fapiaotaitou);
				// 送达时间
				LinearLayout songdashijian = (LinearLayout) view_dianpu
						.findViewById(R.id.songda_time);
				// 送达时间显示
				tv_songdashijian = (TextView) view_dianpu
						.findViewById(R.id.tv_songdashijian);
				// 订单的备注
				LinearLayout dingdanbeizhu = (LinearLayout) view_dianpu
						.findViewById(R.id.dingdan_beizhu);
				// 备注显示
				tv_beizhi_xianshi = (TextView) view_dianpu
						.findViewById(R.id.tv_beizhu);
				// 送达时间和订单的备注点击跳转
				songdashijian.setOnClickListener(Dingdan02.this);
				// Both rows are routed to the activity's onClick, which opens songDaTimes or
				// dingdanBeiZhu by view id.
				dingdanbeizhu.setOnClickListener(Dingdan02.this);
				// 发票显示/隐藏
				View xian = view_dianpu.findViewById(R.id.fapiao_xian);
				tv_dingdan_dianpu_youhui = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_dianpu_youhui);
				TextView tv_dingdan_dianpu_name = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_dianpu_name);
				tv_dingdan_fujia = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_fujia);
				tv_dingdan_peisong = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_peisong);
				tv_dingdan_totalprice = (TextView) view_dianpu
						.findViewById(R.id.tv_dingdan_xiaoji);
				// 是否需要发票
				int fapiao = Integer.parseInt(dingdan02Bean.getDiandanlist()
						.getFapiao());
				// 店铺id
				dindan_dipuids = dingdan02Bean.getDiandanlist().getDianpuid()
						+ "";
				System.out.println("店铺id=====" + dindan_dipuids);
				// An invoice value of 0 hides the invoice row and its divider; 1 makes the row
				// open dingdanfapiao. Any other value leaves the row visible but not clickable.
				switch (fapiao) {
				case 0:
					ll_dingdan_dianpu_fapiao.setVisibility(8);
					xian.setVisibility(8);
					break;
				case 1:
					ll_dingdan_dianpu_fapiao
							.setOnClickListener(Dingdan02.this);
					break;
				default:
					break;
				}
				// 店铺下一组菜品信息集合----------
				shangpiEntities = dingdan02Bean.getDiandanlist().getShangpi();
				// shangpiEntities is kept in a field so that reload paths can clear it before
				// fetching the order again.
				System.out.println("-----再来一单的商品--" + shangpiEntities.size());
				tv_dingdan_dianpu_name.setText(dingdan02Bean.getDiandanlist()
						.getDianpuname());
				// 这里是对商品的填充
				LinearLayout ll_shangpin = (LinearLayout) view_dianpu
						.findViewById(R.id.ll_shangpin_show);
				// setShangpin adds one row per item and sets dindan_shuliang to the quantity sum.
				setShangpin(ll_shangpin, shangpiEntities);
				// The shop view is attached only after its rows are built. beginTotal then fills
				// its fee lines asynchronously.
				ll_dianpu_show.addView(view_dianpu);
				// 初始化小计
				beginTotal("0");
			}

		}
	};
	// Receives the totals from initTotalPrice and updates the footer. The bean is also kept in
	// dingdanTotalPrice for the payment branches.
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dingdanTotalPrice = (DingdanTotalPrice) msg.obj;
			// 应付金额
			dindan_yingfujine = dingdanTotalPrice.getTotalPrice();
			System.out.println("----dingdanTotalPrice.getTotalPrice()"
					+ dingdanTotalPrice.getTotalPrice());
			System.out.println("---------dingdanTotalPrice.getYouhui()==="
					+ dingdanTotalPrice.getYouhui());
			System.out.println("---dindan_yingfujine-----" + dindan_yingfujine);
			// 共计多少元
			if (dingdanTotalPrice.getTotalPrices() != 0) {
				// A zero total leaves the previous text in place.
				tv_dingdan_totalPrices.setText("￥"
						+ dingdanTotalPrice.getTotalPrices());
				System.out.println("总金额----"
						+ dingdanTotalPrice.getTotalPrice());
			}
			// 已优惠
			if (dingdanTotalPrice.getYouhuis() > 0) {
				// The discount line is shown only for positive youhuis, so switching to no coupon
				// hides it again.
				tv_dingdan_youhui.setVisibility(View.VISIBLE);
				tv_dingdan_youhui.setText("已优惠:￥"
						+ dingdanTotalPrice.getYouhuis());
				System.out.println("以优惠---md2-"
						+ dingdanTotalPrice.getYouhuis());
			} else {
				tv_dingdan_youhui.setVisibility(View.GONE);
			}

		}
	};
	// 优惠券
	private Handler mHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives the coupon list from initKeyongYouhuiQuan and updates the count text.
			// Tapping the coupon row uses list_youhuiList.
			YouhuiQuan youhuiQuan = (YouhuiQuan) msg.obj;
			list_youhuiList = youhuiQuan.getYouhuiquan();
			int shuliang = youhuiQuan.getTotalcount();
			tv_keshiyongyouhui.setText("有" + shuliang + "张优惠券可用");
			Log.d("TAG", "优惠券长度--" + list_youhuiList.size());
		}
	};
	// 收货人地址
	private Handler mHandler4 = new Handler() {
		// Receives the default address. When the response holds several addresses, the loop
		// overwrites the views each time, so the last one is what stays on screen.
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi
					.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities
						.get(i);
				// 在这里名字的处理
				String namYonghus = addressEntity.getName()
						.replace("(", "").replace(")", "")
						.replace("先生", "").replace("女士", "");
				Log.e("Hao", ">>>>>>>>>>>>==========" + namYonghus);
				tv_yonghu_name.setText(namYonghus);
				tv_yonghu_add.setText(addressEntity.getAddress());
				tv_yonghun_phone.setText(addressEntity.getHaoma());
			}
		}
	};
	// 更换地址
	private Handler mHandler5 = new Handler() {
		// Receives the saved addresses from addAddress. The chooser opened by changeAddress lists
		// them.
		@Override
		public void handleMessage(Message msg) {
			ChangeAddress changeAddress = (ChangeAddress) msg.obj;
			list = changeAddress.getAddress();
			Log.d("TAG", "更换地址长度--" + list.size());
		}
	};

	// Entry point. It reads identity and order number, creates the dialogs, starts the data
	// requests and then binds the views.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised before setContentView and before GeoCoder.newInstance
		// below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_dingdan02);
		api = WXAPIFactory.createWXAPI(this, null);
		// Registers with the WeChat SDK so that api.sendReq in getdata can start payments.
		api.registerApp("YOUR_WX_APP_ID");
		// A dialog created for a finishing activity could not be shown, so creation is skipped
		// then.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		mSearch = GeoCoder.newInstance();
		SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// When no phone is stored, the device id becomes the user id. initView compares against
		// that to hide the balance and coupon options.
		userid = sharedPreferences.getString("user.tel",
				AndroidId.initID(this));
		moble = sharedPreferences.getString("mobile", "");
		// shequid and dingdanhao are both required extras; getExtras() with no extras would fail
		// here.
		shequid = getIntent().getExtras().getString("shequid");
		dialog = new Dialog(this, R.style.dialog);
		Intent intent = getIntent();
		dingdanhao = intent.getExtras().getString("dingdanhao");
		System.out.println("Dingdan02--------" + dingdanhao);
		System.out.println("shequid===" + shequid);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		// 请求数据
		initYouhuXinxi();
		initShangpinShow();
		initTotalPrice("0");
		initView();
	}

	// 显示上次点单的商品
	private void initShangpinShow() {
		// Fetches the goods of the order by user id and order number. A response longer than 20
		// characters is treated as the full order bean and posted to mHandler.
		httpUtils = new HttpUtils();
		// Clearing the HTTP cache makes the GET reach the server again. Without it a reload after
		// payment could return stale data.
		HttpUtils.sHttpCache.clear();
		httpUtils
				.send(HttpMethod.GET,
						"http://www.shop.example/Mshc/showdingdan.action?userid="
								+ userid + "&dindan.danhao=" + dingdanhao,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
							progressDialog.cancel();
							String info = arg0.result;
							Log.e("Ning", "再来一单===" + info);
							// Shorter responses are treated as status replies and ignored, so the
							// page stays empty for them.
							if (info.length() > 20) {
								Dingdan02Bean dingdan02Bean = new Gson()
										.fromJson(info, Dingdan02Bean.class);
								Message msg = Message.obtain();
								msg.obj = dingdan02Bean;
								mHandler.sendMessage(msg);

							}

							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								progressDialog.cancel();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// The progress dialog is shown while bytes arrive, unless the
								// activity is finishing.
								if (!isFinishing()) {
									progressDialog.show();
								}
							}
						});
	}

	// 初始化店铺小计
	private void beginTotal(String hongbaoid) {

		// Fills the shop section's discount, subtotal, surcharge and delivery lines using the
		// given coupon value and shdzid -1. It also sets peisongmoneyString, the delivery fee the
		// order posts send, and juli.
		httpUtils = new HttpUtils(15000);

		System.out.println("接收到的红包金额---顯示-" + hongbaoid);
		// 请求地址---设置优惠券
		String urlString = "http://www.shop.example/Mshc/dingdanjine.action?userid="
				+ userid + "&shequid=" + shequid + "&youhuijuan=" + hongbaoid
				+ "&dindan.danhao=" + dingdanhao + "&shdzid=-1";
		System.out.println("再来一单的优惠劵--url" + urlString);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, urlString,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("----再来一单---" + info);
						try {
							JSONObject jsonObject = new JSONObject(info);
							// A non-empty JSON object is required; getDouble throws JSONException
							// for a missing key, and the catch below then leaves the remaining
							// lines unset.
							if (jsonObject != null && jsonObject.length() > 0) {
								// 店铺优惠
								System.out.println("----店铺---youhui"
										+ jsonObject.getDouble("youhui"));
								tv_dingdan_dianpu_youhui.setText("-￥"
										+ jsonObject.getDouble("youhui"));
								// 小计
								tv_dingdan_totalprice.setText("小计："
										+ jsonObject.getDouble("totalPrice"));
								// 附加费
								if ("0.0".equals(jsonObject
										.getString("fujiamoney"))) {
									tv_dingdan_fujia.setText("");
								} else {
									tv_dingdan_fujia.setText("附加费："
											+ jsonObject.getDouble("fujiamoney"));
								}
								// 配送费
								if (jsonObject.getDouble("peisongmoney") > 0) {
									tv_dingdan_peisong.setText("配送费："
											+ jsonObject
													.getDouble("peisongmoney"));
									// Kept only when positive; otherwise peisongmoneyString keeps
									// its earlier value.
									peisongmoneyString = jsonObject
											.getDouble("peisongmoney") + "";
								} else {
									tv_dingdan_peisong.setVisibility(View.GONE);
								}
								// 距离
								juli = jsonObject.getString("juli");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// Loads the Alipay merchant fields into RSA_PRIVATE, PARTNER and SELLER. setZhifuBao refuses
	// to pay while any of them is empty.
	private void initData_zhifu() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/zhifu.action?shequid="
				+ shequid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Ning", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject object = new JSONObject(info);
					// Any missing key throws before the later fields are set, so all three keep
					// their old values.
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 对每个店铺的商品进行处理
	@SuppressLint({ "InflateParams", "NewApi" })
	protected void setShangpin(LinearLayout ll_shangpin,
			List<Dingdan02Bean.DiandanlistEntity.ShangpiEntity> shangpiEntities1) {
		// 算出商品的总数量
		int count = 0;
		// One row is inflated per item, with image, name, price and quantity. Example: quantities
		// 2 and 3 give count 5, stored as "5".
		for (int i = 0; i < shangpiEntities1.size(); i++) {
			View view_item = LayoutInflater.from(this).inflate(
					R.layout.item_dingdan_shangpinshow, null);
			ImageView imageView = (ImageView) view_item
					.findViewById(R.id.img_diangdan_shangpin_logo);
			TextView tv_shangpin_name = (TextView) view_item
					.findViewById(R.id.tv_diangdan_shangpin_name);
			TextView tv_shangpin_shujiang = (TextView) view_item
					.findViewById(R.id.tv_diangdan_shangpin_shuliang);
			TextView tv_shangpin_jiage = (TextView) view_item
					.findViewById(R.id.tv_dingdan_shangpin_jiage);

			Dingdan02Bean.DiandanlistEntity.ShangpiEntity entity1 = shangpiEntities1
					.get(i);
			bitmapUtils.display(imageView, entity1.getShopimg());
			tv_shangpin_name.setText(entity1.getShopname());
			tv_shangpin_jiage.setText("￥" + entity1.getJiage());
			tv_shangpin_shujiang.setText("X" + entity1.getShuliang());
			count += entity1.getShuliang();
			ll_shangpin.addView(view_item);

		}
		// 根据店铺计算出商品的总数量
		System.out.println("----购买的总数量---" + count);
		dindan_shuliang = count + "";
	}

	// 计算订单总价，hongbaoid为所选红包金额
	private void initTotalPrice(String hongbaoid) {
		// Requests the order totals and parses them into a DingdanTotalPrice for mHandler2, also
		// storing the fee strings and juli that the order posts use.
		httpUtils = new HttpUtils(15000);
		System.out.println("接收到的红包金额----" + hongbaoid);
		// 请求地址---设置优惠券
		String urlString;
		// shdzid selects the query. 1, set after a new address is saved, sends neither coupon nor
		// address. 0, the default, sends the coupon value. Any other value is a chosen address id,
		// sent with the coupon. Example: picking address 42 with coupon "0" adds youhuijuan=0 and
		// shdzid=42.
		if (shdzid == 1) {
			urlString = "http://www.shop.example/Mshc/dingdanjine.action?userid="
					+ userid + "&shequid=" + shequid + "&dindan.danhao="
					+ dingdanhao;
		} else if (shdzid == 0) {
			urlString = "http://www.shop.example/Mshc/dingdanjine.action?userid="
					+ userid + "&shequid=" + shequid + "&youhuijuan="
					+ hongbaoid + "&dindan.danhao=" + dingdanhao;
		} else {
			// 带上所选收货地址
			urlString = "http://www.shop.example/Mshc/dingdanjine.action?userid="
					+ userid + "&shequid=" + shequid + "&youhuijuan="
					+ hongbaoid + "&dindan.danhao=" + dingdanhao + "&shdzid="
					+ shdzid;
		}
		System.out.println("切换url=" + urlString);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, urlString,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("----再来一单---" + info);
						try {
							JSONObject jsonObject = new JSONObject(info);
							// If any expected key is absent, getDouble throws; the handler message
							// is then not sent and the footer keeps its old values.
							if (jsonObject != null && jsonObject.length() > 0) {
								DingdanTotalPrice dingdanTotalPrice = new DingdanTotalPrice();
								dingdanTotalPrice.setTotalPrices(jsonObject
										.getDouble("totalPrices"));
								dingdanTotalPrice.setYouhuis(jsonObject
										.getDouble("youhuis"));
								// Non-positive discounts are normalised to "0" so the order post
								// never carries a negative or empty value.
								if (jsonObject.getDouble("youhui") > 0) {
									dindan_youhui = jsonObject
											.getDouble("youhui") + "";
								} else {
									dindan_youhui = "0";
								}
								System.out.println("----店铺---youhui"
										+ jsonObject.getDouble("youhui"));
								dingdanTotalPrice.setYouhui(jsonObject
										.getDouble("youhui") + "");
								dingdanTotalPrice.setTotalPrice(jsonObject
										.getDouble("totalPrice") + "");
								dingdanTotalPrice.setPeisongmoney(jsonObject
										.getDouble("peisongmoney") + "");
								dingdanTotalPrice.setFujiamoney(jsonObject
										.getDouble("fujiamoney") + "");
								// 在这里求附加费和配送费
								if (jsonObject.getDouble("fujiamoney") > 0) {
									dindan_fudongfei = jsonObject
											.getDouble("fujiamoney") + "";
								} else {
									dindan_fudongfei = "0";
								}
								// A zero delivery fee also hides the delivery line in the shop
								// section.
								if (jsonObject.getDouble("peisongmoney") > 0) {
									dindan_peisongfei = jsonObject
											.getDouble("peisongmoney") + "";
								} else {
									dindan_peisongfei = "0";
									tv_dingdan_peisong.setVisibility(View.GONE);
								}
								if (jsonObject.getDouble("caiguomoney") > 0) {
									dindan_caigoufei = jsonObject
											.getDouble("caiguomoney") + "";
								} else {
									dindan_caigoufei = "0";
								}
								juli = jsonObject.getString("juli");
								dingdanTotalPrice.setCaigoumoney(jsonObject
										.getDouble("caiguomoney"));
								// The totals bean goes to mHandler2 so that the footer is updated
								// there rather than in this callback.
								Message msg = Message.obtain();
								msg.obj = dingdanTotalPrice;
								mHandler2.sendMessage(msg);
								System.out.println("红包优惠--"
										+ jsonObject.getDouble("youhuis"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 默认收货地址
	private void initYouhuXinxi() {
		// 用户信息
		httpUtils = new HttpUtils();
		// Fetches the default address for this community and user and forwards it to mHandler4. It
		// then uses the qiehuan flag to decide whether the address-change marker is shown and the
		// saved list loaded.
		HttpUtils.sHttpCache.clear();
		System.out.println("shequid===" + shequid);
		System.out.println("---再来一单-  用户信息-"
				+ "http://www.shop.example/Mshc/defaultAddress.action?address.shequid="
				+ shequid + "&address.tel=" + userid);
		httpUtils.send(HttpMethod.GET, 
				"http://www.shop.example/Mshc/defaultAddress.action?address.shequid="
						+ shequid + "&address.tel=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "--==---" + info);
						if (info != null && info.length() > 0) {
							YonghuXinxi yonghuXinxi = new Gson().fromJson(
									info, YonghuXinxi.class);
							Message message = Message.obtain();
							message.obj = yonghuXinxi;
							mHandler4.sendMessage(message);
							// Only 1 and 2 are handled; any other value leaves the marker as the
							// layout set it.
							int qiehuan = yonghuXinxi.getQiehuan();
							switch (qiehuan) {
							case 1:
								// 去掉更换地址的标志
								tv_set_add.setVisibility(View.GONE);
								break;
							case 2:
								// 显示更换地址的标志并加载地址列表
								tv_set_add.setVisibility(View.VISIBLE);
								// addAddress fills list through mHandler5, so the chooser has data
								// before it is opened.
								addAddress();
								break;
							}
						}
					}

				});
	}

	// Loads all saved addresses for this community and user. Called on startup when changing is
	// allowed, and again after a new address is saved.
	protected void addAddress() {
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/showAddress.action?address.shequid="
						+ shequid + "&address.tel=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Ning", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						Log.d("TAG", "--" + info);
						if (info != null && info.length() > 0) {
							ChangeAddress changeAddress = new Gson().fromJson(
									info, ChangeAddress.class);
							Message message = Message.obtain();
							message.obj = changeAddress;
							mHandler5.sendMessage(message);
						}
					}

				});
	}

	// 可使用的优惠券
	private void initKeyongYouhuiQuan() {
		// Asks for the coupons usable on this order, identified by the stored mobile number.
		// Responses longer than 15 characters are parsed as a coupon list; shorter ones are read
		// as a status code.
		httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		httpUtils
				.send(HttpMethod.GET, 
						"http://www.shop.example/Mshc/useYouhui.action?userid=" + moble
								+ "&shequid=" + shequid + "&dianpuid=1",
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String info = arg0.result;
								Log.d("TAG", "使用优惠--" + info);
								if (info.length() > 15) {
									YouhuiQuan youhuiQuan = new Gson()
											.fromJson(info, YouhuiQuan.class);
									Message message = Message.obtain();
									message.obj = youhuiQuan;
									mHandler3.sendMessage(message);
								} else {
									// 这里服务器返回的是错误信息
									try {
										// Status 1 sets the no-coupon text; onClick then stops
										// opening the coupon list. Status 2 is only logged.
										int index = new JSONObject(info)
												.getInt("massages");
										switch (index) {
										case 1:
											// 没有可用优惠券
											Log.d("TAG", "----无红包可用");
											tv_keshiyongyouhui
													.setText("无可使用的红包");
											break;
										case 2:
											Log.d("TAG", "----传值有误");
											break;

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Log.e("Ning", "网络异常");
							}
						});
	}

	// Binds the views and listeners. It also hides the balance and coupon options when the user id
	// is the device id, and only otherwise asks for usable coupons.
	@SuppressLint("HandlerLeak")
	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		// Applies the status-bar colour once, before any views are looked up.
		ztc.zhuangtai();
		// 支付宝显示选择
		xianshi_zfb = (TextView) findViewById(R.id.xianshi_zfb02Two);
		tv_set_add = (TextView) findViewById(R.id.tv_set_addTwo);
		tv_yonghu_name = (TextView) findViewById(R.id.tv_yonghu_nameTwo);
		tv_yonghu_add = (TextView) findViewById(R.id.tv_yonghu_addressTwo);
		tv_yonghun_phone = (TextView) findViewById(R.id.tv_yonghu_phoneTwo);
		// 优惠券
		youhui_view = findViewById(R.id.view_youhuisTwo);
		// 余额
		yue_view = findViewById(R.id.view_yuesTwo);
		// 标题布局
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("订单确认");
		tv_title.setTextSize(20f);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		ll_add_address = (LinearLayout) findViewById(R.id.ll_add_addressTwo);
		ll_set_add = (LinearLayout) findViewById(R.id.ll_set_addTwo);
		ll_set_add.setOnClickListener(this);
		ll_dianpu_show = (LinearLayout) findViewById(R.id.ll_dianpu_showTwo);
		tv_dingdan_youhui = (TextView) findViewById(R.id.tv_dingdan_yiyouhuiTwo);
		tv_dingdan_totalPrices = (TextView) findViewById(R.id.tv_totalPricesTwo);
		img_xuanhaole = (ImageView) findViewById(R.id.querenBtnsNumber2);
		tv_keyong_yue = (TextView) findViewById(R.id.keyong_yueTwo);
		tv_keshiyongyouhui = (TextView) findViewById(R.id.tv_keyong_youhuiquanTwo);
		xianshi_zfb.setOnClickListener(this);
		imgDingDan01 = (ImageView) findViewById(R.id.imgDingDan01Two);
		imgDingDan02 = (ImageView) findViewById(R.id.imgDingDan02Two);
		imgDingDan03 = (ImageView) findViewById(R.id.imgDingDan3Two);
		imgDingDan04 = (ImageView) findViewById(R.id.imgDingDan4Two);
		imgDingDan05 = (ImageView) findViewById(R.id.imgDingDan5Two);
		imgDingDan06 = (ImageView) findViewById(R.id.imgDingDan6Two);
		imgDingDan07 = (ImageView) findViewById(R.id.imgDingDan7Two);
		imgDingDan08 = (ImageView) findViewById(R.id.imgDingDan8Two);
		youhui_style = (LinearLayout) findViewById(R.id.youhuis_styleTwo);
		youhui_style.setOnClickListener(this);
		mHuodaoStyle = (LinearLayout) findViewById(R.id.huodaoStyleTwo);
		mZaixianStyle = (LinearLayout) findViewById(R.id.zaixianStyleTwo);
		mYueStyle = (LinearLayout) findViewById(R.id.yueStyleTwo);
		// 以设备id下单时隐藏余额和优惠券
		if (userid.equals(MainActivity.androidId)) {
			// Device-id users get no balance or coupon options, so initKeyongYouhuiQuan is not
			// called for them.
			mYueStyle.setVisibility(View.GONE);
			youhui_style.setVisibility(View.GONE);
			youhui_view.setVisibility(View.GONE);
			yue_view.setVisibility(View.GONE);
		} else {
			mYueStyle.setVisibility(View.VISIBLE);
			youhui_style.setVisibility(View.VISIBLE);
			youhui_view.setVisibility(View.VISIBLE);
			yue_view.setVisibility(View.VISIBLE);
			// 可使用的优惠券
			initKeyongYouhuiQuan();
		}
		// All payment rows share the activity's onClick, which uses the view id to decide what
		// each row does.
		mHuodaoStyle.setOnClickListener(this);
		mZaixianStyle.setOnClickListener(this);
		mYueStyle.setOnClickListener(this);
		imgDingDan01.setOnClickListener(imgDingDanOnclik);
		img_xuanhaole.setOnClickListener(this);
		ll_add_address.setOnClickListener(this);
	}

	// Turns placement off until TimeThread turns it back on, so a double tap cannot submit twice.
	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	// Checks the login password before letting the user set a payment password. When the server
	// confirms it, this dialog closes and setDialog2 opens.
	private void initsetPassword() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_checklogin, null);
		final Dialog dd3 = new Dialog(this, R.style.dialog);
		final EditText ed_password = (EditText) ss3
				.findViewById(R.id.ed_password);
		dd3.setContentView(ss3);
		dd3.show();
		Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
		btns3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read when the button is pressed, not when the dialog opens.
				String password = ed_password.getText().toString().intern();
				Log.w("要验证的登录密码", userid);
				// The hash is MD5 of the mobile number's characters 8 to 10 followed by the MD5 of
				// the typed text. moble must be at least 11 characters long or substring throws.
				password = MD5Utils.md5(moble.substring(8, 11)+MD5Utils.md5(password));
				if (password != null) {
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					Log.w("要验证的登录密码请求接口",
							"http://www.shop.example/Mshc/findbydenglu1.action?user.tel="
									+ userid);
					httpUtils.send(
							HttpMethod.GET,
							"http://www.shop.example/Mshc/findbydenglu1.action?user.tel="
									+ userid + "&user.password=" + password,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(
												info);
										int index = jsonObject
												.getInt("massages");
										// "massages" 0 means an empty value and 1 a wrong
										// password. 2 means the password matched and moves on to
										// setting the payment password.
										switch (index) {
										case 0:
											System.out.println("登录密码验证---有空值");
											break;
										case 1:
											Toast.makeText(
													Dingdan02.this,
													"登录密码验证失败", 500)
													.show();
											break;
										case 2:
											dd3.dismiss();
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
		});

	}

	// 充值对话框
	private Dialog setDialog1() {
		// Builds the recharge dialog without showing it; the caller shows it and binds the amount
		// field and payment rows.
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_setchongzhi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	// 支付方式选择
	private Dialog setDialog3() {
		// Builds the payment-method picker; callers decide whether its WeChat row is visible.
		LinearLayout ll_payStyle = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.chognzhifangshi, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_payStyle);
		return dialog;
	}

	// Shows the payment-password form. When both entries match and are non-empty, it sends the new
	// password. On success it selects balance payment and reloads the order so that the password
	// state in dingdan02Bean refreshes.
	private Dialog setDialog2() {
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();
		final EditText password_01 = (EditText) dialog
				.findViewById(R.id.set_zhifu02);

		final EditText password_02 = (EditText) dialog
				.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pass01 = password_01.getText().toString().intern();
				final String pass02 = password_02.getText().toString()
						.intern();
				// Mismatched or empty entries do nothing and give no message.
				if (!TextUtils.isEmpty(pass01) && pass01.equals(pass02)) {
					System.out.println("进入支付密码的设置==http://www.shop.example/Mshc/paypw.action?tel="
							+ userid);
					httpUtils = new HttpUtils();
					HttpUtils.sHttpCache.clear();
					httpUtils.send(HttpMethod.GET,
							"http://www.shop.example/Mshc/paypw.action?tel="
									+ userid + "&xinmima=" + pass02,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("Ning", "网络异常");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									System.out.println("支付密码设置的回调结果===" + info);
									try {
										JSONObject jsonObject = new JSONObject(
												info);
										int index = jsonObject
												.getInt("message");
										// Success clears the shop views and goods list before
										// initShangpinShow, because mHandler appends a fresh shop
										// view on each load.
										switch (index) {
										case 1:
											dialog.dismiss();
											imgDingDan08
													.setVisibility(View.VISIBLE);
											imgDingDan04
													.setVisibility(View.GONE);
											imgDingDan06
													.setVisibility(View.GONE);
											for (int i = 0; i < views_list
													.size(); i++) {
												views_list.get(i)
														.setVisibility(View.GONE);
												System.out.println("要清除的i==="
														+ i);
											}
											views_list.clear();
											shangpiEntities.clear();
											initShangpinShow();
											break;
										case 2:
											Toast.makeText(Dingdan02.this,
													"支付密码设置失败", 500).show();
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

	// Same merchant-field load as initData_zhifu. It is started before the recharge dialog so that
	// setZhifuBao has credentials when the Alipay row is tapped.
	private void initData() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/zhifu.action?shequid="
				+ shequid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("Ning", "网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject object = new JSONObject(info);
					RSA_PRIVATE = object.getString("private_key");
					PARTNER = object.getString("partner");
					SELLER = object.getString("seller_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 页面点击事件
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Handles every clickable row and button of the screen, dispatching on the view id.
		huodaoStyleFlag = false;
		zaixianStyleFlag = false;
		yueStyleFlag = false;
		switch (v.getId()) {

		// Opens the saved-address chooser. It shows only when list already holds addresses.
		case R.id.ll_set_addTwo:
			// 更换地址
			changeAddress();
			break;

		case R.id.ll_add_addressTwo:
			addXinaddress();
			break;
		// The coupon dialog is skipped when the label holds the exact no-coupon text set in
		// initKeyongYouhuiQuan.
		case R.id.youhuis_styleTwo:
			// 选择使用的优惠券
			if (!tv_keshiyongyouhui.getText().toString().intern()
					.equals("无可使用的红包")) {
				keshiyongyouhui();
			}
			break;
		// Selects cash on delivery and hides the online method label.
		case R.id.huodaoStyleTwo:
			if (!huodaoStyleFlag) {
				imgDingDan04.setVisibility(View.VISIBLE);
				imgDingDan06.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				zhifu_fangshi = 1;
				Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.GONE);
				// 货到付款
			}
			break;
		// Selects online payment and fetches the Alipay merchant fields needed later by
		// setZhifuBao.
		case R.id.zaixianStyleTwo:
			if (!zaixianStyleFlag) {
				imgDingDan06.setVisibility(View.VISIBLE);
				imgDingDan04.setVisibility(View.GONE);
				imgDingDan08.setVisibility(View.GONE);
				// 在线支付
				zhifu_fangshi = 2;
				Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				xianshi_zfb.setVisibility(View.VISIBLE);
				initData_zhifu();
			}
			break;

		case R.id.xianshi_zfb02Two:
			// 以设备id下单时只能选择支付宝
			if (userid.length() > 14) {
				// A user id longer than 14 characters gets a picker with the WeChat row hidden,
				// leaving Alipay only.
				final Dialog dialog = setDialog3();
				dialog.show();
				LinearLayout llLayout_pay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.GONE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						xianshi_zfb.setText("支付宝");
						// weiPay_sign holds the chosen method so that onRestart does not mistake
						// the return for a recharge.
						weiPay_sign = "支付宝";
					}
				});
			} else {
				final Dialog dialog = setDialog3();
				dialog.show();
				LinearLayout llLayout_pay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_01);
				LinearLayout llLayout_weiPay = (LinearLayout) dialog
						.findViewById(R.id.zhifu_02);
				llLayout_weiPay.setVisibility(View.VISIBLE);
				llLayout_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						xianshi_zfb.setText("支付宝");
						weiPay_sign = "支付宝";
					}
				});
				llLayout_weiPay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean flag;
						// WeChat payment is offered only when the installed WeChat reports a
						// supported API level at or above this constant.
						if (api.getWXAppSupportAPI() >= 0x22000001) {
							flag = true;
						} else {
							flag = false;
						}
						if (flag) {
							dialog.dismiss();
							// Only the label changes here; onRestart and the confirm branch detect
							// WeChat by comparing this text.
							xianshi_zfb.setText("微信支付");
						} else {
							Toast.makeText(Dingdan02.this,
									"该设备不支持微信支付,请您选择其他的支付方式", 300)
									.show();
						}
					}
				});
			}
			break;
		// 余额支付
		case R.id.yueStyleTwo:
			xianshi_zfb.setVisibility(View.GONE);
			// Balance payment is allowed when the balance is at least the total. This reads
			// dingdan02Bean and dingdanTotalPrice, so both responses must have arrived first.
			if (dingdan02Bean.getZhuanghuyue() > dingdanTotalPrice
					.getTotalPrices()
					|| dingdan02Bean.getZhuanghuyue() == dingdanTotalPrice
							.getTotalPrices()) {
				if (!zaixianStyleFlag) {
					// 根据是否设置了支付密码处理
					switch (dingdan02Bean.getZhifumima()) {
					case 1:
						// 余额支付密码未设置
						initsetPassword();
						break;
					case 2:
						// 余额支付密码已经设置密码
						imgDingDan08.setVisibility(View.VISIBLE);
						imgDingDan04.setVisibility(View.GONE);
						imgDingDan06.setVisibility(View.GONE);
						xianshi_zfb.setVisibility(View.GONE);
						break;

					}
					// Balance mode is set even while the password is still being set up; placement
					// later shows the password dialog only if the balance still suffices.
					zhifu_fangshi = 3;
					Log.d("选择的支付方式--", "===" + zhifu_fangshi);
				}

			} else {
				// 余额不足进行充值处理
				initData();
				chongzhi_dialog = setDialog1();
				chongzhi_dialog.show();
				final EditText chognzhi_ed = (EditText) chongzhi_dialog
						.findViewById(R.id.chongzhimoney_ed);
				LinearLayout ll_zfb = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_01);
				LinearLayout ll_weixin = (LinearLayout) chongzhi_dialog
						.findViewById(R.id.zhifu_02);
				// The minimum recharge is the shortfall rounded to two places. Example: total 35.5
				// and balance 20.3 give 15.2, pre-filled in the field.
				final double chongzhi_min = round((dingdanTotalPrice
						.getTotalPrices() - dingdan02Bean.getZhuanghuyue()), 2);
				chognzhi_ed.setText(chongzhi_min + "");
				ll_weixin.setOnClickListener(new OnClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {
						String chongString = chognzhi_ed.getText().toString()
								.intern();
						if (!TextUtils.isEmpty(chongString)) {
							chongzhi_money = Double.parseDouble(chongString);
							// Amounts below the shortfall are refused with a message. An equal or
							// larger amount goes on to WeChat recharge.
							if (chongzhi_money > chongzhi_min
									|| chongzhi_money == chongzhi_min) {
								System.out.println("++++++++++++++充值money======"
										+ chongzhi_money);
								// 填充金额并且跳转到微信支付

								LinearLayout llLayout = (LinearLayout) chongzhi_dialog
										.findViewById(R.id.zhifu_02);

								boolean flag;
								if (api.getWXAppSupportAPI() >= 0x22000001) {
									flag = true;
								} else {
									flag = false;
								}
								if (flag) {
									// 跳转到微信支付
									llLayout.setEnabled(false);
									// The "充值" sign makes getdata describe a recharge and makes
									// onRestart take the recharge branch when the user comes back.
									weiPay_sign = "充值";
									getdata(chongzhi_money, weiPay_sign);
									llLayout.setEnabled(true);
								} else {
									Toast.makeText(
											Dingdan02.this,
											"该设备不支持微信支付,请您选择其他的支付方式",
											300).show();
								}

							} else {
								Toast.makeText(Dingdan02.this, "充值余额不足", 100)
										.show();
							}

						} else {
							Toast.makeText(Dingdan02.this, "您还没有输入金额", 100)
									.show();
						}

					}
				});
				// 第二行是支付宝充值
				ll_zfb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(chognzhi_ed.getText().toString())) {
							Toast.makeText(Dingdan02.this, "您还没有输入金额", 100)
									.show();
							return;
						}
						// Double.parseDouble throws NumberFormatException for text that is not a
						// number; only empty input is checked first.
						chongzhi_money = Double.parseDouble(chognzhi_ed
								.getText().toString().intern());
						if (chongzhi_money > chongzhi_min
								|| chongzhi_money == chongzhi_min) {
							// zhifu_fangshi 3 makes setZhifuBao build a recharge order for
							// chongzhi_money rather than the order total.
							zhifu_fangshi = 3;
							System.out.println("++++++++++++++充值money======"
									+ chongzhi_money);
							setZhifuBao();
						} else {
							Toast.makeText(Dingdan02.this, "充值余额不足", 100)
									.show();
						}
					}
				});
			}
			break;
		case R.id.querenBtnsNumber2:
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					MODE_PRIVATE);
			// The trade key is shequid, then the four-digit year with every "20" removed, then
			// MMddHHmmss. It is saved as "dates" and later reused as out_trade_no, the payment
			// body and the WeChat/Alipay zhifufangshi value.
			String dates = transferLongToDate("MMddHHmmss",
					System.currentTimeMillis());
			String dates2 = transferLongToDate("yyyy",
					System.currentTimeMillis());
			dates2 = dates2.replace("20", "");
			String shical = shequid + dates2 + dates;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("dates", shical);
			editor.commit();
			// shdzid 1 only marks a freshly saved address for initTotalPrice; it is reset so that
			// it is not mistaken for an address id afterwards.
			if (shdzid == 1) {
				shdzid = 0;
			}
			final String post_urlString;
			// processFlag blocks repeated taps until TimeThread restores it half a second later.
			if (processFlag) {

				setProcessFlag();
				Log.d("收货人name", "name="
						+ tv_yonghu_name.getText().toString().intern());
				Log.d("收货人mob", "name="
						+ tv_yonghun_phone.getText().toString().intern());
				Log.d("收货人add", "name="
						+ tv_yonghu_add.getText().toString().intern());
				Log.d("红包id=", hongbaoid + "");
				Log.d("dindan.dindanbeizhu", beizhu);
				Log.d("dindan.fapiaotaitou", fapiao);
				Log.d("dindan.shuliang", dindan_shuliang);
				Log.d("dindan.youhuijuan", hongbaoid + "");
				Log.d("dindan.peisongfei", dindan_peisongfei);
				Log.d("dindan.danhao", dingdanhao);
				Log.d("dindan.fudongfei", dindan_fudongfei);
				Log.d("dindan.yuyuesongdadate", tv_songdashijian + "");
				Log.d("dindan.yingfujine", dindan_yingfujine);
				Log.d("dindan.youhui", dindan_youhui);
				Log.d("dindan.zhifufangshi", zhifu_fangshi + "");
				Log.d("shdzid", juli + "");
				// 重新购买原单
				if (zhifu_fangshi == 1) {
					// Cash on delivery saves the order directly; setPost then reads the short
					// status reply.
					post_urlString = "http://www.shop.example/Mshc/saveagain.action";
					RequestParams params = new RequestParams();
					params.add("userid", userid);
					params.add("shequid", shequid + "");
					params.add("dindan.shouhuoren", tv_yonghu_name.getText()
							.toString().intern());
					params.add("dindan.tel", tv_yonghun_phone.getText()
							.toString().intern());
					params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
							.toString().intern());
					params.add("dindan.zhifufangshi", zhifu_fangshi + "");
					params.add("dipuids", dindan_dipuids);
					params.add("dindan.youhui", dindan_youhui);
					params.add("dindan.yingfujine", dindan_yingfujine);
					params.add("dindan.yuyuesongdadate", songdashijian);
					params.add("dindan.fudongfei", dindan_fudongfei);
					params.add("dindan.dindanbeizhu", beizhu);
					params.add("dindan.fapiaotaitou", fapiao);
					params.add("dindan.shuliang", dindan_shuliang);
					params.add("dindan.youhuijuan", hongbaoid + "");
					params.add("dindan.peisongfei", peisongmoneyString);
					params.add("dindan.caigouchengben", dindan_caigoufei);
					params.add("dindan.danhao", dingdanhao);
					// When juli is "-1" the shdzid value is added twice, first literally and then
					// from juli.
					if ("-1".equals(juli)) {
						params.add("shdzid", "-1");
					}
					params.add("shdzid", juli + "");
					Log.w("Dingdan02" + zhifu_fangshi, post_urlString + params);
					// setPost routes a status 1 reply to setDingdanNum, which opens the new
					// order's details.
					setPost(post_urlString, params);
					// 用户选择了在线支付
				} else if (zhifu_fangshi == 2) {
					// 支付宝
					if ("支付宝".equals(xianshi_zfb.getText().toString())) {
						// This request returns the merchant JSON, longer than 20 characters, so
						// setPost's long-reply branch calls setZhifuBao. The order itself is saved
						// only after Alipay reports success in mHandler_zhifu.
						post_urlString = "http://www.shop.example/Mshc/zhifu.action";
						RequestParams params = new RequestParams();
						params.add("shequid", shequid + "");
						setPost(post_urlString, params);
						Log.w("进入支付宝付款", "支付方式" + zhifu_fangshi);
						// 微信
					} else {
						if ("微信支付".equals(xianshi_zfb.getText().toString())) {
							// A null sign makes getdata describe an order payment. The order is
							// saved later in onRestart, when WeChat reports success.
							weiPay_sign = null;
							getdata(dingdanTotalPrice.getTotalPrices(),
									weiPay_sign);
						}
					}
					// 用户选择了余额
				} else {
					// 判断余额是否充足
					if (dingdan02Bean.getZhuanghuyue() > dingdanTotalPrice
							.getTotalPrices()
							|| dingdan02Bean.getZhuanghuyue() == dingdanTotalPrice
									.getTotalPrices()) {
						// 填充支付密码
						setDialog();
					}
					
				}
				// 0.5 秒后恢复点击状态
				TimeThread timeThread = new TimeThread();
				// Started on every accepted tap, including branches that send nothing, so the
				// button is re-enabled after 500 ms.
				timeThread.start();
			}
			break;
		case R.id.songda_time:
			// 送达时间
			songDaTimes();
			break;
		case R.id.dingdan_beizhu:
			// 订单的备注
			dingdanBeiZhu();
			break;
		case R.id.xuyao_fapiao:
			dingdanfapiao();
			break;

		case R.id.titlebar_iv_left:
			finish();
			break;
		default:
			break;
		}

	}

	// 点击状态改变
	private boolean processFlag = true;
	String pinjie_dianpuid = "";
	String pinjie_youhui = "";
	String pinjie_yingfujines = "";
	String pinjie_fujiafei = "";
	String pinjie_peisongfei = "";
	String pinjie_shuliang = "";
	String pinjie_caigou = "";

	// 支付宝和微信支付成功以及充值成功后，再来一单刷新数据
	@Override
	protected void onRestart() {
		// 充值
		if ("充值".equals(weiPay_sign)) {
			// A recharge return dismisses the recharge dialog and reloads the order whatever the
			// result, so the balance shown is current.
			chongzhi_dialog.dismiss();
			// WXPayEntryActivity.code is a static result from the WeChat callback activity: 0
			// success, -1 failure, -2 cancel.
			switch (WXPayEntryActivity.code) {
			// 成功
			case 0:
				// Every reload first hides and clears the existing shop views, since mHandler
				// appends a new one on each load.
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();
				initShangpinShow();
				// 关闭dialog
				chongzhi_dialog.dismiss();
				// 刷新支付密码状态
				int set_zhifu_password = dingdan02Bean.getZhifumima();
				// This reads dingdan02Bean before the reload started above has returned, so it
				// sees the password state from before the recharge.
				switch (set_zhifu_password) {
				case 1:
					// 支付密码未设置
					initsetPassword();
					break;
				case 2:
					// 支付密码已经设置
					imgDingDan08.setVisibility(View.VISIBLE);
					imgDingDan04.setVisibility(View.GONE);
					imgDingDan06.setVisibility(View.GONE);
					break;

				}

				break;
			// 错误提示
			case -1:
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();
				initShangpinShow();
				break;
			// 用户取消
			case -2:
				for (int i = 0; i < views_list.size(); i++) {
					views_list.get(i).setVisibility(View.GONE);
					System.out.println("要清除的i===" + i);
				}
				views_list.clear();
				shangpiEntities.clear();
				initShangpinShow();
				break;
			}

		}
		// 微信支付
		else {
			// Order payments are handled only when the method label reads WeChat Pay; otherwise a
			// restart does nothing extra.
			if ("微信支付".equals(xianshi_zfb.getText().toString())) {
				switch (WXPayEntryActivity.code) {
				// 成功点单
				case 0:
					// The stored trade key is sent as dindan.zhifufangshi so that the saved order
					// can be matched to the WeChat payment made under it.
					String datas = getSharedPreferences("user", MODE_PRIVATE).getString(
							"dates", "");
					Log.d("Hao", "=====再来一单微信========>>>>>>>>...." + datas);
					RequestParams params = new RequestParams();
					params.add("userid", userid);
					params.add("shequid", shequid + "");
					params.add("dindan.shouhuoren", tv_yonghu_name.getText()
							.toString().intern());
					params.add("dindan.tel", tv_yonghun_phone.getText()
							.toString().intern());
					params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
							.toString().intern());
					params.add("dindan.zhifufangshi", datas + "");
					params.add("dipuids", dindan_dipuids);
					params.add("dindan.youhui", dindan_youhui);
					params.add("dindan.yingfujine", dindan_yingfujine);
					params.add("dindan.yuyuesongdadate", songdashijian);
					params.add("dindan.fudongfei", dindan_fudongfei);
					params.add("dindan.dindanbeizhu", beizhu);
					params.add("dindan.fapiaotaitou", fapiao);
					params.add("dindan.shuliang", dindan_shuliang);
					params.add("dindan.youhuijuan", hongbaoid + "");
					params.add("dindan.peisongfei", peisongmoneyString);
					params.add("dindan.caigouchengben", dindan_caigoufei);
					params.add("dindan.danhao", dingdanhao);
					if ("-1".equals(juli)) {
						params.add("shdzid", "-1");
					}
					params.add("shdzid", juli);
					Log.w("TAG", "songdashijian=" + songdashijian);
					Log.w("TAG", "fapiao=" + fapiao);
					Log.w("TAG", "beizhu=" + beizhu);
					Log.w("TAG", "付款方式=" + zhifu_fangshi);
					Log.w("TAG", "shequid=" + shequid);
					Log.w("TAG", "shdzid=" + juli);
					// After WeChat success the order is saved; setPost then opens its details
					// through setDingdanNum.
					setPost("http://www.shop.example/Mshc/saveagain.action", params);
					Log.w("再来一单--微信返回支付成功", shangpiEntities.size() + "");
					break;
				// 微信支付取消
				case -2:
					Log.d("Hao", "再来一单--微信返回取消");
					break;
				// 支付失败
				case -1:
					for (int i = 0; i < views_list.size(); i++) {
						views_list.get(i).setVisibility(View.GONE);
						System.out.println("要清除的i===" + i);
					}
					views_list.clear();
					shangpiEntities.clear();
					Log.d("Hao", "再来一单--微信返回失败");
					initShangpinShow();
					break;
				}
			}
		}

		// super.onRestart runs after the payment results are handled, not before.
		super.onRestart();
	}

	// 微信支付数据获取
	protected void getdata(double chognzhi_moeny, String weisign) {
		// Asks the server for a signed WeChat prepay request for the given amount and hands it to
		// the WeChat SDK. The body text depends on whether weisign marks a recharge or an order
		// payment.
		String datas = getSharedPreferences("user", MODE_PRIVATE).getString("dates", "");
		RequestParams params = new RequestParams();
		// The amount is sent as the plain string form of the double, for example 15.2 becomes
		// "15.2".
		params.put("total_fee", "" + chognzhi_moeny);
		params.put("shequid", shequid);
		params.put("userid", userid);
		Log.d("Hao", "=====再来一单========>>>>>>>>...." + datas);
		if ("充值".equals(weisign)) {
			params.put("body", "示例商城+" + moble + "充值");
		} else {
			params.put("body", "示例商城+" + datas + "支付");

		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop.example/Mshc/weixingfangwen.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						// Every field is read by name; a missing key throws JSONException and no
						// request reaches WeChat.
						try {
							JSONObject json = new JSONObject(content
									.toString());
							if (json != null) {
								PayReq req = new PayReq();
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("sign");
								req.extData = "app data"; // optional
								Toast.makeText(Dingdan02.this, "进入微信支付", 100)
										.show();
								// sendReq switches to WeChat; its result comes back through
								// WXPayEntryActivity.code, read in onRestart.
								api.sendReq(req);
							} else {
								Toast.makeText(Dingdan02.this, "服务器请求错误", 100)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 按格式转换时间戳
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// Formats a millisecond timestamp with the given pattern in the default time zone. A new
		// SimpleDateFormat is built on each call.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	// 余额支付密码输入框
	private void setDialog() {
		// Builds and shows the six-digit payment-password pad and resets the digit state. The
		// pad's buttons feed input, and input calls setPass after each digit.
		LinearLayout ll_zhifu = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_shurupass, null);
		pass_dialog = new Dialog(this, R.style.dialog);
		pass_dialog.setContentView(ll_zhifu);
		// 设置标题
		pass_dialog.setTitle("请输入支付密码");
		// 重置数据
		pass = "";
		// Resetting index and pass lets a reopened dialog start from the first dot.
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


		// The six dots in order; input reveals them by position.
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		imageViews.add(img6);

	}

	// Handles the keypad of the password dialog. Each digit key appends to pass, reveals the dots
	// up to the current index and advances index, then asks setPass to check.
	public void input(View view) {
		String psdpsd = null;
		switch (view.getId()) {
		case R.id.one:
			// Digits are accepted only while index is 1 to 6, so at most six are stored.
			if (index <= 6 && index >= 1) {
				// Dots 0 to index-1 are made visible. Example: at index 3 the first three dots
				// show after the third digit.
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_01.setTextColor(Color.RED);
					buttons.add(btn_01);
				}
				psdpsd = pass;
				// psdpsd is a temporary copy; pass ends up as the old digits with this one
				// appended, for example "12" becomes "121".
				pass = psdpsd += "" + 1;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 2;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 3;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 4;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 5;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 6;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 7;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 8;
				index++;
				// 去校验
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
				psdpsd = pass;
				pass = psdpsd += "" + 9;
				index++;
				// 去校验
				setPass();
			}
			break;
		// This key only shows the current digit count, index and dot count as a toast.
		case R.id.cha:
			Toast.makeText(
					Dingdan02.this,
					pass.length() + "=index=" + index + "images="
							+ imageViews.size(), 0).show();
			break;
		case R.id.ling:
			if (index <= 6 && index >= 1) {
				for (int i = 0; i < index; i++) {
					imageViews.get(i).setVisibility(View.VISIBLE);
					btn_0.setTextColor(Color.RED);
					buttons.add(btn_0);
				}
				psdpsd = pass;
				pass = psdpsd += "" + 0;
				index++;
				// 去校验
				setPass();
			}
			break;
		case R.id.remove:
			// 删除一个
			if (pass.length() > 0) {
				// Deleting drops the last digit and steps index back. Then only the dot at index-1
				// and its matching entry in buttons are reset.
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

	// 支付密码判断
	@SuppressWarnings("deprecation")
	private void setPass() {
		// The check runs only once exactly six digits are entered.
		if (pass.length() == 6 && pass != null) {
			// The password is sent hashed as MD5 of the user id followed by the MD5 of the six
			// digits.
			pass_ed_yonghu = MD5Utils
					.md5(userid + MD5Utils.md5(pass)+"");
			RequestParams params = new RequestParams();
			params.add("userid", userid);
			params.add("zhifuMima", pass_ed_yonghu);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://www.shop.example/Mshc/findbyuserid1.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							Log.d("订单确认进行余额支付", content.toString());
							try {
								int info = new JSONObject(content.toString())
										.getInt("massages");
								// "massages" 1 means the password was accepted and the order is
								// saved with balance payment; 2 closes the pad with an error
								// toast.
								switch (info) {
								case 1:
									Log.w("TAG-----", "余额支付成功");
									pass_dialog.dismiss();
									// 保存订单
									RequestParams params = new RequestParams();
									params.add("userid", userid);
									params.add("shequid", shequid + "");
									params.add("dindan.shouhuoren",
											tv_yonghu_name.getText().toString()
													.intern());
									params.add("dindan.tel", tv_yonghun_phone
											.getText().toString().intern());
									params.add("dindan.shouhuodizhi",
											tv_yonghu_add.getText().toString()
													.intern());
									params.add("dindan.zhifufangshi",
											zhifu_fangshi + "");
									params.add("dipuids", dindan_dipuids);
									params.add("dindan.youhui", dindan_youhui);
									params.add("dindan.yingfujine",
											dindan_yingfujine);
									params.add("dindan.yuyuesongdadate",
											songdashijian);
									params.add("dindan.fudongfei",
											dindan_fudongfei);
									params.add("dindan.dindanbeizhu", beizhu);
									params.add("dindan.fapiaotaitou", fapiao);
									params.add("dindan.shuliang",
											dindan_shuliang);
									params.add("dindan.youhuijuan",
											hongbaoid + "");
									params.add("dindan.peisongfei",
											peisongmoneyString);
									params.add("dindan.caigouchengben",
											dindan_caigoufei);
									params.add("dindan.danhao", dingdanhao);
									if ("-1".equals(juli)) {
										params.add("shdzid", "-1");
									}
									params.add("shdzid", juli + "");
									// The progress dialog stays up until setZhangdan or
									// setDingdanNum dismisses it.
									progressDialog.show();
									setPost("http://www.shop.example/Mshc/saveagain.action",
											params);
									break;
								// 余额支付失败
								case 2:
									Toast.makeText(Dingdan02.this,
											"余额支付失败,请核对密码", 500).show();
									pass_dialog.dismiss();
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	// 提交订单数据
	private void setPost(String post_urlString, RequestParams params) {
		// Posts order or payment parameters. Replies under 20 characters are read as a status
		// JSON; anything longer is treated as merchant data and starts Alipay.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(post_urlString, params, new AsyncHttpResponseHandler() {
			@SuppressLint("DefaultLocale")
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("Hao", "----url--=" + content.toString().length());
				// Example: a status reply with "massages" 1 is far shorter than 20 characters,
				// whereas the merchant JSON with its private key is much longer.
				if (content.toString().length() < 20) {
					try {
						int info = new JSONObject(content.toString())
								.getInt("massages");
						switch (info) {
						case 0:
							Log.d("Hao", "订单保存失败");
							break;
						case 1:
							// Balance orders also record a bill through setZhangdan before the
							// detail screen opens; other methods go straight to setDingdanNum.
							if (zhifu_fangshi == 3) {
								setZhangdan();
							} else {
								setDingdanNum();
							}
							Log.d("Hao", "订单保存成功");
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 调起支付宝支付
					try {
						String datas = getSharedPreferences("user", MODE_PRIVATE)
								.getString("dates", "");

						Log.d("Hao", "=====再来一单支付宝========>>>>>>>>...."
								+ datas);
						// The stored key is never null because getString falls back to an empty
						// string, so setZhifuBao always runs here.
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

	// Records the balance-payment bill for this user; on success it opens the new order through
	// setDingdanNum. It reuses the shared httpUtils instance.
	protected void setZhangdan() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,
				"http://www.shop.example/Mshc/savezhangdan.action?userid=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						System.out.println("余额支付账单请求----数据" + info);
						if (info.length() > 0) {
							try {
								int index = new JSONObject(info)
										.getInt("massages");
								switch (index) {
								case 1:
									System.out.println("余额支付账单保存成功--再来一单--");
									setDingdanNum();
									break;
								// 账单保存失败
								case 2:
									Log.w("账单保存===", "失败");
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	// Builds, signs and sends an Alipay order on a background thread. It needs the merchant fields
	// from initData or initData_zhifu; without them it shows a warning that finishes the activity.
	private void setZhifuBao() {
		if (!TextUtils.isEmpty(PARTNER) && !TextUtils.isEmpty(RSA_PRIVATE)
				&& !TextUtils.isEmpty(SELLER)) {
			// 订单
			String orderInfo = null;
			// Mode 3 builds a recharge order for chongzhi_money; mode 2 builds an order payment
			// for the total. Any other mode leaves orderInfo null.
			if (zhifu_fangshi == 3) {
				orderInfo = getOrderInfo("示例商城+" + moble + "充值", userid, chongzhi_money
						+ "");

			}
			String datas = getSharedPreferences("user", MODE_PRIVATE).getString("dates", "");
			Log.d("Hao", "=====再来一单支付宝========>>>>>>>>...." + datas);
			if (zhifu_fangshi == 2) {
				orderInfo = getOrderInfo("示例商城+" + datas + "支付", userid,
						dingdanTotalPrice.getTotalPrices() + "");
			}
			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			// Only the signature is URL-encoded; the rest of the string stays in the quoted
			// key="value" form.
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();

			// PayTask.pay blocks until Alipay returns, so it runs on a separate thread and posts
			// the result to mHandler_zhifu.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(Dingdan02.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					// A constant suffix is appended to the result before PayResult parses it.
					msg.obj = result + "," + "out_trade_no";
					mHandler_zhifu.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			// Without merchant fields nothing is paid, and confirming the warning closes the
			// screen.
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();

		}
	}

	// Handles Alipay results on the main thread. On success in mode 2 it saves the order; in mode
	// 3 it treats the payment as a recharge and reloads the order.
	private Handler mHandler_zhifu = new Handler() { // 支付宝的调启
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult extracts resultStatus from the raw string returned by PayTask.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(Dingdan02.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// 刷新数据
					switch (zhifu_fangshi) {
					default:
						break;
					// 在线支付
					case 2:
						// 保存订单数据
						String datas = getSharedPreferences("user", MODE_PRIVATE)
								.getString("dates", "");
						Log.d("Hao", "=====再来一单支付宝支付成功========>>>>>>>>...."
								+ datas);
						// The same fields as the cash-on-delivery post. zhifufangshi carries the
						// stored trade key, which matches the out_trade_no sent to Alipay.
						RequestParams params = new RequestParams();
						params.add("userid", userid);
						params.add("shequid", shequid + "");
						params.add("dindan.shouhuoren", tv_yonghu_name.getText()
								.toString().intern());
						params.add("dindan.tel", tv_yonghun_phone.getText()
								.toString().intern());
						params.add("dindan.shouhuodizhi", tv_yonghu_add.getText()
								.toString().intern());
						params.add("dindan.zhifufangshi", datas + "");
						params.add("dipuids", dindan_dipuids);
						params.add("dindan.youhui", dindan_youhui);
						params.add("dindan.yingfujine", dindan_yingfujine);
						params.add("dindan.yuyuesongdadate", songdashijian);
						params.add("dindan.fudongfei", dindan_fudongfei);
						params.add("dindan.dindanbeizhu", beizhu);
						params.add("dindan.fapiaotaitou", fapiao);
						params.add("dindan.shuliang", dindan_shuliang);
						params.add("dindan.youhuijuan", hongbaoid + "");
						params.add("dindan.peisongfei", peisongmoneyString);
						params.add("dindan.caigouchengben", dindan_caigoufei);
						params.add("dindan.danhao", dingdanhao);
						if ("-1".equals(juli)) {
							params.add("shdzid", "-1");
						}
						params.add("shdzid", juli);
						Log.d("TAG", "songdashijian=" + songdashijian);
						Log.d("TAG", "fapiao=" + fapiao);
						Log.d("TAG", "beizhu=" + beizhu);
						Log.d("TAG", "付款方式=" + zhifu_fangshi);
						Log.d("TAG", "shequid=" + shequid);
						Log.d("TAG", "shdzid=" + juli);
						setPost("http://www.shop.example/Mshc/saveagain.action", params);

						break;
					// 充值
					case 3:
						// 刷新数据
						for (int i = 0; i < views_list.size(); i++) {
							// Existing shop views are cleared before the reload because mHandler
							// appends a new one each time.
							views_list.get(i).setVisibility(View.GONE);
							System.out.println("要清除的i===" + i);
						}
						views_list.clear();
						shangpiEntities.clear();
						initShangpinShow();
						// 关闭dialog
						chongzhi_dialog.dismiss();
						// 刷新支付密码状态
						int set_zhifu_password = dingdan02Bean.getZhifumima();
						switch (set_zhifu_password) {
						case 1:
							// 支付密码未设置
							initsetPassword();
							break;
						case 2:
							// 支付密码已经设置
							imgDingDan08.setVisibility(View.VISIBLE);
							imgDingDan04.setVisibility(View.GONE);
							imgDingDan06.setVisibility(View.GONE);
							break;

						}

						break;
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// Status 8000 only shows a toast; the order is not saved on this path.
					Toast.makeText(Dingdan02.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他状态代表支付失败
					Toast.makeText(Dingdan02.this, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			// Shows a check result passed in msg.obj.
			case SDK_CHECK_FLAG: {
				Toast.makeText(Dingdan02.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version string as a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	// Builds the Alipay order string as key="value" pairs joined by "&". The trade number is the
	// stored "dates" key, and body carries whatever the caller passes, here the user id.
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		// 订单
		String datas = getSharedPreferences("user", MODE_PRIVATE).getString("dates", "");
		Log.d("Hao", "=====再来一单========>>>>>>>>...." + datas);
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + datas + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.shop.example/Mshc/notify_url.jsp" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The string is returned unsigned; setZhifuBao appends the signature and sign type.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the RSA_PRIVATE loaded from the server.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Returned already quoted so it can be appended to payInfo as it is.
		return "sign_type=\"RSA\"";
	}

	// 查询最近订单的订单号并跳转详情
	protected void setDingdanNum() {
		// Fetches the user's recent orders and opens the first one's details, which is taken as
		// the order just placed. It always creates its own HttpUtils with a 15-second timeout.
		HttpUtils httpUtils = new HttpUtils(15000);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example"
				+ "/Mshc/findjinqidingdan3.action?userid=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						// Replies of 15 characters or fewer are ignored, and the screen then stays
						// open.
						if (info.length() > 15) {
							try {
								JSONObject jsonObject = new JSONObject(info);
								String danhao = jsonObject.getJSONArray(
										"diangdanlist").getJSONObject(0)
										.getString("danhao");
								// skip finishes this activity, so the order flow ends here.
								skip(danhao);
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

	// Shows the new-address form. The entered city and house number are geocoded, and the result
	// is saved with coordinates. On success the receiver views are filled, the saved list reloads
	// and the totals are recalculated.
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void addXinaddress() {

		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.xin_address, null);
		// Replaces the shared dialog field. Later dismiss calls in changeAddress and
		// keshiyongyouhui act on this new object.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(xinaddress);
		dialog.show();
		imgDingDan02.setVisibility(View.VISIBLE);
		final EditText ed_shouhuoren_name = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dialog
				.findViewById(R.id.ed_shouhuoren_mob);
		// The phone field is prefilled with the account mobile number.
		ed_shouhuoren_mob.setText(moble);
		// 收货人――城市
		final EditText ed_shouhuoren_city = (EditText) dialog
				.findViewById(R.id.ed_shouhuoren_add_city);
		Button btn_saveButton = (Button) dialog
				.findViewById(R.id.btn_save_dizhi);

		final RadioGroup radios = (RadioGroup) dialog
				.findViewById(R.id.radioGroup);
		final RadioButton radio_btn_01 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_01);
		final RadioButton radio_btn_02 = (RadioButton) dialog
				.findViewById(R.id.radio_btn_02);
		// 设置收货人城市为定位到的地址
		ed_shouhuoren_city.setText(getSharedPreferences("user",
				0).getString("dingweimorendizhi",""));

		// Dismissal, by saving or cancelling, swaps the address icons back.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				imgDingDan01.setVisibility(View.VISIBLE);
				imgDingDan02.setVisibility(View.GONE);
				Log.i("Ning", "我日了==dfdffd=========");
			}
		});

		// 男女选择

		radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 选择完那个按钮
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The form of address is appended as "name(form)", the format mHandler4 and the
				// address adapter strip again.
				if (radio_btn_01.getId() == checkedId) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				} else if (radio_btn_02.getId() == checkedId) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString()
							.intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);
				}

			}
		});
		btn_saveButton.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString()
						.intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString()
						.intern();

				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString()
						.intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString()
						.intern();
				// 检查个输入
				if (shouhuoren_name.equals("")) {
					// Only the name, city field and phone are required; the house number may be
					// empty and is saved as "0".
					Toast.makeText(Dingdan02.this, "收货人姓名不能为空", 500).show();
				}

				else if (shouhuoren_city.equals("")) {
					Toast.makeText(Dingdan02.this, "收货地址不能为空", 500)
							.show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(Dingdan02.this, "手机号不能为空", 500)
							.show();
				} else {
					// The radio state is read again on save, because the change listener captured
					// the name before the user finished typing.
					if (radio_btn_02.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";

					} else if (radio_btn_01.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}

					// 这里对收货人进行地图搜索的定位
					if (!TextUtils.isEmpty(shouHuorenXiangxi)
							&& !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString)) {
						// Saving also requires a non-empty name with its form of address and a
						// phone number accepted by CheckUtil.isTel.
						Log.d("收货地址", "--" + shouhuoren_add);
						// 地址搜索定位
						mSearch.geocode(new GeoCodeOption().city(
								shouhuoren_city.substring(0,
										Math.min(3, shouhuoren_city.length()))).address(
								shouhuoren_city + shouhuoren_add));

						// The listener is attached after geocode is called; the search runs
						// asynchronously, so the result still reaches it.
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							public void onGetGeoCodeResult(GeoCodeResult result) {
								if (result == null
										|| result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(Dingdan02.this,
											"抱歉,未能找到结果--",
											3000).show();
									return;
								} else {
									// Latitude and longitude are formatted with %f, six decimals
									// in the default locale. Longitude is sent as address.x and
									// latitude as address.y.
									String s1 = String.format("%f", result
											.getLocation().latitude); 
									String s2 = String.format("%f", result
											.getLocation().longitude); 
									// 调用网络接口
									RequestParams params = new RequestParams();
									params.put("address.shequid", shequid
											+ "");
									params.put("address.tel", userid + "");
									params.put("address.x", s2 + "");
									params.put("address.y", s1 + "");
									params.put("address.name",
											shouHuorenXiangxi);
									params.put("address.haoma",
											shouhuoren_mobString);
									params.put("address.address",
											shouhuoren_city);
									// An empty house number becomes "0", and the success branch
									// below then shows the city alone.
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai",
											shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post(
											"http://www.shop.example"
													+ "/Mshc/saveAddress.action",
											params,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode,
														String content) {
													try {
														JSONObject jsonObject = new JSONObject(
																content
																		.toString());
														int index = jsonObject
																.getInt("message");
														switch (index) {
														// 超出派送范围重新
														case 1:
															// Status 1 means the address is outside the
															// community's delivery range; the house number is
															// cleared so the user can retry.
															Toast.makeText(Dingdan02.this, "收货地址超出社区配送范围,请填写有效的收获地址", 3000)
																	.show();
															ed_shouhuoren_addE
																	.setText("");
															break;
														// 添加地址成功，重新刷新地址
														case 2:
															Log.d("TAG",
																	"添加地址成功");
															tv_yonghu_name
																	.setText(shouhuoren_name);
															tv_yonghu_add
																	.setText(shouhuoren_add.equals("0") ? shouhuoren_city : shouhuoren_city + shouhuoren_add);
															tv_yonghun_phone
																	.setText(shouhuoren_mobString);
															tv_set_add
																	.setVisibility(View.VISIBLE);
															// shdzid 1 makes initTotalPrice request totals
															// without coupon or address id. The confirm tap
															// resets it to 0.
															shdzid = 1;
															// 重新刷新收货人信息
															addAddress();
															// 重新刷新价格
															initTotalPrice("0");
															dialog.dismiss();
															break;
														case 3:
															Toast.makeText(
																	Dingdan02.this,
																	"含有活动限制商品,无法保存",
																	1)
																	.show();
															break;
														case 4:
															Toast.makeText(
																	Dingdan02.this,
																	"含有活动限制商品,无法保存",
																	1)
																	.show();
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
							public void onGetReverseGeoCodeResult(
									ReverseGeoCodeResult arg0) {
							};
						});
					} else {
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息",
								100).show();
					}
				}
			}
		});
	}

	// 更换收货人信息
	private void changeAddress() {
		// Shows the saved addresses in the shared dialog with single choice. The dialog opens only
		// when list has entries; the selection map is rebuilt with every row unselected.
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.dialog_genghuandizhi,
				null);

		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui
				.findViewById(R.id.listView1);

		// The adapter is given the same list object, so deleting from the outer list in the
		// adapter updates what it shows.
		changeAddressAdapter = new ChangeAddressAdapter(this, list);
		if (list != null && list.size() != 0) {
			if (isSelected_add != null) {
				isSelected_add = null;
			}
			isSelected_add = new HashMap<Integer, Boolean>();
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
		}
	}

	// 使用优惠券
	private void keshiyongyouhui() {
		// Shows the usable coupons in the shared dialog. Tapping one puts its id in hongbaoid and
		// recalculates the totals with the coupon's whole-number amount.
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.youhuijuan, null);
		dialog.setContentView(youhui);
		ListView listView = (ListView) youhui
				.findViewById(R.id.listView1);
		YouhuiAdapter youhuiAdapter = new YouhuiAdapter(Dingdan02.this,
				list_youhuiList);
		listView.setAdapter(youhuiAdapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				index_youhui = arg2;
				// 取点击的红包金额，重新计算订单价格
				YouhuiQuan.YouhuiquanEntity entity = list_youhuiList
						.get(arg2);
				// The amount is cut at the decimal point. Example: 5.0 prints as "5.0" and becomes
				// 5. The request's youhuijuan then gets 5 while the order post sends the id in
				// hongbaoid.
				String doustr = entity.getJine() + "";
				String intes = doustr.substring(0, doustr.indexOf("."));
				int i = Integer.parseInt(intes);
				tv_keshiyongyouhui.setText("优惠：" + i + "元");
				hongbaoid = entity.getHongbaoid();
				System.out.println("红包adapter---" + hongbaoid);
				Log.d("TAG  ---红包adapter---", "红包金额=" + i);
				// 要重新计算价格
				initTotalPrice(i + "");
				dialog.dismiss();
			}
		});
		youhuiAdapter.notifyDataSetChanged();
		dialog.show();
	}

	// 送达时间
	private void songDaTimes() {
		// Opens a month, day, hour and minute picker at the current time. Confirming stores the
		// picked text as songdashijian; cancelling sets it to "0".
		Calendar calendar = Calendar.getInstance();

		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();

		// Calendar.MONTH is zero-based; the value is handed to WheelMain as it is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(month, day, hour, minute);

		new AlertDialog.Builder(this)
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label shows the picked time, and songdashijian takes the same text
						// for the order post.
						tv_songdashijian.setText(wheelMain.getTime());
						songdashijian = tv_songdashijian.getText().toString()
								.intern();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						songdashijian = "0";
					}
				}).show();

	}

	/**
	 * Adds changing listener for wheel that updates the wheel label
	 * 
	 * @param wheel
	 *            the wheel
	 * @param label
	 *            the wheel label
	 */
	private static void addChangingListener(final WheelView wheel,
			final String label) {
		// Attaches a listener that sets the wheel's label on every change; both branches pass the
		// same text.
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheel.setLabel(newValue != 1 ? label + "" : label);
			}
		});
	}

	// 备注
	private void dingdanBeiZhu() {
		// Shows the note dialog. Tapping the outer area closes it without saving. Saving empty
		// text sets beizhu to "0" and leaves the label unchanged.
		LinearLayout beizhu = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.beizhu, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(beizhu);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) beizhu
				.findViewById(R.id.beizhuId);
		addressLinears.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dd1.dismiss();

			}
		});
		TextView saveTextView = (TextView) dd1.findViewById(R.id.save);
		final EditText ed_beizhuEditText = (EditText) dd1
				.findViewById(R.id.ed_beizhu);
		saveTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local beizhu hides the field, so the field is written through
				// Dingdan02.this.
				String beizhu = ed_beizhuEditText.getText().toString().intern();
				if (TextUtils.isEmpty(beizhu)) {
					Dingdan02.this.beizhu = "0";
					dd1.dismiss();
				} else {
					tv_beizhi_xianshi.setText(beizhu);
					Dingdan02.this.beizhu = beizhu;
					dd1.dismiss();
				}

			}
		});

	}

	// 发票
	private void dingdanfapiao() {

		// Shows the invoice-title dialog. An empty title stores "0" and a non-empty one is shown
		// and sent as dindan.fapiaotaitou.
		LinearLayout fapiao = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.fapiao, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(fapiao);
		dd1.show();
		LinearLayout addressLinears = (LinearLayout) fapiao
				.findViewById(R.id.fapiaoId);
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
				if (TextUtils.isEmpty(fapiao_head)) {
					Dingdan02.this.fapiao = "0";
					dd1.dismiss();
				} else {
					tv_fapiao_xianshi.setText(fapiao_head);
					Dingdan02.this.fapiao = fapiao_head;
					dd1.dismiss();
				}

			}
		});

	}

	// Opens the order detail screen for the given number with CLEAR_TOP, then finishes this screen
	// so Back does not return to the placed order.
	private void skip(String danhao) {
		Intent intent = new Intent(this, DingDanXiangQinActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("danhao", danhao);
		intent.putExtra("flag", false);
		intent.putExtra("flate", 5);
		startActivity(intent);
		finish();
		overridePendingTransition(0, R.anim.left_in);
	}

	// Icon click opens the same new-address form as the add-address row.
	private OnClickListener imgDingDanOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			addXinaddress();

		}
	};

	// Restores processFlag 500 ms after a confirm tap so the button accepts taps again.
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(500);// 线程暂停0.5秒，单位毫秒
				processFlag = true;// 恢复可点击状态
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 优惠券适配器
	class YouhuiAdapter extends BaseAdapter {

		/**
		 * Lists the usable coupons, showing amount and type per row, with a view holder for
		 * recycled rows.
		 */
		private Context contenxt;
		private List<YouhuiQuan.YouhuiquanEntity> list;

		public YouhuiAdapter(Context contenxt,
				List<YouhuiQuan.YouhuiquanEntity> list) {
			super();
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
				convertView = LayoutInflater.from(contenxt).inflate(
						R.layout.item_xinyouhuijuan, null);
				viewHolder = new ViewHolder();
				viewHolder.btn_youhui = (ImageView) convertView
						.findViewById(R.id.iv_yuanquan);
				viewHolder.tv_jinE = (TextView) convertView
						.findViewById(R.id.youhuiquan_jine);
				viewHolder.tv_youhui_name = (TextView) convertView
						.findViewById(R.id.youhuiquan_shequ);
				viewHolder.view_xian = convertView.findViewById(R.id.xian_youhui);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 进行里面数据的填充
			YouhuiQuan.YouhuiquanEntity entity = list.get(position);
			// This compares against list_youhuiList, which keshiyongyouhui passes in as list, so
			// the divider is hidden on the last row.
			if (position == list_youhuiList.size() - 1) {
				viewHolder.view_xian.setVisibility(View.GONE);
			}
			System.out.println("-----订单02使用优惠情况----" + entity.getJine());
			viewHolder.tv_jinE.setText(entity.getJine() + "");
			viewHolder.tv_youhui_name.setText(entity.getHongbaotype() + "");
			return convertView;
		}

		class ViewHolder {
			ImageView btn_youhui;
			TextView tv_jinE;
			TextView tv_youhui_name;
			View view_xian;
		}
	}

	// 四舍五入保留scale位小数
	public static double round(Double v, int scale) {
		// Rounds v to scale decimals with half-up rounding; a null value counts as 0.0.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b;
		if (v == null) {
			b = new BigDecimal("0.0");
		} else {
			// Double.toString gives the shortest decimal form, so rounding is not thrown off by
			// binary expansion. Example: 15.235 becomes 15.24.
			b = new BigDecimal(Double.toString(v));
		}
		BigDecimal one = new BigDecimal("1");
		// Dividing by one with a scale rounds to that many places; the result is converted back to
		// double.
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-down animation. The method returns false for every key, Back
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

	// 更换地址
	public class ChangeAddressAdapter extends BaseAdapter {
		/**
		 * Lists the saved addresses as single-choice rows. Choosing a row makes it the receiver
		 * and recalculates totals; unselected rows offer deletion on the server.
		 */
		private Context context;
		private List<ChangeAddress.AddressEntity> list;
		private HttpUtils httpUtils;

		public ChangeAddressAdapter(Context context,
				List<ChangeAddress.AddressEntity> list) {
			super();
			this.context = context;
			this.list = list;
			// Own HttpUtils for delete requests, separate from the activity's shared instance.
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
			// Row ids are the server address ids, not list positions.
			ChangeAddress.AddressEntity entity = list
					.get(position);
			return entity.getDizhiId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_youhui, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_mob = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_name);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_youhui_jinE);
				viewHolder.tv_add = (TextView) convertView
						.findViewById(R.id.tv_youhuiquan_mob);
				viewHolder.img_delete = (ImageView) convertView
						.findViewById(R.id.image_dalete);
				viewHolder.btn_checkBox = (RadioButton) convertView
						.findViewById(R.id.btn_check);
				viewHolder.addressTanKuans = (LinearLayout) convertView
						.findViewById(R.id.addresstankuans);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ChangeAddress.AddressEntity addressEntity = list
					.get(position);
			// 去掉名字中的称呼
			String namYongHus = addressEntity.getName()
					.replace("(", "").replace(")", "").replace("先生", "")
					.replace("女士", "");
			// The forms of address are stripped before display and before comparing with the
			// receiver views.
			viewHolder.tv_name.setText(namYongHus);
			// 门牌号
			viewHolder.tv_add.setVisibility(View.VISIBLE);
			viewHolder.tv_mob.setText(addressEntity.getHaoma());
			viewHolder.tv_add.setText(addressEntity.getAddress());
			// A row counts as selected when its bare name, address and phone all equal what the
			// receiver views show.
			if (tv_yonghu_name.getText().toString().equals(namYongHus)
					&& tv_yonghu_add.getText().toString()
							.equals(addressEntity.getAddress())
					&& tv_yonghun_phone.getText().toString()
							.equals(addressEntity.getHaoma())) {
				isSelected_add.put(position, true);
			} else {
				isSelected_add.put(position, false);
			}

			final ImageView imgDelete = viewHolder.img_delete;
			imgDelete.setVisibility(View.VISIBLE);
			// 地址CheckBox的选择
			viewHolder.btn_checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean cu;
					// Tapping flips this row's flag, clears all others and redraws, so at most one
					// row is selected.
					if (isSelected_add.get(position)) {
						cu = false;
					} else {
						cu = true;
					}

					for (Integer f : isSelected_add.keySet()) {
						isSelected_add.put(f, false);
					}

					isSelected_add.put(position, cu);
					changeAddressAdapter.notifyDataSetChanged();
					// 重置数据
					beSelectAdd.clear();
					if (cu) {
						imgDelete.setVisibility(View.VISIBLE);
					}
					// 当前点击地址的更换
					beSelectAdd.add(Dingdan02.this.list.get(position));

					ChangeAddress.AddressEntity addressEntity1 = list.get(position);
					// Reads the name from the captured addressEntity, which sits at the same
					// position as addressEntity1.
					String namesYonghus = addressEntity.getName()
							.replace("(", "").replace(")", "")
							.replace("先生", "").replace("女士", "");
					tv_yonghu_name.setText(namesYonghus);
					tv_yonghu_add.setText(addressEntity1.getAddress());
					tv_yonghun_phone.setText(addressEntity1.getHaoma());
					// 重新设置请求价格的shdzid
					shdzid = addressEntity1.getDizhiId();
					// 地址变化重新请求
					totleList.clear();
					caigouList.clear();
					// 重新计算价格
					initTotalPrice("0");
					// The chooser closes as soon as an address is chosen.
					dialog.dismiss();
				}

			});
			// The whole row acts like its radio button, with the same selection and recalculation
			// steps.
			viewHolder.addressTanKuans.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean cu;
					if (isSelected_add.get(position)) {
						cu = false;
					} else {
						cu = true;
					}

					for (Integer f : isSelected_add.keySet()) {
						isSelected_add.put(f, false);
					}

					isSelected_add.put(position, cu);
					changeAddressAdapter.notifyDataSetChanged();
					// 重置数据
					beSelectAdd.clear();
					if (cu) {
						imgDelete.setVisibility(View.VISIBLE);
					}
					// 当前点击地址的更换
					beSelectAdd.add(Dingdan02.this.list.get(position));

					ChangeAddress.AddressEntity addressEntity1 = list.get(position);
					String namesYonghus = addressEntity.getName()
							.replace("(", "").replace(")", "")
							.replace("先生", "").replace("女士", "");
					tv_yonghu_name.setText(namesYonghus);
					tv_yonghu_add.setText(addressEntity1.getAddress());
					tv_yonghun_phone.setText(addressEntity1.getHaoma());
					// 重新设置请求价格的shdzid
					shdzid = addressEntity1.getDizhiId();
					// 地址变化重新请求
					totleList.clear();
					caigouList.clear();
					// 重新计算价格
					initTotalPrice("0");
					dialog.dismiss();
				}
			});

			// The radio reflects the map, so recycled views show the right state.
			viewHolder.btn_checkBox.setChecked(isSelected_add.get(position));
			boolean cu;
			if (isSelected_add.get(position)) {
				cu = false;
			} else {
				cu = true;
			}
			// 未选中的地址显示删除图标，选中的隐藏
			if (cu) {
				// Deletion is offered only on unselected rows, so the address in use cannot be
				// deleted here.
				imgDelete.setVisibility(View.VISIBLE);
				viewHolder.img_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the address by its server id; the key "massage" in the reply is
						// 1 on success and 2 on failure.
						httpUtils.send(HttpMethod.GET,
								"http://www.shop.example/Mshc/deletedizhi.action?address.id="
										+ addressEntity.getDizhiId(),
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Log.e("Ning", "网络异常");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										String info = arg0.result;
										Log.d("删除地址", "請求結果--" + info);
										try {
											int ind = new JSONObject(info)
													.getInt("massage");
											switch (ind) {
											case 1:
												// Removing from the outer list also removes it from
												// this adapter, since both hold the same object.
												Dingdan02.this.list.remove(position);
												changeAddressAdapter
														.notifyDataSetChanged();
												break;
											case 2:
												Toast.makeText(context, "地址删除失败",
														500).show();
												break;
											
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});

					}
				});
			} else {
				imgDelete.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Cached views of one address row, reused when the row is recycled.
		 */
		class ViewHolder {
			RadioButton btn_checkBox;
			TextView tv_name;
			TextView tv_add;
			TextView tv_mob;
			ImageView img_delete;
			LinearLayout addressTanKuans;
			
		}
	}

}
