/*
 * Runs the search screen, switching between three views: the remen layout (which holds a web page
 * loaded from the "sousuo" preference), a history list (mListView) and the paged result list
 * (listView). goSearch puts the trimmed query at the front of mBackData, removes repeats, points
 * mData at that list and requests page 1. executeOnLoadDataSuccess then shows the results or, if
 * page 1 is empty, the history list, and loadMore asks for mCurrentPage. History is read from the
 * cache key "search" in initData and written back in onStop. Web links that carry the keyword
 * marker fill the search box and run a search.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.SearchResultAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.SearchResultBean;
import jksb.com.jiankangshibao.db.DaoInterface;
import jksb.com.jiankangshibao.util.SaveCacheTask;
import jksb.com.jiankangshibao.util.T;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;

/**
 * Result rows come from the inherited mAdapter and listView, and history rows come from MyAdapter
 * over mData.
 */
public class SerceActivity extends BaseMyListActivity<SearchResultBean> {

	private EditText mSearchView;
	private MyAdapter mHisAdapter;
	private ListViewWithFooter mListView;
	/**
	 * The history rows the adapter shows. It usually refers to the same list as mBackData, but
	 * after a non-empty filter it holds a separate filtered copy.
	 */
	private List<String> mData = new ArrayList<String>();
	/**
	 * Full search history, newest first. This is the list that gets persisted.
	 */
	private List<String> mBackData = new ArrayList<String>();
	private RelativeLayout remen;
	private TextView search;
	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.a_s;
	}

	@Override
	protected String getActionBarTitle() {
		return getResources().getString(R.string.title_activity_search);
	}

	/**
	 * Keeps the first occurrence of each element, because HashSet.add returns false for a repeat.
	 * Example: [b, a, b] becomes [b, a]. Since goSearch inserts at index 0, repeating an older
	 * query moves it to the front.
	 */
	public static void removeDuplicateWithOrder(List list) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		// The list is rewritten in place rather than replaced, so mData, which may refer to the
		// same list, sees the change too.
		list.clear();
		list.addAll(newList);
		System.out.println(" remove duplicate " + list);
	}

	@Override
	protected void executeOnLoadDataSuccess(List<SearchResultBean> list) {
		dissmissDialog();
		// An empty first page clears the results and shows the history list. An empty later page
		// falls to the else branch and still advances the page.
		if (list != null && list.size() <= 0 && mCurrentPage == 1) {
			remen.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter.clear();
			T.showShort(getActivity(), "没有符合的结果!");
		} else {
			mAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

			mAdapter.addData(list);

			// Advances the page so the next loadMore requests the following page.
			mCurrentPage++;
			hideKeyWord();
		}
	}

	@Override
	protected void executeloaderror() {
		dissmissDialog();
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new SearchResultAdapter();
	}

	@Override
	protected boolean doexcuteListBytotal(List<SearchResultBean> data) {
		// Hides the remen layout once any results arrive. The method always returns true.
		if (data != null && data.size() > 0) {
			remen.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	protected List parseArrayTolist(String json) {
		return JSONObject.parseArray(json, SearchResultBean.class);

	}

	@Override
	protected ListEntity parseObjToList(String json) {
		return null;
	}

	protected void goSearch() {
		// Empty or whitespace-only input is ignored, with no dialog and no request.
		if (mSearchView.getText().toString().trim().length() == 0) {
			return;
		}
		showDialog(getActivity(), "正在查找");
		// Resetting to 1 makes executeOnLoadDataSuccess treat the reply as a first page.
		mCurrentPage = 1;

		mBackData.add(0, mSearchView.getText().toString().trim());
		removeDuplicateWithOrder(mBackData);
		// Points the adapter back at the full history, which drops any filtered list left by
		// MyFilter.
		mData = mBackData;
		mHisAdapter.notifyDataSetChanged();
		mAdapter.clear();
		mListView.clearTextFilter();

		req.req((BaseActivity) getActivity(), RequestData.getSearch(mSearchView.getText().toString().trim(), mCurrentPage));
	}

	@Override
	protected void initOtherView() {
		// The history list starts hidden. The ItemClick listener set here is replaced in initData.
		mListView = (ListViewWithFooter) findViewById(R.id.hislist);
		mListView.setTextFilterEnabled(true);
		mListView.setOnItemClickListener(new ItemClick());
		mListView.setVisibility(View.GONE);
		remen = (RelativeLayout) findViewById(R.id.remen);
		mSearchView = (EditText) findViewById(R.id.search);
		// Tapping the search box swaps the screen to the history list.
		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				remen.setVisibility(View.GONE);
			}
		});
		search = (TextView) findViewById(R.id.textView59);
		webView = (WebView) findViewById(R.id.webView);
		// An empty preference value leaves the web view unloaded, as checked below. webView and
		// webview refer to the same view.
		String url = PreferenceUtils.getPrefString(getActivity(), "sousuo", "");
		webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading " + url);
				// links carrying "keyworld::<text>" start a search for that text
				if (url.contains("keyworld::")) {
					// replace removes only the marker, so any text before it stays in the key. If
					// decoding fails, the key is kept undecoded.
					String key = url.replace("keyworld::", "");
					try {
						key = URLDecoder.decode(key, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					System.out.println(key);
					mSearchView.setText(key);
					goSearch();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		if (url.length() > 0) {
			webView.loadUrl(url);
		}
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSearch();
			}
		});

		mSearchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box drops the results and returns to the remen layout.
				if (TextUtils.isEmpty(s.toString().trim())) {
					mAdapter.clear();
					listView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					remen.setVisibility(View.VISIBLE);
					mListView.clearTextFilter();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					goSearch();
					return true;
				}
				return false;
			}
		});
		mListView.setFooterViewText("清空历史数据");
		// Clears both lists, which may be the same list. The cache is only rewritten in onStop.
		mListView.setClearHisListener(new ListViewWithFooter.ClearHis() {
			@Override
			public void clear() {
				mListView.setVisibility(View.GONE);
				remen.setVisibility(View.VISIBLE);
				mBackData.clear();
				mData.clear();
				mHisAdapter.notifyDataSetChanged();
			}
		});
		mHisAdapter = new MyAdapter();
		mListView.setAdapter(mHisAdapter);
	}

	@Override
	protected void loadMore() {
		// Uses the box's current text with the already advanced mCurrentPage.
		req.req((BaseActivity) getActivity(), RequestData.getSearch(mSearchView.getText().toString().trim(), mCurrentPage));
	}

	@Override
	protected void initData() {

		// Loads the saved history asynchronously. A null result keeps the existing empty list.
		// Whatever branch runs, the last two calls leave history hidden and the remen layout
		// shown.
		new CacheTask(getActivity(), new CacheTask.BackListener() {
			@Override
			public void back(Object obj) {
				if (obj != null) {
					mBackData = (List<String>) obj;
				}

				if (mBackData.size() == 0) {
					mListView.setVisibility(View.GONE);
					remen.setVisibility(View.VISIBLE);
				} else {
					remen.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				mData = mBackData;
				mHisAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.GONE);
				remen.setVisibility(View.VISIBLE);
			}
		}).execute(getCacheKey());
		// Replaces the ItemClick listener set in initOtherView.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the history data, such as the footer row.
				if (position > mData.size() - 1) {
					return;
				}
				mSearchView.setText(mData.get(position));
				goSearch();
			}
		});
	}

	@Override
	protected void onStop() {
		// Saves mBackData under the same key that initData reads, on every stop.
		new SaveCacheTask(getActivity(), (Serializable) mBackData, getCacheKey()).execute();
		super.onStop();
	}

	private String getCacheKey() {
		return "search";
	}

	/**
	 * Its click handler does nothing, and initData replaces it.
	 */
	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


		}
	}

	private class QueryListener implements SearchView.OnQueryTextListener {
		@Override
		public boolean onQueryTextSubmit(String query) {
			goSearch();

			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Empty text clears the results and shows history if any exists, otherwise the remen
			// layout.
			if (TextUtils.isEmpty(newText)) {
				mAdapter.clear();
				listView.setVisibility(View.GONE);
				if (mBackData.size() == 0) {
					mListView.setVisibility(View.GONE);
					remen.setVisibility(View.VISIBLE);
				} else {
					remen.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				mListView.clearTextFilter();
			}
			return true;
		}
	}

	private WebView webview;

	/**
	 * Reads rows from mData at call time, so reassigning mData plus a notify changes what is
	 * shown.
	 */
	private class MyAdapter extends BaseAdapter implements Filterable {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SerceActivity.this, R.layout.item_search, null);
			}
			TextView show = (TextView) convertView.findViewById(R.id.textView46);
			show.setText(mData.get(position));

			return convertView;
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new MyFilter();
			}
			return mFilter;
		}

		private MyFilter mFilter;

		class MyFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<String> newValues = new ArrayList<String>();
				// Case-insensitive substring match over the full history. Example: the key "ab"
				// matches "CAB". An empty key returns mBackData itself.
				String key = constraint.toString().trim().toLowerCase();
				if (TextUtils.isEmpty(key)) {
					newValues = mBackData;
				} else {
					for (String str : mBackData) {
						if (-1 != str.toLowerCase().indexOf(key)) {
							newValues.add(str);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces mData with the filtered list. No matches hides the history list and
				// shows the remen layout.
				mData = (List<String>) results.values;
				if (results.count > 0) {
					listView.setVisibility(View.GONE);
					remen.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mHisAdapter.notifyDataSetChanged();
				} else {
					mListView.setVisibility(View.GONE);
					remen.setVisibility(View.VISIBLE);
					mHisAdapter.notifyDataSetInvalidated();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions past the loaded results, such as a footer row.
		if (position > (mAdapter.getDataSize() - 1)) {
			return;
		}
		SearchResultBean news = (SearchResultBean) mAdapter.getItem(position);

		// Style 1 opens the image pager with the item's list. Every other style opens the detail
		// page and records the item in history with the current time in milliseconds.
		if (news.getStyle() == 1) {
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
			intent.putExtra("id", news.getId());
			intent.putExtra("img", (Serializable) news.getListCol());
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ZixunDetialActivity.class);
			intent.putExtra("id", news.getId());
			intent.putExtra("label", news.getLabel());
			startActivity(intent);
			DaoInterface.savehis(news.getId(), news.getTitle(), System.currentTimeMillis());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever list is showing and returns to the remen layout, consuming
		// the key. Otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(mListView.getVisibility()==View.VISIBLE){
				mListView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				remen.setVisibility(View.VISIBLE);

				return true;
			}else if(listView.getVisibility()==View.VISIBLE ){
				listView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				remen.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
