/*
 * Callback with separate success and failure paths; failure carries an error string.
 */
package com.example.yzblib;

/**
 * 加载结果回调
 */
public interface ZBLoadResultCallback {
	public void success();

	public void failed(String error);
}
