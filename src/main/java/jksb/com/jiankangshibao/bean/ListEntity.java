package jksb.com.jiankangshibao.bean;

import java.util.List;

/**
 * Lets a wrapper hand out its items through getList, as baoliao does with BaoliaoBean.
 */
public interface ListEntity<T> {
    List<T> getList();
}
