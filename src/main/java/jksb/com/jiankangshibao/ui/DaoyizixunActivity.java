/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript enabled, and puts a
 * share action in the title bar.
 */
package jksb.com.jiankangshibao.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

/** 导医轮播图打开的网页 */
public class DaoyizixunActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_daoyizixun);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_daoyizixun;
	}

	@Override
	protected void initRightText(TextView rightText) {
		rightText.setText("分享");
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the current page title together with the url extra, even after the user
				// has followed links elsewhere.
				new ShareCommon(getActivity(), webView.getTitle(), "", "", getIntent().getStringExtra("url")).showSharePop(webView);
			}
		});
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of passing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
