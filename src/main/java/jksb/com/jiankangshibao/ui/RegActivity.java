/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * the code and a password. The send button is gated by the shared static MainActivity.i and only
 * acts when it equals 60. A successful code request starts a thread here that shows the remaining
 * seconds until that value is no longer positive, and onStop sets it back to 60. Registration
 * validates the four fields in order. It sends the number DES-encrypted with Constant.key and the
 * MD5 of the password through regReq, and closes the screen on success.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.DES;
import jksb.com.jiankangshibao.util.MD5Util;
import jksb.com.jiankangshibao.util.MethodUtils;
import jksb.com.jiankangshibao.util.PlatfromUtil;
import jksb.com.jiankangshibao.util.StringUtil;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity {


    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_reg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg;
    }


    @Override
    protected void initView() {
        shouji = (EditText) findViewById(R.id.textView32);
        yanzhengma = (EditText) findViewById(R.id.textView3111);
        pass = (EditText) findViewById(R.id.textView322);
        repass = (EditText) findViewById(R.id.textView3222);
        send = (TextView) findViewById(R.id.textView35);
        reg = (TextView) findViewById(R.id.textView34);
        xieyi = (TextView) findViewById(R.id.textView361);

        xieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegActivity.this,XieyiActivity.class));

            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any value other than 60 means a countdown is still in progress, so taps are
                // ignored until it ends or onStop resets it.
                if(MainActivity.i != 60){
                    return;
                }
                if (!MethodUtils.isMobile(shouji.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                } else if (PlatfromUtil.hasNetwork(MainActivity.context) == false) {
                    Toast.makeText(getApplicationContext(), "请检查网络连接",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // The button stays disabled until the code request fails (req error handler)
                    // or the countdown thread finishes.
                    send.setClickable(false);
                    T.showShort(getActivity(),"请求已发出,请稍后..");
                    String mobile = "";
                    try {
                        // Only the phone number is encrypted; if encryption throws, the trace is
                        // printed and mobile stays an empty string.
                        mobile = DES.encryptDES(shouji.getText().toString()
                                .trim(), Constant.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    req.req(RegActivity.this, RequestData.getYanzheng(mobile));
                }
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mobile = "";
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // message.
                if(!MethodUtils.isMobile(shouji.getText().toString().trim())){
                    T.showShort(getActivity(),"您输入的手机号错误");
                }else if(!MethodUtils.isPass(yanzhengma.getText().toString().trim())) {
                    T.showShort(getActivity(),"验证码错误");
                }else if(!StringUtil.isAlphanumeric2(pass.getText().toString().trim())){
                    T.showShort(getActivity(),"密码在6-20位之间，且只包含数字、字母和下划线");
                }else if(!pass.getText().toString().trim().equals(repass.getText().toString().trim())) {
                    T.showShort(getActivity(),"两次输入密码不一致");
                }else {
                    try {
                        mobile = DES.encryptDES(shouji.getText().toString()
                                .trim(), Constant.key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The code is sent as typed, while the password is sent only as its MD5 hash.
                    regReq.req(RegActivity.this, RequestData.getReg(mobile,yanzhengma.getText().toString().trim(), MD5Util.MD5(pass.getText().toString().trim())));
                }
            }
        });


    }
    @Override
    protected void onStop() {
        // Resets the shared counter so the send button accepts taps again the next time this
        // screen is used.
        MainActivity.i = 60;
    super.onStop();
}
    @Override
    protected void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reg, menu);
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

    private EditText shouji, yanzhengma, pass, repass;

    private TextView send, reg,xieyi;

    /**
     * Code-request handler: success starts both countdowns; an error re-enables the send button
     * and shows the server's message field.
     */
    Req req = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {
            waitCheck();
            MainActivity.waitCheck();
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {
            send.setClickable(true);
            // If the error object has no message key, getString throws and only the stack trace is
            // printed.
            try {
                T.showShort(getActivity(),jsonObj.getString("message"));
                System.out.println(jsonObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Registration handler: success closes the screen, and errors show the server message and
     * leave the form as it is.
     */
    Req regReq = new Req(new RequestSuccess() {

        @Override
        public void requestSuccess(String jsonString) {
            T.showShort(getActivity(), "注册成功！");
            finish();
        }
    }, new RequestError() {

        @Override
        public void requestError(JSONObject jsonObj) {
            try {
                T.showShort(getActivity(), jsonObj.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    });

    /**
     * Runs the countdown display off the UI thread. Once a second it posts the current
     * MainActivity.i as the button label. When the value is no longer positive, it restores the
     * label and makes the button clickable again. Label updates go through runOnUiThread because
     * Android views may only be changed from the main thread.
     */
    public void waitCheck() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop reads the shared counter on each pass and ends once it is zero or
                // below.
                while (MainActivity.i > 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            send.setText(MainActivity.i+"秒后重新获取");
                        }
                    });
                    try {
                        // The one-second pause paces the label updates; an interrupt is printed
                        // and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        send.setText("获取验证码");
                        send.setClickable(true);
                    }
                });

            }
        }).start();
    }

}
