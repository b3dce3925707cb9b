/*
 * Integer codes that mark pedometer messages as client-sent, server-returned or a request.
 */
package com.brinetor.mobile.wom.module.pedometer;

public class Constant {
	//客户端发出的消息
	public static final int MSG_FROM_CLIENT = 0;
	//服务器返回的消息
	public static final int MSG_FROM_SERVER = 1;

	//发送请求
	public static final int REQUEST_SERVER = 2;
}
