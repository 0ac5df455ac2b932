/*
 * Shows the logged-in user's coupons. onCreate puts up a progress dialog, then initView binds the
 * title bar, list and poster and reads the stored mobile number. Only after that does initData
 * send the GET request whose URL includes that number. The callback closes the dialog and either
 * fills the list from the "youhui" array or, when the body is nearly empty, shows a coupon poster
 * instead. The back key and the title-bar arrow both finish the activity with an exit animation,
 * and the explanation link opens YusyjsmActivity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.MyYouhuiBean;
import com.example.miaoshenghuocheng.adapter.MyyouhuiAdapter;
import com.example.miaoshenghuocheng.utils.MyListView;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShouYeYouHuiJuanActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView leftImg;
	private TextView text_title;
	private ZhuanTaiLianColor ztcColor;
	private String mobile;
	// 使用优惠券和优惠券说明
	private TextView shiyongJuanShuoming;
	private MyListView listView;// 优惠券列表显示
	private HttpUtils httpUtils;
	private ProgressDialog progressDialog;
	private ImageView youhuiPngsPngs;// 优惠券海报图片
	private List<MyYouhuiBean> youhuiBeans = new ArrayList<MyYouhuiBean>();
	private MyyouhuiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouye_youhuijuan);
		if (!isFinishing()) {
			// Indeterminate dialog with an empty title; every branch of the request callback
			// cancels it.
			progressDialog = ProgressDialog.show(this, "", null, true);
		}
		httpUtils = new HttpUtils();
		// initView must run first, because it sets mobile, which initData puts into the request
		// URL.
		initView();
		initData();
	}

	private void initData() {
		// 优惠券数据访问
		Log.d("Tao", "手机号========" + mobile);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/myyouhui.action?userid=" + mobile,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						progressDialog.cancel();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.cancel();
						String youhuiInfo = responseInfo.result;
						// A body of 15 characters or fewer counts as "no coupons", and the poster
						// is shown. A longer body with an empty youhui array leaves the list and
						// the poster as the layout set them.
						if (youhuiInfo.length() > 15) {
							try {
								JSONObject ob = new JSONObject(youhuiInfo);
								JSONArray listy = ob.getJSONArray("youhui");
								if (listy.length() > 0) {
									for (int i = 0; i < listy.length(); i++) {
										JSONObject jol = listy.getJSONObject(i);
										MyYouhuiBean beans = new MyYouhuiBean();
										beans.setDay(jol.getInt("day"));
										beans.setMoney(jol.getDouble("money"));
										beans.setShiyongyu(jol
												.getString("shiyongyu"));
										beans.setUserid(jol.getString("type"));
										beans.setYouxiaoqi(jol
												.getString("youxiaoqi"));
										youhuiBeans.add(beans);
									}
									youhuiPngsPngs.setVisibility(View.GONE);// 隐藏优惠券海报

									// A new adapter is built on each success. youhuiBeans is a
									// field, so beans from a repeated request would be added after
									// the earlier ones.
									adapter = new MyyouhuiAdapter(
											ShouYeYouHuiJuanActivity.this,
											youhuiBeans);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							progressDialog.cancel();
							youhuiPngsPngs.setVisibility(View.VISIBLE);// 显示优惠券海报
						}
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Loading progress shows the dialog again while the request is running,
						// unless the activity is closing.
						if (!isFinishing()) {
							progressDialog.show();
						}
					}
				});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title
				.setText(getResources().getString(R.string.YouHui_MyYouhui));
		text_title.setTextSize(20);
		ztcColor = new ZhuanTaiLianColor(ShouYeYouHuiJuanActivity.this);
		ztcColor.zhuangtai();
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		shiyongJuanShuoming = (TextView) findViewById(R.id.shiyong_juan_shuoming_t);
		shiyongJuanShuoming.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.myyouhui_lv_t);// 优惠券
		youhuiPngsPngs = (ImageView) findViewById(R.id.youhuiPngs_pngs_t);// 优惠券图片
		// 登陆后的手机号
		SharedPreferences share = getSharedPreferences("user",
				MODE_PRIVATE);
		// Empty string when no mobile is stored; the request is still sent, with an empty userid.
		mobile = share.getString("mobile", "");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 左点击事件
		case R.id.titlebar_iv_left:
			finish();
			// Applied right after finish, so this transition replaces the default exit animation.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 使用说明
		case R.id.shiyong_juan_shuoming_t:
			Intent intent = new Intent();
			intent.setClass(this, YusyjsmActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
