/*
 * Lists CityRegion entries one row per region, showing only the region name and marking selected
 * entries by their background. getView reuses a recycled row when it is given one and inflates
 * region_checktext otherwise. Every call then resets both the text and the background, so a reused
 * row never keeps a previous item's highlight.
 */
package com.brinetor.mobile.ep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.ep.bean.CityRegion;
import com.brinetor.mobile.wom.R;

import java.util.List;

/**
 * 城市区号适配器
 */

public class DataArrayAdapter extends ArrayAdapter<CityRegion> {

	public DataArrayAdapter(Context context, int textViewResourceId,
			List<CityRegion> list) {
		super(context, textViewResourceId, list);
	}

	public DataArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.region_checktext, null);
		}

		CityRegion cityRegion = getItem(position);

		TextView _tv1 = (TextView) view.findViewById(R.id.textView1);
		_tv1.setText(cityRegion.getRegionName());

		// A flag of exactly 1 marks the row as selected; 0 or any other value gets the plain
		// background.
		if (cityRegion.getFlag() == 1) {
			view.setBackgroundResource(R.drawable.region_selected_pic);
		} else {
			view.setBackgroundResource(R.drawable.hyaline_pic);
		}

		return view;
	}

}
