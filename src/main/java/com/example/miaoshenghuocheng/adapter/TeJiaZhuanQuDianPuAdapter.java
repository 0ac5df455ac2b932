/*
 * Fills a grid of discounted products, binding each cell's name, current price, struck-through
 * original price, product image, label image and a status field, and wires a cart button on each
 * cell. A tap either sends the add-to-cart GET request at once or, for items whose label image is
 * the special-offer image, first asks the server whether the product may be added. A successful
 * add rewrites the activity's static total, discount text, badge and order button, while a ball
 * image flies from the button toward the cart icon. Most state is static and shared: the activity,
 * image loader, HTTP client, current product id and badge. getView creates the HTTP client, so at
 * least one cell must be bound before any click can send a request.
 */
package com.example.miaoshenghuocheng.adapter;

import android.annotation.SuppressLint;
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
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.TeJiaZhuanQuActivity;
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
public class TeJiaZhuanQuDianPuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// Static so the static request, toast and animation methods can reach the activity; each new
	// adapter overwrites it.
	public static TeJiaZhuanQuActivity context;
	public static BitmapUtils bitmapUtils; // 图片的异步加载类
	// The constructor stores the caller's list itself rather than a copy, so changes the caller
	// makes to that list show up on the next getCount or getView.
	public static List<DianPuEntityItem> listmap_dianpu = new ArrayList<DianPuEntityItem>();

	// Not assigned in this class; it must be set before initData receives a response with code 1
	// or 2, because those branches call it.
	public static BadgeView buyNumView;// 气泡数量
	public static ImageView buyImg;// 动画小球
	// Counts how many cells with a nonzero numeric status this adapter has bound. It is never
	// reset, so it keeps growing as cells are rebound while scrolling.
	private int cishu = 0;
	private static Toast toast;
	// Product id of the most recently tapped cell; initData puts it in its request URL, so it must
	// be assigned before that call.
	private static int shangpinid;
	// Cleared by setProcessFlag and set back to true by TimeThread one second after each add.
	private static boolean processFlag = true;
	// A new overlay layer replaces this reference on every setAnim call.
	private static ViewGroup anim_mask_layout;// 动画层
	private SharedPreferences preferences;

	public TeJiaZhuanQuDianPuAdapter(TeJiaZhuanQuActivity context,
			List<DianPuEntityItem> list, BitmapUtils bitmapUtils) {
		this.context = context;
		this.listmap_dianpu = list;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = bitmapUtils;
	}

	// 图片保存目录，不存在时自动创建
	public static String getImageDir() {
		String extDir = LuJingFile.IMAGE_PATH;
		File file = new File(extDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return extDir;
	}

	@Override
	public int getCount() {
		return listmap_dianpu.size();
	}

	@Override
	public Object getItem(int position) {
		return listmap_dianpu.get(position);
	}

	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public long getItemId(int position) {
		// Uses the product id as the row id, so ids follow the product rather than its position.
		return listmap_dianpu.get(position).getShanpinid();
	}

	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is stored as the view's tag so recycled cells skip the findViewById
			// lookups below.
			convertView = inflater.inflate(R.layout.tejia_item_gridview, null);
			holder.shangPingIcon = (ImageView) convertView
					.findViewById(R.id.shangpu_id_haowang);
			holder.shangpingName = (TextView) convertView
					.findViewById(R.id.shangpu_name_haowang);
			holder.xianjia = (TextView) convertView
					.findViewById(R.id.shangpu_price_haowang);
			holder.yuanjiaPrice = (TextView) convertView
					.findViewById(R.id.yuanjia_price_haowang);
			holder.shopIcon = (ImageView) convertView
					.findViewById(R.id.shop_onclick_img_haowang);
			holder.biaoqian = (ImageView) convertView
					.findViewById(R.id.biaoqian_haowang);
			holder.shoywanl = (TextView) convertView
					.findViewById(R.id.shoywanl_haowang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DianPuEntityItem item = listmap_dianpu.get(position);
		holder.shangpingName.setText(item.getShangpinname());
		holder.xianjia.setText("￥" + item.getXianjia());
		// The original price appears only when it is positive. Otherwise it is blanked, because a
		// recycled cell may still show the previous product's price.
		if (item.getYuanjia() > 0) {
			holder.yuanjiaPrice.setText("原价" + item.getYuanjia());
			holder.yuanjiaPrice.getPaint().setAntiAlias(true);
			holder.yuanjiaPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else
			holder.yuanjiaPrice.setText("");

		// The failure image is set on the shared loader on every bind and therefore applies to
		// every later display call.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
		bitmapUtils.display(holder.shangPingIcon, item.getCanpinpic());

		// A label value of "1" means the cell has no label. Any other value is treated as an image
		// URL and loaded into the label view.
		if ("1".equals(item.getBiaoqian())) {
			holder.biaoqian.setVisibility(View.GONE);
		} else {
			holder.biaoqian.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.biaoqian, item.getBiaoqian());
		}
		// Status handling: "A" shows the cart button; "0.0" shows sold-out text; any other value
		// is shown as text with the button hidden. The numeric parse below can then override this.
		// For example, "5.0" first shows its text, then parses to 5 and switches back to showing
		// the button.
		String zuangtais = item.getZutai();
		int b = zuangtais.compareTo("A");
		if (b == 0) {
			holder.shopIcon.setVisibility(View.VISIBLE);
			holder.shoywanl.setVisibility(View.GONE);
		} else if (zuangtais.equals("0.0")) {
			holder.shoywanl.setText("已售完");
			holder.shoywanl.setVisibility(View.VISIBLE);
			holder.shopIcon.setVisibility(View.GONE);
		} else {
			holder.shoywanl.setText(item.getZutai());
			holder.shopIcon.setVisibility(View.GONE);
			holder.shoywanl.setVisibility(View.VISIBLE);
		}
		final double ssXiansjias = item.getXianjia();
		// Every bind replaces the static client that initData and findByCarShop use. Its cache
		// expiry is zero, so responses are never served from cache.
		httpUtils = new HttpUtils(0);
		httpUtils.configCurrentHttpCacheExpiry(0L); // 不使用缓存
		preferences = context.getSharedPreferences("user",
				context.MODE_PRIVATE);

		// The click reads the item again by position. It strips the fixed label-URL prefix to get
		// the label's file name, and only the special-offer file name takes the server-check path.
		holder.shopIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final DianPuEntityItem item = listmap_dianpu.get(position);
				String ccsd = item.getBiaoqian().replace(
						"http://www.store.example/MshcWeb/images/shangpin/biaoqian/",
						"");

				// Assigned before either branch, because both findByCarShop and initData read the
				// static id.
				shangpinid = item.getShanpinid();

				if (ccsd.equals("tehui.png")) {
					findByCarShop(ssXiansjias, v, item.getDianpuid());
				} else {

					initData(v, item.getDianpuid());
					int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
					v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（注意：不是在父控件中的位置）
					buyImg = new ImageView(context);// buyImg是动画的图片，我的是一个小球（R.drawable.sign）
													// .
					buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
					setAnim(ssXiansjias, buyImg, start_location);// 开始执行动画
					// Restores processFlag to true after one second.
					new TimeThread().start(); // 启动倒计时
					Log.d("Hao", "走正常程序");
				}
			}
		});
		try {
			// Only numeric statuses get past this line. For example, "3.0" parses to 3.0, and ddds
			// becomes 3.
			double zhuangtaiInts = Double.parseDouble(zuangtais);
			Double zhuagntais = new Double(zhuangtaiInts);
			int ddds = (int) zhuagntais.intValue();

			if (ddds != 0) {
				holder.shopIcon.setVisibility(View.VISIBLE);
				holder.shoywanl.setVisibility(View.GONE);
				// The listener is replaced only when the status equals the running count. For
				// example, if this is the first numeric cell bound and its status is "1.0", cishu
				// becomes 1 and they match. Because cishu persists across binds, whether a cell
				// matches depends on the order in which cells were bound.
				cishu++;
				if (zhuangtaiInts == cishu) {
					// The replacement listener skips the label check, always adds directly, and
					// makes the button unclickable after one tap.
					holder.shopIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final DianPuEntityItem item = listmap_dianpu
									.get(position);
							shangpinid = item.getShanpinid();
							initData(v, item.getDianpuid());
							int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
							v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（注意：不是在父控件中的位置）
							buyImg = new ImageView(context);// buyImg是动画的图片，我的是一个小球（R.drawable.sign）.
							buyImg.setImageResource(R.drawable.sign);// 设置Imgbuy的图标
							setAnim(ssXiansjias, buyImg, start_location);// 开始执行动画
							new TimeThread().start(); // 启动倒计时
							v.setClickable(false);

						}
					});

				}

			} else if (ddds < 1) {

				// Reached for zero or negative statuses, for example "-2.0", which now show the
				// sold-out text and hide the button.
				holder.shoywanl.setText("已售完");
				holder.shoywanl.setVisibility(View.VISIBLE);
				holder.shopIcon.setVisibility(View.GONE);

			}

		} catch (NumberFormatException e) {
			// Non-numeric statuses such as "A" land here and keep the visibility chosen earlier in
			// this method.
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView shangPingIcon;
		public ImageView shopIcon;
		public TextView shangpingName;
		public TextView xianjia;
		public TextView yuanjiaPrice;
		public ImageView biaoqian;
		public TextView shoywanl;
	}

	private static HttpUtils httpUtils;

	// Adds one unit to the cart with a GET request built from the user id, community id, shop id
	// and the static shangpinid. The integer under "massages" picks the outcome: 0 shows a failure
	// toast; 1 and 2 refresh the cart widgets in the same way; 3 (out of stock) and 4 (promotion
	// limit reached) disable the tapped view. onFailure is empty, so a network error leaves the UI
	// unchanged.
	private static void initData(final View v, String dianpuid) {
		// 发送一个get请求
		String ads = "http://www.store.example/Mshc/addcarone.action?";

		httpUtils.send(HttpRequest.HttpMethod.GET, ads + "userid="
				+ TeJiaZhuanQuActivity.userid + "&shequid="
				+ ShengHuoChengActivityGroup.shequid + "&car.dianpuid="
				+ dianpuid + "&" + "shangpinid=" + shangpinid,

		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(infoString);
					int index = jsonObject.getInt("massages");

					switch (index) {
					case 0:
						// A duration of 1 equals Toast.LENGTH_LONG.
						Toast.makeText(
								context,
								"....添加购物车失败....." + index, 1)
								.show();

						break;
					case 1:
						double jianmoneys = jsonObject.getDouble("jianmoneys");
						int shuliangs = jsonObject.getInt("shuliangs");
						double cha = jsonObject.getDouble("cha");
						double totalPrice = jsonObject.getDouble("totalPrice");

						// Shows whichever of the two amounts applies. For example, jianmoneys 5
						// and cha 2 show a discount of 5. jianmoneys 0 and cha 8 show that 8 more
						// is needed. When the two are equal, the text keeps its previous value.
						if (jianmoneys - cha > 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("优惠￥"
									+ jianmoneys);
						} else if (jianmoneys - cha < 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("还差￥"
									+ cha);
						}

						TeJiaZhuanQuActivity.hao_rmb_name_gos.setText("￥"
								+ totalPrice);
						buyNumView.setText("" + shuliangs);
						buyNumView.setBadgePosition(5);
						buyNumView.show();
						// After any successful add, the order button becomes clickable, the cart
						// icon switches to its filled image, and the empty-cart view is hidden.
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
						TeJiaZhuanQuActivity.hao_btn_xiaDan
								.setBackgroundResource(R.drawable.gouwuchetv);
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setText("");
						TeJiaZhuanQuActivity.shopCart
								.setImageResource(R.drawable.gouwuche_icon);
						TeJiaZhuanQuActivity.gouwuchekongkong
								.setVisibility(View.GONE);

						break;
					
					case 2:
						double jianmoneyss = jsonObject.getDouble("jianmoneys");
						int shuliangss = jsonObject.getInt("shuliangs");
						double chas = jsonObject.getDouble("cha");
						double totalPrices = jsonObject.getDouble("totalPrice");
						
						if (jianmoneyss - chas > 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("优惠￥"
									+ jianmoneyss);
						} else if (jianmoneyss - chas < 0) {
							TeJiaZhuanQuActivity.haichajiage.setText("还差￥"
									+ chas);
						}

						TeJiaZhuanQuActivity.hao_rmb_name_gos.setText("￥"
								+ totalPrices);
						buyNumView.setText("" + shuliangss);
						buyNumView.setBadgePosition(5);
						buyNumView.show();
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setClickable(true);
						TeJiaZhuanQuActivity.hao_btn_xiaDan
								.setBackgroundResource(R.drawable.gouwuchetv);
						TeJiaZhuanQuActivity.hao_btn_xiaDan.setText("");
						TeJiaZhuanQuActivity.shopCart
								.setImageResource(R.drawable.gouwuche_icon);
						TeJiaZhuanQuActivity.gouwuchekongkong
								.setVisibility(View.GONE);

						break;

					case 3:
						Toast.makeText(
								context,
								"当前商品库存不足", 1)
								.show();
						// v is the button captured when the request was sent, so only that cell's
						// button is disabled.
						v.setClickable(false);
						break;

					case 4:
						Toast.makeText(
								context,
								"当前数量已达到活动上限", 1)
								.show();
						v.setClickable(false);
						break;
					default:

						break;
					}

				} catch (Exception e) {
					// Malformed JSON or a missing key ends up here. Any widgets already updated
					// before the exception keep their new values.
					e.printStackTrace();
				}
			}
		});

	}

	// Reuses one Toast so repeated calls replace its text instead of queueing new toasts. The
	// toast is created from whichever activity is in context on the first call.
	public static void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	// 查询商品是否存在购物车--提交数据：用户id---商品id---判断是否可以添加
	public static void findByCarShop(final double ss, final View v,
			final String dianpuid) {
		// Keeps the id as it was when this request was sent, because another tap could change the
		// static shangpinid before the response arrives. The id is written back just before
		// initData.
		final int spid = shangpinid;
		String puls = "http://www.store.example"
				+ "/Mshc/findbycarshop.action?userid="
				+ TeJiaZhuanQuActivity.userid + "&shangpinid=" + shangpinid;
		httpUtils.send(HttpRequest.HttpMethod.GET, puls, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.d("Hao", "判断商品在购物车的存在情况网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString = responseInfo.result;
				Log.d("Hao", "infoString=" + infoString);
				try {
					JSONObject jsonObject = new JSONObject(infoString);

					// This endpoint's key is "massage", not "massages". Codes 1 and 2 both add and
					// animate, 3 reports the item is already in the cart, and any other code does
					// nothing.
					int index = jsonObject.getInt("massage");
					Log.d("Hao", "---->>>===index=" + index);

					switch (index) {
					case 1:
						Log.d("Hao", "购物车为空");
						shangpinid = spid;
						initData(v, dianpuid);
						int[] start_locations = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_locations);// 这是获取购买按钮的在屏幕的X、Y坐标（注意：不是在父控件中的位置）
						buyImg = new ImageView(context);// buyImg是动画的图片，我的是一个小球（R.drawable.sign）.

						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
						setAnim(ss, buyImg, start_locations);// 开始执行动画
						new TimeThread().start(); // 启动倒计时

						break;
					case 2:
						Log.d("Hao", "可添加");
						shangpinid = spid;
						initData(v, dianpuid);
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（注意：不是在父控件中的位置）
						buyImg = new ImageView(context);// buyImg是动画的图片，我的是一个小球（R.drawable.sign）.
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片

						setAnim(ss, buyImg, start_location);// 开始执行动画
						new TimeThread().start(); // 启动倒计时
						break;
					case 3:
						Log.d("Hao", "商品已存在");
						Toast.makeText(
								context,
								"商品已存在，不可重复添加", 1)
								.show();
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

	// ******************购物车购买的动画思路-：**怎么动***************************************************************
	private static ViewGroup createAnimLayout() {
		// Builds a full-window transparent layer on top of the decor view, so the ball can be
		// placed using window coordinates. A new layer is added on every call.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Positions the view with margins equal to the button's window coordinates. Since the layer
	// starts at the window's top-left corner, the ball appears over the button.
	private static View addViewToAnimLayout(final ViewGroup vg, final View view,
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

	/**
	 * 设置动画 购物车动画
	 * 
	 * @param ss
	 *            商品现价
	 * @param v
	 *            执行动画的小球
	 * @param start_location
	 *            动画的起始位置
	 */
	public static void setAnim(final double ss, final View v,
			int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);// view是将要执行动画的View

		int[] end_location = new int[2];// 存放购物车的坐标
		TeJiaZhuanQuActivity.shopCart.getLocationInWindow(end_location);

		// Both offsets are relative to the ball's start. For example, with the button at (600,
		// 900) and the cart at y 1800, endX is -580 and endY is 910. The linear X move combined
		// with the accelerating Y move traces a curve.
		int endX = 0 - start_location[0] + 20;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1] + 10;// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets each child keep its own interpolator instead of sharing the set's
		// interpolator.
		AnimationSet set = new AnimationSet(false);

		// The set does not hold its end state, so the ball would jump back to the button;
		// onAnimationEnd hides it instead.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's 800 ms duration is applied to both child translations.
		set.setDuration(800);// 动画的执行时间

		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {

				v.setVisibility(View.GONE);
			}
		});

	}

	// 商品图片加载动画----------------------------------------------------------------------------------
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and synchronized because loading callbacks may touch
		 * it from several places. It holds each URI once it has been faded in.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades an image only the first time its URI is shown. Cells that show the same
				// image again display it at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// ----购物车中的计时器
	public static class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// Sleeps 1000 ms, then sets the shared flag. If the sleep is interrupted, the flag
				// stays unchanged.
				Thread.sleep(1000);
				processFlag = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
