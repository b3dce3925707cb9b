package com.brinetor.mobilewlan.wifi;

import android.os.Message;

/**
 * wlan热点连接、登录、登出的回调
 */
public interface WlanListener {
	// 异常回调
	void onExcption();

	// 断开联通热点
	void disconnectionHotPost();

	// 已连接联通热点
	void connectedHotPost();

	// 登录认证返回
	void loginResponse(WlanResponseBean response);

	// 登出认证返回
	void loginOutResponse(WlanResponseBean response);

	// 未开通wlan业务
	void notOpenWlanbusiness();

	// 登录或登出操作的反馈，what为操作类型，arg1为结果
	void loginOrLoginOutMsg(Message message);
}
