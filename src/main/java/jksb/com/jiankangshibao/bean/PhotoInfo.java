/*
 * Serializable pairing of a file path, path_absolute, with a choose flag that starts false;
 * PhotoSerializable carries a list of these.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String path_absolute;
    private boolean choose;

    public String getPath_absolute() { return path_absolute; }
    public void setPath_absolute(String path_absolute) { this.path_absolute = path_absolute; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
}
