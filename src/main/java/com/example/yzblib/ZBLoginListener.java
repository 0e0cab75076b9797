package com.example.yzblib;

/**
 * 接收三方登录结果的接口
 */
public interface ZBLoginListener {
	/**
	 * 登录成功
	 */
	public void loginSuccess();

	/**
	 * 登录失败
	 */
	public void loginFailed(String error);
}
