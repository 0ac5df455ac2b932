/*
 * Builds a shopping cart screen from the server cart, which comes back as one list of entries per
 * shequid, and lets the user change items and place an order. onCreate calls initCarshowData. Its
 * reply fills list_car and picks the active shequid. mHandler then inflates one block per group,
 * each with a list stretched to full height. Selecting a group posts selectshequ and then
 * totaprice, whose result updates the static price and youhui labels. Row buttons in CarAdapter
 * send quantity, check and delete requests, and each success triggers a fresh totaprice call. The
 * order button reads the displayed total and fetches the default address. Without one, the address
 * dialog geocodes the entry with GeoCoder and posts saveAddress before XinDingdanQueRenActivity
 * opens.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.miaoshenghuo.Bean.CarTotalPrice;
import com.example.miaoshenghuo.Bean.Carshow;
import com.example.miaoshenghuo.Bean.Carshow.CarxinxiEntity;
import com.example.miaoshenghuo.Bean.YonghuXinxi;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.MyEditText;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.MySwipmenuListViewCar;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenu;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuCreator;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuItem;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类通过自定义VIew方式实现，在一个ScrollView里面一次把ListView全部显示出来
 * 购物车显示界面
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MianShopActivity extends BaseActivity implements OnClickListener {
	//平台类型(androidId)
	public static String userid;
	// Active shequid. It starts from the gouwucheshequ intent extra, may be replaced in
	// initCarshowData, and changes on group clicks. CarAdapter compares each row's shequid with it
	// to decide whether the row is editable.
	public static String shequid;
	// Empty-cart image, made visible whenever the cart reply holds no groups or the last group is
	// deleted.
	private ImageView gouwuchemoren;
	// Order button; clicks reach onClick and then getQuXianDan.
	public static TextView tv_shopxiandan;
	//购物车总价格
	public static TextView tv_shopcarPrice;
	// Discount label; the refresh paths hide it unless youhui is above zero.
	public static TextView tv_shopyouhui;
	private BitmapUtils mBitmapUtils;
	private TextView text_title;
	private ImageView leftImg;
	// Reassigned for every group in initView, so it holds only the adapter of the last group
	// built.
	private CarAdapter adapter;
	// The "user" preferences, read for user.tel, mobile, guide flags and the default city;
	// initYouhuXinxi reassigns it to the same file.
	private SharedPreferences preferences;
	private SharedPreferences.Editor editors;
	// Phone number read from preferences in onCreate and prefilled into the address dialog.
	private String mobile;
	// Static and reassigned for each group block; CarAdapter's constructor copies the current
	// value, so each adapter must be built right after this is set, as initView does.
	public static MySwipmenuListViewCar listView_menu;
	// Shared client for the activity-level requests; its sHttpCache is cleared before most GETs so
	// repeated identical URLs return fresh server data instead of a cached reply.
	private static HttpUtils mHttpUtils;
	public static String jsonStringRes;
	// List of the group last processed by initShowCar's loop.
	public static List<Carshow.CarxinxiEntity> listsd;
	// Radio button of the most recently inflated group; each click listener captures its own
	// group's entry rather than reading this field.
	public static RadioButton checkBox;
	private LinearLayout layoutScroll;
	private ZhuanTaiLianColor ztc;
	// Raw server groups, each element a List of CarxinxiEntity for one shequid. initCarshowData
	// appends with addAll, so every caller clears it before refetching to avoid duplicated blocks.
	private List list_car = new ArrayList();
	private Dialog progressDialog;
	// Inflated group views, kept so they can all be hidden and dropped before the cart is rebuilt.
	private List<View> view_shangpinViews = new ArrayList<View>();
	// Single reused toast, so repeated stock or limit messages replace each other instead of
	// queuing.
	private Toast mToasts;
	// Receives the group count (an Integer in msg.obj) from initCarshowData and builds that many
	// group blocks.
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int index = (Integer) msg.obj;
			Log.e("Ning", "社区的数量=" + index);
			initShowCar(index);
		};
	};

	// Applies a CarTotalPrice to the labels; for example totalPrice 25.5 and youhui 0 give "￥25.5"
	// and a hidden discount label.
	@SuppressLint("HandlerLeak")
	private Handler mHandlerTwo = new Handler() {
		public void handleMessage(Message msg) {
			CarTotalPrice totalPrice = (CarTotalPrice) msg.obj;
			tv_shopcarPrice.setText("￥" + totalPrice.getTotalPrice());
			if (totalPrice.getYouhui() > 0) {
				tv_shopyouhui.setVisibility(View.VISIBLE);
				tv_shopyouhui.setText("优惠：" + totalPrice.getYouhui());
			} else {
				tv_shopyouhui.setVisibility(View.GONE);
			}
		};
	};
	// Order matters: the map SDK is initialised before setContentView, and preferences are loaded
	// before initView, which reads the guide flags from them. userid falls back to
	// MainActivity.androidId when no user.tel is stored.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopenty);
		layoutScroll = (LinearLayout) this.findViewById(R.id.ll_head_car);
		// One GeoCoder instance serves both the address dialog and getUpdateAddressDingDan.
		mSearch = GeoCoder.newInstance();
		if (!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(MianShopActivity.this);
		}
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		userid = preferences.getString("user.tel", MainActivity.androidId);
		mobile = preferences.getString("mobile", "");
		mHttpUtils = new HttpUtils();
		shequid = getIntent().getStringExtra("gouwucheshequ");
		initView();// 布局初始化
		initCarshowData(userid,shequid);
	}

	// 把dp转换成px
	public int dp2px(int dp) {
		// Converts using the display density; for example, 90 dp at density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	// Loads the whole cart for userId, appends the groups to list_car, posts their count to
	// mHandler and then picks the active shequid. id is the fallback used when the reply does not
	// force the first group.
	private void initCarshowData(String userId, final String id) {
		mHttpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/carshow1.action?userid=" + userId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The progress dialog shown during loading is closed as soon as a reply arrives.
				progressDialog.cancel();
				String info = response.result;
				// The total is reset to zero until chooseshequ's follow-up totaprice request sets
				// the real value; getQuXianDan parses this text.
				tv_shopcarPrice.setText("￥0.00");
				Log.d("Hao", "购物车-----------------" + info);
				Carshow carshow = new Gson().fromJson(info, Carshow.class);
				List<List<Carshow.CarxinxiEntity>> carxinxiEntities = carshow.getCarxinxi();
				// Appends rather than replaces, which is why group clicks and deleteItem clear
				// list_car first.
				list_car.addAll(carxinxiEntities);
				// Views are built in mHandler.handleMessage once this queued message is taken,
				// with the count equal to list_car.size().
				Message message = Message.obtain();
				message.obj = list_car.size();
				mHandler.sendMessage(message);
				System.out.println("list_car=" + list_car.size());
				if (list_car.size() < 1) {
					gouwuchemoren.setVisibility(View.VISIBLE);
				} else {
					gouwuchemoren.setVisibility(View.GONE);
				}
				// The first entry of the first group supplies the shequid when the current value
				// is "0" or only one group exists; otherwise the fallback id is kept. Example: two
				// groups with id "7" keep "7"; a current value of "0" switches to the first
				// group's shequid.
				if (!list_car.isEmpty() && ("0".equals(shequid) || list_car.size() == 1)) {
					List<Carshow.CarxinxiEntity> carEntities = (List<CarxinxiEntity>) list_car.get(0);
					Carshow.CarxinxiEntity xinxiEntity = carEntities.get(0);
					shequid = xinxiEntity.getShequid();
				} else {
					shequid = id;
				}

				// Registers the chosen shequid with the server, which in turn loads its totals.
				chooseshequ(shequid);
			}

			// Shows the progress dialog while the body downloads, unless the activity is already
			// finishing.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (!MianShopActivity.this.isFinishing()) {
					progressDialog.show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.cancel();
			}
		});

	}
	
	// Posts selectshequ for the given shequid. Only a massages value of 1 continues to initData2
	// for the totals; other values and parse errors stop here.
	protected void chooseshequ(final String shequid) {
		mHttpUtils.sHttpCache.clear();
		Log.d("TAG", "shequid=" + shequid);
		Log.d("TAG", "select--" + shequid);
		mHttpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/selectshequ.action?userid=" + userid + "&shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String info = response.result;
						Log.d("TAG", "---selectShequ=" + info);
						try {
							JSONObject jsonObject = new JSONObject(info);
							int massages = jsonObject.getInt("massages");
							switch (massages) {
							case 1:
								initData2(userid, shequid);
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("Ning", "网络异常");
					}
				});
	}
	// Inflates one carshow_item per group in list_car, index times, and adds it to layoutScroll.
	// The block whose first entry matches shequid gets its radio checked and marker shown. Each
	// block's list is built by initView, and a click on a different group triggers a full reload.
	protected void initShowCar(int index) {
		for (int i = 0; i < index; i++) {
			final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.carshow_item, null);
			view_shangpinViews.add(view);
			TextView shequname = (TextView) view.findViewById(R.id.shequ_name);
			TextView shequis = (TextView) view.findViewById(R.id.shequ_is);
			checkBox = (RadioButton) view.findViewById(R.id.btn_shequ_is);
			// Throws IndexOutOfBounds if index exceeds list_car's size; mHandler always passes the
			// size.
			listsd = (List<CarxinxiEntity>) list_car.get(i);
			// The group's name and shequid come from its first entry, so every group is expected
			// to hold at least one item.
			final Carshow.CarxinxiEntity listEntity = listsd.get(0);
			shequname.setText(listEntity.getShequname());
			if (listEntity.getShequid().equals(shequid)) {
				checkBox.setChecked(true);
				shequis.setVisibility(View.VISIBLE);
				Log.e("Ning", "社区id相等走了这里===" + listEntity.getShequid());
			}
			layoutScroll.addView(view);
			// Swipe deletion and row editing are enabled only for the block that matches shequid.
			initView(view, listsd);
			Log.e("Ning", "社区" + i + "中商品的长度" + listsd.size());
			// Clicking a group rebuilds everything: existing blocks are hidden and dropped,
			// list_car is cleared, and the cart is refetched with the clicked shequid as fallback.
			// Clicking the active group does nothing.
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!shequid.equals(listEntity.getShequid())) {
						shequid = listEntity.getShequid();
						for (int j = 0; j < view_shangpinViews.size(); j++) {
							view_shangpinViews.get(j).setVisibility(View.GONE);
						}
						view_shangpinViews.clear();
						list_car.clear();
						initCarshowData(userid,shequid);
					}
				}
			});

		}

	}
	
	// Refreshes the totals for the current shequid when the activity comes back to the foreground.
	@Override
	protected void onRestart() {
		super.onRestart();
		initData2(userid, shequid);
		Log.e("Ning", "购物车==onRestart");
	}
	
	
	// Same selectshequ round trip as chooseshequ, but it takes the shequid from an entry and loads
	// totals for that entry's shequid.
	protected void selectShequ(final Carshow.CarxinxiEntity listEntity) {
		mHttpUtils.sHttpCache.clear();
		Log.d("TAG", "shequid=" + listEntity.getShequid());
		Log.d("TAG", "select--"
				+ "http://www.shop.example/Mshc/selectshequ.action?userid=" + userid + "&shequid=" + listEntity.getShequid());
		mHttpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/selectshequ.action?userid=" + userid + "&shequid=" + listEntity.getShequid(),
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				Log.d("TAG", "---selectShequ=" + info);
				try {
					JSONObject jsonObject = new JSONObject(info);
					int massages = jsonObject.getInt("massages");
					switch (massages) {
					case 1:
						initData2(userid, listEntity.getShequid());
						break;

						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("Ning", "网络异常");
			}
		});

	}

	// 加载ListView
	private void initView(View view, List<Carshow.CarxinxiEntity> list) {
		// Binds a CarAdapter to the block's list. It enables the swipe delete menu only for the
		// active group, then fixes the list height to the sum of its rows so it shows completely
		// inside the scroll container.
		listView_menu = (MySwipmenuListViewCar) view.findViewById(R.id.car_list);
		// Built after listView_menu is assigned, because the adapter constructor copies that
		// static into menuList.
		adapter = new CarAdapter(MianShopActivity.this, list);
		// A null divider also makes getDividerHeight return 0, so the divider term in the height
		// formula below adds nothing.
		listView_menu.setDivider(null);
		listView_menu.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// The menu item gets a grey background, a width of 90 dp and a delete icon; index
				// 0 is handled in CarAdapter's menu listener.
				deleteItem.setTitleSize(18);
				// set a icon
				deleteItem.setIcon(R.drawable.ic_btn_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// 只有当前社区的商品可以滑动删除
		if (shequid.equals(list.get(0).getShequid())) {
			listView_menu.setMenuCreator(creator);
		}
		// 计算ListView的高度
		ListAdapter listAdapter = listView_menu.getAdapter();
		// With no adapter there is nothing to measure, so the height is left as laid out.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built through CarAdapter.getView only for measuring; this also
			// reattaches the row listeners.
			View listItem = listAdapter.getView(i, null, listView_menu);
			// Both measure specs are 0, meaning UNSPECIFIED, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView_menu.getLayoutParams();
		// Example: three rows of 120 px with the divider removed give 360 + 0 × 2 = 360 px.
		params.height = totalHeight + (listView_menu.getDividerHeight() * (listAdapter.getCount() - 1));
		((MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		// listView.getDividerHeight()获取子项之间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView_menu.setLayoutParams(params);
	}

	// Fetches totaprice for userId and shequid. It hands the parsed totalPrice and youhui to
	// mHandlerTwo. An empty or null reply is skipped, and a missing key is caught and only logged.
	protected void initData2(String userId, String shequid) {
		Log.w("TAG", "com---------com---=" + "http://www.shop.example/Mshc/totaprice.action?userid=" + userId + "&shequid=" + shequid);
		mHttpUtils.sHttpCache.clear();
		mHttpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/totaprice.action?userid=" + userId + "&shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("Hao", "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String reString = response.result;
						Log.e("Hao", "购物车中该社区下商品的数据=" + reString);
						if (reString != null && reString.length() > 0) {
							try {
								JSONObject jsonObject = new JSONObject(reString);
								CarTotalPrice carTotalPrice = new CarTotalPrice();
								carTotalPrice.setTotalPrice(jsonObject.getDouble("totalPrice"));
								carTotalPrice.setYouhui(jsonObject.getDouble("youhui"));
								
								Message message = Message.obtain();
								message.obj = carTotalPrice;
								mHandlerTwo.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	// The activity is finished whenever it stops, so a later visit goes through onCreate again.
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	// Adapter for one group's rows; listcar is the same List object held in list_car, so removals
	// here also shrink that group inside list_car.
	public class CarAdapter extends BaseAdapter {
		private List<Carshow.CarxinxiEntity> listcar;
		public MianShopActivity context2;
		private BitmapUtils bitmapUtils;
		private HttpUtils httpUtils;
		/**
		 * Set back to true by TimeThread one second after each quantity change; setProcessFlag
		 * clears it.
		 */
		private boolean processFlag = true;
		/**
		 * The list view this adapter belongs to, captured at construction for attaching the swipe
		 * menu listener.
		 */
		private MySwipmenuListViewCar menuList;
		public CarAdapter(MianShopActivity context2, List<Carshow.CarxinxiEntity> listcar) {
			this.context2 = context2;
			this.listcar = listcar;
			this.menuList = listView_menu;
			bitmapUtils = new BitmapUtils(context2);
			httpUtils = new HttpUtils();
		}

		@Override
		public int getCount() {
			return listcar.size();
		}

		@Override
		public Object getItem(int i) {
			return listcar.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses row views through ViewHolder and rebinds every row. Rows outside the active
		 * shequid are fully disabled. In the active one, xuangzhongzhuangtai 0 disables and 1
		 * enables the controls. dianpuzhuangtai 3 then overrides both and turns a row tap into a
		 * notice instead of check handling.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context2).inflate(R.layout.car_item, null);
				holder.imgGoods = (ImageView) view.findViewById(R.id.img_goods);
				holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
				holder.tvGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
				holder.btnCheck = (CheckBox) view.findViewById(R.id.btn_check);
				holder.btnReduce = (Button) view.findViewById(R.id.btn_cart_reduce);
				holder.btnAdd = (Button) view.findViewById(R.id.btn_cart_add);
				holder.btnNumEdit = (TextView) view.findViewById(R.id.btn_cart_num_edit);
				holder.tv_xinghao = (TextView) view.findViewById(R.id.xinghao);
				holder.tv_yanse = (TextView) view.findViewById(R.id.yanse);
				holder.jianjieAnjian = (LinearLayout) view.findViewById(R.id.jianjie_anjian);
				holder.xuanzhongs = (RelativeLayout)view.findViewById(R.id.xuanzhongs);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final CarxinxiEntity bean = listcar.get(position);
			final int tus = bean.getXuangzhongzhuangtai();
			final int tus1 = bean.getDianpuzhuangtai();
			if (shequid.equals(bean.getShequid())) {
				// The check box shows the stored state, and quantity buttons work only on rows
				// with state 1.
				if (tus == 0) {
					// 判断某个商家点击状态 0-1
					holder.btnCheck.setClickable(false);
					holder.btnAdd.setEnabled(false);
					holder.btnReduce.setEnabled(false);
					holder.btnCheck.setChecked(false);
				} else if (tus == 1 && shequid.equals(bean.getShequid())) {
					holder.btnCheck.setChecked(true);
					holder.btnAdd.setEnabled(true);
					holder.btnReduce.setEnabled(true);
					holder.btnCheck.setClickable(true);
					holder.xuanzhongs.setClickable(true);
				}
				// Checked after the state branch, so a 3 here disables even a row whose state was
				// 1.
				if (tus1 == 3) {
					holder.btnCheck.setClickable(false);
					holder.btnAdd.setEnabled(false);
					holder.btnReduce.setEnabled(false);
					holder.btnCheck.setChecked(false);
					holder.xuanzhongs.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Toast.makeText(MianShopActivity.this,"抱歉，商家休息中无法接受订单",1).show();
							
						}
					});
				} else {
					// Sends the new check state (1 checked, 0 not) to the server, which triggers a
					// price refresh on success.
					holder.btnCheck.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 选中为1，未选中为0
							CheckBox ck = (CheckBox) v;
							int type = ck.isChecked() ? 1 : 0;
							CheckBtns(bean.getShangpiid(), bean.getShequid(), type);
						}
					});
				}
			} else {
				// Rows from inactive groups can be viewed but not checked or changed.
				holder.btnCheck.setClickable(false);
				holder.btnAdd.setEnabled(false);
				holder.btnReduce.setEnabled(false);
				holder.btnCheck.setChecked(false);
			}
			// 商品型号，商品颜色，默认为0不显示
			if (!bean.getXinghao().equals("0")) {
				holder.tv_xinghao.setText(bean.getXinghao());
			} else {
				holder.tv_xinghao.setText("");
			}
			if (!bean.getYanse().equals("0")) {
				holder.tv_yanse.setText(bean.getYanse());
			} else {
				holder.tv_yanse.setText("");
			}
			final ImageView imgGoods = holder.imgGoods;
			// Loads the item image asynchronously and falls back to the yonghutouxiang drawable on
			// failure.
			bitmapUtils.display(imgGoods, bean.getShopimg(), new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					imgGoods.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					imgGoods.setImageResource(R.drawable.yonghutouxiang);
				}
			});
			holder.tvGoodsName.setText(bean.getShopname());
			holder.tvGoodsPrice.setText("￥" + bean.getJiage());
			holder.tvGoodsPrice.setTextColor(Color.RED);// 颜色
			// The quantity text doubles as the source for getNum, so it always holds a plain
			// integer.
			holder.btnNumEdit.setText("" + bean.getShuliang());
			// 减少数量
			final ViewHolder holder2 = holder;
			// Decreases the quantity by one, never going below 1. At 1 the button just disables
			// itself. Otherwise the entity and the text both drop, for example 3 to 2, and the new
			// value is sent to the server.
			holder.btnReduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = getNum(holder2.btnNumEdit);
					if (num == 1) {
						// 数量最少为1
						holder2.btnReduce.setEnabled(false);
					} else {
						final Carshow.CarxinxiEntity carxinxiEntity = (CarxinxiEntity) listcar.get(position);
						Log.d("TAG", "---减少--" + carxinxiEntity.getShopname());
						// The prefix decrement means the entity, the request and the text all use
						// the new value.
						carxinxiEntity.setShuliang(--num);
						 final int carid = carxinxiEntity.getShangpiid();
						 final String shequid = carxinxiEntity.getShequid();
						 Log.e("Hao", "---减少--" +num);
						 Log.e("Hao", "---减少--id=" +shequid);
						 // No add button is passed on the decrease path; the reduce button is
						 // passed so a rejected change that lands on 1 can disable it.
						 notifyInCartNumChanged(carid,num,shequid,holder2.btnNumEdit,null,holder2.btnReduce);
						holder2.btnNumEdit.setText("" + num);
						new TimeThread().start();
					}
				}
			});

			// 添加
			final ViewHolder holder3 = holder;
			// Increases the quantity by one and re-enables reduce. Example: 2 becomes 3 locally.
			// If the server replies 3 or 4, the text is set back to 2.
			holder3.btnAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Carshow.CarxinxiEntity carxinxiEntity = (CarxinxiEntity) listcar.get(position);
					Log.d("TAG", "+++" + carxinxiEntity.getShopname());
					holder2.btnReduce.setEnabled(true);
					holder2.btnReduce.setClickable(true);
					int num = getNum(holder2.btnNumEdit);
					carxinxiEntity.setShuliang(++num);
					final  int carid = carxinxiEntity.getShangpiid();
					final String shequid = carxinxiEntity.getShequid();
					notifyInCartNumChanged(carid,num,shequid,holder2.btnNumEdit,holder3.btnAdd,null);
					holder2.btnNumEdit.setText("" + num);
					new TimeThread().start();
				}
			});
			// 删除,点击菜单成功的条目
			menuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// The list hands in its own position, so the entry is looked up from this
					// adapter's listcar.
					final Carshow.CarxinxiEntity carxinxiEntity = (CarxinxiEntity) listcar.get(position);
					switch (index) {
					case 0:
						// Delete
						if (carxinxiEntity.getXuangzhongzhuangtai() == 1) {
							// Both check states lead to the same deletion by shangpiid and row
							// position.
							try {
								deleteItem(carxinxiEntity.getShangpiid(), position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (carxinxiEntity.getXuangzhongzhuangtai() == 0) {
							try {
								deleteItem(carxinxiEntity.getShangpiid(), position);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;
					}
				}
			});

			// shopshuxing 5 swaps the background and stops clicks on both quantity buttons, though
			// their enabled state is left as set above.
			if (bean.getShopshuxing() == 5) {
				// 商品属性的分类商品是5，做审核使用
				holder.jianjieAnjian.setBackgroundResource(R.drawable.jia_jie_iconnns);
				holder2.btnReduce.setClickable(false);
				holder2.btnAdd.setClickable(false);
			} else {
				holder.jianjieAnjian.setBackgroundResource(R.drawable.jia_jie_icon);
			}
			return view;
		}

		/**
		 * Sends the check state of one cart entry. A massages value of 1 refreshes the shown total
		 * for the entry's shequid; other values are ignored. sHttpCache is static in HttpUtils, so
		 * clearing it through mHttpUtils also affects this adapter's client.
		 */
		public void CheckBtns(final int carid, final String shequid, final int cartype) {
			mHttpUtils.sHttpCache.clear();
			httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/selectgouwuid.action?car.id=" + carid + "&car.type=" + cartype, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String info = response.result;
							try {
								JSONObject jsonObject = new JSONObject(info);
								int massages = jsonObject.getInt("massages");
								switch (massages) {
								case 1:
									updateprice(shequid);
									Log.e("Hao", "选中商品成功" + cartype);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("Ning", "网络异常");
						}
					});
		}
		// 整条删除
		protected void deleteItem(final int shangpiid, final int position) {
			// Posts the deletion of one entry. A reply of "0" shows a failure toast and redraws.
			// Any other reply removes the row; if the group is now empty, the cart is rebuilt from
			// the server, otherwise only the list and totals are refreshed.
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.addBodyParameter("car.id", "" + shangpiid);
			Log.d("TAG", "car.id-----deleteitem" + shangpiid);
			mHttpUtils.sHttpCache.clear();
			httpUtils.send(HttpMethod.POST, "http://www.shop.example/Mshc/deletebyid.action", params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String infoString = response.result;
					try {
						JSONObject jsonObject = new JSONObject(infoString);
						String info = jsonObject.getString("massages");
						System.out.println("删除--" + info);
						if ("0".equals(info)) {
							Toast.makeText(context2, "删除失败", Toast.LENGTH_LONG).show();
							notifyDataSetChanged();
						} else {
							// Removes by index, so position must still match listcar's order at
							// reply time.
							listcar.remove(position);
							// An emptied group means every block is hidden and dropped and the
							// empty-cart image shown. The reload with "0" then makes
							// initCarshowData take the first remaining group's shequid.
							if (listcar.size() <= 0) {
								for (int i = 0; i < view_shangpinViews.size(); i++) {
									view_shangpinViews.get(i).setVisibility(View.GONE);
									gouwuchemoren.setVisibility(View.VISIBLE);
								}
								view_shangpinViews.clear();
								list_car.clear();
								tv_shopyouhui.setVisibility(View.GONE);
								initCarshowData(userid,"0");
							} else {
								// The block keeps the height computed in initView.
								notifyDataSetChanged();
								initUpdataDeleteCar();
								gouwuchemoren.setVisibility(View.GONE);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("Ning", "网络异常");
				}
			});
		}
        /**
         * 删除后，更新总价格
         */
		private void initUpdataDeleteCar() {
			// Reloads the totals for the activity's current shequid after a deletion. Replies of
			// 20 characters or fewer are ignored, and the discount label is hidden again when
			// youhui is not above zero.
			httpUtils.sHttpCache.clear();
			System.out.println("删除后更新的社区id=" + shequid);
			System.out.println("删除后更新的社区id=" + shequid);
			httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/totaprice.action?userid=" + userid + "&shequid=" + shequid,
					new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("Ning", "网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String info = response.result;
					System.out.println("删除更新成功--------");
					if (info.length() > 20) {
						try {
							JSONObject jsonObject = new JSONObject(info);
							CarTotalPrice carTotalPrice =new  CarTotalPrice();
							carTotalPrice.setTotalPrice(jsonObject.getDouble("totalPrice"));
							carTotalPrice.setYouhui(jsonObject.getDouble("youhui"));
							tv_shopcarPrice.setText("￥" + carTotalPrice.getTotalPrice());
							tv_shopyouhui.setVisibility(View.VISIBLE);
							tv_shopyouhui.setText("优惠：" + carTotalPrice.getYouhui());
							if (carTotalPrice.getYouhui() > 0) {
								tv_shopyouhui.setVisibility(View.VISIBLE);
							} else {
								tv_shopyouhui.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		/**
		 * 商品数量改变时提交到服务器
		 * @param carid
		 * @param num
		 * @param shequid 
		 * @param names 
		 * @param btnsadd 
		 * @param btnajian 
		 */
		protected void notifyInCartNumChanged(final int carid, final int num, final String shequid, final TextView names, final Button btnsadd, final Button btnajian) {
			// Sends the new quantity for one cart entry. massages 1 refreshes the total. Code 3
			// (stock) and code 4 (activity limit) set the text back to num − 1, show a toast and
			// schedule the toast's cancel. Code 0 is only logged.
			mHttpUtils.sHttpCache.clear();
			  httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/uqdatenum.action?car.id="+carid+"&car.shuliang="+num,new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String backinfo = response.result;
					try {
						JSONObject jsonObject = new JSONObject(backinfo);
						int massages = jsonObject.getInt("massages");
						switch (massages) {
						case 0:
							Log.e("Hao", "加入失败");
							break;
						case 1:
							// 加入成功,更新当前价格
							updateprice(shequid);
							Log.e("Hao", "加入成功");
							break;
						case 3:
							Log.e("Hao", "不足");
							// Example: a request for 5 that is rejected shows 4 again; if that
							// reaches 1, the reduce button is disabled.
							int ns = num-1;
							names.setText(""+ns);
							//加入失败
							btnsadd.setClickable(true);
							showToast("当前商品库存不足");
							// The toast is cancelled through m_handler ten seconds later.
							Message msgMessage = m_handler.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
							m_handler.sendMessageDelayed(msgMessage, 10 * 1000);
							if(ns == 1){
								btnajian.setEnabled(false);
								btnajian.setClickable(false);
							}
							break;
						case 4:
							int b = num-1;
							names.setText(""+b);
							//加入失败
							btnsadd.setClickable(true);
							showToast("当前数量已达到活动上限");
							Message msg = m_handler.obtainMessage(AIRPLAY_MESSAGE_HIDE_TOAST);
							m_handler.sendMessageDelayed(msg, 10 * 1000);
							if(b == 1){
								btnajian.setEnabled(false);
								btnajian.setClickable(false);
							}
							Log.e("Hao", "活动上限============="+b);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String arg1) {
					Log.e("Ning", "网络异常");
				}
			});
		}
		// 更新商品总价格
		protected void updateprice(String shequid) {
			// Reloads totaprice for the given shequid and writes the total and discount straight
			// into the static labels.
			System.out.println("成功。。。。change。。。1。。。");
			Log.d("TAG", "shequid="+shequid);
			Log.d("TAG", "update--url="+"http://www.shop.example/Mshc/totaprice.action?userid="+ userid + "&shequid=" + shequid);
			mHttpUtils.sHttpCache.clear();
			httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/totaprice.action?userid=" + userid + "&shequid=" + shequid, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String urString = response.result;
					Log.d("TAG", "url_gengxin="+urString);
					try {
						JSONObject jsonObject = new JSONObject(urString);
						CarTotalPrice total = new CarTotalPrice();
						total.setYouhui(jsonObject.getDouble("youhui"));
						total.setTotalPrice(jsonObject.getDouble("totalPrice"));
						tv_shopcarPrice.setText("￥" + total.getTotalPrice());
						System.out.println("carAdapter----gos---" + total.getTotalPrice());
						if (total.getYouhui() > 0) {
							tv_shopyouhui.setVisibility(View.VISIBLE);
							tv_shopyouhui.setText("优惠￥" + total.getYouhui());
						} else {
							tv_shopyouhui.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("Ning", "网络异常");
				}
			});
		}

		
		/**
		 * Parses the trimmed quantity text; a non-numeric value would throw NumberFormatException.
		 */
		private int getNum(TextView tvNum) {
			String num = tvNum.getText().toString().trim();
			return Integer.valueOf(num);
		}
		/**
		 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView imgGoods;
			CheckBox btnCheck;
			TextView tvGoodsName;
			TextView tvGoodsPrice;
			Button btnReduce;
			TextView btnNumEdit;
			Button btnAdd;
			TextView tv_xinghao;
			TextView tv_yanse;
			LinearLayout jianjieAnjian;
			RelativeLayout xuanzhongs;
		}
		
		/**
		 * Sleeps one second on its own thread, then sets processFlag back to true.
		 */
		private class TimeThread extends Thread {
			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
					processFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		private synchronized void setProcessFlag() {
			processFlag = false;
		}
	}

	// Binds the price labels and title bar and wires the order and back buttons, then decides
	// whether to show the guide dialog. It depends on preferences already being loaded in
	// onCreate.
	private void initView() {
		ztc=new ZhuanTaiLianColor(MianShopActivity.this);
		ztc.zhuangtai();
		mBitmapUtils = new BitmapUtils(this);
		tv_shopcarPrice = (TextView) findViewById(R.id.tv_shop_carprice);
		tv_shopyouhui = (TextView) findViewById(R.id.tv_shop_youhui);
		tv_shopxiandan = (TextView) findViewById(R.id.tv_shop_quxiadan);
		tv_shopxiandan.setOnClickListener(this);
		//顶部标题
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(R.string.GouShop);
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		gouwuchemoren = (ImageView) findViewById(R.id.gouwuchemoren);
		leftImg.setImageResource(R.drawable.left_img_icon);
		//返回图片按钮点击
		leftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back reopens DianPuShouYeActivity with CLEAR_TOP, passing the stored dianpuid
				// parsed to an int and the stored titleName.
				SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
				Intent intent = new Intent(MianShopActivity.this, DianPuShouYeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("id", Integer.valueOf(preferences.getString("dianpuid", "")));
				intent.putExtra("titleName", preferences.getString("titleName", ""));
				startActivity(intent);

			}
		});
		
		// The guide appears only when the gouwuche preference equals "gouwuche.png" and
		// gouwuYinDaoSate is not 1; every other case goes through getDialog2.
		String gouwuche = preferences.getString("gouwuche", null);

		if ("gouwuche.png".equals(gouwuche)) {
			int gouwuYinDaoSate = preferences.getInt("gouwuYinDaoSate", 0);
			if (gouwuYinDaoSate == 1) {
				getDialog2();
			} else {
				getDialog(gouwuche);
			}
		} else {
			getDialog2();
			Log.e("Ning", "购物车引导图片无");
		}
	}
    /**
     * 首次进入弹出引导图
     */
	private Dialog getDialog(String pngs) {
		// Shows the guide image in a dialog and stores gouwuYinDaoSate 0. A tap on the layout
		// dismisses it and stores 1, which stops the guide from being shown on later visits.
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.jieshao_item, null);
		LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
		ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		// 获取实际高度，横竖屏没区别
		ViewGroup.LayoutParams lp = yindaoDianPuImg.getLayoutParams();
		lp.width = displayWidth;
		// The image is given the full screen width and five times the screen height, for example
		// 1920 becoming 9600 px, and is then capped by setMaxWidth and setMaxHeight.
		lp.height =displayHeight*5;
		yindaoDianPuImg.setLayoutParams(lp);
		yindaoDianPuImg.setMaxWidth(displayWidth);
		yindaoDianPuImg.setMaxHeight(displayHeight);
		final Dialog dialogYinDao = new Dialog(MianShopActivity.this, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.show();
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("gouwuYinDaoSate", 0);
		editor.commit();
		// The memory cache entry for the image is cleared first, so a changed image on the server
		// is loaded again.
		mBitmapUtils.clearMemoryCache("http://www.shop.example/MshcWeb/images/caozuotishi/" + pngs);
		mBitmapUtils.display(yindaoDianPuImg, "http://www.shop.example/MshcWeb/images/caozuotishi/" + pngs);
		yindaodianpus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogYinDao.dismiss();
				SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("gouwuYinDaoSate", 1);
				editor.commit();
			}
		});
		return dialogYinDao;
	}
    /**
     * 点击事件消失dialog
     */
	private Dialog getDialog2() {
		// Builds the same guide dialog but dismisses it without showing it, so this path shows no
		// guide.
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.jieshao_item, null);
		final Dialog dialogYinDao = new Dialog(MianShopActivity.this, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.dismiss();
		return dialogYinDao;
	}

	// Only the order button is handled; other ids fall through.
	@Override
	public void onClick(View v) {
		int index = v.getId();
		switch (index) {
		case R.id.tv_shop_quxiadan:
			getQuXianDan();
			break;
		default:
			break;
		}
	}
	// Orders only when the displayed total is positive. The first character is the currency sign,
	// so "￥12.5" parses to 12.5 and loads the default address, while "￥0.00" shows a toast. It
	// also runs again after an address is saved.
	private void getQuXianDan() {
		String price = tv_shopcarPrice.getText().toString().trim().substring(1);
		// 强制转换下单，防止出现0.00现象
		double double_price = Double.valueOf(price);
		Log.w("购物车的金额", "" + double_price);
		if (double_price > 0) {
			initYouhuXinxi(); // 获得到用户信息
		} else {
			setToast(MianShopActivity.this, "未选中任何商品，不能下单"); // 弹出框
		}
	}

	// Shows a message centred on screen.
	private void setToast(Activity activity, String message) {
		Toast toast = Toast.makeText(activity, message, 100);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	// These receiver fields are filled by the address dialog and read again by
	// getUpdateAddressDingDan, so that method relies on the dialog's save click having run first.
	private String shouhuoren_name;
	private String shouhuoren_mobString;
	private String shouhuoren_add;
	private String shouhuoren_city;
	private String temp = null;
	// Receiver name followed by the chosen title in parentheses; it stays null until a title radio
	// is chosen, and the geocode step requires it to be non-empty.
	private String shouHuorenXiangxi = null;
	private GeoCoder mSearch = null;
    /**
     * 地址弹出界面
     */
	@SuppressLint("DefaultLocale")
	private void startXinaddress() {
		// Shows the address dialog with the mobile number and default city prefilled. On save it
		// validates the fields, geocodes the address and posts saveAddress. Reply codes 1 to 4
		// each lead to a different dialog outcome.
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(MianShopActivity.this).inflate(R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(MianShopActivity.this, R.style.dialog);
		dd1.setContentView(xinaddress);
		dd1.show();
		final EditText ed_shouhuoren_name = (EditText) dd1.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dd1.findViewById(R.id.ed_shouhuoren_mob);
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);
		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);
		final RadioGroup radios1 = (RadioGroup) dd1.findViewById(R.id.radioGroup);
		final RadioButton radio_btn_01 = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
		final RadioButton radio_btn_02 = (RadioButton) dd1.findViewById(R.id.radio_btn_02);
		ed_shouhuoren_city.setText(preferences.getString("dingweimorendizhi", ""));
		// Rebuilds the receiver detail whenever the title radio changes, using the name typed so
		// far.
		radios1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
			@Override
			public void onClick(View arg0) {
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				// Name, city and phone are checked in this order, and only the first empty one is
				// reported.
				if (shouhuoren_name.equals("")) {
					Toast.makeText(MianShopActivity.this, "收货人姓名不能为空", Toast.LENGTH_LONG).show();
				} else if (shouhuoren_city.equals("")) {
					Toast.makeText(MianShopActivity.this, "收货地址不能为空", Toast.LENGTH_LONG).show();
				} else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(MianShopActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The detail is rebuilt from the checked radio, so it reflects a name edited
					// after the title was chosen.
					if (radio_btn_02.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					} else if (radio_btn_01.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name + "(" + temp + ")";
					}
					// 正式向Map请求,得到x,y坐标
					if (!TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString)
							&& CheckUtil.isTel(shouhuoren_mobString)) {
						Log.d("收货地址", "--" + shouhuoren_add);
						// The city is the first two characters of the city field, or all of it
						// when shorter; the address sent is city plus detail text.
						mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))
								.address(shouhuoren_city + shouhuoren_add));
						// Geocode results arrive through this listener.
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							@Override
							public void onGetGeoCodeResult(GeoCodeResult result) {
								if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(MianShopActivity.this, "抱歉,未能找到结果", Toast.LENGTH_LONG).show();
								} else {
									// "%f" gives six decimals, for example 30.25 becomes
									// "30.250000".
									String lat = String.format("%f", result.getLocation().latitude);
									String lng = String.format("%f", result.getLocation().longitude);
									// 去上传订餐地址
									com.example.miaoshenghuocheng.https.RequestParams params = new com.example.miaoshenghuocheng.https.RequestParams();
									params.put("address.shequid", "" + shequid);
									params.put("address.tel", "" + userid);
									// x carries longitude and y latitude.
									params.put("address.x",""+lng);
									params.put("address.y",""+lat);
									params.put("address.name",shouHuorenXiangxi);
									params.put("address.haoma",shouhuoren_mobString);
									params.put("address.address", shouhuoren_city);
									// An empty detail address is sent as "0".
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", "" + shouhuoren_add);
									com.example.miaoshenghuocheng.https.AsyncHttpClient client = new com.example.miaoshenghuocheng.https.AsyncHttpClient();
									client.post("http://www.shop.example/Mshc/saveAddress.action", params,
											new com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, String content) {
											try {
												JSONObject message = new JSONObject(content.toString());
												int index = message.getInt("message");
												// message 1 means the address is out of range and
												// clears the detail field. 2 closes the dialog and
												// retries ordering. 3 shows a notice with one
												// option. 4 shows both options, and the second
												// option runs getChangeCarTehui.
												switch (index) {
												case 1:
													Toast.makeText(MianShopActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址",
															Toast.LENGTH_LONG).show();
													ed_shouhuoren_addE.setText("");
													break;
												case 2:
													// 更新下单地址
													dd1.dismiss();
													getQuXianDan();
													break;
												case 3:
													// 是否免费//用户更改地址后
													LinearLayout xinaddress = (LinearLayout) LayoutInflater
													.from(MianShopActivity.this)
													.inflate(
															R.layout.address_fanwei_tehui_item,
															null);
													LinearLayout add1 = (LinearLayout) xinaddress
															.findViewById(R.id.tankuang_address3);
													// Only the close option stays visible here; it
													// dismisses the notice and the address dialog.
													add1.setVisibility(View.GONE);
													LinearLayout tankuang_address2 = (LinearLayout) xinaddress
															.findViewById(R.id.tankuang_address2);
													final Dialog ddk = new Dialog(
															MianShopActivity.this,
															R.style.dialog);
													ddk.setContentView(xinaddress);
													ddk.show();
													tankuang_address2.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddk.dismiss();
															dd1.dismiss();
														}
													});
													break;
												case 4:
													LinearLayout xinaddress2 = (LinearLayout) LayoutInflater
													.from(MianShopActivity.this)
													.inflate(
															R.layout.address_fanwei_tehui_item,
															null);
													LinearLayout tankuang_address4 = (LinearLayout) xinaddress2
															.findViewById(R.id.tankuang_address3);
													final Dialog ddk2 = new Dialog(
															MianShopActivity.this,
															R.style.dialog);
													ddk2.setContentView(xinaddress2);
													ddk2.show();
													LinearLayout tankuangAddress = (LinearLayout) xinaddress2
															.findViewById(R.id.tankuang_address2);
													tankuangAddress.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddk2.dismiss();
															dd1.dismiss();
														}
													});
													// This option closes the notice and asks the server
													// to change the cart, keeping the address dialog
													// open until that completes.
													tankuang_address4.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddk2.dismiss();
															getChangeCarTehui(userid,ddk2,dd1);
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
							public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
							}
						});
					} else {
						Toast.makeText(MianShopActivity.this.getApplicationContext(), "请填写有效的收货信息", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	// Stores the name, address and number of each returned address in preferences; with several
	// addresses the last one ends up stored.
	@SuppressLint("HandlerLeak")
	private Handler mHandler4_Address = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi.getAddress();
			for (int i = 0; i < addressEntities.size(); i++) {
				YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
				Log.i("Hao", "=====address====="+addressEntity.toString());
				Log.i("Hao", "用户姓名=========="+addressEntity.getName());
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
			}
		};
	};
	// Asks for the default address of this shequid and user. The string "null" means none exists,
	// so the address dialog opens. Otherwise the reply is parsed into YonghuXinxi, its address is
	// stored, and qiehuan is saved when it is 1 or 2. XinDingdanQueRenActivity then opens with
	// shequid.
	private void initYouhuXinxi() {
		final HttpUtils httpUtils = new HttpUtils();
		mHttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/defaultAddress.action?address.shequid=" + shequid + "&address.tel=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// 网络错误
						Log.e("Hao", "网络错误");
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						String info = response.result;
						try {
							JSONObject jsonObjectss = new JSONObject(info);
							String address = jsonObjectss.getString("address");
							// org.json's getString returns "null" for a JSON null value, which is
							// what this comparison catches.
							if (address.equals("null")) {
								// 无默认下单点
								Log.i("Hao", "========无地址============" + info.toString());
								startXinaddress();
							} else {
								// 有默认下单点
								Log.i("Hao", "========有地址============" + info.toString());
								if (info != null && info.length() > 0) {
									final YonghuXinxi yonghuXinxi = new Gson().fromJson(info, YonghuXinxi.class);
									Log.e("Hao", "用户信息传递===============" + yonghuXinxi.toString());
									Message message = Message.obtain();
									message.obj = yonghuXinxi;
									mHandler4_Address.sendMessage(message);
									// Only qiehuan values 1 and 2 are stored; any other value
									// leaves the preference unchanged.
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
									intent_yue.setClass(MianShopActivity.this, XinDingdanQueRenActivity.class);
									startActivity(intent_yue);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
								} else {
									try {
										JSONObject jsonObjects = new JSONObject(info);
										Log.e("Hao", "====================" + jsonObjects.toString());
										int index = jsonObjects.getInt("message");
										switch (index) {
										case 1:
											Log.i("Hao", "----" + "李明默认地址有空值" + "null");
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
	/**
	 * 检测范围
	 * @param userid
	 * @param ddk2
	 * @param dd1
	 */
	public void getChangeCarTehui(String userid,final Dialog ddk2, final Dialog dd1) {
		// Posts changeCarTehui for the user. message 1 closes the notice and saves the address
		// again through getUpdateAddressDingDan; message 2 shows a toast asking for corrected
		// receiver details.
		mHttpUtils.sHttpCache.clear();
		mHttpUtils.send(HttpMethod.GET, "http://www.shop.example/Mshc/changeCarTehui.action?address.tel=" + userid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String arg1) {
				Log.e("Ning", "网络异常");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					int wan = jsonObject.getInt("message");
					if (1 == wan) {
						Log.e("Hao", "修改成功");
						ddk2.dismiss();
						getUpdateAddressDingDan(ddk2,dd1);
					} else if (2 == wan) {
						Toast.makeText(MianShopActivity.this, "收货信息有误，请修改收货信息。", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 使用场景，当用户选择免费得商品过程中，用户修改了地址，范围超了，则进行弹框再次选择
	 */
	private void getUpdateAddressDingDan(final Dialog ddk2, final Dialog dd1) {
		// Repeats the geocode and saveAddress steps using the fields kept from the address dialog.
		// Only reply 1 (out of range) and reply 2 are handled. On 2, both dialogs close and order
		// confirmation opens directly without checking the total again.
		if (!TextUtils.isEmpty(shouHuorenXiangxi) && !TextUtils.isEmpty(shouhuoren_mobString)
				&& CheckUtil.isTel(shouhuoren_mobString)) {
			Log.d("收货地址", "--" + shouhuoren_add);
			mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length())))
					.address(shouhuoren_city + shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(MianShopActivity.this, "抱歉,未能找到结果", Toast.LENGTH_LONG).show();
					} else {
						String lat = String.format("%f", result.getLocation().latitude);
						String lng = String.format("%f", result.getLocation().longitude);
						// 去上传订餐地址
						com.example.miaoshenghuocheng.https.RequestParams params = new com.example.miaoshenghuocheng.https.RequestParams();
						params.put("address.shequid", "" + shequid);
						params.put("address.tel", "" + userid);
						params.put("address.x",""+lng);
						params.put("address.y",""+lat);
						params.put("address.name",shouHuorenXiangxi);
						params.put("address.haoma",shouhuoren_mobString);
						params.put("address.address", shouhuoren_city);
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", "" + shouhuoren_add);
						com.example.miaoshenghuocheng.https.AsyncHttpClient client = new com.example.miaoshenghuocheng.https.AsyncHttpClient();
						client.post("http://www.shop.example/Mshc/saveAddress.action", params,
								new com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject message = new JSONObject(content.toString());
									int index = message.getInt("message");
									switch (index) {
									case 1:
										Toast.makeText(MianShopActivity.this, "收货地址超出社区配送范围,请填写有效的收获地址",
												Toast.LENGTH_LONG).show();
										break;
									case 2:
										// 更新下单地址
										ddk2.dismiss();
										dd1.dismiss();
										Intent intent_yue = new Intent();
										intent_yue.putExtra("shequid", shequid);
										intent_yue.setClass(MianShopActivity.this, XinDingdanQueRenActivity.class);
										startActivity(intent_yue);
										overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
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
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
				}
			});
		}
	}

	// 隐藏提示的消息
	private static final int AIRPLAY_MESSAGE_HIDE_TOAST = 1;
	// Handles only AIRPLAY_MESSAGE_HIDE_TOAST, which cancels the shared toast; it is sent with a
	// ten-second delay after stock and limit messages.
	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case AIRPLAY_MESSAGE_HIDE_TOAST:
			{
				cancelToast();
			}
			break;
			default:
				break;
			}
		}
	};
	// Creates the toast on first use and afterwards only replaces its text, so only one message
	// shows at a time.
	public void showToast(String text)
	{
		if (mToasts == null) 
		{
			mToasts = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} 
		else 
		{
			mToasts.setText(text);
			mToasts.setDuration(Toast.LENGTH_SHORT);
		}
		mToasts.show();
	}

	public void cancelToast()
	{
		if (mToasts != null) 
		{
			mToasts.cancel();
		}
	}
	// Back finishes the activity with a slide-down exit animation; every key, back included,
	// returns false.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			this.overridePendingTransition(0,R.anim.slide_down_out);
		}
		return false;
	}

}
