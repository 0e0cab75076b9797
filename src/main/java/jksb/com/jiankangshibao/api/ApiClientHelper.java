/*
 * Builds a slash-separated user agent from the app's version, the Android release, the device
 * model and the app id.
 */
package jksb.com.jiankangshibao.api;

import android.os.Build;

import jksb.com.jiankangshibao.AppContext;

public class ApiClientHelper {
    /** 
     * get the App's UserAgent
     */
    public static String getUserAgent(AppContext appContext) {
        StringBuilder ua = new StringBuilder("OSChina.NET");
        // '/' + versionName makes a String, so the char is concatenated, not added as a number.
        // For example, version "1.2" code 5 gives "OSChina.NET/1.2_5".
        ua.append('/' +  appContext.getPackageInfo().versionName +  '_' + appContext.getPackageInfo().versionCode);
        ua.append("/Android");//手机系统平台
        ua.append("/" + Build.VERSION.RELEASE);//手机系统版本
        ua.append("/" + Build.MODEL); //手机型号
        ua.append("/" + appContext.getAppId());//客户端唯一标识
        return ua.toString();
    }
}
