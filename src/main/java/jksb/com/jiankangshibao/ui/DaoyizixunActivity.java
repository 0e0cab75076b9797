package jksb.com.jiankangshibao.ui;

import android.webkit.WebView;

import jksb.com.jiankangshibao.base.BaseActivity;

/** 轮播图打开的网页 (placeholder until issue 7's version is merged) */
public class DaoyizixunActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return "资讯";
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean onBeforeSetContentLayout() {
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
		return true;
	}
}
