/*
 * Checks a password string against the 6-to-20 character rule.
 */
package jksb.com.jiankangshibao.util;

public class StringUtil {

    // 密码：6-20位数字、字母或下划线
    public static boolean isAlphanumeric2(String s) {
        return s != null && s.matches("[0-9A-Za-z_]{6,20}");
    }
}
