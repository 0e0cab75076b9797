// Stand-in for the app's API server: start-up (6666), verification code (1001), register (1002), log in (1003).
package jksb.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

final class AccountApi {

    static void install(StubServer s) {
        Store st = s.store;
        s.on(6666, c -> {
            JSONObject d = new JSONObject(true);
            d.put("daoyiguanjianci", c.url("/page/daoyi"));
            d.put("sousuo", c.url("/page/sousuo"));
            d.put("token_default", s.tokenDefault);
            return d;
        });
        s.on(1001, c -> {
            if (c.str("mobile").isEmpty()) throw new ApiError("请输入正确的手机号");
            st.codes.put(c.str("mobile"), String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return null;
        });
        s.on(1002, c -> {
            String m = c.str("mobile");
            if (m.isEmpty() || !c.str("code").equals(st.codes.get(m))) throw new ApiError("验证码错误");
            if (byMobile(st, m) != null) throw new ApiError("该手机号已注册");
            if (c.str("pwd").isEmpty()) throw new ApiError("请输入密码");
            st.codes.remove(m);
            JSONObject u = new JSONObject(true);
            u.put("id", st.nextId());
            u.put("mobile", m);
            u.put("pwd", c.str("pwd"));
            u.put("nikeName", "用户" + u.getIntValue("id"));
            u.put("isDoctor", 0);
            st.list("account", "users").add(u);
            return null;
        });
        s.on(1003, c -> {
            JSONObject u = byMobile(st, c.str("mobile"));
            if (u == null) throw new ApiError("该手机号未注册");
            if (!u.getString("pwd").equals(c.str("pwd"))) throw new ApiError("密码错误");
            JSONObject r = new JSONObject(true);
            r.put("token", st.login(u.getIntValue("id")));
            r.put("id", u.getIntValue("id"));
            r.put("isDoctor", u.getIntValue("isDoctor"));
            r.put("nikeName", u.getString("nikeName"));
            return r;
        });
    }

    private static JSONObject byMobile(Store st, String mobile) {
        for (Object o : st.list("account", "users"))
            if (mobile.equals(((JSONObject) o).getString("mobile"))) return (JSONObject) o;
        return null;
    }
}
