/*
 * Shows a dialog for entering an SMS verification code and wires up its two buttons. One button
 * starts a 60-second countdown and asks HttpController to send a code to the phone number from the
 * activity's "usertel" extra. The other hands the typed code to mhandler, which submits it with
 * the same number. The views, number and timer are static, so TimeCount and mhandler act on
 * whichever dialog was built last, and MessageMainBan must run before the timer ticks because
 * onTick writes to yzmButton.
 */
package com.example.miaoshenghuocheng.pwdmainban;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuocheng.DuanxinMActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.HttpController;

@SuppressLint("HandlerLeak")
public class PwdMainban {
	private DuanxinMActivity context;
	private LayoutInflater inflater;
	private static TextView yzmButton;
	private static TextView sendYzmButton;
	private static EditText yzmEditText;
	private static String telUser;
	public static TimeCount timemesg;
	public PwdMainban(DuanxinMActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 60000 ms in steps of 1000 ms gives about 60 ticks; each new instance replaces the shared
		// static timer.
		timemesg = new TimeCount(60000, 1000);
	}
	// 点击发送验证码后的布局，验证验证码
	public void MessageMainBan() {
		final LinearLayout messageView = (LinearLayout) inflater.inflate(
				R.layout.message_mianban, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(messageView);
		dialog.show();
		yzmButton = (TextView) messageView.findViewById(R.id.yzmMsgBtns); //重新获取验证码按钮
		sendYzmButton = (TextView) messageView.findViewById(R.id.sendBtnsYzm);  //验证验证码按钮
		yzmEditText = (EditText) messageView.findViewById(R.id.yzmMsg);  //获得输入的验证码
		telUser = context.getIntent().getStringExtra("usertel");//获得的手机号码
		//发送验证码点击事件
		yzmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timemesg.start();
				HttpController.MessageZu(context, telUser); //发送短信接口				
			}
		});
		
		//验证验证码点击事件
		sendYzmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thread only posts message 1; mhandler runs handleMessage on the thread that
				// built this object, so the EditText is read there and not on this worker thread.
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(1);
					}
				}.start();

			}
		});

	}

	class TimeCount extends CountDownTimer { // 时间倒计时

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yzmButton.setText("重新验证");
			yzmButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yzmButton.setClickable(false);
			// Shows whole seconds left, e.g. 42500 ms shows "42秒"; the button stays unclickable
			// until onFinish re-enables it.
			yzmButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	//验证短信接口
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String yzmCode = yzmEditText.getText().toString(); //获得输入的验证码
				HttpController.DuanXinTiJiao(context, telUser, yzmCode);
			}
		}
	};
}
