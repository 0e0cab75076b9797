/*
 * Base for fragments, with a shared ImageLoader, empty initView, initData and onClick hooks, an
 * inline retry view and a keyboard helper. The retry view exists only after initErrorView has
 * found a ViewGroup, so ShowErrorView and HideErrorView do nothing before that.
 */
package jksb.com.jiankangshibao.base;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LayoutInflater mInflater;
	private TextView errorView;

	protected int getLayoutId() {
		return 0;
	}

	public void initView(View view) {
	}

	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 错误提示加在页面内容的最上方，点击重试 */
	public void initErrorView(View view) {
		// Descends through refresh and scroll wrappers by taking the last child each time. An
		// empty wrapper yields null, which ends the loop and then the method.
		while (view instanceof SwipeRefreshLayout || view instanceof ScrollView) {
			view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
		}
		if (!(view instanceof ViewGroup)) {
			return;
		}
		// The view is later added at index 0, which places it above the page content.
		errorView = new TextView(view.getContext());
		errorView.setText("加载失败，点击重试");
		errorView.setGravity(Gravity.CENTER);
		errorView.setPadding(0, 30, 0, 30);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideErrorView();
				initData();
			}
		});
		((ViewGroup) view).addView(errorView, 0);
	}

	public void ShowErrorView() {
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	public void HideErrorView() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	public void hideKeyWord() {
		// The fragment must be attached, since getActivity is dereferenced.
		View v = getActivity().getCurrentFocus();
		if (v != null) {
			((InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
