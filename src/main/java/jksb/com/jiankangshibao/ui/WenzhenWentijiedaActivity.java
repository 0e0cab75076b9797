/*
 * Shows one question passed in by Intent (its text, the asker's nickname and an image) and lets
 * the user send a typed answer to it. initData reads the "askid" and "bean" extras and fills the
 * views that initView found, so it needs initView to have run first. The button sends
 * RequestData.yishenghuifu with askid, the trimmed text and 1 through req2. req2 shows a toast
 * with the result and closes the screen only on success.
 */
package jksb.com.jiankangshibao.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Imsg;

import org.json.JSONObject;

public class WenzhenWentijiedaActivity extends BaseActivity {

    private TextView textView7;
    private EditText textView11;
    private Button button2;
    private ImageView imageView46;
    private TextView textView9;
    /**
     * The id of the question being answered. It is taken from the "askid" extra and defaults to 1
     * when that extra is missing.
     */
    private int askid;

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_wentijieda);
    }

    /*
         * 回复
         */
    Req req2 = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            // On success the screen closes and the keyboard is hidden. On failure only a toast
            // appears, so the typed answer stays for another try.
            jksb.com.jiankangshibao.util.T.showShort(getActivity(), "解答成功！");
            finish();
            hideKeyWord();
        }
    }, new RequestError() {
        @Override
        public void requestError(JSONObject jsonObj) {
            jksb.com.jiankangshibao.util.T.showShort(getActivity(), "解答失败！");
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenzhenwentijieda;
    }

    @Override
    protected void initView() {
        textView7 = (TextView) findViewById(R.id.textView7);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView11 = (EditText) findViewById(R.id.textView11);
        imageView46 = (ImageView) findViewById(R.id.imageView46);
        button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Input that is empty or only whitespace sends nothing and shows no message.
                if (textView11.getText().toString().trim().length() > 0) {
                    req2.req(WenzhenWentijiedaActivity.this, RequestData.yishenghuifu(askid, textView11.getText().toString().trim(), 1));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wentijieda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        askid = getIntent().getIntExtra("askid", 1);
        // The "bean" extra supplies the question text, nickname and image URL shown on screen.
        Imsg msg = (Imsg) getIntent().getSerializableExtra("bean");
        textView7.setText(msg.getAsk());
        textView9.setText(msg.getNikeName());
        // An empty image URL hides the image view, and displayImage is still called with it below.
        if (msg.getAskImg().length() == 0) {
            imageView46.setVisibility(View.GONE);
        }
        this.imageLoader.displayImage(msg.getAskImg(), imageView46, AppContext.options);
    }
}
