/*
 * Marker event subtype of BaseEvent that adds no fields or behaviour.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

import com.garbefen.wom.wifi.common.event.BaseEvent;

public class IsFinishEvent extends BaseEvent{
}
