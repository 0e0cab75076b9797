/*
 * Shows a share panel whose four tiles each share the same fixed web link to one platform through
 * the Umeng ShareAction API. onCreate wires the tiles to setShareContent and lets a tap on the
 * bottom area close the screen. setShareContent builds the link card, with title, description and
 * logo thumbnail, and hands it to ShareAction with umShareListener as the callback. Success,
 * failure and cancel each show a toast and then finish the activity.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import jksb.com.jiankangshibao.R;

public class ZhiboShareActivity extends Activity {

	LinearLayout share1, share2, share3, share4;
	private UMImage imag;
	RelativeLayout rlBg, rlBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo_share);

		share1 = (LinearLayout) findViewById(R.id.share1);
		share2 = (LinearLayout) findViewById(R.id.share2);
		share3 = (LinearLayout) findViewById(R.id.share3);
		share4 = (LinearLayout) findViewById(R.id.share4);
		rlBottom = (RelativeLayout) findViewById(R.id.bottom);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);

		// The background is set in code, so it overrides any background the layout gives rl_bg.
		rlBg.setBackgroundResource(R.drawable.luncher);

		initShareClick(share1, share2, share3, share4);

		// A tap on the bottom area closes the panel without sharing anything.
		rlBottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Maps each tile to one platform: share1 to WeChat chat, share2 to WeChat Moments, share3 to
	 * Sina Weibo and share4 to QQ. All four send the same content.
	 */
	private void initShareClick(LinearLayout share1, LinearLayout share2, LinearLayout share3, LinearLayout share4) {
		share1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setShareContent(SHARE_MEDIA.WEIXIN);
			}
		});

		share2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setShareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		share3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setShareContent(SHARE_MEDIA.SINA);
			}
		});

		share4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setShareContent(SHARE_MEDIA.QQ);
			}
		});
	}

	/**
	 * Builds a new link card on every tap and decodes the logo bitmap from resources each time, so
	 * nothing is cached between shares.
	 */
	private void setShareContent(SHARE_MEDIA platform) {

		String url = "http://app.portal.example:10882/app/showinfo/DownloadHtml.jhtml";
		UMImage imag = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		UMWeb web = new UMWeb(url);
		web.setTitle("资讯客户端");// 标题
		web.setDescription("人民日报下属健康生活媒体•提供寻医问诊服务");// 描述
		web.setThumb(imag); // 缩略图
		// The share runs asynchronously; its outcome arrives later through umShareListener.
		new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
	}

	/**
	 * onStart does nothing. The other three callbacks each toast the outcome (success, failure,
	 * cancelled) and finish, so the panel closes whatever the result.
	 */
	UMShareListener umShareListener = new UMShareListener() {

		/**
		 * @descrption 分享开始的回调
		 * @param share_media
		 *            平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform
		 *            平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ZhiboShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform
		 *            平台类型
		 * @param t
		 *            错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ZhiboShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			finish();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ZhiboShareActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
			finish();
		}
	};
}
