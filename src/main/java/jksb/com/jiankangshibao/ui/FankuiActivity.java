/*
 * Feedback screen: the right-hand action-bar text submits the trimmed text of editText through
 * req. On success it thanks the user and closes the screen; on error it passes the server message
 * to T.showShort.
 */
package jksb.com.jiankangshibao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.util.T;

/** 意见反馈 */
public class FankuiActivity extends BaseActivity {

	private EditText editText;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_fankui);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fankui;
	}

	@Override
	protected void initRightText(TextView textView) {
		textView.setText("提交");
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input made only of spaces counts as empty and is stopped
				// before any request is sent.
				String content = editText.getText().toString().trim();
				if (content.length() == 0) {
					T.showShort(getActivity(), "请输入反馈内容！");
					return;
				}
				req.req(FankuiActivity.this, RequestData.fankui(content));
			}
		});
	}

	@Override
	protected void initView() {
		editText = (EditText) findViewById(R.id.editText);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Created along with the activity's fields, so req exists before any click can reach it; the
	 * error path uses optString, which gives an empty message when the reply has none.
	 */
	Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			T.showShort(getActivity(), "反馈成功，谢谢！");
			finish();
		}
	}, new RequestError() {
		@Override
		public void requestError(JSONObject jsonObj) {
			T.showShort(getActivity(), jsonObj.optString("message"));
		}
	});
}
