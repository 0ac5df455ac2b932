/*
 * Shows a paged list of shops for the community id stored in shared preferences, fetched from a
 * remote endpoint with leixing fixed at 3, and lets the user re-sort it. initView wires the views
 * and sends the first unsorted request through getLieBiao. Pulling up increments pageNum and
 * repeats the current kind of request: initData2 once a sort has been chosen, otherwise
 * getLieBiao. Both request methods share one static HttpHandler and append parsed shops to
 * totallist, which the adapter displays. Sort buttons and popup entries reset pageNum to 1 and
 * clear totallist before sending a sorted request, and tapping a row stores that shop in
 * preferences before opening its page.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuo.Bean.DianPuBase.DianpushujuEntity;
import com.example.miaoshenghuocheng.adapter.DianPuShouyeAdapter;
import com.example.miaoshenghuocheng.https.WangLuos;
import com.example.miaoshenghuocheng.utils.ActionItem;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ShouYeTitlePopup;
import com.example.miaoshenghuocheng.utils.ShouYeTitlePopup.OnItemOnClickListener;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangChaoBianLiActivity extends BaseActivity implements OnClickListener {

	/**
	 * Assigned in initView from the "user" preferences. It is later read for the coordinates in
	 * initData2, written on row taps and read again in onDestroy.
	 */
	private static SharedPreferences share;
	private ImageView leftImg;
	private TextView text_title, zhonghepaixu_shangchao, shangchao_xiaoliangzuigao, shangchao_julizuijin;
	public PullToRefreshListView listView_frag;
	private Dialog db;
	/**
	 * Every assignment in this class sets it to 3, and it is sent as the leixing query parameter
	 * on every request.
	 */
	public static int leixing = 3;
	/**
	 * Shared by both request methods, so starting any request first cancels one that is still
	 * running. This keeps a stale response from appending to the freshly cleared list.
	 */
	private static HttpHandler<String> handler = null;
	/**
	 * Read from the "shequid" preference, or the empty string if that preference was never saved.
	 */
	public static String shequid;
	private HttpUtils httpUtils;
	private DianPuShouyeAdapter adapter;
	private ShouYeTitlePopup titlePopup;
	/**
	 * It is incremented before each pull-up request and reset to 1 on every re-sort. The failure
	 * callbacks decrement it again, but only while it is above 1.
	 */
	private int pageNum = 1;//默认显示第一页
	/**
	 * -1 means no sort has been chosen yet. initData2 stores its paixu here so that later pull-ups
	 * keep the same sort order.
	 */
	private int dangqianPaixu = -1;
	private ZhuanTaiLianColor ztcColor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchaobianli);
		if (!this.isFinishing()) {
			db = DialogProcess.creatDialog(this);
		}
		initView();
		
	}

	private void initView() {
		// 颜色修改
		ztcColor=new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("商超便利");
		text_title.setTextColor(getResources().getColor(R.color.beise));
		text_title.setTextSize(20);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);

		shangchao_xiaoliangzuigao = (TextView) findViewById(R.id.shangchao_xiaoliangzuigao);
		shangchao_julizuijin = (TextView) findViewById(R.id.shangchao_julizuijin);

		shangchao_xiaoliangzuigao.setOnClickListener(this);
		shangchao_julizuijin.setOnClickListener(this);

		// 获取listview
		listView_frag = (PullToRefreshListView) findViewById(R.id.shangchao_pull_refresh_scrollview);

		share = getSharedPreferences("user", MODE_PRIVATE);
		shequid = share.getString("shequid", "");
		// The request goes out before the adapter is created. Its callback arrives later through
		// the HTTP library, by which point initView has assigned the adapter.
		getLieBiao(shequid, pageNum, leixing);

		zhonghepaixu_shangchao = (TextView) findViewById(R.id.zhonghepaixu_shangchao);
		zhonghepaixu_shangchao.setOnClickListener(this);
		adapter = new DianPuShouyeAdapter(ShangChaoBianLiActivity.this, totallist);
		// The adapter holds this same totallist instance, so later clear and addAll calls only
		// need notifyDataSetChanged to show.
		listView_frag.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		titlePopup = new ShouYeTitlePopup(ShangChaoBianLiActivity.this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(titePopupItemOnclick);
		initPopupData();

		listView_frag.setMode(Mode.BOTH);
		// The arguments (false, true) select only the end loading layout, so these labels apply to
		// the pull-up footer and not the pull-down header.
		ILoadingLayout iLoadingLayout = listView_frag.getLoadingLayoutProxy(false, true);
		iLoadingLayout.setPullLabel("下拉加载。。。");
		iLoadingLayout.setRefreshingLabel("正在加载。。。");
		iLoadingLayout.setReleaseLabel("加载更多。。。");
		/**
		 * 下拉/上拉刷新的监听
		 */
		listView_frag.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pulling down never reloads. After a 1000 ms delay it ends the refresh and shows
				// a toast: a no-network message when GetNetworkType returns empty, otherwise
				// "reached the top".
				listView_frag.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i("Ning", "已经到顶了");
						String cc = WangLuos.GetNetworkType(ShangChaoBianLiActivity.this);
						if (TextUtils.isEmpty(cc)) {
							try {
								listView_frag.onRefreshComplete();
								Toast toast = Toast.makeText(ShangChaoBianLiActivity.this, "当前没有网络或者流量未开启", Toast.LENGTH_LONG);
								// The toast's view is cast to LinearLayout so the check-mark icon
								// can be inserted at index 0, ahead of the text. The surrounding
								// catch absorbs any failure in that cast.
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ShangChaoBianLiActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								// 设置刷新完成
								// 这个是类库中自带的方法，用于上拉下拉刷新时的状态回调，比如：正在刷新\刷新完成等。
								listView_frag.onRefreshComplete();
								Toast toast = Toast.makeText(ShangChaoBianLiActivity.this, "已经到顶了", Toast.LENGTH_LONG);
								LinearLayout layout = (LinearLayout) toast.getView();
								ImageView image = new ImageView(ShangChaoBianLiActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageNum++;
				Log.i("Ning", "上啦加载更多");
				// Because dangqianPaixu only becomes non-negative inside initData2, pull-up stays
				// on getLieBiao until the user picks a sort.
				if (dangqianPaixu >= 0) {
					initData2(shequid, pageNum, leixing, dangqianPaixu);
				} else {
					getLieBiao(shequid, pageNum, leixing);
				}
			};
		});

		listView_frag.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts its header at position 0, so rows are offset by
				// one. Tapping the first shop gives position 1, which maps to totallist index 0.
				DianpushujuEntity dianpushujuEntity = totallist.get(position - 1);
				Log.d("Hao", "店铺名称============="+dianpushujuEntity.getDianpuname());
				Intent intent_dianppu = new Intent(ShangChaoBianLiActivity.this, DianPuShouYeActivity.class);
				intent_dianppu.putExtra("titleName", dianpushujuEntity.getDianpuname());
				intent_dianppu.putExtra("id", dianpushujuEntity.getDianpuid());
				intent_dianppu.putExtra("msg", dianpushujuEntity.getMassages());

				// The shop id and name are saved with commit(), which writes synchronously, before
				// the shop page is started.
				Editor editor = share.edit();
				editor.putString("dianpuid", "" + dianpushujuEntity.getDianpuid());
				editor.putString("titleName", "" + dianpushujuEntity.getDianpuname());
				editor.putInt("anquan", 1);
				editor.putInt("dianpuStatet", 1);
				editor.commit();
				
				startActivity(intent_dianppu);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * 网络加载列表
	 */
	private void getLieBiao(String id, int pageNum, int leixing) {

		// Parameters are concatenated without encoding, and no paixu is sent, so the server's
		// default order applies. For id "12" on page 2 this builds ...?id=12&pageNum=2&leixing=3.
		String urlString = "http://api.example/Mshc/findByShequid5.action?id=" + id + "&pageNum=" + pageNum + "&leixing=" + leixing;
		Log.i("Ning", "加载的地址====" + urlString);

		// Cancelling only when the handler is not in a finished state (FAILURE, SUCCESS or
		// CANCELLED) means only an in-flight request is stopped.
		if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}

		// The cache settings are reapplied before every send: a 1000 ms expiry for this request
		// and 0 as the default.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");

		handler = httpUtils.send(HttpRequest.HttpMethod.GET, urlString, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// 请求开始

				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 请求成功
				db.dismiss();
				String urlString = responseInfo.result;

				// Response length separates the two reply shapes. More than 20 characters is
				// parsed as a DianPuBase page and appended. Anything shorter is read as a small
				// JSON status object.
				if (urlString.length() > 20) {// 返回的数据长度大于20
					try {
						Gson gson = new Gson();
						DianPuBase dianPuBase = gson.fromJson(urlString, DianPuBase.class);
						List<DianpushujuEntity> dianpuData = dianPuBase.getDianpushuju();
						totallist.addAll(dianpuData);
						adapter.notifyDataSetChanged();
						listView_frag.onRefreshComplete();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				} else {// 返回的数据长度小于20
					try {
						JSONObject jsonObject = new JSONObject(urlString);
						// A short reply without a "massages" key is treated as having no more
						// pages and shows a "reached the bottom" toast. A reply with that key only
						// ends the refresh.
						if (!jsonObject.has("massages")) {
							listView_frag.onRefreshComplete();
							Toast toast = Toast.makeText(ShangChaoBianLiActivity.this, "已经到低了", Toast.LENGTH_LONG);
							LinearLayout layout = (LinearLayout) toast.getView();
							ImageView image = new ImageView(ShangChaoBianLiActivity.this);
							image.setImageResource(R.drawable.check_mark);
							layout.addView(image, 0);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							listView_frag.onRefreshComplete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("Hao", "onLoading==xutils");
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// 请求失败
				db.dismiss();
				listView_frag.onRefreshComplete();
				// This undoes the increment from onPullUpToRefresh, so the next pull-up requests
				// the same page again.
				if (ShangChaoBianLiActivity.this.pageNum > 1) {
					ShangChaoBianLiActivity.this.pageNum--;
				}
				setToast(ShangChaoBianLiActivity.this, "服务器连接中断,请稍后再试。");
			}
		});

	}

	/**
	 * A centered long toast without the check-mark icon that the pull handlers add.
	 */
	private static void setToast(Activity activity, String string) {
		Toast toast = Toast.makeText(activity, string, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.zhonghepaixu_shangchao:
			titlePopup.show(v);
			break;
		case R.id.shangchao_xiaoliangzuigao:
			pageNum = 1;
			leixing = 3;
			// The list is cleared and redrawn empty before the response arrives, so the new sort
			// replaces the old rows instead of following them.
			totallist.clear();
			db.show();
			// This button sends paixu 4. The next one sends 5, which initData2 turns into a
			// distance query.
			initData2(shequid, pageNum, leixing, 4);
			adapter.notifyDataSetChanged();
			break;
		case R.id.shangchao_julizuijin:
			pageNum = 1;
			leixing = 3;
			totallist.clear();
			db.show();
			initData2(shequid, pageNum, leixing, 5);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 排序
	 */
	public void initPopupData() {
		titlePopup.addAction(new ActionItem(ShangChaoBianLiActivity.this, "综合排序", R.drawable.zhpx_hao1));
		titlePopup.addAction(new ActionItem(ShangChaoBianLiActivity.this, "速度最快", R.drawable.zhpx_hao2));
		titlePopup.addAction(new ActionItem(ShangChaoBianLiActivity.this, "评分最高", R.drawable.zhpx_hao3));
		titlePopup.addAction(new ActionItem(ShangChaoBianLiActivity.this, "起送价最低", R.drawable.zhpx_hao4));

	}

	/**
	 * The single backing list for the adapter. It is only changed by in-place clear and addAll,
	 * followed by notifyDataSetChanged.
	 */
	public List<DianpushujuEntity> totallist = new ArrayList<DianpushujuEntity>();

	/**
	 * 菜单点击事件监听
	 */
	OnItemOnClickListener titePopupItemOnclick = new OnItemOnClickListener() {

		@Override
		public void onItemClick(ActionItem item, int position) {
			// Each popup index is passed on unchanged as paixu 0 to 3, in the order initPopupData
			// added the entries.
			switch (position) {
			case 0:
				// 综合排序
				pageNum = 1;
				leixing = 3;
				Log.d("Hao", "综合排序");
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 0);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				pageNum = 1;
				leixing = 3;
				Log.d("Hao", "速度最快");
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 1);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				pageNum = 1;
				leixing = 3;
				Log.d("Hao", "评分最高");
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 2);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				pageNum = 1;
				leixing = 3;
				Log.d("Hao", "起送价最低");
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 3);
				adapter.notifyDataSetChanged();
				break;

			}
		}
	};

	/**
	 * 排序
	 */
	public void initData2(String id, int pageNum, int leixing, int paixu) {
		String urlString = null;
		dangqianPaixu = paixu;
		// paixu 5 adds the x and y coordinates saved under "zuobiaox" and "zuobiaoy", using empty
		// strings when they are absent. Every other value sends only paixu.
		if (paixu == 5) {
			Log.d("Hao", "距离最近x=======" + share.getString("zuobiaox", ""));
			Log.d("Hao", "距离最近y=======" + share.getString("zuobiaoy", ""));
			urlString = "http://api.example/Mshc/findByShequid5.action?id=" + id + "&pageNum=" + pageNum + "&leixing=" + leixing + "&paixu=" + paixu + "&x=" + share.getString("zuobiaox", "") + "&y=" + share.getString("zuobiaoy", "");
		}else{
			urlString = "http://api.example/Mshc/findByShequid5.action?id=" + id + "&pageNum=" + pageNum + "&leixing=" + leixing + "&paixu=" + paixu;
		}
		Log.d("Hao", "加载的地址initData2====" + urlString);

		if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}

		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");

		handler = httpUtils.send(HttpRequest.HttpMethod.GET, urlString, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// 请求开始

				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 请求成功
				db.dismiss();
				String urlString = responseInfo.result;
				if (urlString.length() > 20) {// 返回的数据长度大于20
					try {
						Gson gson = new Gson();
						DianPuBase dianPuBase = gson.fromJson(urlString, DianPuBase.class);
						List<DianpushujuEntity> dianpuData = dianPuBase.getDianpushuju();
						totallist.addAll(dianpuData);
						adapter.notifyDataSetChanged();
						listView_frag.onRefreshComplete();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				} else {// 返回的数据长度小于20
					try {
						JSONObject jsonObject = new JSONObject(urlString);
						// At the end of the list this version blanks the footer labels and swaps
						// its icon instead of showing a toast. Nothing in this class restores
						// those labels afterward.
						if (!jsonObject.has("massages")) {
							listView_frag.onRefreshComplete();
							ILoadingLayout iLoadingLayout = listView_frag.getLoadingLayoutProxy(false, true);
							iLoadingLayout.setPullLabel("");
							iLoadingLayout.setRefreshingLabel("");
							iLoadingLayout.setReleaseLabel("");
							iLoadingLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.add_icon));
							db.dismiss();
						} else {
							listView_frag.onRefreshComplete();
							db.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The progress dialog is shown again while data arrives. onSuccess and onFailure
				// both dismiss it.
				db.show();
				Log.d("Hao", "onLoading==xutils");
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// 请求失败
				db.dismiss();
				listView_frag.onRefreshComplete();
				if (ShangChaoBianLiActivity.this.pageNum > 1) {
					ShangChaoBianLiActivity.this.pageNum--;
				}
				setToast(ShangChaoBianLiActivity.this, "服务器连接中断,请稍后再试。");
				Log.i("Ning", "网络异常");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When "posd" is 0 or was never saved, a view held statically by ShengHuoChengActivity is
		// hidden as this screen is destroyed.
		int posds = share.getInt("posd", 0);
		if (posds == 0) {
			ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a slide-down exit. The method returns false for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
