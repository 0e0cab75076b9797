/*
 * Drives a paged, pull-to-refresh list screen: the view is set up in onViewCreated, and subclasses
 * start loads through refresh() and loadMore() using one of three Req fields. Each Req success
 * handler turns a JSON response into a List<T> and passes it to executeOnLoadDataSuccess. That
 * method fills the adapter and advances mCurrentPage. The shared mCurrentPage decides two things:
 * whether rows replace or extend the adapter, and whether an error shows the full error view or
 * only fails the footer. Subclasses supply the adapter and parsers, and can step in through the
 * empty hook methods.
 */
package jksb.com.jiankangshibao.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.bean.Entity;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.bean.WzNew;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;
import jksb.com.jiankangshibao.widget.MySwipeLayout;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class BaseMylistFragment<T extends Entity> extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * One-based page that the next delivery belongs to. It starts at 1 and
	 * executeOnLoadDataSuccess increments it after every delivered page.
	 */
	protected int mCurrentPage = 1;
	protected ListViewWithFooter listView;
	
	protected ListBaseAdapter<T> mAdapter;
	/**
	 * Last parsed page, shared by all three success handlers. Each handler overwrites it and turns
	 * null into an empty list before handing it on.
	 */
	protected List<T> list ;

	private MySwipeLayout swipeRefreshLayout;
	protected void getListView(View view)
	{
		listView = (ListViewWithFooter) view.findViewById(R.id.list);
	}
	protected void getRefreshView(View view)
	{
		swipeRefreshLayout = (MySwipeLayout) view.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		// Pull-to-refresh goes straight to the subclass's refresh(). Every success and error
		// handler below turns the spinner off again.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}
		});
	}
	/**
	 * Default page size of 10; only reqV3 uses it, when reporting counts to the footer.
	 */
	protected int getPageSize()
	{
		return 10;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}
	
	@Override
    public void onViewCreated(View view,Bundle savedInstanceState)
    {
    	super.onViewCreated(view,savedInstanceState);
    	// Binding comes before initView so injected views exist. initData runs last, once
    	// listView, the adapter and the refresh layout exist, because the response handlers
    	// dereference all three.
    	ButterKnife.bind(this, view);
        initView(view);
        initErrorView(view);
        initData();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * 获取LayoutInflater
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		// The first inflater obtained is cached in mInflater and returned on later calls, whatever
		// context is passed then.
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}
	
	@Override
	public void initView(View view)
	{
		// Finds the list and refresh layout, then installs the subclass adapter. It routes footer
		// load-more to loadMore() and item clicks to this fragment, and lets the subclass add its
		// own views last.
		getListView(view);
		getRefreshView(view);
		mAdapter = getListAdapter();
		listView.setAdapter(mAdapter);
		listView.setListener(new ListViewWithFooter.LoadMore() {
			
			@Override
			public void loadmore() {
				BaseMylistFragment.this.loadMore();
			}
		});
		listView.setOnItemClickListener(this);
		initOtherView(view);
	}
	protected abstract void initOtherView(View view);
	
	protected abstract void refresh();

	protected abstract void loadMore();

	protected abstract ListBaseAdapter<T> getListAdapter();
	/**
	 * Used for responses whose first character is '{'. parseArrayTolist takes every other
	 * response, including empty or unrecognised strings.
	 */
	protected abstract ListEntity<T> parseObjToList(String jsonString);
	protected abstract List<T> parseArrayTolist(String jsonString);
	/**
	 * Receives the parsed envelope. It gets null whenever the response was not an object, and
	 * always gets null from reqNew and reqV3.
	 */
	protected void loadOther(ListEntity<T> data){};
	
	/**
	 * Returning false makes the success handlers skip executeOnLoadDataSuccess, leaving the
	 * adapter and mCurrentPage for the subclass to update.
	 */
	protected boolean doexcuteListByself(List<T> data)
	{
		return true;
	}
	protected void executeloaderror()
	{
		
	}
	
	/**
	 * Generic list request. If parseObjToList returns null for an object body, the error view and
	 * footer error are shown and nothing is delivered.
	 */
	protected Req req = new Req(new RequestSuccess() {
		
		@Override
		public void requestSuccess(String jsonString) {
			swipeRefreshLayout.setRefreshing(false);
			BaseMylistFragment.this.HideErrorView() ;
			ListEntity<T> data = null;
			if(Req.getJSONType(jsonString) == Req.JSON_TYPE.JSON_TYPE_OBJECT)
			{
				data = parseObjToList(jsonString);
				if (data == null) {
					BaseMylistFragment.this.ShowErrorView();
					listView.loadError() ;
					return ;
				}
				list = data.getList();
			}else
			{
				list = parseArrayTolist(jsonString);
			}

			loadOther(data) ;
			if(list == null)
			{
				list = new ArrayList<T>() ;
			}

			if (doexcuteListByself(list)) {
				executeOnLoadDataSuccess(list);
			}
		}
	}, new RequestError() {
		
		@Override
		public void requestError(JSONObject jsonObj) {
				swipeRefreshLayout.setRefreshing(false);
				// Only page 1 gets the full error view. Later pages keep the rows already shown,
				// mark the footer as failed and call executeloaderror.
				if (mCurrentPage == 1) {
					ShowErrorView() ;
				}else
				{
					listView.loadError() ;
					executeloaderror() ;
				}
				
				try {
					System.out.println(jsonObj.getString("message"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

	/**
	 * Request for a WzNew body: the already-over items become the page and the shuffled inquiry
	 * list goes to loadBanner. The page is delivered only when the inquiry list is null or empty.
	 * The unchecked cast assumes T matches the element type of getAlreadyOverArr.
	 */
	protected Req reqNew = new Req(new RequestSuccess() {
		
		@Override
		public void requestSuccess(String jsonString) {
			swipeRefreshLayout.setRefreshing(false);
			BaseMylistFragment.this.HideErrorView() ;
			ListEntity<T> data = null;
			List<Wz> bqwz = new ArrayList<>() ;
			if(Req.getJSONType(jsonString) == Req.JSON_TYPE.JSON_TYPE_OBJECT)
			{
				WzNew wzNew = com.alibaba.fastjson.JSONObject.parseObject(jsonString,
						WzNew.class);
				if (wzNew == null) {
					BaseMylistFragment.this.ShowErrorView();
					listView.loadError() ;
					return ;
				}
				list = (List<T>) wzNew.getAlreadyOverArr();
				bqwz = wzNew.getInquiryList() ;
				loadBanner(wzNew.getShufInquiry());
			}else
			{
				list = parseArrayTolist(jsonString);
			}
			loadOther(data) ;
			if(list == null)
			{
				list = new ArrayList<T>() ;
			}
			if (bqwz == null || bqwz.size() <= 0) {
				if (doexcuteListByself(list)) {
					executeOnLoadDataSuccess(list);
				}
			}
		}
	}, new RequestError() {
		
		@Override
		public void requestError(JSONObject jsonObj) {
			swipeRefreshLayout.setRefreshing(false);
			if (mCurrentPage == 1) {
				ShowErrorView() ;
			}else
			{
				listView.loadError() ;
				executeloaderror();
			}
			
			try {
				System.out.println(jsonObj.getString("message"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	});

	/**
	 * Like reqNew, except that on page 1 it passes the about-to-begin list to showBQWZ. It always
	 * reports counts to the footer and then delivers, without consulting doexcuteListByself.
	 */
	protected Req reqV3 = new Req(new RequestSuccess() {
		
		@Override
		public void requestSuccess(String jsonString) {
			swipeRefreshLayout.setRefreshing(false);
			BaseMylistFragment.this.HideErrorView() ;
			ListEntity<T> data = null;
			List<Wz> bqwz = new ArrayList<>() ;
			if(Req.getJSONType(jsonString) == Req.JSON_TYPE.JSON_TYPE_OBJECT)
			{
				WzNew wzNew = com.alibaba.fastjson.JSONObject.parseObject(jsonString,
						WzNew.class);
				if (wzNew == null) {
					BaseMylistFragment.this.ShowErrorView();
					listView.loadError() ;
					return ;
				}
				list = (List<T>) wzNew.getAlreadyOverArr();
				if(list == null){
					list = new ArrayList<T>();
				}
				if(mCurrentPage == 1){
					bqwz = wzNew.getIsAboutToBeginArr();
					if(bqwz == null){
						bqwz = new ArrayList<Wz>();
					}
					// When nothing is about to begin, the first finished item is moved into bqwz
					// and out of the page, so it is not listed twice. The cast requires T to be
					// Wz.
					if (bqwz.size() == 0 && list.size() > 0) {
						bqwz.add((Wz) list.get(0));
						list.remove(0);
					}

					showBQWZ(bqwz);
				}
				loadBanner(wzNew.getShufInquiry());
			}else
			{
				list = parseArrayTolist(jsonString);
			}
			loadOther(data) ;
			if(list == null)
			{
				list = new ArrayList<T>() ;
			}
			// The count is page items plus bqwz items plus one. For example, on page 1 with 9
			// finished and 1 upcoming, 9+1+1=11 goes with page size 10. On later pages bqwz stays
			// empty, so the count is list.size()+1.
			listView.loadSuccess(getPageSize(),list.size()+bqwz.size()+1,mCurrentPage);
			executeOnLoadDataSuccess(list);
		}
	}, new RequestError() {
		
		@Override
		public void requestError(JSONObject jsonObj) {
			swipeRefreshLayout.setRefreshing(false);
			if (mCurrentPage == 1) {
				ShowErrorView() ;
			}else
			{
				listView.loadError() ;
				executeloaderror();
			}
			
			try {
				System.out.println(jsonObj.getString("message"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	});
	/**
	 * Empty by default; subclasses override it to show the banner list from a WzNew response.
	 */
	protected void loadBanner(List bannerList)
	{

	}
	/**
	 * 执行数据加载
	 */

	protected void executeOnLoadDataSuccess(List<T> list)
	{
		if (list == null) {
			list = new ArrayList<>();
		}
		// Page 1 replaces the adapter's rows and later pages append. Either way the counter then
		// advances, so after the first delivery mCurrentPage is 2 and the next delivery appends.
		if (mCurrentPage == 1) {
			mAdapter.setData((ArrayList<T>)list);
		}else
		{
			mAdapter.addData(list);
		}

		
		mCurrentPage++;
	}
	/**
	 * Empty by default; reqV3 calls it on page 1 with the upcoming items.
	 */
	protected void showBQWZ(List<Wz> list)
	{

	}
	
	
}
