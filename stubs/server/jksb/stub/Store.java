// Stand-in for the app's API server: the in-memory state, seeded from data.json (one top-level key per area).
package jksb.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.DES;
import jksb.com.jiankangshibao.util.MD5Util;

public class Store {
    public static final String DEFAULT_DATA = "stubs/server/jksb/stub/data.json";

    public final JSONObject data;
    /** verification codes by mobile as sent (DES); there is no SMS, tests read them here or via code() */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> replaced = new HashSet<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    Store(String dataFile) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile == null ? DEFAULT_DATA : dataFile)),
                StandardCharsets.UTF_8));
        for (Object o : list("account", "users")) {  // seed users are written plain; keep them as the app sends them
            JSONObject u = (JSONObject) o;
            u.put("mobile", wireMobile(u.getString("mobile")));
            u.put("pwd", MD5Util.MD5(u.getString("pwd")));
        }
    }

    public static String wireMobile(String mobile) {
        return DES.encryptDES(mobile, Constant.key);
    }

    /** the last code sent to a plain mobile number */
    public String code(String mobile) {
        return codes.get(wireMobile(mobile));
    }

    public JSONObject area(String name) {
        JSONObject a = data.getJSONObject(name);
        if (a == null) data.put(name, a = new JSONObject());
        return a;
    }

    public JSONArray list(String area, String key) {
        JSONArray l = area(area).getJSONArray(key);
        if (l == null) area(area).put(key, l = new JSONArray());
        return l;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public JSONObject user(int id) {
        for (Object o : list("account", "users"))
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** a new token for the user; the user's older tokens now count as logged in elsewhere */
    public String login(int userId) {
        tokens.entrySet().removeIf(e -> {
            boolean old = e.getValue() == userId;
            if (old) replaced.add(e.getKey());
            return old;
        });
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }
}
