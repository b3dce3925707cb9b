/*
 * Holds shared string constants and the hotspot-name test that WifiAdmin uses to pick a configured
 * network.
 */
package com.brinetor.mobile.wlan.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 
 *A tool class
 *
 */
public class ConfigurationConstants {
	public static final List<String> CHINAUNICOM_SSID = Arrays.asList("ChinaUnicom", "\"ChinaUnicom\"");
	
	public static final String CHARACTER_ENCODING = "utf-8";
	public static final String SHARED_PREFERENCES = "wom";
	
	public static boolean isChinaUnicom(String ssid){
		// Exact, case-sensitive match. The list holds the name both bare and quoted, so either
		// SSID form passes.
		return CHINAUNICOM_SSID.contains(ssid);
	}
}
