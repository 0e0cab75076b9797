/*
 * Carries two strings, notify_url and noncestr, set and read through plain accessors; it is
 * neither an Entity nor Serializable.
 */
package jksb.com.jiankangshibao.bean;

public class DingdanBack {
    private String notify_url;
    private String noncestr;

    public String getNotify_url() { return notify_url; }
    public void setNotify_url(String notify_url) { this.notify_url = notify_url; }
    public String getNoncestr() { return noncestr; }
    public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
}
