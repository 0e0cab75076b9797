/*
 * Paged list fragment for tip-off lists. It shows the first page from cache, then loads from the
 * network through req, and appends later pages when the footer asks for them. mCurrentPage always
 * holds the next page to request: onRefresh resets it to 1, and each successful load bumps it
 * after filling the adapter. Subclasses supply the adapter, cache key and parsing. The key serves
 * both as the CacheManager name and as the file whose modification time decides whether the cache
 * is too old.
 */
package jksb.com.jiankangshibao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.ui.WoyaoBaoliaoActivity;
import jksb.com.jiankangshibao.util.SaveCacheTask;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;
import jksb.com.jiankangshibao.widget.MySwipeLayout;

/** 报料列表：第一页按分类缓存，下拉刷新，滚到底加载下一页；列表头打开我要报料 */
public abstract class BaseListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Sent as the catalog in each request and passed to WoyaoBaoliaoActivity as its type.
	 */
	protected int mCatalog = 1;
	protected int mCurrentPage = 1;
	protected ListBaseAdapter<T> mAdapter;
	protected ListViewWithFooter mListView;
	private MySwipeLayout mSwipeLayout;

	protected abstract ListBaseAdapter<T> getListAdapter();

	protected abstract String getCacheKeyPrefix();

	protected abstract ListEntity<T> parseList(String json) throws Exception;

	protected abstract ListEntity<T> readList(Serializable seri);

	protected void addheader(ListView listView) {
	}

	protected void loadOther(ListEntity<T> data) {
	}

	/** 缓存在这么多秒内不重新请求 */
	protected long getAutoRefreshTime() {
		// 43200 seconds, that is 12 hours.
		return 12 * 60 * 60;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list;
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		return mInflater;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	@Override
	public void initView(View view) {
		mSwipeLayout = (MySwipeLayout) view.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mListView = (ListViewWithFooter) view.findViewById(R.id.list);
		// Headers are added before setAdapter.
		addheader(mListView);
		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		// Load-more reuses mCurrentPage, which already points at the page after the last one
		// shown.
		mListView.setListener(new ListViewWithFooter.LoadMore() {
			@Override
			public void loadmore() {
				requestData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Header rows, at positions below getHeaderViewsCount, go to onClick, which opens
				// WoyaoBaoliaoActivity after a login check. All other rows go to the subclass's
				// onItemClick with the unadjusted position.
				if (position < mListView.getHeaderViewsCount()) {
					onClick(v);
				} else {
					BaseListFragment.this.onItemClick(parent, v, position, id);
				}
			}
		});
		initErrorView(view);
	}

	@Override
	public void initData() {
		Serializable seri = CacheManager.readObject(getActivity(), getCacheKeyPrefix());
		if (seri != null) {
			// Cached data always stands for page 1, so it replaces whatever the adapter holds and
			// moves mCurrentPage to 2.
			mCurrentPage = 1;
			executeOnLoadDataSuccess(readList(seri).getList());
		}
		// When a cache exists, a new request follows only if the cache file is older than
		// getAutoRefreshTime. Without a cache, a request always follows.
		long age = System.currentTimeMillis() - getActivity().getFileStreamPath(getCacheKeyPrefix()).lastModified();
		if (seri == null || age > getAutoRefreshTime() * 1000) {
			onRefresh();
		}
	}

	/** 列表头：我要报料 */
	@Override
	public void onClick(View v) {
		if (BaseActivity.checklogin(getActivity())) {
			startActivity(new Intent(getActivity(), WoyaoBaoliaoActivity.class).putExtra("type", mCatalog));
		}
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		mSwipeLayout.setRefreshing(true);
		requestData();
	}

	private void requestData() {
		req.req((BaseActivity) getActivity(), RequestData.baoliaolist(mCatalog, mCurrentPage));
	}

	protected void executeOnLoadDataSuccess(List<T> data) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		// Page 1 replaces the list with a copy, so later appends leave the caller's list
		// untouched. Other pages append.
		if (mCurrentPage == 1) {
			mAdapter.setData(new ArrayList<T>(data));
		} else {
			mAdapter.addData(data);
		}
		// Passes the page size 10 used by RequestData, the number of items received and the page
		// number to the footer. For example, a page of 10 items loaded as page 2 leaves
		// mCurrentPage at 3.
		mListView.loadSuccess(10, data.size(), mCurrentPage);
		mCurrentPage++;
	}

	private void loadFailed() {
		// Only a failed first page with nothing on screen shows the full retry view. Otherwise the
		// footer shows the error and the rows already shown stay.
		if (mCurrentPage == 1 && mAdapter.getCount() == 0) {
			ShowErrorView();
		} else {
			mListView.loadError();
		}
	}

	private final Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String json) {
			mSwipeLayout.setRefreshing(false);
			HideErrorView();
			ListEntity<T> data;
			// A parse failure is handled the same way as a request error.
			try {
				data = parseList(json);
			} catch (Exception e) {
				loadFailed();
				return;
			}
			// Only the first page is written to the cache, so the cache never holds more than one
			// page.
			if (mCurrentPage == 1) {
				new SaveCacheTask(getActivity(), (Serializable) data, getCacheKeyPrefix()).execute();
			}
			// loadOther sees the whole parsed entity before the list is shown.
			loadOther(data);
			executeOnLoadDataSuccess(data.getList());
		}
	}, new RequestError() {
		@Override
		public void requestError(JSONObject obj) {
			mSwipeLayout.setRefreshing(false);
			loadFailed();
		}
	});
}
