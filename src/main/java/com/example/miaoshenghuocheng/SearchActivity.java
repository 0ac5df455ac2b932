/*
 * Product search screen: on open it loads a community's best-selling list, and the search button
 * replaces it with products whose names match the typed text. GetinitData and initData both send a
 * GET with the shequid read in onCreate. Each parses the "shop" array into SerachBean items,
 * appends them to list_dataBeans and binds a new SearchAdapter. The search button clears
 * list_dataBeans before each query, so earlier items are not kept. The loading dialog created in
 * onCreate is dismissed by every response or failure.
 */
package com.example.miaoshenghuocheng;

import android.app.Dialog;
import android.net.Uri;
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
import com.example.miaoshenghuocheng.adapter.SearchAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private ZhuanTaiLianColor ztcColor;
	 /**
	  * Public static; every request callback dismisses it.
	  */
	 public static Dialog db;
	 private TextView text_title;
	 private ImageView leftImg,imageView_moren;
	 private String shangpinname,shequid;
	 private SearchAdapter adapter;
	 private ListView search_lv;
	 private HttpUtils mHttpUtils;
	 private ImageButton search_ivs;
	 /**
	  * Shared by the startup list and search results; only the search button clears it.
	  */
	 private List<SerachBean> list_dataBeans=new ArrayList<SerachBean>();
	 private EditText ed_shangpin;
	 /**
	  * Section shown with the startup list and hidden once a search returns results.
	  */
	 private LinearLayout zuixinrexiao;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.search);
		 if(!this.isFinishing()){
            db = DialogProcess.creatDialog(this);
         }
		 mHttpUtils=new HttpUtils();
		 // Falls back to an empty string when no shequid is stored, and that empty value is sent
		 // as the parameter.
		 shequid = getSharedPreferences("user", MODE_PRIVATE).getString("shequid", "");
		 System.out.println("shequid===搜索"+shequid);
		 initView();
	 }
	 private void initData(String shangpinname){
	     // Clearing the shared xUtils HTTP cache makes each request go to the server instead of
	     // reusing an earlier response.
	     HttpUtils.sHttpCache.clear();
	     // Percent-encodes the query so spaces and non-ASCII characters survive in the URL, e.g. a
	     // space becomes %20.
	     shangpinname = Uri.encode(shangpinname);
	     Log.d("Hao","http://www.shop.example/Mshc/findShopByName.action?shequid="+shequid+"&shangpinname="+shangpinname);
		 mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/findShopByName.action?shequid="+shequid+"&shangpinname="+shangpinname, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			    db.dismiss();
			    String info = responseInfo.result;
			    System.out.println("sousuo==="+info);
			    // Responses of 20 characters or fewer count as no results and show the placeholder
			    // image instead.
			    if(info.length()>20){
			    	JSONArray jsonArray = null;
					try {
						jsonArray = new JSONObject(info).getJSONArray("shop");
						// A JSONException on any item stops the loop, but items parsed before it
						// stay in the list and are still shown.
						for(int i=0;i<jsonArray.length();i++){
						JSONObject json = jsonArray.getJSONObject(i);
						SerachBean bean = new SerachBean();
						
						bean.setCanpinpic(json.getString("canpinpic"));
						bean.setDianpuid(json.getInt("dianpuid"));
						bean.setShangpinname(json.getString("shangpinname"));
						bean.setXianjia(json.getString("xianjia"));
						bean.setYuanjia(json.getString("yuanjia"));
						bean.setId(json.getLong("id"));
						
						list_dataBeans.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter = new SearchAdapter(SearchActivity.this, list_dataBeans);
					search_lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// When results arrive, both the placeholder and the best-selling section are
					// hidden.
					imageView_moren.setVisibility(View.GONE);
					zuixinrexiao.setVisibility(View.GONE);
			    	}else{
			    		imageView_moren.setVisibility(View.VISIBLE);
			    	}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			  Log.e("Hao","网络异常");
			  db.dismiss();
			}
		});
		 
	 }
	 
	 /**
	  * Loads the startup list with the same parsing as initData, but leaves zuixinrexiao visible.
	  */
	 public void GetinitData(){
		  HttpUtils.sHttpCache.clear();
		  System.out.println("----sousuo--http://www.shop.example/Mshc/findbyshequrenxiao.action?shequid="+shequid);
		  mHttpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/findbyshequrenxiao.action?shequid="+shequid, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				    db.dismiss();
				    String info = responseInfo.result;
				    System.out.println("sousuo==="+info);
				    if(info.length()>20){
				        JSONArray jsonArray = null;
						try {
							jsonArray = new JSONObject(info).getJSONArray("shop");
							for(int i=0;i<jsonArray.length();i++){
							JSONObject json = jsonArray.getJSONObject(i);
							SerachBean bean = new SerachBean();
							bean.setCanpinpic(json.getString("canpinpic"));
							bean.setDianpuid(json.getInt("dianpuid"));
							bean.setShangpinname(json.getString("shangpinname"));
							bean.setXianjia(json.getString("xianjia"));
							bean.setYuanjia(json.getString("yuanjia"));
							bean.setId(json.getLong("id"));
							list_dataBeans.add(bean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter = new SearchAdapter(SearchActivity.this, list_dataBeans);
						search_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						imageView_moren.setVisibility(View.GONE);
				    }else{
				        imageView_moren.setVisibility(View.VISIBLE);
				    }
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				  Log.e("Hao","网络异常");
				  db.dismiss();
				}
			});
	 }
	 private void initView(){
		 ztcColor = new ZhuanTaiLianColor(this);
		 ztcColor.zhuangtai();
		 text_title = (TextView)findViewById(R.id.titlebar_tv);
		 text_title.setText("搜索商品");
		 text_title.setTextSize(20f);
		 leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		 leftImg.setImageResource(R.drawable.left_img_icon);
		 search_lv =(ListView) findViewById(R.id.search_lv);
		 search_ivs = (ImageButton)findViewById(R.id.search_ivs);
		 search_ivs.setOnClickListener(this);
		 imageView_moren =(ImageView) findViewById(R.id.souye_iv);
		 zuixinrexiao =(LinearLayout) findViewById(R.id.zuixinrexiao);
		 zuixinrexiao.setVisibility(View.VISIBLE);
		 leftImg.setOnClickListener(this);
		 ed_shangpin =(EditText) findViewById(R.id.ed_shangpin);
		 // Runs last, after every view its callbacks touch has been looked up.
		 GetinitData();
	 }
	 @Override
	 protected void onStop() {
		 super.onStop();
	 }
	 @Override
	 public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			 finish();
			 overridePendingTransition(
					 R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.search_ivs:
			// Empty text still passes this check, so an empty query is sent.
			shangpinname = ed_shangpin.getText().toString().intern();
			if(shangpinname != null){
			  // Clear before the request so the new response replaces the shown list rather than
			  // extending it.
			  list_dataBeans.clear();
			  // Hide the soft keyboard so the results are not covered.
			  InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(ed_shangpin.getWindowToken(), 0);
			  initData(shangpinname);
			}
			break;
			default:
			break;
		}
	 }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the screen with a slide-down exit animation; false is returned for every
			// key.
			if (keyCode == event.KEYCODE_BACK) {
				finish();
				overridePendingTransition(
						0, R.anim.slide_down_out);
			}
			return false;
		}
}
