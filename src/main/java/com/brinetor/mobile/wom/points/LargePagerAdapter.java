package com.brinetor.mobile.wom.points;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 大图浏览的每页就是事先建好的 ZoomImageView
 */
public class LargePagerAdapter extends BaseAdapter {

	private ArrayList<ZoomImageView> views;

	public LargePagerAdapter(ArrayList<ZoomImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
