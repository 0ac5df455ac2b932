/*
 * Shows the signed-in user's past orders in a list. Tapping a row opens that order's detail
 * screen, and a separate area links to FuctionActivity. The list view, placeholder layout, adapter
 * and data list are static, so the public static initData can reload the most recently created
 * fragment's views from elsewhere. initData fetches by DingDanActivity.userid and replaces the
 * static list with the parsed result, and onItemClick reads that same list by row position.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.LishiDingdanBean;
import com.example.miaoshenghuocheng.DingDanActivity;
import com.example.miaoshenghuocheng.DingDanXiangQinActivity;
import com.example.miaoshenghuocheng.FuctionActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.adapter.LishiAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：历史订单
 */
@SuppressLint("ShowToast")
public class LishiFragment extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Static state belongs to the class, not to one fragment. A second instance's initView
	 * repoints mListView_lishi and imageView, so later loads fill the newest views.
	 */
	private static List<LishiDingdanBean.LishidingdanEntity> list_dingdangroup=new ArrayList<LishiDingdanBean.LishidingdanEntity>();
	private static ListView mListView_lishi;
	public static LishiAdapter adapter;
	private  static HttpUtils httpUtils ;
	private static LinearLayout imageView;
	private LinearLayout ll_lishi_xingongneng_touch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.lishi_tab02, null);
		initView(view);
		initData(getActivity().getApplicationContext());
		return view;
	}
	
	/**
	 * Needs initView to have run first, because the success callback writes to mListView_lishi and
	 * imageView. Each call builds a new adapter rather than updating the old one.
	 */
	public static void initData(final Context context) {
		httpUtils=new HttpUtils();
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.backend.example/Mshc/findlishidingdan.action?"+
		"userid="+DingDanActivity.userid,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(context, "网络异常", 500).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				String info=response.result;
				try {
					// Any response of 20 characters or fewer is treated as "no orders" and shows
					// the placeholder without parsing it.
					if(info.length()>20){
						//隐藏图片
						imageView.setVisibility(View.GONE);
						Gson gson=new Gson();
						LishiDingdanBean lishiDingdanBean=gson.fromJson(info, LishiDingdanBean.class);
						// The list is replaced, not appended to, so each load shows only the
						// latest server result. onItemClick then indexes this new list.
						list_dingdangroup=lishiDingdanBean.getLishidingdan();
						adapter=new LishiAdapter(context,list_dingdangroup);
						mListView_lishi.setFooterDividersEnabled(true);
						mListView_lishi.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						//显示图片
						imageView.setVisibility(View.VISIBLE);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private  void initView(View view) {
		mListView_lishi=(ListView)view.findViewById(R.id.list_lishi);
		// The fragment is its own item listener; see onItemClick below.
		mListView_lishi.setOnItemClickListener(this);
		imageView=(LinearLayout) view.findViewById(R.id.dingdan_moren);
		ll_lishi_xingongneng_touch=(LinearLayout)view.findViewById(R.id.ll_lishi_xingogneng_touch);
		ll_lishi_xingongneng_touch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), FuctionActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onStart() {
		Log.e("AppLog","近期开始");
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		Log.e("AppLog","近期暂停");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e("AppLog","近期恢复");
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list_dingdangroup directly, which lines up with the rows because the
		// adapter was built from this same list.
		LishiDingdanBean.LishidingdanEntity dd = list_dingdangroup.get(position);
		Intent intent=new Intent(getActivity().getApplicationContext(), DingDanXiangQinActivity.class);
		//从Application上下文启动Activity需要新任务标志
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Sends the order's danhao along with the fixed extras "flag" (true) and "flate" (6), read
		// by DingDanXiangQinActivity.
		intent.putExtra("danhao", dd.getDanhao());
		intent.putExtra("flag", true);
		intent.putExtra("flate", 6);
		startActivity(intent);
	}
}
