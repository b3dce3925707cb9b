/*
 * Binds each PointData to a points-history row with alternating background, a colored side bar,
 * description, time, type label and amount. Every visual choice depends on whether type equals
 * PointData.INCOME. Rows are recycled through a holder kept as the view's tag.
 */
package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.points.bean.PointData;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class MyPointsListViewAdapter extends ArrayAdapter<PointData> {

	public MyPointsListViewAdapter(Context context, int resource,
			List<PointData> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_my_points_listview_item, null);
			mHoder.myPointsItemLayer = (RelativeLayout) convertView
					.findViewById(R.id.my_points_item);
			mHoder.colorBarView = (ImageView) convertView
					.findViewById(R.id.color_bar);
			mHoder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			mHoder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			mHoder.typeNameTv = (TextView) convertView
					.findViewById(R.id.type_name_tv);
			mHoder.numberTv = (TextView) convertView
					.findViewById(R.id.my_points_number);

			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		PointData item = getItem(position);
		Resources res = getContext().getResources();
		// Background alternates by list position, not by item: positions 0, 2, 4 get bg1 and 1, 3,
		// 5 get bg2. It is reset on every bind because recycled rows move between positions.
		mHoder.myPointsItemLayer
				.setBackgroundColor(position % 2 == 0 ? res
						.getColor(R.color.my_points_item_bg1) : res
						.getColor(R.color.my_points_item_bg2));
		// Only INCOME gets the blue bar, income label and blue text; any other type, EXPENDITURE
		// included, gets the red bar and expenditure styling.
		mHoder.colorBarView
				.setImageResource(item.type == PointData.INCOME ? R.drawable.my_points_blue_vertical
						: R.drawable.my_points_red_vertical);
		mHoder.nameTv.setText(item.content);
		mHoder.dateTv.setText(item.time);
		// Passing a resource id selects setText(int), which resolves the string resource.
		mHoder.typeNameTv
				.setText(item.type == PointData.INCOME ? R.string.income
						: R.string.expenditure);
		mHoder.typeNameTv
				.setTextColor(res
						.getColor(item.type == PointData.INCOME ? R.color.blue_color
								: R.color.my_points_item_expenditure));
		// count is a String, so it is shown literally; an int here would pick setText(int) and be
		// treated as a resource id.
		mHoder.numberTv.setText(item.count);

		return convertView;
	}

	static class ViewHoder {

		RelativeLayout myPointsItemLayer;
		ImageView colorBarView;
		TextView nameTv;
		TextView dateTv;
		TextView typeNameTv;
		TextView numberTv;
	}

}
