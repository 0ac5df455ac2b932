/*
 * Backs the favourite-shop list of ShouCangBean entries. Each row shows the shop name and a logo
 * that BitmapUtils loads over a default shop icon. Rows are recycled through a ViewHolder tag and
 * have no click handling of their own.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.ShouCangBean;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 收藏的店铺: logo and shop name; the price lines of item_shoucang stay hidden.
 */
public class ShoucangAdapter extends BaseAdapter {

	private Context context;
	private List<ShouCangBean> list;
	private BitmapUtils bitmapUtils;

	/**
	 * The arguments come list first, then context, which is the reverse of the other adapters
	 * here.
	 */
	public ShoucangAdapter(List<ShouCangBean> list, Context context) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoucang, null);
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_soucang);
			// The two price views are hidden only when a row is first inflated; recycled rows stay
			// hidden because nothing here shows them again.
			convertView.findViewById(R.id.tv_xianjia_soucang).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_yuanjia_soucang).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShouCangBean bean = list.get(position);
		viewHolder.tv_name.setText(bean.getDianpuname());
		// Resetting to the default icon first keeps a recycled row from showing the previous
		// shop's logo while the new one loads.
		viewHolder.iv_logo.setImageResource(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(viewHolder.iv_logo, bean.getDianpulogo());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
	}
}
