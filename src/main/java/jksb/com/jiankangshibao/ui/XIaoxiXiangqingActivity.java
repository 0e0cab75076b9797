/*
 * Message detail: the question from the intent extra msg1 and the reply from msg2 are each written
 * into their own TextView.
 */
package jksb.com.jiankangshibao.ui;

import android.text.format.DateFormat;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.MMsg;

/** 消息详情：您的问题和医生的回答 */
public class XIaoxiXiangqingActivity extends BaseActivity {

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_xiaoxi);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_xiaoxi;
	}

	@Override
	protected void initView() {
		show(R.id.ask, "您的问题", (MMsg) getIntent().getSerializableExtra("msg1"));
		show(R.id.answer, "回答", (MMsg) getIntent().getSerializableExtra("msg2"));
	}

	private void show(int id, String label, MMsg m) {
		// A missing extra leaves that TextView as the layout defines it; otherwise the text is the
		// label, the nickname and the time as yyyy-MM-dd HH:mm, then the content on a new line.
		if (m != null) {
			((TextView) findViewById(id)).setText(label + "  " + m.getNikeName() + "  "
					+ DateFormat.format("yyyy-MM-dd HH:mm", m.getTime()) + "\n" + m.getContent());
		}
	}

	@Override
	protected void initData() {
	}
}
