// Stand-in for the app's API server: the "me" screens: update version (1008), messages (2012), activities (2013,
// 2014 and their pages), nickname (2050), feedback (2051).
package jksb.stub;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class MeApi {

    static void install(StubServer s) {
        Store st = s.store;
        s.on(1008, c -> {
            JSONObject d = new JSONObject(true);
            d.put("url", c.url("/apk/jksb.apk"));
            d.put("version", st.area("me").getString("version"));
            return d;
        });
        s.on(2012, c -> {
            int me = c.requireUser().getIntValue("id");
            List<Object> mine = new ArrayList<>();
            for (Object o : st.list("messages", "pairs"))  // latest first
                if (((JSONObject) o).getIntValue("userId") == me) mine.add(0, ((JSONObject) o).getJSONArray("pair"));
            return c.page(mine);
        });
        s.on(2013, c -> {
            int me = c.requireUser().getIntValue("id");
            List<JSONObject> all = new ArrayList<>();
            for (Object o : st.list("me", "huodong")) {
                JSONObject h = (JSONObject) o, r = new JSONObject(true);
                int id = h.getIntValue("id");
                r.put("id", id);
                r.put("URL", c.url("/huodong/" + id));
                r.put("activityTime", h.getString("activityTime"));
                r.put("enrollUser", st.list("me", "enrol").stream().filter(e -> ((JSONObject) e).getIntValue("huodongId") == id).count());
                r.put("allowUser", h.getIntValue("allowUser"));
                r.put("thumbnail", c.url("/img/huodong" + id + ".png"));
                r.put("type", type(st, h, me));
                all.add(r);
            }
            all.sort(Comparator.comparing((JSONObject r) -> r.getString("activityTime")).reversed());
            return c.page(all);
        });
        s.on(2014, c -> {
            int me = c.requireUser().getIntValue("id");
            JSONObject h = huodong(st, c.num("id", 0)), d = new JSONObject();
            if (h == null) throw new ApiError("活动不存在");
            d.put("type", type(st, h, me));
            return d;
        });
        s.on(2050, c -> {
            JSONObject u = c.requireUser();
            String name = c.str("nikeName").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiError("昵称长度应为1到20个字符");
            u.put("nikeName", name);
            return null;
        });
        s.on(2051, c -> {
            if (c.str("content").trim().isEmpty()) throw new ApiError("请输入反馈内容！");
            JSONObject u = c.user(), f = new JSONObject(true);
            f.put("userId", u == null ? 0 : u.getIntValue("id"));
            f.put("content", c.str("content").trim());
            f.put("time", System.currentTimeMillis());
            st.list("me", "feedback").add(f);
            return null;
        });
    }

    private static JSONObject huodong(Store st, int id) {
        for (Object o : st.list("me", "huodong"))
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** 0 open, 1 ended, 2 the user is enrolled */
    private static int type(Store st, JSONObject h, int user) {
        if (h.getString("activityTime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) return 1;
        for (Object o : st.list("me", "enrol")) {
            JSONObject e = (JSONObject) o;
            if (e.getIntValue("userId") == user && e.getIntValue("huodongId") == h.getIntValue("id")) return 2;
        }
        return 0;
    }

    /** GET /huodong/<id>?type=<t>: the activity's page; null if there is no such activity */
    static String page(Store st, String id, String query) {
        JSONObject h = id.matches("\\d{1,9}") ? huodong(st, Integer.parseInt(id)) : null;
        if (h == null) return null;
        String[] state = {"我要参加", "已结束", "已报名"};
        int t = query != null && query.matches("type=[0-2]") ? query.charAt(5) - '0' : 0;
        return "<html><head><meta charset=\"UTF-8\"></head><body><h3>" + h.getString("title") + "</h3><p>时间："
                + h.getString("activityTime") + "</p><p>" + state[t] + "</p></body></html>";
    }
}
