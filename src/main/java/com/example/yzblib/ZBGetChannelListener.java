/*
 * Single-method callback through which a channel string is delivered.
 */
package com.example.yzblib;

/**
 * 获取渠道号
 */
public interface ZBGetChannelListener {
	public void getChannel(String channel);
}
