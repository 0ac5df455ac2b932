/*
 * Collects a feedback message and a contact phone number and sends them through
 * HttpController.yijianFuankui, along with the city, community id and user identifier read from
 * the "user" preferences. The stored identifier decides the mode. A long one, which is the
 * MainActivity.androidId fallback used when no "user.tel" is saved, is handled as a guest who must
 * type a number. A registered user sends the stored "mobile" value unless bangdingOnclick has
 * switched to a typed number. A rightward fling or the back controls close the screen with a slide
 * animation.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.utils.HttpController;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("WorldWriteableFiles")
public class YiJianActivity extends BaseActivity implements View.OnClickListener{
	 private SharedPreferences sharedPreferences;
	 private TextView text_title;
	 private ImageView leftImg;
	 private Button yiJianObClick;
	 private Button mBangding_tel;
	 /**
	  * True means the "mobile" preference is submitted; false means the number typed in editPhone
	  * is submitted. bangdingOnclick flips this flag and shows or hides the input to match, so the
	  * two must always change together.
	  */
	 private boolean bangding_telFlag = true;
	 private String city = "";
	 private String shequ = "";
	 /**
	  * Set in initView from "user.tel", falling back to MainActivity.androidId. Its length later
	  * picks guest or registered handling, so it must be filled before any click.
	  */
	 private String username = null;
	 private String fankuineirong = null;
	 public static TabHost tabHost;
	 private ZhuanTaiLianColor ztvColor;
	 public static EditText editPhone;
	 public static EditText content_yijians;
	 private  LinearLayout yijianLinears,zhanghao_linear;
	 private TextView dianjiHides;
	 private GestureDetector gestureDetector;
	 /**
	  * Action codes passed from the fling listener to doResult. They serve as switch case labels,
	  * so they must stay distinct compile-time constants.
	  */
	 final int RIGHT  = 0;
	 final int LEFT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian);
		initView();
	}
	private void initView() {
		ztvColor = new ZhuanTaiLianColor(this);//状态颜色
		ztvColor.zhuangtai();
		 text_title=(TextView) findViewById(R.id.titlebar_tv);
		 text_title.setText("意见反馈");
		 text_title.setTextSize(20);
		  leftImg= (ImageView) findViewById(R.id.titlebar_iv_left);
		 leftImg.setImageResource(R.drawable.left_img_icon);
		 yiJianObClick = (Button) findViewById(R.id.yiJianObClick);
		 mBangding_tel = (Button) findViewById(R.id.bangding_tel);
		 sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
		 city = sharedPreferences.getString("city", ""); 
	     shequ = sharedPreferences.getString("shequid","");
	     username = sharedPreferences.getString("user.tel", MainActivity.androidId);
	     leftImg.setOnClickListener(this);
		 editPhone = (EditText) findViewById(R.id.editphone);
		 content_yijians = (EditText) findViewById(R.id.content_yijians);
		 zhanghao_linear = (LinearLayout) findViewById(R.id.zhanghao_linear);
		 yijianLinears = (LinearLayout) findViewById(R.id.yijianLinear);
		 yijianLinears.setOnClickListener(this);
		 dianjiHides = (TextView) findViewById(R.id.dianjiHide);
		 dianjiHides.setOnClickListener(this);
		 yiJianObClick.setOnClickListener(this);
		//2.创建手势识别器
		 gestureDetector = new GestureDetector(this, onGestureListener);
		 //如果是游客登陆
		 if(username.length()>14){
			 editPhone.setVisibility(View.VISIBLE);
			 zhanghao_linear.setVisibility(View.GONE);
		 }else{
			 zhanghao_linear.setVisibility(View.VISIBLE);
		 }
	}
	//2.重写onTouchEvent方法，交给手势识别器处理
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
		
		//3.创建手势识别管理者
		private GestureDetector.OnGestureListener onGestureListener = new  GestureDetector.SimpleOnGestureListener(){
			//只需要重写onFling方法
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Displacement from the fling's first point to its last. Any positive x (finger
				// moved right) closes the screen. Otherwise a negative y (finger moved up) reports
				// LEFT, which only logs. Returning true marks every fling as handled.
				float x = e2.getX() - e1.getX();
				float y = e2.getY() - e1.getY();
				
				if(x>0){
					doResult(RIGHT);
				}else if(y <0){
					doResult(LEFT);
				}
				return true;
			}
		};
		
		//4.处理结果
		public void doResult(int action){
			switch (action) {
			case RIGHT:
				Log.e("SwipeTag", "go right");
				finish();
				overridePendingTransition(0, R.anim.right_out);
				break;
			case LEFT:
				Log.e("SwipeTag", "go left");		
								
				break;		
			}
		}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.titlebar_iv_left:
			 finish();
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			 break;
		 case R.id.yijianLinear:
			 // Tapping the background row or the hide text only dismisses the soft keyboard, using
			 // the tapped view's window token.
			 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			 break;
		 case R.id.dianjiHide:
			 InputMethodManager immHide = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			 immHide.hideSoftInputFromWindow(v.getWindowToken(),0);
			 break;
			 case R.id.yiJianObClick:
				 //如果是游客
				 if(username.length()>14){
					 String youke_mobile = editPhone.getText().toString().trim();//手机号码
					 fankuineirong = content_yijians.getText().toString().trim();
					 /////////////////////正则验证是否数电话///////////////////////////
					 String phone = editPhone.getText().toString();  
					 //采用正则表达式的方法来判断一个字符串是否为手机号码形式
					 Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
					 Matcher m = p.matcher(phone);
					 // Valid number plus non-empty text sends the feedback. Non-empty but
					 // unmatched number asks for a correct number. Any empty field shows the
					 // general format message. No field is cleared after sending.
					 if(m.matches()==true&&!youke_mobile.equals("")&&!fankuineirong.equals("")){
						HttpController.yijianFuankui(this,city,shequ,username,youke_mobile,fankuineirong);
						Log.e("FeedbackTag", "正确的手机号："+"="+youke_mobile+"游客=="+username);
						Log.e("FeedbackTag", "游客身份");
					 }else if(m.matches()==false&&!youke_mobile.equals("")&&!fankuineirong.equals("")){
						 Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
					 }else{
						 Toast.makeText(this, "您输入的格式不正确，请重新输入", Toast.LENGTH_LONG).show();
					 }
				 }else{//如果不是游客登陆，用户信息已存到sharedPreferences中
					//获取手机号
						 String yonghu_mobile;
						 // While the flag is still true the stored "mobile" preference is used, so
						 // an empty stored value ends in the general format message.
						 if(bangding_telFlag){//判断手机按钮有没有被点击，没有则就获取到用户名的手机号
							 yonghu_mobile = sharedPreferences.getString("mobile", "");
						 }else{//否则就让用户自己填写要联系的手机号
							 yonghu_mobile =  editPhone.getText().toString().trim();
						 }
					 //获取反馈内容
					 fankuineirong =  content_yijians.getText().toString().trim();
					 ////////////////////////////////////////////////////////////////////
					 String phone = yonghu_mobile;  
					//采用正则表达式的方法来判断一个字符串是否为手机号码形式
					 Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
					 Matcher m = p.matcher(phone);
					   ////////////////////////////////////////////////////////////////////
					//如果正确就将手机号反馈内容传入给服务器
					 if(m.matches()==true&&!yonghu_mobile.equals("")&&!fankuineirong.equals("")){
						HttpController.yijianFuankui(this,city,shequ,username,yonghu_mobile,fankuineirong);
						Log.e("FeedbackTag", "正确的手机号："+"="+yonghu_mobile+"用户=="+username);
						Log.e("FeedbackTag", "用户身份");
					 }else if(m.matches()==false&&!yonghu_mobile.equals("")&&!fankuineirong.equals("")){
						 Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
					 }else{
						 Toast.makeText(this, "您输入的格式不正确，请重新输入", Toast.LENGTH_LONG).show();
					 }
					 Log.i("FeedbackTag", "用户身份");
				 }
				break;
			default:
				break;
		}
	}
	 //绑定登陆的 手机号码
		public void bangdingOnclick(View v){
			switch (v.getId()) {
			case R.id.bangding_tel:
				// Each press flips between showing editPhone with select_null_icon (typed number)
				// and hiding it with selector_icon (stored number). setBounds is needed because
				// setCompoundDrawables uses the drawable's own bounds.
				if(bangding_telFlag){
					editPhone.setVisibility(View.VISIBLE);
					Drawable drawable= getResources().getDrawable(R.drawable.select_null_icon);
				      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				      mBangding_tel.setCompoundDrawables(drawable,null,null,null);
					bangding_telFlag = false;
				}else if(!bangding_telFlag){
					editPhone.setVisibility(View.GONE);
					Drawable drawable= getResources().getDrawable(R.drawable.selector_icon);
				      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				      mBangding_tel.setCompoundDrawables(drawable,null,null,null);
					bangding_telFlag = true;
				}
				break;
			default:
				break;
			}
		}
		/**
		 * Back finishes with a slide-down exit; false is returned for every key, including back.
		 */
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		      if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	  finish();
					overridePendingTransition(0, R.anim.slide_down_out);
		      }
			return false;
		};
}
