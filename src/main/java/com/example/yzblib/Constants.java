/*
 * Holds shared string constants: one remote endpoint address, plus the directory and file names
 * for a locally cached package.
 */
package com.example.yzblib;

public class Constants {
	//=============接口地址==============
	public static final String URL_CHECK_NEW_VERSION="http://sdk-update.example/index.php?s=/openapi/down_base_sdk";//获取最新版本的接口
		
	//=============本地文件缓存相关==============
	public static final String DIR_NAME=".yzb.plugin.dir_CanNotChange2";//储存路径
	public static final String FILE_NAME="ZB_CanNotDel.apk";//插件基础包的文件名
	
	 
}
