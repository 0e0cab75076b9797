/*
 * Serializable holder of a single imgsrc string, used by zixunBean and SearchResultBean.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class listCol implements Serializable {
    private String imgsrc;

    public String getImgsrc() { return imgsrc; }
    public void setImgsrc(String imgsrc) { this.imgsrc = imgsrc; }
}
