/*
 * Holds three strings, title, source and insertTime, with plain getters and setters; insertTime
 * stays text and is not a long.
 */
package jksb.com.jiankangshibao.bean;

public class ReletiveNew {
    private String title;
    private String source;
    private String insertTime;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getInsertTime() { return insertTime; }
    public void setInsertTime(String insertTime) { this.insertTime = insertTime; }
}
