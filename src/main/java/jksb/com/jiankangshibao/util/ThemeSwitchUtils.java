/*
 * Supplies the framework's dark-gray color resource for titles marked as read.
 */
package jksb.com.jiankangshibao.util;

public class ThemeSwitchUtils {

    // 已读标题的颜色资源
    public static int getTitleReadedColor() {
        return android.R.color.darker_gray;
    }
}
