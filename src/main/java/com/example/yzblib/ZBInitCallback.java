/*
 * Callback with separate success and failure paths; failure carries a status string.
 */
package com.example.yzblib;

/**
 * 初始化结果回调接口
 */
public interface ZBInitCallback {

	public void success();

	public void failed(String status);
}
