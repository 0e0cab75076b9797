/*
 * Shows the user's messages as a paged swipe list. initData and loadMore both request the page in
 * mCurrentPage through the inherited req, and parseArrayTolist turns the JSON reply into rows.
 * Each row has an oneMsgpire entry in newlist at the same index, so the swipe delete (which
 * removes from both) and the item click stay aligned. The item click reads both messages of the
 * pair and starts XIaoxiXiangqingActivity. A click also records the message id as read in a
 * preference file and recolors the row title.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.MsgAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.MMsg;
import jksb.com.jiankangshibao.bean.oneMsgpire;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenu;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuCreator;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuItem;
import jksb.com.jiankangshibao.swipemenulistview.SwipeMenuListView;
import jksb.com.jiankangshibao.util.ThemeSwitchUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Relies on the base list activity for req, mAdapter, listView and mCurrentPage, and fills in its
 * hooks for layout, adapter, parsing and paging.
 */
public class MymsgActivity extends BaseMyListActivity {

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_mymsg);
    }

    @Override
    protected MsgAdapter getListAdapter() {
        return new MsgAdapter();
    }

    @Override
    protected void loadMore() {
        // Sends the same request as initData, for whatever page mCurrentPage holds when more rows
        // are wanted.
        req.req((BaseActivity) getActivity(), RequestData.getxiaoxi(mCurrentPage));
    }

    @Override
    protected void getListView() {
        // The cast matters because initOtherView calls swipe-only setters on listView, so the
        // layout's list view must be a SwipeMenuListView.
        listView = (SwipeMenuListView) findViewById(R.id.list);
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 90 dp at density 2.0 gives 180 px; the
     * int cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void initOtherView() {
        // Each row gets a swipe menu with one delete item, which is why index 0 is the only case
        // handled in the click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        ((SwipeMenuListView) listView).setMenuCreator(creator);

        // listener item click event
        ((SwipeMenuListView) listView)
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        System.out.println("position " + position);
                        // Reads the row before removing it; position indexes both the adapter data
                        // and newlist, which parseArrayTolist fills together.
                        MMsg item = (MMsg) mAdapter.getData().get(position);
                        switch (index) {
                            case 0:
                                // delete
                                mAdapter.removeItem(item);
                                // newlist must lose the same position so later clicks still find
                                // each row's message pair at the adapter's index.
                                newlist.remove(position);
                                // Redraws the list once both removals are done.
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });

        // set SwipeListener
        ((SwipeMenuListView) listView)
                .setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                    @Override
                    public void onSwipeStart(int position) {
                        // swipe start
                    }

                    @Override
                    public void onSwipeEnd(int position) {
                        // swipe end
                    }
                });
    }

    @Override
    protected ListEntity parseObjToList(String json) {
        return null;
    }

    /**
     * Holds one message pair per list row, in row order; every parse appends to it, so it
     * accumulates across pages, and click and delete index it by adapter position.
     */
    public ArrayList<oneMsgpire> newlist = new ArrayList<oneMsgpire>();

    @Override
    protected List parseArrayTolist(String json) {
        // Expects an array of arrays, where each inner array yields one oneMsgpire.
        List<MMsg> list1 = new ArrayList<MMsg>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = (JSONArray) jsonArray.get(i);
                oneMsgpire oneMsgpire = new oneMsgpire();
                for (int j = 0; j < jsonArray2.length(); j++) {
                    MMsg msg = JSONObject.parseObject(jsonArray2.get(j)
                            .toString(), MMsg.class);
                    // A type-1 message becomes msg2, is the one shown in the list, and causes the
                    // pair to be appended to newlist; any other type becomes msg. For [[{type
                    // 0},{type 1}]] the list gets the type-1 message and newlist one pair holding
                    // both. Because the stored object is the same pair, a type-0 message after the
                    // type-1 one still lands in it.
                    if (msg.getType() == 1) {
                        oneMsgpire.setMsg2(msg);
                        list1.add(msg);
                        newlist.add(oneMsgpire);
                    } else {
                        oneMsgpire.setMsg(msg);
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed reply stops parsing and returns the rows built before it.
            e.printStackTrace();
        }
        return list1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mymsg;
    }

    @Override
    protected void initData() {
        req.req((BaseActivity) getActivity(), RequestData.getxiaoxi(mCurrentPage));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mymsg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores positions past the data, e.g. with 5 items a click at position 5 returns without
        // opening anything.
        if (position > mAdapter.getData().size() - 1) {
            return;
        }

        Intent intent = new Intent(getActivity(), XIaoxiXiangqingActivity.class);
        // Passes both messages of the row's pair, as msg1 and msg2, to the detail screen.
        intent.putExtra("msg1", newlist.get(position).getMsg());
        intent.putExtra("msg2", newlist.get(position).getMsg2());
        startActivity(intent);
        // Marks the message as read, keyed by its id, in the readed_news_list.pref2 file.
        saveToReadedList(view, "readed_news_list.pref2", ""
                + ((MMsg) mAdapter.getData().get(position)).getId());
    }

    /**
     * Stores key with value true in the named preference file, then recolors the row's huatiname
     * title if the row has one, so the read state shows without reloading.
     */
    protected void saveToReadedList(View view, String prefFileName, String key) {
        AppContext.putReadedPostList(prefFileName, key, "true");
        TextView tvTitle = (TextView) view.findViewById(R.id.huatiname);
        if (tvTitle != null)
            tvTitle.setTextColor(AppContext.getInstance().getResources()
                    .getColor(ThemeSwitchUtils.getTitleReadedColor()));
    }
}
