/*
 * Requests a JSON reply holding two image URLs, "image2" and "image3", and loads them into the two
 * ImageViews with BitmapUtils. The request is sent by initEvent, which runs from onCreateView and
 * again from every onStart, so the first display sends it twice. On either outcome it dismisses
 * the static progressDialog of RenRenZhuanActivity, so that dialog must exist before this fragment
 * loads.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.RenRenZhuanActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongGuiZeFragment extends Fragment{
	private HttpUtils httpUtils;
	public ImageView huodong_img1;
	public ImageView huodong_img2;
	private BitmapUtils bitmapUtils;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with attachToRoot false, leaving the fragment manager to attach the view to
		// container.
		View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.huodong_guize, container, false);
		
		huodong_img1 = (ImageView) view.findViewById(R.id.huodong_img1);
		huodong_img2 = (ImageView) view.findViewById(R.id.huodong_img2);
		
		// Must be created before initEvent, because the success callback uses bitmapUtils to show
		// the images.
		bitmapUtils = new BitmapUtils(getActivity());
		initEvent();
		return view;
	}
	
	
	
	/**
	 * 获取图片
	 */
	public void initEvent() {
		httpUtils = new HttpUtils();
		// Clears the shared GET cache so each call fetches fresh URLs rather than a cached reply.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.shop.example/Mshc/enterEarnMoney.action",
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						RenRenZhuanActivity.progressDialog.dismiss();
						// The toast uses getActivity(), so it needs the fragment to still be
						// attached when the failure arrives.
						Toast.makeText(getActivity(), "新功能介绍服务中断", Toast.LENGTH_LONG).show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						RenRenZhuanActivity.progressDialog.dismiss();
						String info = responseInfo.result;
						
						RenRenZhuanActivity.progressDialog.dismiss();
						
						try {
							JSONObject jsonObject = new JSONObject(info);
							String image2 = jsonObject.getString("image2");
							String image3 = jsonObject.getString("image3");
							
							// An empty URL leaves the ImageView unchanged; the load-failed image
							// is configured in both branches before any display call.
							if(TextUtils.isEmpty(image2)){
								bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
							}else {
								bitmapUtils. configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
								bitmapUtils.display(huodong_img1, image2);
							}
							if(TextUtils.isEmpty(image3)){
								bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
							}else {
								bitmapUtils. configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
								bitmapUtils.display(huodong_img2, image3);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart follows onCreateView, so this repeats the request on the first display and on
		// every later return to the started state.
		initEvent();
	}

}
