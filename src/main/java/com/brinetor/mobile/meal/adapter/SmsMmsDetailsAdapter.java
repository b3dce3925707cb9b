/*
 * Turns a list of MealDetailsP message records into sms_mms_details_list_item rows showing the
 * number, type, time and fee. Each row is inflated and set up once, with padding, a red fee and
 * 12sp text on displays 640 pixels wide or less. A ViewHoler tag keeps the row's TextViews, so
 * recycled rows only need new text.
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

public class SmsMmsDetailsAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and not copied, so its changes show on the next
	 * refresh.
	 */
	private List<MealDetailsP> mMdps;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mWidthPixels;

	public SmsMmsDetailsAdapter(Context context, List<MealDetailsP> mdps) {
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
		// Styling happens only in this branch; a recycled row already has it and only gets new
		// text below.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = mInflater.inflate(R.layout.sms_mms_details_list_item,
					null);
			convertView.setPadding(0, dip2px(15), 0, dip2px(15));
			holer.phoneNumber = (TextView) convertView
					.findViewById(R.id.phone_number_text);
			holer.type = (TextView) convertView.findViewById(R.id.type_text);
			holer.time = (TextView) convertView.findViewById(R.id.time_text);

			holer.cost = (TextView) convertView.findViewById(R.id.cost_text);
			holer.cost.setTextColor(mContext.getResources().getColor(R.color.red));
			
			// The test uses raw pixel width, so a 640-pixel-wide screen gets 12sp text at any
			// density.
			if (mWidthPixels <= 640) {
				holer.phoneNumber.setTextSize(12);
				holer.type.setTextSize(12);
				holer.time.setTextSize(12);
				holer.cost.setTextSize(12);
			}
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		MealDetailsP mdp = getItem(position);
		holer.phoneNumber.setText(mdp.onum);
		// The type text is shown exactly as received; unlike the call adapter, no codes are mapped
		// to string resources.
		holer.type.setText(mdp.type);
		holer.time.setText(mdp.star);
		holer.cost.setText(mdp.fee);

		return convertView;
	}

	private class ViewHoler {
		TextView phoneNumber;
		TextView type;
		TextView time;
		TextView cost;
	}

	/**
	 * Rounds to the nearest pixel; for example, 15dp at density 2.0 gives 30.5, which truncates to
	 * 30.
	 */
	public int dip2px(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
