/*
 * Hosts MyActivity inside an activity group and offers static dialogs that other screens open with
 * it as their context. On create and on restart it launches MyActivity under the id "four" through
 * the LocalActivityManager and hands that activity's decor view to the inherited
 * replaceContentView. The static MY_GROUP field holds the live instance and every static dialog
 * method reads it, so none may run before onCreate. The dialog methods also store their input
 * fields in static EditText fields that the button listeners read when tapped, so each newly
 * opened dialog rebinds them. Back closes the whole group with a slide-down exit.
 */
package com.example.miaoshenghuocheng.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.miaoshenghuo.Bean.JiangliBean;
import com.example.miaoshenghuocheng.MyActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.HttpController;
import com.example.miaoshenghuocheng.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyActivityGroup extends AbstractActivityGroup {

	/**
	 * Current instance, reassigned in onCreate and onRestart; it is null until the first onCreate,
	 * and the static dialog methods would then fail on it.
	 */
	public static MyActivityGroup MY_GROUP;
	public static EditText xianPsd, xinPsd, querenPsd;//修改密码对话框的密码输入框
	public static EditText ed_email;
	public static EditText rzs, rzsShegf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the inherited view history a fresh empty list before the sub-activity's view is
		// passed on.
		viewHistory = new ArrayList<View>();
		// Must be set before the Intent below, which uses it as the launching context.
		MY_GROUP = this;
		// Activity 必须通过LocalActivityManager 来开启才能取得里面的View
		Window subActivity = getLocalActivityManager().startActivity("four", new Intent(MY_GROUP, MyActivity.class));
		// The decor view is the sub-activity's whole window content, and it is this view that goes
		// to replaceContentView.
		View view = subActivity.getDecorView();

		replaceContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("MyActivityGroup===onStart()");
	}

	@Override
	protected void onRestart() {
		// Repeats the onCreate setup with a new history list and the same "four" id, and only then
		// calls super.onRestart.
		viewHistory = new ArrayList<View>();
		MY_GROUP = this;
		// Activity 必须通过LocalActivityManager 来开启才能取得里面的View
		Window subActivity = getLocalActivityManager().startActivity("four", new Intent(MY_GROUP, MyActivity.class));
		View view = subActivity.getDecorView();

		replaceContentView(view);
		super.onRestart();
		System.out.println("MyActivityGroup===onReStart()");

	}

	/**
	 * lp must not be null, because lp.size() is read for the log line below.
	 */
	public static void initDialog(List<JiangliBean.JiangliEntity> lp) {
		final Dialog dd = new Dialog(MY_GROUP, R.style.Mydialog);
		// 获取了奖励的LinearLayout
		LinearLayout youhui = (LinearLayout) LayoutInflater.from(MY_GROUP).inflate(R.layout.layout_jiangli, null);
		dd.setContentView(youhui);

		// 获取控件
		ListView ls = (ListView) dd.findViewById(R.id.listView1);

		System.out.println("奖励的长度---" + lp.size());
		dd.show();
	}

	// 检测用户输入的密码
	private static boolean checkEdit() {
		// Fields are checked in the order old, new, confirm; the first one that
		// StringUtil.checkNull flags shows its own toast and ends the check, so at most one
		// message appears.
		if (StringUtil.checkNull(xianPsd.getText().toString())) {
			Toast.makeText(MY_GROUP, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtil.checkNull(xinPsd.getText().toString())) {
			Toast.makeText(MY_GROUP, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtil.checkNull(querenPsd.getText().toString())) {
			Toast.makeText(MY_GROUP, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	public static void dialog5() {
		// 获取显示Dialog5的LinearLayout
		LinearLayout ss5 = (LinearLayout) LayoutInflater.from(MY_GROUP).inflate(R.layout.dialog_bangdingemail, null);
		// 实例化Dialog5
		final Dialog dd5 = new Dialog(MY_GROUP, R.style.dialog);
		// 获取控件
		ed_email = (EditText) ss5.findViewById(R.id.ed_email);
		dd5.setContentView(ss5);
		dd5.show();
		// Tapping anywhere on the dialog's root layout dismisses it.
		ss5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dd5.dismiss();
			}
		});

		Button btns5 = (Button) ss5.findViewById(R.id.bangind_youxiang_btns);
		btns5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the static ed_email at tap time, so it sees the field of the most recently
				// opened email dialog.
				String email = ed_email.getText().toString().intern();
				//绑定邮箱
				if (email != null) {
					// Passes the dialog itself to HttpController.bundEmail, together with the
					// entered email and the phone number held in MyActivity.usertel.
					HttpController.bundEmail(MY_GROUP, email, MyActivity.usertel, dd5);
				}
			}
		});
	}

	public static void dialog6() {
		// 获取显示Dialog6的LinearLayout
		LinearLayout ss6 = (LinearLayout) LayoutInflater.from(MY_GROUP).inflate(R.layout.dialog_renzheng, null);
		// 实例化Dialog6
		final Dialog dd6 = new Dialog(MY_GROUP, R.style.Mydialog);
		// 获取控件

		rzs = (EditText) ss6.findViewById(R.id.rzs);
		// Both fields go into static slots, so opening another verification dialog replaces the
		// ones the button listener below reads.
		rzsShegf = (EditText) ss6.findViewById(R.id.rzsShegf);
		dd6.setContentView(ss6);
		dd6.show();
		ss6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dd6.dismiss();
			}
		});

		Button btns6 = (Button) ss6.findViewById(R.id.renZhengs);
		btns6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String xingming = rzs.getText().toString().intern();
				String haoString = rzsShegf.getText().toString().intern();
				if (xingming != null && haoString != null) {
					// Argument order is tel, then the rzsShegf text, then the rzs text; swapping
					// the two fields would send each value in the other's place.
					HttpController.RenZheng(MY_GROUP, MyActivity.usertel, haoString, xingming, dd6);
					System.out.println("姓名===" + xingming+"号=="+haoString+"tel=="+MyActivity.usertel);
				}
			}
		});
	}

	// 按下返回键时，结束当前Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the whole group, not one sub-activity, with no enter animation and
		// slide_down_out as the exit; returning true stops the default back handling, while other
		// keys fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyActivityGroup.this.finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
