/*
 * Main screen and holder of app-wide static state: user, address, photo path, the code countdown i
 * and the guide keywords are read and written by other screens through these fields. initView
 * restores the cached user and address and builds four tab labels and their fragments in the same
 * order. initData sends the init request, and the first tab is shown automatically only after its
 * reply, success or failure, so the guide page can use daoyiguanjianci. showTab then swaps
 * fragments inside one transaction and tracks the selection in current.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Dizhi;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.fragment.DaoyiFragment;
import jksb.com.jiankangshibao.fragment.BaoliaoFragment;
import jksb.com.jiankangshibao.fragment.MeFragment;
import jksb.com.jiankangshibao.interf.OnTabReselectListener;
import jksb.com.jiankangshibao.fragment.WenzhenFragmentV3;
import jksb.com.jiankangshibao.util.Constant;

public class MainActivity extends BaseActivity {

	public static MainActivity context;
	public static UserBean user = new UserBean();
	public static Dizhi userdizhi;
	/** 拍照图片的保存路径 */
	public static String backPath;
	/** 验证码倒计时 */
	public static int i = 60;
	/** 导医关键词页面 */
	public static String daoyiguanjianci = "";

	private static final String[] TABS = { "导医", "问诊", "报料", "我的" };
	private Fragment[] fragments;
	/**
	 * A value of -1 means no tab has been shown yet; showFirstTab relies on this so that it acts
	 * only once and does not override a tab the user already picked.
	 */
	private int current = -1;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		context = this;
		UserBean cached = (UserBean) CacheManager.readObject(this, Constant.user);
		// Cache misses fall back to empty objects, so right after this runs these fields hold
		// objects rather than null.
		user = cached == null ? new UserBean() : cached;
		Dizhi dizhi = (Dizhi) CacheManager.readObject(this, Constant.userdizhi);
		userdizhi = dizhi == null ? new Dizhi() : dizhi;
		fragments = new Fragment[] { new DaoyiFragment(), new WenzhenFragmentV3(), new BaoliaoFragment(), new MeFragment() };
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int t = 0; t < TABS.length; t++) {
			TextView tab = new TextView(this);
			tab.setText(TABS[t]);
			tab.setGravity(android.view.Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			final int index = t;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** 启动请求答复后才显示第一页：导医页要用 daoyiguanjianci */
	private void showFirstTab() {
		if (current < 0) {
			showTab(0);
		}
	}

	public void showTab(int index) {
		// Tapping the selected tab again forwards to onTabReselect when the fragment implements
		// it, and changes nothing else.
		if (index == current) {
			if (fragments[index] instanceof OnTabReselectListener) {
				((OnTabReselectListener) fragments[index]).onTabReselect();
			}
			return;
		}
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int t = 0; t < fragments.length; t++) {
			// Child t of the tab row must be the label added for fragments[t]; the loop relies on
			// that order.
			tabs.getChildAt(t).setSelected(t == index);
			((TextView) tabs.getChildAt(t)).setTextColor(getResources().getColor(t == index ? R.color.tab_on : R.color.tab_off));
			if (t == index) {
				// Fragments are added on their first selection and only shown or hidden
				// afterwards, so each one keeps its views and state across switches.
				if (fragments[t].isAdded()) {
					ft.show(fragments[t]);
				} else {
					ft.add(R.id.container, fragments[t]);
				}
			} else if (fragments[t].isAdded()) {
				ft.hide(fragments[t]);
			}
		}
		// commitNow applies the change before current is updated, so the stored state and the
		// visible fragment agree when showTab returns.
		ft.commitNow();
		current = index;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			startActivity(new Intent(this, SerceActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initData() {
		initReq.req(this, RequestData.init());
	}

	Req initReq = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			try {
				// If a key is missing, JSONException skips the remaining assignments (for example,
				// no sousuo means token_default is not saved), but the first tab is still shown.
				JSONObject js = new JSONObject(jsonString);
				daoyiguanjianci = js.getString("daoyiguanjianci");
				PreferenceUtils.setPrefString(MainActivity.this, "sousuo", js.getString("sousuo"));
				PreferenceUtils.setPrefString(MainActivity.this, "token_default", js.getString("token_default"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showFirstTab();
		}
	}, new RequestError() {
		@Override
		public void requestError(JSONObject jsonObj) {
			showFirstTab();
		}
	});

	/** 验证码60秒倒计时，RegActivity 读 i 显示 */
	public static void waitCheck() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The count drops by one each second from its current value to 0, stays at 0
					// for 1.5 seconds, then goes back to 60; an interrupt jumps straight to the
					// reset.
					while (i > 0) {
						Thread.sleep(1000);
						i--;
					}
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
				i = 60;
			}
		}).start();
	}
}
