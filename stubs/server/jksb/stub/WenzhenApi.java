// Stand-in for the app's API server: consultations (2001-2003) and their rooms (2004-2007). The doctors' profiles are
// the guide's (guide.doctors, also served by the doctor detail 2021 in GuideApi).
package jksb.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class WenzhenApi {

    static void install(StubServer s) {
        Store st = s.store;
        long start = System.currentTimeMillis();
        for (Object o : st.list("wenzhen", "consultations")) { // seed times are minutes from server start
            JSONObject k = (JSONObject) o;
            k.put("beginTime", start + k.getLongValue("begin") * 60000);
            k.put("finishTime", start + k.getLongValue("finish") * 60000);
        }
        for (Object o : st.list("wenzhen", "messages")) {
            JSONObject m = (JSONObject) o;
            m.put("time", start - m.getLongValue("ago") * 60000);
            m.put("nikeName", st.user(m.getIntValue("userId")).getString("nikeName"));
            if (m.getString("askImg") == null) m.put("askImg", "");
        }
        s.on(2001, c -> one("inquiryList", history(c)));
        s.on(2002, c -> {
            JSONObject d = one("alreadyOverArr", history(c));
            d.put("inquiryList", new JSONArray());
            d.put("shufInquiry", banners(c));
            return d;
        });
        s.on(2003, c -> {
            JSONObject d = one("isAboutToBeginArr", byStatus(c, false));
            d.put("alreadyOverArr", c.page(byStatus(c, true)));
            d.put("shufInquiry", banners(c));
            return d;
        });
        s.on(2004, WenzhenApi::messages);
        s.on(2005, WenzhenApi::messages);
        s.on(2006, c -> {
            JSONObject u = c.requireUser();
            if (u.getIntValue("isDoctor") == 1) throw new ApiError("医生不能提问！");
            JSONObject k = room(c, c.num("id", 0));
            if (status(k) == 2) throw new ApiError("当前问诊已经结束 不能再提问！");
            String text = c.str("content").trim();
            if (text.isEmpty()) throw new ApiError("内容不能为空");
            post(c, k.getIntValue("conId"), st.nextId(), u, text, c.files().isEmpty() ? "" : c.files().get(0));
            return null;
        });
        s.on(2007, c -> {
            JSONObject u = c.requireUser();
            if (u.getIntValue("isDoctor") != 1) throw new ApiError("只有医生可以解答");
            JSONObject q = null;
            for (Object o : st.list("wenzhen", "messages")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("askId") == c.num("askId", 0) && (q == null || m.getLongValue("time") < q.getLongValue("time"))) q = m;
            }
            if (q == null) throw new ApiError("问题不存在");
            String text = c.str("content").trim();
            if (text.isEmpty()) throw new ApiError("内容不能为空");
            JSONObject a = post(c, q.getIntValue("roomId"), q.getIntValue("askId"), u, text, "");
            JSONArray pair = new JSONArray();
            pair.add(pairMsg(st, 0, q));
            pair.add(pairMsg(st, 1, a));
            JSONObject p = new JSONObject(true);
            p.put("userId", q.getIntValue("userId"));
            p.put("pair", pair);
            st.list("messages", "pairs").add(p);
            return null;
        });
    }

    private static JSONObject one(String key, Object value) {
        JSONObject d = new JSONObject(true);
        d.put(key, value);
        return d;
    }

    private static int status(JSONObject k) {
        long now = System.currentTimeMillis();
        return now < k.getLongValue("beginTime") ? 0 : now < k.getLongValue("finishTime") ? 1 : 2;
    }

    private static JSONObject doctor(Call c, int id) {
        for (Object o : c.store().list("guide", "doctors")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("id") != id) continue;
            d = (JSONObject) d.clone();
            d.put("img", c.url(d.getString("img")));
            return d;
        }
        return null;
    }

    private static JSONObject room(Call c, int conId) {
        for (Object o : c.store().list("wenzhen", "consultations"))
            if (((JSONObject) o).getIntValue("conId") == conId) return (JSONObject) o;
        throw new ApiError("诊室不存在");
    }

    /** a consultation as the lists show it: the doctor's profile, status and times from now, participants */
    private static JSONObject wz(Call c, JSONObject k) {
        JSONObject w = doctor(c, k.getIntValue("id"));
        int status = status(k);
        long b = k.getLongValue("beginTime"), f = k.getLongValue("finishTime");
        Set<Integer> askers = new HashSet<>();
        for (JSONObject m : roomMessages(c, k.getIntValue("conId")))
            if (m.getIntValue("userId") != k.getIntValue("id")) askers.add(m.getIntValue("userId"));
        w.put("conId", k.getIntValue("conId"));
        w.put("status", status);
        w.put("time", status == 0 ? b - System.currentTimeMillis() : 0);
        w.put("beginTime", b);
        w.put("finishTime", f);
        w.put("title", k.getString("title"));
        w.put("banner", c.url("/img/wzbanner" + k.getIntValue("conId") + ".png"));
        w.put("cyrs", k.getIntValue("cyrs") + askers.size());
        w.put("isHot", k.getIntValue("isHot"));
        w.put("endTime", new SimpleDateFormat("MM月dd日 HH:mm").format(b) + "-" + new SimpleDateFormat("HH:mm").format(f));
        return w;
    }

    /** ended ones newest first, or the upcoming and running ones soonest first */
    private static List<JSONObject> byStatus(Call c, boolean ended) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : c.store().list("wenzhen", "consultations"))
            if ((status((JSONObject) o) == 2) == ended) l.add(wz(c, (JSONObject) o));
        l.sort(Comparator.comparingLong(w -> ended ? -w.getLongValue("finishTime") : w.getLongValue("beginTime")));
        return l;
    }

    /** the client drops item 0 of every page: the current consultation, then up to 9 ended ones */
    private static List<JSONObject> history(Call c) {
        List<JSONObject> cur = byStatus(c, false), ended = byStatus(c, true), l = new ArrayList<>();
        int from = Math.min((Math.max(1, c.num("page", 1)) - 1) * 9, ended.size());
        if (!cur.isEmpty() || !ended.isEmpty()) l.add(cur.isEmpty() ? ended.get(0) : cur.get(0));
        l.addAll(ended.subList(from, Math.min(from + 9, ended.size())));
        return l;
    }

    private static JSONArray banners(Call c) {
        JSONArray l = new JSONArray();
        for (Object o : c.store().list("wenzhen", "banners")) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            b.put("picurl", c.url(b.getString("picurl")));
            b.put("reqUrl", c.url(b.getString("reqUrl")));
            l.add(b);
        }
        return l;
    }

    private static List<JSONObject> roomMessages(Call c, int conId) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : c.store().list("wenzhen", "messages"))
            if (((JSONObject) o).getIntValue("roomId") == conId) l.add((JSONObject) o);
        l.sort(Comparator.comparingLong(m -> m.getLongValue("time")));
        return l;
    }

    /** flag "1": all after time (from 0 the whole history); flag "0": the ten before time; oldest first */
    private static Object messages(Call c) {
        List<JSONObject> l = new ArrayList<>();
        long t = c.lng("time", 0);
        boolean older = "0".equals(c.str("flag"));
        for (JSONObject m : roomMessages(c, room(c, c.num("id", 0)).getIntValue("conId")))
            if (older ? m.getLongValue("time") < t : m.getLongValue("time") > t) l.add(m);
        return older ? l.subList(Math.max(0, l.size() - 10), l.size()) : l;
    }

    private static JSONObject post(Call c, int conId, int askId, JSONObject u, String text, String img) {
        long t = System.currentTimeMillis();
        JSONArray all = c.store().list("wenzhen", "messages");
        for (Object o : all) t = Math.max(t, ((JSONObject) o).getLongValue("time") + 1);
        JSONObject m = new JSONObject(true);
        m.put("askId", askId);
        m.put("roomId", conId);
        m.put("userId", u.getIntValue("id"));
        m.put("nikeName", u.getString("nikeName"));
        m.put("ask", text);
        m.put("askImg", img);
        m.put("time", t);
        all.add(m);
        return m;
    }

    private static JSONObject pairMsg(Store st, int type, JSONObject m) {
        JSONObject p = new JSONObject(true);
        p.put("id", st.nextId());
        p.put("type", type);
        p.put("nikeName", m.getString("nikeName"));
        p.put("content", m.getString("ask"));
        p.put("time", m.getLongValue("time"));
        return p;
    }
}
