// Stand-in for com.baidu.mapapi.map.PopupOverlay (Baidu map SDK v2): a bubble shown above a point.
// Keeps the bubble and where it stands; a tap on it calls the PopupClickListener with index 0.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mMapView;
	private final PopupClickListener mListener;
	private Bitmap mBitmap;
	private GeoPoint mPoint;
	private int mYOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
		mapView.addPopup(this);
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		mBitmap = bitmap;
		mPoint = point;
		mYOffset = yOffset;
	}

	public void hidePop() {
		mBitmap = null;
		mPoint = null;
	}

	public boolean isShowing() {
		return mPoint != null;
	}

	@Override
	boolean handleTap(MapView mapView, int x, int y, GeoPoint point) {
		if (mPoint == null) {
			return false;
		}
		Point p = mapView.toPixels(mPoint);
		int w = mBitmap != null ? mBitmap.getWidth() : 0;
		int h = mBitmap != null ? mBitmap.getHeight() : 0;
		int bottom = p.y - mYOffset;
		if (Math.abs(x - p.x) <= w / 2 && y <= bottom && bottom - y <= h) {
			if (mListener != null) {
				mListener.onClickedPopup(0);
			}
			return true;
		}
		return false;
	}
}
