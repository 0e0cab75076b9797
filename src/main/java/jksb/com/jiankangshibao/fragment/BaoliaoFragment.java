/*
 * Lists BaoliaoBean items through BaseListFragment, which drives loading and caching while this
 * class supplies the header view, adapter, per-catalog cache key, JSON parsing and refresh
 * interval. Parsed items are marked from the local DaoInterface record before being shown, and
 * reselecting the tab triggers a refresh.
 */
package jksb.com.jiankangshibao.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.BaoliaoAdapter;
import jksb.com.jiankangshibao.base.BaseListFragment;
import jksb.com.jiankangshibao.bean.BaoliaoBean;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.baoliao;
import jksb.com.jiankangshibao.db.DaoInterface;
import jksb.com.jiankangshibao.interf.OnTabReselectListener;

public class BaoliaoFragment extends BaseListFragment<BaoliaoBean> implements OnTabReselectListener {
	protected static final String TAG = BaoliaoFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "baoliaolist_";

	@Override
	protected void addheader(ListView mListView) {
		View baoliao = getLayoutInflater(getActivity()).inflate(
				R.layout.baoliao, null);
		mListView.addHeaderView(baoliao);
	}

	@Override
	protected BaoliaoAdapter getListAdapter() {
		return new BaoliaoAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Appending mCatalog keeps each catalog's cache separate; catalog 1 uses the key
		// "baoliaolist_1".
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	protected ListEntity<BaoliaoBean> parseList(String json) {
		// The whole parsed baoliao object is returned as the ListEntity, so its list is what the
		// base class displays.
		baoliao data = JSONObject.parseObject(json, baoliao.class);
		List<BaoliaoBean> list = data.getList();
		//判断是否已经点过赞
		for(int i=0;i<list.size();i++){
			if(DaoInterface.iszaned(list.get(i).getId())){
				// Only items found by DaoInterface.iszaned are changed; the others keep whatever
				// value the JSON gave them.
				list.get(i).setIszaned(1);
			}
		}
		return data;
	}

	@Override
	protected baoliao readList(Serializable seri) {
		// The cached Serializable must have been stored as a baoliao, or this cast throws
		// ClassCastException.
		return (baoliao) seri;
	}

	@Override
	protected void loadOther(ListEntity<BaoliaoBean> data) {

	}

	@Override
	protected void executeOnLoadDataSuccess(List<BaoliaoBean> data) {
		super.executeOnLoadDataSuccess(data);
	}

	@Override
	protected long getAutoRefreshTime() {
		if (mCatalog == 1) {
			// Catalog 1 returns 7200; every other catalog keeps the base class interval.
			return 60 * 60 * 2;
		}
		return super.getAutoRefreshTime();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 1) {

			int style = mAdapter.getData().get(position - 1).getStyle();
		}
        System.out.println(" " + view.getTag(R.drawable.ic_launcher));
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

}
