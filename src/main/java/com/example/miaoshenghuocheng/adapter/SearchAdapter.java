/*
 * Lists search results from SerachBean items in item_search rows, showing name, current price, a
 * struck-through original price and the product image. Tapping a row's khs container opens
 * ShangPingXiangQiActivity for that product and shop, then writes a value into the "user"
 * preferences. The Context passed in must be an Activity, because the click handler casts it to
 * start the next screen and set its transition.
 */
package com.example.miaoshenghuocheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.SerachBean;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.ShangPingXiangQiActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<SerachBean> list;
	private BitmapUtils bitmapUtils;
	private Context context;

	public SearchAdapter(Context context, List<SerachBean> list) {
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
		// Uses the bean's id as the row id instead of the position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search, null);
			holder = new ViewHolder();
			holder.shangpin_logo = (ImageView) convertView
					.findViewById(R.id.shangpin_logo_search);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_xianjia = (TextView) convertView
					.findViewById(R.id.tv_xianjia);
			holder.tv_yuanjia = (TextView) convertView
					.findViewById(R.id.tv_yuanjia);
			holder.khs = (LinearLayout) convertView.findViewById(R.id.khs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SerachBean bean = list.get(position);
		holder.tv_name.setText(bean.getShangpinname());
		holder.tv_xianjia.setText("现价：" + bean.getXianjia());
		// An original price equal to the text "0.0" is shown as a single space, which blanks the
		// slot while leaving the view in the layout.
		if ("0.0".equals(bean.getYuanjia())) {
			holder.tv_yuanjia.setText(" ");
		} else {
			holder.tv_yuanjia.setText("原价：" + bean.getYuanjia());
			// 中间加横线
			holder.tv_yuanjia.getPaint().setAntiAlias(true);
			// The strike-through flag stays on the recycled view; the "0.0" branch only writes a
			// blank, so nothing visible is struck.
			holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		bitmapUtils.display(holder.shangpin_logo, bean.getCanpinpic());
		// A new listener is set on each bind so that a recycled row opens the product it now
		// shows; bean is final so the anonymous class can capture it.
		holder.khs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("Jorin", "--------------------");
				Intent intent = new Intent(context,
						ShangPingXiangQiActivity.class);
				// With CLEAR_TOP, if a ShangPingXiangQiActivity already exists in the task, the
				// activities above it are closed instead of another copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The two extras tell the detail screen which product and which shop to show.
				intent.putExtra("shangpinid", bean.getId());
				intent.putExtra("dianpuid", bean.getDianpuid());
				((Activity) context).overridePendingTransition(R.anim.left_in,R.anim.right_out);
				((Activity) context).startActivity(intent);
				// Stores 3 under "spxq" in the app-wide "user" preferences; commit writes it
				// synchronously before onClick returns.
				SharedPreferences perfence = context.getApplicationContext().getSharedPreferences("user",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = perfence.edit();
				editor.putInt("spxq", 3);
				editor.commit();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView shangpin_logo;
		TextView tv_name;
		TextView tv_xianjia;
		TextView tv_yuanjia;
		LinearLayout khs;
	}
}
