/*
 * Base activity for a paged list. Subclasses supply the adapter and requestData and pass each
 * loaded page to executeOnLoadDataSuccess. Stopping a scroll with the last item visible requests
 * the next page while more pages remain.
 */
package jksb.com.jiankangshibao.ui;

import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;

public abstract class BaseListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	protected ListBaseAdapter<T> mAdapter;
	protected int mCurrentPage = 1;
	private boolean mHasMore;

	protected abstract ListBaseAdapter<T> getListAdapter();

	protected abstract void requestData();

	protected void executeOnLoadDataSuccess(List<T> data) {
		if (data == null) {
			data = new ArrayList<T>();
		}
		if (mCurrentPage == 1) {
			mAdapter.setData(new ArrayList<T>(data));
		} else {
			mAdapter.addData(data);
		}
		// A full page is taken to be 10 items: e.g. 10 results allow another request, while 7 end
		// paging.
		mHasMore = data.size() >= 10;
		mCurrentPage++;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mHasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
			// Cleared before the request so that repeated idle events send no duplicate request;
			// the next successful load sets it again.
			mHasMore = false;
			requestData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
