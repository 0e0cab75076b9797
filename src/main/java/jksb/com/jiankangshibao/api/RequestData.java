package jksb.com.jiankangshibao.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.util.TDevice;

/** 一次请求的参数：requestId、公共字段和各接口参数 */
public class RequestData {

	private final JSONObject params = new JSONObject();

	private RequestData() {
	}

	public JSONObject getParams() {
		return params;
	}

	public void addNVP(String name, String value) {
		put(name, value);
	}

	@Override
	public String toString() {
		return params.toString();
	}

	private void put(String name, Object value) {
		try {
			params.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 公共字段 + 成对的 键、值 */
	private static RequestData of(int requestId, Object... nv) {
		RequestData r = new RequestData();
		r.put("requestId", requestId);
		r.put("osType", 1);
		r.put("apiVersion", "0.9");
		String token = MainActivity.user == null ? null : MainActivity.user.getToken();
		r.put("token", token == null ? "" : token);
		if (AppContext.token != null) {
			r.put("reqcode", AppContext.token);
		}
		for (int k = 0; k < nv.length; k += 2) {
			r.put((String) nv[k], nv[k + 1]);
			if ("page".equals(nv[k])) {
				r.put("pageSize", 10);
			}
		}
		return r;
	}

	/** 启动：导医关键词页、热搜页、token_default */
	public static RequestData init() {
		return of(6666, "IMEI", TDevice.getIMEI(), "pushToken", "", "ADV", 0);
	}

	public static RequestData getYanzheng(String mobile) {
		return of(1001, "mobile", mobile, "type", 1);
	}

	public static RequestData getReg(String mobile, String code, String pwd) {
		return of(1002, "mobile", mobile, "code", code, "pwd", pwd, "deviceId", TDevice.getIMEI(), "pushToken", "");
	}

	public static RequestData login(String mobile, String pwd) {
		return of(1003, "mobile", mobile, "pwd", pwd, "deviceId", TDevice.getIMEI(), "pushToken", "");
	}

	public static RequestData getUpdate() {
		return of(1008);
	}

	public static RequestData getshengchengdingdan(String totalFee, String receiver, String address, JSONArray products, String tel, int p6) {
		return of(1012, "total_fee", totalFee, "receiver", receiver, "address", address, "productids", products, "tel", tel, "p6", p6);
	}

	public static RequestData wenzhenlist(int page) {
		return of(2001, "page", page);
	}

	public static RequestData wenzhenlistnew(int page) {
		return of(2002, "page", page);
	}

	public static RequestData wenzhenlistV3(int page) {
		return of(2003, "page", page);
	}

	public static RequestData hudonglistnew(int id, long time, String flag) {
		return of(2004, "id", id, "time", time, "flag", flag);
	}

	public static RequestData asklist(int id, long time, String flag) {
		return of(2005, "id", id, "time", time, "flag", flag);
	}

	public static RequestData wenzhentiwen(String content, int userId, int id, String p4) {
		return of(2006, "content", content, "userId", userId, "id", id, "p4", p4);
	}

	public static RequestData yishenghuifu(int askId, String content, int p3) {
		return of(2007, "askId", askId, "content", content, "p3", p3);
	}

	public static RequestData daoyiyemian() {
		return of(2008);
	}

	public static RequestData jiedalist(int page, int type) {
		return of(2009, "page", page, "type", type);
	}

	public static RequestData jieda(int DGId, String content, int userId, String nikeName) {
		return of(2010, "DGId", DGId, "content", content, "userId", userId, "nikeName", nikeName);
	}

	public static RequestData wodehuati(int page) {
		return of(2011, "page", page);
	}

	public static RequestData getxiaoxi(int page) {
		return of(2012, "page", page);
	}

	public static RequestData wodehuodong(int page) {
		return of(2013, "page", page);
	}

	public static RequestData jiaoyanhuodong(int id) {
		return of(2014, "id", id);
	}

	public static RequestData fabubaoliao(String content, String text2, int type) {
		return of(2015, "content", content, "text2", text2, "type", type);
	}

	public static RequestData submitjifen(int type) {
		return of(2016, "type", type);
	}

	public static RequestData getshangchenghomepage(int page) {
		return of(2017, "page", page);
	}

	public static RequestData shangpindetial(int id) {
		return of(2018, "id", id);
	}

	public static RequestData getSearch(String keyword, int page) {
		return of(2019, "keyword", keyword, "page", page);
	}

	public static RequestData getZhuantiList(int id, int page) {
		return of(2020, "id", id, "page", page);
	}

	public static RequestData docdetail(int id) {
		return of(2021, "id", id);
	}

	/** 导医提问 */
	public static RequestData daoyitiwen(String content) {
		return of(2030, "content", content);
	}

	/** 导医关键词下的问题 */
	public static RequestData daoyibykey(String keyword, int page) {
		return of(2031, "keyword", keyword, "page", page);
	}
}
