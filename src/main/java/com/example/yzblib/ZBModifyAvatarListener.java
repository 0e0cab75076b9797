/*
 * Success-or-failure callback pair; the failure method receives an error string.
 */
package com.example.yzblib;

public interface ZBModifyAvatarListener {
	/**
	 * 修改成功
	 */
	public void modifySuccess();

	/**
	 * 修改失败
	 */
	public void modifyFailed(String error);
}
