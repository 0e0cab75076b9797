/*
 * Shows a paged list of past consultations with pull-to-refresh, load-more and tap-to-open. Each
 * page is fetched through reqNew with RequestData.wenzhenlist(mCurrentPage), and its success
 * handler passes the parsed Wz items to executeOnLoadDataSuccess. That method appends the items to
 * the adapter and advances mCurrentPage. refresh resets mCurrentPage to 1, which makes the success
 * handler clear the adapter before adding, while loadMore sends the page number as it stands.
 * Tapping a row opens ChaterNewActivity with that row's identifiers, but only for a logged-in
 * user.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.My2ScrollView;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.WenzhenAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.bean.WzNew;
import jksb.com.jiankangshibao.widget.ListViewForScrollViewWithFooter;
import jksb.com.jiankangshibao.widget.ListViewWithFooter;
import jksb.com.jiankangshibao.widget.MySwipeLayout;

import org.json.JSONException;

public class WenzhenHisActivity extends BaseActivity implements View.OnClickListener {
    private ListViewForScrollViewWithFooter listView;
    private WenzhenAdapter mAdapter;
    // 父容器
    private My2ScrollView containe2;
    /**
     * The next page to request. It starts at 1, is raised only after a page loads, and is set back
     * to 1 by refresh.
     */
    private int mCurrentPage = 1;
    /**
     * Holds only the most recent page, because the success handler sets it to null at the start of
     * every response.
     */
    private List<Wz> list;

    private MySwipeLayout swipeRefreshLayout;

    /**
     * 获取问诊列表
     */
    protected Req reqNew = new Req(
            new RequestSuccess() {
                @Override
                public void requestSuccess(String jsonString) {
                    // Stops the pull-to-refresh spinner whatever the payload holds.
                    swipeRefreshLayout.setRefreshing(false);
                    list = null;
                    // A response that is not a JSON object leaves list null, so it becomes an
                    // empty page below rather than an error.
                    if (Req.getJSONType(jsonString) == Req.JSON_TYPE.JSON_TYPE_OBJECT) {
                        WzNew wzNew = JSONObject.parseObject(jsonString, WzNew.class);
                        // If parsing gives null, the footer shows an error and the page number is
                        // not raised, so the next load-more asks for the same page again.
                        if (wzNew == null) {
                            listView.loadError();
                            return;
                        }
                        list = wzNew.getInquiryList();
                    }

                    if (list == null) list = new ArrayList<Wz>();
                    // Drops the first entry of every non-empty page. For example, 10 received
                    // items become 9 shown.
                    if (list.size() > 0) {
                        list.remove(list.get(0));
                    }

                    // Page 1, whether from the first load or a refresh, replaces the adapter
                    // contents, and later pages append to them.
                    if (mCurrentPage == 1) mAdapter.clear();
                    executeOnLoadDataSuccess(list);
                }
            }, new RequestError() {
        @Override
        public void requestError(org.json.JSONObject jsonObj) {
            swipeRefreshLayout.setRefreshing(false);
            // A failure on the first page shows the full error view, while a failure on a later
            // page only marks the footer and keeps the rows already loaded.
            if (mCurrentPage == 1) {
                ShowErrorView();
            } else {
                listView.loadError();
            }
            // If the error object has no "message", getString throws, and the exception is caught
            // and printed.
            try {
                System.out.println(jsonObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenzhen_his;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (MySwipeLayout)findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        containe2 = (My2ScrollView) findViewById(R.id.containe2);
        containe2.setListener(new My2ScrollView.Back() {
            @Override
            public void back(int type) {

            }
        });
        listView = (ListViewForScrollViewWithFooter) findViewById(R.id.comment_listView);
        mAdapter = new WenzhenAdapter();
        listView.setAdapter(mAdapter);
        listView.setListener(new ListViewWithFooter.LoadMore() {

            @Override
            public void loadmore() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Taps at positions past the end of the adapter's data do nothing.
                if (position < mAdapter.getData().size()) {


                    // If checklogin returns false, no screen is opened.
                    if (!checklogin(WenzhenHisActivity.this)) return;
                    Intent intent = new Intent(WenzhenHisActivity.this,ChaterNewActivity.class);
                    //ConId
                    intent.putExtra("id", mAdapter.getData().get(position).getConId());
                    // The "id" extra carries getConId, while "docid" carries getId.
                    intent.putExtra("docid", mAdapter.getData().get(position).getId());
                    intent.putExtra("status", mAdapter.getData().get(position).getStatus());
                    intent.putExtra("banner", mAdapter.getData().get(position).getBanner());
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }

            }
        });

    }

    private void loadMore() {
        // Uses mCurrentPage as the last success left it, so after page 1 has loaded this requests
        // page 2.
        reqNew.req(MainActivity.context, RequestData.wenzhenlist(mCurrentPage));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void refresh() {
        // Setting the page back to 1 also makes the success handler clear the old rows.
        mCurrentPage = 1;
        reqNew.req(MainActivity.context, RequestData.wenzhenlist(mCurrentPage));
    }

    private void executeOnLoadDataSuccess(List<Wz> list) {
        if (list == null) {
            list = new ArrayList();
        }
        // Passes 10 and the count plus one. For a page that arrived with 10 entries and lost its
        // first, that is 9 + 1 = 10.
        listView.loadSuccess(10, list.size() + 1, mCurrentPage);
        mAdapter.addData(list);
        // Raised only after the rows are added, so a failed request does not skip a page.
        mCurrentPage++;
    }

    @Override
    protected void initData() {
        // The first load uses this activity as the context, while refresh and loadMore pass
        // MainActivity.context.
        reqNew.req(this, RequestData.wenzhenlist(mCurrentPage));
    }

    @Override
    protected String getActionBarTitle() {
        return "往期问诊";
    }
}
