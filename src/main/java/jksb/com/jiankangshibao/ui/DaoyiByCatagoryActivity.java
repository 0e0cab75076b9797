/*
 * Lists the questions for one keyword, taken from the "key" extra, which is also the title.
 * initData requests the first page, and each load-more from the list footer requests the next one
 * by mCurrentPage.
 */
package jksb.com.jiankangshibao.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.QaAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.Qa;

/** 导医关键词下的问题 */
public class DaoyiByCatagoryActivity extends BaseMyListActivity<Qa> {

	@Override
	protected String getActionBarTitle() {
		return getIntent().getStringExtra("key");
	}

	@Override
	protected ListBaseAdapter<Qa> getListAdapter() {
		return new QaAdapter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wdhuati;
	}

	@Override
	protected void loadMore() {
		req.req(this, RequestData.daoyibykey(getIntent().getStringExtra("key"), mCurrentPage));
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	protected ListEntity<Qa> parseObjToList(String json) {
		// Always returns null, so an object-shaped response goes to the error view; only JSON
		// arrays are listed.
		return null;
	}

	@Override
	protected List<Qa> parseArrayTolist(String json) {
		// fastjson maps each element of the array onto a Qa.
		return JSONObject.parseArray(json, Qa.class);
	}

	@Override
	protected void initData() {
		loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
