/*
 * Serializable wrapper around a List of PhotoInfo; the list stays null until setList is called.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoSerializable implements Serializable {
    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() { return list; }
    public void setList(List<PhotoInfo> list) { this.list = list; }
}
