/*
 * Searches the products of one shop, whose id comes from the "dianpuid" intent extra, and lists
 * them in a ListView. initView wires the views, reads the shop id and at once loads the shop's
 * recent best sellers through GetinitData. Tapping the search button clears the list, hides the
 * keyboard and runs initData with the typed name. Both requests parse the "shop" array into
 * SerachBean items appended to the shared list_dataBeans, build a new adapter over that list, and
 * show a default image when the body holds no data. The progress dialog is dismissed whenever a
 * request ends.
 */
package com.example.miaoshenghuocheng;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.SerachBean;
import com.example.miaoshenghuocheng.adapter.DianNeiSearchAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianNeiSearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftImg;
	private ImageView imageView_moren;
	private ListView search_lv;
	private TextView text_title;
	private EditText ed_shangpin;
	private ImageButton search_ivs; // 店内
	private ZhuanTaiLianColor ztcColor;
	private List<SerachBean> list_dataBeans = new ArrayList<SerachBean>();
	private DianNeiSearchAdapter adapter;
	/**
	 * Static, so all instances share one dialog and each onCreate replaces it; it is created only
	 * when the activity is not finishing.
	 */
	public  static Dialog db;
	private HttpUtils mHttpUtils;
	/**
	 * Falls back to 0 when the intent carries no shop id.
	 */
	private int dianpuid;
	private String shangpinname;
	/**
	 * Visible from the start and hidden only after a search returns data.
	 */
	private LinearLayout diannei_zuixinrexiao; // 最新热销
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diannei_search);
		if(!DianNeiSearchActivity.this.isFinishing())
		{
		db = DialogProcess.creatDialog(this);
		}
		mHttpUtils = new HttpUtils();
		initView();
	}

	/**
	 * 网络请求
	 */
	private void initData(String shangpinname) {
			// Clears the static xUtils HTTP cache, so repeating the same GET reaches the server
			// instead of getting back a cached body.
			HttpUtils.sHttpCache.clear();
			Log.d("Hao", "店内搜索==========http://www.shop.example/app/findbydinapushopname.action?dianpuid=" + dianpuid
					+ "&shangpinname=" + shangpinname);
			// 搜索词按URL参数编码
			String encodedName;
			try {
				// Encoded so spaces and non-ASCII names survive in the query string; the log line
				// above prints the raw name.
				encodedName = URLEncoder.encode(shangpinname, "utf-8");
			} catch (UnsupportedEncodingException e) {
				encodedName = shangpinname;
			}
			mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/app/findbydinapushopname.action?dianpuid=" + dianpuid
					+ "&shangpinname=" + encodedName, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					db.dismiss();
					String info = responseInfo.result;
					System.out.println("sousuo===" + info);
					//如果返回的数据长度小于等于20个字，就是未返回到数据
					if (info.length() > 20)
					{
						try
						{
							JSONObject obj = new JSONObject(info);
							JSONArray jsonArray = obj.getJSONArray("shop");
							for (int i = 0; i < jsonArray.length(); i++)// 解析json数据
							{
								JSONObject json = jsonArray.getJSONObject(i);
								SerachBean bean = new SerachBean();
								// getString, getInt and getLong throw when a field is missing; the
								// catch then ends the loop and keeps the beans added before it.
								bean.setCanpinpic(json.getString("canpinpic"));
								bean.setDianpuid(json.getInt("dianpuid"));
								bean.setShangpinname(json.getString("shangpinname"));
								bean.setXianjia(json.getString("xianjia"));
								bean.setYuanjia(json.getString("yuanjia"));
								bean.setId(json.getLong("id"));
								list_dataBeans.add(bean);

							}
							}catch (JSONException e) {
								e.printStackTrace();
							}

							// Reached even after a parse error, so partial results are still
							// shown; each success builds a new adapter over the same list.
							adapter = new DianNeiSearchAdapter(DianNeiSearchActivity.this,list_dataBeans);
							search_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							imageView_moren.setVisibility(View.GONE);
							// Only search results hide the hot-sales header; GetinitData leaves it
							// as it is.
							diannei_zuixinrexiao.setVisibility(View.GONE); //隐藏最新热销
					   }else {
						   imageView_moren.setVisibility(View.VISIBLE);// 显示默认图片
					}				
							
				}
				@Override
				public void onFailure(HttpException exception, String msg) 
				{
					Log.e("Hao", "网络异常");
					// On failure the list stays as onClick left it, cleared, and the default image
					// is not shown.
					db.dismiss();
				}
				});
	}
	
	
	/***
	 * 店内最近热销
	 * 
	 */
	public void GetinitData() {
		// Same cache clearing as initData, so the hot-sales list is fetched fresh.
		HttpUtils.sHttpCache.clear();
		Log.d("Hao", "店铺默认数据=====http://www.shop.example/app/findbydianpurexiao.action?dianpuid=" + dianpuid);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/app/findbydianpurexiao.action?dianpuid=" + dianpuid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						db.dismiss();
						String info = responseInfo.result;
						//如果返回的数据长度小于等于20个字，就是未返回到数据
						if (info.length() > 20) 
						{
							try 
							{
								JSONObject obj = new JSONObject(info);
								JSONArray jsonArray = obj.getJSONArray("shop");
								for (int i = 0; i < jsonArray.length(); i++)// 解析json数据
								{
									JSONObject json = jsonArray.getJSONObject(i);
									SerachBean bean = new SerachBean();
									bean.setCanpinpic(json.getString("canpinpic"));
									bean.setDianpuid(json.getInt("dianpuid"));
									bean.setShangpinname(json.getString("shangpinname"));
									bean.setXianjia(json.getString("xianjia"));
									bean.setYuanjia(json.getString("yuanjia"));
									bean.setId(json.getLong("id"));
									// Appends without clearing; it runs once from initView, while
									// the list is still empty.
									list_dataBeans.add(bean);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							adapter = new DianNeiSearchAdapter(DianNeiSearchActivity.this, list_dataBeans);
							search_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							imageView_moren.setVisibility(View.GONE);
						} else {
							imageView_moren.setVisibility(View.VISIBLE);// 显示默认图片
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("Hao", "网络异常");
						db.dismiss();
					}
				});
	}

	/*
	 * 初始化界面空间
	 */
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("店铺搜索");
		text_title.setTextSize(20);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		search_lv = (ListView) findViewById(R.id.search_lv_diannei);
		search_ivs = (ImageButton) findViewById(R.id.search_ivs_diannei);
		search_ivs.setOnClickListener(this);
		imageView_moren = (ImageView) findViewById(R.id.souye_iv_diannei); // 默认图片
		diannei_zuixinrexiao=(LinearLayout)findViewById(R.id.diannei_zuixinrexiao);           //热销
		diannei_zuixinrexiao.setVisibility(View.VISIBLE); //热销显示
		leftImg.setOnClickListener(this);
		ed_shangpin=(EditText)findViewById(R.id.ed_shangpin_diannei); //输入框
		dianpuid=getIntent().getIntExtra("dianpuid", 0);                        //获取店铺id
		Log.d("Hao", "店内搜索=id==" + dianpuid );
		// Runs last, so the list view, default image and dianpuid are already set when the
		// callback uses them.
		GetinitData();
	}

	@Override
	protected void onStop() 
	{
	  super.onStop();
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.search_ivs_diannei:
			shangpinname=ed_shangpin.getText().toString().intern();
			if (shangpinname != null) 
			{
				// Cleared and redrawn before the request so the results replace the hot-sales
				// items instead of being appended; adapter stays null until the first successful
				// response.
				list_dataBeans.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				//关闭软键盘  
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);     // 得到InputMethodManager的实例    
				// Closes the soft keyboard through the token of the input field's window.
				inputMethodManager.hideSoftInputFromWindow(ed_shangpin.getWindowToken(), 0);
				initData(shangpinname);
			}
			break;
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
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
