/*
 * One method with no arguments; implementers receive no tab index or view.
 */
package jksb.com.jiankangshibao.interf;

/** 再次点选当前底部标签 */
public interface OnTabReselectListener {
	void onTabReselect();
}
