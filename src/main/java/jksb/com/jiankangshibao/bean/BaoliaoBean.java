/*
 * Plain data holder extending Entity, so it is Serializable, with an id, int style, nikeName,
 * content text, img string, a long time and the int iszaned. baoliao wraps a List of these and
 * hands it out through ListEntity.getList.
 */
package jksb.com.jiankangshibao.bean;

public class BaoliaoBean extends Entity {
    private int id;
    private int style;
    private String nikeName;
    private String content;
    private String img;
    private long time;
    private int iszaned;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getIszaned() { return iszaned; }
    public void setIszaned(int iszaned) { this.iszaned = iszaned; }
}
