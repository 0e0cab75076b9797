package jksb.com.jiankangshibao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.BaseFragment;
import jksb.com.jiankangshibao.ui.LoginActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.WdhuatiActivity;

/** 我的 */
public class MeFragment extends BaseFragment {

	/** 1 = 登录状态变了，回到本页时刷新 */
	public static int loginstate;
	private TextView name;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		name = (TextView) view.findViewById(R.id.me_name);
		name.setOnClickListener(this);
		view.findViewById(R.id.me_huati).setOnClickListener(this);
		showUser();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loginstate == 1) {
			loginstate = 0;
			showUser();
		}
	}

	private void showUser() {
		boolean in = MainActivity.user.getToken().length() > 0;
		name.setText(in ? MainActivity.user.getNikeName() : "登录 / 注册");
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.me_name:
			target = MainActivity.user.getToken().length() > 0 ? null : LoginActivity.class;
			break;
		case R.id.me_huati:
			target = BaseActivity.checklogin(getActivity()) ? WdhuatiActivity.class : null;
			break;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}
}
