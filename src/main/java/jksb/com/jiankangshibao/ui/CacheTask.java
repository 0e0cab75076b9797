/*
 * Reads one cached object on a background thread through CacheManager, using the first string
 * parameter as the key, and hands it to a BackListener on the UI thread. The context is held only
 * weakly, so a pending read does not keep an activity alive.
 */
package jksb.com.jiankangshibao.ui;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import jksb.com.jiankangshibao.cache.CacheManager;

/**
 * 缓存异步读取类
 */

public class CacheTask extends AsyncTask<String, Void, Object> {

	// 弱引用持有上下文对象，防止内存泄露
	private final WeakReference<Context> mContext;
	private final BackListener backListener;

	CacheTask(Context context, BackListener backListener) {
		this.backListener = backListener;
		this.mContext = new WeakReference<Context>(context);
	}

	@Override
	protected Object doInBackground(String... params) {
		System.out.println("readObject" + " " + params[0]);
		// Only params[0] is used as the key. If the context has already been collected, get()
		// returns null and that null is passed straight to readObject.
		return CacheManager.readObject(mContext.get(), params[0]);
	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		// A null result is dropped here, so the listener is called only when something was read.
		if (object != null) {
			this.backListener.back(object);
		}
	}

	interface BackListener {
		/**
		 * 返回已经读取好的cache数据
		 * 
		 * @param object
		 *            读取到的缓存对象
		 */
		void back(Object object);
	}
}
