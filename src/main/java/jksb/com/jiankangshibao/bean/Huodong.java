/*
 * Entity subclass, hence Serializable, holding an id, a URL string, an int type, activityTime kept
 * as a string, the ints enrollUser and allowUser, and a thumbnail string, each with a plain getter
 * and setter.
 */
package jksb.com.jiankangshibao.bean;

public class Huodong extends Entity {
    private int id;
    /**
     * The field is upper-case URL, so its accessors are getURL and setURL, not getUrl.
     */
    private String URL;
    private int type;
    private String activityTime;
    /**
     * Stored as given; no check here relates enrollUser to allowUser, so either value can be
     * larger than the other.
     */
    private int enrollUser;
    private int allowUser;
    private String thumbnail;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getURL() { return URL; }
    public void setURL(String URL) { this.URL = URL; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getActivityTime() { return activityTime; }
    public void setActivityTime(String activityTime) { this.activityTime = activityTime; }
    public int getEnrollUser() { return enrollUser; }
    public void setEnrollUser(int enrollUser) { this.enrollUser = enrollUser; }
    public int getAllowUser() { return allowUser; }
    public void setAllowUser(int allowUser) { this.allowUser = allowUser; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
