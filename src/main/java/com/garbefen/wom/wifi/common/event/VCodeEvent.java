/*
 * Verification-code result that VCodeHelper posts after each request finishes.
 */
package com.garbefen.wom.wifi.common.event;

public class VCodeEvent extends BaseEvent {

	public VCodeEvent() {
	}
}
