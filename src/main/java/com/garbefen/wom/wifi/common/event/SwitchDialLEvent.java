/*
 * Marker event that inherits only status and message from BaseEvent.
 */
package com.garbefen.wom.wifi.common.event;

public class SwitchDialLEvent extends BaseEvent{
}
