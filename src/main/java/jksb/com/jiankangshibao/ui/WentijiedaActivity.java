/*
 * Shows a question passed in the "qa" intent extra, showing its asked doctor and its author, and
 * lets the user type an answer. The button sends the trimmed text with the question's DGId and the
 * current user's id and nickname. On success the screen toasts, clears the input and finishes; on
 * failure it only toasts and stays open.
 */
package jksb.com.jiankangshibao.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.bean.Qa;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONObject;

/**
 * 问题解答
 */
public class WentijiedaActivity extends BaseActivity {
    private TextView textView7;
    private TextView textView9;
    private EditText textView11;
    private Button button2;
    private Qa bean;
    /**
     * Success clears the input before finish, and failure leaves the typed answer in place so it
     * can be sent again.
     */
    Req req = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            T.showShort(getActivity(), "解答成功！");
            textView11.setText("");
            finish();
            System.out.println("解答成功！");
        }
    }, new RequestError() {
        @Override
        public void requestError(JSONObject jsonObj) {
            T.showShort(getActivity(), "解答失败！");
            System.out.println("解答失败！");
        }
    });

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_wentijieda);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wentijieda;
    }

    @Override
    protected void initView() {
        textView7 = (TextView) findViewById(R.id.textView7);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView11 = (EditText) findViewById(R.id.textView11);
        button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input sends nothing and gives no feedback.
                if (textView11.getText().toString().trim().length() > 0) {
                    req.req(WentijiedaActivity.this, RequestData.jieda(bean.getDGId(), textView11.getText().toString().trim(), MainActivity.user.getId(), MainActivity.user.getNikeName()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // bean is set here and read by the button's click handler, so the "qa" extra must be
        // present for both the labels and the submit to work.
        bean = (Qa) getIntent().getSerializableExtra("qa");
        textView7.setText(bean.getAskDoctor());
        textView9.setText(bean.getAuthor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wentijieda, menu);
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
