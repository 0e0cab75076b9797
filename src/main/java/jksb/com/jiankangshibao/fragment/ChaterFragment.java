/*
 * Runs a consultation chat screen. It reads a room id and a status from the host activity's intent
 * and shows messages in a list through ChatAdapter2. A timer polls every five seconds for messages
 * newer than the newest one shown. Older messages are paged in by req when the user scrolls to the
 * loading row, which sits at the top unless status is 2, in which case it sits at the bottom. A
 * post goes through req2 for text alone, or through a background upload when a photo path was
 * picked in onActivityResult; a successful post of either kind calls loadNewer. The requests share
 * the timestamps lasttime and newesttime and the requesting flag.
 */
package jksb.com.jiankangshibao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.ImageUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.adapter.ChatAdapter2;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.BaseFragment;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Imsg;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.ui.WenzhenWentijiedaActivity;
import jksb.com.jiankangshibao.util.HttpFileUpTool;
import jksb.com.jiankangshibao.util.SelectPhotoUtil;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONObject;

//聊天
public class ChaterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 聊天内容列表
     */
    private ListView listView;

    private EditText mChatEditText;

    private ChatAdapter2 cAdapter;

    private LinearLayout inputbar;

    private ImageView send2;

    private View view;

    private RelativeLayout LoadingView;

    private TextView textView22;

    private ProgressBar progressBar;

    /**
     * Read from the intent extra "status" (default 0). The code treats 1 as the only value that
     * allows sending; 2 turns the paging row into a footer and stops the list from jumping to its
     * end after polls.
     */
    private int status;
    private ImageView photo;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_chater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so initView and initData, and with
        // them the polling timer, run only once. A reused view is first removed from its old
        // parent, because Android refuses to add a view that already has one.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            initView(view);
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void initView(View view) {
        status = getActivity().getIntent().getIntExtra("status", 0);
        listView = (ListView) view.findViewById(R.id.asd);
        LoadingView = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.item_header_chat, null);
        // The same loading row is a header when older messages are paged in above (status other
        // than 2) and a footer when status is 2. The scroll listener checks the matching end of
        // the list.
        if(status != 2){
            listView.addHeaderView(LoadingView);
        }else{
            listView.addFooterView(LoadingView);
        }

        textView22 = (TextView) LoadingView.findViewById(R.id.textView22);
        progressBar = (ProgressBar) LoadingView.findViewById(R.id.progressBar);
        // The spinner shows only while a page request is out. Once textView22 is visible, nothing
        // older is left and the scroll listener stops asking.
        progressBar.setVisibility(View.GONE);
        listView.setOnScrollListener(mScrollFirstItem);
        inputbar = (LinearLayout) view.findViewById(R.id.bar);
        // The input bar is hidden for doctor accounts and whenever status is not 1, so only a
        // non-doctor in an open room sees it.
        if (MainActivity.user.getIsDoctor() == 1) {
            inputbar.setVisibility(View.GONE);
        }
        if (status != 1) {
            inputbar.setVisibility(View.GONE);
        }
        photo = (ImageView) view.findViewById(R.id.photo);
        photo.setVisibility(View.GONE);
        photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Confirming the dialog drops the chosen photo. Returning false leaves the long
                // press unconsumed.
                BaseActivity.showMsgWithCancel(getActivity(), "是否删除图片", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearp();
                    }
                });
                return false;
            }
        });
        send = (TextView) view.findViewById(R.id.send);
        send2 = (ImageView) view.findViewById(R.id.send2);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Checked here as well as by hiding the bar, so a send is refused whenever status
                // is not 1.
                if (status != 1) {
                    T.showShort(getActivity(), "当前诊室未开始！");
                    return;
                }


                if (mChatEditText.getText().toString().trim().length() == 0) {
                    T.showShort(getActivity(), "内容不能为空");
                    return;
                }
                send();
            }

        });
        send2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (status != 1) {
                    T.showShort(getActivity(), "当前诊室未开始！");
                    return;
                }
                // The keyboard is hidden before the photo picker pops up, anchored on this button.
                // The picker's result comes back through onActivityResult.
                hideKeyWord();
                SelectPhotoUtil.showPop(getActivity(), send2);
            }

        });
        mChatEditText = (EditText) view.findViewById(R.id.input);
        mChatEditText.setHint("");
    }

    /**
     * 聊天内容列表
     */
    private ArrayList<Imsg> list;

    private int id;
    ArrayList<Imsg> newlist;

    @Override
    public void initData() {
        // The room id defaults to 1 when the intent has none. It is sent with every list request
        // and post.
        id = getActivity().getIntent().getIntExtra("id", 1);
        list = new ArrayList<>();
        cAdapter = new ChatAdapter2();
        cAdapter.setData(list);
        listView.setAdapter(cAdapter);
        // The timer's first run has no delay, so it also performs the initial load through
        // loadNewer.
        startTimer();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    /**
     * Both the fragment's path and the shared MainActivity.backPath are cleared; otherwise the
     * next send would still attach the old photo.
     */
    private void clearp() {
        photo.setVisibility(View.GONE);
        path = "";
        MainActivity.backPath = "";
    }

    private TextView send;

    private String path = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request code 1 delivers the path in the result extras, while request code 2 relies on
        // MainActivity.backPath having been set already. A null path returns here with no preview.
        // Any exception, such as a null data intent for code 1, is printed and the preview is
        // skipped.
        if (requestCode == 1 || requestCode == 2) {

            try {
                if (requestCode == 1) {
                    Bundle bundle = data.getExtras();
                    MainActivity.backPath = bundle.getString("path");
                    path = bundle.getString("path");
                }

                if (MainActivity.backPath == null) {
                    return;
                }
                path = MainActivity.backPath;

                photo.setVisibility(View.VISIBLE);


                imageLoader.displayImage("file://" + path, photo, AppContext.options3);
                T.showShort(getActivity(), "已经选择好照片！");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles text-only posts. On success it polls for the new message and then resets the photo,
     * the text and the keyboard; on error the typed text stays in the box.
     */
    Req req2 = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {

            loadNewer();

            T.showShort(getActivity(), "发布成功！");
            clearp();
            mChatEditText.setText("");
            hideKeyWord();
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {

            T.showShort(getActivity(), "发布失败！");
        }
    });

    private void send() {

        if (mChatEditText.getText().toString().trim().length() == 0) {
            T.showShort(getActivity(), "内容不能为空！");
            return;
        }

        final RequestData param = RequestData.wenzhentiwen(mChatEditText.getText().toString().trim(), MainActivity.user.getId(), id, "");
        System.out.println("param " + param.toString());
        // With a photo, the image is resized, passed to ImageUtils.saveImage, then recompressed as
        // JPEG at quality 50 over the chosen file itself, so the file uploaded is the smaller
        // copy. A failure while writing it aborts the send with a failure toast.
        if (path != null && path.length() > 0) {
            final Map<String, File> files = new HashMap<>();

            Bitmap bitmap = ImageUtils.getResizeBitmap(path);
            ImageUtils.saveImage(bitmap);
            File file = new File(path);

            try {
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(getActivity(), "发布失败！");
                return;
            }

            files.put(path, file);

            // The upload runs off the main thread. A result of 0 from HttpFileUpTool counts as
            // success and gets the same handling as req2's success.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        HttpFileUpTool.post(null, param.toString(), files, new HttpFileUpTool.backListener() {

                            @Override
                            public void back(int result, JSONObject obj) {

                                if (result == 0) {
                                    T.showShort(getActivity(), "发布成功！");
                                    clearp();
                                    mChatEditText.setText("");
                                    hideKeyWord();
                                    loadNewer();
                                } else {
                                    T.showShort(getActivity(), "发布失败！");
                                }
                            }
                        }, MainActivity.context);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            req2.req(MainActivity.context, RequestData.wenzhentiwen(mChatEditText.getText().toString(), MainActivity.user.getId(), id, ""));
        }
    }

    //设置监听listView第一个元素
    private AbsListView.OnScrollListener mScrollFirstItem = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Paging starts only when scrolling stops with the loading row's end of the list in
            // view and the end marker textView22 still hidden. Both directions ask hudonglistnew
            // for messages relative to lasttime with flag "0".
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //获取到第一个元素在第一个位置
                if (status != 2) {
                    if (listView.getFirstVisiblePosition() == 0
                            && textView22.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        req.req(MainActivity.context, RequestData.hudonglistnew(id, lasttime, "0"));
                    }
                } else {
                    if (listView.getLastVisiblePosition() == list.size() - 1
                            && textView22.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        req.req(MainActivity.context, RequestData.hudonglistnew(id, lasttime, "0"));
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Timer task that runs on the timer's own thread, once per period.
     */
    class MyTast extends TimerTask {
        @Override
        public void run() {
            loadNewer();
        }
    }

    /** asks for the messages newer than the last shown, unless that request is still out */
    private void loadNewer() {
        // Locking on the fragment makes the check and the set of requesting one step, since
        // loadNewer is called from the timer thread and from the send callbacks. At most one
        // newer-messages request is out at a time; req3 clears the flag on success or on error.
        synchronized (ChaterFragment.this) {
            if(!requesting){
                req3.req(MainActivity.context, RequestData.hudonglistnew(id, newesttime, "1"));
                requesting = true;
            }
        }
    }

    //更新加载最新的数据
    private Timer mTimer = null;


    private MyTast mTimerTask = null;
    private int currentPage1 = 1;
    /**
     * Paging cursor for older messages, taken from the first or the last item of a batch depending
     * on status. newesttime is the time of the last item of the latest polled batch and drives
     * polling with flag "1". Both start at 0, which is what the first poll sends.
     */
    private long lasttime = 0;
    private long newesttime = 0;

    //加载分页的内容
    Req req = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {
            // A page of older messages, parsed with fastjson into Imsg items.
            ArrayList<Imsg> newlist = (ArrayList<Imsg>) com.alibaba.fastjson.JSONObject.parseArray(jsonString,
                    Imsg.class);
            if (newlist.size() > 0) {
                //询问最后更新的内容的时间
                if (status != 2) {
                    lasttime = newlist.get(0).getTime();
                } else {
                    lasttime = newlist.get(newlist.size() - 1).getTime();
                }
                // Items whose userId equals the current user's id get come set to 1; req3 does the
                // same for polled items.
                for (int i = 0; i < newlist.size(); i++) {
                    if (newlist.get(i).getUserId() == MainActivity.user.getId()) {
                        newlist.get(i).setCome(1);
                    }
                }
                // Older items are inserted at the front, so the list is repositioned to keep the
                // earlier first message in place. With the header at position 0 and 4 new items,
                // that message moves from position 1 to 5, which is size+1. A full batch of 10
                // gives 11 the same way. With status 2 no repositioning is done.
                int sel = 0;

                if(status != 2){
                    sel =   newlist.size()+1;
                }


                cAdapter.getData().addAll(0, newlist);
                cAdapter.notifyDataSetChanged();
                //更新过后保持位置
                if(status != 2){
                    if(newlist.size() == 10){
                        listView.setSelection(11);
                    }else if(newlist.size() == 0){
                        listView.setSelection(0);
                    }else{
                        listView.setSelection(sel);
                    }
                }

            } else {
                // An empty page means no older messages remain. Showing textView22 also stops the
                // scroll listener from asking again.
                textView22.setVisibility(View.VISIBLE);
            }
            System.out.println("sadf "+newesttime+" "+lasttime);
            progressBar.setVisibility(View.GONE);
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {
            progressBar.setVisibility(View.GONE);
        }
    });

    private boolean first = true;
    Req req3 = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {
            // The flag is cleared before the batch is handled, so the next timer tick can poll
            // even if handling this batch throws.
            synchronized (ChaterFragment.this){
                requesting = false;
            }
            ArrayList<Imsg> newlist = (ArrayList<Imsg>) com.alibaba.fastjson.JSONObject.parseArray(jsonString,
                    Imsg.class);
            if (newlist.size() > 0) {
                // newesttime moves to the last item, so the next poll asks only for later
                // messages.
                newesttime = newlist.get(newlist.size() - 1).getTime();
                // The first non-empty batch also seeds lasttime, so paging older messages
                // continues from the initial load.
                if(first){
                    //询问最后更新的内容的时间
                    if (status != 2) {
                        lasttime = newlist.get(0).getTime();
                    } else {
                        lasttime = newlist.get(newlist.size() - 1).getTime();
                    }
                    first = false;
                }
                for (int i = 0; i < newlist.size(); i++) {
                    if (newlist.get(i).getUserId() == MainActivity.user.getId()) {
                        newlist.get(i).setCome(1);
                    }
                }
                cAdapter.getData().addAll(newlist);
                cAdapter.notifyDataSetChanged();
                if (status != 2) {
                    // Appended items scroll the list to its end, except when status is 2.
                    listView.setSelection(cAdapter.getCount());
                }
            } else if (first) {
                // An empty first poll shows the end marker, which also turns off paging.
                textView22.setVisibility(View.VISIBLE);
            }
            System.out.println("sadf "+newesttime+" "+lasttime);
            progressBar.setVisibility(View.GONE);
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {
            synchronized (ChaterFragment.this){
                requesting = false;
            }

        }
    });
    /**
     * Read and written under the lock on the fragment in loadNewer and req3.
     */
    private volatile boolean requesting = false;

    //增加跟诊断结果
    public void addAtObject(int po) {
        // Opens WenzhenWentijiedaActivity for the message at list position po, passing that Imsg
        // as "bean" and its askId as "askid".
        Intent intent = new Intent(getActivity(), WenzhenWentijiedaActivity.class);
        int askid = cAdapter.getData().get(po).getAskId();
        intent.putExtra("bean", list.get(po));
        intent.putExtra("askid", askid);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Stopping the timer here ends polling once the fragment is destroyed.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Cancels both the Timer and its task and sets them to null, so startTimer can create fresh
     * ones. A second call does nothing, since both are then null.
     */
    private void stopTimer() {
        if (mTimer != null) {
            System.out.println("关闭了定时器");
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            System.out.println("关闭了定时器task");
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void startTimer() {

        // Any running timer is stopped first, so only one poller exists at a time.
        if (mTimer != null) {
            stopTimer();
        }
        System.out.println("开启了定时器");
        // 定时器,每隔5秒扫描一次

        mTimer = new Timer(true);
        mTimerTask = new MyTast();

        // A daemon timer with delay 0 and period 5000 ms: the first poll fires at once, then one
        // every five seconds.
        mTimer.schedule(mTimerTask, 0, 5000);

    }
}
