/*
 * Holds an id, an int style, requrl, title, summary, content, infoSource and a long createTime. It
 * shares id, style, title, summary and createTime with zixunBean and adds requrl, content and
 * infoSource, but it neither extends Entity nor is Serializable.
 */
package jksb.com.jiankangshibao.bean;

public class zixunDetialBean {
    private int id;
    private int style;
    /**
     * Spelled requrl in lower case, unlike reqUrl in gallBean, so the accessors are getRequrl and
     * setRequrl.
     */
    private String requrl;
    private String title;
    private String summary;
    private String content;
    private String infoSource;
    private long createTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public String getRequrl() { return requrl; }
    public void setRequrl(String requrl) { this.requrl = requrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getInfoSource() { return infoSource; }
    public void setInfoSource(String infoSource) { this.infoSource = infoSource; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
