/*
 * Base for event objects, holding a success flag and message text.
 */
package com.garbefen.wom.wifi.common.event;

public class BaseEvent {

	/**
	 * 执行状态,true成功,false失败
	 */
	public boolean status;

	/**
	 * 提示信息
	 */
	public String message;
}
