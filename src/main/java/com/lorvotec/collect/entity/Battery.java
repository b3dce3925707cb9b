package com.lorvotec.collect.entity;

/**
 * Battery state from the last ACTION_BATTERY_CHANGED broadcast.
 */
public class Battery {
	public int helath;
	public int level;
	public int scale = 100;
	public int status;
	public int plugged;
}
