/*
 * Adapts an async-http response to the RequestSuccess/RequestError callbacks. Each HTTP success
 * starts a ParserTask, which decodes and checks the JSON envelope off the main thread. It then
 * calls back on the main thread, passing only the data object's text on success. Transport
 * failures and rejected envelopes both reach the error callback with null.
 */
package jksb.com.jiankangshibao.base;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler{

	private ParserTask mParserTask;
	protected jksb.com.jiankangshibao.bean.Result mResult; 
	RequestSuccess requestSuccess;
	RequestError requestError;
	public MyAsyncHttpResponseHandler(RequestSuccess requestSuccess,RequestError requestError) {
		this.requestSuccess = requestSuccess;
		this.requestError = requestError;
	}
    @Override
    public void onSuccess(int statusCode, Header[] headers,
    		byte[] responseBody) {
        // Cancelling the previous task first means that when successes overlap, only the newest
        // body reaches a callback.
        cancelParserTask();
        System.out.println("sd111 "+responseBody.toString());
        System.out.println("sd111 "+responseBody.length);
        mParserTask = new ParserTask(responseBody,requestSuccess,requestError);
        mParserTask.execute();
		
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// responseBody may be null when the connection itself failed
		System.out.println("sd1112 "+responseBody);
		requestError.requestError(null);
	}
	
    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }
    class ParserTask extends AsyncTask<Void, Void, String> {
		
		private byte[] reponseData;
		RequestSuccess requestSuccess;
		RequestError requestError;
		private int result;
		private JSONObject jsonObj;
		private boolean parserError;
		public ParserTask(byte[] data,RequestSuccess requestSuccess,RequestError requestError) {
			this.reponseData = data;
			this.requestSuccess = requestSuccess;
			this.requestError = requestError;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				System.out.println("sd1 "+reponseData.toString());
		        System.out.println("sd2 "+reponseData.length);
	            // The body is decoded as GB2312. The envelope must hold an int "result" and a
	            // "data" object; if either is missing, parsing throws and counts as a failure.
	            String json = new String(reponseData, "GB2312");
	            System.out.println("sd3 "+json);
				JSONObject obj = new JSONObject(json.toString());
				result = obj.getInt("result");
				jsonObj = obj.getJSONObject("data");
				if (result == 0) {
					return null;
				}else {
					// Any nonzero result is an error: the data object is mapped into mResult, but
					// the error callback still receives null.
					parserError = true ;
					mResult = com.alibaba.fastjson.JSONObject.parseObject(jsonObj.toString(), jksb.com.jiankangshibao.bean.Result.class) ;
				}
			} catch (Exception e) {
				parserError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground. An exception thrown by the success
			// callback is printed and not passed on.
			if (parserError)
				requestError.requestError(null);
			else
				try {
					requestSuccess.requestSuccess(jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
}
