/*
 * Inflates view_banner, whose root must be an ImageView, and starts loading url into it with the
 * given BitmapUtils. The default-loading-image setting persists on that shared BitmapUtils for its
 * later loads.
 */
package com.example.miaoshenghuocheng.guangao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.example.miaoshenghuocheng.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 此类是产生单个的ImageView视图
 * */
public class ViewFactory {

	public static ImageView getImageView(Context context,BitmapUtils bitmapUtis,String url){
		
		ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		bitmapUtis.supportResume();
		bitmapUtis.configDefaultLoadingImage(R.drawable.alunbo);
		bitmapUtis.display(imageView, url);
		Log.d("Hao", "清理当前的图片数据，重新加载...");
		return imageView;
	}
}
