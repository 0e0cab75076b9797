/*
 * Regex checks for input: null always fails, and matches requires the whole string to fit the
 * pattern.
 */
package jksb.com.jiankangshibao.util;

public class MethodUtils {

    // 11位手机号：1[3-9]开头
    public static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isMobile2(String s) {
        return isMobile(s);
    }

    // 短信验证码：4-6位数字
    public static boolean isPass(String s) {
        return s != null && s.matches("\\d{4,6}");
    }
}
