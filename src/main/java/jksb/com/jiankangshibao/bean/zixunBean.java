/*
 * Entity subclass holding one list item: id, an int style, title, summary, columnType, a long
 * createTime, lable, bigImg, a listCol list, commentnum and thumbnail. zixun wraps a list of
 * these.
 */
package jksb.com.jiankangshibao.bean;

import java.util.List;

public class zixunBean extends Entity {
    private int id;
    private int style;
    private String title;
    private String summary;
    private String columnType;
    /**
     * A long, unlike the String insertTime of zhuanti or ReletiveNew.
     */
    private long createTime;
    /**
     * The field is spelled lable, so its accessors are getLable and setLable.
     */
    private String lable;
    private String bigImg;
    /**
     * Each listCol entry carries one imgsrc string; the list starts null.
     */
    private List<listCol> listCol;
    /**
     * An int that starts at 0; it is only stored here and never counted.
     */
    private int commentnum;
    private String thumbnail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getColumnType() { return columnType; }
    public void setColumnType(String columnType) { this.columnType = columnType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getLable() { return lable; }
    public void setLable(String lable) { this.lable = lable; }
    public String getBigImg() { return bigImg; }
    public void setBigImg(String bigImg) { this.bigImg = bigImg; }
    public List<listCol> getListCol() { return listCol; }
    public void setListCol(List<listCol> listCol) { this.listCol = listCol; }
    public int getCommentnum() { return commentnum; }
    public void setCommentnum(int commentnum) { this.commentnum = commentnum; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
