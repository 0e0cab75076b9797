/*
 * Shows an activity page in a WebView, loading the address passed in the intent extra url.
 */
package jksb.com.jiankangshibao.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

/** 活动详情：活动页面 */
public class HuodongDetailActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_huodong_detail);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huodong_detail;
	}

	@Override
	protected void initView() {
		WebView webView = (WebView) findViewById(R.id.webView);
		// Setting a plain WebViewClient keeps link clicks and redirects inside this WebView
		// instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initData() {
	}
}
