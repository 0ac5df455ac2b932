/*
 * Backs a list of DanNiEntity rows. getView reuses row views through a ViewHolder tag, fills in
 * the shop name, a "满…元有礼" amount line and a gift image loaded by xUtils BitmapUtils, and gives
 * each row a click handler. A click saves the shop's id and name plus two int flags to the "user"
 * SharedPreferences, then opens DianPuShouYeActivity with the same id and name as extras. The list
 * is held by reference, so callers that change it must call notifyDataSetChanged.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DanNiEntity;
import com.example.miaoshenghuocheng.DianPuShouYeActivity;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 单你有礼: each shop with its gift picture and order amount; a tap opens the shop.
 */
public class DanNiYouLiAdapter extends BaseAdapter {
	private Context context;
	private List<DanNiEntity> list;
	private BitmapUtils bitmapUtils;

	public DanNiYouLiAdapter(Context context, List<DanNiEntity> list) {
		this.context = context;
		this.list = list;
		// A single BitmapUtils, created from the context, loads the image for every row.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_danniyouli, null);
			holder = new ViewHolder();
			holder.iv_fuli = (ImageView) convertView.findViewById(R.id.iv_fuli_danni);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_danni);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money_danni);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DanNiEntity bean = list.get(position);
		holder.tv_name.setText(bean.getDianpuname());
		holder.tv_money.setText("满" + bean.getMoney() + "元有礼");
		// The placeholder is set first so a recycled row never shows the previous shop's picture
		// while the new one loads.
		holder.iv_fuli.setImageResource(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(holder.iv_fuli, bean.getFuliimage());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the values are stored before
				// DianPuShouYeActivity is launched.
				SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
				// The id is stored as a string by joining it to "", while the intent extra below
				// carries the raw value with whatever type getDianpuid returns.
				editor.putString("dianpuid", "" + bean.getDianpuid());
				editor.putString("titleName", bean.getDianpuname());
				editor.putInt("anquan", 1);
				editor.putInt("dianpuStatet", 1);
				editor.commit();
				Intent intent = new Intent(context, DianPuShouYeActivity.class);
				intent.putExtra("id", bean.getDianpuid());
				intent.putExtra("titleName", bean.getDianpuname());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the three child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView iv_fuli;
		TextView tv_name;
		TextView tv_money;
	}
}
