package com.example.miaoshenghuocheng.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.miaoshenghuocheng.MainPingjiaActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.example.miaoshenghuocheng.httpjiekou.VersionTwoUtils;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价打赏的余额支付：输入6位支付密码，验证后从余额扣款（同 DingDanActivityGroup 的余额支付），再提交评价
 */
public class YueZhifuUntils {
	private static final int[] KEYS = { R.id.ling, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };
	private static final int[] STARS = { R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five,
			R.id.img_six };
	private String pass = "";

	public YueZhifuUntils(Activity context) {
	}

	public void YueZhiFuDialog(final String yue, final String danhao, String guanjiaName, final String userid,
			final Activity context) {
		Log.i("Ning", "余额打赏" + guanjiaName + yue + "元");
		final Dialog pass_dialog = new Dialog(context, R.style.dialog);
		pass_dialog.setContentView(R.layout.dialog_shurupass);
		pass_dialog.setTitle("请输入支付密码");
		pass_dialog.show();
		for (int i = 0; i < KEYS.length; i++) {
			final String key = String.valueOf(i);
			pass_dialog.findViewById(KEYS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pass.length() < 6) {
						pass += key;
						pass_dialog.findViewById(STARS[pass.length() - 1]).setVisibility(View.VISIBLE);
						if (pass.length() == 6) {
							setPass(yue, danhao, userid, pass_dialog, context);
						}
					}
				}
			});
		}
		View.OnClickListener remove = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pass.length() > 0) {
					pass_dialog.findViewById(STARS[pass.length() - 1]).setVisibility(View.INVISIBLE);
					pass = pass.substring(0, pass.length() - 1);
				}
			}
		};
		pass_dialog.findViewById(R.id.remove).setOnClickListener(remove);
		pass_dialog.findViewById(R.id.removequeren).setOnClickListener(remove);
		// 布局里的按键都声明了 onClick="input"，这里全部换成本类的监听
		pass_dialog.findViewById(R.id.cha).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pass_dialog.dismiss();
			}
		});
	}

	// 验证支付密码
	private void setPass(final String yue, final String danhao, final String userid, final Dialog pass_dialog,
			final Activity context) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("zhifuMima", MD5Utils.md5(userid + MD5Utils.md5(pass)));
		new AsyncHttpClient().post(VersionTwoUtils.HTTP_FINDBYUSERID, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				pass_dialog.dismiss();
				try {
					if (new JSONObject(content).getInt("massages") == 1) {
						saveZhangDan(yue, danhao, userid, context);
					} else {
						Toast.makeText(context, "余额支付失败,请核对密码", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 从余额扣除打赏金额，成功后提交评价
	private void saveZhangDan(String yue, String danhao, String userid, final Activity context) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("dindan.danhao", danhao);
		params.add("dindan.jine", yue);
		new AsyncHttpClient().get(CommonConstants.YUEZHIFUJIEKOU_DINGDAN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("1".equals(new JSONObject(content).getString("massages"))) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						context.finish();
						MainPingjiaActivity.setTj(context);
					} else {
						Toast.makeText(context, "余额支付失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
