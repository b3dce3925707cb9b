/*
 * Marker event that adds nothing to BaseEvent's status and message.
 */
package com.garbefen.wom.wifi.common.event;

public class AutoOpenEvent extends BaseEvent {

	public AutoOpenEvent() {
	}
}
