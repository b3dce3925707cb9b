// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu map SDK v2): a point of interest on the base map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {

	public String strText;
	public GeoPoint geoPt;
}
