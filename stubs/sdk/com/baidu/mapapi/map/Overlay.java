// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK v2): a layer of a MapView. Draws nothing;
// a tap on the map is offered to each layer, topmost first, until one takes it.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	/** Returns true when this layer took the tap at the given screen point. */
	boolean handleTap(MapView mapView, int x, int y, GeoPoint point) {
		return false;
	}
}
