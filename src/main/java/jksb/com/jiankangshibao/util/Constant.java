/*
 * Holds the key passed to DES.encryptDES and the cache keys for the user and the address.
 */
package jksb.com.jiankangshibao.util;

public class Constant {
    // 手机号加密用的DES密钥（8位）
    public static final String key = "jksb2017";
    // 缓存key
    public static final String user = "user";
    public static final String userdizhi = "userdizhi";
}
