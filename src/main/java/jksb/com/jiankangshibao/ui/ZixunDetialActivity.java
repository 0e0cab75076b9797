/*
 * Article detail: initData requests the article with the intent extra id (0 if absent). The reply
 * fills the title, source and time, then either the plain content or, for style 3 with an address,
 * a web page. The reading-size preference zihao sets both the text size and the web text zoom. The
 * share icon only works once a reply has created shareEare.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.media.UMImage;

import java.util.Date;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.zixunDetialBean;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.util.TimeUtil;

/** 资讯详情：标题、来源、时间，正文或其网页；可分享 */
public class ZixunDetialActivity extends BaseActivity {

	private TextView title, info, content;
	private WebView web;
	private ShareEare shareEare;

	@Override
	protected String getActionBarTitle() {
		String label = getIntent().getStringExtra("label");
		// An absent or empty label extra falls back to the default title resource.
		return label == null || label.length() == 0 ? getResources().getString(R.string.title_activity_zixun_detial) : label;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_zixun_detial;
	}

	@Override
	protected void initRightText(TextView rightText) {
		getRightImgView().setImageResource(R.drawable.share);
		getRightImgView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the article reply arrives, shareEare is null and the click does nothing.
				if (shareEare != null) {
					shareEare.showSharePop(title, new ShareEare.ShareContent() {
						@Override
						public void set(Activity activity, zixunDetialBean data, UMImage image) {
						}
					});
				}
			}
		});
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.zx_title);
		info = (TextView) findViewById(R.id.zx_info);
		content = (TextView) findViewById(R.id.zx_content);
		web = (WebView) findViewById(R.id.zx_web);
		web.setWebViewClient(new WebViewClient());
		// 字号 zihao: 1 小 … 2 标准(16sp) … 5 特大
		int size = 12 + 2 * PreferenceUtils.getPrefInt(this, "zihao", 2);
		// The size is 12 + 2 × zihao, so the default of 2 gives 16 and 5 gives 22.
		content.setTextSize(size);
		// The zoom is scaled so that 16 means 100%; with integer division, size 22 gives 137 and
		// size 14 gives 87.
		web.getSettings().setTextZoom(size * 100 / 16);
	}

	@Override
	protected void initData() {
		req.req(this, RequestData.zixundetial(getIntent().getIntExtra("id", 0)));
	}

	private final Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String json) {
			zixunDetialBean bean = JSONObject.parseObject(json, zixunDetialBean.class);
			title.setText(bean.getTitle());
			// With no source the line holds only the time; otherwise the source comes first,
			// followed by two spaces.
			info.setText((bean.getInfoSource() == null ? "" : bean.getInfoSource() + "  ")
					+ TimeUtil.getTimeFormatText(new Date(bean.getCreateTime())));
			if (bean.getStyle() == 3 && bean.getRequrl() != null && bean.getRequrl().length() > 0) {
				// This branch hides zx_text and shows the WebView; the content TextView is not
				// filled here.
				findViewById(R.id.zx_text).setVisibility(View.GONE);
				web.setVisibility(View.VISIBLE);
				web.loadUrl(bean.getRequrl());
			} else {
				content.setText(bean.getContent());
			}
			shareEare = new ShareEare(getActivity(), bean);
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject obj) {
			T.showShort(getActivity(), obj.optString("message"));
		}
	});
}
