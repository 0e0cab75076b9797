/*
 * Login screen: the login button checks the phone number and password, then sends the phone number
 * DES-encrypted with Constant.key and the password as an MD5 hex string through req. A successful
 * reply is parsed into a UserBean that becomes MainActivity.user and is saved to the cache under
 * Constant.user on a background task. It also sets MeFragment.loginstate to 1 before the screen
 * closes. The register button opens RegActivity.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.fragment.MeFragment;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.DES;
import jksb.com.jiankangshibao.util.MD5Util;
import jksb.com.jiankangshibao.util.MethodUtils;
import jksb.com.jiankangshibao.util.SaveCacheTask;
import jksb.com.jiankangshibao.util.T;

public class LoginActivity extends BaseActivity {

	private EditText shouji, pass;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_login);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		shouji = (EditText) findViewById(R.id.mobile);
		pass = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = shouji.getText().toString().trim();
				String pwd = pass.getText().toString().trim();
				// The checks run in order, so a bad phone number is reported before an empty
				// password, and only valid input reaches the request.
				if (!MethodUtils.isMobile(mobile)) {
					T.showShort(getActivity(), "请输入正确的手机号");
				} else if (pwd.length() == 0) {
					T.showShort(getActivity(), "请输入密码");
				} else {
					showDialog(getActivity(), "正在登录");
					// The password is trimmed before hashing, so leading or trailing spaces typed
					// in the field do not change the hash.
					req.req(LoginActivity.this, RequestData.login(DES.encryptDES(mobile, Constant.key), MD5Util.MD5(pwd)));
				}
			}
		});
		findViewById(R.id.reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
	}

	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			UserBean user = JSONObject.parseObject(jsonString, UserBean.class);
			MainActivity.user = user;
			new SaveCacheTask(getActivity(), user, Constant.user).execute();
			MeFragment.loginstate = 1;
			T.showShort(getActivity(), "登录成功");
			finish();
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject jsonObj) {
			// getString throws when the reply has no message key; the exception is caught and
			// printed, so nothing is shown in that case.
			try {
				T.showShort(getActivity(), jsonObj.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	});
}
