/*
 * Event adding an integer flag to BaseEvent's status and message.
 */
package com.garbefen.wom.wifi.common.event;

public class UpdateAppEvent extends BaseEvent {

	public int flag;
}
