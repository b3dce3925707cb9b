// Stand-in for com.baidu.mapapi.utils.CoordinateConvert (Baidu map SDK v2): converts a point to
// Baidu (BD-09) coordinates with the published GCJ-02 to BD-09 formula. WGS-84 input is taken as
// GCJ-02 (the mainland offset between the two is not applied).
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static GeoPoint fromGcjToBaidu(GeoPoint point) {
		double x = point.getLongitudeE6() / 1E6;
		double y = point.getLatitudeE6() / 1E6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double lon = z * Math.cos(theta) + 0.0065;
		double lat = z * Math.sin(theta) + 0.006;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
		return fromGcjToBaidu(point);
	}
}
