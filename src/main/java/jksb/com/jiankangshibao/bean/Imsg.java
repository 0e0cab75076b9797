/*
 * Serializable record of askId, ask text, askImg, nikeName, userId, a long time and an int come.
 * All are plain fields with matching getters and setters, and no value is validated or converted.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class Imsg implements Serializable {
    private int askId;
    private String ask;
    private String askImg;
    private String nikeName;
    private int userId;
    private long time;
    /**
     * An int code stored exactly as set; this class gives its values no meaning of its own.
     */
    private int come;

    public int getAskId() { return askId; }
    public void setAskId(int askId) { this.askId = askId; }
    public String getAsk() { return ask; }
    public void setAsk(String ask) { this.ask = ask; }
    public String getAskImg() { return askImg; }
    public void setAskImg(String askImg) { this.askImg = askImg; }
    public String getNikeName() { return nikeName; }
    public void setNikeName(String nikeName) { this.nikeName = nikeName; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getCome() { return come; }
    public void setCome(int come) { this.come = come; }
}
