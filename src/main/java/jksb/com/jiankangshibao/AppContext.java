/*
 * Application object that sets up the shared image loader once at start-up and offers app-wide
 * helpers. onCreate stores the instance, builds a disk cache in the cache directory's "images"
 * folder, hands that cache to ImageLoader and builds three display option sets that adapters pass
 * to displayImage. The static config, options and token fields are shared state read by adapters
 * and request builders, so they are filled only after onCreate has run.
 */
package jksb.com.jiankangshibao;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.UUID;

import jksb.com.jiankangshibao.cache.CacheManager;
import jksb.com.jiankangshibao.ui.MainActivity;

public class AppContext extends Application {

	/** 图片磁盘缓存，NewsAdapter 用它判断图片是否已下载 */
	public static class Config {
		public DiskCache diskCache;
	}

	private static AppContext instance;
	public static Config config = new Config();
	public static DisplayImageOptions options, options2, options3;
	/** 请求校验码 reqcode */
	public static String token;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		config.diskCache = new UnlimitedDiskCache(new File(CacheManager.getCacheDirectory(this, true), "images"));
		// ImageLoader must be initialised before any adapter calls displayImage. The same disk
		// cache is kept in config so other code can look up downloaded files.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).diskCache(config.diskCache).build());
		// options shows the launcher icon while loading and on failure. options2 shows the logo
		// only on failure. options3 shows no placeholder. All three cache in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
		options2 = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisk(true).build();
		options3 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static AppContext getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	public static boolean checkIsDoc() {
		// A user counts as a doctor only when logged in and isDoctor equals 1.
		return MainActivity.user != null && MainActivity.user.getIsDoctor() == 1;
	}

	public static void putReadedPostList(String prefFile, String key, String value) {
		// Writes to the named preferences file, not the default one that PreferenceUtils and
		// getAppId use. apply saves in the background.
		instance.getSharedPreferences(prefFile, MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the caller gets an empty PackageInfo whose fields keep their defaults, so
			// this never returns null.
			return new PackageInfo();
		}
	}

	/** 客户端唯一标识 */
	public String getAppId() {
		String id = PreferenceUtils.getPrefString(this, "appid", "");
		// The first call stores a random UUID under "appid". Later calls return that same value.
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			PreferenceUtils.setPrefString(this, "appid", id);
		}
		return id;
	}
}
