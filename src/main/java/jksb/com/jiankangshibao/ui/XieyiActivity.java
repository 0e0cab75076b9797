/*
 * User agreement screen whose text comes entirely from the activity_xieyi layout; no views are set
 * up and no data is loaded.
 */
package jksb.com.jiankangshibao.ui;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

/** 用户协议 */
public class XieyiActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_xieyi);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_xieyi;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
}
