/*
 * Shows a community's discount-activity list in a pull-to-refresh list and opens a shop page when
 * a row is tapped. onCreate creates a loading dialog and calls initView. initView sizes the
 * placeholder image to the screen, reads shequid from the "user" preferences and starts
 * getLieBiao, and onRestart calls getLieBiao again. The request is asynchronous, so onStart and
 * onResume, which clear totallist, run before its response arrives, and the success callback then
 * appends the parsed items to the emptied list. A row tap stores the chosen shop's id and name in
 * the same preferences before starting DianPuShouYeActivity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.HuodongsList;
import com.example.miaoshenghuo.Bean.HuodongsListBase;
import com.example.miaoshenghuocheng.adapter.RenXingJianAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
public class RenXingJianActivity  extends BaseActivity implements View.OnClickListener{
	 private TextView text_title;
	 private ImageView leftImg;
	 private ZhuanTaiLianColor ztcColor;
	 public PullToRefreshListView listView_frag;
     private HttpUtils httpUtils;
     private Dialog db;
     /**
      * Static, so it outlives one activity instance; getLieBiao uses it to cancel a request still
      * in flight before sending a new one.
      */
     private static HttpHandler<String> handler = null;
     /**
      * The "user" preferences: read for shequid in initView and written when a row is tapped.
      */
     private static SharedPreferences share;
     /**
      * Backing list for the adapter; emptied in onStart and onResume and refilled by each
      * successful response.
      */
     public List<HuodongsList> totallist = new ArrayList<HuodongsList>();
     private RenXingJianAdapter adapter;
     /**
      * Community id read in initView and reused by onRestart to reload the same list.
      */
     public static String shequid;
     private ImageView wurenxingjian;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
 		setContentView(R.layout.renxingjian_content);
 		// The loading dialog is created only while the activity is not finishing; both request
 		// callbacks dismiss it.
 		if(!this.isFinishing()){
 		    db = DialogProcess.creatDialog(this);
 		}
 		initView();
 	}
	 private  void initView(){
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		httpUtils = new HttpUtils();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
	    text_title.setText("任性减");
	    text_title.setTextColor(getResources().getColor(R.color.beise));
	    text_title.setTextSize(20f);
	    wurenxingjian = (ImageView)findViewById(R.id.wurenxingjian);
	    // Stretch the placeholder to the full screen size in pixels; it stays visible until a
	    // response reports data.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		android.view.ViewGroup.LayoutParams lp = wurenxingjian.getLayoutParams();
		lp.width = displayWidth;
		lp.height = displayHeight;
		wurenxingjian.setLayoutParams(lp);
		wurenxingjian.setMaxWidth(displayWidth);        
		wurenxingjian.setMaxHeight(displayHeight);
		wurenxingjian.setVisibility(View.VISIBLE);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		listView_frag = (PullToRefreshListView) findViewById(R.id.shangchao_pull_refresh_renxingjian);
		share = getSharedPreferences("user", MODE_PRIVATE);
		shequid = share.getString("shequid", "");
	    getLieBiao(shequid);
    	listView_frag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
            {
                // position counts the list's header row, so subtracting one gives the totallist
                // index, e.g. the first data row arrives as position 1 and reads totallist.get(0).
                HuodongsList dianpushujuEntity = totallist.get(position - 1);
				Log.d("Hao","店铺名称============="+dianpushujuEntity.getDianpuname());
				Intent intent_dianppu = new Intent(RenXingJianActivity.this,
						DianPuShouYeActivity.class);
			    intent_dianppu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent_dianppu.putExtra("titleName",dianpushujuEntity.getDianpuname());
				intent_dianppu.putExtra("id", dianpushujuEntity.getDianpuid());
				intent_dianppu.putExtra("msg", "0");
				// The shop id and name also go into preferences, together with anquan and
				// dianpuStatet set to 1; commit writes synchronously, so they are stored before
				// the new activity starts.
				SharedPreferences.Editor editor = share.edit();
				editor.putString("dianpuid", ""+ dianpushujuEntity.getDianpuid());
				editor.putString("titleName", ""+dianpushujuEntity.getDianpuname());
				editor.putInt("anquan", 1);
				editor.putInt("dianpuStatet", 1);
				editor.commit();
				startActivity(intent_dianppu);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
            }
        });

	}
	
     
     /**
  	 * 业务逻辑联网处理列表
  	 * **/
     private void getLieBiao(String id){
 		String urlString = "http://www.shop.example/Mshc/findbyshequdianpuhuodong.action?id="+id;
 		// Cancel the previous request only while it is still pending or running; handlers that
 		// finished, failed or were cancelled are left alone.
 		if (handler != null
 				&& handler.getState() != HttpHandler.State.FAILURE
 				&& handler.getState() != HttpHandler.State.SUCCESS
 				&& handler.getState() != HttpHandler.State.CANCELLED)
 			handler.cancel();
 		// These settings apply to this HttpUtils instance: this request's cache expiry is 1000 ms
 		// and the default expiry is 0.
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
 					public void onSuccess(
 							final ResponseInfo<String> responseInfo) {
 					    db.dismiss();
 						String urlString = responseInfo.result;
 						try {
 							JSONObject jsonObject = new JSONObject(urlString);
 							Log.d("Hao","加载的地址===="+jsonObject.toString());
 							// A "massages" value of "1" means the response carries a list; any
 							// other value shows the placeholder and a toast.
 							if(jsonObject.getString("massages").equals("1")){
 							    wurenxingjian.setVisibility(View.GONE);
     						    try {
 									// Gson maps the whole response onto HuodongsListBase; the
 									// items are appended to totallist and a new adapter is bound
 									// on every success.
 									HuodongsListBase dianPuBase = new Gson().fromJson(urlString, HuodongsListBase.class);
 									List<HuodongsList> dianpu_huodong = dianPuBase.getList();
 									totallist.addAll(dianpu_huodong);
 									adapter = new RenXingJianAdapter(RenXingJianActivity.this,totallist);
 								    listView_frag.setAdapter(adapter);
 								    adapter.notifyDataSetChanged();
 								   // Ends any running pull-to-refresh animation; the other branch
 								   // does the same.
 								   listView_frag.onRefreshComplete();
 								} catch (JsonSyntaxException e) {
 									e.printStackTrace();
 								}
 							}else{
 							    wurenxingjian.setVisibility(View.VISIBLE);
 							   listView_frag.onRefreshComplete();
 							   Toast toast = Toast.makeText(RenXingJianActivity.this, "已经到低了", Toast.LENGTH_LONG);
 							   // The toast's default view is cast to LinearLayout so a check-mark
 							   // image can be inserted before its text at index 0.
 							   LinearLayout layout = (LinearLayout) toast.getView();
 							   ImageView image = new ImageView(RenXingJianActivity.this);
 							   image.setImageResource(R.drawable.check_mark);
 							   layout.addView(image, 0);
 							   toast.setGravity(Gravity.CENTER, 0, 0);
 							   toast.show();
 							  }
 							} catch (JSONException e) {
 								e.printStackTrace();
 							}
 					}

 					@Override
 					public void onLoading(long total, long current,
 							boolean isUploading) {
 						Log.d("Hao","onLoading==xutils");
 					}

 					@Override
 					public void onFailure(HttpException e, String msg) {
 					    // On network failure the dialog is dismissed and a centered long toast is
 					    // shown; the list and placeholder are unchanged.
 					    db.dismiss();
 					    setToast(RenXingJianActivity.this,"服务器连接中断,请稍后再试。");
 					    }
 				});
 	  }
 	@Override
	protected void onRestart() {
		super.onRestart();
		// Reload on return to this screen; onStart, which follows onRestart, clears totallist
		// before the response lands, so items are not duplicated.
		getLieBiao(shequid);
	};
	 /**
	  * Shows a long toast centered on screen with no offset.
	  */
	 private static void setToast(Activity context, String string) {
			Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	 @SuppressLint("NewApi")
	 @Override
	 public void onClick(View v) {
		 switch (v.getId()) {
		 // The title-bar back arrow closes the screen with the push-left animation pair.
		 case R.id.titlebar_iv_left:
			 finish();
			 overridePendingTransition(
					 R.anim.push_left_in, R.anim.push_left_out);
			 break;
		 }
	 }
	@Override
	protected void onStart() {
		Log.d("Hao","onStart");
		totallist.clear();
		super.onStart();
	}
	@Override
	protected void onResume() {
		totallist.clear();
		Log.d("Hao","onResume()");
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		Log.d("Hao","onDestroy()");
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down exit animation; false is returned for every
		// key, so this method never reports an event as consumed.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(
					0, R.anim.slide_down_out);
		}
		return false;
	}
}
