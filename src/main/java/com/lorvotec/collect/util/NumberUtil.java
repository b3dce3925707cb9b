package com.lorvotec.collect.util;

/**
 * Number parsing that gives a default instead of throwing.
 */
public class NumberUtil {

	public static double toDouble(String value, double def) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float toFloat(String value, float def) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float toFloat(String value) {
		return toFloat(value, 0);
	}
}
