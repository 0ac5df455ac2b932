/*
 * Shows every community in a list along with the currently saved default community. On create it
 * reads user.tel and shequname from the user preferences and binds a DingWeiAdapter to an
 * initially empty list. It then asks the server for all communities, passing the saved zuobiaox
 * and zuobiaoy values as x and y. The asynchronous reply is parsed by Gson into DingweiBean,
 * appended to the backing list, and followed by notifyDataSetChanged.
 */
package com.example.miaoshenghuocheng;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DingweiBean;
import com.example.miaoshenghuocheng.adapter.DingWeiAdapter;
import com.example.miaoshenghuocheng.httpjiekou.DingweiConstants;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择社区：社区列表，由DingWeiAdapter切换默认社区
 */
public class DingWeiActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These four fields are static, so every instance of this activity shares them and each
	 * onCreate overwrites the values the previous instance left.
	 */
	public static String userid;
	public static DingWeiAdapter adapter;
	public static TextView dingwei_fault;
	public static String shequname;
	/**
	 * Backing list shared with the adapter. onSuccess appends to it, which is why the adapter must
	 * be notified after each change.
	 */
	private List<DingweiBean.DingweiListEntity> list = new ArrayList<DingweiBean.DingweiListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingwei);
		new ZhuanTaiLianColor(this).zhuangtai();
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// When user.tel is not stored, AndroidId.initID supplies the fallback id.
		userid = preferences.getString("user.tel", AndroidId.initID(getApplicationContext()));
		shequname = preferences.getString("shequname", "");
		dingwei_fault = (TextView) findViewById(R.id.dingwei_fault);
		// Shows the default community as a label prefix plus the stored name, or the prefix alone
		// when shequname is missing.
		dingwei_fault.setText("默认社区：" + shequname);
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
		adapter = new DingWeiAdapter(this, list);
		((ListView) findViewById(R.id.lv_dingwei)).setAdapter(adapter);

		// 全部社区，已定位时按距离由近到远
		String url = DingweiConstants.HTTP_SHEQUAll + "?x=" + preferences.getString("zuobiaox", "")
				+ "&y=" + preferences.getString("zuobiaoy", "");
		// The request runs asynchronously, so the list stays empty on screen until onSuccess adds
		// the server results.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Appends to the existing list rather than replacing it, then refreshes the
				// adapter so the new rows appear.
				list.addAll(new Gson().fromJson(arg0.result, DingweiBean.class).getDingweiList());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only a toast is shown and the list stays empty.
				Toast.makeText(DingWeiActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
