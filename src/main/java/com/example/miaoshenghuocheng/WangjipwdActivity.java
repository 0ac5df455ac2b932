/*
 * First forgot-password step: it reads the number typed into ed_wangji_tel, trims surrounding
 * spaces and passes it, with this activity, to HttpController.wangjiPwd. The back icon only
 * finishes the screen.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.miaoshenghuocheng.utils.HttpController;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 忘记密码：输入注册手机号，进入短信验证
 */
public class WangjipwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText ed_wangji_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjipwd);
		new ZhuanTaiLianColor(this).zhuangtai();
		ed_wangji_tel = (EditText) findViewById(R.id.ed_wangji_tel);
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
		findViewById(R.id.btn_wangji_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		case R.id.btn_wangji_next:
			// 成功时进入DuanxinMActivity并关闭本页
			HttpController.wangjiPwd(this, ed_wangji_tel.getText().toString().trim());
			break;
		default:
			break;
		}
	}
}
