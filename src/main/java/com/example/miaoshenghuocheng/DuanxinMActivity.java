/*
 * Shows the account's phone number and, when one was passed in, its email, then lets the user
 * start the SMS code path through PwdMainban or have HttpController.EmailSend send to that email.
 * Both values arrive as the intent extras "usertel" and "useremail". Only the email is kept in a
 * field, because the email click needs it later.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.miaoshenghuocheng.pwdmainban.PwdMainban;
import com.example.miaoshenghuocheng.utils.HttpController;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 找回密码：短信验证码或邮箱
 */
public class DuanxinMActivity extends BaseActivity implements View.OnClickListener {
	private String useremail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duanxinm);
		new ZhuanTaiLianColor(this).zhuangtai();
		// The email is read before the button is set up, because the branch below uses it to
		// decide whether the button is shown at all.
		useremail = getIntent().getStringExtra("useremail");
		((TextView) findViewById(R.id.tv_duanxin_tel)).setText("手机号：" + getIntent().getStringExtra("usertel"));
		TextView btn_duanxin_email = (TextView) findViewById(R.id.btn_duanxin_email);
		// A null or empty email hides the button with GONE, so its click case never runs with an
		// empty address.
		if (TextUtils.isEmpty(useremail)) {
			btn_duanxin_email.setVisibility(View.GONE);
		} else {
			btn_duanxin_email.setText("发送到邮箱：" + useremail);
		}
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
		findViewById(R.id.btn_duanxin_yzm).setOnClickListener(this);
		btn_duanxin_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		case R.id.btn_duanxin_yzm:
			new PwdMainban(this).MessageMainBan();
			break;
		case R.id.btn_duanxin_email:
			HttpController.EmailSend(this, useremail);
			break;
		default:
			break;
		}
	}
}
