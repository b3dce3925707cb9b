/*
 * Event adding a public number field to BaseEvent's status and message.
 */
package com.garbefen.wom.wifi.common.event;

public class DialNumberEvent extends BaseEvent {

	public String number;
}
