/*
 * Wraps a Volley POST of RequestData and splits the server's JSON reply by its "result" code. For
 * result 0 it calls RequestSuccess; for 200 it forces a fresh login; for 400 it rebuilds the token
 * and resends the same request. Any other code goes to RequestError. req() must run before any
 * response arrives, because it stores the activity and request that the callbacks use.
 * Network-level failures are turned into a result -1 object and go to RequestError.
 */
package jksb.com.jiankangshibao.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import jksb.com.jiankangshibao.AppContext;
import jksb.com.jiankangshibao.PreferenceUtils;
import jksb.com.jiankangshibao.api.RequestData;
import jksb.com.jiankangshibao.bean.UserBean;
import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.fragment.MeFragment;
import jksb.com.jiankangshibao.ui.LoginActivity;
import jksb.com.jiankangshibao.ui.MainActivity;
import jksb.com.jiankangshibao.util.Constant;
import jksb.com.jiankangshibao.util.DES;
import jksb.com.jiankangshibao.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class Req {

	 public static enum JSON_TYPE {
		 JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
	 }
	/**
	 * Every request is sent as POST.
	 */
	int Method = Request.Method.POST;
	RequestSuccess requestSuccess;
	RequestError requestError;
	/**
	 * 
	 * @param requestSuccess 成功回调 参数为 data 里的json
	 */
	public Req (RequestSuccess requestSuccess)
	{
		this.requestSuccess = requestSuccess;
	}
	/**
	 * 注意 如果成功则调用requestSuccess
	 * 失败则调用requestError  
	 */
	public Req (RequestSuccess requestSuccess,RequestError requestError)
	{
		this.requestSuccess = requestSuccess;
		this.requestError = requestError;
	}

	 
	/**
	 * Set by req() and used by both listeners to hide the wait dialog, start activities and
	 * finish.
	 */
	BaseActivity context;
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			ToResponse(response,requestSuccess,requestError);	
		};
	};
	public void req(final BaseActivity context,final RequestData request) {
		this.request = request;
		System.out.println("请求的json  "+apiUrl(context)+"  "+request.getParams());
	   this.context = context;
	JsonObjectRequest jRequest = new JsonObjectRequest(Method,
			apiUrl(context), request.getParams(), listener,errorListener);
	jRequest.setTag(0);
	// 20-second timeout, no retries, backoff multiplier 1.0.
	RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1.0f);
	jRequest.setRetryPolicy(retryPolicy);
	context.rQueue.add(jRequest);
	}
	/** 接口地址：设置项 api_url，默认为正式服务器 */
	public static String apiUrl(android.content.Context context) {
		// The server address comes from the "api_url" preference, with a built-in default when it
		// is unset.
		return PreferenceUtils.getPrefString(context, "api_url", "http://app.example:10882/app/API.jhtml");
	}
	private int zanpo;
	private View view;
	/**
	 * Stores a view and position so the caller can read them back later through getView and
	 * getzanpo.
	 */
	public void setzanView(View v,int po)
	{
		zanpo = po;
		view = v;
	}
	public View getView ()
	{
		return view;
	}
	public int getzanpo()
	{
		return zanpo;
	}
	  public static JSON_TYPE getJSONType(String str) {
	        // Null or empty input is an error. Only the first character is checked, so leading
	        // whitespace also counts as an error.
	        if (TextUtils.isEmpty(str)) {
	            return JSON_TYPE.JSON_TYPE_ERROR;
	        }

	        final char[] strChar = str.substring(0, 1).toCharArray();
	        final char firstChar = strChar[0];

	        if (firstChar == '{') {
	            return JSON_TYPE.JSON_TYPE_OBJECT;
	        } else if (firstChar == '[') {
	            return JSON_TYPE.JSON_TYPE_ARRAY;
	        } else {
	            return JSON_TYPE.JSON_TYPE_ERROR;
	        }
	    }
	 public void ToResponse(JSONObject response,RequestSuccess requestSuccess,RequestError requestError) {
			System.out.println("收到的json  "+response.toString());
			context.hideWaitDialog();
			try{
				JSONObject obj = new JSONObject(response.toString());
				
				int result = obj.getInt("result");
				// Code 200 resets the in-memory user and deletes the cached user. It sets
				// MeFragment.loginstate to 1, opens LoginActivity and finishes the current
				// activity.
				if(result == 200){
					T.showShort(context, "当前用户已在其他地方登录，请重新登陆!");
					MainActivity.user = new UserBean();
					CacheManager.deleteDataCache(context,Constant.user);
					MeFragment.loginstate = 1;
					
					context.startActivity(new Intent(context,LoginActivity.class));
					context.finish();
					return;
				}
				//400,表明缓存的token还是错的
				if(result == 400){
					//seed前6位为截取token_default的起止位置，其余部分为DES密钥
					String token_seed = obj.optString("seed");
			        String token_default = PreferenceUtils.getPrefString(context, "token_default", "");
			        // For example, seed "005012" followed by key text takes characters 5 to 11 of
			        // token_default and DES-encrypts them with the rest of the seed as the key.
			        String word = token_default.substring(Integer.parseInt(token_seed.substring(0,3)),Integer.parseInt(token_seed.substring(3,6)));
			        String key = token_seed.substring(6);
			        AppContext.token = DES.encryptDES(word, key);
			        request.addNVP("reqcode", AppContext.token);
			        // The same RequestData is resent with the new reqcode through this Req, so the
			        // original callbacks get the final answer. Another 400 repeats the cycle.
			        req(context, request);
			        return;
				}
				if(result == 0 ) 
				{
					String datastr = "";
					try {
						datastr = obj.getString("data");
					} catch (Exception e) {
					}
					// getString returns a nested object or array as its JSON text. If data is
					// absent or empty, the whole envelope is passed instead.
					if(datastr.length()>0)
		            {
		            	requestSuccess.requestSuccess(datastr);
		            }else
		            {
		            	requestSuccess.requestSuccess(obj.toString());
		            }
					 
				} else
				{
				   // A nonzero, unhandled code gives the whole envelope to the error callback when
				   // one exists.
				   if (requestError != null) {
					   requestError.requestError(obj);
				}else
				{
					Toast.makeText(MainActivity.context, "参数异常", Toast.LENGTH_SHORT).show();
					// With no error callback, a toast is shown and the activity is finished after
					// waiting 800 ms and then 200 ms on a background thread.
					new Thread(){
						@Override
						public void run() {
							try {
								sleep(800);
							} catch (InterruptedException e) {
							}
		
							try {
								sleep(200);
							} catch (InterruptedException e) {
							}
							context.finish(); 
							
						}
					}.start();
					
				}
			}
		}catch(Exception e )
		{
			e.printStackTrace();
		}
	 }
	 RequestData request;
	 private Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					context.hideWaitDialog();
					// Error types not listed below leave this object empty, so the error callback
					// may get {} instead of a result -1 message.
					JSONObject response = new JSONObject();

					  System.out.println(err.toString());
                      try {
						// Each of the listed Volley error kinds shows a toast and records result
						// -1 with the same text as the message.
						if (err instanceof NoConnectionError
								|| err instanceof TimeoutError
								|| err instanceof NetworkError) {
					            	  Toast.makeText(MainActivity.context, "当前网络不给力", Toast.LENGTH_SHORT).show();
							
											response.put("result", -1);
											response.put("message", "当前网络不给力");
						} else if (err instanceof AuthFailureError) {
							Toast.makeText(MainActivity.context, "授权失败", Toast.LENGTH_SHORT).show();
							response.put("result", -1);
							response.put("message", "授权失败");
						} else if (err instanceof ParseError) {
							Toast.makeText(MainActivity.context, "数据格式错误", Toast.LENGTH_SHORT).show();
							response.put("result", -1);
							response.put("message", "数据格式错误");
						} else if (err instanceof ServerError) {
							Toast.makeText(MainActivity.context, "服务器异常", Toast.LENGTH_SHORT).show();
							response.put("result", -1);
							response.put("message", "服务器异常");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Without an error callback, the failure ends after the toast.
					if (requestError != null) {
						requestError.requestError(response);
					}
				}
			};
}
