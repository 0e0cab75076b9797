/*
 * Single-method callback through which an app key string is delivered.
 */
package com.example.yzblib;

/**
 * 获取直播权限key
 */
public interface ZBGetAppKeyListener {
	public void getAppKey(String appKey);
}
