package jksb.com.jiankangshibao.ui;

import android.view.Menu;
import android.view.MenuItem;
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

/**
 * 我的话题
 */
public class WdhuatiActivity extends BaseMyListActivity {

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_wdhuati);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new QaAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wdhuati;
    }

    @Override
    protected void loadMore() {
        req.req(MainActivity.context, RequestData.wodehuati(mCurrentPage));
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected ListEntity parseObjToList(String json) {
        return null;
    }

    @Override
    protected void initData() {
        req.req(MainActivity.context, RequestData.wodehuati(mCurrentPage));
    }

    @Override
    protected List parseArrayTolist(String json) {
        return JSONObject.parseArray(json, Qa.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wdhuati, menu);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > mAdapter.getData().size() - 1)
            return;
    }
}
