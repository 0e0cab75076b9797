package com.example.yzblib;

/**
 * 接收三方修改昵称结果的接口
 */
public interface ZBModifyNickNameListener {
	/**
	 * 修改成功
	 */
	public void modifySuccess();

	/**
	 * 修改失败
	 */
	public void modifyFailed(String error);
}
