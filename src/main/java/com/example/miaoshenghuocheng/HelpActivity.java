/*
 * Shows the page at CommonConstants.HTTP_HELP inside a WebView under a title bar titled "帮助". The
 * title bar's back icon is the only click target and closes the screen with the push_left
 * animations.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 帮助：在 WebView 中显示常见问题页面
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		new ZhuanTaiLianColor(this).zhuangtai();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("帮助");
		tv_title.setTextSize(20);
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.webview_help);
		// 在WebView内加载网页
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(CommonConstants.HTTP_HELP);
	}

	@Override
	public void onClick(View v) {
		// The view id is not checked because only titlebar_iv_left is registered with this
		// listener; registering another view here would also close the screen.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
