/*
 * Turns each ActiGiftData in the backing list into a row with the gift image, name, point cost,
 * exchange start time and an availability flag. getView inflates the row layout only when no
 * recycled view is offered. It caches the child views in a holder stored as the view's tag and
 * rebinds every field on each call, so reused rows never keep stale text.
 */
package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.points.bean.ActiGiftData;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActiGiftListViewAdapter extends ArrayAdapter<ActiGiftData> {

	protected static final String TAG = ActiGiftListViewAdapter.class
			.getSimpleName();

	public ActiGiftListViewAdapter(Context context, int resource,
			List<ActiGiftData> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		// A null convertView means no recycled row exists; otherwise the tag holder is reused,
		// which works because every row comes from the same layout.
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_acti_gift_item, null);
			mHoder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mHoder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			mHoder.pointsTv = (TextView) convertView
					.findViewById(R.id.points_tv);
			mHoder.stateTv = (TextView) convertView
					.findViewById(R.id.state_flag_img);
			mHoder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);

			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		ActiGiftData item = getItem(position);
		// Picasso cancels any earlier load into the same ImageView, so a recycled row shows the
		// placeholder and then the new item's image.
		Picasso.with(getContext()).load(item.img)
				.placeholder(R.drawable.img_defaults).into(mHoder.imageView);
		mHoder.nameTv.setText(item.name);
		mHoder.pointsTv.setText(item.points + "点券");
		// Countdown 0 shows the time alone and makes the flag visible; any nonzero countdown, e.g.
		// 3600, appends " 开始兑换" and hides the flag.
		mHoder.timeTv.setText(item.stime
				+ (item.countdown == 0 ? "" : " 开始兑换"));
		mHoder.stateTv.setVisibility(item.countdown == 0 ? View.VISIBLE
				: View.INVISIBLE);

		return convertView;
	}

	class ViewHoder {
		ImageView imageView;
		TextView nameTv;
		TextView pointsTv;
		TextView timeTv;
		TextView stateTv;
	}

}
