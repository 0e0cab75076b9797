// Stand-in for the app's API server: tips (2015 post, 2040 list), points (2016), search (2019), topics (2020),
// article detail (2041). Seed data: data.json "news" (articles, topics, tips); image paths there are made absolute.
package jksb.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {

    static void install(StubServer s) {
        Store st = s.store;
        s.on(2040, c -> {
            List<Object> tips = new ArrayList<>();
            for (Object o : st.list("news", "tips"))
                if (((JSONObject) o).getIntValue("catalog") == c.num("catalog", 1)) tips.add(abs(c, (JSONObject) o));
            JSONObject d = new JSONObject();
            d.put("list", c.page(tips));
            return d;
        });
        s.on(2015, c -> {
            JSONObject u = c.requireUser();
            if (c.str("content").trim().isEmpty()) throw new ApiError("内容不能为空");
            JSONObject t = new JSONObject(true);
            t.put("id", st.nextId());
            t.put("catalog", c.num("type", 1));
            t.put("style", c.files().isEmpty() ? 0 : 1);
            t.put("nikeName", u.getString("nikeName"));
            t.put("content", c.str("content"));
            t.put("text2", c.str("text2"));
            t.put("img", c.files().isEmpty() ? "" : c.files().get(0));
            t.put("time", System.currentTimeMillis());
            st.list("news", "tips").add(0, t);
            return null;
        });
        s.on(2016, c -> {
            JSONObject u = c.requireUser();
            int type = c.num("type", 0);
            if (type != 1 && type != 4) throw new ApiError("参数错误: type");
            JSONObject p = new JSONObject(true);
            p.put("userId", u.getIntValue("id"));
            p.put("operationComment", type == 1 ? "分享" : "报料");
            p.put("operationWealth", 5);
            p.put("operationTime", String.valueOf(System.currentTimeMillis()));
            st.list("news", "points").add(p);
            return null;
        });
        s.on(2019, c -> {
            String word = c.str("keyword").trim();
            List<Object> found = new ArrayList<>();
            for (Object o : st.list("news", "articles")) {
                JSONObject a = abs(c, (JSONObject) o);
                if (word.isEmpty() || !a.getString("title").contains(word)) continue;
                JSONObject r = new JSONObject(true);
                for (String k : new String[] {"id", "title", "style", "listCol"}) r.put(k, a.get(k));
                r.put("time", a.getLongValue("createTime"));
                r.put("label", a.getString("lable"));
                found.add(r);
            }
            return c.page(found);
        });
        s.on(2020, c -> {
            JSONObject t = byId(st.list("news", "topics"), c.num("id", 0), "专题不存在");
            List<Object> list = new ArrayList<>();
            for (Object id : t.getJSONArray("articles"))
                list.add(abs(c, byId(st.list("news", "articles"), (Integer) id, "文章不存在")));
            JSONObject d = new JSONObject(true);
            d.put("list", c.page(list));
            d.put("topPic", c.url(t.getString("topPic")));
            d.put("info", t.getString("info"));
            return d;
        });
        s.on(2041, c -> abs(c, byId(st.list("news", "articles"), c.num("id", 0), "文章不存在")));
    }

    private static JSONObject byId(JSONArray list, int id, String missing) {
        for (Object o : list)
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        throw new ApiError(missing);
    }

    /** a copy whose image paths are absolute URLs */
    private static JSONObject abs(Call c, JSONObject o) {
        JSONObject r = (JSONObject) o.clone();
        for (String k : new String[] {"bigImg", "thumbnail", "img"})
            if (r.getString(k) != null && r.getString(k).startsWith("/")) r.put(k, c.url(r.getString(k)));
        JSONArray pics = r.getJSONArray("listCol");
        if (pics != null) {
            JSONArray l = new JSONArray();
            for (Object p : pics) l.add(new JSONObject().fluentPut("imgsrc", c.url(((JSONObject) p).getString("imgsrc"))));
            r.put("listCol", l);
        }
        return r;
    }
}
