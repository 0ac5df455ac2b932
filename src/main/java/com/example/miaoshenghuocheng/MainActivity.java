/*
 * Hosts a three-tab home screen whose tags "first", "third" and "four" load
 * ShengHuoChengActivityGroup, DingDanActivityGroup and MyActivityGroup. On create and resume it
 * reads login and gift state from the "user" preferences, highlights the chosen tab, and shows or
 * hides the new-user gift view on ShengHuoChengActivity. When started with the "flag" extra it
 * checks the server for a newer version. For an optional or forced update it downloads the APK to
 * SD card storage, checks its package name and signatures, and hands it to AutoInstall. It also
 * uploads an avatar picked through SelectPicActivity or PaiZhaoPicActivity, and shows a notice for
 * abnormal orders. Most cross-call state lives in static fields and in preference keys such as
 * "anquan", "pathurldizhi" and "user.tel", so the order in which the methods below run matters.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.miaoshenghuo.Bean.BanbenBean;
import com.example.miaoshenghuo.Bean.DingDanYichang;
import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.group.MyActivityGroup;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.https.UploadUtil;
import com.example.miaoshenghuocheng.https.UploadUtil.OnUploadProcessListener;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.AutoInstall;
import com.example.miaoshenghuocheng.utils.DownloadCricleImage;
import com.example.miaoshenghuocheng.utils.RegularTest;
import com.example.miaoshenghuocheng.utils.SDCardUtils;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：message==2 已是最新版本；message==3 需要升级，
 * 再看 jibie 的级别：0 弹出升级的 dialog（普通更新），其它直接下载（强制更新）。
 */

@SuppressLint("SdCardPath")
public class MainActivity extends TabActivity implements OnUploadProcessListener {
	/**
	 * Path of the last photo returned by onActivityResult; it stays null until a photo is picked,
	 * and while null the upload button only shows an error toast.
	 */
	private String picPath = null;
	/**
	 * Fixed download target for the update APK; an existing file here is deleted before each new
	 * download, so only one copy is kept.
	 */
	private String youmiPathString = SDCardUtils.getRootDirectory() + "/miao.apk";
	private String zhuceid;
	private String shequid;
	/**
	 * Update level from the last version response; "0" marks an optional update, and only then
	 * does the progress dialog's button cancel the download.
	 */
	private String jibie;
	private String shuomingString;
	/**
	 * Local flag read from the "posd" preference; getSheQuXinRenli combines it with the server
	 * flag when deciding whether to change the gift view.
	 */
	private int posds;
	private ProgressDialog dialog2;
	private HttpUtils httpUtils;
	/**
	 * Static so getHandler can hand out the running APK download; it is replaced on every
	 * downloadApk call.
	 */
	private static HttpHandler<File> httpHandler;
	private RelativeLayout main_tab_addExam, main_tab_message, main_tab_my;
	public static Bitmap bitmap;// 图片
	public static MainActivity context;
	/**
	 * Assigned in initTab, which must run before init because init may switch straight to the
	 * "third" tab.
	 */
	public static TabHost tabHost;
	public static ImageView img_tab_addExam, img_tab_message, img_tab_my;
	public static LinearLayout main_layout_addExam, main_layout_message,main_layout_my;
	public static String androidId;
	
	public static TextView shenghuocheng,dingdans,mys;
	/**
	 * userid defaults to "0" when no "user.tel" is stored; initEvent treats "0" as a user who is
	 * not logged in.
	 */
	public static String user_tel, userid;
	public static int xinrenli;
	/**
	 * Gift flag cached from the last community response ("0" or "1"); initEvent compares it with
	 * xinrenli.
	 */
	public static String xinrenli_zt="0";
	
	private SharedPreferences share;
	/**
	 * Bottom panel that every tab switch hides, together with quxiaosLines; the cancel button
	 * hides both.
	 */
	public static LinearLayout linear;
	public static LinearLayout quxiaosLines;
	public Button cancelBtn;
	public Button dialog_right_btn;
	public Button upload;
	public static LinearLayout main_tab_groupLayout;
	public static Dialog dialog;
	// 图片类型
	public static final int TO_SELECT_PHOTO = 3;
	// 上传点
	protected static final int TO_UPLOAD_FILE = 1;
	/**
	 * Created in onCreate only when the activity is not finishing, so toUploadFile repeats the
	 * isFinishing check before showing it.
	 */
	private ProgressDialog progressDialog;

	// 上传结束
	public static final int UPLOAD_FILE_DONE = 2;
	// 上传初始时
	private static final int UPLOAD_INIT_PROCESS = 4;
	// 上传中
	private static final int UPLOAD_IN_PROCESS = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: httpUtils and share must exist before setApk_url, and initTab
		// must run before init, which may select a tab and attach the tab click listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		androidId = AndroidId.initID(MainActivity.this);
		
		httpUtils = new HttpUtils();
		share = getSharedPreferences("user", MODE_PRIVATE);
		// 获得包
		Intent intent = getIntent();
		// Fetches the APK download address on its own; downloads later read it from the
		// "pathurldizhi" preference, with "" as the default.
		setApk_url();
		if (intent != null && intent.getExtras() != null) {
			// getBoolean returns false when "flag" is absent, so only callers that set it trigger
			// the version check.
			boolean bf = intent.getExtras().getBoolean("flag");
			if (bf) {
				// The thread only builds and sends the request; the parsed result reaches
				// mHandler_gengxin, which was created on the main thread, so the update dialogs
				// run there.
				new Thread() {
					@Override
					public void run() {
						try {
							// 当前版本
							Log.d("Jun", "当前版本号============" + getVersion());
							initBanben(getVersion());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		// If the activity is already finishing, progressDialog stays null.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
		}
		// Stores the fixed image names and resets "anquan" to 0 on every create; init sets it back
		// to 1 for the start values 0 and 1 of "ko".
		SharedPreferences.Editor editor = share.edit();
		editor.putString("dianpushouye", "dianpushouye.png");
		editor.putString("dwzhiyin", "dwzhiyin.png");
		editor.putString("fankui", "fankui.png");
		editor.putString("gouwuche", "gouwuche.png");
		editor.putString("kefu", "kefu.png");
		// 首次加载订单的状态
		editor.putInt("anquan", 0);
		// 提交
		editor.commit();
		// 接收登录和未登录的时候新人礼的状态

		xinrenli = share.getInt("xinrenli", 0);

		// 初始进来展示生活城！点击订单设置user.tel，登录有返回
		userid = share.getString("user.tel", "0");
		xinrenli_zt=share.getString("xinrenli_zt", "0");
		// 用户注册获得userid 给后台使用
		zhuceid = share.getString("zhuceid", "-3");
		shequid=share.getString("shequid", "");
		// 社区有没有新人礼的按钮显示
		posds=share.getInt("posd", 0);
		// zhuceid falls back to "-3" when the user never registered.
		Log.e("Lan", "只有注册之后才有该字段=" + zhuceid+"userid="+userid);
		RequestParams params = new RequestParams();
		// 关联 tab
		initTab();
		// 初始化控件
		init();
		// 初始化事件
		initEvent();
	}

	/**
	 * 验证手机设备
	 */
	private void yanzhengshebei(String user_tel, String tab) {
		// 是否注册
		if (user_tel != null && RegularTest.maches(user_tel)) {
			// 真是手机登录进来的唯一id会请求数据
			if (tab.equals("third")) {
				// Orders tab: highlights the middle icon and label, greys the other two, and hides
				// the bottom panel with its disappear animation.
				tabHost.setCurrentTabByTag("third");
				img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
				img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
				img_tab_my.setImageResource(R.drawable.tabbar_profile);
				main_layout_addExam.setBackgroundResource(0);
				main_layout_message.setBackgroundResource(0);
				main_layout_my.setBackgroundResource(0);
				shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
				dingdans.setTextColor(getResources().getColor(R.color.honse_yanse));
				mys.setTextColor(getResources().getColor(R.color.grey));
				linear.setVisibility(View.GONE);
				linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				quxiaosLines.setVisibility(View.GONE);
			} else {
				// Any other tag opens that tab with the "mine" icon and label highlighted;
				// exceptions from switching are printed and ignored.
				try {
					tabHost.setCurrentTabByTag(tab);
					img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
					img_tab_message.setImageResource(R.drawable.tabbar_message_center);
					img_tab_my.setImageResource(R.drawable.tabbar_profile_highlighted);
					main_layout_addExam.setBackgroundResource(0);
					main_layout_message.setBackgroundResource(0);
					main_layout_my.setBackgroundResource(0);
					shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
					dingdans.setTextColor(getResources().getColor(R.color.grey));
					mys.setTextColor(getResources().getColor(R.color.honse_yanse));
					linear.setVisibility(View.GONE);
					linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
					quxiaosLines.setVisibility(View.GONE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// A user_tel that is null or fails RegularTest.maches still reaches the orders tab,
			// but for any other tab, like "four", the branch below runs instead.
			if (tab.equals("third")) {
				tabHost.setCurrentTabByTag("third");
				img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
				img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
				img_tab_my.setImageResource(R.drawable.tabbar_profile);
				main_layout_addExam.setBackgroundResource(0);
				main_layout_message.setBackgroundResource(0);
				main_layout_my.setBackgroundResource(0);
				shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
				dingdans.setTextColor(getResources().getColor(R.color.honse_yanse));
				mys.setTextColor(getResources().getColor(R.color.grey));
				linear.setVisibility(View.GONE);
				linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				quxiaosLines.setVisibility(View.GONE);
			} else {
				// Falls back to the first tab with its highlight and then opens MainLoginActivity,
				// so a user without a stored phone number never reaches the "mine" tab from here.
				tabHost.setCurrentTabByTag("first");
				linear.setVisibility(View.GONE);
				linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				quxiaosLines.setVisibility(View.GONE);
				img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon_pressed);
				img_tab_message.setImageResource(R.drawable.tabbar_message_center);
				img_tab_my.setImageResource(R.drawable.tabbar_profile);
				main_layout_addExam.setBackgroundResource(0);
				main_layout_message.setBackgroundResource(0);
				main_layout_my.setBackgroundResource(0);
				shenghuocheng.setTextColor(getResources().getColor(R.color.honse_yanse));
				dingdans.setTextColor(getResources().getColor(R.color.grey));
				mys.setTextColor(getResources().getColor(R.color.grey));
				Intent intent = new Intent(MainActivity.this, MainLoginActivity.class);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				startActivity(intent);
			}
		}
	}

	// 进度diaog
	private void creatDialog(Context context) {
		// A new dialog is built for each download, and the downloadApk callbacks show it, update
		// its progress and dismiss it.
		dialog2 = new ProgressDialog(context);
		dialog2.setMessage("更新文件下载中。。。");
		dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog2.setTitle("");
		// The maximum of 100 matches the percentage computed in onLoading.
		dialog2.setMax(100);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		// The positive button is labelled as cancel; it stops the download only while jibie is
		// "0", so during a forced update pressing it just closes the dialog and the download keeps
		// going.
		dialog2.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (httpHandler != null && "0".equals(jibie)) {
					// 取消下 APK的更新
					httpHandler.cancel();
					Log.d("Jun", "取消下载..");
				}
			}
		});
	}

	// 获取软件版本号
	private String getVersion() {
		// Returns the installed versionName, or a fixed "version unknown" text if the package
		// lookup fails; the result is sent as the banbenhao query value.
		String versionName;
		try {
			// ---get the package info---
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}

	/**
	 * 获取到最新版本显示提示的dialog 立即更新
	 * 
	 * @return
	 */
	private Dialog setDialoggengxin(String suoming) {
		// The dialog is shown before the findViewById calls so that its content view is attached
		// when the views are looked up.
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.gengxin_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialogt);
		dialog.setContentView(llLayout);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		Log.e("Jun", "" + suoming);
		tv.setText(suoming);
		final Button btn_gengxin = (Button) dialog.findViewById(R.id.btn_gengxin);
		Button btn_jujue = (Button) dialog.findViewById(R.id.btn_jujue);

		btn_gengxin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Either creates the parent directory for a missing target file or deletes the old
				// one, then starts a download from the stored address and closes this dialog.
				File file = new File(youmiPathString);
				// 如果SD卡上已经存在该文件
				if (!file.exists()) {
					// mkdirs creates every missing directory above the APK path so the download
					// can write the file.
					File files = file.getParentFile();
					files.mkdirs();
					Log.d("Jun", "G文件不存在===" + share.getString("pathurldizhi", ""));
					downloadApk(share.getString("pathurldizhi", ""));
					dialog.dismiss();
					creatDialog(MainActivity.this);
				} else {
					// The file exists on this branch, so DeleteFile only removes it and never
					// starts a download of its own; the single download comes from the next line.
					DeleteFile(file);
					downloadApk(share.getString("pathurldizhi", ""));
					dialog.dismiss();
					creatDialog(MainActivity.this);
					Log.d("Jun", "W文件已存在==" + share.getString("pathurldizhi", ""));
				}

			}
		});

		btn_jujue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 删除文件或文件夹下的所有文件，文件不存在时直接下载APK
	 * 
	 * @param file
	 *            文件或文件夹
	 */
	// 递归删除
	public void DeleteFile(File file) {
		// If the path is missing, nothing is deleted and a download of the stored address starts;
		// both callers check exists() first, so they do not reach this branch.
		if (!file.exists()) {
			downloadApk(share.getString("pathurldizhi", ""));
		} else {
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles returns null when the path can't be listed; both null and empty
				// directories are deleted directly.
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				// Children are removed depth-first, so each directory is empty by the time its own
				// delete runs on the next line.
				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
		}
	}

	// 下载APK
	@SuppressLint("SdCardPath")
	private void downloadApk(final String pathurl) {
		Log.d("Jun", "进入APK 的下载界面--" + pathurl);
		// xUtils download with autoResume true and autoRename false writes to youmiPathString; the
		// returned handle is kept so the dialog button and getHandler can cancel it.
		httpHandler = httpUtils.download(pathurl, youmiPathString, true, false, new RequestCallBack<File>() {
			/** 下载失败回调 */
			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				// An exception code of 0 means no HTTP status was received, so it is reported as a
				// network error and the dialog is closed; 416 (range not satisfiable) only shows a
				// "downloading" toast and leaves the dialog open.
				if (error.getExceptionCode() == 0) {
					dialog2.dismiss();
					// 网络异常！
					Toast.makeText(MainActivity.this, "网络异常！请检查网络设置！", Toast.LENGTH_SHORT).show();
					Log.e("Lan", "进入APK 的下载界面--失败" + pathurl);
				} else if (error.getExceptionCode() == 416) {
					// 正在下载中。。。。
					Toast.makeText(MainActivity.this, "正在下载中。。。", Toast.LENGTH_SHORT).show();
				}
			}

			/** 下载成功回调 */
			@Override
			public void onSuccess(ResponseInfo<File> response) {
				Log.d("Jun", "得到下载的文件");
				dialog2.dismiss();
				// 得到下载的本地文件
				File file = response.result;
				// The APK is installed only if it has this app's package name and the same
				// signature set; otherwise it is deleted and a toast says the check failed.
				if (file.exists()) {
					if (isSignedLikeThisApp(file)) {
						AutoInstall.setUrl(file.getAbsolutePath());
						AutoInstall.install(MainActivity.this);
					} else {
						file.delete();
						Toast.makeText(MainActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MainActivity.this, "没有该文件", Toast.LENGTH_SHORT).show();
				}
			}

			/** 下载进度更新回调 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The first total reported is kept, and later progress is measured against it.
				if (initTotal == 0) {
					initTotal = total;
				}
				// The multiplication happens in long arithmetic before the division, so small
				// fractions don't round to 0. Example: current 500000 of total 2000000 gives
				// 100*500000/2000000 = 25.
				long l = (100 * current / (initTotal == total ? total : initTotal));
				dialog2.setProgress((int) l);
			}

			/** 开始下载 */
			@Override
			public void onStart() {
				dialog2.show();
				Log.d("Jun", "onStart()进入APK 的下载界面--start==" + pathurl);
			}
		});
	}

	/**
	 * Static access to the current download handle; it is null until the first downloadApk call.
	 */
	public static HttpHandler<File> getHandler() {
		return httpHandler;
	}

	// 检查安装包的包名和签名与当前应用一致
	private boolean isSignedLikeThisApp(File apk) {
		// Parses the downloaded archive with its signatures; a null result means the file could
		// not be read as a package.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Any of the three failures (unreadable archive, no signatures, or a different package
		// name) rejects the file before the installed package is looked up.
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An empty installed set is rejected, so two empty sets never count as a match.
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compares the signatures as sets, so order and duplicates are ignored. Example:
			// installed {A} and archive {A} match, but archive {A, B} does not.
			return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	// -------------------------------------------接口调用处理-级别0-1-级别--------更新
	@SuppressLint("HandlerLeak")
	private Handler mHandler_gengxin = new Handler() {
		// Expects msg.obj to be a BanbenBean from initBanben. Because the handler was created when
		// the activity was built on the main thread, these dialogs and downloads start on the UI
		// thread.
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			BanbenBean bean = (BanbenBean) msg.obj;
			int mess = bean.getMessage();
			Log.e("Lan", "获取message==" + mess);
			// jibie is stored before the switch so that the download dialog's button sees the
			// level of this response.
			jibie = bean.getJibieString();
			switch (mess) {
			// Code 2 and any unknown code, including 0 when the field was missing, do nothing.
			case 2:// 已是最新版本
				Log.e("Lan", "最新message==" + mess);
				break;
			case 3:// 更新
			{

				Log.d("Jun", "mHandler_gengxin===--" + jibie);
				// Only "0" asks the user. Any other value, including the empty string that
				// optString returns for a missing field, downloads at once. Example: jibie "1"
				// skips the dialog and downloads.
				if ("0".equals(jibie)) {
					// 不强制更新
					setDialoggengxin(bean.getShuomingString());
				} else {
					// 强制更新
					File file = new File(youmiPathString);
					// 如果SD卡上已经存在该文件
					if (!file.exists()) {
						File files = file.getParentFile();
						files.mkdirs();
						Log.d("Jun", "G文件不存在===" + share.getString("pathurldizhi", ""));
						downloadApk(share.getString("pathurldizhi", ""));
						// Unlike the dialog path, nothing here needs dismissing; the progress
						// dialog is created right after the download starts.
						creatDialog(MainActivity.this);
					} else {
						DeleteFile(file);
						downloadApk(share.getString("pathurldizhi", ""));
						creatDialog(MainActivity.this);
						Log.d("Jun", "W文件已存在==" + share.getString("pathurldizhi", ""));
					}
				}
			}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Total size from the first onLoading call, shared by every download in this activity and
	 * never reset.
	 */
	private long initTotal = 0;

	private void initBanben(String banben) {
		// Clears the xUtils GET cache so that a cached version response can't hide a new release.
		HttpUtils.sHttpCache.clear();
		Log.d("Jun", "更新版本========" + "http://www.shop.example/api/banbenNew.action?" + "banbenhao=" + banben + "&" + "xitong=" + 1);
		// Sends the current versionName with xitong=1; failures are ignored, so no update prompt
		// appears.
		httpUtils.send(
				HttpMethod.GET,
				"http://www.shop.example/api/banbenNew.action?" + "banbenhao=" + banben + "&" + "xitong=" + 1,

				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String info = response.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							BanbenBean banbenBean = new BanbenBean();
							// optInt gives 0 and optString gives "" for missing fields, which the
							// handler treats as "do nothing" and "forced" respectively.
							banbenBean.setMessage(jsonObject.optInt("message"));
							banbenBean.setJibieString(jsonObject.optString("jibie"));
							shuomingString = jsonObject.optString("shuoming");
							// '#' in the description becomes a line break. Example: "fix A#fix B"
							// becomes two lines.
							shuomingString = shuomingString.replace("#", "\n");
							banbenBean.setShuomingString(shuomingString);
							Log.d("Jun", "替换后的说明--" + shuomingString);
							Log.d("Jun", "级别===--" + banbenBean.getJibieString());
							// 发送
							Message mes = Message.obtain();
							mes.obj = banbenBean;
							mHandler_gengxin.sendMessage(mes);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/*
	 * 初始化数据
	 */
	private void initEvent() {
		try {
			// With no stored phone number ("0") the server's community gift flag decides.
			// Otherwise the cached flag and xinrenli decide: "0" with 1 hides the view, "1" with 0
			// shows it, and any other pair leaves it unchanged.
			if (userid.equals("0")) {
				getSheQuXinRenli(shequid);
			}else {
				if (xinrenli_zt.equals("0")&&xinrenli==1) {
					ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
					Log.i("Lan", ">>>>新人礼状态用户隐藏>>>" + xinrenli_zt +">>>>>>>"+userid+"登录后的新人礼状态="+xinrenli);
				} else if (xinrenli_zt.equals("1")&&xinrenli==0) {
					ShengHuoChengActivity.xinrenli.setVisibility(View.VISIBLE);
					Log.i("Lan", ">>>>新人礼状态用户显示>>>" + xinrenli_zt +">>>>>>>"+userid+"登录后的新人礼状态="+xinrenli);
				}
			}
		} catch (Exception e) {
			// Any exception while touching the static ShengHuoChengActivity view is printed and
			// ignored.
			e.printStackTrace();
		}

	}

	/**
	 * 下载地址
	 */
	protected void setApk_url() {
		// Saves the server's "packageUrl" under "pathurldizhi". A missing key throws
		// JSONException, which is printed, and a failed request is ignored; either way the stored
		// address stays as it was.
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/api/androidPackage.action", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject json = new JSONObject(response.result);
					String pathurl = json.getString("packageUrl");
					SharedPreferences.Editor editor = share.edit();
					editor.putString("pathurldizhi", pathurl);
					editor.commit();
					Log.e("Jun", "=======下载连接======" + pathurl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Only zhuceid, xinrenli and userid are re-read here; shequid, posds and xinrenli_zt keep
		// their onCreate values when initEvent runs next.
		SharedPreferences parPreferences = getSharedPreferences("user", MODE_PRIVATE);
		zhuceid = parPreferences.getString("zhuceid", "-3");
		xinrenli = parPreferences.getInt("xinrenli", 0);
		userid = parPreferences.getString("user.tel", "0");
		initEvent();
		super.onResume();
	}

	/***
	 * 实例化控件
	 */
	private void init() {
		// Looks up the shared static views that yanzhengshebei and the tab listeners change later.
		main_tab_groupLayout = (LinearLayout) findViewById(R.id.main_tab_group);
		ZhuanTaiLianColor ztlc =new ZhuanTaiLianColor(this);
		ztlc.zhuangtai();
		linear = (LinearLayout) findViewById(R.id.linear);
		quxiaosLines = (LinearLayout) findViewById(R.id.quxiaosLines);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		upload = (Button) findViewById(R.id.upload);
		// One listener serves both buttons and tells them apart by view id.
		cancelBtn.setOnClickListener(canupOnclick);
		upload.setOnClickListener(canupOnclick);

		main_tab_addExam = (RelativeLayout) findViewById(R.id.main_tab_addExam);
		main_tab_message = (RelativeLayout) findViewById(R.id.main_tab_message);
		main_tab_my = (RelativeLayout) findViewById(R.id.main_tab_my);

		img_tab_addExam = (ImageView) findViewById(R.id.img_tab_addExam);
		img_tab_message = (ImageView) findViewById(R.id.img_tab_message);
		img_tab_my = (ImageView) findViewById(R.id.img_tab_my);
		
		
		shenghuocheng = (TextView) findViewById(R.id.tab_addExam_text);
		dingdans = (TextView) findViewById(R.id.img_message_text);
		mys = (TextView) findViewById(R.id.img_my_text);

		main_layout_addExam = (LinearLayout) findViewById(R.id.main_layout_addExam);
		main_layout_message = (LinearLayout) findViewById(R.id.main_layout_message);
		main_layout_my = (LinearLayout) findViewById(R.id.main_layout_my);
		// 默认显示生活城
		int kos = getIntent().getIntExtra("ko", 0);
		// The "ko" extra picks the start tab. An absent extra or 0 shows the first tab; 1 opens
		// the orders tab and checks for abnormal orders; any other value skips both, including the
		// saves call.
		if (kos == 0) {
			// 显示哪个界面的标识
			SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			// Setting "anquan" to 1 makes the next orders-tab click switch tabs directly instead
			// of going through yanzhengshebei.
			editor.putInt("anquan", 1);
			editor.commit();
			// 展示默认图标
			img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon_pressed);
			img_tab_message.setImageResource(R.drawable.tabbar_message_center);
			img_tab_my.setImageResource(R.drawable.tabbar_profile);
			main_layout_addExam.setBackgroundResource(0);
			main_layout_message.setBackgroundResource(0);
			main_layout_my.setBackgroundResource(0);
			shenghuocheng.setTextColor(getResources().getColor(R.color.honse_yanse));
			dingdans.setTextColor(getResources().getColor(R.color.grey));
			mys.setTextColor(getResources().getColor(R.color.grey));
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			quxiaosLines.setVisibility(View.GONE);
			quxiaosLines.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			// The tab click listeners exist only after saves runs, either here, in the ko == 1
			// branch, or in onRestart.
			saves();
			Log.e("Lan","生活城展示默认");
		} else if (kos == 1) {
			img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
			img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
			img_tab_my.setImageResource(R.drawable.tabbar_profile);
			main_layout_addExam.setBackgroundResource(0);
			main_layout_message.setBackgroundResource(0);
			main_layout_my.setBackgroundResource(0);
			shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
			dingdans.setTextColor(getResources().getColor(R.color.honse_yanse));
			mys.setTextColor(getResources().getColor(R.color.grey));
			linear.setVisibility(View.GONE);
			linear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			quxiaosLines.setVisibility(View.GONE);
			quxiaosLines.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
			// Relies on initTab having already added the "third" tab.
			tabHost.setCurrentTabByTag("third");
			saves();
			SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putInt("anquan", 1);
			editor.commit();
			Log.i("Lan","订单展示");
			// Uses the userid loaded in onCreate, which is "0" when no phone number is stored.
			getYiChangChuLiXiangQin(userid);
			
		}
		// A value of 1 opens MainLoginActivity on top as soon as the activity is built.
		int loginkuang_qiyong=getIntent().getIntExtra("loginkuang_qiyong", 0);
		
		if(loginkuang_qiyong==1){
			Intent intent = new Intent(MainActivity.this, MainLoginActivity.class);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			startActivity(intent);
			Log.d("Jun", "启动登录弹框=="+loginkuang_qiyong);
		}else{
			Log.d("Jun", "不启动登录弹框=="+loginkuang_qiyong);
		}
		
	}

	/**
	 * Attaches the three tab click listeners; calling it again, as onRestart does, replaces them
	 * with fresh instances.
	 */
	public void saves() {
		// 点击首页
		main_tab_addExam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("Lan","生活城1");
				tabHost.setCurrentTabByTag("first");
				linear.setVisibility(View.GONE);
				linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));
				quxiaosLines.setVisibility(View.GONE);
				img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon_pressed);
				img_tab_message.setImageResource(R.drawable.tabbar_message_center);
				img_tab_my.setImageResource(R.drawable.tabbar_profile);
				main_layout_addExam.setBackgroundResource(0);
				main_layout_message.setBackgroundResource(0);
				main_layout_my.setBackgroundResource(0);
				shenghuocheng.setTextColor(getResources().getColor(R.color.honse_yanse));
				dingdans.setTextColor(getResources().getColor(R.color.grey));
				mys.setTextColor(getResources().getColor(R.color.grey));
			}

		});

		// 点击安全网络------------------首页-------当前订单

		main_tab_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// "anquan" 0 routes the click through yanzhengshebei and then sets it to 1. With 1
				// the orders tab opens directly and abnormal orders are fetched.
				SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
				// 3、通过SharedPreferences读取上次选中的不同选项卡业务
				int anquand = share.getInt("anquan", 0);

				if (anquand == 0) {
					linear.setVisibility(View.GONE);
					linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));
					quxiaosLines.setVisibility(View.GONE);
					// Falls back to the device id when no phone number is stored, so
					// yanzhengshebei gets a value instead of null.
					user_tel = share.getString("user.tel", androidId);
					// 表明用户不管是登录还是不登入
					yanzhengshebei(user_tel, "third");
					SharedPreferences.Editor editor = share.edit();
					editor.putInt("anquan", 1);
					editor.commit();
					Log.e("Lan","首页订单B");
				} else if (anquand == 1) {
					tabHost.setCurrentTabByTag("third");
					img_tab_addExam.setImageResource(R.drawable.tabbar_add_icon);
					img_tab_message.setImageResource(R.drawable.tabbar_message_center_highlighted);
					img_tab_my.setImageResource(R.drawable.tabbar_profile);
					main_layout_addExam.setBackgroundResource(0);
					main_layout_message.setBackgroundResource(0);
					main_layout_my.setBackgroundResource(0);
					shenghuocheng.setTextColor(getResources().getColor(R.color.grey));
					dingdans.setTextColor(getResources().getColor(R.color.honse_yanse));
					mys.setTextColor(getResources().getColor(R.color.grey));
					linear.setVisibility(View.GONE);
					linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));
					quxiaosLines.setVisibility(View.GONE);

					// 表明用户不管是登录还是不登入
					userid = share.getString("user.tel", androidId);
					// 在刚登入的时候获取到异常的数据
					getYiChangChuLi(userid);
					Log.e("Lan","安全订单A");
				}
			}
		});
		// 点击我的
		main_tab_my.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("Lan","我3【每次点击都调用了接口】");
				SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
				linear.setVisibility(View.GONE);
				linear.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.footer_disappear));
				quxiaosLines.setVisibility(View.GONE);
				user_tel = share.getString("user.tel", androidId);
				// Routes through yanzhengshebei with "four": users who pass its check see the
				// "mine" tab, others land on the first tab and get the login screen.
				yanzhengshebei(user_tel, "four");
				SharedPreferences.Editor editor = share.edit();
				editor.putInt("anquan", 1);
				editor.commit();
				System.out.println("user.tel=======" + user_tel);
			}
		});
	}

	/**
	 * Tags "first", "third" and "four" must match the strings used by yanzhengshebei, init and the
	 * click listeners; setCurrentTabByTag selects by these tags.
	 */
	private void initTab() {
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first").setContent(new Intent(this, ShengHuoChengActivityGroup.class)));
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third").setContent(new Intent(this, DingDanActivityGroup.class)));
		tabHost.addTab(tabHost.newTabSpec("four").setIndicator("four").setContent(new Intent(this, MyActivityGroup.class)));
	}

	OnClickListener canupOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 显示上传图片
			case R.id.upload:
				// Uploading needs a path from onActivityResult; the actual upload runs through the
				// handler's TO_UPLOAD_FILE case.
				if (picPath != null) {
					handler.sendEmptyMessage(TO_UPLOAD_FILE);
				} else {
					Toast.makeText(MainActivity.this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.cancelBtn:
				linear.setVisibility(View.GONE);
				quxiaosLines.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	int result_up = 0;
	/**
	 * Handles only TO_UPLOAD_FILE and UPLOAD_FILE_DONE; the what values 4 and 5 sent by initUpload
	 * and onUploadProcess match no case and fall through to super.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			// The success toast appears for every finished upload, but the panel is hidden and the
			// avatar refreshed only when the response code in arg1 is 1.
			case UPLOAD_FILE_DONE:
				Toast toast = Toast.makeText(MainActivity.this,"头像上传成功", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (msg.arg1 == 1) {
					linear.setVisibility(View.GONE);
					quxiaosLines.setVisibility(View.GONE);
					// Redraws the avatar from the local file, not from the server, using the same
					// picPath that was uploaded.
					Bitmap bm = BitmapFactory.decodeFile(picPath);
					MyActivity.txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(MainActivity.this, bm));
				}  
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 上传服务器
	 */
	protected void toUploadFile() {
		// progressDialog is null when onCreate ran while finishing, and showing it is skipped in
		// that state here too.
		if (!isFinishing()) {
			progressDialog.setMessage("正在上传图片...");
			progressDialog.show();
		}
		String fileKey = "file";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// Callbacks come back to onUploadDone, onUploadProcess and initUpload below, which forward
		// them to the main-thread handler.
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();
		// The file goes under the form key "file" with a fixed orderId field; the user is
		// identified only by the userid query value.
		params.put("orderId", "11111");
		Log.i("Jun", "图片路径---" + picPath + "==userid==" + userid);
		uploadUtil.uploadFile(picPath, fileKey, "http://www.shop.example/api/fileUp.action?userid=" + userid, params);
	}

	// 图片库
	public void gallery(View view) {
		// to select a photo
		Intent intent = new Intent(MainActivity.this, SelectPicActivity.class);
		// Gallery and camera use the same request code, so onActivityResult treats their results
		// the same way.
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	// 调用相机
	public void camera(View view) {
		Intent intent = new Intent(MainActivity.this, PaiZhaoPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
		Log.e("Jun", "调去相机");
	}

	/**
	 * 获取照片
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the picker to return "photo_path". The avatar is shown at once and "photos" = 1
		// and "img" = path are stored, before any upload happens.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			try {
				picPath = data.getStringExtra("photo_path");
				Bitmap bm = BitmapFactory.decodeFile(picPath);
				MyActivity.txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(MainActivity.this, bm));
				SharedPreferences parPreferences = getSharedPreferences("user", MODE_PRIVATE);
				SharedPreferences.Editor editor = parPreferences.edit();
				editor.putInt("photos", 1);
				editor.putString("img", picPath);
				editor.commit();
			} catch (Exception e) {
				// Errors such as a missing extra or an undecodable file are printed, and the
				// stored preferences stay unchanged.
				e.printStackTrace();
			}
		} else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			try {
				picPath = data.getStringExtra("photo_path");
				Bitmap bm = BitmapFactory.decodeFile(picPath);
				MyActivity.txIcons.setImageBitmap(DownloadCricleImage.toRoundBitmapUrl(MainActivity.this, bm));
				SharedPreferences parPreferences = getSharedPreferences("user", MODE_PRIVATE);
				SharedPreferences.Editor editor = parPreferences.edit();
				editor.putInt("photos", 2);
				editor.putString("img", picPath);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Calls super after handling so that the default activity behaviour still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取异常数据
	public void getYiChangChuLi(String usertel) {
		// A "massages" value of "1" is parsed with fastjson into DingDanYichang and shown in a
		// dialog, "2" is only logged, and a missing key throws JSONException, which is caught.
		Log.e("Lan", "打印==http://www.shop.example/api/dingdanyichangchuli.action?userid=" + usertel);
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/api/dingdanyichangchuli.action?userid=" + usertel, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("Lan", "处理订单异常-网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				try {
					JSONObject jsonyichang = new JSONObject(info);
					String msg = jsonyichang.getString("massages");
					if (msg.equals("1")) {
						// 处理程度
						DingDanYichang ddyc = JSON.parseObject(jsonyichang.toString(), DingDanYichang.class);
						String money = ddyc.getMoney();
						listdingDan = ddyc.getList();
						setDialoYiChangChuli(money, listdingDan);
					} else if (msg.equals("2")) {
						Log.e("Lan", "处理==" + msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 获取异常订单数据并弹出提示
	public void getYiChangChuLiXiangQin(String usertel) {
		// Same request and handling as getYiChangChuLi, without the log line before sending; init
		// calls it when starting on the orders tab.
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/api/dingdanyichangchuli.action?userid=" + usertel, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("Lan", "处理订单异常-网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String info = response.result;
				try {
					JSONObject jsonyichang = new JSONObject(info);
					String msg = jsonyichang.getString("massages");
					if (msg.equals("1")) {
						// 处理程度
						DingDanYichang ddyc = JSON.parseObject(jsonyichang.toString(), DingDanYichang.class);
						String money = ddyc.getMoney();
						listdingDan = ddyc.getList();
						setDialoYiChangChuli(money, listdingDan);
					} else if (msg.equals("2")) {
						Log.e("Lan", "处理==" + msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Order numbers from the latest abnormal-order response, overwritten by both fetch methods.
	 */
	private String[] listdingDan = null;

	/**
	 * The dialog text depends on the re-read userid: an id longer than 14 characters gets the
	 * "refunded to the payment account within three working days" wording, otherwise "refunded to
	 * the account balance". Example: an 11-digit phone number gets the balance wording.
	 */
	private void setDialoYiChangChuli(String money, String[] listdingDan) {

		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.diongdan_yichang_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialogt);
		dialog.setContentView(llLayout);
		dialog.show();
		TextView tvmsg = (TextView) dialog.findViewById(R.id.yichang_msg);
		Button btn_gengxin = (Button) dialog.findViewById(R.id.btn_wzdl);
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		userid = share.getString("user.tel", androidId);
		if (userid.length() > 14) {
			Log.e("Lan", "游客==" + userid);
			// Each pass overwrites the text, so the last one wins: one order number gives "(n0)",
			// two or more give "(n0,n1)", and an empty array leaves the layout's default text.
			for (int i = 0; i < listdingDan.length; i++) {
				if (i == 0) {
					tvmsg.setText("该订单(" + listdingDan[i] + ")由于网络异常,未能形成,订单金额(¥" + money + ")将在三个工作日内返回到支付帐号。");
				} else {
					tvmsg.setText("该订单(" + listdingDan[0] + "," + listdingDan[1] + ")由于网络异常,未能形成,订单金额(¥" + money + ")将在三个工作日内返回到支付帐号。");
				}
			}

		} else {
			Log.e("Lan", "用户==" + userid);
			for (int i = 0; i < listdingDan.length; i++) {
				if (i == 0) {
					tvmsg.setText("该订单(" + listdingDan[i] + ")由于网络异常,未能形成,订单金额(¥" + money + ")已返回您的账户余额,注意查收。");
				} else {
					tvmsg.setText("该订单(" + listdingDan[0] + "," + listdingDan[1] + ")由于网络异常,未能形成,订单金额(¥" + money + ")已返回您的账户余额,注意查收。");
				}
			}
		}

		// A back key press with repeat count 0 is consumed, so the dialog is meant to be closed
		// through its button.
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});

		btn_gengxin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onRestart() {
		// Re-attaches the tab listeners when the activity comes back from the stopped state.
		super.onRestart();
		saves();

	}

	// ----------------------文件上传
	@Override
	public void onUploadDone(int responseCode, String message) {
		// 上传结束
		progressDialog.dismiss();
		// Hides the upload progress and posts the server response code in arg1 and its message in
		// obj, so the handler decides whether to refresh the avatar.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		System.out.println("------得到的message" + message);
		msg.obj = message;
		handler.sendMessage(msg);
	}

	// 上传 的进度
	@Override
	public void onUploadProcess(int uploadSize) {
		// Posts the uploaded byte count as what 5.
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	// 上传初始化，传入文件大小
	@Override
	public void initUpload(int fileSize) {
		// Posts the file size as what 4.
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	/**
	 * 初始化新人礼数据
	 */
	private void getSheQuXinRenli(String shequid) {
		// Clears the HTTP cache so the gift flag is always fetched fresh for this community id.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/api/shequXinrenli.action?shequid=" + shequid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String inString = response.result;
				try {
					String xinrenlis = new JSONObject(inString).getString("xinrenli");
					Log.i("Lan", "社区id传过来的=" + xinrenlis);
					// The view changes only when the server flag and posds agree: "0" with 0 hides
					// it, "1" with 1 shows it, and any mismatch leaves it as it is.
					if (xinrenlis.equals("0")&&posds==0) {
						ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
						Log.i("Lan", ">>>>新人礼状态社区隐藏>>>" + xinrenli_zt +">>>>>>>"+xinrenli);
					}else if (xinrenlis.equals("1")&&posds==1) {
						ShengHuoChengActivity.xinrenli.setVisibility(View.VISIBLE);
						Log.i("Lan", ">>>>新人礼状态社区显示>>>" + xinrenli_zt +">>>>>>>"+xinrenli);
					}
					SharedPreferences parPreferences = getSharedPreferences("user", MODE_PRIVATE);
					SharedPreferences.Editor editor = parPreferences.edit();
					// The server flag is cached whatever the view decision was, so initEvent can
					// use it once a user logs in; failed requests change nothing.
					editor.putString("xinrenli_zt", xinrenlis);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
}
