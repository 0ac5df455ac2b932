/*
 * Shows one shop's details. onCreate reads the shop id from the intent extras and the community id
 * from ShengHuoChengActivityGroup.shequid, then initData sends a GET request through xUtils
 * HttpUtils. The success callback parses the JSON with Gson into DianJiaXinxi and passes it as a
 * Message to mHandler, which fills the header views, appends one inflated row per title/image and
 * per detail image, and ends with setPingjia for the star rating. The handler writes to view
 * fields that initView assigns, so initView must have run before a response is handled.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DianJiaXinxi;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

@TargetApi(5)
public class DianjiaXinxiActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;

	private Dialog progressDialog;
	// 店铺具体信息
	private LinearLayout ll_title;
	private LinearLayout ll_dianjia_xiangqing;

	/**
	 * Parsed in onCreate from the static community id string and sent as the "dindan.shequid"
	 * query parameter.
	 */
	private int dingdan_shequid;
	private ImageView dianpu_logo;// 店铺logo
	private TextView dianpu_name;// 店铺名称
	private TextView dianpu_address;// 店铺地址
	private TextView dianpu_yingyetime_pm;// 下午营业时间
	private TextView dianpu_yingyetime_am;// 上午营业时间

	/**
	 * Static, so each onCreate overwrites it with the current intent's "dianpuid".
	 */
	public static int dianpuid;
	private BitmapUtils bitmapUtils;

	// 店铺星级评价
	private LinearLayout ll_pingjia;
	private ZhuanTaiLianColor ztc;

	/**
	 * Created during construction, so it handles messages on the main thread, where touching the
	 * views is allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			bitmapUtils = new BitmapUtils(getApplicationContext());
			DianJiaXinxi dianJiaXinxi = (DianJiaXinxi) msg.obj;
			DianJiaXinxi.ShangpinlistEntity list = dianJiaXinxi
					.getShangpinlist();
			// 加载图片
			dianpu_logo.setImageResource(R.drawable.dianpuwuwang_icon);
			// The placeholder icon is set first, then BitmapUtils loads the URL from the response
			// into the same view.
			bitmapUtils.display(dianpu_logo, list.getDianputupian());
			// 设置文字
			dianpu_name.setText(list.getDianpumingcheng());
			dianpu_address.setText(list.getDianpudizhi());
			dianpu_yingyetime_pm.setText("下午" + list.getPmtime());
			dianpu_yingyetime_am.setText("上午" + list.getAmtime());

			List<String> dianpuxiangqing = dianJiaXinxi.getDianpuxiangqing();
			List<String> tupianlist = dianJiaXinxi.getTupianlist();
			List<String> tatlelist = dianJiaXinxi.getTatlelist();
			// tatlelist and tupianlist are read by the same index, so tupianlist needs at least as
			// many entries as tatlelist, or get(i) throws IndexOutOfBoundsException. Rows are
			// appended with addView and never removed, so each further message adds another set of
			// rows.
			for (int i = 0; i < tatlelist.size(); i++) {
				// 设置动态布局数据
				View view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_dianjiaxinxi, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_fa);
				textView.setText(tatlelist.get(i));
				ImageView img = (ImageView) view.findViewById(R.id.img_fa);
				View duanxiangView = view.findViewById(R.id.duanxian);
				View changxiangView = view.findViewById(R.id.changxian);
				// Only the last row swaps its short divider for the long one, which closes the
				// list visually.
				if (i == (tatlelist.size() - 1)) {
					duanxiangView.setVisibility(View.GONE);
					changxiangView.setVisibility(View.VISIBLE);
				}
				bitmapUtils.display(img, tupianlist.get(i));
				ll_title.addView(view);

			}

			// Adds one image row per detail URL, in list order, below the title rows.
			for (int j = 0; j < dianpuxiangqing.size(); j++) {
				View view_xiangqingView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.item_dianpu_xingqing, null);
				ImageView imageView = (ImageView) view_xiangqingView
						.findViewById(R.id.img_dianpu_xiangqing);
				imageView.setImageResource(R.drawable.dianpuwuwang_icon);
				bitmapUtils.display(imageView, dianpuxiangqing.get(j));
				ll_dianjia_xiangqing.addView(view_xiangqingView);
			}
			setPingjia(list.getPingja());

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianjia_xinxi);

		if (!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with an int "dianpuid"; if the key is absent,
		// getInt returns 0.
		dianpuid = bundle.getInt("dianpuid");

		// parseInt throws NumberFormatException unless the static string holds a decimal integer.
		dingdan_shequid = Integer
				.parseInt(ShengHuoChengActivityGroup.shequid);
		this.initData(dianpuid, dingdan_shequid);
		initView();
	}

	private HttpUtils httpUtils;

	private void initData(int dianpuid, int dingdan_shequid) {
		httpUtils = new HttpUtils();
		// 不使用缓存
		httpUtils.sHttpCache.clear();
		// Example: dianpuid 12 and community 3 give
		// ".../findbyshequdianpuid.action?dianpuid=12&dindan.shequid=3".
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://shop.example/"
						+ "Mshc/findbyshequdianpuid.action?dianpuid="
						+ dianpuid + "&dindan.shequid=" + dingdan_shequid,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is dismissed before parsing, so it closes even if the JSON
						// cannot be read.
						progressDialog.cancel();
						String infoString = responseInfo.result;
						Gson gson = new Gson();
						DianJiaXinxi dianJiaXinxi = gson.fromJson(infoString,
								DianJiaXinxi.class);
						Message message = Message.obtain();
						message.obj = dianJiaXinxi;

						// Parsing happens here, but all view updates go through mHandler.
						mHandler.sendMessage(message);

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure only the dialog is dismissed, and the views keep their layout
						// defaults.
						progressDialog.cancel();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Showing a dialog on a finishing activity's window can fail, so the show
						// is guarded by isFinishing.
						if (!DianjiaXinxiActivity.this.isFinishing()) {
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}
				});

	}

	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();// 设置状态栏颜色

		ImageView title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		title_left.setImageResource(R.drawable.left_img_icon);
		title_left.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("商家信息");
		text_title.setTextSize(20);
		dianpu_logo = (ImageView) findViewById(R.id.dianpu_logo);
		dianpu_name = (TextView) findViewById(R.id.dianpu_name);
		dianpu_address = (TextView) findViewById(R.id.dianpu_address);
		dianpu_yingyetime_pm = (TextView) findViewById(R.id.dianpu_time_pm);
		dianpu_yingyetime_am = (TextView) findViewById(R.id.dianpu_time_am);
		/** 店铺信息的头部 */
		ll_title = (LinearLayout) findViewById(R.id.ll_dianpu_title);
		/** 店铺信息详情 */
		ll_dianjia_xiangqing = (LinearLayout) findViewById(R.id.ll_dianpu_xiangqing);
		// 评分星级
		ll_pingjia = (LinearLayout) findViewById(R.id.pingja);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Back arrow: reopens the shop home screen using the values saved under "user", then
		// closes this one.
		case R.id.titlebar_iv_left:

			SharedPreferences sharedPreferences = getSharedPreferences("user",
					MODE_PRIVATE);

			Intent intent = new Intent(DianjiaXinxiActivity.this,
					DianPuShouYeActivity.class);

			// Integer.valueOf needs the stored "dianpuid" to be a decimal string; the "" default
			// throws NumberFormatException.
			intent.putExtra("id",
					Integer.valueOf(sharedPreferences.getString("dianpuid", "")));
			intent.putExtra("titleName",
					sharedPreferences.getString("titleName", ""));

			startActivity(intent);
			finish();
			// Called right after finish so the left_in/right_out pair replaces the default
			// transition.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		}

	}

	/**
	 * Finishing in onStop means any way of leaving the screen destroys it, and a return needs a
	 * fresh launch with extras.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		finish();
	}

	/**
	 * Maps a score on a 0–109 scale to five images in ll_pingjia, which must hold at least five
	 * ImageView children. i = pingja/10 counts half-stars. An even i gives i/2 selected stars; an
	 * odd i gives (i-1)/2 selected stars plus takeout_ban in the next slot. The remaining slots
	 * get the unselected image. Example: 73 → 7 → three selected, takeout_ban at index 3,
	 * unselected at index 4. Scores from -9 to -1 also give 0.
	 */
	protected void setPingjia(int pingja) {
		int i = pingja / 10;
		Log.d("TAG", "星星--" + i);
		switch (i) {
		case 0:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				img_pingjia
						.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
			}
			break;
		case 1:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j == 0) {
					img_pingjia.setImageResource(R.drawable.takeout_ban);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 2:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j == 0) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 3:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j == 0) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (j == 1) {
					img_pingjia.setImageResource(R.drawable.takeout_ban);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 4:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 2) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 5:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 2) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (j == 2) {
					img_pingjia.setImageResource(R.drawable.takeout_ban);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 6:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 3) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 7:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 3) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (j == 3) {
					img_pingjia.setImageResource(R.drawable.takeout_ban);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 8:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 4) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 9:
			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				if (j < 4) {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (j == 4) {
					img_pingjia.setImageResource(R.drawable.takeout_ban);
				} else {
					img_pingjia
							.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}

			}
			break;
		case 10:

			for (int j = 0; j < 5; j++) {
				ImageView img_pingjia = (ImageView) ll_pingjia.getChildAt(j);
				img_pingjia
						.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
			}
			break;

		// Values of i outside 0–10 leave the images as they are.
		default:
			break;
		}

	}

	/**
	 * Back finishes with a slide-down exit. The method returns false without calling super, so
	 * other keys are reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
