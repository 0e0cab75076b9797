/*
 * Shows the bottom share panel for one news detail record and shares a link to it through the
 * Umeng SDK to WeChat, Moments, Weibo or QQ, using a bundled logo as thumbnail. The record given
 * to the constructor drives everything: setShareContent reads its style, id, request URL, title
 * and summary at click time and builds a link tagged with the chosen platform. showSharePop, or
 * initshare for buttons in an existing layout, wires the four buttons. The ShareContent callback
 * receives the activity, the record and the thumbnail. After a reported success, a user with a
 * non-empty token triggers req3.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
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

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.zixunDetialBean;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONObject;

//资讯详情的分享pop
public class ShareEare {
    /**
     * Null until showSharePop runs; setShareContent, req3 and the back-key handler test it before
     * dismissing.
     */
    private PopupWindow mpopupWindow;
    private Activity activity;
    /**
     * Refreshed from the record on each click and read only inside setShareContent.
     */
    private int style;
    private zixunDetialBean zixundetialbean;
    /**
     * Built once from a drawable resource id and reused for every share and handed to the
     * callback.
     */
    private UMImage imag;

    /**
     * zixundetialbean must be non-null, because its getters run on every click and are passed to
     * the callback.
     */
    public ShareEare(Activity activity, zixunDetialBean zixundetialbean) {

        this.activity = activity;
        this.zixundetialbean = zixundetialbean;

        imag = new UMImage(activity, R.drawable.share_logo);//应用icon

    }


    /**
     * 在底部弹出分享pop
     */
    public void showSharePop(View mView, ShareContent sh) {
        // Each call builds a fresh popup and view from pop3; the field then points to this newest
        // popup.
        mpopupWindow = new PopupWindow(activity);
        View view = View.inflate(activity, R.layout.pop3, null);
        LinearLayout share1 = (LinearLayout) view.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) view.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) view.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) view.findViewById(R.id.share4);
        // The four buttons map in order to WeChat, Moments, Weibo and QQ.
        initShareClick(share1, share2, share3, share4);
        // The callback gets the same record and thumbnail objects that setShareContent later
        // reads.
        sh.set(activity, zixundetialbean, imag);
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
        // A full-screen, focusable popup: taps above the panel reach pop_blank, and the back key
        // reaches the listener below.
        mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mpopupWindow.setBackgroundDrawable(null);
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setContentView(view);
        // Placed at the bottom of the window that mView belongs to, with no offset.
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
     * Runs the callback with the record and thumbnail without opening a popup; pair it with
     * initshare.
     */
    public void showShare(ShareContent sh) {


        sh.set(activity, zixundetialbean, imag);
    }


    /**
     * mView must contain share1 to share4; a missing id makes findViewById return null and
     * initShareClick throw.
     */
    public void initshare(View mView) {
        LinearLayout share1 = (LinearLayout) mView.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) mView.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) mView.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) mView.findViewById(R.id.share4);
        initShareClick(share1, share2, share3, share4);
    }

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
     * Style 3 shares the record's own request URL; any other style shares the fixed detail
     * endpoint with the record's id. Either way a transmitEnv parameter names the platform. For
     * example, style 5, id 42 and QQ give the endpoint followed by ?id=42&transmitEnv=qq, while
     * style 3 and WeChat give the request URL followed by ?transmitEnv=weixin.
     */
    private void setShareContent(SHARE_MEDIA share_media) {
        style = zixundetialbean.getStyle();
        // Only the four handled platforms ever reach this method, so one branch always replaces
        // the empty start value.
        String url = "";
        if (style == 3) {
            // WeChat and Moments share the same tag.
            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                url = zixundetialbean.getRequrl() + "?transmitEnv=weixin";
            } else if (share_media == SHARE_MEDIA.SINA) {

                url = zixundetialbean.getRequrl() + "?transmitEnv=sine";
            } else if (share_media == SHARE_MEDIA.QQ) {

                url = zixundetialbean.getRequrl() + "?transmitEnv=qq";
            }

        } else {
            url = "http://app.newsportal.example:10882/newsApp/admin/messageShare/GetDetailsMessage.jhtml";
            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                url = url + "?id=" + zixundetialbean.getId() + "&transmitEnv=weixin";
            } else if (share_media == SHARE_MEDIA.SINA) {

                url = url + "?id=" + zixundetialbean.getId() + "&transmitEnv=sine";
            } else if (share_media == SHARE_MEDIA.QQ) {

                url = url + "?id=" + zixundetialbean.getId() + "&transmitEnv=qq";
            }
        }

        // Title and summary come from the record at click time; the thumbnail is the shared logo
        // image.
        UMWeb web = new UMWeb(url);
        web.setTitle(zixundetialbean.getTitle());//标题
        web.setDescription(zixundetialbean.getSummary());//描述
        web.setThumb(imag);  //缩略图
        // The SDK reports the result later through umShareListener, so the popup is closed right
        // after starting the share.
        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }

    }

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            // Needs MainActivity.user and its token to be non-null; an empty token skips the
            // points request, and the cast requires a BaseActivity.
            if (MainActivity.user.getToken().length() > 0) {
                req3.req((BaseActivity) activity, RequestData.submitjifen(1));
            }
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
    /**
     * On success it dismisses the popup if present. The error handler is empty, so a failed points
     * request shows nothing.
     */
    Req req3 = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String json) {
            if (mpopupWindow != null) {
                mpopupWindow.dismiss();
            }
            T.showShort(activity, "分享成功！积分+5");
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject e) {

        }
    });

    /**
     * Hook that receives the activity, the record being shared and the thumbnail, in the same call
     * from both showSharePop and showShare.
     */
    public interface ShareContent {
        public void set(Activity activity, zixunDetialBean data, UMImage image);
    }
}
