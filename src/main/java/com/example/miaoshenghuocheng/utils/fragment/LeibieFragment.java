/*
 * Shows one shop's products for a single category tab in a grid with pull-down and pull-up
 * gestures, fetching them page by page from the backend. The tab's "typename" argument chooses the
 * request form: the "全部" and "热销专区" tabs use a GET through xUtils HttpUtils, and every other tab
 * sends a POST with the category as a form field. Both callbacks parse the same "shoplist" JSON
 * into DianPuEntityItem rows. They append the rows to list_map, which the DianPuAdapter displays.
 * Pulling up bumps pageNum and requests the next page, and tapping a cell opens the product detail
 * screen.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.miaoshenghuo.Bean.DianPuEntityItem;
import com.example.miaoshenghuocheng.DianPuShouYeActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.ShangPingXiangQiActivity;
import com.example.miaoshenghuocheng.adapter.DianPuAdapter;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeibieFragment extends Fragment {

	private PullToRefreshGridView gridView;
	/**
	 * Backing list handed to dpadapter by reference, so both response callbacks add to it and then
	 * notify the adapter. It is cleared only when page 1 is requested, which lets later pages
	 * append below the earlier ones.
	 */
	private List<DianPuEntityItem> list_map = new ArrayList<DianPuEntityItem>();
	/**
	 * Page counter sent as "pageNum". It starts at 1 and only ever increases, in
	 * onPullUpToRefresh; pulling down never resets it.
	 */
	private int pageNum = 1;
	private DianPuAdapter dpadapter;
	private String url;
	private String typename;
	private ImageView hint_img;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dianpushouyu, null);
		// The fragment must be created with an arguments Bundle; without one getArguments()
		// returns null and this line throws.
		typename = getArguments().getString("typename");
		System.out.println("type====" + typename);
		// Starting the request before initView works because the callbacks run later, on the main
		// thread, by which time initView has set hint_img, progressBar, dpadapter and gridView.
		initData(typename, pageNum);
		initView(view);
		return view;
	}

	private void initView(View view) {
		hint_img = (ImageView) view.findViewById(R.id.hint_img);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// The cast means the fragment must live inside DianPuShouYeActivity, otherwise a
		// ClassCastException is thrown here.
		dpadapter = new DianPuAdapter((DianPuShouYeActivity) getActivity(),
				list_map, DianPuAdapter.bitmapUtils);
		gridView = (PullToRefreshGridView) view
				.findViewById(R.id.gridview_refresh);
		gridView.setAdapter(dpadapter);
		// BOTH turns on the pull-down and the pull-up gestures, which reach the two callbacks of
		// the OnRefreshListener2 below.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnItemClickListener(GridviewItemOnclick);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Pulling down does not fetch anything: it only updates the "last updated" label
				// to the current date and time, then ends the spinner after 3000 ms.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Pre-increment so the first pull up asks for page 2: for example pageNum 1
				// becomes 2 and the URL ends with "&pageNum=2". Because page is not 1, the rows
				// already shown are kept.
				++pageNum;
				initData(typename, pageNum);
				// The request is asynchronous, so this notify runs before the new rows exist; they
				// appear when the callback adds them and notifies again.
				dpadapter.notifyDataSetChanged();
				gridView.postDelayed(new Runnable() {

					@Override
					public void run() {
						gridView.onRefreshComplete();
					}
				}, 3000);
			}
		});
	}

	/**
	 * The typename and pageNum parameters shadow the fields of the same name, so this method reads
	 * only the values it is given. For the shop id it reads the static
	 * DianPuShouYeActivity.dianpuid.
	 */
	private void initData(String typename, int pageNum) {
		String urlString = "http://www.backend.example/Mshc/shangpingshow1.action?id="
				+ DianPuShouYeActivity.dianpuid + "&pageNum=" + pageNum;
		// Clearing happens before the branch, so it covers both the GET path and the POST path.
		if (pageNum == 1) list_map.clear();
		// Example: typename "热销专区" with page 1 gives the base URL plus "&leibei=1". "全部" uses the
		// base URL as it is, and any other name goes to setPost with "leibei" set to that name.
		if ("全部".equals(typename)) {
			// 如果位于全部那个listview中
			url = urlString;
		} else if ("热销专区".equals(typename)) {
			// 如果热销专区
			url = urlString + "&leibei=" + 1;
		} else {
			RequestParams params = new RequestParams();
			params.add("leibei", typename);
			// 其它的情况
			setPost(urlString, params);
			// Returning here skips the GET below, so for these tabs the response is handled only
			// by setPost's handler and the url field is left unchanged.
			return;
		}
		System.out.println("dianpuid=" + DianPuShouYeActivity.dianpuid);
		System.out.println("url===" + url);
		HttpUtils httpUtils = new HttpUtils();
		// Zero cache expiry plus clearing the shared cache makes each page URL be fetched again
		// instead of answered from a previous response.
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.sHttpCache.clear();
		Log.d("商品类别输出地址", "url=" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				progressBar.setVisibility(View.GONE);
				String reString = response.result;
				System.out.println("re===商品类别输出数据" + reString);
				try {
					JSONObject jsonObject = new JSONObject(reString);
					JSONArray jsonarays = jsonObject.getJSONArray("shoplist");
					// An empty "shoplist" shows the hint image in place of rows. A missing
					// "shoplist" key instead throws, and the catch below swallows it, so the hint
					// image keeps its previous state.
					if (jsonarays.length() > 0) {
						int len = jsonarays.length();
						// 隐藏提示图片
						hint_img.setVisibility(View.GONE);
						for (int i = 0; i < len; i++) {
							JSONObject jos = jsonarays.getJSONObject(i);
							String shangpinName = jos.optString("shangpinname");
							// The opt getters do not throw on a missing key. They fall back to an
							// empty string for text, 0 for the id and NaN for the prices.
							int shanpinId = jos.optInt("shanpinid");
							String canpinPic = jos.optString("canpinpic");
							double yuanJia = jos.optDouble("yuanjia");
							double xianJia = jos.optDouble("xianjia");
							String biaoqian = jos.optString("biaoqian");
							DianPuEntityItem dpit = new DianPuEntityItem();
							dpit.setShangpinname(shangpinName);
							dpit.setShanpinid(shanpinId);
							dpit.setCanpinpic(canpinPic);
							dpit.setYuanjia(yuanJia);
							dpit.setXianjia(xianJia);
							dpit.setBiaoqian(biaoqian);
							list_map.add(dpit);
							// Ending the refresh here stops a pull spinner as soon as data
							// arrives, before the 3000 ms timer fires; a later call when no
							// refresh is running has no visible effect.
							dpadapter.notifyDataSetChanged();
							gridView.onRefreshComplete();
						}
					} else {
						hint_img.setVisibility(View.VISIBLE);
						gridView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				// A failed GET shows the hint image. The rows already in list_map stay in the
				// grid.
				hint_img.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setPost(String urlString, RequestParams params) {
		Log.d("汉字分类--", urlString + "params=" + params);
		AsyncHttpClient client = new AsyncHttpClient();
		// Used for every tab other than the two fixed names. The handler parses the same
		// "shoplist" layout and updates the same list and views as the GET path in initData.
		client.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				progressBar.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(content.toString());
					JSONArray jsonarays = jsonObject.getJSONArray("shoplist");
					if (jsonarays.length() > 0) {
						int len = jsonarays.length();
						hint_img.setVisibility(View.GONE);
						for (int i = 0; i < len; i++) {
							JSONObject jos = jsonarays.getJSONObject(i);
							String shangpinName = jos.optString("shangpinname");
							int shanpinId = jos.optInt("shanpinid");
							String canpinPic = jos.optString("canpinpic");
							double yuanJia = jos.optDouble("yuanjia");
							double xianJia = jos.optDouble("xianjia");
							String biaoqian = jos.optString("biaoqian");
							DianPuEntityItem dpit = new DianPuEntityItem();
							dpit.setShangpinname(shangpinName);
							dpit.setShanpinid(shanpinId);
							dpit.setCanpinpic(canpinPic);
							dpit.setYuanjia(yuanJia);
							dpit.setXianjia(xianJia);
							dpit.setBiaoqian(biaoqian);
							list_map.add(dpit);
							dpadapter.notifyDataSetChanged();
							gridView.onRefreshComplete();
						}
					} else {
						hint_img.setVisibility(View.VISIBLE);
						gridView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * id is the value DianPuAdapter reports for the tapped cell. It is sent to
	 * ShangPingXiangQiActivity as a long extra under "shangpinid"; the int copy is used only for
	 * the log.
	 */
	private AdapterView.OnItemClickListener GridviewItemOnclick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent_sc = new Intent();
			int shangpinid = ((int) id);
			intent_sc.putExtra("shangpinid", id);
			intent_sc.setClass(getActivity(), ShangPingXiangQiActivity.class);
			Log.d("TAG", shangpinid + "");
			startActivity(intent_sc);
		}
	};
}
