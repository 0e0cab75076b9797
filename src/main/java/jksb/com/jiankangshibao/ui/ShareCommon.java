/*
 * Shows the same full-screen bottom share panel, but shares a caller-supplied link, title,
 * description and picture URL through the Umeng SDK to WeChat, Moments, Weibo or QQ. showSharePop
 * starts with the bundled logo as thumbnail. When picurl is not the empty string, it downloads and
 * compresses that picture on a background thread. On success the thread swaps imag and posts a
 * message to handler, which re-binds the same four buttons. setShareContent reads the fields and
 * the current imag at click time, so a click before the download finishes shares the logo.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import jksb.com.jiankangshibao.ImageUtils;
import jksb.com.jiankangshibao.R;

//公用的分享pop
public class ShareCommon {
    /**
     * Set only by the five-argument constructor; with the one-argument constructor they stay null.
     * They are read when a share button is clicked.
     */
    private String url, title, content, picurl;
    private PopupWindow mpopupWindow;
    /**
     * Kept as fields so handler can re-bind the buttons of the latest popup after the download.
     */
    LinearLayout share1;
    LinearLayout share2;
    LinearLayout share3;
    LinearLayout share4;
    private Activity activity;
    /**
     * Volatile because the download thread writes it while click handlers on the UI thread read
     * it.
     */
    volatile UMImage imag;

    public ShareCommon(Activity activity) {
        this.activity = activity;
    }

    public ShareCommon(Activity activity, String title, String content, String picurl, String url) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.picurl = picurl;
        this.url = url;

    }

    /**
     * 在底部弹出分享pop
     */
    public void showSharePop(View mView) {

        // Each call builds a fresh popup and view; the share fields and mpopupWindow then refer to
        // this newest one.
        mpopupWindow = new PopupWindow(activity);
        View view = View.inflate(activity, R.layout.pop3, null);
        share1 = (LinearLayout) view.findViewById(R.id.share1);
        share2 = (LinearLayout) view.findViewById(R.id.share2);
        share3 = (LinearLayout) view.findViewById(R.id.share3);
        share4 = (LinearLayout) view.findViewById(R.id.share4);


        // The logo thumbnail is set first, so sharing works before a download finishes, or without
        // one.
        imag = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.logo));
        // Any picurl other than the empty string, null included, starts the download thread.
        if (!"".equals(picurl)) {
            //如果不为空,请求网络

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // bitmap lives on the instance, so a later showSharePop reuses the earlier
                    // result instead of downloading again.
                    if (bitmap == null) {
                        Bitmap b = ImageUtils.returnBitmap(picurl);
                        if (b != null) {
                            // Only the compressed copy is kept as the thumbnail source.
                            bitmap = ImageUtils.getCompredBitmap(b, 32);
                        }
                    }

                    if (bitmap != null) {
                        imag = new UMImage(activity, bitmap);
                        // The message only re-binds the buttons; they already see the new imag
                        // through the volatile field.
                        handler.sendEmptyMessage(0);
                    } else {
                        // When download or decoding fails, the logo thumbnail is rebuilt and no
                        // message is sent.
                        imag = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.logo));

                    }
                }
            }.start();
        }
        // The buttons are bound immediately, so they respond while the download is still running.
        initShareClick(share1, share2, share3, share4);
        RelativeLayout tv_cancel = (RelativeLayout) view.findViewById(R.id.bottom);
        LinearLayout blank = (LinearLayout) view.findViewById(R.id.pop_blank);

        // Both the cancel bar and the blank area above the panel close the popup.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupWindow != null) {
                    mpopupWindow.dismiss();
                }

                if (mpopupWindow.isShowing()) {
                    mpopupWindow.dismiss();
                }
            }
        });
        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupWindow != null) {
                    mpopupWindow.dismiss();
                }

                if (mpopupWindow.isShowing()) {
                    mpopupWindow.dismiss();
                }
            }
        });
        // The whole view fades in while the ll_pop panel slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_pop);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        // A full-screen, focusable popup: taps above the panel reach pop_blank, and key events
        // reach the listener below.
        mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mpopupWindow.setBackgroundDrawable(null);
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
        // The view must be focusable in touch mode to receive the back key through its
        // OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) { //监听手机上的返回按键
                    if (mpopupWindow != null) {
                        mpopupWindow.dismiss();
                    }

                }
                // Returning false leaves the key event unconsumed for other handlers.
                return false;
            }
        });
    }

    /**
     * Written by the download thread and cached across showSharePop calls on the same instance.
     */
    private Bitmap bitmap;
    /**
     * Built with the looper of the thread that constructs this object. Message 0 re-runs
     * initShareClick on the share fields, which hold the latest popup's buttons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initShareClick(share1, share2, share3, share4);
            }
        }
    };

    private void initShareClick(LinearLayout share1, LinearLayout share2, LinearLayout share3, LinearLayout share4) {
        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareContent(SHARE_MEDIA.WEIXIN);
            }
        });
        share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareContent(SHARE_MEDIA.SINA);
            }
        });
        share4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareContent(SHARE_MEDIA.QQ);
            }
        });

    }

    /**
     * Builds the web card from the constructor fields and whatever imag is current when the click
     * happens.
     */
    private void setShareContent(SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(imag);  //缩略图
        // The SDK reports the result later through umShareListener, so the popup is closed right
        // after starting the share.
        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }
    }

    /**
     * Reports the outcome only through toasts; no points request follows a success.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
