/*
 * Hosts three tabs. Tabs 0 and 2 show a chat fragment in R.id.chat_body, created on first use and
 * afterwards only hidden or shown. Tab 1 hides both fragments and shows the doctor panel
 * R.id.chat_doc. The banner, photo and title come from the intent, whose "index" extra picks the
 * first tab. Results of requests started by the activity itself are forwarded to the chat tab
 * shown last.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.fragment.ChaterAskFragment;
import jksb.com.jiankangshibao.fragment.ChaterFragment;

/** 问诊：诊室(0)、医生(1)、向医生提问(2) 三个标签，由 index 选择 */
public class ChaterNewActivity extends BaseActivity {

    /**
     * Slot 1 is never filled; only tabs 0 and 2 own a fragment.
     */
    private final Fragment[] fragments = new Fragment[3];
    private Fragment current;

    @Override
    protected String getActionBarTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "在线问诊" : title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chater_new;
    }

    @Override
    protected void initView() {
        LinearLayout tabs = (LinearLayout) findViewById(R.id.chat_tabs);
        // Assumes the first three children of chat_tabs are the tab views, in tab order.
        for (int t = 0; t < 3; t++) {
            final int index = t;
            tabs.getChildAt(t).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        findViewById(R.id.chat_docinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChaterNewActivity.this, DocDetialActivity.class);
                // The doctor id comes from the docid extra, or 0 when it is absent.
                intent.putExtra("id", getIntent().getIntExtra("docid", 0));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        imageLoader.displayImage(getIntent().getStringExtra("banner"), (ImageView) findViewById(R.id.chat_banner), AppContext.options3);
        imageLoader.displayImage(getIntent().getStringExtra("photo"), (ImageView) findViewById(R.id.chat_photo), AppContext.options);
        ((TextView) findViewById(R.id.chat_title)).setText(getIntent().getStringExtra("title"));
        showTab(getIntent().getIntExtra("index", 0));
    }

    /**
     * index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException at the
     * fragments lookup.
     */
    public void showTab(int index) {
        LinearLayout tabs = (LinearLayout) findViewById(R.id.chat_tabs);
        for (int t = 0; t < 3; t++) {
            ((TextView) tabs.getChildAt(t)).setTextColor(getResources().getColor(t == index ? R.color.tab_on : R.color.tab_off));
        }
        findViewById(R.id.chat_doc).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every fragment created so far is hidden first, so at most one is visible after the
        // commit.
        for (Fragment f : fragments) {
            if (f != null) {
                ft.hide(f);
            }
        }
        // Tab 1 leaves current unchanged, so current still points at the last chat tab shown even
        // though that tab is hidden.
        if (index != 1) {
            if (fragments[index] == null) {
                fragments[index] = index == 0 ? new ChaterFragment() : new ChaterAskFragment();
                ft.add(R.id.chat_body, fragments[index]);
            }
            current = fragments[index];
            ft.show(current);
        }
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // showTab returns.
        ft.commitNow();
    }

    /** 选图由本页发起(请求码1、2)，结果交给当前的聊天标签 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library marks requests started from a fragment by setting the upper 16 bits,
        // and it delivers those results itself. Only codes whose upper bits are zero, which were
        // started here, go to the current tab.
        if (requestCode >> 16 == 0 && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
