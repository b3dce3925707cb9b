/*
 * Turns a list of MealDetailsP call records into detailed_call_list_item rows showing the number,
 * the call direction, the start time, the duration and the fee. A row is inflated and configured
 * only when no recycled view is given, and its TextViews are kept in a ViewHoler stored as the
 * view's tag. On displays 640 pixels wide or less, every column's text is set to 12sp.
 */
package com.brinetor.mobile.meal.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetor.mobile.meal.bean.comm.MealDetailsP;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class DetailedCallAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and not copied, so changes to it appear after the
	 * next refresh.
	 */
	public List<MealDetailsP> mMdps;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mWidthPixels;

	public DetailedCallAdapter(Context context, List<MealDetailsP> mdps) {
		mContext = context;
		mMdps = mdps;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(context);
		mWidthPixels = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return mMdps.size();
	}

	@Override
	public MealDetailsP getItem(int position) {
		return mMdps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// Padding, fee colour and text size are set only when a row is first inflated, because
		// recycled rows keep them.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = mInflater.inflate(R.layout.detailed_call_list_item,
					null);
			// This gives 15dp of vertical padding; at density 2.0 that is 15 * 2 + 0.5 = 30.5,
			// which truncates to 30 px.
			convertView.setPadding(0, dip2px(15), 0, dip2px(15));
			holer.phoneNumber = (TextView) convertView
					.findViewById(R.id.phone_number_text);
			holer.type = (TextView) convertView.findViewById(R.id.type_text);
			holer.time = (TextView) convertView.findViewById(R.id.time_text);
			holer.duration = (TextView) convertView
					.findViewById(R.id.duration_text);
			holer.cost = (TextView) convertView.findViewById(R.id.cost_text);
			holer.cost.setTextColor(mContext.getResources().getColor(R.color.red));

			// The test is on raw pixel width rather than dp, so a 640-pixel-wide screen gets 12sp
			// text at any density.
			if (mWidthPixels <= 640) {
				holer.phoneNumber.setTextSize(12);
				holer.type.setTextSize(12);
				holer.time.setTextSize(12);
				holer.duration.setTextSize(12);
				holer.cost.setTextSize(12);
			}

			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		MealDetailsP mdp = getItem(position);
		holer.phoneNumber.setText(mdp.onum);

		if ("1".equals(mdp.ttype)) {// 呼出
			holer.type.setText(R.string.dial_call);
		} else if ("2".equals(mdp.ttype)) {// 呼入
			holer.type.setText(R.string.answer_call);
		}

		holer.time.setText(mdp.star);
		holer.duration.setText(mdp.duration);
		holer.cost.setText(mdp.fee);

		return convertView;
	}

	private class ViewHoler {
		TextView phoneNumber;
		TextView type;
		TextView time;
		TextView duration;
		TextView cost;
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15dp at density 1.5
	 * gives 22.5 + 0.5 = 23.
	 */
	public int dip2px(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
