/*
 * Builds a shop's home screen: category tabs, a paged product grid, a pinned-notice banner and
 * popup, and a cart bar with totals and a checkout button. Server calls are made through the
 * shared HttpUtils instance, and their callbacks update views on the main thread. Static fields
 * (userid, shequid, dianpuid and the cart-bar views) let the static initResult and
 * DianPuAdapter.buyNumView reach the same state. Checkout follows a fixed chain: panduanxuanhaole
 * checks the cart, initYouhuXinxi fetches the default address, and startXinaddress or
 * getUpdateAddressDingDan geocode and save a new address before the order confirmation screen
 * opens. A title popup offers in-shop search, shop info, sharing and adding the shop to
 * favourites.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.example.miaoshenghuocheng.adapter.DianPuAdapter;
import com.example.miaoshenghuocheng.adapter.ProAdapter;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.ActionItem;
import com.example.miaoshenghuocheng.utils.BadgeView;
import com.example.miaoshenghuocheng.utils.CheckUtil;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.HorizontalListView;
import com.example.miaoshenghuocheng.utils.MyEditText;
import com.example.miaoshenghuocheng.utils.PromProductBean;
import com.example.miaoshenghuocheng.utils.TitlePopup;
import com.example.miaoshenghuocheng.utils.TitlePopup.OnItemOnClickListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家首页
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "HandlerLeak", "ShowToast", "WorldReadableFiles" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DianPuShouYeActivity extends BaseActivity implements OnClickListener{
  
	// Grid that shows list_map through dpadapter. It is set to Mode.BOTH in initView: pulling up
	// loads the next page through getSign, and pulling down only redraws what is already loaded.
	private PullToRefreshGridView gridview_dianpushouye;
	private DianPuAdapter dpadapter;
	// True while the pinned-notice popup is open. setAnimation toggles it with each banner tap,
	// and ZhicingOnclick resets it to false when the popup is closed from inside.
	private boolean flag_frist = false;
	
	private TextView tv_zhiding;
	private ImageView zhingdingImageView;
	private PopupWindow popupWindow;
	private View view_xian;
	private LinearLayout ll_zhiding;
	private ProAdapter proAdapter;
	// Pinned entries parsed from the "zhiding" array. getZhiDing01 and getZhiDing append to this
	// list, and setAnimation clears it before the popup refetches, so the popup does not show each
	// entry twice.
	private List<PromProductBean> listProductBeans = new ArrayList<PromProductBean>();
	// Tab labels for the horizontal category list. "全部" is added first in ChuShiHusshuji, initData
	// may then append "热销专区" followed by the server's titles, and the label picked is turned into
	// the leibei query value.
	private List<String> list = new ArrayList<String>();
	private HorizontalListView listView;
	private Myadapter myadapter;
	// 1-based page number for getSign. A tab change resets it to 1, and each pull-up raises it by
	// one before fetching.
	private int pageNum=1;
	private BitmapUtils mBitmapUtils;
	private String name;
     // Static so the static initResult can send requests. initResult and initYouhuXinxi each
     // replace it with a new instance; getSign re-applies its cache, pool, timeout and charset
     // settings on every call, while the other requests use whatever instance is current.
     private static HttpUtils httpUtils;
	public static TextView text_title;
	// Shop id parsed from the launching intent's "id" extra; it is used in nearly every request
	// and passed on to the search, info and product screens.
	public static int dianpuid;
	// Public static so the static initResult and other classes can change the cart icon and title
	// bar without holding an activity reference.
	public static ImageView leftImg,rightImg,shopCart,gouwuchekongkong;
	// The stored "user.tel" value, or MainActivity.androidId when no phone is saved. The
	// favourites menu treats an id longer than 14 characters as not logged in.
	public static String userid;
	// Community id from preferences, with "" as the default; it is sent with the cart, price,
	// address and favourites requests.
	private static String shequid;
     // Sent as shoucang.shoucangtype by shouCang.
     private final int shoucangtype = 0;
    // Logo URL and shop name returned by the share endpoint and read later by showShare.
    private String imgurl;
    public static DianPuAdapter dpAdapter;
    //获取经纬度
	private GeoCoder mSearch = null;
    // Backing list handed to DianPuAdapter in initView. getSign appends each page to it, and a tab
    // change clears it before page 1 is fetched again.
    private List<DianPuEntityItem> list_map = new ArrayList<DianPuEntityItem>();
	/** 购物车选浩按钮   */
	public static TextView hao_btn_xiaDan;
	public static TextView hao_rmb_name_gos;
	/**	差多少钱去凑单   */
	public static TextView haichajiage;
	/**	收到店铺的数据类型，默认是 0  */
	private String sing="0";
	// The last grid request, kept so getSign can cancel it when a newer page or tab request
	// starts.
	private HttpHandler<String> handler = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editors;
	// Static loading dialog, created once in ChuShiHusshuji. Loading callbacks show it and
	// responses dismiss it. It is static so geocode callbacks can reach it as
	// DianPuShouYeActivity.progressDialog.
	private static Dialog progressDialog;
	private String[] titleTexts;
	// Salutation ("先生" or "女士") appended in brackets to the consignee name in startXinaddress.
	private String temp=null;
	private TitlePopup titlePopup;
	// Created by initHandler2 each time the share item is chosen; getShareDianPuShangJia posts to
	// it once the shop data has arrived.
	private Handler mHandler2;
	private String dianpunames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialised before ChuShiHusshuji calls GeoCoder.newInstance, which the
		// address geocoding depends on.
		super.onCreate(savedInstanceState);
		/** 初始化 百度地图SDK   */
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.test_ll);
		 //初始化方法
		  ChuShiHusshuji();
	}

	/**
	 * 初始化方法
	 */
	private void ChuShiHusshuji() {
		// Preferences, the GeoCoder and httpUtils must exist before the first request is sent.
		// initData and getSign are sent before initView runs, but their callbacks are delivered to
		// the main thread only after onCreate returns, so the views they touch are assigned by
		// then.
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		mSearch = GeoCoder.newInstance();
		/** 图片缓存下来   */
		String cacheDirPath = Util.getDiskCacheDir(this, "bitmap");
		File cacheFilesPath = new File(cacheDirPath); 
		if (!cacheFilesPath.exists()) {
			cacheFilesPath.mkdirs();
		}
		// Bitmaps are cached in the "bitmap" disk folder, which is created first if it is missing;
		// the same BitmapUtils serves the grid adapter and the guide image.
		mBitmapUtils = new BitmapUtils(this,cacheDirPath);
		userid = preferences.getString("user.tel", MainActivity.androidId);
		shequid = preferences.getString("shequid", "");
		mobile = preferences.getString("mobile", "");
		httpUtils = new HttpUtils();
		/** 加载动画        */
		if (!isFinishing()) {
			// Created only if the activity is not already finishing, because a dialog needs a live
			// window.
			progressDialog = DialogProcess.creatDialog(this);
		}
		/**手动的添加标题分类 */
		list.add("全部");
		Intent intent = getIntent();
		// String.valueOf lets the extra arrive as an Integer or a String. A missing extra fails
		// here: null extras throw a NullPointerException, and a non-numeric value throws a
		// NumberFormatException.
		dianpuid = Integer.parseInt(String.valueOf(intent.getExtras().get("id")));
		name = getIntent().getStringExtra("titleName");
		
		/**默认获取全部的    */
		initData(dianpuid);

		initView();
		
		initForEvent();
		
		// Requests page 1 of the "0" (all) category to fill the grid on first display.
		getSign(dianpuid, userid, pageNum, sing);
		
		getZhiDing01();
		
		/**判断购物车是否为空    */
		initResult();
		// initResult fills in the price and badge, and panduanGouwuche then sets the cart bar's
		// enabled or disabled look from the server's cart status. Both requests are asynchronous.
		panduanGouwuche();
		
		initPopupData();
		 /** 判断引导图片有无引导页   */
		  String dianpushouye = preferences.getString("dianpushouye", null);
		  if ("dianpushouye.png".equals(dianpushouye)) {
			  int dpsd = preferences.getInt("dianPuYinDaoSate", 0);
			  if (dpsd == 1) {
				  getDialog2();
			  }else {
				  getDialog(dianpushouye);
			  }
			
		}else {
			  getDialog2();
			  Log.e("Lei","店铺引导图片无");
		}
	}


	/**
	  * 判断购物车是否为空
	 */
	private void panduanGouwuche() {
		/** 清楚緩存 */
		HttpUtils.sHttpCache.clear();
		// The HTTP cache is cleared first so the cart status always comes from the server. The
		// "massage" code selects one of four cart-bar states, and any other value leaves the bar
		// unchanged.
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/findbyuseridsid.action?userid="
				+ userid + "&shequid=" + shequid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String info = arg0.result;
				try {
					JSONObject j = new JSONObject(info);
					int m = j.getInt("massage");
					switch (m) {
					// Empty cart: the badge is hidden, the empty-cart image is shown, totals are
					// blanked and the checkout button is disabled.
					case 1:
						// 购物车没有商品
						// 隐藏合计数量和金额
						DianPuAdapter.buyNumView.hide();
						gouwuchekongkong.setVisibility(View.VISIBLE);
						hao_rmb_name_gos.setText("");
						shopCart.setImageResource(R.drawable.gouwuchewu);
						hao_btn_xiaDan.setClickable(false);
						hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
						hao_btn_xiaDan.setText("");
						haichajiage.setText("");
						break;
					case 2:
						// 购物车有商品
						initResult();
						DianPuAdapter.buyNumView.show();
						gouwuchekongkong.setVisibility(View.GONE);
						shopCart.setImageResource(R.drawable.gouwuche_icon);
						hao_btn_xiaDan.setClickable(true);
						hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
						hao_btn_xiaDan.setText("");
						// Only code 2 connects the checkout button to the real XuanhaoOnclick
						// flow.
						hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);
						break;
					case 3:
						// 当前社区没有商品
						// 隐藏合计数量和金额
						DianPuAdapter.buyNumView.hide();
						gouwuchekongkong.setVisibility(View.GONE);
						hao_rmb_name_gos.setText("");
						shopCart.setImageResource(R.drawable.gouwuche_icon);
						hao_btn_xiaDan.setClickable(false);
						hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchewu_tv);
						hao_btn_xiaDan.setText("");
						haichajiage.setText("");
						break;
					case 4:
						// 当前社区有商品
						initResult();
						DianPuAdapter.buyNumView.show();
						gouwuchekongkong.setVisibility(View.GONE);
						shopCart.setImageResource(R.drawable.gouwuche_icon);
						hao_btn_xiaDan.setClickable(true);
						hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
						hao_btn_xiaDan.setText("");
						// Code 4 enables the button but replaces its listener with a notice, so
						// checkout cannot proceed from this state until panduanGouwuche runs again
						// and finds code 2.
						hao_btn_xiaDan.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								DianPuAdapter.showToast("商品已为你收藏到购物车，商家当前休息中无法接收订单。");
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


	/**
	 * 按钮监听
	 */
	private void initForEvent() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// current_item is updated before notifyDataSetChanged so Myadapter repaints the
				// chosen tab with the highlight colours.
				current_item = position;
				myadapter.notifyDataSetChanged();
				sing = list.get(position);
				// "全部" maps to leibei "0", "热销专区" maps to "1", and any other label is sent
				// unchanged. For "热销专区" the branch sends one request and the shared path below
				// sends another; getSign cancels the first if it has not finished yet.
				if ("全部".equals(sing)) {
					list_map.clear();
					sing = "0";
					pageNum=1;
					dpadapter.notifyDataSetChanged();
				}else if ("热销专区".equals(sing)) {
					list_map.clear();
					pageNum=1;
					sing = "1";
					getSign(dianpuid, userid, pageNum,sing);
					dpadapter.notifyDataSetChanged();
				}
				// Every tab change ends here: the grid is emptied, the page is reset to 1, and the
				// first page of the chosen category is requested.
				list_map.clear();
				pageNum=1;
				getSign(dianpuid, userid, pageNum,sing);
				dpadapter.notifyDataSetChanged();
			}
		});
		
	}


    // Fetches one page of products for a category and appends it to list_map. An unfinished
    // earlier request is cancelled first, so a slow response for an old tab or page cannot append
    // items after the new one. The response cache lasts 1000 ms for this request and 0 by default.
    protected void getSign(int shopId, String userIdParam, int page,String category) {
    	    /**	及时取消将要执行的就下载   */
    	      if (handler != null && handler.getState() != HttpHandler.State.FAILURE && 
    	    		  handler.getState() != HttpHandler.State.SUCCESS  && 
    	    		  handler.getState() != HttpHandler.State.CANCELLED) {
    	    	  handler.cancel();// 多次请求,取消当前不要啦
    	      }
    	/**	请求缓存一秒  */
    	httpUtils.configCurrentHttpCacheExpiry(1000);
    	/**	默认缓存时间为0  */
    	httpUtils.configDefaultHttpCacheExpiry(0);
    	httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configTimeout(20000);
		httpUtils.configResponseTextCharset("utf-8");
		
    	Log.e("Lei", "----------==http://www.shop-service.example/Mshc/shangpingshow1.action?id=" + shopId + "&userid=" + userIdParam + "&pageNum=" + page+"&leibei="+category);
		handler = httpUtils.send(HttpMethod.GET,"http://www.shop-service.example/Mshc/shangpingshow1.action?id="+
				shopId + "&userid=" + userIdParam + "&pageNum=" + page+"&leibei="+category,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						String reString = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(reString);
							JSONArray jsonarays = jsonObject.getJSONArray("shoplist");
							// An empty "shoplist" means there are no more pages; the refresh
							// indicator is stopped and "已经到底了" is shown. pageNum is not stepped
							// back, so the next pull-up asks for the page after that.
							if (jsonarays.length()>0) {
								for (int i = 0; i < jsonarays.length(); i++) {
									JSONObject jos = jsonarays.getJSONObject(i);
									String shangpinName = jos.optString("shangpinname");
									int shanpinId = jos.optInt("shanpinid");
									String canpinPic = jos.optString("canpinpic");
									// optDouble gives NaN when a price key is missing, and that
									// NaN is stored in the item as it is.
									double yuanJia = jos.optDouble("yuanjia");
									double xianJia = jos.optDouble("xianjia");
									String biaoqian = jos.optString("biaoqian");
									String zutais = jos.optString("zhuangtai");
									
									DianPuEntityItem dpit = new DianPuEntityItem();
									dpit.setShangpinname(shangpinName);
									dpit.setShanpinid(shanpinId);
									dpit.setCanpinpic(canpinPic);
									dpit.setYuanjia(yuanJia);
									dpit.setXianjia(xianJia);
									dpit.setBiaoqian(biaoqian);
									dpit.setZutai(zutais);
									list_map.add(dpit);
									// The adapter is notified and the refresh stopped inside the
									// loop, once per item; the grid redraws as each item is added.
									dpadapter.notifyDataSetChanged();
									gridview_dianpushouye.onRefreshComplete();
								}
							}else {
								gridview_dianpushouye.onRefreshComplete();
								setToast(DianPuShouYeActivity.this, "已经到底了");		
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// xUtils calls onLoading during transfer, so the loading dialog appears
						// only once data is moving, and only while the activity is alive.
						if (!isFinishing()) {
							progressDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						progressDialog.dismiss();
						gridview_dianpushouye.onRefreshComplete();
						// On any network failure the pull indicator is stopped so the grid does
						// not stay stuck in its refreshing state.
						setToast(DianPuShouYeActivity.this, "请检查网络");	
					}
				});
     }
	
	private void setToast(Activity activity, String string) {
		Toast toast = Toast.makeText(activity, string, 100);
		// Centres the toast on screen instead of the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		 toast.show();
	}

	private void initPopupData() {
		/** 添加菜单项 */
		titlePopup.addAction(new ActionItem(this, "店内搜索", R.drawable.shangjia));
		titlePopup.addAction(new ActionItem(this, "商家信息", R.drawable.shangjia));
		titlePopup.addAction(new ActionItem(this, "分享商家", R.drawable.kefutp));
		titlePopup.addAction(new ActionItem(this, "收藏本店", R.drawable.shoucang_icon));
		
	}

	// Loads the pinned notices for the shop and reports to mHandler4 with arg1 1 when there is at
	// least one entry and 0 when there are none. A missing key throws a JSONException, which is
	// caught; no message is sent, and the banner keeps its layout default.
	private void getZhiDing01() {
		/** 缓存设置为0，不缓存 */
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/findzhiding.action?dpid="+dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							JSONArray jsonArray = jsonObject.getJSONArray("zhiding");
							
							// One Message is filled inside the loop; each pass sets obj to the
							// same shared list and arg1 to 1, so the handler receives the whole
							// list.
							Message msg = Message.obtain();
							
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									PromProductBean bean = new PromProductBean();
									bean.ProductName = jsonObject2.getString("biaoti");
									bean.jianjie = jsonObject2.getString("jianjie");
									bean.titleicons = jsonObject2.getString("tupian");
									listProductBeans.add(bean);
									msg.obj = listProductBeans;
									msg.arg1 = 1;
								}
							}else {
								msg.arg1 = 0;
							}
							mHandler4.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
					}
				});
	}

	/** 判断置顶是否存在   */
	private Handler mHandler4 = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			int arg1 = msg.arg1;
			switch (arg1) {
			case 0:
				ll_zhiding.setVisibility(View.GONE);
				break;
			case 1:
				ll_zhiding.setVisibility(View.VISIBLE);
				listProductBeans = (List<PromProductBean>) msg.obj;
				tv_zhiding.setText(listProductBeans.get(0).jianjie);
				break;

			default:
				break;
			}
			
		}
	};

	// Fills the popup's ListView with pinned entries. It appends to listProductBeans, which
	// setAnimation has just cleared, and then sets a new ProAdapter. An empty array returns early
	// and leaves the list without an adapter.
	private void getZhiDing(final ListView listView) {
		/** 缓存设置为0，不缓存 */
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/findzhiding.action?dpid="+dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							JSONArray jsonArray = jsonObject.getJSONArray("zhiding");
							
							Log.d("TAG", "置顶--"+infoString);
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									PromProductBean bean = new PromProductBean();
									bean.ProductName = jsonObject2.getString("biaoti");
									bean.jianjie = jsonObject2.getString("jianjie");
									bean.titleicons = jsonObject2.getString("tupian");
									listProductBeans.add(bean);
								}
							}else {
								return;
							}
							proAdapter = new ProAdapter(DianPuShouYeActivity.this,listProductBeans);
							listView.setAdapter(proAdapter);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
					}
				});
	}
	// Static, so panduanGouwuche and other classes can refresh the cart bar. It only uses static
	// fields and views, which must already be assigned by initView before the response arrives. It
	// also replaces the shared httpUtils with a fresh instance.
	public static void initResult() {
		httpUtils = new HttpUtils();
		/** 缓存设置为0，不缓存 */
	   HttpUtils.sHttpCache.clear();
	   httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/dianpuprice.action?userid=" + userid + "&shequid=" + shequid + "&car.dianpuid="+dianpuid,
				
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						if (info !=null&&info.length()>0) {
						try {
							
							JSONObject jsonObject = new JSONObject(info);
							
							Dianpuprice dianpuprice = new Dianpuprice();
							dianpuprice.setJianmoneys(jsonObject.getDouble("jianmoneys"));
							dianpuprice.setShuliangs(jsonObject.getInt("shuliangs"));
							dianpuprice.setCha(jsonObject.getDouble("cha"));
							dianpuprice.setTotalPrice(jsonObject.getDouble("totalPrice"));
							// A positive jianmoneys minus cha shows the discount, and a negative
							// result shows how much is still missing. For example, jianmoneys 5
							// and cha 3 give "优惠￥5.0", while 0 and 10 give "还差￥10.0". When the two
							// are equal the previous text stays.
							if (dianpuprice.getJianmoneys()-dianpuprice.getCha()>0) {
								haichajiage.setText("优惠￥"+dianpuprice.getJianmoneys());
							}else if (dianpuprice.getJianmoneys()-dianpuprice.getCha()<0) {
								haichajiage.setText("还差￥"+dianpuprice.getCha());
							}
							
							// A total of zero or less clears both the total and the shortfall
							// text, overriding the line set just above.
							if (dianpuprice.getTotalPrice()>0) {
								hao_rmb_name_gos.setText("￥"+dianpuprice.getTotalPrice());
							}else {
								hao_rmb_name_gos.setText("");
								haichajiage.setText("");
							}
							
							// A positive quantity shows the badge with the count at position 2 and
							// re-enables checkout; zero hides the badge but leaves the button as
							// panduanGouwuche set it.
							if (dianpuprice.getShuliangs()>0) {
								DianPuAdapter.buyNumView.setText(dianpuprice.getShuliangs()+""); 
								DianPuAdapter.buyNumView.setBadgePosition(2);
								DianPuAdapter.buyNumView.show();
								 hao_btn_xiaDan.setClickable(true);
								 hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								 hao_btn_xiaDan.setText("");
							}else {
								 DianPuAdapter.buyNumView.hide();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
					}

					
					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
	}

	/**
	 * 获取初始数据
	 */
	private void initData(int id) {
		
		/** 缓存设置为0，不缓存 */
		HttpUtils.sHttpCache.clear();
		// "leibeilist" is expected to hold an array of titles at index 0 and an object with
		// "rexiao" at index 1. For example, [["A","B"],{"rexiao":"1"}] gives the tabs 全部, 热销专区, A,
		// B. Any parse failure is caught before the adapter is set, and the tab row then stays
		// empty.
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/fenleishow.action?id="+id + "&userid="
				+ userid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String info = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(info);
					JSONArray jsonArray = jsonObject.getJSONArray("leibeilist");
					JSONArray jsonArray2 = jsonArray.getJSONArray(0);
					String[] titles = new String[jsonArray2.length()];
					for (int i=0;i<jsonArray2.length();i++) {
	            	titles[i] = jsonArray2.getString(i);
				    }
					String rexiao = jsonArray.getJSONObject(1).getString("rexiao");
					int re = Integer.parseInt(rexiao);
					if (re==1) {
						list.add("热销专区");
					}
					titleTexts = titles;
					for (int i = 0; i < titleTexts.length; i++) {
						list.add(titleTexts[i]);
					}
				    // The tab adapter is created only once the labels are complete, so the
				    // horizontal list never shows a partly built set of tabs.
				    myadapter = new Myadapter();
					listView.setAdapter(myadapter);
					myadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (!isFinishing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	private void initView() {
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		
		//置顶布局
		ll_zhiding = (LinearLayout) findViewById(R.id.zhiding);
		view_xian = findViewById(R.id.view_xian);
		tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
		zhingdingImageView = (ImageView) findViewById(R.id.zhiding_iv);
		// The banner's click goes to this activity's onClick, which opens or closes the pinned
		// popup.
		ll_zhiding.setOnClickListener(this);
		
		haichajiage = (TextView) findViewById(R.id.tv_haichajine);
		listView = (HorizontalListView) findViewById(R.id.listview_horizontal);
		
		/** 找id    */
		gridview_dianpushouye = (PullToRefreshGridView) findViewById(R.id.dianpushouye_gridview);
		gridview_dianpushouye.refreshDrawableState();
		
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		shopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		
		hao_rmb_name_gos = (TextView) findViewById(R.id.hao_rmb_name_gos);
		hao_btn_xiaDan = (TextView) findViewById(R.id.hao_btn_xiaDan);
		gouwuchekongkong = (ImageView) findViewById(R.id.hao_rmb_name_gos_iv);
		/** 点击GridView item效果   */
		gridview_dianpushouye.setOnItemClickListener(GridviewItemOnclick);
		
		/** 购物车的页面   */
		shopCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the cart check answers, so repeated taps cannot open the cart
				// screen more than once; both callbacks re-enable it.
				shopCart.setEnabled(false);
				/** 清楚緩存 */
				HttpUtils.sHttpCache.clear();
				httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/findbyuseridsid.action?userid="
								+ userid + "&shequid=" + shequid,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										shopCart.setEnabled(true);
									}

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										shopCart.setEnabled(true);
										String info = arg0.result;
										System.out.println("判断购物车是否有东西" + info);
										try {
											JSONObject j = new JSONObject(info);
											int m = j.getInt("massage");
											// Code 1 (empty cart) stays on this screen. Codes 2
											// and 4 open the cart with this community's id, while
											// code 3 passes "0" instead.
											switch (m) {
											case 1:
												// 购物车里面没有商品
												break;
											case 2:
												// 购物车有商品
												Log.d("Kai", "我进入了购物车");
												Intent intent = new Intent(
														DianPuShouYeActivity.this,
														MianShopActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.putExtra("gouwucheshequ",
														shequid);
												startActivity(intent);
												Log.e("Kai", ">>>购物车>>>2");
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
												break;
											case 3:
												// 当前社区没有商品
												Intent intent2 = new Intent(
														DianPuShouYeActivity.this,
														MianShopActivity.class);
												intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent2.putExtra("gouwucheshequ",
														"0");
												startActivity(intent2);
												Log.e("Kai", ">>>购物车>>>3");
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
												break;

											case 4:
												// 当前社区有商品
												Intent intent3 = new Intent(
														DianPuShouYeActivity.this,
														MianShopActivity.class);
												intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent3.putExtra("gouwucheshequ",
														shequid);
												startActivity(intent3);
												Log.e("Kai", ">>>购物车>>>4");
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);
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
		text_title.setText(name);
		text_title.setTextSize(20);

		text_title.setVisibility(View.VISIBLE);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		/** 监听返回键  */
		leftImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// dianpuStatet 1 returns to MainActivity with CLEAR_TOP and flag false, and 0
				// simply finishes this screen. Any other stored value leaves the back arrow doing
				// nothing.
				int dianpuState = preferences.getInt("dianpuStatet", 0);
				if (dianpuState == 1) {
					Intent souye = new Intent(DianPuShouYeActivity.this,MainActivity.class);
					souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					souye.putExtra("flag", false);
					startActivity(souye);
					DianPuShouYeActivity.this.finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}else if (dianpuState == 0) {
					DianPuShouYeActivity.this.finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.add_icon);
		rightImg.setOnClickListener(rightOnclick);
	     /** 创建购物车的数量提示  */
		DianPuAdapter.buyNumView = new BadgeView(this, shopCart);
		DianPuAdapter.buyNumView.setTextColor(Color.WHITE);
		DianPuAdapter.buyNumView.setBackgroundColor(Color.RED);
		DianPuAdapter.buyNumView.setBackgroundResource(R.drawable.sign);
		DianPuAdapter.buyNumView.setTextSize(12);
		hao_btn_xiaDan.setOnClickListener(XuanhaoOnclick);
		/**标题栏弹出的选项   */
		titlePopup = new TitlePopup(this,-2,-2);
		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
			public void onItemClick(final ActionItem item, final int position) {
				switch (position) {
				case 0:
					Log.d("Kai", "店内搜索"+dianpuid);
					Intent dianneisearch = new Intent(DianPuShouYeActivity.this,DianNeiSearchActivity.class);
					dianneisearch.putExtra("dianpuid", dianpuid);
					startActivity(dianneisearch);
					overridePendingTransition(R.anim.left_in,R.anim.right_out);
					break;
				case 1:
					Intent intent= new Intent(DianPuShouYeActivity.this,DianjiaXinxiActivity.class);
					intent.putExtra("dianpuid", dianpuid);
					startActivity(intent);
					// Unlike search, the shop info screen replaces this one, because finish is
					// called after it is started.
					finish();
					/* 调用Activity的动画函数 */
					overridePendingTransition(R.anim.left_in,
							R.anim.right_out);
					break;
				case 2:
					// initHandler2 creates mHandler2 right after the request is sent. The response
					// is delivered on the main thread only after this click handler returns, so
					// the handler exists by the time getShareDianPuShangJia posts to it.
					getShareDianPuShangJia(dianpuid);
					initHandler2();
					break;
				case 3:
					// A user id longer than 14 characters gets the login prompt instead of the
					// favourites request.
					if (userid.length()>14) {
						Toast.makeText(getApplicationContext(), "登录后才可以收藏店铺", Toast.LENGTH_LONG).show();
					}else {
						shouCang();
					}
					break;

				default:
					break;
				}
			}
		});
		dpadapter = new DianPuAdapter(this,list_map,mBitmapUtils);
		/**没有商品的时候设置主打    */
		TextView textView = new TextView(this);
		textView.setText("");
		// The empty view is a blank TextView, so an empty grid shows nothing instead of a message.
		gridview_dianpushouye.setEmptyView(textView);
		gridview_dianpushouye.setAdapter(dpadapter);
		dpadapter.notifyDataSetChanged();
		
		gridview_dianpushouye.setMode(Mode.BOTH);
		gridview_dianpushouye.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				
				// Pull-down only stamps the current time on the refresh label and redraws the
				// loaded items after one second; it does not request new data.
				String label = DateUtils.formatDateTime(DianPuShouYeActivity.this,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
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
				// Pull-up advances the page and appends the next page of the current category to
				// list_map.
				pageNum++;
				getSign(dianpuid, userid, pageNum,sing);
				dpadapter.notifyDataSetChanged();
			}
		});
	
	}
	
	// Shares the shop to WeChat Moments as a web page, using the shop name as both text and title
	// and the shop logo as the image. dianpunames and imgurl must already have been set by
	// getShareDianPuShangJia, which is why showShare runs only from mHandler2.
	private void showShare() {
		Log.d("Kai", "======showShare()1 ==="+dianpunames);
		Log.d("Kai", "======showShare()2 ==="+imgurl);
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
	   sp.setText(dianpunames);
       sp.setTitle(dianpunames);
       sp.setUrl("http://www.shop-service.example/Mshc/register.jsp");
       sp.setTitle(dianpunames);
       sp.setImageUrl(imgurl);
       sp.setShareType(Platform.SHARE_WEBPAGE);
	   Platform wexin = ShareSDK.getPlatform(WechatMoments.NAME);
	   wexin.share(sp);
	   wexin.setPlatformActionListener(new PlatformActionListener() {
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			arg2.printStackTrace();
			Toast.makeText(DianPuShouYeActivity.this, "分享失败", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			Toast.makeText(DianPuShouYeActivity.this, "分享成功", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.i("Lei", "店铺分享====arg1=="+arg1);
		}
	});
	}

	// Fetches the shop's logo and name for sharing. Only message 1 stores them and posts arg1 0,
	// which triggers showShare; any other code, a failure or a parse error shares nothing.
	protected void getShareDianPuShangJia(int dianpuid) {
		// 清楚緩存
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET,"http://www.shop-service.example/Mshc/shareShop.action?dianpuid="+dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject j = new JSONObject(info);
							int m = j.getInt("message");
							switch (m) {
							case 1:
								Log.d("Kai", "分享商家显示的内容==="+j.toString());
								imgurl = j.getString("dianpulogo");
								dianpunames = j.getString("dianpuname");
								//发个消息回去
								Message mseeg = Message.obtain();
								mseeg.arg1 = 0;
								mHandler2.sendMessage(mseeg);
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
	}

	OnClickListener rightOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the TitlePopup menu anchored to the tapped title-bar icon.
			titlePopup.show(v);
		}
	};

	/** 选好了按钮   */
	private OnClickListener XuanhaoOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DianPuAdapter.buyNumView.getText().toString().equals("")) {
				panduanxuanhaole();
			}else {
				panduanxuanhaole();
				//清除缓存
                HttpUtils.sHttpCache.clear();
			}
		}

	};

	// Stores each returned address under the same three preference keys, so the last entry is what
	// remains. For example, with two addresses, the second's name, address and haoma are kept.
	private Handler mHandler4_Address = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			YonghuXinxi yonghuXinxi = (YonghuXinxi) msg.obj;
			List<YonghuXinxi.AddressEntity> addressEntities = yonghuXinxi.getAddress();
            
			for (int i = 0; i < addressEntities.size(); i++) {
				
				YonghuXinxi.AddressEntity addressEntity = addressEntities.get(i);
				editors = preferences.edit();
				editors.putString("namesYonghus", addressEntity.getName());
				editors.putString("address", addressEntity.getAddress());
				editors.putString("haoma", addressEntity.getHaoma());
				editors.commit();
				
			 }
		}
     };
	/** 获取默认收货地址   */
	private void initYouhuXinxi() {
		httpUtils = new HttpUtils();
		/** 缓存设置为0，不缓存 */
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/defaultAddress.action?address.shequid=" + shequid+ "&address.tel=" + userid,
						new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
							Log.e("Kai", "网络错误");
				progressDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String info = arg0.result;
				try {
				if(new JSONObject(info).getString("address").equals("null")){
					Log.i("Kai", "========无地址============"+ info.toString());
					/** 新建收货地址    */
					startXinaddress();
					}else {
						Log.i("Kai", "========有地址============"+ info.toString());
						if (info != null && info.length() > 0) {
							Gson gson = new Gson();
							YonghuXinxi yonghuXinxi = gson.fromJson(info,YonghuXinxi.class);
							Message message = Message.obtain();
							message.obj = yonghuXinxi;
							// Storing is posted to mHandler4_Address, so the preference writes run
							// on a later main-thread pass, after XinDingdanQueRenActivity has
							// already been started below.
							mHandler4_Address.sendMessage(message);
							int qiehuan = yonghuXinxi.getQiehuan();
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
							}

							Intent intent_yue = new Intent();
							/* 将控制权转移给XinDingdanQueRenActivity。 */
							intent_yue.putExtra("shequid",shequid);
							intent_yue.setClass(DianPuShouYeActivity.this,
									XinDingdanQueRenActivity.class);
							/* 调用Activity */
							startActivity(intent_yue);
							/* 调用Activity的动画函数 */
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							try {
								JSONObject j = new JSONObject(info);
								int m = j.getInt("message");
								switch (m) {
								case 1:
									break;
								case 2:
									break;
								}
							}catch (JSONException e) {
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
	// Consignee fields filled when startXinaddress saves; getUpdateAddressDingDan later reads them
	// again to resubmit the same address.
	private String shouhuoren_name;
	private String shouhuoren_add;
	private String shouhuoren_city;
	private String shouhuoren_mobString;
	private String mobile;
	private String shouHuorenXiangxi=null;
	/**	第一次地址，如果没有地址   */
	private void startXinaddress() {
		LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xin_address, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);  
		dd1.setContentView(xinaddress);
		dd1.show();
		final EditText ed_shouhuoren_name = (EditText) dd1.findViewById(R.id.ed_shouhuoren_name);
		final EditText ed_shouhuoren_addE = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add);
		final MyEditText ed_shouhuoren_mob = (MyEditText) dd1.findViewById(R.id.ed_shouhuoren_mob);
		// Pre-filled with the stored mobile number and the stored located city, so the user often
		// only has to type a name and door details.
		ed_shouhuoren_mob.setText(mobile);
		final EditText ed_shouhuoren_city = (EditText) dd1.findViewById(R.id.ed_shouhuoren_add_city);
		Button btn_saveButton = (Button) dd1.findViewById(R.id.btn_save_dizhi);
		final RadioGroup radios = (RadioGroup) dd1.findViewById(R.id.radioGroup);
		final RadioButton manButton = (RadioButton) dd1.findViewById(R.id.radio_btn_01);
		final RadioButton womenButton = (RadioButton) dd1.findViewById(R.id.radio_btn_02);
		ed_shouhuoren_city.setText(preferences.getString("dingweimorendizhi", ""));
		
		radios.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Rebuilds "name(salutation)" each time a radio is chosen. The save button
				// recomputes it anyway, so a name edited after choosing is still picked up.
				if(manButton.getId()==checkedId){
					temp ="先生";
					/** 收货人的名字 */
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name+"("+temp+")";
					Log.d("Kai", "我选择了"+shouHuorenXiangxi);
				} else if (womenButton.getId() ==checkedId) {
					temp ="女士";
					shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
					shouHuorenXiangxi = shouhuoren_name+"("+temp+")";
					Log.d("Kai", "我选择了"+shouHuorenXiangxi);
				}
			}
		});
		
		btn_saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 收货人的名字 */
				shouhuoren_name = ed_shouhuoren_name.getText().toString().intern();
				shouhuoren_add = ed_shouhuoren_addE.getText().toString().intern();
				shouhuoren_mobString = ed_shouhuoren_mob.getText().toString().intern();
				shouhuoren_city = ed_shouhuoren_city.getText().toString().intern();
				
				// Checked in this order: name, city, mobile. Only the first empty field is
				// reported, and the detail address may be left empty.
				if(shouhuoren_name.equals("")){
					Toast.makeText(DianPuShouYeActivity.this, "收货人姓名不能为空", 500).show();
				}else if(shouhuoren_city.equals("")){
					Toast.makeText(DianPuShouYeActivity.this, "收货地址不能为空", 500).show();
				}else if (shouhuoren_mobString.equals("")) {
					Toast.makeText(DianPuShouYeActivity.this, "手机号不能为空", 500).show();
				} else {
				if (!isFinishing()) {
					progressDialog.show();
				}
				/** 选择男生或者女生  ，提交到后台*/
					if (womenButton.isChecked()) {
						temp = "女士";
						shouHuorenXiangxi = shouhuoren_name+"("+temp+")";
					} else if (manButton.isChecked()) {
						temp = "先生";
						shouHuorenXiangxi = shouhuoren_name+"("+temp+")";
					}
					if (!TextUtils.isEmpty(shouHuorenXiangxi)&& !TextUtils.isEmpty(shouhuoren_mobString)&& CheckUtil
							.isTel(shouhuoren_mobString)) {
						
						/**根据地址获取经纬度   */
						mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(shouhuoren_city+shouhuoren_add));
						mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
							@Override
							public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
							}
							
							@Override
							public void onGetGeoCodeResult(GeoCodeResult arg0) {
								// A failed geocode closes the address dialog and the loading
								// dialog, so the user has to start checkout again to retry.
								if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
									Toast.makeText(DianPuShouYeActivity.this, "抱歉,未能找到结果",
											3000).show();
									dd1.dismiss();
									DianPuShouYeActivity.progressDialog.dismiss();
									return;
								}else {
									final RequestParams params = new RequestParams();
									// 给我一个经纬度
									params.put("address.shequid", ""+shequid);
									params.put("address.tel", ""+userid);
									// x carries the longitude and y the latitude of the geocoded
									// point.
									params.put("address.x", ""+arg0.getLocation().longitude);
									params.put("address.y", ""+	arg0.getLocation().latitude);
									params.put("address.name", shouHuorenXiangxi);
									params.put("address.haoma", shouhuoren_mobString);
									params.put("address.address",shouhuoren_city);
									/** 地址简化   */
									if (TextUtils.isEmpty(shouhuoren_add)) {
										shouhuoren_add = "0";
									}
									params.put("address.menpai", shouhuoren_add);
									AsyncHttpClient client = new AsyncHttpClient();
									client.post("http://www.shop-service.example/Mshc/saveAddress.action",params, new AsyncHttpResponseHandler() {
										public void onSuccess(int arg1,
												String arg2) {
											progressDialog.dismiss();
											try {
												JSONObject j = new JSONObject(
														arg2.toString());	
												int m = j.getInt("message");
												switch (m) {
												// Code 1 keeps the dialog open but clears the detail
												// field so the user can type another door address.
												case 1:
													Log.i("Kai", "返回值========"+ m);
													Toast.makeText(
															DianPuShouYeActivity.this,"收货地址超出社区配送范围,请填写有效的收获地址",100).show();
													ed_shouhuoren_addE.setText("");
													break;
												case 2:
													Log.i("Kai", "返回值========"+ m);
													dd1.dismiss();
													/** 判断选好了*/
													panduanxuanhaole();
													HttpUtils.sHttpCache.clear();
													break;
												case 3:
													Log.i("Kai", "返回值========"+ m);
													// 超出范围
													LinearLayout xinaddress = (LinearLayout) LayoutInflater.from(DianPuShouYeActivity.this).inflate(R.layout.address_fanwei_tehui_item, null);
													LinearLayout tankuang_address = (LinearLayout)xinaddress.findViewById(R.id.tankuang_address3);
													tankuang_address.setVisibility(View.GONE);
													LinearLayout tankuang_address2 = (LinearLayout) xinaddress.findViewById(R.id.tankuang_address2);
													final Dialog ddK = new Dialog(DianPuShouYeActivity.this, R.style.dialog);  
													ddK.setContentView(xinaddress);
													ddK.show();
													dd1.dismiss();
													tankuang_address2.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddK.dismiss();
														}
													});
													break;
												case 4:
													Log.i("Kai", "----返回保存信息------"+m);
													// Code 4 shows the same dialog with both options:
													// tankuang_address2 closes both dialogs, and
													// tankuang_address3 calls getChangeCarTehui, which
													// may then resubmit the address.
													LinearLayout xinaddress2 = (LinearLayout) LayoutInflater.from(DianPuShouYeActivity.this).inflate(R.layout.address_fanwei_tehui_item, null);
													LinearLayout tankuang_address4 = (LinearLayout)xinaddress2.findViewById(R.id.tankuang_address3);
													final Dialog ddk2 = new Dialog(DianPuShouYeActivity.this,R.style.dialog);
													ddk2.setContentView(xinaddress2);
													ddk2.show();
													LinearLayout tankuangAddress = (LinearLayout) xinaddress2.findViewById(R.id.tankuang_address2);
													tankuangAddress.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddk2.dismiss();
															dd1.dismiss();
														}
													});
													tankuang_address4.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															ddk2.dismiss();
															Log.i("Kai", "----123------"+ params.toString());
															 getChangeCarTehui(userid,ddk2,dd1);
														}
													});
													break;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										@Override
										public void onFailure(int arg0,
												Header[] arg1, byte[] arg2,
												Throwable arg3) {
											progressDialog.dismiss();
										}
									});
								}
							}
						});
					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "请填写有效的收货信息",100).show();
					}
				}
			}
		});
	}

	/**
	 * 显示店铺引导图
	 */
	private Dialog getDialog(String pngName) {
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
			/** 店铺引导页的点击 */
			LinearLayout yindaodianpus = (LinearLayout)llLayout.findViewById(R.id.yindaodianpu);
			ImageView yindaoDianPuImg = (ImageView)llLayout.findViewById(R.id.yindao_dianpu_img);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int displayWidth = dm.widthPixels;
			int displayHeight = dm.heightPixels;

			ViewGroup.LayoutParams lp = yindaoDianPuImg.getLayoutParams();
			lp.width = displayWidth;
			lp.height = displayHeight*5;
			yindaoDianPuImg.setLayoutParams(lp);
			yindaoDianPuImg.setMaxWidth(displayWidth);
			yindaoDianPuImg.setMaxHeight(displayHeight);

			final Dialog dialogYinDao = new Dialog(this,R.style.MydialogH);
			dialogYinDao.setContentView(llLayout);
			dialogYinDao.show();

			Editor editor = preferences.edit();
			editor.putInt("dianPuYinDaoSate", 0);
			editor.commit();
			// The in-memory copy is dropped first, so display fetches the image again from the
			// disk cache or the network instead of reusing a bitmap already held in memory.
			mBitmapUtils.clearMemoryCache("http://www.shop-service.example/MshcWeb/images/caozuotishi/" + pngName);
			mBitmapUtils.display(yindaoDianPuImg,"http://www.shop-service.example/MshcWeb/images/caozuotishi/" + pngName);
			yindaodianpus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogYinDao.dismiss();
					Editor editor = preferences.edit();
					editor.putInt("dianPuYinDaoSate", 1);
					editor.commit();
				}
			});
			return dialogYinDao;
	}
	
	/**
	 * 不用引导，隐藏
	 */
	private Dialog getDialog2() {
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
		final Dialog dialogYinDao = new Dialog(this,R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.dismiss();
		return dialogYinDao;
	}
	// Asks the server to change the cart for this phone number. Message 1 closes the range dialog
	// and resubmits the saved address through getUpdateAddressDingDan, message 2 asks for
	// corrected details, and failures are ignored.
	public void getChangeCarTehui(String userid,final Dialog ddk2,final Dialog dd1) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/changeCarTehui.action?address.tel="+userid,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String string = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(string);
							int message = jsonObject.getInt("message");
							if (1 == message) {
								Log.e("Kai", "修改成功"+message);
								ddk2.dismiss();
								getUpdateAddressDingDan(ddk2,dd1);
							}else if (2==message) {
								Toast.makeText(DianPuShouYeActivity.this, "收货信息有误，请修改收货信息。", 300).show();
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
	/**
	 * 维护收货地址接口
	 */
	private void getUpdateAddressDingDan(final Dialog ddk2,final Dialog dd1) {
		if (!TextUtils.isEmpty(shouHuorenXiangxi)&& !TextUtils.isEmpty(shouhuoren_mobString)&& CheckUtil
				.isTel(shouhuoren_mobString)) {
			Log.i("Kai", "--"+ shouHuorenXiangxi);
			
			mSearch.geocode(new GeoCodeOption().city(shouhuoren_city.substring(0, Math.min(2, shouhuoren_city.length()))).address(shouhuoren_city+shouhuoren_add));
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {
					if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(DianPuShouYeActivity.this, "抱歉,未能找到结果",
								3000).show();
						ddk2.dismiss();
						DianPuShouYeActivity.progressDialog.dismiss();
						return;
					}else {
						RequestParams params = new RequestParams();
						// 给我一个经纬度
						params.put("address.shequid", ""+shequid);
						params.put("address.tel", ""+userid);
						params.put("address.x", ""+arg0.getLocation().longitude);
						params.put("address.y", ""+	arg0.getLocation().latitude);
						params.put("address.name", shouHuorenXiangxi);
						params.put("address.haoma", shouhuoren_mobString);
						params.put("address.address",shouhuoren_city);
						/** 地址简化   */
						if (TextUtils.isEmpty(shouhuoren_add)) {
							shouhuoren_add = "0";
						}
						params.put("address.menpai", shouhuoren_add);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post("http://www.shop-service.example/Mshc/saveAddress.action",params, new AsyncHttpResponseHandler() {
							public void onSuccess(int arg1,
									String arg2) {
								progressDialog.dismiss();
								try {
									JSONObject j = new JSONObject(
											arg2.toString());	
									int m = j.getInt("message");
									switch (m) {
									case 1:
										Log.i("Kai", "返回值========"+ m);
										Toast.makeText(
												DianPuShouYeActivity.this,"收货地址超出社区配送范围,请填写有效的收获地址",100).show();
										break;
									case 2:
										Log.i("Kai", "返回值========"+ m);
										ddk2.dismiss();
										dd1.dismiss();
										Intent intent_yue = new Intent();
										/* 将控制权转移给XinDingdanQueRenActivity。 */
										intent_yue.putExtra("shequid",shequid);
										intent_yue.setClass(DianPuShouYeActivity.this,
												XinDingdanQueRenActivity.class);
										/* 调用Activity */
										startActivity(intent_yue);
										/* 调用Activity的动画函数 */
										overridePendingTransition(R.anim.push_left_in,
												R.anim.push_left_out);
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(int arg0,
									Header[] arg1, byte[] arg2,
									Throwable arg3) {
								progressDialog.dismiss();
							}
						});
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "请填写有效的收货信息",100).show();
		}
	}

	/**
	 *  判断选好了
	 */
	protected void panduanxuanhaole() {
		httpUtils.send(HttpMethod.GET, "http://www.shop-service.example/Mshc/findbyuseridsid.action?userid="
				+ userid + "&shequid=" + shequid, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				if (!isFinishing()) {
					progressDialog.show();
				}
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialog.dismiss();
				String info = arg0.result;
				Log.e("Lei", info);
				try {
					JSONObject j = new JSONObject(info);
					int m = j.getInt("massage");
					switch (m) {
					case 2:
						// 购物车有商品，获取收货地址
						initYouhuXinxi();
						break;
					case 3:
						Toast.makeText(DianPuShouYeActivity.this, "购物车没有当前社区商品", 300).show();
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * 分享商家的消息处理
	 */
	private void initHandler2() {
		// A new handler replaces the old one on every share tap, and it runs showShare only for
		// arg1 0.
		mHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int msgweizhi = Integer.valueOf(msg.arg1);
				switch (msgweizhi) {
				case 0:
					showShare();
					break;
				}
			}
		};
	}

	/**
	 * 商家收藏接口
	 */
	protected void shouCang() {
		/** 缓存設置為0 */
		HttpUtils.sHttpCache.clear();
		// Adds this shop to favourites with shopid fixed at 0. On message 1, a check-mark image is
		// inserted at index 0 of the toast's default view, which is cast to a LinearLayout, so the
		// icon appears before the text.
		httpUtils.send(
				HttpMethod.GET,
				"http://www.shop-service.example/Mshc/shoucang.action?shoucang.userid="
						+ userid + "&shoucang.shoucangtype="+shoucangtype+"&shoucang.shopid=0&shoucang.shequid=" + shequid+ "&shoucang.dianpuid="+dianpuid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("--info--=========" + info);
						try {
							JSONObject j = new JSONObject(info);
							int m = j.getInt("message");
							switch (m) {
							case 1:
								// 收藏成功
								if (!isFinishing()) {
									Toast toast = Toast.makeText(DianPuShouYeActivity.this,
											"店铺收藏成功", 500);
									LinearLayout layout = (LinearLayout) toast
											.getView();
									ImageView image = new ImageView(
											DianPuShouYeActivity.this);
									image.setImageResource(R.drawable.check_mark);
									layout.addView(image, 0);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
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
	}

	@Override
	protected void onRestart() {
		// Re-reads the cart status when the user returns from another screen, for example after
		// editing the cart, so the bar and badge are up to date.
		panduanGouwuche();
		super.onRestart();
		Log.e("Kai", "onRestart()======店铺首页重启==");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 释放百度地图 */
		mSearch.destroy(); 
		int posds = preferences.getInt("posd", 0);
		if (posds==0) {
			// With posd at 0, the static xinrenli view in ShengHuoChengActivity is hidden as this
			// screen closes.
			ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
		}
	}
	public void getListProductBeansCliear() {
	    // The list is cleared on the first pass of the loop, so it always ends empty; an empty
	    // list is left untouched. The two methods below work the same way on list_map and list.
	    for (int i = 0; i < listProductBeans.size(); i++) {
	    	if (listProductBeans!=null) {
	    		listProductBeans.clear();
			}
		}
	}
	public void getDianPuCliear() {
	    for (int i = 0; i < list_map.size(); i++) {
	    	if (list_map!=null) {
				list_map.clear();
			}
		}
	}
	public void getBiaoTiCliear() {
	    for (int i = 0; i < list.size(); i++) {
	    	if (list!=null) {
				list.clear();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhiding:
			// The banner opens the popup only when the number of pinned entries is not exactly
			// one; a single entry is already shown in full by tv_zhiding.
			if (listProductBeans.size()!=1) {
				setAnimation(zhingdingImageView,flag_frist);
			}
			break;
		case R.id.zhiding_iv:
			Log.e("Kai", flag_frist+"");
			break;

		default:
			break;
		}
	}
	
	// When closed, it turns the arrow from 0 to 90 degrees, clears the pinned list and opens the
	// popup, which refetches the entries. When open, it turns the arrow back and dismisses the
	// popup. setFillAfter keeps the arrow at its final angle after the 300 ms animation.
	private void setAnimation(ImageView arrowView,boolean flag) {
		RotateAnimation rotateAnimation;
		float fromDegress, toDegress = 0;
		if (!flag) {
			fromDegress = 0;
			toDegress = 90;
		    flag_frist = true;
		    listProductBeans.clear();
		    popupWindow = popuwindow();
			Log.e("Kai", "点击后"+flag);
		}else {
			fromDegress = 90;
			toDegress = 0;
		    flag_frist = false;
		    if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		    Log.e("Kai", "点击后"+flag);
		}
		rotateAnimation = new RotateAnimation(fromDegress,
				toDegress,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		/** 设置动画时间消耗 */
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		/** 开始动画 */
		arrowView.startAnimation(rotateAnimation);
	}
	
	private View.OnClickListener ZhicingOnclick =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing from inside the popup resets the flag, so the next banner tap takes the
			// opening branch of setAnimation.
			flag_frist = false;
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	};
	
	@SuppressLint("NewApi")
	private PopupWindow popuwindow() {
		LinearLayout ll_list = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popuwidow_layout, null);
		ListView listView = (ListView) ll_list.findViewById(R.id.listView);
		LinearLayout hahaYincang = (LinearLayout) ll_list.findViewById(R.id.haha_yincang);
		hahaYincang.setOnClickListener(ZhicingOnclick);
		getZhiDing(listView);
       
		PopupWindow popupWindow = new PopupWindow(ll_list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(view_xian, 0, 0, Gravity.CENTER);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}
	// Index of the highlighted tab; it starts at 0, the "全部" tab.
	private int current_item = 0;
	// Adapter for the category tabs. It reads the activity's list directly, so a change to list
	// shows only after notifyDataSetChanged is called.
	class Myadapter extends BaseAdapter{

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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(DianPuShouYeActivity.this).inflate(R.layout.item_list, null);
				holder.item_list = (TextView) convertView.findViewById(R.id.item_list);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The selected tab gets the white_bom background with beise text; every other tab gets
			// a beise background with huises text.
			if (current_item == position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.white_bom));
				holder.item_list.setTextColor(getResources().getColor(R.color.beise));
			}else{
				convertView.setBackgroundColor(getResources().getColor(R.color.beise));
				holder.item_list.setTextColor(getResources().getColor(R.color.huises));
			}
			holder.item_list.setText(list.get(position));
			return convertView;
		}	
	}
	
	class ViewHolder {
		TextView item_list;
	}
	// Opens the product details, passing the row id as shangpinid along with dianpuid and the
	// item's biaoqian. It then records spxq 1, lefts 2 and the item's zutai in preferences. The
	// position indexes DianPuAdapter.listmap_dianpu.
	private OnItemClickListener GridviewItemOnclick=new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 点击shangpingxiangqing界面
			Intent intent_sc = new Intent();
			intent_sc.setClass(DianPuShouYeActivity.this,ShangPingXiangQiActivity.class);
			intent_sc.putExtra("shangpinid", id);
			intent_sc.putExtra("dianpuid", dianpuid);
			intent_sc.putExtra("biaoqian", DianPuAdapter.listmap_dianpu.get(position).getBiaoqian());
			startActivity(intent_sc);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			Editor editor = preferences.edit();
			editor.putInt("spxq", 1);
			editor.putInt("lefts", 2);
			editor.putString("zutai", DianPuAdapter.listmap_dianpu.get(position).getZutai());
			editor.commit();
		}
	};
	
	/**
	 * 点击返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same dianpuStatet rules as the title-bar arrow but
		// uses the slide-down exit animation. False is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int dianpuState = preferences.getInt("dianpuStatet", 0);
			if (dianpuState == 1) {
				Intent souye = new Intent(this,MainActivity.class);
				souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				souye.putExtra("flag", false);
				startActivity(souye);
				/** 摧毁该Activity */
				DianPuShouYeActivity.this.finish();
				/* 调用Activity的动画函数 overridePendingTransition(enterAnim, exitAnim) */
				overridePendingTransition(0,R.anim.slide_down_out);
			}else if (dianpuState == 0) {
				DianPuShouYeActivity.this.finish();
				overridePendingTransition(0,R.anim.slide_down_out);
			}
		}
		return false;
	}
	
}
