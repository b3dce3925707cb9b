/*
 * Callbacks for WLAN events: an exception, hotspot match results, login and logout results as
 * WlanResponseBean, a service-not-opened signal, and Message feedback.
 */
package com.brinetor.mobile.wlan.utils;

import android.os.Message;

import com.brinetor.mobile.wlan.comm.WlanResponseBean;

public interface WlanListener {
	// 异常回调
	void onExcption();

	// 匹配wifi热点返回
	void disconnectionHotPost();

	void connectedHotPost();

	// 连接认证返回
	void loginResponse(WlanResponseBean response);

	// 退出认证返回
	void loginOutResponse(WlanResponseBean response);

	// 未开通wlan业务
	void notOpenWlanbusiness();

	// 信息反馈
	void loginOrLoginOutMsg(Message message);
}
