package com.example.miaoshenghuocheng.utils.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.miaoshenghuo.Bean.ShouCangShopBean;
import com.example.miaoshenghuocheng.CollectionActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.ShangPingXiangQiActivity;
import com.example.miaoshenghuocheng.adapter.ShoucangShopAdapter;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.MySwipeMenuListView;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenu;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuCreator;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuItem;
import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenuListView;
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

/**
 * 商品收藏: the goods tab of CollectionActivity, twin of DianpuCollectFragment.
 */
public class ShanpinCollectFragment extends Fragment implements AdapterView.OnItemClickListener {
	private MySwipeMenuListView listView;   //列表
	private ShoucangShopAdapter adapter;
	private List<ShouCangShopBean> list = new ArrayList<ShouCangShopBean>();  //数据集合
	private ImageView collect_moren;
	private HttpUtils httpUtils;
	private final int TYPE = 1;   //1--代表这是商品收藏
	private Dialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sc_tab01, null);
		listView = (MySwipeMenuListView) view.findViewById(R.id.list_shangpin);
		collect_moren = (ImageView) view.findViewById(R.id.collectionmoren);
		listView.setNestedpParent(CollectionActivity.mViewPager_collecct);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		adapter = new ShoucangShopAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						90, getResources().getDisplayMetrics()));
				deleteItem.setTitleSize(18);
				deleteItem.setIcon(R.drawable.ic_btn_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				if (index == 0) {
					deleteItem(position);
				}
			}
		});
		httpUtils = new HttpUtils();
		progressDialog = DialogProcess.creatDialog(getActivity());
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		HttpUtils.sHttpCache.clear();
		if (!getActivity().isFinishing()) {
			progressDialog.show();  // 显示进度条
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/Mshc/showShoucang.action?shoucang.userid="
				+ CollectionActivity.userid + "&shoucang.shoucangtype=" + TYPE, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.cancel();  // 关闭进度条
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.cancel();  // 关闭进度条
				String info = responseInfo.result;
				if (info.length() > 18) {
					try {
						JSONArray jsonArray = new JSONObject(info).getJSONArray("shangpin");
						list.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							ShouCangShopBean bean = new ShouCangShopBean();
							bean.setShopid(json.getString("shopid"));
							bean.setShopname(json.getString("shopname"));
							bean.setCanpinpic(json.getString("canpinpic"));
							bean.setXianjia(json.getString("xianjia"));
							bean.setYuanjia(json.getString("yuanjia"));
							bean.setDianpuid(json.getInt("dianpuid"));
							list.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
				collect_moren.setVisibility(list.size() < 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * 删除条目
	 * @param position  删除条目的位置
	 */
	private void deleteItem(final int position) {
		ShouCangShopBean bean = list.get(position);
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example/Mshc/deleteShoucang.action?shoucang.userid="
				+ CollectionActivity.userid + "&shoucang.shoucangtype=" + TYPE + "&shoucang.shopid=" + bean.getShopid(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// 1 删除成功, 0 有空, 2 删除的东西不在
							if (new JSONObject(responseInfo.result).getInt("message") == 1) {
								list.remove(position);
								collect_moren.setVisibility(list.size() < 1 ? View.VISIBLE : View.GONE);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * id is the goods id (ShoucangShopAdapter.getItemId); the detail opens in its plain mode (spxq 3),
	 * with the goods' shop for its price line.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("spxq", 3).commit();
		Intent intent = new Intent(getActivity(), ShangPingXiangQiActivity.class);
		intent.putExtra("shangpinid", id);
		intent.putExtra("dianpuid", list.get(position).getDianpuid());
		startActivity(intent);
	}
}
