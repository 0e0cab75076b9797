/*
 * Base list activity. initView finds R.id.list, attaches the subclass adapter, routes the footer's
 * load-more callback to loadMore and registers item clicks. Responses arrive through req. A JSON
 * object is parsed with parseObjToList and anything else with parseArrayTolist; the page is then
 * shown and mCurrentPage advances.
 */
package jksb.com.jiankangshibao.ui;

import android.widget.AdapterView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;

public abstract class BaseMyListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

	protected int mCurrentPage = 1;
	protected ListViewWithFooter listView;
	protected ListBaseAdapter<T> mAdapter;
	protected List<T> list;

	protected abstract ListBaseAdapter<T> getListAdapter();

	protected abstract void loadMore();

	protected abstract void initOtherView();

	protected abstract ListEntity<T> parseObjToList(String json);

	protected abstract List<T> parseArrayTolist(String json);

	protected void getListView() {
		listView = (ListViewWithFooter) findViewById(R.id.list);
	}

	protected void loadOther(ListEntity<T> data) {
	}

	protected boolean doexcuteListBytotal(List<T> data) {
		return true;
	}

	protected void executeloaderror() {
	}

	@Override
	protected void initView() {
		getListView();
		mAdapter = getListAdapter();
		listView.setAdapter(mAdapter);
		listView.setListener(new ListViewWithFooter.LoadMore() {
			@Override
			public void loadmore() {
				loadMore();
			}
		});
		listView.setOnItemClickListener(this);
		initOtherView();
	}

	protected void executeOnLoadDataSuccess(List<T> data) {
		if (mCurrentPage == 1) {
			// The cast requires the first page's list to be an ArrayList.
			mAdapter.setData((ArrayList<T>) data);
		} else {
			mAdapter.addData(data);
		}
		mCurrentPage++;
	}

	protected Req req = new Req(new RequestSuccess() {
		@Override
		public void requestSuccess(String jsonString) {
			HideErrorView();
			ListEntity<T> data = null;
			if (Req.getJSONType(jsonString) == Req.JSON_TYPE.JSON_TYPE_OBJECT) {
				// A null result from parseObjToList counts as a failed load.
				data = parseObjToList(jsonString);
				if (data == null) {
					ShowErrorView();
					listView.loadError();
					return;
				}
				list = data.getList();
			} else {
				list = parseArrayTolist(jsonString);
			}
			if (list == null) {
				list = new ArrayList<T>();
			}
			int count = list.size();
			// For array responses data is still null at this point, so loadOther receives null.
			loadOther(data);
			// Returning false skips showing this page, and mCurrentPage then does not advance.
			if (doexcuteListBytotal(list)) {
				// Runs before executeOnLoadDataSuccess, so it sees the page number just loaded,
				// with a page size of 10.
				listView.loadSuccess(10, count, mCurrentPage);
				executeOnLoadDataSuccess(list);
			}
		}
	}, new RequestError() {
		@Override
		public void requestError(JSONObject jsonObj) {
			// A failure on the first page shows the full error view; later pages only mark the
			// footer.
			if (mCurrentPage == 1) {
				ShowErrorView();
			} else {
				listView.loadError();
			}
			executeloaderror();
		}
	});
}
