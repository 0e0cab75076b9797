/*
 * Called once for each new swipe row, to fill that row's empty menu.
 */
package jksb.com.jiankangshibao.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
