// Stand-in for com.baidu.mapapi.map.ItemizedOverlay (Baidu map SDK v2): a layer of marked points.
// Keeps its items; a tap within a marker's size of an item calls onTap(index), any other tap
// onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;
	private final MapView mMapView;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public void addItem(List<Item> items) {
		mItems.addAll(items);
	}

	public boolean updateItem(Item item) {
		return mItems.contains(item);
	}

	public boolean removeItem(Item item) {
		return mItems.remove(item);
	}

	public boolean removeAll() {
		mItems.clear();
		return true;
	}

	public int size() {
		return mItems.size();
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(mItems);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	boolean handleTap(MapView mapView, int x, int y, GeoPoint point) {
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			Drawable marker = item.getMarker() != null ? item.getMarker() : mDefaultMarker;
			int half = mapView.markerHalfSize(marker);
			Point p = mapView.toPixels(item.getPoint());
			// the marker stands above its point
			if (Math.abs(x - p.x) <= half && y <= p.y && p.y - y <= half * 2) {
				return onTap(i);
			}
		}
		return onTap(point, mapView);
	}
}
