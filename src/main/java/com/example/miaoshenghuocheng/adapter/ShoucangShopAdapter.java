/*
 * Shows saved items from ShouCangShopBean in item_shoucang rows, with a logo, a name, the current
 * price in ¥ and, when present, a struck-through original price. Rows are recycled through a
 * ViewHolder tag. Both price views have their visibility set on every bind, so a recycled row
 * never keeps the state left by its previous item.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.ShouCangShopBean;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShoucangShopAdapter extends BaseAdapter {

	private Context context;
	private List<ShouCangShopBean> list;
	private BitmapUtils bitmapUtils;

	public ShoucangShopAdapter(Context context, List<ShouCangShopBean> list) {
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
		ShouCangShopBean bean = list.get(position);
		String b = bean.getShopid();
		// The row id is the shop id parsed as an int, so every shopid must be a decimal integer
		// string within int range, or parseInt throws NumberFormatException.
		int bb = Integer.parseInt(b);
		return bb;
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
			viewHolder.tv_yuanjia = (TextView) convertView
					.findViewById(R.id.tv_yuanjia_soucang);
			viewHolder.tv_xianjia = (TextView) convertView
					.findViewById(R.id.tv_xianjia_soucang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_xianjia.setVisibility(View.VISIBLE);
		ShouCangShopBean bean = list.get(position);
		viewHolder.tv_name.setText(bean.getShopname());
		// Sets the placeholder icon first so a recycled row does not show the previous item's
		// picture while the new one loads.
		viewHolder.iv_logo.setImageResource(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(viewHolder.iv_logo, bean.getCanpinpic());
		// Prefixes the yuan sign, e.g. 12.5 shows as ¥12.5.
		viewHolder.tv_xianjia.setText("¥" + bean.getXianjia());
		// An original price equal to "0.0" hides the view entirely, so the row layout closes the
		// gap instead of leaving a blank.
		if ("0.0".equals(bean.getYuanjia())) {
			viewHolder.tv_yuanjia.setVisibility(View.GONE);
		} else {
			// Needed because a recycled row may have had this view hidden for an earlier "0.0"
			// item.
			viewHolder.tv_yuanjia.setVisibility(View.VISIBLE);
			viewHolder.tv_yuanjia.setText("原价: " + bean.getYuanjia());
			// 中间加横线
			viewHolder.tv_yuanjia.getPaint().setAntiAlias(true);
			viewHolder.tv_yuanjia.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		TextView tv_xianjia;
		TextView tv_yuanjia;
	}
}
