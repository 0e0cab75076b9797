/*
 * Holds one url string with a getter and setter.
 */
package jksb.com.jiankangshibao.bean;

public class shangpinGall {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
