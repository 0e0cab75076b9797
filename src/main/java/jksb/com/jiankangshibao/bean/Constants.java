/*
 * Fixes savePath as the jksb folder under external storage, ending in a slash.
 */
package jksb.com.jiankangshibao.bean;

import android.os.Environment;

public class Constants {
    public static final String savePath = Environment.getExternalStorageDirectory() + "/jksb/";
}
