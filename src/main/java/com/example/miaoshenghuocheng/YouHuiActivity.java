/*
 * Shows the user's coupons. onCreate builds the progress dialog, binds the title bar and list,
 * then sends one GET keyed by MyActivity.mobile. The callback dismisses the dialog and parses the
 * "youhui" array into MyYouhuiBean items for MyyouhuiAdapter on the MyListView. If the response
 * body is too short, it shows the empty-state image instead. The title-bar buttons go back, jump
 * to MainActivity, or open YusyjsmActivity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.MyYouhuiBean;
import com.example.miaoshenghuocheng.adapter.MyyouhuiAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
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

@SuppressLint("NewApi") public class YouHuiActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title;
	private ImageView leftImg;
	private ImageView rightImg;
	private ImageView youhuiPngsPngs;
	private ZhuanTaiLianColor ztcColor;
	private TextView shiyongJuanShuoming;
	private HttpUtils httpUtils;
	private MyListView listView;
	private MyyouhuiAdapter adapter;
	/**
	 * Filled only by the single request in initData. Items are appended, so the list starts empty
	 * and is loaded once per onCreate.
	 */
	private List<MyYouhuiBean> youhuiBeans= new ArrayList<>(); 	
	private Dialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhui);
		if(!this.isFinishing()){
			// Created before initData because the request callbacks show and dismiss this dialog.
			progressDialog=DialogProcess.creatDialog(this);
		}
		httpUtils = new HttpUtils();
		// initView must run first, because the success callback writes to youhuiPngsPngs and
		// listView.
		initView();
		initData();
	}
	private void initData() {
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://www.coupon-service.example/Mshc/myyouhui.action?userid="+MyActivity.mobile,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> successs) {
						progressDialog.dismiss();
						String youhuiJson = successs.result;
						// A body of 15 characters or fewer is treated as no coupons and shows the
						// empty image. A parsed but empty "youhui" array changes nothing on
						// screen. A JSONException is only printed, and any beans already added are
						// kept.
						if(youhuiJson.length()>15){
						try {
							JSONObject jsonObject = new JSONObject(youhuiJson);
							JSONArray jsonArray = jsonObject.getJSONArray("youhui");
							if(jsonArray.length()>0){
								for(int i = 0;i<jsonArray.length();i++){
									JSONObject youhuiJsonObject = jsonArray.getJSONObject(i);
									MyYouhuiBean youhuiBean = new MyYouhuiBean();
									youhuiBean.setDay(youhuiJsonObject.getInt("day"));
									youhuiBean.setMoney(youhuiJsonObject.getDouble("money"));
									youhuiBean.setShiyongyu(youhuiJsonObject.getString("shiyongyu"));
									// The "type" field is stored through setUserid.
									youhuiBean.setUserid(youhuiJsonObject.getString("type"));
									youhuiBean.setYouxiaoqi(youhuiJsonObject.getString("youxiaoqi"));
									youhuiBeans.add(youhuiBean);
								}
								// The empty image is hidden and a new adapter is attached only
								// after the whole array has been read.
								youhuiPngsPngs.setVisibility(View.GONE);
								adapter = new MyyouhuiAdapter(YouHuiActivity.this,youhuiBeans);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							}
						}else{
							progressDialog.dismiss();
							youhuiPngsPngs.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The dialog is shown while the transfer reports progress, but not once
						// the activity is finishing.
						if(!YouHuiActivity.this.isFinishing()){
							progressDialog.show();
						}
					}
				});
				}
	
	private void initView() {
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.YouHui_MyYouhui));
		text_title.setTextSize(20);
		//状态颜色
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.homes_icon);
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		shiyongJuanShuoming = (TextView) findViewById(R.id.shiyong_juan_shuoming);
		shiyongJuanShuoming.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.myyouhui_lv);
		youhuiPngsPngs = (ImageView) findViewById(R.id.youhuiPngs_pngs);
	}
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		Intent anquan;
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			 finish();
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			 break;
		case R.id.titlebar_iv_right:
            Intent souye=new Intent(YouHuiActivity.this,MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity. The "flag" extra is
            // passed as false, and this screen then finishes.
            souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其他的activity
			souye.putExtra("flag", false);
			startActivity(souye);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.shiyong_juan_shuoming:
			anquan = new Intent();
		     anquan.setClass(YouHuiActivity.this,  YusyjsmActivity.class);
		     startActivity(anquan);
			break;
		default:
			break;
		}
	}
	/**
	 * Back closes with slide_down_out; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	  finish();
				overridePendingTransition(0, R.anim.slide_down_out);
	      }
		return false;
	};
}
