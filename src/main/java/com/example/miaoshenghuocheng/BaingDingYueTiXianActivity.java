/*
 * Screen that takes an amount the user types and passes it, together with stored preference values
 * and a generated key, to BangDingZhiFuBaoUntils. initView must run first, because it wires the
 * views, writes the key to the "user" preferences and builds the helper, and onClick relies on all
 * three. After that, onClick switches between states: the submit button shows the popup layout, a
 * tap on the background hides both the popup and the keyboard, and the confirm row validates the
 * amount before sending it.
 */
package com.example.miaoshenghuocheng;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.utils.BangDingZhiFuBaoUntils;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提现  绑定支付宝
 * 
 */
public class BaingDingYueTiXianActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding_yue_tixian);
		initView();
	}

	private TextView text_title;
	private ImageView leftImg;
	private TextView tv_tixian;
	private Button btn_tixianButton;
	private RelativeLayout bangindRela;
	private EditText zuixiaojine;
	private SharedPreferences sharedPreferences;
	private LinearLayout zhiFuBaoLines;

	private void initView() {
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("余额提现");
		text_title.setTextSize(20f);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);

		tv_tixian = (TextView) findViewById(R.id.tixian_tv_bangding);
		btn_tixianButton = (Button) findViewById(R.id.btnBangDing);//提现按钮 的提交
		btn_tixianButton.setOnClickListener(this);
		
		bangdingLinear = (LinearLayout) findViewById(R.id.bangding_linear);
		// The text in the monStrings extra is shown unchanged; nothing here parses it.
		String monStrings = getIntent().getStringExtra("monStrings");//上个界面传来的数据
		Log.i("Ning", "===============" + monStrings);
		tv_tixian.setText(monStrings);
		
		zhiFuBaoLines = (LinearLayout) findViewById(R.id.bangding_zhifu);
		zhiFuBaoLines.setOnClickListener(this);
		
		bangindRela = (RelativeLayout) findViewById(R.id.bangindRela);
		bangindRela.setOnClickListener(this);
		
		zuixiaojine = (EditText) findViewById(R.id.zuixiaojine);
		
		
		sharedPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
		// The key is built from shequid, then the year with every "20" substring removed, then the
		// month-to-second stamp, using two clock readings taken one after the other.
		String dates = transferLongToDate("MMddHHmmss",System.currentTimeMillis()); 
		String dates3 = transferLongToDate("yyyy",System.currentTimeMillis()); 
		String result = dates3.replace("20","");
		String dates4 = ShengHuoChengActivityGroup.shequid+result+dates;
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("dates", dates4);
		// commit writes synchronously, so the key is already stored when the confirm click reads
		// it back under "dates".
		edit.commit();
		zfbu = new BangDingZhiFuBaoUntils(this);
		zfbu.initDatad(this);
	}
	private BangDingZhiFuBaoUntils zfbu;
	/**
	 * Static, so it outlives this instance; each initView reassigns it, and in this class onClick
	 * toggles it.
	 */
	public static LinearLayout bangdingLinear;	//弹出框布局 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bangindRela:
			InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			
			bangdingLinear.setVisibility(View.GONE);
			break;
		
		case R.id.btnBangDing:
			Log.i("Ning", "弹框>>>>>>>>>>>>");
			bangdingLinear.setVisibility(View.VISIBLE);
			break;
		case R.id.bangding_zhifu:
			String zuiXiaoJine = zuixiaojine.getText().toString();
			// The integer part is either a single 0 or digits with no leading zero, optionally
			// followed by a dot and at most two digits. "12.34" and "0.5" pass, "012" and "1.234"
			// fail, and "5." also passes and parses to 5.0.
			String reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"; //表达式   规定金额   小数点  2位  最多  和最小 位数不规定
			if(TextUtils.isEmpty(zuiXiaoJine)){
				Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
			}else {
				if(zuiXiaoJine.matches(reg)){
					
					double	zfbjiesd = Double.parseDouble(zuiXiaoJine);
					String datesZhifu = sharedPreferences.getString("dates","");
					// Falls back to MainActivity.androidId when nothing is stored under
					// "user.tel".
					String userid = sharedPreferences.getString("user.tel",MainActivity.androidId);
					String mobile = sharedPreferences.getString("mobile","");
					String content="验证";
					zfbu.getZhifuBaoPingjia(mobile, userid, zfbjiesd, content, datesZhifu, this);
					// The popup is hidden only after a valid amount has been sent; on invalid
					// input it stays open and a toast is shown.
					bangdingLinear.setVisibility(View.GONE);
				}else{
					Toast.makeText(this, "输入的金额有误", Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	/**
	 * Formats the time in milliseconds using the device's default locale and time zone; a null
	 * millSec throws when it is unboxed for Date.
	 */
	public static String transferLongToDate(String dateFormat,Long millSec){
	      SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	      Date date= new Date(millSec);
	      return sdf.format(date);
		}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		// Returns false for every key, the back key included, so no key is reported as handled
		// here.
		return false;
	}

}
