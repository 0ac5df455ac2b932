/*
 * Shows a pull-to-refresh grid of shop offers for the community id stored in the "user"
 * preferences, fetched from the server page by page. onCreate reads shequid, builds the views in
 * initView and requests page 1 through getSign. Pulling up raises pageNum and calls getSign again,
 * and its callback parses the "list" array into DanNiEntity items appended to list_map, the list
 * the adapter shows. pageNum, list_map and the single in-flight handler are the state that the
 * refresh listener and the request callbacks share. Pulling down only redraws the items already
 * loaded.
 */
package com.example.miaoshenghuocheng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DanNiEntity;
import com.example.miaoshenghuocheng.adapter.DanNiYouLiAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单你有礼
 */
public class DanNiYouLiActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView iv_title_left;
	private TextView tv_title;
	public SharedPreferences preferences;

	private PullToRefreshGridView gridview_dianpushouye;// 列表1
	/**
	 * Handed to the adapter once in initView, and the callbacks append to this same instance, so
	 * notifyDataSetChanged is enough to show new rows; nothing here ever clears it.
	 */
	private List<DanNiEntity> list_map = new ArrayList<DanNiEntity>();

	private DanNiYouLiAdapter adapter;// 单你有礼适配器
	private HttpUtils httpUtils;
	/**
	 * Last request started by getSign, kept so that one still pending or running can be cancelled
	 * before the next is sent.
	 */
	private HttpHandler<String> handler = null;
	private Dialog progressDialog;

	private ZhuanTaiLianColor ztcColor;
	/**
	 * Static, so all instances share it and each onCreate overwrites it; it is an empty string
	 * when the preference is absent.
	 */
	private static String shequid;
	/**
	 * Page last requested; the first load asks for page 1.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danniyouli);

		if (!DanNiYouLiActivity.this.isFinishing())
		{
			// Created only while the activity is not finishing; onLoading shows it and both
			// outcomes of getSign dismiss it.
			progressDialog = DialogProcess.creatDialog(DanNiYouLiActivity.this);
		}
		// 实例化HttpUtils
		httpUtils = new HttpUtils();
		preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		shequid = preferences.getString("shequid", "");

		initView();
		// Must follow initView, because the callbacks use adapter and gridview_dianpushouye.
		getSign(shequid, pageNum);
	}

	/**
	 * 对界面控件的初始化，和事件
	 */
	private void initView()
	{
		ztcColor = new ZhuanTaiLianColor(DanNiYouLiActivity.this);
		ztcColor.zhuangtai();

		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("单你有礼");
		tv_title.setTextSize(20);
		tv_title.setVisibility(View.VISIBLE);
		iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setImageResource(R.drawable.left_img_icon);
		iv_title_left.setOnClickListener(this);

		gridview_dianpushouye = (PullToRefreshGridView) findViewById(R.id.danniyouli_gridview);
		/**
		 * 刷新
		 */
		gridview_dianpushouye.refreshDrawableState();
		adapter = new DanNiYouLiAdapter(DanNiYouLiActivity.this, list_map);

		// A blank TextView serves as the empty view, so an empty grid shows nothing at all.
		TextView textView = new TextView(DanNiYouLiActivity.this);
		textView.setText("");
		gridview_dianpushouye.setEmptyView(textView);
		gridview_dianpushouye.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		/**
		 * 设置刷新模式
		 */
		gridview_dianpushouye.setMode(PullToRefreshBase.Mode.BOTH);

		/**
		 * 刷新监听
		 */
		gridview_dianpushouye
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
				{
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView)
					{
						// Header label with the current date and time in abbreviated form.
						String label = DateUtils.formatDateTime(
								DanNiYouLiActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// No request is made here; after 1000 ms the adapter is redrawn and the
						// refresh indicator is closed.
						gridview_dianpushouye.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								adapter.notifyDataSetChanged();
								gridview_dianpushouye.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView)
					{
						// Pull-up loads the next page and appends it to the existing items.
						// pageNum is never reset, and it steps back when the page fails or comes
						// back empty.
						pageNum++;
						getSign(shequid, pageNum);
						// Runs as soon as the request is queued, so it only redraws the old items;
						// the new page appears through the onSuccess callback.
						adapter.notifyDataSetChanged();
					}
				});

	}

	/**
	 * 请求服务器，并解析数据
	 */
	protected void getSign(String shequid, int pageNum)
	{
		// Only a request that is still pending or running is cancelled; a handler that has
		// succeeded, failed or been cancelled is left as it is.
		if (handler != null
				&& handler.getState() != HttpHandler.State.FAILURE
				&& handler.getState() != HttpHandler.State.SUCCESS
				&& handler.getState() != HttpHandler.State.CANCELLED)
		{
			handler.cancel();
		}

		/**
		 * 设置缓存时间
		 */
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		/**
		 * 设置请求并发量
		 */
		httpUtils.configRequestThreadPoolSize(10);
		/**
		 * 设置超时
		 */
		httpUtils.configTimeout(20000);
		/**
		 * 设置请求编码
		 */

		httpUtils.configResponseTextCharset("utf-8");

		Log.d("Hao", "----------==http://www.shop.example/app/findbyfulis.action?shequid=" + shequid + "&pageNum=" + pageNum);
		// Captured so the callbacks roll back to the page this request asked for, not to whatever
		// pageNum holds by then: if page 3 fails, pageNum becomes 2 and the next pull-up asks for
		// page 3 again.
		final int requestedPage = pageNum;

		handler = httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/app/findbyfulis.action?shequid=" + shequid + "&pageNum=" + pageNum,new RequestCallBack<String>()
				{

					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						progressDialog.dismiss();
						String reString = responseInfo.result;// 取出请求到的json字符串
						try
						{
							JSONArray jsonArray = new JSONObject(reString)
									.getJSONArray("list");// 第一层提到出来的集合
							
							if(jsonArray.length()>0)
							{
								// 第二层 得出来的json
								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jos = jsonArray.getJSONObject(i);
									// The opt getters give 0 or an empty string for a missing
									// field instead of throwing, so one incomplete item does not
									// stop the page.
									int dianpuid = jos.optInt("dianpuid");
									String dianpuname = jos.optString("dianpuname");
									String fuliimage = jos.optString("fuliimage");
									String money = jos.optString("money");
									DanNiEntity dpit = new DanNiEntity();
									dpit.setDianpuid(dianpuid);
									dpit.setDianpuname(dianpuname);
									dpit.setFuliimage(fuliimage);
									dpit.setMoney(money);
									
									list_map.add(dpit);
									// The redraw and refresh completion run once for each parsed
									// item, not once per page.
									adapter.notifyDataSetChanged();
									gridview_dianpushouye.onRefreshComplete();
							}
							}else
							{
								DanNiYouLiActivity.this.pageNum = requestedPage - 1;
								gridview_dianpushouye.onRefreshComplete();
								setToast(DanNiYouLiActivity.this, "没有数据");
							}
							
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

						// onLoading can fire many times while bytes arrive; each time it shows the
						// dialog unless the activity is finishing.
						if (!DanNiYouLiActivity.this.isFinishing())
						{
							progressDialog.show();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg)
					{
						progressDialog.dismiss();
						DanNiYouLiActivity.this.pageNum = requestedPage - 1;
						gridview_dianpushouye.onRefreshComplete();
						setToast(DanNiYouLiActivity.this, "请检查网络");

					}
				});

	}

	/**
	 * Toast封装
	 * 
	 * @param activity
	 * @param string 提示内容
	 */
	private void setToast(Activity activity, String string)
	{
		Toast toast = Toast.makeText(activity, string, 100);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.titlebar_iv_left:
			// The title-bar arrow closes with the push-left animations, while the back key uses
			// slide-down.
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	/**
	 * 返回键按下直接退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK) // 返回键 退出
		{
			finish();
			overridePendingTransition(0,R.anim.slide_down_out);
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}
}
