/*
 * Base for the app's activities. It sets up a Volley queue, an action bar with a right-hand image
 * and text, an optional wait dialog and a full-screen retry view, and offers static helpers for
 * login checks and time text. onCreate fixes the call order for subclasses: getActionBarTitle and
 * initRightText run while the bar is built, then onBeforeSetContentLayout, then setContentView
 * with getLayoutId followed by initView and initData. onDestroy dismisses the dialog and stops the
 * queue, so the queue can't be used after that.
 */
package jksb.com.jiankangshibao.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import jksb.com.jiankangshibao.ui.LoginActivity;
import jksb.com.jiankangshibao.ui.MainActivity;

public abstract class BaseActivity extends AppCompatActivity {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	protected ActionBar mActionBar;
	protected Context context;
	RequestQueue rQueue;
	private ProgressDialog waitDialog;
	private TextView errorView;
	private ImageView rightImg;

	protected abstract String getActionBarTitle();

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected void initRightText(TextView rightText) {
	}

	protected boolean onBeforeSetContentLayout() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Each activity gets its own queue, built on the application context so the queue does not
		// hold the activity.
		rQueue = Volley.newRequestQueue(getApplicationContext());
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			// The up arrow shows on every screen except MainActivity. Tapping it finishes the
			// activity through onOptionsItemSelected.
			mActionBar.setDisplayHomeAsUpEnabled(!(this instanceof MainActivity));
			mActionBar.setTitle(getActionBarTitle());
			LinearLayout right = new LinearLayout(this);
			right.setGravity(Gravity.CENTER_VERTICAL);
			TextView rightText = new TextView(this);
			rightText.setPadding(20, 0, 20, 0);
			rightImg = new ImageView(this);
			right.addView(rightImg);
			right.addView(rightText);
			// The custom view sits at the right end of the bar. Subclasses fill the text through
			// initRightText and reach the image through getRightImgView.
			mActionBar.setCustomView(right, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
			mActionBar.setDisplayShowCustomEnabled(true);
			initRightText(rightText);
		}
		onBeforeSetContentLayout();
		// A layout id of 0 skips setContentView, initView and initData, leaving the subclass to
		// set its own content.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			initView();
			initData();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		dissmissDialog();
		// Cancels requests tagged 0 before stopping the queue.
		rQueue.cancelAll(0);
		rQueue.stop();
		super.onDestroy();
	}

	public Activity getActivity() {
		return this;
	}

	public ImageView getRightImgView() {
		return rightImg;
	}

	public void hideKeyWord() {
		View v = getCurrentFocus();
		if (v != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void showDialog(Context context, String msg) {
		// A single dialog is created lazily with the first context passed and reused afterwards;
		// only its message changes. The back key can cancel it.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(context);
			waitDialog.setCancelable(true);
		}
		waitDialog.setMessage(msg);
		waitDialog.show();
	}

	public void dissmissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	public void hideWaitDialog() {
		dissmissDialog();
	}

	/**
	 * The retry view covers the whole content frame. A tap hides it and runs initData again.
	 */
	public void initErrorView() {
		errorView = new TextView(this);
		errorView.setText("加载失败，点击重试");
		errorView.setGravity(Gravity.CENTER);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideErrorView();
				initData();
			}
		});
		((FrameLayout) findViewById(android.R.id.content)).addView(errorView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void ShowErrorView() {
		// The view is created on first use, so callers need not call initErrorView first.
		if (errorView == null) {
			initErrorView();
		}
		errorView.setVisibility(View.VISIBLE);
	}

	public void HideErrorView() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	/** 未登录时打开登录页 */
	public static boolean checklogin(Context context) {
		// Returns false and opens LoginActivity when there is no user or the token is empty;
		// callers stop their action on false.
		if (MainActivity.user == null || TextUtils.isEmpty(MainActivity.user.getToken())) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return false;
		}
		return true;
	}

	public static void showMsgWithCancel(Context context, String msg, String okText,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(okText, listener)
				.setNegativeButton("取消", null).show();
	}

	/** 发布时间距今 */
	public static String getRightTime(long time) {
		// Counts whole minutes since time, in milliseconds. 90 minutes gives 1小时前 and 3000 minutes
		// gives 2天前. A time in the future gives a negative count and so 刚刚.
		long m = (System.currentTimeMillis() - time) / 60000;
		if (m < 1) {
			return "刚刚";
		} else if (m < 60) {
			return m + "分钟前";
		} else if (m < 60 * 24) {
			return m / 60 + "小时前";
		}
		return m / 60 / 24 + "天前";
	}

	/** 距开始的剩余时间 */
	public static String getRightTimereverse(long time) {
		// time is a duration in milliseconds, not a timestamp. 90000000 ms is 1500 minutes, which
		// gives 1天1小时, while 90 minutes gives 1小时30分钟.
		long m = time / 60000;
		if (m >= 60 * 24) {
			return m / 60 / 24 + "天" + m / 60 % 24 + "小时";
		} else if (m >= 60) {
			return m / 60 + "小时" + m % 60 + "分钟";
		}
		return m + "分钟";
	}

	public static void getRightContent(String text, TextView tv, int maxLen) {
		// Cuts the text to maxLen characters and adds an ellipsis, so "abcdef" with maxLen 3 shows
		// abc.... Null is passed through unchanged.
		if (text != null && text.length() > maxLen) {
			text = text.substring(0, maxLen) + "...";
		}
		tv.setText(text);
	}
}
