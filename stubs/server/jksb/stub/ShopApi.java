// Stand-in for the app's API server: the shop: home page (2017), product detail (2018), creating an order (1012).
package jksb.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class ShopApi {

    static void install(StubServer s) {
        Store st = s.store;
        JSONArray products = st.list("shop", "products");
        s.on(2017, c -> {
            JSONObject d = new JSONObject(true);
            JSONArray list = new JSONArray(), shuf = new JSONArray();
            for (Object o : c.page(products)) list.add(item(c, (JSONObject) o));
            if (c.num("page", 1) == 1)
                for (Object u : st.list("shop", "carousel")) if (shuf.size() < 3) shuf.add(pic(c, u));
            d.put("productList", list);
            d.put("shufList", shuf);
            return d;
        });
        s.on(2018, c -> {
            JSONObject p = product(products, c.num("id", 0)), d = new JSONObject(true);
            JSONArray pics = new JSONArray(), rel = new JSONArray();
            for (Object u : p.getJSONArray("pics")) pics.add(pic(c, u));
            for (Object o : products) if (o != p && rel.size() < 4) rel.add(item(c, (JSONObject) o));
            d.put("detail", item(c, p));
            d.put("picList", pics);
            d.put("relatePro", rel);
            return d;
        });
        s.on(1012, c -> {
            JSONObject u = c.requireUser();
            if (c.str("receiver").isEmpty() || c.str("address").trim().isEmpty() || c.str("tel").isEmpty())
                throw new ApiError("请填写收货信息");
            JSONArray items = c.params.getJSONArray("productids");
            if (items == null || items.isEmpty()) throw new ApiError("购物车为空");
            BigDecimal total = BigDecimal.ZERO, fee;
            for (Object o : items) {
                JSONObject it = (JSONObject) o, p = product(products, it.getIntValue("id"));
                String opt = it.getString("orderDetail");
                JSONArray opts = p.getJSONArray("options");
                if (it.getIntValue("num") < 1) throw new ApiError("商品数量错误");
                if (opt != null && !opts.contains(opt)) throw new ApiError("没有该选项");
                total = total.add(p.getBigDecimal("price").multiply(BigDecimal.valueOf(it.getIntValue("num"))));
            }
            try {
                fee = new BigDecimal(c.str("total_fee"));
            } catch (NumberFormatException e) {
                throw new ApiError("金额错误");
            }
            if (fee.compareTo(total.setScale(2, RoundingMode.HALF_UP)) != 0) throw new ApiError("金额与商品不符");
            JSONObject order = new JSONObject(true);
            order.put("id", st.nextId());
            order.put("noncestr", "JK" + order.getIntValue("id"));
            order.put("userId", u.getIntValue("id"));
            order.put("items", items);
            order.put("total", total);
            order.put("receiver", c.str("receiver"));
            order.put("address", c.str("address"));
            order.put("tel", c.str("tel"));
            order.put("paid", false);
            st.list("shop", "orders").add(order);
            JSONObject d = new JSONObject(true);
            d.put("notify_url", c.url("/pay/notify"));
            d.put("noncestr", order.getString("noncestr"));
            return d;
        });
    }

    private static JSONObject product(JSONArray products, int id) {
        for (Object o : products) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        throw new ApiError("商品不存在");
    }

    private static JSONObject pic(Call c, Object path) {
        JSONObject g = new JSONObject();
        g.put("url", c.url(path.toString()));
        return g;
    }

    /** a ProductBean: count 1, options as keyValue */
    private static JSONObject item(Call c, JSONObject p) {
        JSONObject b = new JSONObject(true);
        JSONArray kv = new JSONArray();
        for (Object k : p.getJSONArray("options")) {
            JSONObject h = new JSONObject();
            h.put("keyName", k);
            kv.add(h);
        }
        for (String k : new String[] { "id", "name", "price", "content", "type" }) b.put(k, p.get(k));
        b.put("imgUrl", c.url(p.getJSONArray("pics").getString(0)));
        b.put("count", 1);
        b.put("keyValue", kv);
        return b;
    }
}
