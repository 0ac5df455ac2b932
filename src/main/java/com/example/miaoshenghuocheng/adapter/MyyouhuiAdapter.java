/*
 * Binds a list of MyYouhuiBean coupons to item_myyouhui rows, reusing inflated rows through a
 * ViewHolder tag. On each bind it writes the days until expiry, the whole-number part of the
 * amount and three more text fields. No images or listeners are involved, so a bind only sets
 * text.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.MyYouhuiBean;
import com.example.miaoshenghuocheng.R;

import java.util.List;

public class MyyouhuiAdapter extends BaseAdapter{
	private Context context;
	private List<MyYouhuiBean> list;
	public MyyouhuiAdapter(Context context,List<MyYouhuiBean> list){
		this.list=list;
		this.context=context;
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
		// Ids are simply positions, not coupon identifiers.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (null==convertView) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_myyouhui, null);
			holder=new ViewHolder();
			holder.tv_day=(TextView) convertView.findViewById(R.id.day);
			holder.tv_keyongshouji=(TextView) convertView.findViewById(R.id.keyongshouji);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_shiyongyu=(TextView) convertView.findViewById(R.id.shiyongyu);
			holder.tv_youxiaoqi=(TextView) convertView.findViewById(R.id.youxiaoqi);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		MyYouhuiBean bean=list.get(position);
		// Wraps the day count in the text 还有…天过期, so 3 shows as 还有3天过期 (3 days left before
		// expiry).
		holder.tv_day.setText("还有"+bean.getDay()+"天过期");
		// Concatenation turns the amount into text, e.g. 20.0 becomes "20.0".
		String money=bean.getMoney()+"";
		// Keeps only what comes before the first '.', so "20.0" shows as 20 and "20.5" also shows
		// as 20; the amount text must contain a '.', since indexOf would give -1 and substring
		// would throw.
		String moneyjiequ=money.substring(0, money.indexOf("."));
		holder.tv_money.setText(moneyjiequ);
		holder.tv_keyongshouji.setText(bean.getShiyongyu());
		holder.tv_shiyongyu.setText(bean.getUserid());
		holder.tv_youxiaoqi.setText(bean.getYouxiaoqi());
		return convertView;
	}
	class ViewHolder{
		TextView tv_money;
		TextView tv_day;
		TextView tv_shiyongyu;
		TextView tv_youxiaoqi;
		TextView tv_keyongshouji;
	}
}
