package com.example.miaoshenghuocheng.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 评价打赏的支付宝支付；商户信息、订单信息和签名用 BangDingZhiFuBaoUntils 的
 */
public class ZhiFuBaoUntils {
	private static final int SDK_PAY_FLAG = 1;

	public ZhiFuBaoUntils(Activity context) {
	}

	// 支付结果以 what=SDK_PAY_FLAG 交给 handler
	public void getZhifuBaoPingjia(String danhao, String userid, double money, String content, int type,
			final Handler handler, final Activity context) {
		String orderInfo = BangDingZhiFuBaoUntils.getOrderInfo(danhao + content, userid, money, danhao);
		String sign = BangDingZhiFuBaoUntils.sign(orderInfo);
		if (sign == null) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + BangDingZhiFuBaoUntils.getSignType();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new PayTask(context).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 取社区的支付宝商户信息
	public static void initDatad(Activity context) {
		new BangDingZhiFuBaoUntils(context).initDatad(context);
	}
}
