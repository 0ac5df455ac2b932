/*
 * Shows balance-change records in item_yuemingxi rows, one per list element, filling in cost,
 * money, date, title and, when present, the order number.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.JluxianShiBean;
import com.example.miaoshenghuocheng.R;

import java.util.List;

/**
 * 余额明细adapter
 *
 */
public class JlAdapter extends BaseAdapter {

	/**
	 * Raw list: getView casts each element to JluxianShiBean, so any other element type throws
	 * ClassCastException during binding.
	 */
	private List list;
	private Context context;
	/**
	 * 将参数设置在构造器中
	 */
	public JlAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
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
		// Views are looked up only for a new row; recycled rows reuse the tagged holder.
		if(null == convertView){
			// 实例化view
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuemingxi, null);
			holder = new ViewHolder();
			// 初始化组件
			holder.tv_cast = (TextView)convertView.findViewById(R.id.yue_right);
			holder.tv_title = (TextView)convertView.findViewById(R.id.title);
			holder.tv_date = (TextView)convertView.findViewById(R.id.time_day);
			holder.tv_money = (TextView)convertView.findViewById(R.id.yue_left);
			holder.tv_danhao = (TextView)convertView.findViewById(R.id.danhao);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// 获得当前位置对应的bean对象
		JluxianShiBean temp = (JluxianShiBean)list.get(position);
		System.out.println("单号====="+temp.getDanhao());
		// An order number of "0" or the literal text "null" hides the label. Otherwise the label
		// is made visible again, because a recycled row may have hidden it.
		if("0".equals(temp.getDanhao())||"null".equals(temp.getDanhao())){
			holder.tv_danhao.setVisibility(View.GONE);
		}else{
			holder.tv_danhao.setVisibility(View.VISIBLE);
			holder.tv_danhao.setText(""+temp.getDanhao());
		}
		// Prefixing an empty string turns these values into text for setText.
		holder.tv_cast.setText(""+temp.getCost());
		holder.tv_date.setText(temp.getAddate());
		holder.tv_money.setText(""+temp.getMoney());
		holder.tv_title.setText(temp.getTitle());
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_date;
		TextView tv_cast;
		TextView tv_money;
		TextView tv_danhao;
	}
}
