// Stand-in for the app's API server: one request as a handler sees it (params, user, uploaded files, URLs).
package jksb.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Call {
    public final JSONObject params;
    /** http://host:port as the request reached the server */
    public final String base;
    private final List<String> files;
    private final Store store;

    Call(JSONObject params, String base, List<String> files, Store store) {
        this.params = params;
        this.base = base;
        this.files = files;
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /** absolute URLs of the uploaded files, in order */
    public List<String> files() {
        return files;
    }

    public String url(String path) {
        return base + path;
    }

    public String str(String k) {
        String v = params.getString(k);
        return v == null ? "" : v;
    }

    public int num(String k, int def) {
        return (int) lng(k, def);
    }

    public long lng(String k, long def) {
        String v = str(k).trim();
        try {
            return v.isEmpty() ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: " + k);
        }
    }

    /** the user of the token, or null; a token replaced by a newer login gets result 200 */
    public JSONObject user() {
        if (store.replaced.contains(str("token"))) throw new ApiError(200, "当前用户已在其他地方登录");
        Integer id = store.tokens.get(str("token"));
        return id == null ? null : store.user(id);
    }

    public JSONObject requireUser() {
        JSONObject u = user();
        if (u == null) throw new ApiError("请先登录");
        return u;
    }

    /** the page asked for (from 1, pageSize default 10) */
    public <T> List<T> page(List<T> all) {
        int size = Math.max(1, num("pageSize", 10)), from = (Math.max(1, num("page", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }
}
