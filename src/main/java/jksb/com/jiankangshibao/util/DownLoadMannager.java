/*
 * Downloads an APK on a background thread, then, on the main thread, either opens the system
 * installer for it or reports failure through T.showShort.
 */
package jksb.com.jiankangshibao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import jksb.com.jiankangshibao.bean.Constants;

/** 下载新版安装包到 Constants.savePath 并打开安装 */
public class DownLoadMannager {

	private final Context context;

	public DownLoadMannager(Context context) {
		this.context = context;
	}

	public void downApk(final String url) {
		T.showShort(context, "正在下载新版本…");
		new Thread() {
			@Override
			public void run() {
				final File file = new File(Constants.savePath, "jksb.apk");
				// Bytes go to a .part file that is renamed to jksb.apk only after the whole stream
				// is copied, so the installer never sees a partly written file.
				File part = new File(Constants.savePath, "jksb.apk.part");
				boolean ok = false;
				try {
					file.getParentFile().mkdirs();
					try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
						byte[] b = new byte[8192];
						for (int n; (n = in.read(b)) > 0; ) {
							out.write(b, 0, n);
						}
					}
					// ok stays false when any step throws or the rename fails, and that leads to
					// the failure message.
					ok = part.renameTo(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (done) {
							installApk(file.getAbsolutePath());
						} else {
							T.showShort(context, "下载失败，请稍后重试");
						}
					}
				});
			}
		}.start();
	}

	public void installApk(String path) {
		File file = new File(path);
		// From Android N on, a content URI from the FileProvider with authority package name plus
		// .fileprovider is used; older versions use a file URI.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK allows the context to be something other than an activity; the read grant lets
		// the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
