/*
 * Backs a list of PromProductBean entries, showing each entry's ProductName and jianjie fields as
 * text and loading titleicons into the row image through xUtils BitmapUtils. Rows are recycled
 * through a ViewHolder stored as the view's tag and have no click handling.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.PromProductBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 店铺置顶促销列表适配器: picture, title and description of each promotion.
 */
public class ProAdapter extends BaseAdapter {
	private Context context;
	private List<PromProductBean> list;
	private BitmapUtils bitmapUtils;

	public ProAdapter(Context context, List<PromProductBean> list) {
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
		// The position doubles as the id, so ids change whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pro, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_pro);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_pro);
			holder.tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie_pro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean's fields are read directly rather than through getters; a null text field shows
		// an empty TextView.
		PromProductBean bean = list.get(position);
		holder.tv_name.setText(bean.ProductName);
		holder.tv_jianjie.setText(bean.jianjie);
		bitmapUtils.display(holder.iv_icon, bean.titleicons);
		return convertView;
	}

	/**
	 * Holds the three looked-up child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_jianjie;
	}
}
