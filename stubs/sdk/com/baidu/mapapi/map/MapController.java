// Stand-in for com.baidu.mapapi.map.MapController (Baidu map SDK v2): moves and zooms a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mMapView;
	private boolean mClickEnabled = true;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public float setZoom(float zoomLevel) {
		return mMapView.setZoom(zoomLevel);
	}

	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}

	/** Moves to the point; the move-finished events follow on the main thread, as after an animation. */
	public void animateTo(GeoPoint point) {
		mMapView.setCenter(point);
		mMapView.postMoveFinished(true);
	}

	public void enableClick(boolean enable) {
		mClickEnabled = enable;
	}

	boolean isClickEnabled() {
		return mClickEnabled;
	}
}
