/*
 * Serializable record of an id, an int type, nikeName, content and a long time. oneMsgpire holds
 * two of these as msg and msg2, so a change to this type reaches both.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class MMsg implements Serializable {
    private int id;
    private int type;
    private String nikeName;
    private String content;
    private long time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
