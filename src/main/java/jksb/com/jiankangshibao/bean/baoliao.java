/*
 * Serializable ListEntity whose getList returns the stored BaoliaoBean list, which stays null
 * until setList is called.
 */
package jksb.com.jiankangshibao.bean;

import java.io.Serializable;
import java.util.List;

public class baoliao implements ListEntity<BaoliaoBean>, Serializable {
    private List<BaoliaoBean> list;

    public List<BaoliaoBean> getList() { return list; }
    public void setList(List<BaoliaoBean> list) { this.list = list; }
}
