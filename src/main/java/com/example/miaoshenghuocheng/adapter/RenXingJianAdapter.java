/*
 * Renders shop rows for item_renxingjian: a logo, a name, a certification badge, a row of shop
 * photos, and matching rows of activity icons and activity descriptions. Each row's views are
 * found once and kept in a ViewHolder tag. Each bind walks the fixed set of child views in the
 * three LinearLayouts, showing as many as the HuodongsList entry has data for and hiding the rest.
 * All images go through one BitmapUtils created in the constructor, whose load-failed image is set
 * to the same shop icon before loading.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.Huodngs;
import com.example.miaoshenghuo.Bean.HuodongsList;
import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class RenXingJianAdapter extends BaseAdapter {
	public SharedPreferences perfence;
	public SharedPreferences.Editor editor;
	private Context context;
	public List<HuodongsList> listdata;
	private BitmapUtils bitmapUtils;

	/**
	 * The list is kept by reference in a public field, so callers may swap or edit it and the
	 * adapter reads the new contents.
	 */
	public RenXingJianAdapter(Context context,List<HuodongsList> listdata) {
		this.context=context;
		this.listdata=listdata;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		
		if (null==convertView) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_renxingjian, null);
			 holder=new ViewHolder();
			 holder.shangPuIcon = (ImageView) convertView.findViewById(R.id.picname_hospital_s_renxing);
			 holder.shanghuName =(TextView) convertView.findViewById(R.id.hdf_yy_name_renxing);
			 holder.yinyeTime=(TextView) convertView.findViewById(R.id.yingye_renxing);
			 holder.yuyueSm=(TextView)convertView.findViewById(R.id.yuyuesm_renxing);
			 holder.renzhengs=(ImageView) convertView.findViewById(R.id.renzhengs_renxing);
			 holder.llLayout=(LinearLayout) convertView.findViewById(R.id.ll_item_renxing);
			 holder.ll_shoujian_mianjian=(LinearLayout) convertView.findViewById(R.id.ll_shoujian_mianjian_img);
			 holder.content=(LinearLayout) convertView.findViewById(R.id.ll_shoujian_mianjian_name);
			 convertView.setTag(holder);
		}else{
			 holder=(ViewHolder) convertView.getTag();
		}	
		
		
		HuodongsList dianpushujuEntity = listdata.get(position);
		
		String dianpuname=dianpushujuEntity.getDianpuname();
		
		dianpushujuEntity.getDianpuid();
		
		
		
		// The number of photo slots is fixed by the layout; e.g. with 4 ImageView children and 2
		// URLs, slots 0 and 1 load the URLs and slots 2 and 3 become GONE. Each child must be an
		// ImageView or the cast throws.
		for (int i = 0; i < holder.llLayout.getChildCount(); i++) {
			ImageView img=(ImageView) holder.llLayout.getChildAt(i);
			if(i<dianpushujuEntity.getImagesurl().size()){
				// Visibility is reset on each bind because a recycled row may still have this slot
				// hidden from an earlier entry.
				img.setVisibility(View.VISIBLE);
				img.setTag(dianpushujuEntity.getImagesurl());
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
				// URLs are trimmed before loading, so surrounding whitespace in the data does not
				// reach the loader.
				bitmapUtils.display(img, ((String) dianpushujuEntity.getImagesurl().get(i)).trim());
			}else{
				img.setVisibility(View.GONE);
			}
		}
		
		// Activity icons use the same show-first-N rule, where N is the size of the activity list.
		for (int i = 0; i < holder.ll_shoujian_mianjian.getChildCount(); i++) {
			ImageView img=(ImageView) holder.ll_shoujian_mianjian.getChildAt(i);
			if(i<dianpushujuEntity.getHuodngs().size()){
				img.setVisibility(View.VISIBLE);
				img.setTag(dianpushujuEntity.getImagesurl());
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
				bitmapUtils.display(img, ((Huodngs) dianpushujuEntity.getHuodngs().get(i)).getImage());
			}else{
				img.setVisibility(View.GONE);
			}
		}
		// The name row is driven by the same activity list as the icon row above, so icon i and
		// text i describe the same activity; children here must be TextViews.
		for (int i = 0; i < holder.content.getChildCount(); i++) {
			TextView name=(TextView) holder.content.getChildAt(i);
			if(i<dianpushujuEntity.getHuodngs().size()){
				name.setVisibility(View.VISIBLE);
				name.setTag(dianpushujuEntity.getImagesurl());
				name.setText(((Huodngs) dianpushujuEntity.getHuodngs().get(i)).getShuoming());
			}else{
				name.setVisibility(View.GONE);
			}
		}
		
		
		// Logo and badge strings are trimmed without a null check, so each entry needs a non-null
		// logo URL and certification URL.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
		holder.shangPuIcon.setTag(dianpushujuEntity.getDianpulogo());
		bitmapUtils.display(holder.shangPuIcon, dianpushujuEntity.getDianpulogo().trim());
		holder.shanghuName.setText(dianpuname);	
         perfence=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		holder.renzhengs.setTag(dianpushujuEntity.getRenzheng());
		// The load-failed image set above still applies here because the BitmapUtils instance is
		// shared.
		bitmapUtils.display(holder.renzhengs, dianpushujuEntity.getRenzheng().trim());
		
		return convertView;
	}
	public static class ViewHolder{
		public ImageView shangPuIcon;
		public TextView shanghuName;
		public TextView yinyeTime;
		public TextView yuyueSm;
		public ImageView renzhengs;
		private LinearLayout llLayout;
		private LinearLayout ll_shoujian_mianjian;
		private LinearLayout content;
	}

}
