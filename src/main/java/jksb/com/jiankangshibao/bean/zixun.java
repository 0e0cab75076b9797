/*
 * Groups a list of zixunBean entries with two strings, topPic and info; all three start null until
 * their setters run.
 */
package jksb.com.jiankangshibao.bean;

import java.util.List;

public class zixun {
    private List<zixunBean> list;
    private String topPic;
    private String info;

    public List<zixunBean> getList() { return list; }
    public void setList(List<zixunBean> list) { this.list = list; }
    public String getTopPic() { return topPic; }
    public void setTopPic(String topPic) { this.topPic = topPic; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
}
