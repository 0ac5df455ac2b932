/*
 * Shows a paged, pull-to-refresh list of produce shops for the community id stored in the "user"
 * preferences, and opens a shop's page when a row is tapped. Both loaders, getLieBiao (no sort)
 * and initData2 (with a sort code), append each page's parsed shops to totallist, which backs the
 * adapter. They share the static handler, the pageNum and dangqianPaixu fields and the loading
 * dialog db. Choosing a sort from the buttons or the popup resets to page 1 and clears the list.
 * Pulling up then asks for the next page with whichever loader was used last.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuocheng.adapter.DianPuShouyeAdapter;
import com.example.miaoshenghuocheng.https.WangLuos;
import com.example.miaoshenghuocheng.utils.ActionItem;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ShouYeTitlePopup;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

/**
 * 果蔬生鲜店铺列表
 */
@SuppressLint("NewApi")
public class GuoShuShengXianActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Back arrow in the title bar; it closes the screen the same way as the back key.
	 */
	private ImageView leftImg;
	//排序按钮
	private TextView guoshu_xiaoliangzuigao,guoshu_julizuijin;

	//排序弹窗
	private ShouYeTitlePopup titlePopup;
	//综合排序按钮
	private TextView zhonghepaixu_shangchao;
	//标题
	private TextView text_title;

	//加载浮窗
	private Dialog db;

	/**
	 * Wraps totallist itself, so every change to that list must be followed by
	 * notifyDataSetChanged to show up.
	 */
	private DianPuShouyeAdapter adapter;

	//数据加载
	private static HttpHandler<String> handler = null;
	/**
	 * One client for both loaders; each call re-applies the same cache, thread pool and charset
	 * settings before sending.
	 */
	private HttpUtils httpUtils;
	/**
	 * Static and sent as leixing on every request; every code path that sets it writes 2.
	 */
	public static int leixing = 2;
	/**
	 * The "user" preferences, read for shequid, coordinates and posd, and written when a shop row
	 * is tapped.
	 */
	private static SharedPreferences share;

	private ZhuanTaiLianColor ztcColor;
	// 可刷新的列表
	public PullToRefreshListView listView_frag;

	//当前页码
	private int pageNum = 1;

	//当前排序代码,-1 表示未选择排序
	private int dangqianPaixu = -1;

	//社区id
	public static String shequid;

    /**
     * Holds all pages loaded so far, in arrival order; a successful response adds to it and only a
     * sort choice clears it.
     */
    public List<DianPuBase.DianpushujuEntity> totallist = new ArrayList<>();

	/**
	 * db must exist before any request callback runs, because every success and failure path
	 * dismisses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guoshushengxian_content);
		// The dialog is built only while the activity is not finishing; initView runs either way.
		if (!isFinishing()) {

			db = DialogProcess.creatDialog(this);
		}
		initView();
	}

	private void initView() {
		//样式
		ztcColor = new ZhuanTaiLianColor(GuoShuShengXianActivity.this);
		ztcColor.zhuangtai();

		//xutil 的东西
		httpUtils = new HttpUtils();

		//标题
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("果蔬生鲜 ");
		text_title.setTextColor(getResources().getColor(R.color.beise));
		text_title.setTextSize(20);

		//销量最高
		guoshu_xiaoliangzuigao = (TextView) findViewById(R.id.guoshu_xiaoliangzuigao);
		//距离最近
		guoshu_julizuijin = (TextView) findViewById(R.id.guoshu_julizuijin);
		guoshu_julizuijin.setOnClickListener(this);
		guoshu_xiaoliangzuigao.setOnClickListener(this);

		//左上角
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);

		//列表并获取数据
		listView_frag = (PullToRefreshListView) findViewById(R.id.shangchao_pull_refresh_scrollview_guoshu);

		share = getSharedPreferences("user", MODE_PRIVATE);
		shequid = share.getString("shequid", "");
		// The first page is requested with no sort, so dangqianPaixu stays -1 and later pull-ups
		// keep using getLieBiao.
		getLieBiao(shequid, pageNum, leixing);

		//综合排序
		zhonghepaixu_shangchao = (TextView) findViewById(R.id.zhonghepaixu_shangchao_guoshu);
		zhonghepaixu_shangchao.setOnClickListener(this);

		//give the adapter to listview
		adapter = new DianPuShouyeAdapter(GuoShuShengXianActivity.this,totallist);
		listView_frag.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//our pop window
		titlePopup = new ShouYeTitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		//item click handling
		titlePopup.setItemOnClickListener(titePopupItemOnclick);
		initPopupData();

		//pull to update
		listView_frag.setMode(PullToRefreshBase.Mode.BOTH);
		// Only the footer (pull-up) labels are changed here; the header keeps its defaults.
		ILoadingLayout proxy = listView_frag.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("下拉加载。。。");
		proxy.setRefreshingLabel("正在加载。。。");
		proxy.setReleaseLabel("加载更多。。。");
		listView_frag.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			//更新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pull-down reloads nothing: after one second it only ends the refresh and shows a
				// notice.
				listView_frag.postDelayed(new Runnable() {

					@Override
					public void run() {
						Log.i("Ning", "已经到顶了");
						String cc = WangLuos.GetNetworkType(GuoShuShengXianActivity.this);
						// An empty network type is read as no connection, which picks the
						// no-network message instead of the top-of-list one.
						if (TextUtils.isEmpty(cc)) {
							try {
								listView_frag.onRefreshComplete();
								// The toast's view is cast to LinearLayout so a check-mark image
								// can be put before the text; any failure is caught and only
								// printed.
								Toast toast = Toast.makeText(
										GuoShuShengXianActivity.this, "当前没有网络或者流量未开启",
										Toast.LENGTH_LONG);
								// 添加一个ImageView d代表对符号
								LinearLayout layout = (LinearLayout) toast
										.getView();
								ImageView image = new ImageView(
										GuoShuShengXianActivity.this);
								image.setImageResource(R.drawable.check_mark);
								layout.addView(image, 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								listView_frag.onRefreshComplete();
								Toast toast = Toast.makeText(
										GuoShuShengXianActivity.this, "已经到顶了",
										Toast.LENGTH_LONG);
								// 添加一个ImageView d代表对符号
								LinearLayout layout = (LinearLayout) toast
										.getView();
								ImageView image = new ImageView(
										GuoShuShengXianActivity.this);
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

			//加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request; onFailure lowers it again so a failed
				// page is retried on the next pull.
				pageNum = pageNum + 1;
				Log.i("Ning", "上啦加载更多");
				// A sort code of 0 or more means a sort was chosen, so the next page keeps that
				// sort; -1 falls back to the unsorted list.
				if (dangqianPaixu >= 0) {
					initData2(shequid, pageNum, leixing, dangqianPaixu);
				} else {
					getLieBiao(shequid, pageNum, leixing);
				}
			}

		});

		//点击事件
		listView_frag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The pull-to-refresh list counts its header view as row 0, so tapping the first
				// shop gives position 1 and reads totallist index 0.
				DianPuBase.DianpushujuEntity dianpushujuEntity = totallist
						.get(position - 1);
				Log.d("Hao", "店铺名称=============" + dianpushujuEntity.getDianpuname());
				Intent intent_dianppu = new Intent(GuoShuShengXianActivity.this,DianPuShouYeActivity.class);
				intent_dianppu.putExtra("titleName",dianpushujuEntity.getDianpuname());
				intent_dianppu.putExtra("id", dianpushujuEntity.getDianpuid());
				intent_dianppu.putExtra("msg", dianpushujuEntity.getMassages());
				// Saves the tapped shop's id and name, and sets the anquan and dianpuStatet flags
				// to 1, before the shop page starts.
				SharedPreferences.Editor editor = share.edit();
				editor.putString("dianpuid", "" + dianpushujuEntity.getDianpuid());
				editor.putString("titleName", "" + dianpushujuEntity.getDianpuname());
				editor.putInt("anquan", 1);
				editor.putInt("dianpuStatet",1);
				editor.commit();
				startActivity(intent_dianppu);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

	}

	/**
	 * 获取果蔬生鲜列表的数据
	 */
	private void getLieBiao(String id, int pageNum, int leixing) {
		// Requests always use the same endpoint; only the query changes. For example id "12" on
		// page 2 gives ?id=12&pageNum=2&leixing=2.
		String urlString = "http://www.shop.example/Mshc/findByShequid5.action" + "?id=" + id + "&pageNum="
				+ pageNum + "&leixing=" + leixing;
		Log.i("Ning", "加载的地址====" + urlString);
		// A request still in flight (not failed, succeeded or cancelled) is cancelled. Only one
		// list request runs at a time, so a stale page cannot be appended after a newer one.
		if (null != handler && handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}

		// Responses are cached for 1000 ms for this request, and the default expiry is set to 0.
		httpUtils.configCurrentHttpCacheExpiry(1000);

		httpUtils.configDefaultHttpCacheExpiry(0);

		httpUtils.configRequestThreadPoolSize(10);

		httpUtils.configResponseTextCharset("utf-8");

		handler = httpUtils.send(HttpRequest.HttpMethod.GET, urlString,

				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						db.dismiss();
						String urlString = responseInfo.result;

						// A body longer than 20 characters is taken as shop data; a shorter one is
						// parsed as a small JSON status object.
						if (urlString.length() > 20) {
							// 请求成功
							try {
								Gson gson = new Gson();
								DianPuBase dianPuBase = gson.fromJson(urlString,
										DianPuBase.class);
								List<DianPuBase.DianpushujuEntity> dianpuData = dianPuBase
										.getDianpushuju();
								// Pages are appended, not replaced, so page 2 rows follow page 1
								// rows in the list.
								totallist.addAll(dianpuData);
								adapter.notifyDataSetChanged();
								// The refresh is ended only after a successful parse; a
								// JsonSyntaxException is only printed.
								listView_frag.onRefreshComplete();
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

						} else {
							// 请求失败
							try {
								// 已经到底
								JSONObject jsObject = new JSONObject(urlString);
								// A short reply without a "massages" key means there are no more
								// pages. It ends the refresh and shows the end-of-list toast. A
								// reply that has the key only ends the refresh.
								if(!jsObject.has("massages")){
									listView_frag.onRefreshComplete();
									Toast toast = Toast.makeText(
											GuoShuShengXianActivity.this,
											"已经到低了", Toast.LENGTH_LONG);
									// 添加一个ImageView d代表对符号
									LinearLayout layout = (LinearLayout) toast
											.getView();
									ImageView image = new ImageView(
											GuoShuShengXianActivity.this);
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
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Log.d("Hao", "onLoading==xutils");
					}

					@Override
					public void onFailure(HttpException e, String s) {
						db.dismiss();
						listView_frag.onRefreshComplete();
						// The field is named explicitly because the pageNum parameter shadows it.
						// For example, a failed pull-up from page 2 to 3 puts it back to 2, and
						// page 1 is never lowered.
						if (GuoShuShengXianActivity.this.pageNum > 1) {
							GuoShuShengXianActivity.this.pageNum--;
						}
						setToast(GuoShuShengXianActivity.this, "服务器连接中断,请稍后再试。");
					}

				});
	}


	/**
	 * 吐司居中的
	 */
	private static void setToast(Activity activity, String string) {
		// Shows a long toast centred on screen, with no extra image.
		Toast toast2 = Toast.makeText(activity, string, Toast.LENGTH_LONG);
		toast2.setGravity(Gravity.CENTER, 0, 0);
		toast2.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The combined-sort text opens the sort popup anchored under it; the choice is handled
			// in titePopupItemOnclick.
			case R.id.zhonghepaixu_shangchao_guoshu:
				titlePopup.show(v);
				break;
			// Top-sales and nearest each restart from page 1 with an empty list. They use sort
			// codes 4 and 5, which initData2 remembers for pull-up paging.
			case R.id.guoshu_xiaoliangzuigao:
				pageNum=1;
				leixing=2;
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 4);
				// Runs right after the clear, so the list shows empty under the loading dialog
				// until the first sorted page arrives.
				adapter.notifyDataSetChanged();
				break;
			case R.id.guoshu_julizuijin:
				pageNum=1;
				leixing=2;
				totallist.clear();
				db.show();
				initData2(shequid, pageNum, leixing, 5);
				adapter.notifyDataSetChanged();
				break;
			case R.id.titlebar_iv_left:
				// 点击了左上角 关闭自己
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}

	}

	/**
	 * 初始化title数据
	 */
	public void initPopupData() {

		// 每个title确定的数据
		titlePopup.addAction(new ActionItem(this, "综合排序", R.drawable.zhpx_hao1));
		// Items are added in the order the click handler expects: positions 0 to 3 are sent as
		// sort codes 0 to 3.
		titlePopup.addAction(new ActionItem(this, "速度最快", R.drawable.zhpx_hao2));
		titlePopup.addAction(new ActionItem(this, "评分最高", R.drawable.zhpx_hao3));
		titlePopup.addAction(new ActionItem(this, "起送价最低", R.drawable.zhpx_hao4));

	}

//点击了title的处理
	ShouYeTitlePopup.OnItemOnClickListener titePopupItemOnclick = new ShouYeTitlePopup.OnItemOnClickListener() {
		@Override
		public void onItemClick(ActionItem item, int position) {
			// Each choice resets to page 1, clears the list and loads with a sort code equal to
			// the item's position.
			switch (position) {
				case 0:
					pageNum=1;
					leixing=2;
					Log.d("Hao", "综合排序");
					totallist.clear();
					db.show();
					initData2(shequid, pageNum, leixing, 0);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					pageNum=1;
					leixing=2;
					Log.d("Hao", "速度最快");
					totallist.clear();
					db.show();
					initData2(shequid, pageNum, leixing, 1);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					pageNum=1;
					leixing=2;
					Log.d("Hao", "评分最高");
					totallist.clear();
					db.show();
					initData2(shequid, pageNum, leixing, 2);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					pageNum=1;
					leixing=2;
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
	 * Stores the sort code first, so later pull-ups call this method again with the same code.
	 */
	public void initData2(String id, int pageNum, int leixing, int paixu) {
		dangqianPaixu = paixu;
		String urlString;
		// Only sort code 5 (nearest) adds the saved x and y coordinates; if they were never
		// stored, the parameters are sent empty.
		if (paixu == 5) {
			Log.d("Hao", "距离最近x=======" + share.getString("zuobiaox", ""));
			Log.d("Hao", "距离最近y=======" + share.getString("zuobiaoy", ""));
			urlString = "http://www.shop.example/Mshc/findByShequid5.action" + "?id=" + id + "&pageNum="
					+ pageNum + "&leixing=" + leixing + "&paixu=" + paixu+"&x="+share.getString("zuobiaox", "")+"&y="+share.getString("zuobiaoy", "");
		} else {
			urlString = "http://www.shop.example/Mshc/findByShequid5.action" + "?id=" + id + "&pageNum="
					+ pageNum + "&leixing=" + leixing + "&paixu=" + paixu;
		}
		Log.d("Hao", "加载的地址initData2====" + urlString);
		// The same cancel rule as getLieBiao, on the shared static handler, so a sorted request
		// and an unsorted one never both run.
		if (null != handler && handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED) {
			handler.cancel();
		}

		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configRequestThreadPoolSize(10);
		httpUtils.configResponseTextCharset("utf-8");
		handler = httpUtils.send(HttpRequest.HttpMethod.GET, urlString,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						db.dismiss();
						String urlString = responseInfo.result;

						// Uses the same 20-character threshold as getLieBiao to tell shop data
						// from a status reply.
						if (urlString.length() > 20) {
							// 请求成功
							try {
								Gson gson = new Gson();
								DianPuBase dianPuBase = gson.fromJson(urlString,DianPuBase.class);
								List<DianPuBase.DianpushujuEntity> dianpuData = dianPuBase.getDianpushuju();
								totallist.addAll(dianpuData);
								adapter.notifyDataSetChanged();
								listView_frag.onRefreshComplete();
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

						} else {
							// 请求失败
							try {
								// 已经到底

								JSONObject jsObject = new JSONObject(urlString);
								// A short reply with "massages" only ends the refresh. Without it,
								// the footer labels are blanked and its drawable is replaced, and
								// no toast is shown, unlike getLieBiao.
								if (jsObject.has("massages")) {
									listView_frag.onRefreshComplete();
									db.dismiss();

								} else {
									listView_frag.onRefreshComplete();
									ILoadingLayout proxy = listView_frag.getLoadingLayoutProxy(false, true);
									proxy.setPullLabel("");
									proxy.setRefreshingLabel("");
									proxy.setReleaseLabel("");
									proxy.setLoadingDrawable(getResources().getDrawable(R.drawable.add_icon));
									db.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						// The dialog is shown again on every loading callback, so it stays up
						// until onSuccess or onFailure dismisses it.
						db.show();
						Log.d("Hao", "onLoading==xutils");
					}

					@Override
					public void onFailure(HttpException e, String s) {
						db.dismiss();
						listView_frag.onRefreshComplete();
						// Rolls back the page raised by a failed pull-up, as in getLieBiao; page 1
						// is kept.
						if (GuoShuShengXianActivity.this.pageNum > 1) {
							GuoShuShengXianActivity.this.pageNum--;
						}
						setToast(GuoShuShengXianActivity.this, "服务器连接中断,请稍后再试。");
						Log.i("Ning", "网络异常");
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A stored posd of 0, or no posd, hides the static xinrenli view on ShengHuoChengActivity
		// when this screen is destroyed.
		int posds = share.getInt("posd", 0);
		if (posds == 0) {
			ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key; it finishes with a slide-down exit animation. Every key,
		// back included, returns false.
		if (keyCode == 4) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;

	}

}
