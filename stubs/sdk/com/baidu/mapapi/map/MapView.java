// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK v2). Plain: draws no map. It keeps the
// centre, the zoom level (3 to 19) and the layers; a drag moves the centre (onMapMoveFinish on
// release), a tap goes to the popup, then the layers topmost first. Screen points map to the
// centre at 256 * 2^zoom pixels for 360 degrees.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final List<PopupOverlay> mPopups = new ArrayList<PopupOverlay>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GeoPoint mCenter = new GeoPoint(39915000, 116404000);
	private float mZoom = 12f;
	private MKMapViewListener mListener;
	private boolean mBuiltInZoomControls;
	private boolean mPaused;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mListener = listener;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(mCenter.getLatitudeE6(), mCenter.getLongitudeE6());
	}

	public float getZoomLevel() {
		return mZoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mOverlays.clear();
		mPopups.clear();
		mListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("baidu.map.lat", mCenter.getLatitudeE6());
		outState.putInt("baidu.map.lon", mCenter.getLongitudeE6());
		outState.putFloat("baidu.map.zoom", mZoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("baidu.map.lat")) {
			mCenter = new GeoPoint(savedInstanceState.getInt("baidu.map.lat"), savedInstanceState.getInt("baidu.map.lon"));
			mZoom = savedInstanceState.getFloat("baidu.map.zoom", mZoom);
		}
	}

	float setZoom(float zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		return mZoom;
	}

	void setCenter(GeoPoint point) {
		mCenter = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}

	void addPopup(PopupOverlay popup) {
		mPopups.add(popup);
	}

	void postMoveFinished(final boolean animated) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (animated) {
					mListener.onMapAnimationFinish();
				}
				mListener.onMapMoveFinish();
			}
		});
	}

	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, mZoom));
	}

	Point toPixels(GeoPoint point) {
		double dpp = degreesPerPixel();
		int x = (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - mCenter.getLongitudeE6()) / 1E6 / dpp);
		int y = (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - mCenter.getLatitudeE6()) / 1E6 / dpp);
		return new Point(x, y);
	}

	GeoPoint fromPixels(float x, float y) {
		double dpp = degreesPerPixel();
		double lon = mCenter.getLongitudeE6() / 1E6 + (x - getWidth() / 2.0) * dpp;
		double lat = mCenter.getLatitudeE6() / 1E6 - (y - getHeight() / 2.0) * dpp;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	int markerHalfSize(Drawable marker) {
		int size = marker != null ? Math.max(marker.getIntrinsicWidth(), marker.getIntrinsicHeight()) : -1;
		if (size <= 0) {
			size = (int) (32 * getResources().getDisplayMetrics().density);
		}
		return size / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				double dpp = degreesPerPixel();
				int lat = mCenter.getLatitudeE6() + (int) Math.round((event.getY() - mLastY) * dpp * 1E6);
				int lon = mCenter.getLongitudeE6() - (int) Math.round((event.getX() - mLastX) * dpp * 1E6);
				mCenter = new GeoPoint(lat, lon);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				if (mListener != null) {
					mListener.onMapMoveFinish();
				}
			} else if (mController.isClickEnabled()) {
				dispatchMapTap((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	private void dispatchMapTap(int x, int y) {
		GeoPoint point = fromPixels(x, y);
		for (PopupOverlay popup : new ArrayList<PopupOverlay>(mPopups)) {
			if (popup.handleTap(this, x, y, point)) {
				return;
			}
		}
		List<Overlay> layers = new ArrayList<Overlay>(mOverlays);
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).handleTap(this, x, y, point)) {
				return;
			}
		}
	}
}
