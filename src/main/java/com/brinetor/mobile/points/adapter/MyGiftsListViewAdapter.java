/*
 * Binds each GiftData the user holds to a row with image, name, a used/unused label and the
 * acquisition time split into date and time parts. Rows are recycled through a holder stored as
 * the view's tag. Each call rebinds every field, so reused rows take the new item's values.
 */
package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyGiftsListViewAdapter extends ArrayAdapter<GiftData> {

	private static final String TAG = MyGiftsListViewAdapter.class
			.getSimpleName();
	private Context mContext;

	public MyGiftsListViewAdapter(Context context, int resource,
			List<GiftData> objects) {
		super(context, resource, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHoder mHoder;
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_my_gifts_listview_item, null);
			mHoder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mHoder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			mHoder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
			mHoder.dataTv = (TextView) convertView.findViewById(R.id.date_tv);
			mHoder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		GiftData item = getItem(position);
		Picasso.with(mContext).load(item.imgUrl)
				.placeholder(R.drawable.img_default_no9)
				.into(mHoder.imageView);
		mHoder.nameTv.setText(item.name);
		// Only UN_USED reads "未使用" in red; every other state value, USED included, reads "已使用" in
		// black.
		mHoder.stateTv.setText(item.state == GiftData.UN_USED ? "未使用" : "已使用");
		final int red = getContext().getResources().getColor(R.color.my_points_red_color);
		mHoder.stateTv.setTextColor(item.state == GiftData.UN_USED ? red : Color.BLACK);

		// time is split at index 11: a 19-character value gives its first 11 characters to the
		// date view and the last 8 to the time view. A string shorter than 11 characters makes
		// substring throw StringIndexOutOfBoundsException.
		mHoder.dataTv.setText(item.time.substring(0, 11));
		mHoder.timeTv.setText(item.time.substring(11));

		return convertView;
	}

	static class ViewHoder {
		ImageView imageView;
		TextView nameTv;
		TextView stateTv;
		TextView dataTv;
		TextView timeTv;
	}

}
