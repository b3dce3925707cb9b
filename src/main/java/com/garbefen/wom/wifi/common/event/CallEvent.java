/*
 * Event carrying a phone number, which its constructor sets.
 */
package com.garbefen.wom.wifi.common.event;

public class CallEvent extends BaseEvent {

	public String phoneNumber;
	
	public CallEvent(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
