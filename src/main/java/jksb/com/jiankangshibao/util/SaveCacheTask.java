/*
 * Writes a Serializable to CacheManager under a key on a background thread, as LoginActivity does
 * for the user.
 */
package jksb.com.jiankangshibao.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import jksb.com.jiankangshibao.cache.CacheManager;

// 异步保存缓存对象
public class SaveCacheTask extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Context> mContext;
    private final Serializable seri;
    private final String key;

    public SaveCacheTask(Context context, Serializable seri, String key) {
        // The application context is kept instead of the given one, so a pending task does not
        // hold a finished activity; context must not be null.
        mContext = new WeakReference<Context>(context.getApplicationContext());
        this.seri = seri;
        this.key = key;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CacheManager.saveObject(mContext.get(), seri, key);
        return null;
    }
}
