/*
 * Reads device and app details through the application context from AppContext.getInstance.
 * getIMEI returns the ANDROID_ID setting, or an empty string when that is null. getVersionName
 * returns the package's versionName, or an empty string if the package lookup throws.
 */
package jksb.com.jiankangshibao.util;

import android.content.Context;
import android.provider.Settings;

import jksb.com.jiankangshibao.AppContext;

public class TDevice {

    // 设备标识：ANDROID_ID（应用签名范围内稳定）
    public static String getIMEI() {
        Context context = AppContext.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName() {
        Context context = AppContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
