/*
 * Feeds a list view with invitation records: each row inflates yaoqing_item_reg once, keeps its
 * four child views in a ViewHolder stored as the view's tag, and on every bind fills them from the
 * YaoQingEntityHao at that position. Head images load through one BitmapUtils shared by all rows.
 * The adapter holds the caller's list reference, so its count and rows follow that list's current
 * contents.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.YaoQingEntityHao;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyYaoQingRenAdapter extends BaseAdapter {
	private Context context;
	private List<YaoQingEntityHao> list;
	private BitmapUtils bitmapUtils;

	public MyYaoQingRenAdapter(Context context, List<YaoQingEntityHao> list) {
		this.context = context;
		this.list = list;
		 // One BitmapUtils per adapter, reused by every row, so settings such as the load-failed
		 // image carry across binds.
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
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yaoqing_item_reg, null);
			viewHolder.yqing_bieren1 = (ImageView) convertView
					.findViewById(R.id.yqing_bieren1);
			viewHolder.yqing_bieren2=(TextView) convertView.findViewById(R.id.yqing_bieren2);
			viewHolder.yqing_bieren3=(TextView) convertView.findViewById(R.id.yqing_bieren3);
			viewHolder.yaoqing_jine=(TextView) convertView.findViewById(R.id.yaoqing_jine);		
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder as the tag, set when the row was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		YaoQingEntityHao bean=list.get(position);
		// Sets the shop icon shown when the head image URL fails to load; it is set before display
		// so it applies to this request.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(viewHolder.yqing_bieren1, bean.getHeadimage());
		viewHolder.yqing_bieren2.setText(bean.getTel());
		viewHolder.yqing_bieren3.setText(bean.getTime());
		// Appends the yuan unit, so an amount of 5 shows as 5元.
		viewHolder.yaoqing_jine.setText(bean.getJine()+"元");
		return convertView;
	}

	class ViewHolder {
		ImageView yqing_bieren1;
		TextView yqing_bieren2;
		TextView yqing_bieren3;
		TextView yaoqing_jine;
	}
}
