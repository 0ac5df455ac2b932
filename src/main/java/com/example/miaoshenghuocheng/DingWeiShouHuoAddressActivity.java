/*
 * Geocodes a typed city and address with the Baidu GeoCoder, saves the resulting coordinates, then
 * asks the server for nearby communities and makes the first one current. The path runs from
 * onClick on btn_dingwei to the geocode listener and then to getNearShequ, which writes city,
 * shequid, shequname and xinrenli_zt to the user preferences, clears
 * ShengHuoChengActivityGroup.totallist and returns to MainActivity. btn_xuanze_shequ instead opens
 * DingWeiActivity for a manual choice. mSearch is created in onCreate and destroyed in onDestroy,
 * so it lives exactly as long as the activity.
 */
package com.example.miaoshenghuocheng;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.miaoshenghuo.Bean.DingweiBean;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.httpjiekou.DingweiConstants;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 定位：按输入的地址定位，切换到最近的社区；或手动选择社区
 */
public class DingWeiShouHuoAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText ed_dingwei_city, ed_dingwei_address;
	private SharedPreferences preferences;
	/**
	 * One GeoCoder per activity, reused by every geocode request made from this screen.
	 */
	private GeoCoder mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingwei_shouhuo_address);
		new ZhuanTaiLianColor(this).zhuangtai();
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_dingwei_shequ)).setText("当前社区：" + preferences.getString("shequname", ""));
		ed_dingwei_city = (EditText) findViewById(R.id.ed_dingwei_city);
		ed_dingwei_address = (EditText) findViewById(R.id.ed_dingwei_address);
		// Prefilled from the stored city, which getNearShequ later overwrites with the chosen
		// community's suoshu_shensi.
		ed_dingwei_city.setText(preferences.getString("city", ""));
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
		findViewById(R.id.btn_dingwei).setOnClickListener(this);
		findViewById(R.id.btn_xuanze_shequ).setOnClickListener(this);
		mSearch = GeoCoder.newInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		case R.id.btn_xuanze_shequ:
			startActivity(new Intent(this, DingWeiActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_dingwei:
			final String city = ed_dingwei_city.getText().toString().trim();
			final String address = ed_dingwei_address.getText().toString().trim();
			// Both fields must be non-blank after trim; otherwise a toast is shown and no geocode
			// request is sent.
			if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
				Toast.makeText(this, "请输入城市和地址", Toast.LENGTH_SHORT).show();
				break;
			}
			// The search scope is the city, and the address sent is the city and address joined
			// with no separator; for example, city "A" and address "B" are sent as "AB".
			mSearch.geocode(new GeoCodeOption().city(city).address(city + address));
			// The result comes back through this callback, and each click installs a fresh
			// listener that replaces the previous one.
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					// A null result or any error code other than NO_ERROR shows a toast and leaves
					// the preferences unchanged.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(DingWeiShouHuoAddressActivity.this, "抱歉,未能找到结果", Toast.LENGTH_LONG).show();
						return;
					}
					// Longitude is stored as zuobiaox and latitude as zuobiaoy, the same keys
					// DingWeiActivity reads to build its x and y query parameters.
					String lat = String.valueOf(result.getLocation().latitude);
					String lng = String.valueOf(result.getLocation().longitude);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("zuobiaox", lng);
					editor.putString("zuobiaoy", lat);
					editor.putString("dingweimorendizhi", city + address);
					editor.putInt("qumoren", 1);
					// commit writes synchronously, so the coordinates, the typed address and
					// qumoren are stored before getNearShequ starts.
					editor.commit();
					// Longitude is passed as x and latitude as y.
					getNearShequ(lng, lat);
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 最近的社区设为当前社区，回到首页
	 */
	private void getNearShequ(String x, String y) {
		String url = DingweiConstants.HTTP_NEAR_shequ + "?x=" + x + "&y=" + y;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				List<DingweiBean.DingweiListEntity> list = new Gson().fromJson(arg0.result, DingweiBean.class).getDingweiList();
				// An empty list means no nearby community was returned, so the toast asks the user
				// to pick one manually and nothing is saved.
				if (list.isEmpty()) {
					Toast.makeText(DingWeiShouHuoAddressActivity.this, "附近暂无社区，请选择社区", Toast.LENGTH_LONG).show();
					return;
				}
				// Only the first entry is used, so the server's ordering decides which community
				// becomes current.
				DingweiBean.DingweiListEntity item = list.get(0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("city", item.getSuoshu_shensi());
				editor.putString("shequid", item.getShequ_id());
				editor.putString("shequname", item.getShequ_name());
				editor.putString("xinrenli_zt", item.getXinrenli());
				// The community is saved before totallist is cleared and MainActivity is started.
				editor.commit();
				ShengHuoChengActivityGroup.totallist.clear();
				Intent intent = new Intent(DingWeiShouHuoAddressActivity.this, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
				// in the task, including this one, and delivers the intent to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("shequid", item.getShequ_id());
				// The new shequid also travels as an extra, together with flag set to false.
				intent.putExtra("flag", false);
				startActivity(intent);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the coordinates saved by the geocode step stay in place,
				// but the community fields are left unchanged.
				Toast.makeText(DingWeiShouHuoAddressActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the GeoCoder before super.onDestroy, because no request can use it after this
		// point.
		mSearch.destroy();
		super.onDestroy();
	}
}
