/*
 * Hosts ShengHuoChengActivity as the only child view of an activity group, then wires that child's
 * static views to listeners and fills its pull-to-refresh list with paged store data from the
 * server. onCreate starts the child and posts message 291 from a thread, so ShnegHuoChuShihuas
 * runs on the main thread after onCreate returns; it reads the community from the "user"
 * preferences, creates the progress dialog, loads the notice and the first page, and sets up
 * sorting and refresh. The static totallist backs the adapter, while pageNum, leixing and
 * dangqianpaixu describe the current query. Every sort choice resets these and refetches from page
 * 1. The new-user gift path fetches red-packet data, shares it through the WeChat Moments platform
 * of ShareSDK, and reports the share result.
 */
package com.example.miaoshenghuocheng.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.SDKInitializer;
import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuocheng.DanNiYouLiActivity;
import com.example.miaoshenghuocheng.DianPuShouYeActivity;
import com.example.miaoshenghuocheng.DingWeiShouHuoAddressActivity;
import com.example.miaoshenghuocheng.FristActivity;
import com.example.miaoshenghuocheng.GuoShuShengXianActivity;
import com.example.miaoshenghuocheng.JiaZhengFuWuActivity;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.MainLoginActivity;
import com.example.miaoshenghuocheng.MeiShiJiaYinActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.RenRenZhuanActivity;
import com.example.miaoshenghuocheng.RenXingJianActivity;
import com.example.miaoshenghuocheng.SearchActivity;
import com.example.miaoshenghuocheng.ShangChaoBianLiActivity;
import com.example.miaoshenghuocheng.ShangPingXiangQiActivity;
import com.example.miaoshenghuocheng.ShengHuoChengActivity;
import com.example.miaoshenghuocheng.TeJiaZhuanQuActivity;
import com.example.miaoshenghuocheng.adapter.DianPuShouyeAdapter;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.https.WangLuos;
import com.example.miaoshenghuocheng.utils.ActionItem;
import com.example.miaoshenghuocheng.utils.CustomDialog;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.example.miaoshenghuocheng.utils.SDCardUtils;
import com.example.miaoshenghuocheng.utils.ShouYeTitlePopup;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 生活城
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ShengHuoChengActivityGroup extends AbstractActivityGroup implements AdapterView.OnItemClickListener,View.OnClickListener
{
	
	/**
	 * One-based page of store results. Pull-up increments it before fetching. A failed fetch steps
	 * it back so the same page is requested again.
	 */
	private int pageNum = 1;
	/**
	 * Sort code of the last GetinitData call. Pull-up reuses it so extra pages keep the current
	 * order: 0 to 3 come from the popup, 4 is top sales and 5 is nearest distance.
	 */
	private int dangqianpaixu = 0;
	/**
	 * Created by initHandler2 and messaged by the red-packet callback in sharehongbao.
	 * initHandler2 runs synchronously right after sharehongbao queues its request, so it is set
	 * before the response arrives.
	 */
	private Handler mHandler2;
	/**
	 * imgurl, fahongbao and text hold the image, link and description of the last red-packet entry
	 * received. showShare reads them.
	 */
	private String imgurl;
	private String fahongbao;
	private String text;
	/**
	 * Taps on the gift button by a logged-in user in this instance, also stored under
	 * "count_xinrenli". A cancelled share hides the button once this reaches 2.
	 */
	private int count_xinrenli=0;
	public static String userid;
	/**
	 * Sent as the leixing query parameter. Every sort action resets it to 0.
	 */
	public static int leixing = 0;
	public static String shequid;
	private static HttpUtils httpUtils;

	/**
	 * Single backing list of the adapter. Sort changes clear it, and successful page fetches
	 * append to it, so it holds all pages loaded for the current sort.
	 */
	public static List<DianPuBase.DianpushujuEntity> totallist = new ArrayList<DianPuBase.DianpushujuEntity>();
	private static DianPuShouyeAdapter adapter;
	/**
	 * Set in onCreate. Static methods and callbacks use it as their Context.
	 */
	public static ShengHuoChengActivityGroup SHENGHUOCHENG_GROUP;
	private ShouYeTitlePopup titlePopup;
	/**
	 * Progress dialog made in ShnegHuoChuShihuas and shown or dismissed around requests. It is
	 * only created when the group is not finishing.
	 */
	public static Dialog db;
	private static SharedPreferences share;
	public static String tel;

	/**
	 * Runs the map SDK initialization first, so it comes before the child layout is inflated by
	 * startActivity.
	 */
	@SuppressWarnings("static-access")
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		// Starts with an empty history list. The child runs under the id "first", and its decor
		// view becomes this group's content.
		viewHistory = new ArrayList<>();
		SHENGHUOCHENG_GROUP=this;
		
		View v=getLocalActivityManager().startActivity("first", 
							new Intent(SHENGHUOCHENG_GROUP,ShengHuoChengActivity.class)).getDecorView();
		
		replaceContentView(v);
		// All preference reads and writes in this class go to the private "user" file.
		share=getSharedPreferences("user", Context.MODE_PRIVATE);
		
		// 子线程初始化方法
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// Posts 291 instead of initializing inline, so setup runs as a later main-thread
				// message and can use the child's views, which exist once startActivity has
				// returned.
				shenhuoHandlersd.sendEmptyMessage(291);
			}

		};
		thread.start();
		
	}
	
	

	/**
	 * @Title:ShnegHuoChuShihuas
	 * @Description: 初始化事件
	 */
	private void ShnegHuoChuShihuas(){
		// Creates the dialog only while the group is alive. Later code calls db without a null
		// check, so this must run before any request callback.
		if (!this.isFinishing()) 
		{
		   db = DialogProcess.creatDialog(SHENGHUOCHENG_GROUP);
		}
        // Falls back to the device id from MainActivity when no "user.tel" is stored, so anonymous
        // users still get a userid for server calls.
        userid=share.getString("user.tel", MainActivity.androidId);
		shequid = share.getString("shequid", "");
		String shequname = share.getString("shequname", "");
		String dingweimorendizhi = share.getString("dingweimorendizhi", "");
		share.getString("city", "");
		Log.d("Lan", "==根据定位获取当前社区==="+shequname);
		ShengHuoChengActivity.dingweimingcheng.setText( dingweimorendizhi);
		ShengHuoChengActivity.xiala_shequmingcheng.setText( shequname);
	
		// Reads "qumoren" but only logs when it is 0. No dialog is shown from here.
		int morenshezhi = share.getInt("qumoren", 0);
			if (morenshezhi == 0)
			{
				Log.i("Wen", "走弹框");
			}

		// Shared client with a 15000 ms timeout. Every request method reuses it, so it must exist
		// before GetinitData, getfindbygonggao or sharehongbao runs.
		httpUtils = new HttpUtils(15000);
		Log.i("Wen", "社区id===>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>=="+shequid);
		
		// Every listener below attaches to static views published by the child activity. One
		// onClick switch on view id handles all of them.
		ShengHuoChengActivity.wuTuPians.setOnClickListener(ImgOnclick);
		ShengHuoChengActivity.canYinBtn_id.setOnClickListener(this);
		ShengHuoChengActivity.bianLiFuWu_id.setOnClickListener(this);
		ShengHuoChengActivity.shangChaoFuWu_id.setOnClickListener(this);
		ShengHuoChengActivity.SheQuQiTa_id.setOnClickListener(this);
	
		ShengHuoChengActivity.leftImg.setOnClickListener(this);
		ShengHuoChengActivity.rightImg.setOnClickListener(this);
		
		ShengHuoChengActivity.xinrenli.setOnClickListener(this);  //新人礼监听
		// Item clicks go to onItemClick, which shifts the position by 2 to find the store.
		ShengHuoChengActivity.listView_frag.setOnItemClickListener(this); //列表监听
		
		ShengHuoChengActivity.tejiazuanqu.setOnClickListener(this);//特价专区监听
		ShengHuoChengActivity.xinrenfuli.setOnClickListener(this); //人人赚监听
		ShengHuoChengActivity.youhuiquangroup.setOnClickListener(this); //任性减 
		ShengHuoChengActivity.yaoqingyouli.setOnClickListener(this); //单你有礼
		
		ShengHuoChengActivity.zonghepaipu.setOnClickListener(this);//综合排序
		ShengHuoChengActivity.hao_xiaoliangzuigao.setOnClickListener(this);//销量最多
		ShengHuoChengActivity.hao_zuijinjuli.setOnClickListener(this); //最近距离
		
		// Asks uriHttps on a fresh ShengHuoChengActivity instance for the community's data, then
		// requests the notice for the marquee.
		ShengHuoChengActivity sc  = new ShengHuoChengActivity();
		sc.uriHttps(shequid);
		getfindbygonggao(shequid,SHENGHUOCHENG_GROUP);
		// 设置默认的适配器
		adapter = new DianPuShouyeAdapter(SHENGHUOCHENG_GROUP, totallist);
		// The adapter wraps totallist itself, so later changes to the list show after
		// notifyDataSetChanged.
		ShengHuoChengActivity.listView_frag.setAdapter(adapter);
		// An empty network type means no connection. The user is then offered system settings and
		// the dialog is closed. Otherwise page 1 loads with sort 0.
		String cc=WangLuos.GetNetworkType(SHENGHUOCHENG_GROUP);
		if(TextUtils.isEmpty(cc)){
			GetNetworkMethod(SHENGHUOCHENG_GROUP);
			db.dismiss();
			Log.d("Lan", "====去开启=====");
		}else {
			Log.d("Lan", "====已开启=====");
			GetinitData(shequid, pageNum, leixing,0);
		}
		//排序
		titlePopup = new ShouYeTitlePopup(SHENGHUOCHENG_GROUP, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 给标题栏菜单设置监听
		titlePopup.setItemOnClickListener(titePopupItemOnclick);
		// 给标题栏弹窗添加子类
		initPopupData();
		// Added after the first fetch is queued. Scroll and pull handlers are attached here.
		initView();
	}

	/**
	 * Main-thread handler for the message posted in onCreate. Only what 291 does anything.
	 */
	Handler shenhuoHandlersd = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 291:
				ShnegHuoChuShihuas();
				// The list is cleared after the first request is queued. Its results are appended
				// later in onSuccess, so this removes only leftovers from an earlier instance of
				// the static list.
				totallist.clear();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 网络不可用时弹框提示去系统设置
	 */
	public static void GetNetworkMethod(final Context context) {
		// The builder always uses the group, while the settings activity is launched from the
		// given context.
		CustomDialog.Builder builder = new CustomDialog.Builder(SHENGHUOCHENG_GROUP);
		builder.setTitle("网络设置提示");
		builder.setMessage("网络连接不可用,是否开启设置?");

		// The positive button ("算了") only closes the dialog. The negative button ("去设置") opens the
		// system settings screen.
		builder.setPositiveButton("算了",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("去设置",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
						context.startActivity(new Intent("android.settings.SETTINGS"));
					}
				});

		builder.create().show();
	}

	// 添加桌面快捷方式
		public void kuaiJiefangShi(){
			// 添加当前应用的快捷方式
			Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的名称  
			String title = getResources().getString(R.string.app_name);
			// 快捷方式的图标  
			Parcelable icon = Intent.ShortcutIconResource.fromContext(SHENGHUOCHENG_GROUP,R.drawable.miao_icon);
			// The shortcut launches FristActivity with the app name and icon. The "duplicate"
			// extra set to false asks the launcher not to add a second copy.
			Intent intent = new Intent(SHENGHUOCHENG_GROUP,FristActivity.class);
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 名字  
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);// 图标  
			addShortCut.putExtra("duplicate", false);// 不允许重复  
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);// 设置关联程序
			sendBroadcast(addShortCut);

		}
	
	
	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	private void showShare() {

		// Builds a share with the fields filled in by sharehongbao. The type set below is a web
		// page, so the link fahongbao is what gets shared.
		ShareSDK.initSDK(this);

		Platform.ShareParams sp=new Platform.ShareParams();
		Log.i("Wen","图片===="+getImageDir() + "/"+ SDCardUtils.getFileName(imgurl));
		sp.setText(text);
		sp.setTitle(text);
		sp.setUrl(fahongbao);
		sp.setImageUrl(imgurl);
		// 网页分享
		sp.setShareType(4);
		
		// Shares first and sets the listener afterwards. Results are reported through the
		// callbacks below.
		Platform wexin=ShareSDK.getPlatform(WechatMoments.NAME);
		wexin.share(sp);
		wexin.setPlatformActionListener(new PlatformActionListener()
		{
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2)
			{
				arg2.printStackTrace();
				Toast.makeText(SHENGHUOCHENG_GROUP, "分享失败", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2)
			{
				// On success it hides the gift button, stores xinrenli=1 so it stays hidden, and
				// reports fenxiangstatus=1 with the user, community and tel.
				ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
			    Toast.makeText(SHENGHUOCHENG_GROUP, "分享成功---", Toast.LENGTH_LONG).show();
			    SharedPreferences.Editor editor=share.edit();
			    editor.putInt("xinrenli", 1);
			    editor.commit();
			    ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
					// 发送状态
					HttpUtils.sHttpCache.clear();
					// tel is set in sharehongbao, which always runs before a share can start.
					httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.shop.example/Mshc/fenxiangstatus.action?userid="+ userid+ "&shequid="+ shequid
									+ "&fenxiangstatus=1"+ "&tel="+ tel, new RequestCallBack<String>()
							{
								
								@Override
								public void onFailure(HttpException arg0,
										String arg1)
								{
									Log.i("Wen", "分享红包网络异常");
									setToast(SHENGHUOCHENG_GROUP, "服务器连接中断,请稍后再试。");
								}
								
								@Override
								public void onSuccess(ResponseInfo<String> arg0)
								{
									String info = arg0.result;
									Log.i("Wen", "发送新人礼的==" + "分组id=" + info);
									int fenzuid;
									try
									{
										JSONObject object = new JSONObject(info);
										// Parses "fenzuid" as an int. A non-number throws
										// NumberFormatException, which the JSONException catch
										// does not handle. The switch has only a default branch.
										fenzuid = Integer.parseInt(object.getString("fenzuid"));
										
										switch (fenzuid)
										{
										default:
											break;
										}
										
									} catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							});
			    
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1)
			{
				// On cancel it still writes xinrenli=1 and the current tap count. The button is
				// hidden only on the second cancelled attempt, for example when count_xinrenli is
				// 2.
				SharedPreferences.Editor editor=share.edit();
			    editor.putInt("xinrenli", 1);
			    editor.putInt("count_xinrenli", count_xinrenli);
			    Log.i("Wen", "分享====count_xinrenli=="+count_xinrenli);
			    if (count_xinrenli==2)
			    {
			    	Log.i("Wen", "隐藏新人礼==");
			    	ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
				}
			    editor.commit();
				
			}
		});
	}

	/**
	 * Creates the cache directory if needed before returning its path. showShare calls it only to
	 * log the image path.
	 */
	public static String getImageDir()
	{
		File f = new File(LuJingFile.CACHEPATH);
		if (!f.exists())
			f.mkdirs();
		return LuJingFile.CACHEPATH;
	}

	/**
	 * Reloads userid and tel from preferences, then asks the server for a red packet with dianpuid
	 * 0 and hongbaotype 0.
	 */
	private void sharehongbao()
	{
        userid=share.getString("user.tel", MainActivity.androidId);
		tel = share.getString("mobile", "");

		System.out.println("生活城Group==userid=" + userid);
		/**
		 * 请求发红包
		 */
		HttpUtils.sHttpCache.clear();
		System.out.println("发红包===http://www.shop.example/Mshc/fahongbao.action?userid="
				+ userid + "&dianpuid=" + "0" + "&shequid="
				+ shequid + "&hongbaotype=" + "0");
		// The HTTP cache is cleared before this and every other request, so repeated identical
		// GETs reach the server.
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.shop.example/Mshc/fahongbao.action?userid="
								+ userid + "&dianpuid=" + "0" + "&shequid="
								+ shequid + "&hongbaotype=" + "0",
						new RequestCallBack<String>()
						{
							@Override
							public void onFailure(HttpException arg0,
									String arg1)
							{
								Log.i("Wen", "红包网络异常");
								setToast(SHENGHUOCHENG_GROUP,"服务器连接中断,请稍后再试。");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0)
							{
								String str = arg0.result;
								System.out.println("--发送红包--" + str);
								// Local leixing is the response length and hides the static field.
								// Responses of 15 characters or fewer count as "no red packet" and
								// are ignored.
								int leixing = str.length();
								try
								{
									if (leixing > 15)
									{
										JSONObject jo = new JSONObject(str);
										JSONArray jsonAry = jo.getJSONArray("fahongbao");
										for (int i = 0; i < jsonAry.length(); i++)
										{
											JSONObject jsonObject = jsonAry.getJSONObject(i);
											String shuoming = jsonObject.getString("shuoming");
											String hongbaourl = jsonObject.getString("hongbaourl");
											String imgurl_url = jsonObject.getString("imgurl");
											// Each array entry overwrites the share fields and
											// messages mHandler2. With several entries, a share is
											// started once per entry, each with the values set at
											// that moment.
											imgurl = imgurl_url;
											fahongbao = hongbaourl;
											text = shuoming;

											System.out.println("imgurl=="	+ imgurl);
											System.out.println("hongbaourl="+ fahongbao);
											// arg1 0 is the only case mHandler2 acts on, and it
											// calls showShare.
											Message msg = Message.obtain();
											msg.arg1 = 0;
											mHandler2.sendMessage(msg);
										}
									}
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * @Title:initView
	 * @Description: 下拉刷新
	 */
	private void initView()
	{

		/*
		 * 滑动时隐藏底部提示，并切换标题栏
		 */
		ShengHuoChengActivity.listView_frag.setOnScrollListener( new AbsListView.OnScrollListener(){
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 2 is AbsListView.OnScrollListener.SCROLL_STATE_FLING. A fling hides the
				// end-of-list footer.
				switch (scrollState) {
				case 2:
					ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
					
					break;

				default:
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Switches the header by how many rows are visible: exactly 4 shows shouyetitle
				// and hides xialaxiaoliang, exactly 8 does the opposite, and other counts keep the
				// current state.
				if(visibleItemCount==4){
					ShengHuoChengActivity.shouyetitle.setVisibility(View.VISIBLE);
					ShengHuoChengActivity.xialaxiaoliang.setVisibility(View.GONE);
				}else if (visibleItemCount==8) {
					ShengHuoChengActivity.shouyetitle.setVisibility(View.GONE);
					ShengHuoChengActivity.xialaxiaoliang.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		// Both pull directions are on. The labels below are set only on the pull-up (end) loading
		// layout.
		ShengHuoChengActivity.listView_frag.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout proxy = ShengHuoChengActivity.listView_frag.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("下拉加载。。。");
		proxy.setRefreshingLabel("正在加载。。。");
		proxy.setReleaseLabel("加载更多。。。");
		// Pull-down does not reload data. Pull-up loads the next page with the current sort.
		ShengHuoChengActivity.listView_frag.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				// After 1000 ms it ends the refresh and shows a centered toast with a check-mark
				// image added at the top of the toast's layout. The text depends on whether a
				// network type is reported.
				ShengHuoChengActivity.listView_frag.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Log.i("Wen", "已经到顶了");
						String cc=WangLuos.GetNetworkType(SHENGHUOCHENG_GROUP);
						if(TextUtils.isEmpty(cc)){
							try
							{
								// The cast of the toast view to LinearLayout sits inside the try,
								// so a different toast layout is caught and only logged.
								ShengHuoChengActivity.listView_frag.onRefreshComplete();
								Toast toast =Toast.makeText(SHENGHUOCHENG_GROUP, "当前没有网络或者流量未开启", Toast.LENGTH_LONG);
						    	LinearLayout linearLayout = (LinearLayout) toast.getView(); 
						    	ImageView image = new ImageView(SHENGHUOCHENG_GROUP); 
						    	image.setImageResource(R.drawable.check_mark); 
						    	linearLayout.addView(image, 0); 
						    	toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
						    	toast.show();
							} catch (Exception e)
							{
								e.printStackTrace();
							}

						}else {
						try
						{
							ShengHuoChengActivity.listView_frag.onRefreshComplete();
							Toast toast =Toast.makeText(SHENGHUOCHENG_GROUP, "已经到顶了", Toast.LENGTH_LONG);
					    	LinearLayout linearLayout = (LinearLayout) toast.getView(); 
					    	ImageView image = new ImageView(SHENGHUOCHENG_GROUP); 
					    	image.setImageResource(R.drawable.check_mark); 
					    	linearLayout.addView(image, 0); 
					    	toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					    	toast.show();						
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{
				// Increments first, so from page 1 the request asks for page 2. onFailure undoes
				// this.
				pageNum++;
				Log.d("Lan", "上啦加载更多");
				GetinitData(shequid, pageNum, leixing,dangqianpaixu);

			}
		});
	}

	/**
	 * xiutils请求数据加载
	 */
	public void GetinitData(String shequid2, int pageNum, int leixing, int paixu) {
		// Records the sort so later pull-ups repeat it. Sort 5 also sends the stored zuobiaox and
		// zuobiaoy coordinates. For example, community 7, page 1, sort 5 asks for
		// findByShequid5.action?id=7&pageNum=1&leixing=0&paixu=5&x=..&y=..
		dangqianpaixu = paixu;
		String uri="";
		if (paixu==5) {
			Log.d("Lan", "距离最近x======="+share.getString("zuobiaox",""));
			Log.d("Lan", "距离最近y======="+share.getString("zuobiaoy",""));
			uri="http://www.shop.example/Mshc/findByShequid5.action?id="	+ shequid2 + "&pageNum=" + pageNum + "&leixing="+ leixing + "&paixu="+ paixu
					+"&x="+share.getString("zuobiaox","")+"&y="+share.getString("zuobiaoy","");
		}else {
			uri="http://www.shop.example/Mshc/findByShequid5.action?id="+ shequid2 + "&pageNum=" + pageNum + "&leixing="+ leixing + "&paixu="+ paixu;
		}
		
		Log.d("Lan", "加载的地址initData2===="+uri);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,uri,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any success hides the progress dialog and the wuTuPians view.
						db.dismiss();
						ShengHuoChengActivity.wuTuPians.setVisibility(View.GONE);
						String str = responseInfo.result;
						
						// Responses of 20 characters or fewer mean no more stores. The refresh
						// ends and the end-of-list footer is shown instead of parsing.
						if(str.length()>20){
							try {
								// 获取一个Gson
								Gson gson = new Gson();
								// 将Json转换成bean对象.
								DianPuBase dianPuBase= gson.fromJson(str,DianPuBase.class);
								List<DianPuBase.DianpushujuEntity> dianpushuju = dianPuBase.getDianpushuju();
								// Appends instead of replacing, which is how pages build up.
								// Callers that change the sort clear totallist first.
								totallist.addAll(dianpushuju);
								adapter.notifyDataSetChanged();
								ShengHuoChengActivity.listView_frag.onRefreshComplete();
							
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								
							}
						}else {
							// Malformed JSON is only logged in the catch above, and the pull-up
							// refresh indicator is not ended in that case.
							ShengHuoChengActivity.listView_frag.onRefreshComplete();
							ShengHuoChengActivity.ll_footView.setVisibility(View.VISIBLE);
							Log.d("Lan", "到低了");
						}

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// onLoading shows the dialog while data arrives, unless the group is
						// finishing.
						if (!ShengHuoChengActivityGroup.this.isFinishing()) {
							db.show();
						}
						Log.d("Lan", "onLoading==xutils");
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On failure the page counter goes back by one, but not below 1. For
						// example, a failed page 3 leaves pageNum at 2, so the next pull-up asks
						// for page 3 again.
						db.dismiss();
						ShengHuoChengActivity.listView_frag.onRefreshComplete();
						if (ShengHuoChengActivityGroup.this.pageNum > 1) {
							ShengHuoChengActivityGroup.this.pageNum--;
						}
						setToast(SHENGHUOCHENG_GROUP, "服务器连接中断,请稍后再试。");
						Log.i("Wen", "网络异常");
					}
				});
		}
	
	
	/**
	 * @Title:setToast
	 * @Description: 设置居中显示的toast
	 */
	private static void setToast(Activity activity, String str)
	{
		// Long toast centered on screen, used for all server-failure messages.
		Toast toast = Toast.makeText(activity, str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 列表的监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	    // List positions are offset by 2 from totallist: position 2 is index 0. A position equal
	    // to size plus 2 leaves ent null, so the click is ignored.
	    DianPuBase.DianpushujuEntity ent =null;
	       if (totallist!=null&&totallist.size()>0)
			{
				if(position-2!=totallist.size()){
					ent = totallist.get(position - 2);
				}
			}
	       // 点到的不是店铺项时不跳转
	       if (ent == null)
	       {
	    	   return;
	       }

			Intent intent_dianppu = new Intent(SHENGHUOCHENG_GROUP,DianPuShouYeActivity.class);
			intent_dianppu.putExtra("titleName", ent.getDianpuname());
			intent_dianppu.putExtra("id", ent.getDianpuid());
			intent_dianppu.putExtra("msg", ent.getMassages());
			// Saves the chosen store's id and name, anquan=1 and dianpuStatet=0 before opening its
			// page.
			SharedPreferences.Editor edito = share.edit();
			edito.putString("dianpuid",ent.getDianpuid() + "");
			edito.putString("titleName", ent.getDianpuname() + "");
			edito.putInt("anquan", 1);
			edito.putInt("dianpuStatet", 0);
			edito.commit();
			startActivity(intent_dianppu);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	 * One handler for every view wired in ShnegHuoChuShihuas. Category and promotion buttons open
	 * their activities with a push-left animation.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.canYinBtn_id:// 美食佳饮
			Intent intent_meishi = new Intent();
			intent_meishi.setClass(SHENGHUOCHENG_GROUP, MeiShiJiaYinActivity.class);
			startActivity(intent_meishi);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.bianLiFuWu_id:// 果蔬生鲜
			Intent intent_gssx = new Intent();
			intent_gssx.setClass(SHENGHUOCHENG_GROUP, GuoShuShengXianActivity.class);
			startActivity(intent_gssx);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.shangChaoFuWu_id:// 商超便利
			Intent intent_shangchao = new Intent();
			intent_shangchao.setClass(SHENGHUOCHENG_GROUP, ShangChaoBianLiActivity.class);
			startActivity(intent_shangchao);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.SheQuQiTa_id:// 家政服务
			Intent intent_jiazheng = new Intent();
			intent_jiazheng.setClass(SHENGHUOCHENG_GROUP, JiaZhengFuWuActivity.class);
			startActivity(intent_jiazheng);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
			
			
		case R.id.tejiazuanqu://特价专区
			{
				Log.d("Lan", "特价专区");
			Intent tjzq = new Intent();
			tjzq.setClass(SHENGHUOCHENG_GROUP, TeJiaZhuanQuActivity.class);
			tjzq.putExtra("id", 0);
	 		startActivity(tjzq);
	 		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.xinrenfuli://人人赚
			{
				Log.d("Lan", "人人赚");
			Intent xinrenfuli = new Intent();
			xinrenfuli.setClass(SHENGHUOCHENG_GROUP, RenRenZhuanActivity.class);
			startActivity(xinrenfuli);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.youhuiquangroup://任性减
			{
				Log.d("Lan", "任性减");
			Intent syhj = new Intent();
			syhj.setClass(SHENGHUOCHENG_GROUP, RenXingJianActivity.class);
			startActivity(syhj);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.yaoqingyouli://单你有礼
			{
				Log.d("Lan", "单你有礼");
			Intent dnyl = new Intent();
			dnyl.setClass(SHENGHUOCHENG_GROUP, DanNiYouLiActivity.class);
			startActivity(dnyl);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.shenhuocheng_xinrenli://新人礼
		{
			// "0" is the default when no user.tel is stored, and it is treated as not logged in.
			String user_index = share.getString("user.tel", "0");

			// Logged-out users get a dialog. Giving up hides the button and writes posd=0. Logging
			// in also hides the button and opens MainLoginActivity.
			if (user_index.equals("0"))// 未登录
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(
						ShengHuoChengActivityGroup.this);
				builder.setTitle("提示");
				builder.setMessage("登陆后才能领取新人礼");
				builder.setPositiveButton("放弃新人礼",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ShengHuoChengActivity.xinrenli
										.setVisibility(View.GONE);
								SharedPreferences.Editor editor = share.edit();
								// Writes posd here. The xinrenli key that the share callbacks set
								// is left untouched.
								editor.putInt("posd", 0);
								editor.commit();
							}
						});
				builder.setNegativeButton("登录",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("取消余额支付", "---");
								dialog.dismiss();
								ShengHuoChengActivity.xinrenli
										.setVisibility(View.GONE);
								Intent intent = new Intent(
										ShengHuoChengActivityGroup.this,
										MainLoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.left_in,
										R.anim.right_out);
							}
						});

				builder.create().show();
			} else {

				// Logged in: count the tap, then request the red packet and create the handler.
				// The handler is created right after the request is queued and before its callback
				// runs.
				count_xinrenli++;
				SharedPreferences.Editor edito = share.edit();
				edito.putInt("count_xinrenli", count_xinrenli);
				edito.commit();
				sharehongbao();
				initHandler2();
			}
		}
			break;
		case R.id.titlebar_iv_lefts:// 定位
		{
			Intent intent_youhui = new Intent();
			intent_youhui.setClass(SHENGHUOCHENG_GROUP,DingWeiShouHuoAddressActivity.class);
			startActivity(intent_youhui);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
			break;
		case R.id.titlebar_iv_rights: //搜索栏
		{
			Intent intent_search = new Intent();
			intent_search.setClass(SHENGHUOCHENG_GROUP,SearchActivity.class);
			startActivity(intent_search);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
			break;
			
		case R.id.zonghepaipu://综合排序
			// Opens the four-item sort popup. Its choices go to titePopupItemOnclick.
			titlePopup.show(v);   
			break;
		case R.id.hao_xiaoliangzuigao: //销量最多
			{
				// Top sales is sort 4. Like every sort change, it resets the page and type, clears
				// the list and hides the footer before fetching.
				pageNum=1;
				leixing=0;
				Log.d("Lan", "销量最高");
				totallist.clear();
				db.show();
				GetinitData(shequid, pageNum, leixing,4);
				adapter.notifyDataSetChanged();
				ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
			}
			break;
		case R.id.hao_zuijinjuli://最近距离
			Log.d("Lan", "距离最近x======="+share.getString("zuobiaox",""));
			Log.d("Lan", "距离最近y======="+share.getString("zuobiaoy",""));
			// Nearest is sort 5. GetinitData adds the stored coordinates to the URL.
			pageNum=1;
			leixing=0;
			totallist.clear();
			db.show();
			GetinitData(shequid, pageNum, leixing,5);
			adapter.notifyDataSetChanged();
			ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the group itself with a slide-down exit and consumes the event, so the
		// child never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//排序的监听
	 ShouYeTitlePopup.OnItemOnClickListener titePopupItemOnclick=new ShouYeTitlePopup.OnItemOnClickListener() {
					
					@Override
					public void onItemClick(ActionItem item, int position) {
							// Popup positions 0 to 3 map to sort codes 0 to 3, matching the order
							// of items added in initPopupData. Each one restarts at page 1 with an
							// empty list.
							switch (position) {
							case 0: // 综合排序
									pageNum=1;
									leixing=0;
									totallist.clear();
									db.show();
									GetinitData(shequid, pageNum, leixing,0);
									adapter.notifyDataSetChanged();
									ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
									Log.d("Lan", "综合排序");
								break;
							case 1: //速度最快
									pageNum=1;
									leixing=0;
									totallist.clear();
									db.show();
									GetinitData(shequid, pageNum, leixing,1);
									adapter.notifyDataSetChanged();
									ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
									Log.d("Lan", "速度最快");
								break;
							case 2: //评分最高
									pageNum=1;
									leixing=0;
									totallist.clear();
									db.show();
									GetinitData(shequid, pageNum, leixing,2);
									adapter.notifyDataSetChanged();
									ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
									Log.d("Lan", "评分最高");
								break;	
							// Case 3 has no break and falls into default, which does nothing.
							case 3: //起送价最低
									pageNum=1;
									leixing=0;
									totallist.clear();
									db.show();
		                            GetinitData(shequid, pageNum, leixing,3);
									adapter.notifyDataSetChanged();
									ShengHuoChengActivity.ll_footView.setVisibility(View.GONE);
									Log.d("Lan", "起送价最低");
							default:
								break;
							}
						
					}
				};
	/**
	 * 初始化弹出菜单的数据:综合排序、速度最快、评分最高、起送价最低
	 */
	public void initPopupData() {
		
		// Item order sets the positions the popup listener receives. Reordering these means
		// remapping the sort codes there.
		titlePopup.addAction(new ActionItem(SHENGHUOCHENG_GROUP, "综合排序", R.drawable.zhpx_hao1));
		titlePopup.addAction(new ActionItem(SHENGHUOCHENG_GROUP, "速度最快", R.drawable.zhpx_hao2));
		titlePopup.addAction(new ActionItem(SHENGHUOCHENG_GROUP, "评分最高", R.drawable.zhpx_hao3));
		titlePopup.addAction(new ActionItem(SHENGHUOCHENG_GROUP, "起送价最低", R.drawable.zhpx_hao4));

	}
	
	/**
	 * Attached to wuTuPians. Its onClick has no body, so clicks on that view do nothing.
	 */
	View.OnClickListener ImgOnclick =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Requests the community notice. A "gonggao" value of "0" hides the marquee. Any other value
	 * is shown twice, separated by a space, in the scrolling text.
	 */
	public void getfindbygonggao(String dpid,Context context)
	{
		Log.d("Lan", "进入联盟房方法http://www.shop.example/Mshc/findbyguanggao.action?id=" + dpid);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				           "http://www.shop.example/Mshc/findbyguanggao.action?id=" + dpid,
				new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						db.dismiss();
						String info = arg0.result;
						Log.d("Lan", "公告联盟==="+info.toString());
						// info.toString() in the log above runs before this null check.
						if (info!=null&&info.length()>0) 
						{
							try
							{
								JSONObject jo = new JSONObject(info);
								String gonggao2 = jo.getString("gonggao");
								
								if (gonggao2.equals("0"))
								{
									ShengHuoChengActivity.margueeText.setVisibility(View.GONE);
								}else {
									// 设置跑马灯数据
									ShengHuoChengActivity.margueeText.setText(gonggao2+" "+gonggao2);
									// Parse errors, including a missing "gonggao" key, are logged
									// and leave the marquee as it was.
									ShengHuoChengActivity.margueeText.setVisibility(View.VISIBLE);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						db.dismiss();
						setToast(SHENGHUOCHENG_GROUP,"网络加载较慢或者服务中断");
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
						
					}
				});
	}
	
	
	/**
	 * @Title:initHandler2
	 * @Description: 收到红包数据后去分享
	 */
	private void initHandler2()
	{
		// Each call replaces the handler. Only arg1 0 triggers showShare. Its case falls through
		// to default, which does nothing.
		mHandler2 = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int what = Integer.valueOf(msg.arg1);
				switch (what)
				{
				case 0:// 分享
						showShare();
					default:
						break;
					}
				
			}
		};
	}
	
	 /**
	  * Sets the list's height so every row is visible without scrolling. Each row is measured with
	  * unspecified size, the heights are added, and a divider is counted between rows. For
	  * example, 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304.
	  */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {  
	        if (listView == null) {  
	            return;  
	        }  
	        // 获取ListView对应的Adapter  
	        ListAdapter listAdapter = listView.getAdapter();   
	        if (listAdapter == null) {  
	            return;  
	        }  
	  
	        int totalHeight = 0;  
	        // getView is called with no recycled view, so each row is built fresh just to be
	        // measured.
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	            View listItem = listAdapter.getView(i, null, listView);  
	            listItem.measure(0, 0); // 计算子项View 的宽高  
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
	        }  
	  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	        // listView.getDividerHeight()获取子项间分隔符占用的高度  
	        // params.height最后得到整个ListView完整显示需要的高度  
	        listView.setLayoutParams(params);  
	    }  

	 /**
	  * Fetches a store's name and activity text by id and opens its page. The context must be an
	  * Activity because of the cast for the transition.
	  */
	 @TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void getClickDianpu(final int dpid, int position,final Context context) {
			String urls = "http://www.shop.example/Mshc/clickDianpu.action?dpid="+dpid;
			
			StringBuilder sb = new StringBuilder();
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urls, params,
					new com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {

							try {
								// Requires both "dianpuname" and "huodong" in the response. A
								// missing key throws JSONException, which is logged, and nothing
								// opens.
								JSONObject jo = new JSONObject(content.toString().trim());
								String dianpunames = jo.getString("dianpuname");
								String huodong = jo.getString("huodong");
							
								Intent intent_dianppu = new Intent(context,DianPuShouYeActivity.class);
								intent_dianppu.putExtra("titleName", dianpunames);
								intent_dianppu.putExtra("id", dpid);
								intent_dianppu.putExtra("msg", huodong);
								// Stores the same dianpuid, titleName and anquan keys as
								// onItemClick, but not dianpuStatet.
								SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = share.edit();
								editor2.putString("dianpuid", dpid + "");
								editor2.putString("titleName", dianpunames
										+ "");
								editor2.putInt("anquan", 1);
								editor2.commit();
								context.startActivity(intent_dianppu);
								((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// This onFailure has no @Override, so it is called only if its signature
						// matches the handler's.
						public void onFailure(int statusCode,
								PreferenceActivity.Header[] headers, byte[] responseBody,Throwable error) {
							Log.d("Lan", "点击顶部轮播图片——类型为店铺");
						}
					});

	}
	 /**
		 * 根据点击的顶部的轮播图，请求服务器
		 */
		public static void getClickShop(final int id, final Context context)
		{
			// Opens the product-details page for a carousel product id. Its store id goes into the
			// intent, and the community, product id and tag are saved to preferences.
			String urls = "http://www.shop.example/Mshc/clickShop.action?shopid="+id;
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urls, params,
					new com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode,String content)
						{
						  try
						  {
							JSONObject jo = new JSONObject(content.toString().trim());
							int dianpuid = jo.getInt("dianpuid");
							String shequid = jo.getString("shequid");
							String tehui = jo.getString("tehui");
							 // The activity starts before the preferences are committed below.
							 Intent intent_sc = new Intent();
							 intent_sc.setClass(context, ShangPingXiangQiActivity.class);
							 intent_sc.putExtra("dianpuid", dianpuid);
							 context.startActivity(intent_sc);
							 
							
							SharedPreferences	share = context.getSharedPreferences("user",Context.MODE_PRIVATE);
							// mobile is read and written back unchanged. shequid is replaced by
							// the product's community.
							String mobile = share.getString("mobile","");
							SharedPreferences.Editor edit = share.edit();
							edit.putString("shequid", shequid);
							edit.putString("mobile", mobile);
							edit.putInt("shangpinid", id);
							edit.putString("biaoqian", tehui);
							edit.putInt("spxq", 0);
							edit.putInt("lefts", 1);
							edit.commit();
							((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
							 Log.d("Lan", "======轮播进入商品手机号=");
						  } catch (JSONException e)
						  {
							e.printStackTrace();
						  }
						}

						// Logs the same message as getClickDianpu's failure handler.
						public void onFailure(int statusCode,
								PreferenceActivity.Header[] headers, byte[] responseBody,
								Throwable error) {
							Log.d("Lan", "点击顶部轮播图片——类型为店铺");
						}
					});
		
	}

}
