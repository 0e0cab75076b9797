/*
 * Entity subclass with an id, title, a long time, label, an int style and listCol, a List of
 * listCol objects that each hold one imgsrc string.
 */
package jksb.com.jiankangshibao.bean;

import java.util.List;

public class SearchResultBean extends Entity {
    private int id;
    private String title;
    private long time;
    private String label;
    private int style;
    /**
     * The field and its element type share the name listCol; the type is the listCol class from
     * this package.
     */
    private List<listCol> listCol;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public List<listCol> getListCol() { return listCol; }
    public void setListCol(List<listCol> listCol) { this.listCol = listCol; }
}
