/*
 * Loads the current user's saved entries of type TYPE from the server and shows them in a
 * swipe-menu list, with a placeholder image when there are none. initData sends the request when
 * the view is created, refills the shared list from the "dianpu" array, and builds a new adapter
 * and a one-item swipe menu on each successful load. Swiping and tapping that item calls
 * deleteItem, which asks the server to delete the entry and removes the row only when the reply's
 * "message" is 1. Tapping a row stores its dianpuid and name in the "user" preferences and opens
 * DianPuShouYeActivity with the same values.
 */
package com.example.miaoshenghuocheng.utils.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.miaoshenghuo.Bean.ShouCangBean;
import com.example.miaoshenghuocheng.CollectionActivity;
import com.example.miaoshenghuocheng.DianPuShouYeActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.adapter.ShoucangAdapter;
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
 * The class is its own row-click listener; onCreateView registers it on listView, so onItemClick
 * receives taps on the rows built from list.
 */
public class DianpuCollectFragment extends Fragment implements AdapterView.OnItemClickListener {
	private MySwipeMenuListView listView;   //列表
	private ShoucangAdapter adapter;
	/**
	 * Shared by the load callback, deleteItem and onItemClick, and passed to each new
	 * ShoucangAdapter; positions reported by the list view are used directly as indexes into it.
	 */
	private List list = new ArrayList();  //数据集合
	/**
	 * Placeholder image, made VISIBLE whenever the reply is too short or the parsed list is empty,
	 * and GONE otherwise.
	 */
	private ImageView collect_moren;
	private HttpUtils httpUtils;
	/**
	 * Sent as shoucang.shoucangtype in both the load request and the delete request, so both act
	 * on the same kind of entry.
	 */
	private final int TYPE = 0;   //0--代表这是店铺收藏
	/**
	 * Created only in onActivityCreated; initData's callbacks show it while loading and cancel it
	 * on success or failure.
	 */
	private Dialog progressDialog;
	private String TAG = "Hao";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sc_tab01, null);

		listView = (MySwipeMenuListView) view.findViewById(R.id.list_shangpin);
		collect_moren = (ImageView) view.findViewById(R.id.collectionmoren);
		
		listView.setNestedpParent(CollectionActivity.mViewPager_collecct);   //解决有嵌套的listview 滑动 滑轮冲突 的问题
		listView.setOnItemClickListener(this);
		httpUtils = new HttpUtils();
		listView.setDivider(null);
		// Needs httpUtils from the line above; the request is asynchronous, so the list is filled
		// later, in onSuccess.
		initData();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 持有Activity
		if (getActivity() != null) {
			// 创建进度对话框
			progressDialog = DialogProcess.creatDialog(getActivity());
		}
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Clears the library's shared response cache so this GET fetches fresh data instead of an
		// earlier cached reply.
		HttpUtils.sHttpCache.clear();
		
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.shop.example/Mshc/showShoucang.action?shoucang.userid="+CollectionActivity.userid+
						"&shoucang.shoucangtype="+TYPE, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.cancel();  // 关闭进度条
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// onLoading can run several times during one request; the dialog is shown
						// only while the host activity exists and is not finishing.
						if (getActivity() != null && !getActivity().isFinishing()) {
							progressDialog.show();  // 显示进度条
						}
						super.onLoading(total, current, isUploading);
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Leaves early if the fragment is detached, because getActivity() is used
						// below for the adapter and swipe-menu contexts.
						if (getActivity() == null) {
							return;
						}
						progressDialog.cancel();  // 关闭进度条
						String info = responseInfo.result;
						Log.e(TAG, info);
						
						// A reply of 18 characters or fewer counts as no data and only shows the
						// placeholder; a longer reply is parsed as JSON, and its "dianpu" array
						// may still be empty, which the size check below handles.
						if(info.length() > 18)
						{
							collect_moren.setVisibility(View.GONE);
							try {
								JSONObject jsonObject = new JSONObject(info);
								JSONArray jsonArray = jsonObject.getJSONArray("dianpu");
								// Cleared before refilling so that repeated loads do not add
								// duplicate rows.
								list.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									ShouCangBean shouCangBean = new ShouCangBean();
									shouCangBean.setDianpuid(jsonObject2.getString("dianpuid"));
									shouCangBean.setDianpulogo(jsonObject2.getString("dianpulogo"));
									shouCangBean.setDianpuname(jsonObject2.getString("dianpuname"));
									// Every getString or getInt here throws JSONException if its
									// key is missing, jumping to the catch with the earlier
									// entries already in list and the adapter not replaced.
									shouCangBean.setShequid(jsonObject2.getInt("shequid"));
									
									list.add(shouCangBean);
								}
								if(list.size() < 1){
									collect_moren.setVisibility(View.VISIBLE);
								}else {
									collect_moren.setVisibility(View.GONE);
								}
								adapter = new ShoucangAdapter(list, getActivity().getApplicationContext());
								listView.setAdapter(adapter);
								// Each row's menu holds exactly one item, so the click listener
								// below only ever sees index 0.
								SwipeMenuCreator creator = new SwipeMenuCreator() {

									@Override
									public void create(SwipeMenu menu) {
										// create "delete" item
										SwipeMenuItem deleteItem = new SwipeMenuItem(
												getActivity().getApplicationContext());
										// set item background
										deleteItem.setBackground(new ColorDrawable(Color.rgb(
												0xC9, 0xC9, 0xCE)));
										// set item width
										deleteItem.setWidth(dp2px(90));
										// set title size and icon
										deleteItem.setTitleSize(18);
										deleteItem.setIcon(R.drawable.ic_btn_delete);
										// add to menu
										menu.addMenuItem(deleteItem);
									}
								};
								// set creator
								listView.setMenuCreator(creator);
								listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

									@Override
									public void onMenuItemClick(int position, SwipeMenu menu,int index) {
										// Index 0 is the delete item added by the creator; no
										// other index can occur.
										switch (index) {
										case 0:
											deleteItem(position);
											break;
										}
									}
								});
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							collect_moren.setVisibility(View.VISIBLE);
						}
					}

					
				});
	}


	/**
	 * applyDimension multiplies dp by the display density, and the cast drops the fraction; for
	 * example, 90 dp at density 1.5 gives 135 px.
	 */
	public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
	/**
	 * Sizes a list to show all its rows at once by measuring every adapter view and adding the
	 * divider heights; with 3 rows of 100 px and 2 px dividers, the height becomes 300 + 2 × 2 =
	 * 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();    

        if (listAdapter == null) {   
            return;  
        }  

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes unspecified width and height specs, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        listView.setLayoutParams(params);
    }
	
	
	/**
	 * 删除条目
	 * @param position  删除条目的位置
	 */
	private void deleteItem(final int position){
		// The bean is read when the swipe happens; the same position is used again in onSuccess to
		// remove the row.
		final ShouCangBean souBean = (ShouCangBean) list.get(position);
		HttpUtils.sHttpCache.clear();
		
		// The entry is identified by user, TYPE, shequid and dianpuid, with shopid fixed at 0.
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.shop.example/Mshc/deleteShoucang.action?shoucang.userid="+CollectionActivity.userid
				+ "&shoucang.shoucangtype="+TYPE+"&shoucang.shopid=0" +"&shoucang.shequid="+souBean.getShequid()
				+"&shoucang.dianpuid="+souBean.getDianpuid(),
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						try {
							JSONObject json = new JSONObject(info);
							// Only code 1 changes the list and the placeholder; codes 0 and 2 only
							// print a message, and any other value is ignored.
							int code = json.getInt("message");
							switch (code) {
							case 0:
								System.out.println("有空");
								break;
								
							case 1:
								System.out.println("删除成功");
								// Removes by the position captured at swipe time, then updates the
								// placeholder for the new size.
								list.remove(position);
								if(list.size() < 1){
									collect_moren.setVisibility(View.VISIBLE);
								}else {
									collect_moren.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
								break;
			
							case 2:
								System.out.println("删除的东西不在");
								break;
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The dianpuid and title are committed synchronously to the "user" preferences before the
		// next screen starts, so they can be read there.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", getActivity().getApplication().MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		ShouCangBean bean = (ShouCangBean) list.get(position);
		String titleString = bean.getDianpuname();
		editor.putString("dianpuid",bean.getDianpuid()+"" );
		editor.putString("titleName", bean.getDianpuname()+"");
		editor.commit();
		Intent i = new Intent(getActivity().getApplicationContext(),DianPuShouYeActivity.class);
		// Integer.parseInt throws NumberFormatException if dianpuid is not a decimal integer.
		i.putExtra("id", Integer.parseInt(bean.getDianpuid()));
		i.putExtra("titleName", titleString);
		startActivity(i);
	}

}
