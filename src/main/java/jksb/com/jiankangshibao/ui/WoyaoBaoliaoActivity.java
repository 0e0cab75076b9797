/*
 * Lets the user write a report with text and an optional photo, submits it, and on success asks
 * for a points award. onCreate sets the layout and finds every view itself, since getLayoutId
 * returns 0 and initView and initData are empty. A text-only report goes through req. A report
 * with a photo is compressed and then uploaded on a background thread with HttpFileUpTool. When
 * the server answers with status 400, the upload is retried once after AppContext.token is rebuilt
 * from the returned seed. The isOnexcute flag blocks a second submission until fabuok or
 * fabufailed clears it, and path is filled in by onActivityResult after a photo is picked.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.R;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.base.BaseActivity;
import jksb.com.jiankangshibao.base.Req;
import jksb.com.jiankangshibao.base.RequestError;
import jksb.com.jiankangshibao.base.RequestSuccess;
import jksb.com.jiankangshibao.util.DES;
import jksb.com.jiankangshibao.util.HttpFileUpTool;
import jksb.com.jiankangshibao.util.SelectPhotoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要报料
 *
 */
public class WoyaoBaoliaoActivity extends BaseActivity {

    private TextView button4;
    private TextView textView21;
    private ImageView imageView7;
    private EditText textView20;
    /**
     * Read from the "type" extra, defaulting to 1, and sent along with the report.
     */
    private int type;
    /**
     * File path of the chosen photo, set in onActivityResult. When it is null or empty, the report
     * is sent as text only.
     */
    private String path;
    /**
     * True while a submission is in progress, so repeated taps only show a "please wait" toast.
     */
    private boolean isOnexcute = false;

    @Override
    protected String getActionBarTitle() {
        return getResources().getString(R.string.title_activity_woyaobaoliao);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    /*
     * 提交积分
	 */
    Req req6 = new Req(new RequestSuccess() {
        // The result of the points request is ignored, whether it succeeds or fails.
        @Override
        public void requestSuccess(String jsonString) {
        }
    }, new RequestError() {
        @Override
        public void requestError(JSONObject jsonObj) {

        }
    });

	/*
     * 发布报料
	 */

    Req req = new Req(new RequestSuccess() {
        @Override
        public void requestSuccess(String jsonString) {
            fabuok();
        }
    }, new RequestError() {
        @Override
        public void requestError(JSONObject jsonObj) {
            // optString gives an empty string when "message" is absent. In that case the getString
            // below throws, and the exception is caught and printed.
            fabufailed(jsonObj.optString("message"));
            try {
                System.out.println(jsonObj.getString("message"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woyaobaoliao);
        this.type = getIntent().getIntExtra("type", 1);
        textView21 = (TextView) findViewById(R.id.textView21);

        imageView7 = (ImageView) findViewById(R.id.imageView7);
        imageView7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyWord();
                // Opens the photo picker anchored on the image view. The chosen photo comes back
                // through onActivityResult.
                SelectPhotoUtil.showPop(WoyaoBaoliaoActivity.this, imageView7);

            }
        });
        textView20 = (EditText) findViewById(R.id.textView20);
        button4 = (TextView) findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty check uses the trimmed text, but the report below sends the text
                // untrimmed.
                if (textView20.getText().toString().trim().length() == 0) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "内容不能为空！");
                    return;
                }
                if (isOnexcute) {
                    jksb.com.jiankangshibao.util.T.showShort(getActivity(), "正在发布，请稍后...");
                    return;
                } else {
                    isOnexcute = true;
                }
                // Built once and shared by the first upload and the retry, so the "reqcode" added
                // during a retry goes into this same request.
                final RequestData param = RequestData.fabubaoliao(textView20.getText().toString(), textView21.getText().toString(), WoyaoBaoliaoActivity.this.type);
                if (path != null && path.length() > 0) {


                    final Map<String, File> files;
                    files = new HashMap<String, File>();
                    // The photo is resized and then written back over the file at path as a JPEG
                    // at quality 50, so the compressed version is what gets uploaded. If the
                    // bitmap is null, the original file is sent unchanged.
                    Bitmap bitmap = jksb.com.jiankangshibao.ImageUtils.getResizeBitmap(path);
                    jksb.com.jiankangshibao.ImageUtils.saveImage(bitmap);
                    File asklFile = new File(path);
                    if (bitmap != null) {
                        try {
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(asklFile));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                            bos.flush();
                            bos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    files.put(path, asklFile);
                    // The upload runs on its own thread rather than the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                HttpFileUpTool.post(null, param.toString(), files, new HttpFileUpTool.backListener() {

                                    @Override
                                    public void back(int status, JSONObject jsonObject) {
                                        isOnexcute = status == 400; // 400：重试期间仍在发布
                                        // Status 0 succeeds. Status 400 triggers one token rebuild
                                        // and retry. Any other status fails with the server's
                                        // message.
                                        if (status == 0) {
                                            fabuok();
                                        } else if (status == 400) {
                                            // 令牌失效：按服务器返回的种子重新生成令牌后重试一次
                                            String token_seed;
                                            // The seed's characters 0–2 give start, 3–5 give end,
                                            // and the rest is keyCheck. For example, "003007abc"
                                            // gives start 3, end 7 and keyCheck "abc".
                                            token_seed = jsonObject.optString("seed");
                                            Log.d("token_seed", "==========token_seed received=========");
                                            String token_default = PreferenceUtils.getPrefString(context, "token_default", "");
                                            // A seed shorter than 6 characters cannot hold both
                                            // numbers, so the report fails at once.
                                            if (token_seed == null || token_default == null || token_seed.length() < 6) {
                                                fabufailed(jsonObject.optString("message"));
                                                return;
                                            }
                                            int start;
                                            int end;
                                            try {
                                                start = Integer.parseInt(token_seed.substring(0, 3));
                                                end = Integer.parseInt(token_seed.substring(3, 6));
                                            } catch (NumberFormatException e) {
                                                fabufailed(jsonObject.optString("message"));
                                                return;
                                            }
                                            // Keeps substring from throwing. For example, with a
                                            // 10-character token_default, an end of 12 fails here.
                                            if (start < 0 || end < start || end > token_default.length()) {
                                                fabufailed(jsonObject.optString("message"));
                                                return;
                                            }
                                            String keyCheck = token_seed.substring(6);

                                            // With start 3 and end 7, this takes characters 3 to 6
                                            // of the stored token_default.
                                            String token_deskey = token_default.substring(start, end);

                                            // The result replaces the shared AppContext.token and
                                            // is attached to the request as "reqcode" before the
                                            // retry.
                                            AppContext.token = DES.encryptDES(token_deskey, keyCheck);
                                            param.addNVP("reqcode", AppContext.token);
                                            new Thread(new Runnable() {// 重试也不在主线程上联网

                                                @Override
                                                public void run() {
                                                    try {
                                                        HttpFileUpTool.post(null, param.toString(), files, new HttpFileUpTool.backListener() {
                                                            @Override
                                                            public void back(int status, JSONObject jsonObject) {
                                                                // The retry's result is final: even another 400 ends
                                                                // in fabufailed, with no further attempt.
                                                                if (status == 0) {
                                                                    fabuok();
                                                                } else {
                                                                    fabufailed(jsonObject.optString("message"));
                                                                }
                                                            }
                                                        }, MainActivity.context);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).start();

                                        } else {
                                            fabufailed(jsonObject.optString("message"));
                                        }
                                    }
                                }, MainActivity.context);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // With no photo, the report goes through req, whose callbacks call fabuok or
                    // fabufailed.
                    req.req(MainActivity.context, param);
                }

            }
        });
    }

    private void fabufailed(String messags) {
        dissmissDialog();
        // Clearing the flag lets the user submit again after a failure.
        isOnexcute = false;
        jksb.com.jiankangshibao.util.T.showShort(getActivity(), messags);
    }

    private void fabuok() {
        dissmissDialog();
        isOnexcute = false;
        // The screen closes and the "+5分" toast is shown before the points request, whatever that
        // request returns.
        finish();
        jksb.com.jiankangshibao.util.T.showShort(getActivity(), "发布报料成功 +5分");
        // Asks for the points award with submitjifen(4) through req6.
        req6.req((BaseActivity) getActivity(), RequestData.submitjifen(4));
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreate calls setContentView itself.
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_woyaotiwen, menu);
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
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        try {
            if (resultCode == RESULT_CANCELED) {// 取消了拍照或选图：保留原来的图片
                return;
            }
            // For request code 1, the "path" extra is stored both in MainActivity.backPath and in
            // path.
            if (requestCode == 1) {

                Bundle bd = data.getExtras();
                MainActivity.backPath = bd.getString("path");
                path = bd.getString("path");
            }
            // For any request code, path is finally taken from MainActivity.backPath, so a value
            // set earlier is used when this result did not supply one.
            path = MainActivity.backPath;
            // With no path there is nothing to show. This return, like the one for a cancelled
            // pick, skips the super call at the end.
            if (MainActivity.backPath == null) {
                return;
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage("file://" + MainActivity.backPath, imageView7, AppContext.options);
        } catch (Exception e) {
            // Errors such as missing extras for request code 1 are printed, and
            // super.onActivityResult still runs afterwards.
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
