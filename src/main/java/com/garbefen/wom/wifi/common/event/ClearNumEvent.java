/*
 * Marker event with no fields beyond BaseEvent's status and message.
 */
package com.garbefen.wom.wifi.common.event;

public class ClearNumEvent extends BaseEvent {

	public ClearNumEvent() {
	}
}
