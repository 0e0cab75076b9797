/*
 * Runs the settings screen. Each row is routed through onClick by view id. The wifi download
 * switch is stored as 1 or 0 under "wifidown". The cache size is measured in initData and again
 * after clearing. The login row's label and action depend on whether the current user's token is
 * empty. The update row sends updateReq; if the reply's version differs from the installed one,
 * the user is offered either an install of an already saved apk with that exact version or a fresh
 * download.
 */
package jksb.com.jiankangshibao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Constants;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.fragment.MeFragment;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.DownLoadMannager;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.util.TDevice;
import jksb.com.jiankangshibao.widget.Switch;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private RelativeLayout rowFirst, rowZihao, rowFeedback, rowUpdate,
            rowAbout, rowLogout;
    private RelativeLayout rowClearCache;
    private Switch wifiDownloadSwitch;
    private TextView cacheSizeText, loginStatusText;
    private String apkUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ssetting;
    }

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_setting);
    }

    @Override
    protected void initView() {
        rowFirst = (RelativeLayout) findViewById(R.id.rl1);
        rowZihao = (RelativeLayout) findViewById(R.id.rl2);
        rowLogout = (RelativeLayout) findViewById(R.id.rl4);
        rowClearCache = (RelativeLayout) findViewById(R.id.rl5);
        cacheSizeText = (TextView) findViewById(R.id.iiii1);
        loginStatusText = (TextView) findViewById(R.id.asdf);
        rowFeedback = (RelativeLayout) findViewById(R.id.rl31);
        rowUpdate = (RelativeLayout) findViewById(R.id.rl311);
        rowAbout = (RelativeLayout) findViewById(R.id.rl3111);
        wifiDownloadSwitch = (Switch) findViewById(R.id.sw2);
        // Only a stored 1 checks the switch; any other value, including the default 0, leaves it
        // unchecked.
        if (PreferenceUtils.getPrefInt(getActivity(), "wifidown", 0) == 1) {
            wifiDownloadSwitch.setChecked(true);
        } else {
            wifiDownloadSwitch.setChecked(false);
        }
        wifiDownloadSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            PreferenceUtils.setPrefInt(getActivity(), "wifidown", 1);
                        } else {
                            PreferenceUtils.setPrefInt(getActivity(), "wifidown", 0);
                        }
                    }
                });
        rowFirst.setOnClickListener(this);
        rowZihao.setOnClickListener(this);
        rowLogout.setOnClickListener(this);
        rowClearCache.setOnClickListener(this);
        rowFeedback.setOnClickListener(this);
        rowUpdate.setOnClickListener(this);
        rowAbout.setOnClickListener(this);
        // An empty token means logged out, so the row offers login; otherwise it offers logout.
        if (MainActivity.user.getToken().length() == 0) {
            loginStatusText.setText("登录");
        } else {
            loginStatusText.setText("退出登录");
        }

    }

    @Override
    protected void initData() {
        long cacheSize = CacheManager.getDataCacheTotal(CacheManager
                .getCacheDirectory(getActivity(), true));
        cacheSizeText.setText(CacheManager.convertFileSize(cacheSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl5:
                // Deletes, then measures again, so the label shows whatever remains in the
                // directory.
                CacheManager.deleteDataCacheTotal(CacheManager
                        .getCacheDirectory(getActivity(), true));
                long cacheSize = CacheManager.getDataCacheTotal(CacheManager
                        .getCacheDirectory(getActivity(), true));
                cacheSizeText.setText(CacheManager.convertFileSize(cacheSize));
                T.showShort(getActivity(), "缓存清理成功");
                break;
            case R.id.rl311:
                // The request runs with MainActivity.context rather than this activity.
                updateReq.req(MainActivity.context, RequestData.getUpdate());
                break;
            case R.id.rl31:

                startActivity(new Intent(this, FankuiActivity.class));
                break;
            case R.id.rl3111:

                startActivity(new Intent(this, GuanyuActivity.class));
                break;
            case R.id.rl4:
                // Logging out replaces the user with a new UserBean, deletes the cached user, sets
                // MeFragment.loginstate to 1 and closes this screen.
                if (MainActivity.user.getToken().length() == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    T.showShort(getActivity(), "退出成功！");
                    MainActivity.user = new UserBean();
                    CacheManager.deleteDataCache(getActivity(), Constant.user);
                    MeFragment.loginstate = 1;
                    finish();
                }
                break;
            case R.id.rl2:
                startActivity(new Intent(this, ZihaoActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ssetting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu's settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The wifi switch uses its own anonymous listener, so this switch statement has no cases.
        switch (buttonView.getId()) {
        }
    }

    /**
     * Built when the activity is constructed. On success it reads "url" and "version", and a
     * missing key stops the flow without prompting.
     */
    Req updateReq = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {
            System.out.println("update ");
            String v = "";
            try {
                JSONObject js = new JSONObject(jsonString);
                apkUrl = js.getString("url");
                v = js.getString("version");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            TDevice.getVersionName();
            final String version = v;
            // Plain string comparison, so any server version different from the installed name
            // prompts, whether higher or lower.
            if (!v.equals(TDevice.getVersionName())) {
                showMsgWithCancel(getActivity(), "检测到新版本，是否下载？", "是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                DownLoadMannager mannager = new DownLoadMannager(
                                        SettingActivity.this);
                                // getPackageArchiveInfo yields null for a missing or unreadable
                                // file. The saved apk is installed only when it exists and its
                                // versionName equals the server version; otherwise apkUrl is
                                // downloaded.
                                File file = new File(Constants.savePath+"jksb.apk");
                                PackageInfo saved = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                                if (file.exists() && saved != null && version.equals(saved.versionName)) {
                                    mannager.installApk(file
                                            .getAbsolutePath());
                                } else {
                                    mannager.downApk(apkUrl);
                                }
                                dialog.dismiss();
                            }
                        });
            }
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {
            // Errors are only logged and show nothing to the user.
            System.out.println("收到的json2");
        }
    });
}
