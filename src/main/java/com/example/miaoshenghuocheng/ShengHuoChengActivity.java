/*
 * Shows the home tab: a pull-to-refresh list whose header holds category buttons, promo images, a
 * marquee and an auto-rotating ad carousel. onCreate inflates the layout, and initView binds the
 * views, reads the stored community id and user id, then calls uriHttps. That request's callback
 * fills the static shuxings and shuxingsid arrays and collects four image URLs, then calls
 * initialize to build the carousel. Clicking a carousel image reads the same slot of those arrays
 * to choose between opening a product, opening a shop or doing nothing.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.guangao.Information;
import com.example.miaoshenghuocheng.guangao.ViewFactory;
import com.example.miaoshenghuocheng.guangao.lib.CycleViewPager;
import com.example.miaoshenghuocheng.utils.AlwaysMarqueeTextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class ShengHuoChengActivity extends BaseActivity {
	private CycleViewPager cycleViewPager;
	/**
	 * One Information per carousel image, appended by initialize. Entries are never removed, so a
	 * second initialize call would add four more.
	 */
	public List<Information> infos = new ArrayList<Information>();
	/**
	 * Carousel page views, with one extra at each end: a copy of the last image comes first and a
	 * copy of the first image comes last. Four ads therefore give six pages.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	// 轮播滚动商品id
	private static int shuxingId0;
	private static int shuxingId1;
	private static String shuxingValue0 = "0";
	private static String shuxingValue1 = "1";
	private static String shuxingValue2 = "2";
	private static String shuxingValue3 = "3";
	/**
	 * Click type for each of the four carousel slots: "0" is not clickable, "1" opens a product,
	 * and "2" and "3" open a shop page. The array reference is final, but uriHttps overwrites its
	 * elements with the server's values.
	 */
	public static final String[] shuxings = new String[] {
			shuxingValue0, shuxingValue1, shuxingValue2, shuxingValue3 };
	/**
	 * Target id for each carousel slot, read together with shuxings by the click listener. The
	 * first two entries copy shuxingId0 and shuxingId1 at class initialisation, when both are
	 * still 0. All four are replaced by the pipeiid values from the response.
	 */
	public static final int[] shuxingsid = new int[] { shuxingId0,
		 shuxingId1, 112, 91 };
	private BitmapUtils bitmapUtis;
	// 无数据时，控件
	public static LinearLayout ll_footView;
	public static LinearLayout rightImg, leftImg;
	public static TextView dingweimingcheng, xiala_shequmingcheng,
			hao_xiaoliangzuigao, hao_zuijinjuli,zonghepaipu;
	public static TextView canYinBtn_id, bianLiFuWu_id, shangChaoFuWu_id,
			SheQuQiTa_id;// 居家便民就近
	private List<String> listName = new ArrayList<String>();
	public static ImageView wuTuPians, tejiazuanqu, xinrenfuli, youhuiquangroup,
			yaoqingyouli, xinrenli;
	public static AlwaysMarqueeTextView margueeText;

	private SharedPreferences share;
	public static String userid;
	public static View view;// 头部
	 public static PullToRefreshListView listView_frag;
	 public static LinearLayout xialaxiaoliang;
	 public static RelativeLayout shouyetitle;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuocheng_tab01);
		 	initView();
		}
	@Override
	protected void onRestart() {
		// Reloads the user id whenever the activity comes back, so a login made on another screen
		// takes effect here. If no "user.tel" is saved, MainActivity.androidId is used instead.
		share = getSharedPreferences("user", MODE_PRIVATE);
		userid = share.getString("user.tel", MainActivity.androidId);
		super.onRestart();
	}
	@Override
	protected void onResume() {
		// onResume also runs after onRestart, so on a return both of them read the same value.
		share = getSharedPreferences("user", MODE_PRIVATE);
		userid = share.getString("user.tel", MainActivity.androidId);
		super.onResume();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		bitmapUtis = new BitmapUtils(ShengHuoChengActivity.this);
		// Clears the bitmap cache before any carousel image is loaded, so the images are not taken
		// from earlier cached copies.
		bitmapUtis.clearCache();
		// 刷新lv
		listView_frag = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		dingweimingcheng = (TextView) findViewById(R.id.dingweimingcheng);
		xiala_shequmingcheng = (TextView) findViewById(R.id.xiala_shequmingcheng);
		hao_xiaoliangzuigao = (TextView) findViewById(R.id.hao_xiaoliangzuigao);
		hao_zuijinjuli = (TextView) findViewById(R.id.hao_zuijinjuli);
		/** 获取headView */
		ListView listView = listView_frag.getRefreshableView();
		// The header is inflated with a null parent and added with addHeaderView, so it scrolls
		// with the list. The category buttons and promo images below are looked up inside this
		// header, not in the activity layout.
		view = LayoutInflater.from(ShengHuoChengActivity.this).inflate(
				R.layout.layout_head, null);
		/** 将headView 加入lv */
		listView.addHeaderView(view);
		listView.setFooterDividersEnabled(false);// 屏蔽脚步分割线
		leftImg = (LinearLayout) findViewById(R.id.titlebar_iv_lefts);// 左按钮
		rightImg = (LinearLayout) findViewById(R.id.titlebar_iv_rights);// 右按钮
		shouyetitle = (RelativeLayout) findViewById(R.id.shouyetitle);
		zonghepaipu = (TextView) findViewById(R.id.zonghepaipu);
		xialaxiaoliang = (LinearLayout) findViewById(R.id.xialaxiaoliang);
		// 功能分类
		canYinBtn_id = (TextView) view.findViewById(R.id.canYinBtn_id);
		bianLiFuWu_id = (TextView) view.findViewById(R.id.bianLiFuWu_id);
		shangChaoFuWu_id = (TextView) view.findViewById(R.id.shangChaoFuWu_id);
		SheQuQiTa_id = (TextView) view.findViewById(R.id.SheQuQiTa_id);
		wuTuPians = (ImageView) view.findViewById(R.id.wuTuPians);// 头部广告
		tejiazuanqu = (ImageView) view.findViewById(R.id.tejiazuanqu);// 特价专区
		xinrenfuli = (ImageView) view.findViewById(R.id.xinrenfuli);// 新人福利
		youhuiquangroup = (ImageView) view.findViewById(R.id.youhuiquangroup);// 优惠券
		yaoqingyouli = (ImageView) view.findViewById(R.id.yaoqingyouli);// 邀请有礼
		// Unlike its neighbours, this image and the footer live in the activity layout, so they
		// are found through the activity's findViewById.
		xinrenli = (ImageView) findViewById(R.id.shenhuocheng_xinrenli);//新人礼
		ll_footView = (LinearLayout) findViewById(R.id.footview);//lv 无数据时
		
		margueeText = (AlwaysMarqueeTextView) view.findViewById(R.id.margueeText);
		share = getSharedPreferences("user", MODE_PRIVATE);
		userid = share.getString("user.tel", MainActivity.androidId);
		share.getInt("anquan", 0);
		// An empty string is used when no community is stored, and the request is still sent.
		String shequId = share.getString("shequid", "");
		Log.d("Tao", "================"+shequId);
		uriHttps(shequId);
	}

	/**
	 * Builds the carousel from four image URLs. Each URL becomes both the image and the id of an
	 * Information. The views list then gets the wrapped sequence [k3, k0, k1, k2, k3, k0], which
	 * lets a cycling pager loop without a visible jump. The pager is looked up through the
	 * fragment manager, so the fragment must already exist in the layout.
	 */
	public void initialize(String k0, String k1, String k2, String k3) {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		Log.d("Tao", "ko="+k0);
		Log.d("Tao", "k1="+k1);
		Log.d("Tao", "k2="+k2);
		Log.d("Tao", "k3="+k3);
		String[] imageArr = new String[] {k0,
				k1, k2, k3 };

		for (int i = 0; i < imageArr.length; i++) {
			Information info = new Information();
			info.setImgs(imageArr[i]);
			info.setInfoId(imageArr[i]);
			infos.add(info);
			Log.e("Lan", "广告==initialize()======="+info.getImgs());
		}
		Log.e("Lan", "我进入了initialize()方法了");
		views.add(ViewFactory.getImageView(this, bitmapUtis, infos.get(infos.size() - 1).getImgs()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, bitmapUtis, infos.get(i).getImgs()));
		}
		views.add(ViewFactory.getImageView(this, bitmapUtis, infos.get(0).getImgs()));
		// 在加载数据前设置是否循环
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// 设置图片停留时间间隔
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(Information info, int position, View imageView) {
			// Only cycling mode is handled; when the pager is not cycling, clicks do nothing.
			if(cycleViewPager.isCycle()){
				// Steps past the leading duplicate view added in initialize, so page 1 (the first
				// real ad) reads slot 0 of shuxings and shuxingsid.
				position = position - 1;
				// Compares against the server-supplied type string. Any value other than "0" to
				// "3" matches no branch, and nothing happens.
				if (shuxings[position].equals("0")) {
					imageView.setClickable(false);
				} else if (shuxings[position].equals("1")) {//跳到商品页
					Log.i("Lan", "进入商品页面"
							+ shuxingsid[position]);
					ShengHuoChengActivityGroup.getClickShop(shuxingsid[position],
							ShengHuoChengActivity.this);
				} else if (shuxings[position].equals("2")) {//跳到店铺
					Log.i("Lan", "进入店铺页面");
					Log.i("Lan", "进入专题页面" + shuxings[position]+ "店铺id="+ shuxingsid[position]);
					ShengHuoChengActivityGroup.getClickDianpu(shuxingsid[position], position,ShengHuoChengActivity.this);
				} else if (shuxings[position].equals("3")) {
					Log.i("Lan", "进入专题页面" + shuxings[position]+ "店铺id="+ shuxingsid[position]);
					ShengHuoChengActivityGroup.getClickDianpu(shuxingsid[position], position,ShengHuoChengActivity.this);
				}
			}
		}
	};

	/**
	 * 图片Url
	 * @param shequId
	 */
	public void uriHttps(String shequId) {
		Log.d("Tao", "http://www.shop.example/Mshc/imageHead3.action?id=" +shequId);
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();// 清除缓存
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/imageHead3.action?id=" +shequId,
		    new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// A null or empty body leaves the carousel unbuilt.
				if (result != null && result.length() > 0) {
					try {
						JSONObject json = new JSONObject(result);
						
						JSONArray listh = json.getJSONArray("listImage");
						// Slot i of the arrays gets entry i of listImage. The arrays have four
						// slots, so a fifth entry throws and the catch below skips initialize.
						// With fewer than four entries, listName.get(3) throws and the result is
						// the same.
						for (int i = 0; i < listh.length(); i++) {
							JSONObject joList = listh.getJSONObject(i);
							Information info = new Information();
							info.setShuxing(joList.getString("shuxing"));// 属性
							info.setPipeiid(joList.getInt("pipeiid"));// 匹配id
							shuxings[i] = info.getShuxing();
							shuxingsid[i] = info.getPipeiid();
							// listName is a field and is never cleared, so URLs from this response
							// are appended after any earlier ones.
							listName.add(joList.getString("imageurl"));
						}
						initialize(listName.get(0), listName.get(1), listName.get(2), listName.get(3));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("Tao", "广告网络异常");
			}
		});
	}

}
