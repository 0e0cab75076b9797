/*
 * Shows the user's nikeName, or a login prompt, and sends each menu click to another screen. Login
 * state comes from the shared MainActivity.user: a non-empty token counts as logged in. Tapping
 * the name while logged in opens ZiliaoAActivity with request code 1, and the content it returns
 * is sent through nameReq. Only when that request succeeds is the name stored on
 * MainActivity.user, cached under Constant.user and redrawn. The static loginstate lets other
 * screens ask for a refresh on the next onResume.
 */
package jksb.com.jiankangshibao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.BaseFragment;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.ui.LoginActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.ShangchengActivity;
import jksb.com.jiankangshibao.ui.ShouhuoxinxiActivity;
import jksb.com.jiankangshibao.ui.MymsgActivity;
import jksb.com.jiankangshibao.ui.SettingActivity;
import jksb.com.jiankangshibao.ui.WdHuodongActivity;
import jksb.com.jiankangshibao.ui.ZiliaoAActivity;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.ui.WdhuatiActivity;
import jksb.com.jiankangshibao.ui.ShareApp;

/** 我的 */
public class MeFragment extends BaseFragment {

	/** 1 = 登录状态变了，回到本页时刷新 */
	public static int loginstate;
	private TextView name;
	private String newName;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout and calls initView here, so the name view and its listeners exist
		// before onResume reads them.
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		name = (TextView) view.findViewById(R.id.me_name);
		name.setOnClickListener(this);
		view.findViewById(R.id.me_shop).setOnClickListener(this);
		view.findViewById(R.id.me_dizhi).setOnClickListener(this);
		view.findViewById(R.id.me_msg).setOnClickListener(this);
		view.findViewById(R.id.me_huodong).setOnClickListener(this);
		view.findViewById(R.id.me_setting).setOnClickListener(this);
		view.findViewById(R.id.me_huati).setOnClickListener(this);
		view.findViewById(R.id.me_share).setOnClickListener(this);
		// Runs once per view creation; later changes appear only through onResume or a successful
		// rename.
		showUser();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loginstate == 1) {
			// Cleared before redrawing, so one change causes exactly one refresh.
			loginstate = 0;
			showUser();
		}
	}

	private void showUser() {
		// A non-empty token is the only sign of being logged in that this screen checks.
		boolean in = MainActivity.user.getToken().length() > 0;
		name.setText(in ? MainActivity.user.getNikeName() : "登录 / 注册");
	}

	@Override
	public void onClick(View v) {
		// Stays null for the cases that start their own screen or fail checklogin, so the final
		// startActivity is skipped for them.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.me_name:
			if (MainActivity.user.getToken().length() > 0) {
				startActivityForResult(new Intent(getActivity(), ZiliaoAActivity.class)
						.putExtra("content", MainActivity.user.getNikeName()), 1);
			} else {
				target = LoginActivity.class;
			}
			break;
		case R.id.me_msg:
			// When checklogin returns false, target stays null and this method opens nothing.
			target = BaseActivity.checklogin(getActivity()) ? MymsgActivity.class : null;
			break;
		case R.id.me_huodong:
			target = BaseActivity.checklogin(getActivity()) ? WdHuodongActivity.class : null;
			break;
		case R.id.me_setting:
			target = SettingActivity.class;
			break;
		case R.id.me_shop:
			target = ShangchengActivity.class;
			break;
		case R.id.me_dizhi:
			target = ShouhuoxinxiActivity.class;
			break;
		case R.id.me_huati:
			target = BaseActivity.checklogin(getActivity()) ? WdhuatiActivity.class : null;
			break;
		case R.id.me_share:
			new ShareApp(getActivity()).showSharePop(v, new ShareApp.ShareContent() {
				@Override
				public void set(Activity activity) {
				}
			});
			break;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the rename screen uses code 1; a cancelled result leaves the name unchanged and
		// sends no request.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Kept in a field because the success callback runs later and needs the value that was
			// sent.
			newName = data.getStringExtra("content");
			nameReq.req((BaseActivity) getActivity(), RequestData.upDateInfo(newName));
		}
	}

	/**
	 * On success, the new name is written to the shared user, then cached, then shown. On error,
	 * the message field of the reply is shown as a toast and nothing local changes.
	 */
	Req nameReq = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			MainActivity.user.setNikeName(newName);
			CacheManager.saveObject(getActivity(), MainActivity.user, Constant.user);
			showUser();
		}
	}, new RequestError() {
		@Override
		public void requestError(JSONObject jsonObj) {
			T.showShort(getActivity(), jsonObj.optString("message"));
		}
	});
}
