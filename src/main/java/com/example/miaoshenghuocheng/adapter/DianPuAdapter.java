/*
 * Fills a grid of shop products, showing each product's name, current price, struck-through
 * original price, image and optional label image, plus either an add-to-cart icon or a status
 * text. Tapping the icon stores the product id in a shared static field and sends an add-to-cart
 * GET. The JSON reply updates the cart total, the discount hint, the badge and the checkout
 * button, all held as static views on the shop activity, while a small icon flies from the tap
 * point toward the cart. For products whose label file is tehui.png, a lookup request first checks
 * whether the product is already in the cart. Context, list, image loader, HTTP client and product
 * id are all static, so the most recently built adapter and the most recent tap decide what every
 * request and animation uses.
 */
package com.example.miaoshenghuocheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.DianPuEntityItem;
import com.example.miaoshenghuocheng.DianPuShouYeActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.utils.BadgeView;
import com.example.miaoshenghuocheng.utils.LuJingFile;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "UseValueOf", "WorldReadableFiles" })
public class DianPuAdapter extends BaseAdapter {

	// Static and overwritten by every constructor call. initData, showToast and createAnimLayout
	// all read it, so an adapter must be constructed before any of them runs.
	public static DianPuShouYeActivity context;
	// The constructor stores the caller's list itself rather than a copy, so the caller's later
	// changes show up once the grid is refreshed.
	public static List<DianPuEntityItem> listmap_dianpu = new ArrayList<DianPuEntityItem>();
	private LayoutInflater inflater;
	public static BitmapUtils bitmapUtils;
	// Recreated on every getView call. The static send methods use whichever instance was made
	// last, so getView must have run before any click handler fires.
	private static HttpUtils httpUtils;
	private SharedPreferences preferences;
	// Holds only the flying icon from the latest tap, which replaces the one from the previous
	// tap.
	public static ImageView buyImg;
	private static ViewGroup anim_mask_layout;// 动画层
	// Not assigned anywhere in this class. initData calls setText on it after a successful add, so
	// the owning code must assign it first.
	public static BadgeView buyNumView;
	// Incremented in getView once for each row whose status is exactly "A".
	private int cishu = 0;
	// Id of the product tapped last, read by initData and findByCarShop when they build their
	// URLs. Because it is shared, a second tap before a reply arrives overwrites it.
	private static int shangpinid = 0;
	// Set back to true by TimeThread one second after each tap animation starts.
	private static boolean processFlag = true;

	// All three arguments go into static fields, so building a second adapter also changes the
	// list, context and loader seen by the first one.
	public DianPuAdapter(DianPuShouYeActivity context,
			List<DianPuEntityItem> listmap_dianpu, BitmapUtils bitmapUtils) {
		this.context = context;
		this.listmap_dianpu = listmap_dianpu;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = bitmapUtils;
	}

	// Creates the image directory and any missing parents on first use, then returns the same path
	// whether or not it had to be created.
	public static String getImageDir() {
		File file = new File(LuJingFile.IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		return LuJingFile.IMAGE_PATH;
	}

	@Override
	public int getCount() {
		return listmap_dianpu.size();
	}

	@Override
	public Object getItem(int position) {
		return listmap_dianpu.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	// The product id serves as the row id, so two rows for the same product report the same id.
	@Override
	public long getItemId(int position) {
		return listmap_dianpu.get(position).getShanpinid();
	}

	// Lowers the shared flag; only TimeThread raises it again.
	synchronized private void setProcessFlag() {
		processFlag = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder;
		// The grid recycles row views. The holder stored as the tag keeps the child lookups to one
		// per inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview, null);
			holder.shangPingIcon = (ImageView) convertView.findViewById(R.id.shangpu_id);
			holder.shangpingName = (TextView) convertView.findViewById(R.id.shangpu_name);
			holder.xianjia = (TextView) convertView.findViewById(R.id.shangpu_price);
			holder.yuanjiaPrice = (TextView) convertView.findViewById(R.id.yuanjia_price);
			holder.shopIcon = (ImageView) convertView.findViewById(R.id.shop_onclick_img);
			holder.biaoqian = (ImageView) convertView.findViewById(R.id.biaoqian);
			holder.shoywanl = (TextView) convertView.findViewById(R.id.shoywanl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DianPuEntityItem maps = listmap_dianpu.get(position);
		holder.shangpingName.setText(maps.getShangpinname());
		// 折扣价格
		holder.xianjia.setText("￥" + maps.getXianjia());

		// For example, 12.5 shows with a line through it, while 0 clears the text so a recycled
		// row does not keep another product's original price.
		if (maps.getYuanjia() > 0.00) {
			holder.yuanjiaPrice.setText("原价" + maps.getYuanjia());
			holder.yuanjiaPrice.getPaint().setAntiAlias(true);// 抗锯齿
			holder.yuanjiaPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		} else {
			holder.yuanjiaPrice.setText("");
		}
		// The failure image is set on the shared loader before each load, so a missing product
		// picture falls back to the placeholder drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(holder.shangPingIcon, maps.getCanpinpic());
		// 判斷是否显示标签图片
		String biaoq = maps.getBiaoqian();
		// A label of "1" means no label. Any other value is handed to the loader as an image
		// address.
		String tll = "1";
 		if (tll.equals(biaoq)) {
			holder.biaoqian.setVisibility(View.GONE);
		} else {
			holder.biaoqian.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.biaoqian, maps.getBiaoqian());
		}
		// 判断显示售空等其他状态
		String zuangtais = maps.getZutai();
		// compareTo gives 0 only for exactly "A", which shows the cart icon. "0.0" shows the
		// sold-out text, and any other status is shown as text. The sign of comp is used again
		// further down.
		int comp = zuangtais.compareTo("A");
		if (comp == 0) {
			holder.shopIcon.setVisibility(View.VISIBLE);
			holder.shoywanl.setVisibility(View.GONE);
		} else if (zuangtais.equals("0.0")) {
			holder.shoywanl.setText("已售完");
			holder.shoywanl.setVisibility(View.VISIBLE);
			holder.shopIcon.setVisibility(View.GONE);
		} else {
			holder.shoywanl.setText(maps.getZutai());
			holder.shopIcon.setVisibility(View.GONE);
			holder.shoywanl.setVisibility(View.VISIBLE);
		}

		// Captured so the click listeners and the animation use this row's price.
		final double ssXiansjias = maps.getXianjia();
		// A cache expiry of 0 sends repeated identical add requests to the server instead of
		// answering them from the client's cache.
		httpUtils = new HttpUtils(0);
		// 设置当前请求的缓存时间
		httpUtils.configCurrentHttpCacheExpiry(0);
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		// Every row gets this listener whatever its status. It reads the list item by position at
		// click time, so it sees the current list contents.
		holder.shopIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				DianPuEntityItem maps = listmap_dianpu.get(position);
				// Stripping the fixed folder prefix leaves just the label file name, which decides
				// whether the in-cart check runs first.
				String ccsd = maps.getBiaoqian().replace(
						"http://www.shop.example/MshcWeb/images/shangpin/biaoqian/", "");

				// Must be set before initData or findByCarShop, since both read the static field
				// rather than taking the id as an argument.
				shangpinid = maps.getShanpinid();
				if (ccsd.equals("tehui.png")) {
					findByCarShop(ssXiansjias, v);
				} else {
					initData(v);
					int[] start_location = new int[2];
					v.getLocationInWindow(start_location);
					buyImg = new ImageView(context);
					buyImg.setImageResource(R.drawable.sign);
					setAnim(ssXiansjias, buyImg, start_location);
					new TimeThread().start();
					Log.d("Hao", "走正常程序");
				}
			}
		});

		// Second pass on the status. Exactly "A" shows the icon again. A status that sorts before
		// "A" shows the sold-out text and overrides the text set above. Digits sort before
		// uppercase letters, so a status of "5" gives a negative comp and ends up as sold out.
		if (comp == 0) {
			try {
				holder.shopIcon.setVisibility(View.VISIBLE);
				holder.shoywanl.setVisibility(View.GONE);
				cishu++;
				if (comp == cishu) {
					// This listener skips the label check and disables the icon after one tap.
					holder.shopIcon
							      .setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DianPuEntityItem maps = listmap_dianpu.get(position);
									shangpinid = maps.getShanpinid();

									initData(v);
									int[] start_location = new int[2];
									v.getLocationInWindow(start_location);
									buyImg = new ImageView(
											context);
									buyImg.setImageResource(R.drawable.sign);
									setAnim(ssXiansjias,
											buyImg, start_location);
									new TimeThread()
											.start();
									// Rebinding the row later attaches a new listener, and setting
									// a listener makes the view clickable again.
									v.setClickable(false);
								}
							});
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (comp < 0) {
			try {
				holder.shoywanl.setText("已售完");
				holder.shoywanl.setVisibility(View.VISIBLE);
				holder.shopIcon.setVisibility(View.GONE);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	// Waits one second off the UI thread, then raises processFlag. The loop condition is false, so
	// the body runs exactly once.
	public static class TimeThread extends Thread {
		@Override
		public void run() {
			do {
				try {
					Thread.sleep(1000);
					processFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (false);
		}
	}

	// Builds the add URL from the activity's user id and shop id, the group's shequid and the
	// current shangpinid. The reply's "massages" code picks the outcome: 0 shows a failure toast,
	// 1 and 2 refresh the cart views the same way, and 3 (out of stock) and 4 (promotion limit
	// reached) show a toast and disable the tapped view. Network failures are ignored.
	@SuppressWarnings("deprecation")
	private static void initData(View v) {
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/addcarone.action?userid="
						+ DianPuShouYeActivity.userid + "&shequid="
						+  ShengHuoChengActivityGroup.shequid
						+ "&car.dianpuid=" + DianPuShouYeActivity.dianpuid
						+ "&shangpinid=" + shangpinid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);

							int index = jsonObject.getInt("massages");
							switch (index) {
							case 0:
								Toast.makeText(context, "....添加购物车失败....." + index,
										Toast.LENGTH_LONG).show();
								break;
							case 1:
								double jianmoneys = jsonObject
										.getDouble("jianmoneys");
								int shuliangs = jsonObject.getInt("shuliangs");
								double cha = jsonObject.getDouble("cha");
								double totalPrice = jsonObject.getDouble("totalPrice");

								// For example, jianmoneys 5 and cha 3 shows a discount of 5, while
								// jianmoneys 2 and cha 8 shows 8 still missing. If the two are
								// equal, the hint text is left unchanged.
								if (jianmoneys - cha > 0) {
									DianPuShouYeActivity.haichajiage
											.setText("优惠￥" + jianmoneys);
								} else if (jianmoneys - cha < 0) {
									DianPuShouYeActivity.haichajiage
											.setText("还差￥" + cha);
								}
								// The total, badge count, checkout button state and cart icon all
								// come from this one reply, so they stay consistent with the
								// server.
								DianPuShouYeActivity.hao_rmb_name_gos.setText("￥"
										+ totalPrice);
								buyNumView
										.setText(new StringBuilder().append(
												shuliangs).toString());
								buyNumView.setBadgePosition(5);
								buyNumView.show();
								DianPuShouYeActivity.hao_btn_xiaDan
										.setClickable(true);
								DianPuShouYeActivity.hao_btn_xiaDan
										.setBackgroundResource(R.drawable.gouwuchetv);
								DianPuShouYeActivity.hao_btn_xiaDan.setText("");

								DianPuShouYeActivity.shopCart
										.setImageResource(R.drawable.gouwuche_icon);
								DianPuShouYeActivity.gouwuchekongkong
										.setVisibility(View.GONE);
								break;

							case 2:
								double jianmoneyss = jsonObject.getDouble("jianmoneys");
								int shuliangss = jsonObject.getInt("shuliangs");
								double chas = jsonObject.getDouble("cha");
								double totalPrices = jsonObject.getDouble("totalPrice");

								if (jianmoneyss - chas > 0) {
									DianPuShouYeActivity.haichajiage.setText("优惠￥" + jianmoneyss);
								} else if (jianmoneyss - chas < 0) {
									DianPuShouYeActivity.haichajiage.setText("还差￥" + chas);
								}
								DianPuShouYeActivity.hao_rmb_name_gos.setText("￥" + totalPrices);
								buyNumView.setText(new StringBuilder().append(shuliangss).toString());
								buyNumView.setBadgePosition(5);
								buyNumView.show();
								DianPuShouYeActivity.hao_btn_xiaDan.setClickable(true);
								DianPuShouYeActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
								DianPuShouYeActivity.hao_btn_xiaDan.setText("");
								DianPuShouYeActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
								DianPuShouYeActivity.gouwuchekongkong.setVisibility(View.GONE);
								break;
							case 3:
								Toast.makeText(context, "当前商品库存不足",
										Toast.LENGTH_LONG).show();
								// v is the tapped cart icon, so only that cell stops taking taps
								// until the row is rebound.
								v.setClickable(false);
								break;
							case 4:
								Toast.makeText(context, "当前数量已达到活动上限",
										Toast.LENGTH_LONG).show();
								v.setClickable(false);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// One instance per inflated row, kept as that view's tag.
	class ViewHolder {
		public ImageView shangPingIcon;
		public ImageView shopIcon;
		public TextView xianjia;
		public TextView yuanjiaPrice;
		public TextView shangpingName;
		public ImageView biaoqian;

		public TextView shoywanl;
	}

	// Fades an image in over 500 ms only the first time its address finishes loading. The static
	// synchronized list keeps that record across all rows and adapters and is never cleared here.
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// A single reused toast, so rapid messages replace each other instead of queuing.
	private static Toast mToast;

	// The toast is created with the context current at the first call, and later calls reuse it.
	public static void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	// Asks the server whether the product is already in the user's cart. A "massage" code of 1
	// (empty cart) or 2 (may add) runs the normal add and animation, code 3 shows a duplicate
	// toast, and network failures are only logged.
	@SuppressWarnings("deprecation")
	public static void findByCarShop(final double ss, final View v) {
		// Copied at request time and written back in the callback, so a tap on another product
		// while waiting does not make this reply add the wrong product.
		final int requestShangpinid = shangpinid;

		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/Mshc/findbycarshop.action?userid="
						+ DianPuShouYeActivity.userid + "&shangpinid="
						+ shangpinid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("Hao", "判断商品在购物车的存在情况网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						Log.d("Hao", "infoString=" + infoString);
						try {
							JSONObject jsonObject = new JSONObject(infoString);

							int index = jsonObject.getInt("massage");
							Log.d("Hao", "---->>>===index=" + index);
							switch (index) {
							case 1:
								Log.d("Hao", "购物车为空");
								shangpinid = requestShangpinid;
								initData(v);
								int[] start_locations = new int[2];
								v.getLocationInWindow(start_locations);
								buyImg = new ImageView(
										context);
								buyImg.setImageResource(R.drawable.sign);
								setAnim(ss, buyImg, start_locations);
								new DianPuAdapter.TimeThread().start();
								break;
							case 2:
								Log.d("Hao", "可添加");
								shangpinid = requestShangpinid;
								initData(v);
								int[] start_location = new int[2];
								v.getLocationInWindow(start_location);
								buyImg = new ImageView(
										context);
								buyImg.setImageResource(R.drawable.sign);
								setAnim(ss, buyImg, start_location);
								new DianPuAdapter.TimeThread().start();
								break;

							case 3:
								Log.d("Hao", "商品已存在");
								Toast.makeText(context, "商品已存在，不可重复添加",
										Toast.LENGTH_LONG).show();
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// Each call adds a new full-window, transparent LinearLayout with id Integer.MAX_VALUE to the
	// window's decor view, drawn above the activity content.
	private static ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Positions the view by margins equal to its window coordinates. For example, location {120,
	// 640} gives leftMargin 120 and topMargin 640, so the icon starts where the tap happened.
	private static View addViewToAnimLayout(ViewGroup vg, View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;

		view.setLayoutParams(lp);
		return view;
	}

	// Combines a linear horizontal move with an accelerating vertical one to give a falling arc,
	// both lasting 800 ms. For example, a start of (300, 900) with the cart at y 1700 gives endX
	// -280 and endY 810, ending 20 px from the left edge and 10 px below the cart's top.
	@SuppressWarnings("deprecation")
	public static void setAnim(final double ss, final View v,
			int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);

		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		DianPuShouYeActivity.shopCart.getLocationInWindow(end_location);

		int endX = 0 - start_location[0] + 20;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1] + 10;// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		// With fill-after off on the set, the icon does not stay at its end point, and the
		// listener hides it when the animation finishes.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		// The listener is attached right after startAnimation. The animation only begins on the
		// next drawn frame, so onAnimationStart still fires.
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

}
