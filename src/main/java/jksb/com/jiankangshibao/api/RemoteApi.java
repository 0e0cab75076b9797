/*
 * Static helpers that build request parameters for the jksbApp/API.jhtml endpoint. Each helper
 * gets a fresh parameter set from MyRequestParams.getInstance, which already holds osType 1 and
 * apiVersion "0.9". It then adds a numeric requestId that picks the operation, plus that
 * operation's fields. Most helpers then send the request through ApiHttpClient, and the given
 * handler receives the response. The parameters are never shared between calls.
 */
package jksb.com.jiankangshibao.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;

import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.util.TDevice;

public class RemoteApi {



	public static void getZong(AsyncHttpResponseHandler hander) {

		// A new instance is made for every call, so one request's fields never carry over to the
		// next.
		RequestParams params = MyRequestParams.getInstance();

		// The key is sent exactly as written, including its trailing space.
		params.put("requestId ", 6666);
		params.put("IMEI", TDevice.getIMEI());
		// The push token is read through MainActivity.context, so that static context must already
		// be set.
		params.put("pushToken", XGPushConfig.getToken(MainActivity.context));
		// ADV is sent as 0.
		params.put("ADV", 0);
		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 获取验证码 */
	public static void getYanzheng(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		// This key has two trailing spaces and is sent as written.
		params.put("requestId  ", 1001);
		params.put("mobile", "13000000000");
		params.put("type", 1);
	}

	/** 注册 */
	public static void getReg(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1002);
		// mobile, deviceId, pwd and code are all fixed at 1 here, not taken from the handler or
		// any argument.
		params.put("mobile", 1);
		params.put("deviceId", 1);
		params.put("pushToken", XGPushConfig.getToken(MainActivity.context));
		params.put("pwd", 1);
		params.put("code", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 登陆 */
	public static void getLogin(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1003);
		params.put("mobile", 1);
		params.put("deviceId", 1);
		params.put("pushToken", XGPushConfig.getToken(MainActivity.context));
		params.put("pwd", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 所有栏目 */
	public static void getAllChannal(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1006);

		// Of the helpers shown, only this one uses POST, and it adds nothing beyond requestId and
		// the two defaults.
		ApiHttpClient.post("jksbApp/API.jhtml", params, hander);
	}

	/** 栏目分页列表 */
	public static void getoneChannallist(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1005);
		// page, pageSize and id are fixed at 1, so this returns a single item from page one of
		// column 1.
		params.put("page", 1);
		params.put("pageSize", 1);
		params.put("id", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 获取详情 */
	public static void getDetial(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		// messageId is fixed at 1.
		params.put("requestId ", 1006);
		params.put("messageId", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 获取图库 */
	public static void getGallery(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1007);
		// The column key here is lowercase "columnid".
		params.put("columnid", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 升级 */
	public static void getUpdate(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1008);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 获取广告 */
	public static void getAd(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1009);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	public static void getWeijinci(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1010);
		// PV is fixed at 1.
		params.put("PV", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	public static void getAllWeijinci(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1011);
		params.put("PV", 1);

		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 生成订单 */
	public static void getWeixinBao(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1012);
		params.put("body", 1);
		params.put("total_fee", 1);
		params.put("receiver", 1);
		params.put("address", 1);
		params.put("productids", 1);
	}

	/** 更改个人资料 */
	public static void upDateInfo(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1013);
		// This key also carries a trailing space, and every field here is the integer 1.
		params.put("nikeName ", 1);
		params.put("gender", 1);
		params.put("age", 1);
		params.put("address", 1);
		params.put("token", 1);
		params.put("file", 1);
		
		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	/** 修改密码 */
	public static void upDataPass(AsyncHttpResponseHandler hander) {

		RequestParams params = MyRequestParams.getInstance();

		params.put("requestId ", 1014);
		// mobile, pwd and code are all fixed at 1.
		params.put("mobile", 1);
		params.put("pwd", 1);
		params.put("code", 1);
		
		ApiHttpClient.get("jksbApp/API.jhtml", params, hander);
	}

	
	static class MyRequestParams extends RequestParams {
		/**
		 * This factory is the only way the helpers get parameters, so every request carries osType
		 * and apiVersion.
		 */
		public static MyRequestParams getInstance() {
			MyRequestParams params = new MyRequestParams();
			params.put("osType", 1);
			params.put("apiVersion", "0.9");
			return params;
		}
	}

}
