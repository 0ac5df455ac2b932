/*
 * Shows a paged grid of special-price goods for the community held in the "user" preferences, and
 * drives a cart bar whose badge, totals and checkout button follow server replies. Startup reads
 * the user and community ids from preferences and the shop id from the intent, builds the views,
 * then sends the first page fetch, the price summary and the cart-status check. Views and ids sit
 * in static fields so the static price refresh and the adapter's static badge can reach them, so
 * initView must run before any request callback. Checkout asks for the cart status and then the
 * default address. With no address it opens an entry dialog that geocodes the address, saves it
 * and retries checkout before the order confirmation screen opens.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.miaoshenghuo.Bean.DianPuEntityItem;
import com.example.miaoshenghuo.Bean.Dianpuprice;
import com.example.miaoshenghuo.Bean.YonghuXinxi;
import com.example.miaoshenghuo.Bean.YonghuXinxi.AddressEntity;
import com.example.miaoshenghuocheng.adapter.TeJiaZhuanQuDianPuAdapter;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.BadgeView;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.MyEditText;
import com.example.miaoshenghuocheng.utils.Util;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ShowToast", "WorldReadableFiles" })
@TargetApi(11)
public class TeJiaZhuanQuActivity extends BaseActivity {

	// Shop id taken from the launching intent's "id" extra; initResult sends it as car.dianpuid.
	// It is static, so the last instance created sets it for every caller.
	public static int dianpuid;
	// Static so code outside this activity can change the title text after initView has set it.
	public static TextView text_title;
	// Only ever holds the single "全部" entry added at startup; getBiaoTiCliear empties it.
	private List<String> list = new ArrayList<String>();
	// Next page to request. It starts at 1, each pull-up adds one before fetching, and nothing
	// lowers it again.
	private int pageNum = 1;

	// One client shared by every request here. initResult and initYouhuXinxi replace it with a new
	// instance, and later calls use whichever instance was assigned last.
	private static HttpUtils httpUtils;

	private PullToRefreshGridView gridview_dianpushouye;

	// Checkout button. panduanGouwuche and initResult switch its clickability, background and
	// listener to match the cart state.
	public static TextView hao_btn_xiaDan;// 下单
	public static TeJiaZhuanQuDianPuAdapter dpadapter;// 默认店铺
	public static TeJiaZhuanQuDianPuAdapter dpAdapter;
	// Left-hand label showing either the discount or the amount still missing. Only initResult
	// fills it; the empty-cart states clear it.
	public static TextView haichajiage;// 还差多少元
	public static TextView hao_rmb_name_gos;// 右边金额
	public static ImageView gouwuchekongkong;
	public static ImageView leftImg;
	// Loading dialog created once at startup and shared by every request. Each callback dismisses
	// it on success or failure.
	private static Dialog progressDialog;

	public static ImageView shopCart;
	public static String userid;
	// Community id read from preferences and sent with every cart, price, listing and address
	// request. It defaults to "" when not stored.
	private static String shequid;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editors;
	private String mobile;

	private BitmapUtils mBitmapUtils;
	// Recipient label in the form name(先生) or name(女士). It is rebuilt when a radio button is
	// picked and again on save, and getUpdateAddressDingDan later sends it as address.name.
	private String shouHuorenXiangxi;// 收货人格式
	private String temp;
	private String shouhuoren_name;// 收货人名称
	private String shouhuoren_add;// 收货地址门牌号
	private String shouhuoren_mobString;// 收货地址手机
	private String shouhuoren_city;// 收货人地址城市

	// Geocoder made at startup and released in onDestroy. Both address-save paths use it to turn
	// the typed address into coordinates before posting.
	private GeoCoder mSearch = null; // 地理编码搜索
	// Backing list of the grid adapter. getSign appends each page to it, so pages accumulate and
	// item clicks index into it by position.
	private List<DianPuEntityItem> list_map = new ArrayList<DianPuEntityItem>();
	// Handle of the latest listing request, kept so getSign can cancel it before sending the next
	// page.
	private HttpHandler<String> handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SDKInitializer runs before setContentView, so the map SDK is set up before the layout is
		// inflated.
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_tejiazhuanqu);
		ChuShiHusshuji();

	}

	// Set-up runs in a fixed order: preferences and geocoder, the disk image cache, ids, the HTTP
	// client and dialog, the shop id, then views, and only then the network calls whose callbacks
	// touch those views.
	private void ChuShiHusshuji() {
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		mSearch = GeoCoder.newInstance();
		// The image cache needs its folder to exist, so the folder is created here when missing
		// before BitmapUtils is given the path.
		String filePath = Util.getDiskCacheDir(this, "bitmap");
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();

		mBitmapUtils = new BitmapUtils(this, filePath);

		// The user id is the stored phone number, or MainActivity.androidId when no number has
		// been saved.
		userid = preferences.getString("user.tel", MainActivity.androidId);
		shequid = preferences.getString("shequid", "");
		mobile = preferences.getString("mobile", "");

		httpUtils = new HttpUtils();
		// The loading dialog is only created while the activity is not finishing, because a dialog
		// needs a live window.
		if (!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);// 加载动画...
		}
		list.add("全部");

		// -------获取店铺id------设置--
		Intent intent = getIntent();
		// getExtras() must return a bundle here or the next call throws. If the bundle lacks "id",
		// getInt gives 0.
		Bundle bundle = intent.getExtras();
		int id = bundle.getInt("id");
		dianpuid = id;

		// initView must come first: it creates the adapter, the grid and the badge that the three
		// requests below update in their callbacks.
		initView();
		getSign(shequid, userid, pageNum);
		initResult();

		panduanGouwuche();

	}

	// Sets the cart bar from the cart-status reply. The reply's "massage" code picks one of four
	// fixed layouts of badge, empty-cart image, cart icon and checkout button; any other code
	// leaves the bar untouched. Runs at startup and on every onRestart.
	private void panduanGouwuche() {
		// The shared response cache is cleared first so the cart status is fetched fresh and not
		// served from an earlier cached reply.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-backend.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String info = response.result;
						try {
							int index = new JSONObject(info).getInt("massage");
							switch (index) {
							// Code 1: empty-cart image shown, badge hidden, amounts cleared,
							// checkout greyed and not clickable.
							case 1:

								TeJiaZhuanQuDianPuAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.VISIBLE);
								hao_rmb_name_gos.setText("");
								shopCart.setImageResource(R.drawable.gouwuchewu);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");
								break;
							// Code 2: amounts are refreshed through initResult, the badge is shown
							// and checkout is enabled with the normal checkout listener.
							case 2:
								initResult();
								TeJiaZhuanQuDianPuAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");
								hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);

								break;
							// Code 3 differs from 1 only in hiding the empty-cart image and
							// keeping the normal cart icon. Checkout stays disabled.
							case 3:

								TeJiaZhuanQuDianPuAdapter.buyNumView.hide();
								gouwuchekongkong.setVisibility(View.GONE);
								hao_rmb_name_gos.setText("");
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(false);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
								hao_btn_xiaDan.setText("");
								haichajiage.setText("");

								break;

							// Code 4 enables checkout like code 2, but its listener only shows a
							// toast saying the goods are kept in the cart and the shop cannot take
							// orders now.
							case 4:
								initResult();// 获取价钱
								TeJiaZhuanQuDianPuAdapter.buyNumView.show();
								gouwuchekongkong.setVisibility(View.GONE);
								shopCart.setImageResource(R.drawable.gouwuche_icon);
								hao_btn_xiaDan.setClickable(true);
								hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								hao_btn_xiaDan.setText("");
								hao_btn_xiaDan.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										TeJiaZhuanQuDianPuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
									}
								});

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

	// Fetches one page of the special-price listing and appends its items to list_map. A reply
	// whose "massages" is "1" carries a "shoplist" array; any other value ends the pull-up refresh
	// and shows a "reached the bottom" toast. Any earlier request still running is cancelled
	// first, so only the newest page writes to the list.
	protected void getSign(String shequid2, String userid2, int pageNum2) {
		// Cancel only when the previous request has not finished, failed or been cancelled,
		// meaning it is still pending or loading.
		if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED)
			handler.cancel();

		// A cached reply for this request is kept for 1000 ms and the default expiry is 0, so
		// paging nearly always goes to the server. Requests time out after 20000 ms and text is
		// read as UTF-8.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configTimeout(20000);
		httpUtils.configResponseTextCharset("utf-8");

		Log.d("Hao", "----------==" + "http://www.shop-backend.example/Mshc/findbytejia.action?id=" + shequid2 + "&userid=" + userid2
				+ "&pageNum=" + pageNum2);
		handler = httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-backend.example/Mshc/findbytejia.action?id=" + shequid2 + "&userid="
				+ userid2 + "&pageNum=" + pageNum2, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The dialog is dismissed before parsing, so a malformed reply still clears it; a
				// parse error is only printed.
				progressDialog.dismiss();
				String reString = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(reString);
					String msg = jsonObject.getString("massages");
					if (msg.equals("1")) {
						JSONArray jsonarays = jsonObject.getJSONArray("shoplist");
						for (int i = 0; i < jsonarays.length(); i++) {
							JSONObject jos = jsonarays.getJSONObject(i);
							// opt* getters tolerate missing keys: a missing string becomes "", a
							// missing int 0, and a missing double NaN.
							String shangpinName = jos.optString("shangpinname");
							int shanpinId = jos.optInt("shanpinid");
							String dinapuids = jos.optString("dinapuid");
							String canpinPic = jos.optString("canpinpic");
							double yuanJia = jos.optDouble("yuanjia");
							double xianJia = jos.optDouble("xianjia");
							String biaoqian = jos.optString("biaoqian");
							String zutais = jos.optString("zhuangtai");

							DianPuEntityItem dianpuEntityS = new DianPuEntityItem();
							DianPuEntityItem dpit = new DianPuEntityItem();
							dpit.setShangpinname(shangpinName);
							dpit.setDianpuid(dinapuids);
							dpit.setShanpinid(shanpinId);
							dpit.setCanpinpic(canpinPic);
							dpit.setYuanjia(yuanJia);
							dpit.setXianjia(xianJia);
							dpit.setBiaoqian(biaoqian);
							dpit.setZutai(zutais);
							// Items are appended, never replaced. Page 2 is added after page 1 and
							// the adapter shows both, because it wraps this same list.
							list_map.add(dpit);
							dpadapter.notifyDataSetChanged();
							gridview_dianpushouye.onRefreshComplete();
						}

					} else {
						gridview_dianpushouye.onRefreshComplete();
						Log.d("Hao", "已经到低 了");
						setToast(TeJiaZhuanQuActivity.this, "已经到底了");
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (!TeJiaZhuanQuActivity.this.isFinishing()) {
					progressDialog.show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				gridview_dianpushouye.onRefreshComplete();
				setToast(TeJiaZhuanQuActivity.this, "请检查网络");

			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setToast(Activity context, String str) {
		Toast toast = Toast.makeText(context, str, 100);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// Static price refresh for this shop's cart. It reads the static ids and views, so it works
	// only after initView has run. From the reply it sets the discount or shortfall label, the
	// total, the badge count and checkout. A missing field makes getInt/getDouble throw, and the
	// catch then leaves the bar unchanged.
	public static void initResult() {
		// A new client is made because this static method cannot rely on an instance having set
		// one. The cache is then cleared so the totals come fresh.
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-backend.example/Mshc/dianpuprice.action?userid=" + userid + "&shequid=" + shequid
				+ "&car.dianpuid=" + dianpuid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				if (info != null && info.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						Dianpuprice dianpuprice = new Dianpuprice();
						dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));// 减免金额
						dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));// 购物车数量
						dianpuprice.setCha(jsonObject.getDouble("cha"));// 差
						dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));// 总计价格

						// The label depends on jianmoneys minus cha. For jianmoneys 5 and cha 8
						// the result is -3, so it shows "还差￥8.0". For jianmoneys 10 and cha 3 it
						// shows "优惠￥10.0". When the two are equal the label keeps its old text.
						if (dianpuprice.getJianmoneys() - dianpuprice.getCha() > 0) {
							haichajiage.setText("优惠￥" + dianpuprice.getJianmoneys());
						} else if (dianpuprice.getJianmoneys() - dianpuprice.getCha() < 0) {
							haichajiage.setText("还差￥" + dianpuprice.getCha());

						}

						// A zero or negative total clears both labels, overriding whatever the
						// step above wrote.
						if (dianpuprice.getTotalPrice() > 0) {
							hao_rmb_name_gos.setText("￥" + dianpuprice.getTotalPrice());
						} else {
							hao_rmb_name_gos.setText("");
							haichajiage.setText("");
						}

						// A positive item count is shown on the badge at position 2 and re-enables
						// checkout. A count of 0 only hides the badge and leaves checkout as it
						// was.
						if (dianpuprice.getShuliangs() > 0) {
							TeJiaZhuanQuDianPuAdapter.buyNumView.setText(dianpuprice.getShuliangs() + "");
							TeJiaZhuanQuDianPuAdapter.buyNumView.setBadgePosition(2);
							TeJiaZhuanQuDianPuAdapter.buyNumView.show();
							hao_btn_xiaDan.setClickable(true);
							hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
							hao_btn_xiaDan.setText("");
						} else {
							TeJiaZhuanQuDianPuAdapter.buyNumView.hide();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});

	}

	/** 初始化views **/
	private void initView() {

		// Runs ztc.zhuangtai() on this activity before any view is looked up.
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();

		// ---左边店金额组件---
		haichajiage = (TextView) findViewById(R.id.tv_haichajine_tejia);

		// -----店铺首页资源初始化-----
		gridview_dianpushouye = (PullToRefreshGridView) findViewById(R.id.dianpushouye_gridview_tejia);
		gridview_dianpushouye.refreshDrawableState();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos_tejia);
		hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan_tejia);
		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv_tejia);

		// 每项响应
		gridview_dianpushouye.setOnItemClickListener(GridviewItemOnclick);

		// Cart icon tap: asks for the cart status and, for codes 2, 3 and 4, opens the cart
		// screen. Code 3 passes "0" as the community; 2 and 4 pass shequid. Code 1 and unknown
		// codes do nothing.
		shopCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is disabled until a reply or failure arrives, so repeated taps cannot
				// start overlapping requests or open the cart screen twice.
				shopCart.setEnabled(false);
				HttpUtils.sHttpCache.clear();
				httpUtils.send(HttpMethod.GET, "http://www.shop-backend.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid=" + shequid,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String msg) {
								shopCart.setEnabled(true);
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								shopCart.setEnabled(true);
								String info = response.result;
								System.out.println("判断购物车是否有东西" + info);
								try {
									int index = new JSONObject(info).getInt("massage");
									switch (index) {
									case 2:
										Log.d("Hao", "我进入了购物车");
										Intent intent = new Intent(TeJiaZhuanQuActivity.this, MianShopActivity.class);
										// CLEAR_TOP brings back an existing cart screen in this
										// task, closing activities above it, rather than stacking
										// a new copy.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("gouwucheshequ", shequid);
										startActivity(intent);
										Log.e("Hao", ">>>购物车>>>2");
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										break;
									case 3:
										Intent intent2 = new Intent(TeJiaZhuanQuActivity.this, MianShopActivity.class);
										intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent2.putExtra("gouwucheshequ", "0");
										startActivity(intent2);
										Log.e("Hao", ">>>购物车>>>3");
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										break;

									case 4:

										Intent intent3 = new Intent(TeJiaZhuanQuActivity.this, MianShopActivity.class);
										intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent3.putExtra("gouwucheshequ", shequid);
										startActivity(intent3);
										Log.e("Hao", ">>>购物车>>>4");
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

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

		// ---标题字体大小设为20---
		text_title.setText("特价专区");
		// The title text size is set to 20 in scaled pixels, the default unit of
		// setTextSize(float).
		text_title.setTextSize(20);
		text_title.setVisibility(View.VISIBLE);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);

		leftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TeJiaZhuanQuActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		// The badge is anchored to the cart icon and stored in the adapter's static field.
		// panduanGouwuche and initResult show, hide and fill it, so it must exist before their
		// replies arrive.
		TeJiaZhuanQuDianPuAdapter.buyNumView = new BadgeView(this, shopCart);
		TeJiaZhuanQuDianPuAdapter.buyNumView.setTextColor(Color.WHITE);
		TeJiaZhuanQuDianPuAdapter.buyNumView.setBackgroundColor(Color.RED);
		TeJiaZhuanQuDianPuAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		TeJiaZhuanQuDianPuAdapter.buyNumView.setTextSize(12);

		// ----------订单查看--------
		hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);
		// The adapter wraps list_map itself, so every item getSign appends appears after
		// notifyDataSetChanged.
		dpadapter = new TeJiaZhuanQuDianPuAdapter(this, list_map, mBitmapUtils);
		TextView textView = new TextView(this);
		textView.setText("");
		// A blank TextView is the empty view, so an empty listing shows nothing rather than a
		// default message.
		gridview_dianpushouye.setEmptyView(textView);
		gridview_dianpushouye.setAdapter(dpadapter);
		dpadapter.notifyDataSetChanged();

		// -----上下拉刷新------
		gridview_dianpushouye.setMode(Mode.BOTH);

		gridview_dianpushouye.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(TeJiaZhuanQuActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-down does not refetch. After 1000 ms it re-notifies the adapter and ends
				// the refresh animation.
				gridview_dianpushouye.postDelayed(new Runnable() {

					@Override
					public void run() {

						dpadapter.notifyDataSetChanged();
						gridview_dianpushouye.onRefreshComplete();
					}
				}, 1000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

				Log.d("Hao", "加=========");
				// Raised before the fetch, so the first pull-up asks for page 2 after the startup
				// fetch of page 1.
				pageNum++;
				getSign(shequid, userid, pageNum);
				dpadapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * 监听每一项的响应
	 ***/
	private OnItemClickListener GridviewItemOnclick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes list_map, which matches the grid as long as the adapter shows that
			// list in order.
			DianPuEntityItem listmap_dianpu = list_map.get(position);
			Log.d("Hao", "商品详情店铺id==" + listmap_dianpu.getDianpuid());
			Intent intent_sc = new Intent();
			intent_sc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_sc.setClass(TeJiaZhuanQuActivity.this, ShangPingXiangQiActivity.class);
			// The adapter's row id is passed as the goods id, and the shop id comes from the
			// clicked item.
			intent_sc.putExtra("shangpinid", id);
			intent_sc.putExtra("dianpuid", listmap_dianpu.getDianpuid());
			intent_sc.putExtra("biaoqian", TeJiaZhuanQuDianPuAdapter.listmap_dianpu.get(position).getBiaoqian());

			startActivity(intent_sc);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// The preferences are committed after startActivity, but still before the detail
			// screen is created. The launch only runs once this click handler returns on the main
			// thread. The detail screen can then read spxq 4, lefts 2 and this item's zutai.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("spxq", 4);// 商品详情还是优惠券
			editor.putInt("lefts", 2);
			editor.putString("zutai", TeJiaZhuanQuDianPuAdapter.listmap_dianpu.get(position).getZutai());
			editor.commit();

		}

	};

	/**
	 * 下单添加响应事件
	 ***/

	private OnClickListener XuanhaoOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Both branches start the checkout check; the non-empty-badge branch also clears the
			// response cache after sending.
			if (TeJiaZhuanQuDianPuAdapter.buyNumView.getText().toString().equals("")) {

				panduanxuanhaole();

			} else {
				panduanxuanhaole();
				HttpUtils.sHttpCache.clear();

			}
		}

	};

	// Checkout gate: asks for the cart status again. Code 2 moves on to the default-address
	// lookup, code 3 shows a toast saying the cart has nothing from this community, and other
	// codes or failures stop with the dialog dismissed.
	protected void panduanxuanhaole() {

		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-backend.example/Mshc/findbyuseridsid.action?userid=" + userid + "&shequid="
				+ shequid, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (!TeJiaZhuanQuActivity.this.isFinishing()) {
					progressDialog.show();
				}
				super.onLoading(total, current, isUploading);

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				progressDialog.dismiss();
				String info = response.result;
				Log.e("Ning", info);
				try {
					int index = new JSONObject(info).getInt("massage");
					switch (index) {
					case 2:
						initYouhuXinxi();
						break;
					case 3:
						Toast.makeText(TeJiaZhuanQuActivity.this, "购物车没有当前社区商品", 300).show();
						break;

					default:
						break;
					}
				} catch (JSONException e1) {

					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				progressDialog.dismiss();

			}
		});

	}

	/**
	 * 获取默认用户信息
	 */
	private void initYouhuXinxi() {
		httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-backend.example/Mshc/defaultAddress.action?address.shequid=" + shequid + "&address.tel=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						Log.e("Hao", "网络错误");
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String info = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							String address = jsonObject.getString("address");
							// getString returns "null" for a JSON null as well as for the literal
							// text, so both mean no stored address.
							if (address.equals("null")) {

								Log.i("Hao", "========无地址============" + info.toString());
								startXinaddress();

							} else {
								Log.i("Hao", "========有地址============" + info.toString());
								if (info != null && info.length() > 0) {

									// The whole reply is mapped to YonghuXinxi. Its address list
									// is handed to mHandler4_Address, which writes it to
									// preferences once this callback has returned.
									YonghuXinxi yonghuXinxi = new Gson().fromJson(info, YonghuXinxi.class);

									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									mHandler4_Address.sendMessage(message);

									// 判断切换当前商家的地址
									int qiehuan = yonghuXinxi.getQiehuan();
									// Only qiehuan values 1 and 2 are saved under "qiehuan"; any
									// other value leaves the stored flag as it was.
									switch (qiehuan) {
									case 1:
										editors = preferences.edit();
										editors.putInt("qiehuan", 1);
										editors.commit();
										break;
									case 2:
										editors = preferences.edit();
										editors.putInt("qiehuan", 2);
										editors.commit();
										break;

									default:
										break;
									}
									// 跳到下订单确认界面
									Intent intent_yue = new Intent();
									intent_yue.putExtra("shequid", shequid);
									intent_yue.setClass(TeJiaZhuanQuActivity.this, XinDingdanQueRenActivity.class);
									startActivity(intent_yue);

									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								} else {
									try {
										int index = new JSONObject(info).getInt("message");
										switch (index) {
										default:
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

	// Copies the delivery addresses from the message into preferences. Every entry writes the same
	// three keys, so the last one wins. With two addresses, the second one's name, address and
	// number remain. The Handler binds to the main looper, since activity fields are set up on the
	// main thread.
	private Handler mHandler4_Address = new Handler() {
		public void handleMessage(Message msg) {

			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<AddressEntity> addressEntities = yonghuXinxi.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				AddressEntity addressEntity = addressEntities.get(i);
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		}
	};

	/**
	 * 新增收货地址对话框
	 ***/
	private void startXinaddress() {
		// Opens the new-address dialog with the stored mobile number pre-filled. Save checks the
		// fields, geocodes the city and house number, posts the address with its coordinates, and
		// then reacts to the server's "message" code.
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();
		final EditText ed_shouhuoren_name = (EditText) dd1.findViewById(R.id.ed_shouhuoren_name);// 收货人
		final EditText ed_shouhuoren_addE = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add);// 门牌号
		MyEditText ed_shouhuoren_mob = (MyEditText) dd1.findViewById(R.id.ed_shouhuoren_mob);// 手机号
		ed_shouhuoren_mob.setText(mobile);

		final EditText ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);// 地址
		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);// 保存按钮

		final RadioGroup radios = (RadioGroup) dd1.findViewById(R.id.radioGroup);
		final RadioButton manButton = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
		final RadioButton womenButton = (RadioButton) dd1.findViewById(R.id.radio_btn_02);
		radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {

				// Picking a title captures the name as typed at that moment. Save rebuilds the
				// label, so later edits to the name still count.
				if (manButton.getId() == checkedId) {
					temp = "先生";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);

				} else if (womenButton.getId() == checkedId) {
					temp = "女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					Log.d("Hao", "我选择了" + shouHuorenXiangxi);

				}

			}
		});

		// 保存按钮
		btn_saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				// Checks run in order: name, then city, then mobile. Only the first empty field is
				// reported.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(TeJiaZhuanQuActivity.this, "收货人姓名不能为空", 500).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(TeJiaZhuanQuActivity.this, "收货地址不能为空", 500).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(TeJiaZhuanQuActivity.this, "手机号不能为空", 500).show();
				} else {

					if (!TeJiaZhuanQuActivity.this.isFinishing()) {
						progressDialog.show();
					}
					// If neither title is checked, shouHuorenXiangxi keeps its last value. It
					// starts as null, so the validity check below fails until a title is chosen.
					if (womenButton.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (manButton.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					boolean b = !TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString);
					if (!(b)) {
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
					} else {

						// The geocode city is the first two characters of the address text, and
						// the full query is the address followed by the house number. For "ABCDE"
						// with house number "12" the city is "AB" and the address "ABCDE12".
						// Math.min keeps one-character input from throwing.
						mSearch.geocode(new GeoCodeOption().city((shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))).address(shouhuoren_city + shouhuoren_add));
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

							}

							public void onGetGeoCodeResult(GeoCodeResult result) {

								// A missing or failed geocode result shows a toast and closes both
								// the entry dialog and the loading dialog, so nothing is posted.
								if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(TeJiaZhuanQuActivity.this, "抱歉,未能找到结果", 3000).show();
									dd1.dismiss();
									progressDialog.dismiss();
								} else {
									RequestParams params = new RequestParams();
									params.put("address.shequid", "" + shequid);
									params.put("address.tel", "" + userid);
									// Longitude goes in as address.x and latitude as address.y.
									params.put("address.x", "" + result.getLocation().longitude);
									params.put("address.y", "" + result.getLocation().latitude);
									params.put("address.name", shouHuorenXiangxi);
									params.put("address.haoma", shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									// An empty house number is sent as "0". The field keeps that
									// value, so getUpdateAddressDingDan later sends "0" too.
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post("http://www.shop-backend.example/Mshc/saveAddress.action", params, new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(int arg0, String arg1) {

											progressDialog.dismiss();

											try {
												int index = new JSONObject(arg1.toString()).getInt("message");
												switch (index) {
												// Code 1: the address is outside the delivery area.
												// A toast appears, the house number box is cleared
												// and the entry dialog stays open for another try.
												case 1:
													Log.i("Hao", "返回值========" + index);
													Toast.makeText(TeJiaZhuanQuActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址",
															100).show();
													ed_shouhuoren_addE.setText("");
													break;

												// Code 2: saved. The dialog closes and the checkout
												// gate runs again, and this time it should find a
												// default address and go on to order confirmation.
												case 2:

													Log.i("Hao", "返回值========" + index);
													dd1.dismiss();
													// 从新判断是否可以 结算
													panduanxuanhaole();
													HttpUtils.sHttpCache.clear();
													break;
												// Code 3: an information dialog with its confirm row
												// hidden, so its only action is closing it. The
												// entry dialog is closed at once.
												case 3:

													Log.i("Hao", "返回值========" + index);
													LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(TeJiaZhuanQuActivity.this)
															.inflate(R.layout.address_fanwei_tehui_item, null);
													LinearLayout tankuangqueding = (LinearLayout) xinaddress
															.findViewById(R.id.tankuang_address3);
													LinearLayout tankuangAddress = (LinearLayout) xinaddress.findViewById(R.id.tankuang_address2);

													tankuangqueding.setVisibility(View.GONE);
													final Dialog ddk = new Dialog(TeJiaZhuanQuActivity.this, R.style.dialog);
													ddk.setContentView(xinaddress);
													ddk.show();
													dd1.dismiss();
													tankuangAddress.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View arg0) {
															ddk.dismiss();
														}
													});

													break;

												// Code 4: a dialog with two actions. One closes both
												// dialogs; the confirm row calls getChangeCarTehui,
												// which retries the save and goes on to the order
												// screen.
												case 4:
													Log.i("Hao", "----返回保存信息------" + index);
													LinearLayout xinaddress2 = (LinearLayout) LayoutInflater.from(TeJiaZhuanQuActivity.this)
															.inflate(R.layout.address_fanwei_tehui_item, null);
													LinearLayout tankuangqueding4 = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address3);
													final Dialog ddk2 = new Dialog(TeJiaZhuanQuActivity.this, R.style.dialog);
													ddk2.setContentView(xinaddress2);
													ddk2.show();

													LinearLayout tankuangAddress2 = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address2);
													tankuangAddress2.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View arg0) {
															ddk2.dismiss();
															dd1.dismiss();

														}
													});

													tankuangqueding4.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View arg0) {
															ddk2.dismiss();
															Log.i("Hao", "----123------" + params.toString());
															getChangeCarTehui(userid, ddk2, dd1);
														}
													});

													break;
												default:
													break;
												}

											} catch (Exception e) {

												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
											progressDialog.dismiss();
										}
									});

								}
							}
						});

					}
				}
			}
		});
	}

	/**
	 * 显示操作提示图片的引导对话框
	 * 
	 * @param pngs
	 * @return
	 */
	private Dialog getDialog(String pngs) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(TeJiaZhuanQuActivity.this.getApplicationContext());
		// 通过LayoutInflater的inflate方法初始化布局文件到View对象
		LinearLayout llLayout = (LinearLayout) inflater.inflate(R.layout.jieshao_item, null);
		final LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
		final ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);
		// 设置对话框风格
		final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
		// 使用设置好的布局作为对话框的显示View
		dialogYinDao.setContentView(llLayout);
		// 显示对话框
		dialogYinDao.show();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("dianPuYinDaoSate", 0);
		editor.commit();
		// The in-memory copy of the tip image is dropped first, so display loads it again from the
		// disk cache or the network.
		mBitmapUtils.clearMemoryCache("http://www.shop-backend.example/MshcWeb/images/caozuotishi/" + pngs);
		mBitmapUtils.display(yindaoDianPuImg, "http://www.shop-backend.example/MshcWeb/images/caozuotishi/" + pngs);
		yindaodianpus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				dialogYinDao.dismiss();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("dianPuYinDaoSate", 1);
				editor.commit();

			}
		});
		return dialogYinDao;

	}

	// Builds the same guide dialog but returns it unshown.
	private Dialog getDialog2() {
		LayoutInflater inflater = LayoutInflater.from(TeJiaZhuanQuActivity.this.getApplicationContext());
		LinearLayout llLayout = (LinearLayout) inflater.inflate(R.layout.jieshao_item, null);
		// 设置对话框风格
		Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
		// 使用设置好的布局作为对话框的显示View
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.dismiss();
		return dialogYinDao;

	}

	// Sends the changeCarTehui request for the given user. On message 1 it closes ddk2 and resaves
	// the address through getUpdateAddressDingDan; message 2 shows a toast asking the user to edit
	// the delivery details. Failures are ignored.
	public void getChangeCarTehui(String userid, final Dialog ddk2, final Dialog dd1) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-backend.example/Mshc/changeCarTehui.action?address.tel=" + userid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					int index = new JSONObject(info).getInt("message");
					if (1 == index) {
						Log.e("Hao", "修改成功" + index);
						ddk2.dismiss();
						getUpdateAddressDingDan(ddk2, dd1);

					} else if (2 == index) {
						Toast.makeText(TeJiaZhuanQuActivity.this, "收货信息有误，请修改收货信息。", 300).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 修改收获信息
	 * 
	 * @param ddk2
	 * @param dd1
	 */
	private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
		// Same validity rule as the save button: the recipient label and mobile must be non-empty
		// and CheckUtil.isTel must accept the mobile.
		if (!TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString) && CheckUtil.isTel(shouhuoren_mobString)) {
			Log.i("Hao", "--" + shouHuorenXiangxi);

			mSearch.geocode(new GeoCodeOption().city((shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))).address(shouhuoren_city + shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

				}

				public void onGetGeoCodeResult(GeoCodeResult result) {

					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(TeJiaZhuanQuActivity.this, "抱歉,未能找到结果", 3000).show();
						ddk2.dismiss();
						progressDialog.dismiss();
					} else {

						RequestParams params = new RequestParams();
						params.put("address.shequid", "" + shequid);
						params.put("address.tel", "" + userid);
						params.put("address.x", "" + result.getLocation().longitude);
						params.put("address.y", "" + result.getLocation().latitude);
						params.put("address.name", shouHuorenXiangxi);
						params.put("address.haoma", shouhuoren_mobString);
						params.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", shouhuoren_add);

						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://www.shop-backend.example/Mshc/saveAddress.action", params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, String arg1) {

								progressDialog.dismiss();

								try {
									int index = new JSONObject(arg1.toString()).getInt("message");
									switch (index) {
									case 1:
										Log.i("Hao", "返回值========" + index);
										Toast.makeText(TeJiaZhuanQuActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址", 100)
												.show();

										break;

									case 2:
										Log.i("Hao", "返回值========" + index);
										ddk2.dismiss();
										dd1.dismiss();
										Intent intent_yue = new Intent();
										intent_yue.putExtra("shequid", shequid);
										intent_yue.setClass(TeJiaZhuanQuActivity.this, XinDingdanQueRenActivity.class);
										startActivity(intent_yue);

										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										break;

									default:
										break;
									}

								} catch (Exception e) {

									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
								progressDialog.dismiss();
							}
						});
					}
				}
			});

		} else {
			Toast.makeText(getApplicationContext(), "请填写有效的收货信息", 100).show();
		}
	}

	@Override
	protected void onRestart() {

		// Re-checking the cart each time the activity comes back lets the badge and checkout
		// reflect changes made on other screens.
		panduanGouwuche();
		super.onRestart();
		Log.e("Hao", "onRestart()======店铺首页重启==");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The geocoder is released once the activity is destroyed.
		mSearch.destroy();

		// When "posd" is 0, or was never stored, the static xinrenli view on ShengHuoChengActivity
		// is hidden.
		int posds = preferences.getInt("posd", 0);
		if (posds == 0) {
			ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
		}

	}

	// The first pass clears list_map, so its size drops to 0 and the loop ends. An empty list is
	// left as it is.
	public void getDianPuCliear() {
		for (int i = 0; i < list_map.size(); i++) {
			if (list_map != null) {

				list_map.clear();
			}

		}
	}

	public void getBiaoTiCliear() {
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {

				list.clear();
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("Hao", "停止");
	}

	@Override
	protected void onPause() {
		Log.e("Hao", "暂停");
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen with the slide-down exit animation instead of the left push
		// used elsewhere. super is not called, so other keys get no default handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
