/*
 * Question form for the guide service: the submit button sends the trimmed question through req
 * only when it is non-empty and checklogin accepts the user, and it shows a progress dialog first.
 */
package jksb.com.jiankangshibao.ui;

import android.view.View;
import android.widget.EditText;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.fragment.DaoyiFragment;
import jksb.com.jiankangshibao.util.T;

/** 康康导医：向导医提问 */
public class KangkangDaoyiActivity extends BaseActivity {
	private EditText wenti;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_kangkang_daoyi);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_kangkang_daoyi;
	}

	@Override
	protected void initView() {
		wenti = (EditText) findViewById(R.id.wenti);
		findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = wenti.getText().toString().trim();
				if (text.length() == 0) {
					T.showShort(getActivity(), "请输入您的问题");
				} else if (checklogin(getActivity())) {
					// The dialog opens only after both checks pass, so an empty question or a
					// failed login check never shows it.
					showDialog(getActivity(), "正在提交");
					req.req(KangkangDaoyiActivity.this, RequestData.daoyitiwen(text));
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	/**
	 * On success the screen sets DaoyiFragment.isrequeyfrash to 1 before closing; on error it uses
	 * the server message, falling back to 提问失败！ when the reply has none.
	 */
	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			T.showShort(getActivity(), "提问成功！");
			DaoyiFragment.isrequeyfrash = 1;
			finish();
		}
	}, new RequestError() {
		@Override
		public void requestError(org.json.JSONObject jsonObj) {
			T.showShort(getActivity(), jsonObj.optString("message", "提问失败！"));
		}
	});
}
