/*
 * Shows past orders in item_dingdan_lishi rows with the order number, the shop logo, either the
 * creation date or the elapsed time with a rating, and a status label. Each instance builds its
 * own BitmapUtils over the bitmap disk cache directory to load the logos. getView decides for each
 * row whether the date line or the time-and-rating lines are visible. It then maps the numeric
 * status to a label.
 */
package com.example.miaoshenghuocheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.LishiDingdanBean;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class LishiAdapter extends BaseAdapter {
	private List<LishiDingdanBean.LishidingdanEntity>  list;
	private Context context;
	/**
	 * Per-instance image loader, unlike the static one in JinQiAdapter.
	 */
	private BitmapUtils bitmapUtils;


	public LishiAdapter(Context context,List<LishiDingdanBean.LishidingdanEntity>  list) {
		
		this.context = context ;
		this.list = list ;
		String path = Util.getDiskCacheDir(context, "bitmap") ;
		File file = new File(path) ;
		if(!file.exists()){
			file.mkdirs() ;
		}
		bitmapUtils = new BitmapUtils(context, path);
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
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			
			// 初始化convertView
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dingdan_lishi, null);
			holder = new ViewHolder();
			//初始化组件
			holder.danhao_tv = (TextView)convertView.findViewById(R.id.danhao_lishi);
			holder.img_logo = (ImageView)convertView.findViewById(R.id.shangpu_img);
			holder.date_tv = (TextView)convertView.findViewById(R.id.dingdanriqi_01);
			holder.btn_zhuangtai = (TextView)convertView.findViewById(R.id.btn_zhuangtai);
			holder.time = (TextView)convertView.findViewById(R.id.dingdan_yongshi);
			holder.pingjia = (TextView)convertView.findViewById(R.id.pingjia);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		LishiDingdanBean.LishidingdanEntity data = list.get(position);
		// pingfeng must be an integer string, because a non-numeric or null value makes parseInt
		// throw and the row fails to bind.
		int no= Integer.parseInt(data.getPingfeng());
		holder.danhao_tv.setText(data.getDanhao());
		// A date of "0" is shown as blank spaces in the beise color instead of a date.
		if("0".equals(data.getCretdate())){
			holder.date_tv.setText("       ");
			holder.date_tv.setTextColor(context.getResources().getColor(R.color.beise));
		}else{
			holder.date_tv.setText(data.getCretdate());
			holder.date_tv.setTextColor(context.getResources().getColor(R.color.xian_yanse));
		}
		bitmapUtils.display(holder.img_logo, data.getDianpulogo());
		
		// A time ending in a day or minute unit counts as a finished duration, so the date is
		// hidden and the time and rating are shown. For example, time "35分钟" with pingfeng "4"
		// shows the elapsed-time line and a rating line with 4 and the pingjianame. A rating of 0
		// falls back to showing only the date.
		if(data.getTime().endsWith("天")||data.getTime().endsWith("分钟")){
			holder.date_tv.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText("用时:  "+data.getTime());
			holder.pingjia.setVisibility(View.VISIBLE);
			if(no == 0){
				holder.time.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				holder.date_tv.setVisibility(View.VISIBLE);
			}else{
				holder.pingjia.setText("评价:  物品 "+no+"  服务: "+ data.getPingjianame());
			}
		}else{
			holder.time.setVisibility(View.GONE);
			holder.pingjia.setVisibility(View.GONE);
			holder.date_tv.setVisibility(View.VISIBLE);
		}
		int zhuangtai = data.getDindanzhuangtai();
		// Status 1 to 7 map to submitted, processing, delivering, delivered, cancelled, reviewed
		// and timed out unaccepted.
		switch (zhuangtai) {
		case 1:
			holder.btn_zhuangtai.setText("订单提交");
			break;
		case 2:
			holder.btn_zhuangtai.setText("处理中");
			break;
		case 3:
			holder.btn_zhuangtai.setText("配送中");
			break;
		case 4:
			holder.btn_zhuangtai.setText("已送达");
			break;
		case 5:
			holder.btn_zhuangtai.setText("取消订单");
			break;
		case 6:
			holder.btn_zhuangtai.setText("已评价");
			break;
		case 7:
			holder.btn_zhuangtai.setText("未接超时");
			break;
		}
		return convertView;
	}
	class ViewHolder{
		TextView danhao_tv;
		TextView time ;
		TextView date_tv ;
		TextView btn_zhuangtai ;
		TextView pingjia ;
		ImageView img_logo ;
	}
}
