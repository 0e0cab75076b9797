/*
 * Shows a footer row holding a small spinner and a status text, and drives paging with a small
 * state machine. loadMore sets LOADING and calls the LoadMore listener; the caller then reports
 * loadSuccess or loadError. Scrolling calls check, which starts the next load only while the state
 * is IDLE, a listener is set, the footer has been added and the footer is in view. Tapping the
 * footer calls the ClearHis listener when one is set, and otherwise retries from IDLE or ERROR.
 * setFooterViewText switches the footer to a fixed message.
 */
package jksb.com.jiankangshibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A list with a footer that loads the next page when it comes into view. */
public class ListViewWithFooter extends ListView implements AbsListView.OnScrollListener {
    public interface LoadMore { void loadmore(); }
    public interface ClearHis { void clear(); }

    /**
     * TEXT has no entry in MSG. For that state show reads footerText, so MSG is indexed only by
     * the other four states.
     */
    static final int IDLE = 0, LOADING = 1, NOMORE = 2, ERROR = 3, TEXT = 4;
    private static final String[] MSG = {"正在加载…", "正在加载…", "没有更多了", "加载失败，点击重试"};
    /**
     * Starts at LOADING, so the footer shows the spinner and check does nothing until loadSuccess
     * sets IDLE.
     */
    int state = LOADING;
    final LinearLayout footer;
    final ProgressBar bar;
    final TextView text;
    private boolean footerAdded;
    private String footerText;
    private LoadMore listener;
    private ClearHis clearHis;

    public ListViewWithFooter(Context context) {
        this(context, null);
    }

    public ListViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setPadding(pad, pad, pad, pad);
        footer.addView(bar);
        footer.addView(text);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a ClearHis listener is set, it takes over the footer tap completely and a
                // tap never starts a load.
                if (clearHis != null) clearHis.clear();
                else if (state == IDLE || state == ERROR) loadMore();
            }
        });
        show();
        setOnScrollListener(this);
    }

    private void addFooter() {
        // The flag makes addFooterView run at most once, so calling both setListener and
        // setFooterViewText adds the footer a single time. The footer is added as not selectable.
        if (!footerAdded) addFooterView(footer, null, false);
        footerAdded = true;
    }

    private void show() {
        // The spinner shows for IDLE and LOADING, both of which read 正在加载….
        bar.setVisibility(state <= LOADING ? VISIBLE : GONE);
        text.setText(state == TEXT ? footerText : MSG[state]);
    }

    public void setListener(LoadMore listener) {
        this.listener = listener;
        addFooter();
    }

    public void setClearHisListener(ClearHis clearHis) {
        this.clearHis = clearHis;
    }

    public void setFooterViewText(String s) {
        footerText = s;
        state = TEXT;
        show();
        addFooter();
    }

    public void loadSuccess(int pageSize, int count, int currentPage) {
        // A short page is treated as the last one. With pageSize 10 and count 7 the footer reads
        // 没有更多了 and scrolling no longer loads; with count 10 the state returns to IDLE.
        state = count < pageSize ? NOMORE : IDLE;
        show();
    }

    public void loadError() {
        state = ERROR;
        show();
    }

    public void loadMore() {
        state = LOADING;
        show();
        if (listener != null) listener.loadmore();
    }

    /** Whether the footer is in view; the list shows it once its last row is reached. */
    protected boolean footerInView() {
        return getLastVisiblePosition() >= getCount() - 1;
    }

    protected void check() {
        // loadMore moves the state out of IDLE at once, so repeated scroll events during one load
        // call the listener only once.
        if (state == IDLE && listener != null && footerAdded && footerInView()) loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0) check();
    }
}
