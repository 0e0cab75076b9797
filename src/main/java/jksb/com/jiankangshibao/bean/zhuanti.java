/*
 * Holds the strings content, title and insertTime with plain accessors. insertTime stays text and
 * is not parsed, and no field has a default value.
 */
package jksb.com.jiankangshibao.bean;

public class zhuanti {
    private String content;
    private String title;
    private String insertTime;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getInsertTime() { return insertTime; }
    public void setInsertTime(String insertTime) { this.insertTime = insertTime; }
}
