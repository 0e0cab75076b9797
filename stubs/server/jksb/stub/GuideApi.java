// Stand-in for the app's API server: the medical guide (导医): home, questions by type / asker / keyword, asking,
// answering (doctors only), doctor detail. Questions are kept newest first; an answered one moves to the top.
package jksb.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class GuideApi {

    static void install(StubServer s) {
        Store st = s.store;
        JSONArray qs = st.list("guide", "questions");
        for (Object o : qs) {
            JSONObject q = (JSONObject) o;
            JSONObject u = st.user(q.getIntValue("userId"));
            q.putIfAbsent("author", u == null ? "" : u.getString("nikeName"));
            q.putIfAbsent("doctorReply", "");
            q.putIfAbsent("replyTime", "");
            q.put("type", q.getString("doctorReply").isEmpty() ? 0 : 1);
            answeredBy(st, q, st.user(q.getIntValue("docId")));
            keywords(st, q);
        }
        s.on(2008, c -> {
            JSONObject d = new JSONObject(true);
            d.put("askFalse", c.page(list(c, qs, q -> q.getIntValue("type") == 0)));
            d.put("askTrue", c.page(list(c, qs, q -> q.getIntValue("type") == 1)));
            JSONArray gall = new JSONArray();
            for (Object o : st.list("guide", "carousel")) {
                JSONObject g = (JSONObject) ((JSONObject) o).clone();
                g.put("picurl", c.url(g.getString("picurl")));
                g.put("reqUrl", c.url(g.getString("reqUrl")));
                gall.add(g);
            }
            d.put("carousel", gall);
            return d;
        });
        s.on(2009, c -> c.page(list(c, qs, q -> q.getIntValue("type") == c.num("type", 0))));
        s.on(2011, c -> {
            int me = c.requireUser().getIntValue("id");
            return c.page(list(c, qs, q -> q.getIntValue("userId") == me));
        });
        s.on(2031, c -> c.page(list(c, qs, q -> q.getJSONArray("keywords").contains(c.str("keyword")))));
        s.on(2030, c -> {
            JSONObject u = c.requireUser();
            String text = c.str("content").trim();
            if (text.isEmpty()) throw new ApiError("请输入您的问题");
            JSONObject q = new JSONObject(true);
            q.put("DGId", st.nextId());
            q.put("userId", u.getIntValue("id"));
            q.put("author", u.getString("nikeName"));
            q.put("askDoctor", text);
            q.put("doctorReply", "");
            q.put("replyTime", "");
            q.put("type", 0);
            answeredBy(st, q, null);
            keywords(st, q);
            qs.add(0, q);
            return null;
        });
        s.on(2010, c -> {
            JSONObject doc = c.requireUser();
            if (doc.getIntValue("isDoctor") != 1) throw new ApiError("只有医生才能解答");
            String text = c.str("content").trim();
            if (text.isEmpty()) throw new ApiError("请输入解答内容");
            JSONObject q = null;
            for (Object o : qs)
                if (((JSONObject) o).getIntValue("DGId") == c.num("DGId", 0)) q = (JSONObject) o;
            if (q == null) throw new ApiError("问题不存在");
            if (q.getIntValue("type") == 1) throw new ApiError("该问题已解答");
            long now = System.currentTimeMillis();
            q.put("type", 1);
            q.put("doctorReply", text);
            q.put("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
            answeredBy(st, q, doc);
            qs.remove(q);
            qs.add(0, q);
            JSONArray pair = new JSONArray();
            pair.add(msg(st, 0, q.getString("author"), q.getString("askDoctor"), now));
            pair.add(msg(st, 1, doc.getString("nikeName"), text, now));
            JSONObject m = new JSONObject(true);
            m.put("userId", q.getIntValue("userId"));
            m.put("pair", pair);
            st.list("messages", "pairs").add(m);
            return null;
        });
        s.on(2021, c -> {
            JSONObject d = doctor(st, c.num("id", 0));
            if (d == null) throw new ApiError("医生不存在");
            d = (JSONObject) d.clone();
            d.put("img", c.url(d.getString("img")));
            return d;
        });
    }

    /** the questions that pass, as the app reads them (absolute photo URL) */
    private static List<JSONObject> list(Call c, JSONArray qs, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : qs) {
            JSONObject q = (JSONObject) o;
            if (!p.test(q)) continue;
            q = (JSONObject) q.clone();
            if (!q.getString("img").isEmpty()) q.put("img", c.url(q.getString("img")));
            out.add(q);
        }
        return out;
    }

    /** the answerer's fields: name from the user, hospital and photo from the guide's doctor profile */
    private static void answeredBy(Store st, JSONObject q, JSONObject user) {
        JSONObject d = user == null ? null : doctor(st, user.getIntValue("id"));
        q.put("docId", user == null ? 0 : user.getIntValue("id"));
        q.put("docName", user == null ? "" : user.getString("nikeName"));
        q.put("hosName", d == null ? "" : d.getString("hospitalName"));
        q.put("img", d == null ? "" : d.getString("img"));
    }

    private static JSONObject doctor(Store st, int id) {
        for (Object o : st.list("guide", "doctors"))
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** the keywords of the guide's keyword page that the question names */
    private static void keywords(Store st, JSONObject q) {
        JSONArray k = new JSONArray();
        for (Object w : st.list("pages", "daoyi"))
            if (q.getString("askDoctor").contains(w.toString())) k.add(w);
        q.put("keywords", k);
    }

    private static JSONObject msg(Store st, int type, String name, String content, long time) {
        JSONObject m = new JSONObject(true);
        m.put("id", st.nextId());
        m.put("type", type);
        m.put("nikeName", name);
        m.put("content", content);
        m.put("time", time);
        return m;
    }
}
