/*
 * Binds a list of order entries into rows of the jinqi_item layout and reuses row views through a
 * ViewHolder. Each row shows the order's date, number, quantity, amount and shop logo, up to three
 * status timestamps, progress icons, and an action button chosen by order status and payment type.
 * Button taps go to static dialogs on DingDanActivityGroup, to the rating screen, or to an
 * offline-payment check request whose reply can open a payment dialog or refresh both order
 * fragments. The context and BitmapUtils fields are static, so each new adapter replaces them for
 * every instance.
 */
package com.example.miaoshenghuocheng.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DingDanGroupBean;
import com.example.miaoshenghuocheng.DingDanXiangQinActivity;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.MainPingjiaActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.example.miaoshenghuocheng.utils.Util;
import com.example.miaoshenghuocheng.utils.fragment.JiqiFragment;
import com.example.miaoshenghuocheng.utils.fragment.LishiFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CommitPrefEdits")@TargetApi(Build.VERSION_CODES.DONUT) 
public class JinQiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list itself is stored, not a copy, so getCount and getItem always read its
	 * current contents.
	 */
	private List<DingDanGroupBean.DiangdanlistEntity>  listmap;
	/**
	 * Set by each constructor call; getView, every click handler and the payment callback use it
	 * for preferences, activity starts and toasts.
	 */
	public  static Context context ;
	/**
	 * Overwritten from the "user" preferences right before each use inside a click handler.
	 */
	private String useridd;
	/**
	 * Shared image loader whose disk cache lives in the "bitmap" cache directory; each
	 * construction replaces it.
	 */
	public static BitmapUtils bitmapUtils;
	
	public JinQiAdapter(Context context,List<DingDanGroupBean.DiangdanlistEntity>  listmap) {
		JinQiAdapter.context = context ;
		this.inflater = LayoutInflater.from(context);
		this.listmap = listmap;
		// The cache directory is created before BitmapUtils is built, so the loader gets a path
		// that exists.
		String path = Util.getDiskCacheDir(context, "bitmap") ;
		File file = new File(path) ;
		if(!file.exists()){
			file.mkdirs() ;
		}
		bitmapUtils = new BitmapUtils(context, path);
	}

	/**
	 * Creates LuJingFile.IMAGE_PATH with any missing parents if needed and returns that same path
	 * string.
	 */
	public static  String getImageDir() {
		File file = new File(LuJingFile.IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return LuJingFile.IMAGE_PATH;
	}

	@Override
	public int getCount() {
		return listmap.size();
	}
	
	@Override
	public Object getItem(int position) {
		return listmap.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is given; its child views are looked up
		// once and kept in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jinqi_item, null);
			holder.shangPuIcon = (ImageView)convertView.findViewById(R.id.shangpu_img_jineqis) ;
			holder.timeDate = (TextView)convertView.findViewById(R.id.times) ;
			holder.danhao = (TextView)convertView.findViewById(R.id.danhao_jinqis);
			holder.nums = (TextView)convertView.findViewById(R.id.nums);
			holder.jine = (TextView)convertView.findViewById(R.id.jine);
			holder.img_tab01 = (ImageView)convertView.findViewById(R.id.img_tab01);
			holder.img_tab02= (ImageView)convertView.findViewById(R.id.img_tab02);
			holder.img_tab03 = (ImageView)convertView.findViewById(R.id.img_tab03);
			holder.img_tab04 = (ImageView)convertView.findViewById(R.id.img_tab04);
			holder.yiqueren_songda = (ImageView)convertView.findViewById(R.id.yiqueren_songda);
			
			holder.dingdan_pingJia = (ImageView)convertView.findViewById(R.id.dingdan_pingJia);
			holder.ll_guanjia = (LinearLayout)convertView.findViewById(R.id.ll_guanjia_jinqi);
			holder.view_xianView = convertView.findViewById(R.id.xia_xian);
			holder.guanjia_name = (TextView)convertView.findViewById(R.id.guanjia_name);
			holder.guanjia_tel= (TextView)convertView.findViewById(R.id.guanjia_tel);
			
			holder.tv_time01 = (TextView)convertView.findViewById(R.id.time_01);
			holder.tv_time02 = (TextView)convertView.findViewById(R.id.time_02);
			holder.tv_time03 = (TextView)convertView.findViewById(R.id.time_03);
			holder.xianshiwenan = (TextView)convertView.findViewById(R.id.xianshi_wenan);
			holder.ll_spLayout = (LinearLayout) convertView.findViewById(R.id.ll_sp);
			holder.zhifunames = (TextView)convertView.findViewById(R.id.zhifunames);
			holder.ViewNumber01 = convertView.findViewById(R.id.view_numb01);
			holder.ViewNumber02 = convertView.findViewById(R.id.view_numb02);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DingDanGroupBean.DiangdanlistEntity diangdanlist = listmap.get(position);
		final DingDanGroupBean.DiangdanlistEntity dianan = listmap.get(position);
		// The trailing comma makes a null date read as "null,", which the check below skips. For
		// "08:00,09:15" the string becomes "08:00,09:15,", split drops the trailing empty part and
		// gives two entries, so only the first two time fields are filled. An empty date gives
		// ",", which splits to zero entries, so no time is set. Entries past the third are
		// ignored.
		String dinda = dianan.getDindanzhuangtaidate()+",";
		// Texts and icons are reset first because a recycled row may still show another order's
		// values.
		holder.tv_time01.setText("");
		holder.tv_time02.setText("");
		holder.tv_time03.setText("");
		holder.img_tab02.setImageResource(R.drawable.chulizhong_icon);
		holder.img_tab03.setImageResource(R.drawable.psz_icon);
		holder.img_tab04.setImageResource(R.drawable.ysh_icon);
		holder.yiqueren_songda.setImageResource(R.drawable.ysh_icon);
		if(!"null,".equals(dinda)){
		String[] dindanzhuangtai = dinda.split(",");
			if(dindanzhuangtai.length == 1){
				holder.tv_time01.setText(dindanzhuangtai[0]);
			}else if(dindanzhuangtai.length == 2){
				holder.tv_time01.setText(dindanzhuangtai[0]);
				holder.tv_time02.setText(dindanzhuangtai[1]);
			}else if(dindanzhuangtai.length > 2){
				holder.tv_time01.setText(dindanzhuangtai[0]);
				holder.tv_time02.setText(dindanzhuangtai[1]);
				holder.tv_time03.setText(dindanzhuangtai[2]);
			}
		}
		holder.timeDate.setText(diangdanlist.getCretdate());
		holder.danhao.setText(diangdanlist.getDanhao());
		System.out.println("dingdan--"+diangdanlist.getDanhao());
		holder.nums.setText(diangdanlist.getShuliang());
		holder.jine.setText(diangdanlist.getYingfujine()+"");
		// The logo is loaded into the ImageView through the shared cache rather than decoded here.
		bitmapUtils.display(holder.shangPuIcon, diangdanlist.getDianpulogo());
		
		// Only statuses 1 to 4 have a case; any other value leaves the reset icons and the status
		// text and button as they already were.
		int dingdanzhuangtai =diangdanlist.getDindanzhuangtai() ;
		
		// Read later inside click handlers for "user.tel", with MainActivity.androidId as the
		// fallback user id.
		final SharedPreferences shared = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		switch (dingdanzhuangtai) {
		case 1:// 订单已提交
			holder.xianshiwenan.setText("订单已提交,请耐心等待--");
			holder.img_tab02.setImageResource(R.drawable.clz_green);
			holder.img_tab03.setImageResource(R.drawable.psz_green);
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			break;
		case 2:// 已接单，商家准备中
			holder.xianshiwenan.setText("已接订单,店家准备中--");
			holder.img_tab03.setImageResource(R.drawable.psz_green);
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			// Payment type 0 hides the button; 2 is offline payment and 3 is balance payment. Any
			// other non-zero type shows the pay image but sets no new listener here.
			if(diangdanlist.getZhifuleixing() ==0){
				//其他不让显示
				holder.dingdan_pingJia.setVisibility(View.GONE);
			} else{
				holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_zhifu_dingdan);
				if(diangdanlist.getZhifuleixing() ==2 ){
					//线下支付
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							useridd = shared.getString("user.tel", MainActivity.androidId);
							// Asks the server whether the order can still be paid before a payment
							// dialog is shown.
							getSaveZhangDanZhiFu(useridd, diangdanlist.getDanhao(),diangdanlist.getChajia(),diangdanlist.getYingfujine(), context);
							
						}
					});
				}else 
					if(diangdanlist.getZhifuleixing() ==3 ){
					//余额支付
						//弹出框实现支付
						holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Balance payment shows the dialog straight away with the price
								// difference and the order number.
								DingDanActivityGroup
								.YueZhiFuDialog(diangdanlist.getChajia(), diangdanlist.getDanhao());
							}
						});
				}
			}
			break;
		// Same button logic as status 2, but the third step icon is not turned green.
		case 3:// 配送中，管家正在火速狂奔中
			Log.i("Ning", "配送中");
			holder.xianshiwenan.setText("管家正在火速奔跑中--");
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			if(diangdanlist.getZhifuleixing() ==0){
				holder.dingdan_pingJia.setVisibility(View.GONE);
			}
			else{ 
				holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_zhifu_dingdan);
				if(diangdanlist.getZhifuleixing() ==2 ){
					//线下支付
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							useridd = shared.getString("user.tel", MainActivity.androidId);
							getSaveZhangDanZhiFu(useridd, diangdanlist.getDanhao(),diangdanlist.getChajia(),diangdanlist.getYingfujine(), context);
						}
					});
				}else 
					if(diangdanlist.getZhifuleixing() ==3 ){
					//余额支付
						//弹出框实现支付
						holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								DingDanActivityGroup
								.YueZhiFuDialog(diangdanlist.getChajia(), diangdanlist.getDanhao());
							}
						});
					}
			}
			break;
		// The step icons keep their reset images here; the button becomes the rating entry.
		case 4:// 已送达，期待下次会面,欢迎评价--
			Log.i("Ning", "已送到==自动刷新");
			holder.xianshiwenan.setText("期待下次会面,欢迎评价--");
			holder.dingdan_pingJia.setImageResource(R.drawable.xds_con);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//开启评价
					Intent intent=new Intent(context.getApplicationContext(),MainPingjiaActivity.class);
					// NEW_TASK is needed because the activity is started from a context that may
					// not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("orderid",diangdanlist.getDanhao());
					context.startActivity(intent);
				}
			});
			break;
		}
		// A price difference of "0" hides the extra-payment line; for "12.5" it shows "还需支付12.5元".
		if(diangdanlist.getChajia().equals("0")){
			holder.zhifunames.setVisibility(View.GONE);
		}else{
			holder.zhifunames.setText("还需支付" + diangdanlist.getChajia() + "元");
			
			holder.zhifunames.setVisibility(View.VISIBLE);
		}
		
		/*
		 *  管家信息
		 */
		String guanjiaxinxi = diangdanlist.getGuanjia();
		// Runs after the switch, so when guanjia is "0" the cancel image and listener replace any
		// button set for the status, including status 4.
		if("0".equals(guanjiaxinxi)){
			holder.ll_guanjia.setVisibility(View.GONE);
			holder.view_xianView.setVisibility(View.GONE);
			holder.ViewNumber01.setVisibility(View.GONE);
			holder.ViewNumber02.setVisibility(View.VISIBLE);
			holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_quxiao_dingdan);
			holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					useridd = shared.getString("user.tel", MainActivity.androidId);
					// The cancel dialog gets the stored user id and the order number.
					DingDanActivityGroup.getInitDialog(useridd, diangdanlist.getDanhao());
				}
			});
		}else{
			// Any value other than "0" is shown as the name, with its phone number beside it.
			holder.guanjia_name.setText(diangdanlist.getGuanjia());
			holder.guanjia_tel.setText(diangdanlist.getGuanjiantel());
			holder.ll_guanjia.setVisibility(View.VISIBLE);
			holder.view_xianView.setVisibility(View.VISIBLE);
			holder.ViewNumber01.setVisibility(View.VISIBLE);
			holder.ViewNumber02.setVisibility(View.GONE);
		}
		// Tapping the lower block opens the order details, passing the order number, flag true and
		// flate 4.
		holder.ll_spLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(), DingDanXiangQinActivity.class);
				Log.e("Ning", diangdanlist.getDanhao());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("danhao", diangdanlist.getDanhao());
				intent.putExtra("flag", true);
				intent.putExtra("flate", 4);
				context.startActivity(intent);
			}
		});
		holder.ll_guanjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the guanjia row hands the phone number to the group's call dialog.
				DingDanActivityGroup.getInitDialogTell(diangdanlist.getGuanjiantel());
			}
		});
		return convertView;
	}
	/**
	 * Holds a row's child views so getView does not look them up again when it rebinds a recycled
	 * row.
	 */
	class ViewHolder{
		public ImageView shangPuIcon ,img_tab01,img_tab02,img_tab03,img_tab04,yiqueren_songda,dingdan_pingJia;
		public TextView timeDate ,danhao ,nums ,jine ,tv_time01,tv_time02,tv_time03,xianshiwenan,zhifunames;
		/**
		 * 添加某些数据有无的情况显示与不显示
		 * View.
		 * ll_guanjia管家
		 * ll_sp下部分布局
		 */
		public View view_xianView,ViewNumber01,ViewNumber02;
		public LinearLayout ll_guanjia,ll_spLayout ;
		public TextView guanjia_name,guanjia_tel;
	}
	/**
	 * Builds a two-button dialog showing the number; the call button starts ACTION_CALL with a
	 * tel: URI, and both buttons dismiss the dialog.
	 */
	protected void initDialog(final String guanjiatel) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context.getApplicationContext());
		localBuilder.setMessage(guanjiatel);
		localBuilder.setPositiveButton("呼叫",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + guanjiatel));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
		localBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
		localBuilder.create().show();
	}
	/***************线下支付***************************/
	private void getSaveZhangDanZhiFu(String userid, final String danhao, final String chajia,final double yinfujine, final Context context) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/api/findbydingdanzhifu.action?"
				+ "userid=" + userid + "&dindan.danhao=" + danhao , new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo){
					String result = responseInfo.result ;
					Log.e("Hao",  "=================" + danhao);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The reply's "massages" field chooses the outcome: "1" opens the online
						// payment dialog and "2" shows a toast and reloads both order lists. Any
						// other value does nothing. A missing field or bad JSON raises
						// JSONException, which is only printed.
						String messages = jsonObject.getString("massages");
						if(messages.equals("1")){
							DingDanActivityGroup
							.ZaiXainDialog(chajia, yinfujine, danhao);
						}else if(messages.equals("2")){
							Toast.makeText(context, "订单不能支付", Toast.LENGTH_LONG).show();
							// The near-term list reloads at its current page, so the updated order
							// state appears in both fragments.
							JiqiFragment.initData(JiqiFragment.pageNum, context);
							LishiFragment.initData(context);
						}
					} catch (JSONException e) {
						e.printStackTrace(); 
					}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
						// 设置Toast的位置
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
	}
}
