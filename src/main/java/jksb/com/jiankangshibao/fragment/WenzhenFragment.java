/*
 * Shows a paged list of consultation sessions, each page fetched through req.req with
 * RequestData.wenzhenlist for mCurrentPage. When a page is parsed, its first item is taken out of
 * the list into wzBean and drawn as a header card, and the remaining items stay in the list. The
 * card's two buttons open ChaterNewActivity, either to enter the session room or to ask a
 * question, depending on the session status (0 not started, 1 in progress, 2 ended). For a session
 * that has not started, a background thread ticks once a minute through a Handler to refresh the
 * countdown label, and onDestroy interrupts that thread.
 */
package jksb.com.jiankangshibao.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.WenzhenAdapter;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.BaseMylistFragment;
import jksb.com.jiankangshibao.base.ListBaseAdapter;
import jksb.com.jiankangshibao.bean.ListEntity;
import jksb.com.jiankangshibao.bean.Wz;
import jksb.com.jiankangshibao.ui.ChaterNewActivity;
import jksb.com.jiankangshibao.ui.DocDetialActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.widget.ListViewForScrollViewWithFooter;

public class WenzhenFragment extends BaseMylistFragment<Wz> {

    private ImageView header;
    private ImageView topstatus;
    private TextView textView29;
    private TextView textView28;
    private TextView textView291;
    private TextView textView281;
    private TextView textView2811;
    private TextView textView28111;
    private ImageView imageView5;
    private ImageView imageView;
    private TextView textView21;
    private ImageView imageView2;
    private TextView textView211;
    private RelativeLayout ll1;
    private RelativeLayout ll2;

    /**
     * The session shown in the header card, replaced each time a non-empty page arrives; the click
     * listeners do nothing while it is still null.
     */
    public Wz wzBean;

    @Override
    protected int getLayoutId() {
        return R.layout.wenzhen_new;
    }

    @Override
    protected void getListView(View view) {
        listView = (ListViewForScrollViewWithFooter) view.findViewById(R.id.comment_listView);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new WenzhenAdapter();
    }

    @Override
    protected void loadMore() {
        req.req(MainActivity.context, RequestData.wenzhenlist(mCurrentPage));
    }

    @Override
    protected void refresh() {
        // Resetting to page 1 makes doexcuteListByself clear the adapter and redraw the header
        // card from the new first item.
        mCurrentPage = 1;
        req.req(MainActivity.context, RequestData.wenzhenlist(mCurrentPage));
    }

    @Override
    protected void initOtherView(View view) {
        header = (ImageView) view.findViewById(R.id.doc_head);
        topstatus = (ImageView) view.findViewById(R.id.imageView5);
        textView29 = (TextView) view.findViewById(R.id.textView29);
        textView28 = (TextView) view.findViewById(R.id.textView28);
        textView291 = (TextView) view.findViewById(R.id.textView291);
        textView281 = (TextView) view.findViewById(R.id.textView281);
        textView2811 = (TextView) view.findViewById(R.id.textView2811);
        textView28111 = (TextView) view.findViewById(R.id.textView28111);
        imageView5 = (ImageView) view.findViewById(R.id.imageView5);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        textView21 = (TextView) view.findViewById(R.id.textView21);
        textView211 = (TextView) view.findViewById(R.id.textView211);
        ll1 = (RelativeLayout) view.findViewById(R.id.ll1);
        ll2 = (RelativeLayout) view.findViewById(R.id.ll2);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wzBean == null)
                    return;
                Intent intent = new Intent(MainActivity.context, DocDetialActivity.class);
                intent.putExtra("id", wzBean.getId());
                startActivity(intent);

            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the null check, so the login prompt appears even before
                // any data has loaded.
                if (!BaseActivity.checklogin(getActivity()))
                    return;
                if (wzBean == null)
                    return;
                if (wzBean.getStatus() == 0) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "当前问诊还未开始 请点击我要提问进入提问！");
                    return ;
                }
                // Status is passed on so the chat screen knows whether the session is running (1)
                // or finished (2); status 0 never reaches here.
                Intent intent = new Intent(getActivity(), ChaterNewActivity.class);
                intent.putExtra("id", wzBean.getConId());
                intent.putExtra("status", wzBean.getStatus());
                startActivity(intent);
                // The highlight moves to the "enter room" button only after a successful launch;
                // an early return leaves both buttons as they were.
                ll1.setBackgroundColor(getResources().getColor(R.color.jieda2));
                ll2.setBackgroundColor(getResources().getColor(R.color.jieda));
                imageView.setImageResource(R.drawable.wenzhen_zhenshi);
                imageView2.setImageResource(R.drawable.wenzhen_tiwen_gray);
                textView21.setTextColor(getResources().getColor(R.color.asdf2));
                textView211.setTextColor(getResources().getColor(R.color.asdf1));
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.checklogin(getActivity()))
                    return;
                // Doctors are refused before any session data is read, so this message shows even
                // while wzBean is null.
                if (MainActivity.user.getIsDoctor() == 1) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "医生不能提问！");
                    return ;
                }
                if (wzBean == null)
                    return;
                if (wzBean.getStatus() == 1) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "当前问诊已经开始 请进入诊室提问！");
                    return ;
                }
                if (wzBean.getStatus() == 2) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "当前问诊已经结束 不能再提问！");
                    return ;
                }
                // Only status 0 gets this far; "index" 2 is passed instead of the status, which
                // sets this launch apart from the enter-room path.
                Intent intent = new Intent(getActivity(), ChaterNewActivity.class);
                intent.putExtra("id", wzBean.getConId());
                intent.putExtra("index", 2);
                startActivity(intent);
                ll1.setBackgroundColor(getResources().getColor(R.color.jieda));
                ll2.setBackgroundColor(getResources().getColor(R.color.jieda2));
                imageView.setImageResource(R.drawable.wenzhen_jinru);
                imageView2.setImageResource(R.drawable.wenzhen_tiwen);
                textView21.setTextColor(getResources().getColor(R.color.asdf1));
                textView211.setTextColor(getResources().getColor(R.color.asdf2));
            }
        });
        // The "first3" preference flips from 0 to 1 right after the guide is requested, so it is
        // requested at most once while stored preferences last.
        int first = PreferenceUtils.getPrefInt(MainActivity.context, "first3", 0);
        if (first == 0) {
            showguidePop(listView);
            PreferenceUtils.setPrefInt(MainActivity.context, "first3", 1);

        }
    }

    public void showguidePop(View mView) {
    }

    @Override
    protected ListEntity parseObjToList(String json) {
        return null;
    }

    @Override
    protected List parseArrayTolist(String json) {
        // Parses a JSON array into Wz beans with fastjson; the JSON field names must match the Wz
        // properties.
        return JSONObject.parseArray(json, Wz.class);
    }

    @Override
    protected boolean doexcuteListByself(List<Wz> newlist) {
        // On every non-empty page, including pages loaded later by loadMore, the first item is
        // removed and kept as wzBean, so it never shows up as a list row.
        if (newlist.size() > 0) {
            wzBean = newlist.get(0);
            newlist.remove(newlist.get(0));
        }
        // Only page 1 clears old rows and redraws the header; on later pages wzBean still changes,
        // but the card keeps showing the earlier session.
        if (mCurrentPage == 1) {
            mAdapter.clear();

            if (wzBean != null)
                initBean();
        }

        return true;
    }

    @Override
    public void initData() {
        req.req(MainActivity.context, RequestData.wenzhenlist(mCurrentPage));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or beyond the adapter's data size, such as a footer row, are ignored.
        if (position < mAdapter.getData().size()) {
            if (!BaseActivity.checklogin(getActivity()))
                return;
            Intent intent = new Intent(getActivity(), ChaterNewActivity.class);
            intent.putExtra("id", mAdapter.getData().get(position).getConId());
            intent.putExtra("status", mAdapter.getData().get(position).getStatus());

            startActivity(intent);
        }

    }

    private void initBean() {
        imageLoader.displayImage(wzBean.getImg(), header , AppContext.options);
        textView29.setText(wzBean.getName());
        textView28.setText(wzBean.getDescription());

        // The three status checks exclude one another; any other status value leaves the state
        // label and icon unchanged.
        if (wzBean.getStatus() == 1) {
            textView281.setText("正在进行");
            imageView5.setImageResource(R.drawable.wenzhen_zhengzaijinxing);
        }
        if (wzBean.getStatus() == 2) {
            textView281.setText("已结束");
            imageView5.setImageResource(R.drawable.wenzhen_yijieshu);
        }
        if (wzBean.getStatus() == 0) {
            // The countdown is started before the label is first set, so the label shows the
            // remaining time right away rather than waiting for the first handler tick.
            updateLastTime(wzBean.getTime());
            textView281.setText("还有" + BaseActivity.getRightTimereverse(wzBean.getTime()) + "开始");
            imageView5.setImageResource(R.drawable.wenzhen_jijiangkaishi);
        }
        // Hospital and job are joined with a single space; a null value would show up as the text
        // "null".
        textView291.setText(wzBean.getHospitalHouseName() + " " + wzBean.getJob());
        textView28111.setText("主题: " + wzBean.getTitle());
        textView2811.setText("问诊时间: " + wzBean.getEndTime());
    }

    /**
     * Runs on the thread that created the fragment, so the view updates here happen on the UI
     * thread even though t1 sends the messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {// UI界面的更新等相关操作
                case 0:
                    textView281.setText("还有" + BaseActivity.getRightTimereverse(lasttime) + "开始");
                    // Each tick takes one minute (60000 ms) off lasttime, after the label has been
                    // drawn with the old value.
                    lasttime = lasttime - 1000 * 60l;
                    break;
            }
        }
    };
    /**
     * Volatile because the UI thread writes it (handler and updateLastTime) while t1 reads it in
     * its loop condition.
     */
    volatile long lasttime = 0l;
    Thread t1;

    public void updateLastTime(long time) {
        lasttime = time;
        // If the thread is still running it keeps going with the new lasttime, so repeated header
        // refreshes never start a second countdown.
        if (t1 != null && t1.isAlive())
            return;
        t1 = new Thread(new Runnable() {

            @Override
            public void run() {
                // Example: lasttime 150000 gives ticks at 0, 1 and 2 minutes, leaving 90000, 30000
                // and then -30000, so the loop exits after the third sleep and the label switches
                // to started.
                while (lasttime > 0) {
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(1000 * 60);
                    } catch (InterruptedException e) {
                        // An interrupt, as sent by onDestroy, ends the thread without the final
                        // "started" update.
                        return;
                    }
                }
                // views may only be touched on the UI thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        textView281.setText("已经开始！");
                        // Setting status to 1 makes the room and question buttons act as for a
                        // running session without waiting for a reload.
                        wzBean.setStatus(1);
                    }
                });
            }
        });
        t1.start();

    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it does not keep sleeping and posting updates to views of a
        // destroyed fragment.
        if (t1 != null)
            t1.interrupt();
        super.onDestroy();
    }
}
