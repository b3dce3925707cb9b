// Stand-in for com.baidu.mapapi.map.MyLocationOverlay (Baidu map SDK v2): the layer showing the
// user's own position. Keeps the position; a tap on it calls dispatchTap().
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private final MapView mMapView;
	private LocationData mData;
	private boolean mCompass;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public LocationData getMyLocation() {
		return mData;
	}

	public boolean enableCompass() {
		mCompass = true;
		return true;
	}

	public void disableCompass() {
		mCompass = false;
	}

	protected boolean dispatchTap() {
		return false;
	}

	@Override
	boolean handleTap(MapView mapView, int x, int y, GeoPoint point) {
		if (mData == null) {
			return false;
		}
		Point p = mapView.toPixels(new GeoPoint((int) (mData.latitude * 1e6), (int) (mData.longitude * 1e6)));
		int half = mapView.markerHalfSize(null);
		if (Math.abs(x - p.x) <= half && Math.abs(y - p.y) <= half) {
			return dispatchTap();
		}
		return false;
	}
}
