/*
 * Login outcome posted by LoginHelper, whose errType is ERR_TYPE_NOT_OPEN or zero.
 */
package com.garbefen.wom.wifi.common.event;

public class LoginEvent extends BaseEvent {
	
	public static final int ERR_TYPE_NOT_OPEN = 1;
	
	public int requestCode;
	
	/**
	 * 错误类型，当status--false有效
	 */
	public int errType;
}
