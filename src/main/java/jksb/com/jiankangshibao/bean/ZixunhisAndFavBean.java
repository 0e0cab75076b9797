/*
 * Holds an id, content and time, with time stored as a String, unlike the long time fields of Imsg
 * or MMsg.
 */
package jksb.com.jiankangshibao.bean;

public class ZixunhisAndFavBean {
    private int id;
    private String content;
    private String time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
