/*
 * Shows a bottom share sheet and shares a web link for one news item to WeChat, WeChat Moments,
 * SINA or QQ through Umeng's ShareAction, using the item's id, title and summary plus a thumbnail
 * image. showSharePop builds the sheet in a full-screen PopupWindow, while initshare wires the
 * same four tiles inside a layout the caller already shows. Each tile calls setShareContent, which
 * starts the share with umShareListener as its callback. A successful share by a user with a
 * non-empty token then sends a request through req3. The popup reference is shared by the close
 * handlers, setShareContent and req3, and each of them dismisses it.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import jksb.com.jiankangshibao.bean.zixunBean;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONObject;

public class ShareEare2 {
    private Activity activity;
    private zixunBean zixunbean;
    private UMImage imag;

    public ShareEare2(Activity activity, zixunBean zixunbean, UMImage imag){
        this.activity = activity;
        this.zixunbean = zixunbean;
        this.imag = imag;
    }

    /**
     * Stays null until showSharePop runs. When only initshare is used it is never set, so the null
     * checks below skip dismissal.
     */
    private PopupWindow mpopupWindow;
    /**
     * Used as the callback for every ShareAction built in setShareContent. It only shows a toast
     * for the outcome, except on success.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
            // The follow-up request runs only when the token is non-empty. The cast requires the
            // activity passed to the constructor to be a BaseActivity.
            if (MainActivity.user.getToken().length()>0){
                req3.req((BaseActivity) activity, RequestData.submitjifen(1));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity,"分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Creates a new popup on every call and replaces the previous reference. The tiles are wired
     * before the window is shown, and sh.set runs right away with the constructor's values.
     */
    public void showSharePop(View mView, final ShareContent sh){
        mpopupWindow = new PopupWindow(activity);

        View view = View.inflate(activity, R.layout.pop3, null);

        LinearLayout share1 = (LinearLayout) view.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) view.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) view.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) view.findViewById(R.id.share4);
        initShareClick(share1, share2, share3, share4);
        // Gives the caller the same activity, item and image that setShareContent will share.
        sh.set(activity, zixunbean, imag);
        RelativeLayout tv_cancel = (RelativeLayout) view.findViewById(R.id.bottom);
        LinearLayout blank = (LinearLayout) view.findViewById(R.id.pop_blank);

        // The bottom bar and the blank area above the panel both close the sheet without sharing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupWindow != null){
                    mpopupWindow.dismiss();
                }
                if (mpopupWindow.isShowing()){
                    mpopupWindow.dismiss();
                }
            }
        });
        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpopupWindow != null){
                    mpopupWindow.dismiss();
                }
                if (mpopupWindow.isShowing()){
                    mpopupWindow.dismiss();
                }
            }
        });

        // The whole view fades in while the inner panel slides up from the bottom.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        view.startAnimation(animation);

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_pop);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.push_bottom_in));
        // Full-screen size lets the transparent blank area cover the rest of the screen and catch
        // taps. The background drawable is set to null.
        mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mpopupWindow.setBackgroundDrawable(null);
        // 设置弹出窗体可点击
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setContentView(view);
        // The popup is anchored to mView's window at the bottom with no offset, so mView only has
        // to be attached to a window.
        mpopupWindow.showAtLocation(mView,
                Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

        // 按返回键时关闭弹窗
        view.setFocusableInTouchMode(true);
        // The view is made focusable in touch mode so it can receive key events. Back dismisses
        // the popup, and returning false leaves the event unconsumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mpopupWindow != null){
                    mpopupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Passes the share data to the callback without showing any UI.
     */
    public void showShare(final ShareContent sh) {
        sh.set(activity, zixunbean, imag);
    }
    /**
     * For layouts that already contain share1 to share4. No popup is created here.
     */
    public void initshare(View mView){
        LinearLayout share1 = (LinearLayout) mView.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) mView.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) mView.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) mView.findViewById(R.id.share4);
        initShareClick(share1, share2, share3, share4);
    }
    /**
     * Tile mapping: share1 is WEIXIN, share2 is WEIXIN_CIRCLE, share3 is SINA and share4 is QQ.
     */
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
     * Appends the item id and a per-platform transmitEnv tag to the base link. For example, id 42
     * shared to QQ gives base?id=42&transmitEnv=qq. Both WeChat targets use the weixin tag.
     */
    private void setShareContent(SHARE_MEDIA platform) {
        String url = "http://share.example:10882/mobileApp/admin/messageShare/specialList.jhtml";
        if (platform==SHARE_MEDIA.WEIXIN || platform==SHARE_MEDIA.WEIXIN_CIRCLE){
            url = url + "?id="+zixunbean.getId() + "&transmitEnv=weixin";
        } else if (platform==SHARE_MEDIA.SINA){
            url = url + "?id="+zixunbean.getId() + "&transmitEnv=sine";
        } else if (platform==SHARE_MEDIA.QQ){
            url = url + "?id="+zixunbean.getId() + "&transmitEnv=qq";
        }
        // The link card carries the item title, the summary as its description, and imag as the
        // thumbnail.
        UMWeb web = new UMWeb(url);
        web.setTitle(zixunbean.getTitle());//标题
        web.setDescription(zixunbean.getSummary());//描述
        web.setThumb(imag);
        new ShareAction(activity).setPlatform(platform)
                .setCallback(umShareListener).withMedia(web).share();
        // The popup closes as soon as share() returns. The share's outcome arrives later through
        // umShareListener.
        if (mpopupWindow != null){
            mpopupWindow.dismiss();
        }
    }

    /**
     * Callback that receives the share data when showSharePop or showShare runs.
     */
    public interface ShareContent {
        void set(Activity activity, zixunBean zixunbean, UMImage imag);
    }
    /**
     * On success it closes any open popup and shows a confirmation message. Errors are ignored.
     */
    Req req3 = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            if (mpopupWindow != null){
                mpopupWindow.dismiss();
            }
            T.showShort(activity,"分享成功！积分+5");
        }
    }, new RequestError() {
        @Override
        public void requestError(JSONObject jsonObj) {

        }
    });
}
