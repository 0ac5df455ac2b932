/*
 * Lists the people the current user has invited, each with a head image, phone, amount and time,
 * or shows an image when there are none. The user id is read once in onCreateView from the "user"
 * preferences. initEvent then requests the invite list with it, both at creation and again on
 * every onStart. Each response rebuilds the list and sets a new MyYaoQingRenAdapter on the
 * ListView, and it also closes the shared progress dialog owned by RenRenZhuanActivity.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.YaoQingEntityHao;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.RenRenZhuanActivity;
import com.example.miaoshenghuocheng.adapter.MyYaoQingRenAdapter;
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

public class MyYaoQingFragment extends Fragment {

	private HttpUtils httpUtils;
	private MyYaoQingRenAdapter adapter;
	private List<YaoQingEntityHao> list = new ArrayList<YaoQingEntityHao>();
	private ListView yaoqing_list;
	private String userid;
	private SharedPreferences share;
	private ImageView wodeyaoqing_img;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.my_yaoqing_go, container, false);
		share=getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
		// If no phone number is stored, MainActivity.androidId is used as the user id instead.
		userid = share.getString("user.tel", MainActivity.androidId);// 获取本地电话号码;
		wodeyaoqing_img=(ImageView) view.findViewById(R.id.wodeyaoqing_img);
		yaoqing_list = (ListView) view.findViewById(R.id.yaoqing_list);
		// onStart follows onCreateView, so the first display sends two identical requests; the
		// list clearing in the callback keeps rows from doubling.
		initEvent(userid);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		initEvent(userid);
	}

	public void initEvent(String userid) {
		httpUtils = new HttpUtils();
		httpUtils.sHttpCache.clear();
		// 我的邀请接口
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.backend.example/Mshc/myInvite.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// Relies on RenRenZhuanActivity.progressDialog being set before the
						// response arrives, since both callbacks dismiss it without a null check.
						RenRenZhuanActivity.progressDialog.dismiss();
						Toast.makeText(getActivity(), "我的邀请", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						RenRenZhuanActivity.progressDialog.dismiss();
						String infoString = response.result;
						RenRenZhuanActivity.progressDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							// A "message" of "0" means no invites, so only the image is shown and
							// the list is left as it was. A missing "message" key throws
							// JSONException, which is caught and printed.
							if(jsonObject.getString("message").equals("0")){
								wodeyaoqing_img.setVisibility(View.VISIBLE);
							}else{
								wodeyaoqing_img.setVisibility(View.GONE);
								JSONArray jons = jsonObject
										.getJSONArray("hongbaoinfo");
								// 每次请求都会返回完整列表，先清空避免重复
								list.clear();
								for (int i = 0; i < jons.length(); i++) {
									JSONObject js = jons.optJSONObject(i);
									String headimage = js
											.getString("headimage");
									// getString throws on a missing field, which jumps to the
									// catch and leaves the list partly filled and without a new
									// adapter.
									String tel = js.getString("tel");
									String jine = js.getString("jine");
									String time = js.getString("time");
									YaoQingEntityHao yeh = new YaoQingEntityHao();
									yeh.setHeadimage(headimage);
									yeh.setJine(jine);
									yeh.setTel(tel);
									yeh.setTime(time);
									list.add(yeh);
								}
								// A fresh adapter is set on every successful load instead of
								// notifying the old one, so the ListView always shows the list as
								// it was just rebuilt.
								adapter = new MyYaoQingRenAdapter(
										getActivity(), list);
								yaoqing_list.setAdapter(adapter);
								Log.d("AppLog", "我的邀请==============" + jsonObject.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
