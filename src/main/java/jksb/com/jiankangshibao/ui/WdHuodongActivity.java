/*
 * Lists the user's activities page by page. The first item of page one is pulled out of the list
 * into a header card. Tapping the header or a row stores that activity's id and URL in fields,
 * then sends a check request via req3. The req3 success callback reads the type from the response,
 * appends it to the stored URL as a query parameter, and opens HuodongDetailActivity with the id
 * and URL. The fields aid and url are shared state between the click handlers and that callback.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.HuodongAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Huodong;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.widget.ListViewForScrollViewWithFooter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动
 */
public class WdHuodongActivity extends BaseMyListActivity<Huodong> {
    private RelativeLayout zuixinhuodong;
    private TextView textView48;
    private TextView textView49;
    private TextView textView50;
    private ImageView imageView21;
    private Huodong huodong;
    /**
     * Written by the click handlers and read by the req3 success callback when it builds the
     * detail intent.
     */
    private int aid;

    private int type;
    private String url = "";
    Req req3 = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            try {
                JSONObject js = new JSONObject(jsonString);
                // If parsing fails, type keeps whatever value it held before and the intent is
                // still sent.
                type = js.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, a stored URL "page" and type 2 give "page?type=2"; url is reassigned on
            // each click, so the suffix doesn't pile up.
            url += "?type=" + type;
            Intent intent1 = new Intent(WdHuodongActivity.this, HuodongDetailActivity.class);
            intent1.putExtra("id", aid);
            intent1.putExtra("url", url);
            startActivity(intent1);
        }
    }, new RequestError() {
        // No navigation happens on error; the empty body leaves the screen as it is.
        @Override
        public void requestError(JSONObject jsonObj) {

        }
    });

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_wd_huodong);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wd_huodong;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new HuodongAdapter();
    }

    @Override
    protected void loadMore() {
        // Requests the page number held in mCurrentPage, the same call initData makes for the
        // first load.
        req.req(this, RequestData.wodehuodong(mCurrentPage));
    }

    @Override
    protected void initOtherView() {
        zuixinhuodong = (RelativeLayout) findViewById(R.id.zuixinhuodong);
        textView48 = (TextView) findViewById(R.id.textView48);
        textView49 = (TextView) findViewById(R.id.textView49);
        textView50 = (TextView) findViewById(R.id.textView50);
        imageView21 = (ImageView) findViewById(R.id.imageView21);
        // Hidden until loadOther fills in huodong; this keeps the header click from reaching a
        // null huodong.
        zuixinhuodong.setVisibility(View.GONE);
        zuixinhuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aid = huodong.getId();
                url = huodong.getURL();
                req3.req((BaseActivity) getActivity(), RequestData.jiaoyanhuodong(huodong.getId()));
            }
        });
    }

    @Override
    protected void initData() {
        req.req(this, RequestData.wodehuodong(mCurrentPage));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the data, such as a footer row.
        if (position > mAdapter.getData().size() - 1)
            return;
        req3.req((BaseActivity) getActivity(), RequestData.jiaoyanhuodong(mAdapter.getData().get(position).getId()));
        aid = mAdapter.getData().get(position).getId();
        url = mAdapter.getData().get(position).getURL();
    }

    @Override
    protected void loadOther(ListEntity data) {
        if (list == null) {
            return;
        }
        // Only a non-empty first page supplies the header item, so later pages leave the header as
        // it is.
        if (list.size() == 0 || mCurrentPage > 1) {
            return;
        }
        huodong = list.get(0);
        zuixinhuodong.setVisibility(View.VISIBLE);
        textView48.setText("时间:" + huodong.getActivityTime());
        // Shows enrolled and allowed counts, for example "12/30人".
        textView50.setText(huodong.getEnrollUser() + "/" + huodong.getAllowUser() + "人");
        imageLoader.displayImage(huodong.getThumbnail(), imageView21, AppContext.options);
        // Type 0 shows the join label, type 1 shows the ended label, and every other value shows
        // the signed-up label, each with its own background.
        if (huodong.getType() == 0) {
            textView49.setText("我要参加");
            textView49.setBackgroundResource(R.drawable.ho_1);
        } else if (huodong.getType() == 1) {
            textView49.setText("已结束");
            textView49.setBackgroundResource(R.drawable.ho_3);
        } else {
            textView49.setText("已报名");
            textView49.setBackgroundResource(R.drawable.ho_2);
        }
        // Removed so the header item isn't shown again as a list row.
        list.remove(0);
    }

    @Override
    protected void getListView() {
        listView = (ListViewForScrollViewWithFooter) findViewById(R.id.list);
    }

    @Override
    protected ListEntity<Huodong> parseObjToList(String json) {
        return null;
    }

    @Override
    protected List parseArrayTolist(String json) {

        // The response body is a JSON array parsed straight into Huodong beans with fastjson.
        return com.alibaba.fastjson.JSONObject.parseArray(json, Huodong.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wd_huodong, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
