/*
 * Shows each PTicketData as a full-width image row whose height is half the screen width. The
 * inflated root view is itself the ImageView, so no holder is needed. Picasso loads item.img into
 * it on every bind.
 */
package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brinetor.mobile.points.bean.PTicketData;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PTicketListAdapter extends ArrayAdapter<PTicketData> {

	private int width;

	public PTicketListAdapter(Context context, int resource,
			List<PTicketData> objects) {
		super(context, resource, objects);

		DisplayMetrics mDisplayMetrics = getContext().getResources()
				.getDisplayMetrics();
		width = mDisplayMetrics.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_pticket_item, null);
			// Width 720 px gives 360 px rows; AbsListView.LayoutParams is used because the parent
			// is a list view. It is set only on first inflation.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					width / 2);
			convertView.setLayoutParams(layoutParams);
		}
		PTicketData item = getItem(position);
		Picasso.with(getContext()).load(item.img)
				.placeholder(R.drawable.img_defaults)
				.into((ImageView) convertView);

		return convertView;
	}

}
