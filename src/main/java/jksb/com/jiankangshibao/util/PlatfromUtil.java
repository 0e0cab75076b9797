/*
 * Answers whether any network, Wi-Fi or other, is connected, using NetUtil.
 */
package jksb.com.jiankangshibao.util;

import android.content.Context;

public class PlatfromUtil {

    public static boolean hasNetwork(Context context) {
        return NetUtil.getNetworkState(context) != NetUtil.NONE;
    }
}
