/*
 * Edits a single text value in the same way, but confirms through the settings item of
 * menu_ziliao_a. initData fills the field from the content extra and shows the keyboard 100 ms
 * after focus. The settings item returns the trimmed text with RESULT_OK only when that text is
 * not empty.
 */
package jksb.com.jiankangshibao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;

public class ZiliaoADdrActivity extends BaseActivity {

	Timer timer = new Timer();

	private EditText editText;

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_ziliao_d);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_ziliao_ad;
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
		// The timer fires once and then cancels itself, ending its thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}

		}, 100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_ziliao_a, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// There is no upper length limit here; blank input is ignored silently, and the screen
			// stays open.
			if (editText.getText().toString().trim().length() > 0) {
				Intent intent = new Intent();
				intent.putExtra("content", editText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);

				finish();
			}
		}

		// Still reached after finish, so the base class also sees the item.
		return super.onOptionsItemSelected(item);
	}

}
