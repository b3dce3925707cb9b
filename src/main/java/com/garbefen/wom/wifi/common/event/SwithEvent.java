/*
 * Marker event with only BaseEvent's status and message fields.
 */
package com.garbefen.wom.wifi.common.event;

public class SwithEvent extends BaseEvent {

	public SwithEvent() {
	}
}
