/*
 * About screen: the layout comes from activity_guanyu, and initView fills the version TextView
 * with the app name, a line break, then 版本 and the version name from TDevice; no data is loaded.
 */
package jksb.com.jiankangshibao.ui;

import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.util.TDevice;

/** 关于：应用名和版本 */
public class GuanyuActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_guanyu);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guanyu;
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.version)).setText(getResources().getString(R.string.app_name)
				+ "\n版本 " + TDevice.getVersionName());
	}

	@Override
	protected void initData() {
	}
}
