/*
 * Holds shared configuration values and an exact, case-sensitive test of whether a network name is
 * ChinaUnicom, given bare or wrapped in double quotes.
 */
package com.brinetor.mobile.wlanhelper.utils;

import java.util.Arrays;
import java.util.List;

public class ConfigurationConstants {

    /**
     * 获得SharedPreferences文件名
     */
    public static final String SHARED_PREFERENCES = "wom";
    public static final String CHARACTER_ENCODING = "utf-8";

    /**
     * Both the bare and the quoted spelling are listed, so either form matches. A null ssid
     * returns false because the list holds no null.
     */
    public static final List<String> CHINAUNICOM_SSID = Arrays.asList("ChinaUnicom", "\"ChinaUnicom\"");

    public static boolean isChinaUnicom(String ssid) {
        return CHINAUNICOM_SSID.contains(ssid);
    }
}
