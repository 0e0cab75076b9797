/*
 * Edits a single text value, which the toasts call a nickname. initData fills the field from the
 * intent extra content, focuses it and opens the soft keyboard 100 ms later. The 完成 (Done) text
 * checks the trimmed input and, when it is accepted, returns it as the content extra with
 * RESULT_OK before finishing.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

public class ZiliaoAActivity extends BaseActivity {

	/**
	 * Used for a single delayed task; that task cancels the timer, which ends its thread.
	 */
	Timer timer = new Timer();

	private EditText editText;

	@Override
	protected void initRightText(TextView textView) {
		textView.setText("完成");
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks use the trimmed text. For example, "  ab " becomes "ab" (length 2) and is
				// accepted, while blank input or 21 or more characters shows a toast and keeps the
				// screen open.
				if (editText.getText().toString().trim().length() == 0) {
					Toast.makeText(ZiliaoAActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (editText.getText().toString().trim().length()>20) {
					Toast.makeText(ZiliaoAActivity.this, "昵称长度不能大于20个字符！", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("content", editText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_ziliao_a);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ziliao_a;
	}

	@Override
	protected void initView() {
		editText = (EditText) findViewById(R.id.editText);
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra("content");

		editText.setText(name);
		editText.requestFocus();
		// The keyboard request runs 100 ms after focus, on the Timer's own thread rather than the
		// UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}

		}, 100);
	}

	/**
	 * Returns true without inflating a menu, so the options menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

}
