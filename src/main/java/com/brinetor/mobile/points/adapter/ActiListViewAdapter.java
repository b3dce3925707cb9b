/*
 * Binds each ActiData to a row with a banner image, name, state label and note. The constructor
 * reads the screen width once, and getView uses it to size the banner of each newly inflated row.
 * Rows are recycled through a holder kept as the view's tag. Images load through Picasso with a
 * placeholder.
 */
package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.points.bean.ActiData;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActiListViewAdapter extends ArrayAdapter<ActiData> {

	protected static final String TAG = ActiListViewAdapter.class
			.getSimpleName();
	/**
	 * Screen width in pixels, captured at construction and used only to size banner height.
	 */
	private int width;
	private Context mContext;

	public ActiListViewAdapter(Context context, int resource,
			List<ActiData> objects) {
		super(context, resource, objects);

		mContext = context;
		DisplayMetrics mDisplayMetrics = getContext().getResources()
				.getDisplayMetrics();
		width = mDisplayMetrics.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_acti_item, null);
			mHoder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mHoder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			mHoder.stateTv = (TextView) convertView
					.findViewById(R.id.state_tv);
			mHoder.noteTv = (TextView) convertView.findViewById(R.id.notes_tv);

			ViewGroup.LayoutParams layoutParams = mHoder.imageView
					.getLayoutParams();
			// The banner is half the screen width tall, e.g. 1080 px wide gives 540 px. This is
			// set only on first inflation, and recycled rows keep the height.
			layoutParams.height = width / 2;

			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}

		ActiData item = getItem(position);

		Picasso.with(mContext).load(item.addr)
				.placeholder(R.drawable.img_defaults).into(mHoder.imageView);
		mHoder.nameTv.setText(item.name);
		
		// 11进行中，12结束，10系统时间开启
		final int redColor = getContext().getResources().getColor(R.color.my_points_red_color);
		// State 11 shows the in-progress text in the shared red color; 12 shows the ended text and
		// 10 the start time, both in black.
		if (item.state == 11) {
			mHoder.stateTv.setText("活动进行中");
			mHoder.stateTv.setTextColor(redColor);
		} else if (item.state == 12) {
			mHoder.stateTv.setText("活动结束");
			mHoder.stateTv.setTextColor(Color.BLACK);
		} else if (item.state == 10) {
			mHoder.stateTv.setText(item.startTime + " 火热开启");
			mHoder.stateTv.setTextColor(Color.BLACK);
		}

		mHoder.noteTv.setText(item.note);

		return convertView;
	}

	class ViewHoder {
		ImageView imageView;
		TextView nameTv;
		TextView noteTv;
		TextView stateTv;
	}

}
