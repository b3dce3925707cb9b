/*
 * Holds the map key string as one shared static constant.
 */
package com.brinetor.mobile.wom.map;

public class MapConfigs {

	public static final String BMAPKEY = "YOUR_BAIDU_MAP_KEY";

}
