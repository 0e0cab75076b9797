/*
 * Sends a multipart POST with the parameters as a text part named json and each file as a part
 * named file, then hands the parsed reply to the listener on the main thread. post calls send
 * directly, so the upload itself runs on the caller's thread. Network and parse failures are
 * turned into a reply with result -1 and a message, so those failures still reach the listener.
 */
package jksb.com.jiankangshibao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import jksb.com.jiankangshibao.base.Req;

/** 以multipart/form-data上传：文本段json为请求参数，文件段名为file；结果在主线程回调 */
public class HttpFileUpTool {

    public interface backListener {
        void back(int result, JSONObject obj);
    }

    private static final String BOUNDARY = "----jksbFormBoundary7MA4YWxkTrZu0gW";

    public static void post(String url, String params, Map<String, File> files, final backListener listener,
                            Context context) throws IOException {
        JSONObject obj;
        try {
            obj = new JSONObject(send(url == null ? Req.apiUrl(context) : url, params, files));
        } catch (IOException e) {
            obj = failure("当前网络不给力");
        } catch (JSONException e) {
            obj = failure("数据格式错误");
        }
        final JSONObject result = obj;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A reply without a result key reports -1, the same code used for a local failure.
                listener.back(result.optInt("result", -1), result);
            }
        });
    }

    private static String send(String url, String params, Map<String, File> files) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each time out after 20 seconds with an IOException.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Each part starts with -- plus the boundary; with two files the body has three parts
            // and ends with the boundary followed by --.
            out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"json\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            out.write(params.getBytes("UTF-8"));
            out.writeBytes("\r\n");
            // files and params must be non-null; an empty map sends only the json part.
            for (File file : files.values()) {
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"");
                out.write(file.getName().getBytes("UTF-8"));
                out.writeBytes("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                copy(new FileInputStream(file), out);
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An HTTP error status (400 and above) makes getInputStream throw an IOException,
            // which post reports as the network failure.
            copy(conn.getInputStream(), body);
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Only the input stream is closed; the output stays open for further parts.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static JSONObject failure(String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", -1);
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
