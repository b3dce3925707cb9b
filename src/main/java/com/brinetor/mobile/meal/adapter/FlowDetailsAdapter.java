/*
 * Turns a list of MealDetailsP data records into flow_details_list_item rows showing the type,
 * start time, flux amount and fee. A row is inflated and configured only when no recycled view is
 * passed in, and a ViewHoler tag keeps its four TextViews. Displays 640 pixels wide or less get
 * 12sp text.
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

public class FlowDetailsAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and not copied, so its changes appear on the next
	 * refresh.
	 */
	private List<MealDetailsP> mMdps;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mWidthPixels;

	public FlowDetailsAdapter(Context context, List<MealDetailsP> mdps) {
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
		// Padding, the red fee colour and the text size are set only on first inflation, because
		// recycled rows keep them.
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = mInflater.inflate(R.layout.flow_details_list_item,
					null);
			convertView.setPadding(0, dip2px(15), 0, dip2px(15));
			holer.type = (TextView) convertView.findViewById(R.id.type_text);
			holer.startTime = (TextView) convertView
					.findViewById(R.id.start_time_text);
			holer.flow = (TextView) convertView.findViewById(R.id.flow_text);
			holer.cost = (TextView) convertView.findViewById(R.id.cost_text);
			holer.cost.setTextColor(mContext.getResources().getColor(R.color.red));
			
			// The check uses raw pixel width, not dp, so density has no effect on it.
			if (mWidthPixels <= 640) {
				holer.startTime.setTextSize(12);
				holer.type.setTextSize(12);
				holer.flow.setTextSize(12);
				holer.cost.setTextSize(12);
			}
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		MealDetailsP mdp = getItem(position);
		holer.type.setText(mdp.type);
		holer.startTime.setText(mdp.star);
		// The flow column shows the record's flux field as is, with no unit conversion.
		holer.flow.setText(mdp.flux);
		holer.cost.setText(mdp.fee);

		return convertView;
	}

	private class ViewHoler {
		TextView type;
		TextView startTime;
		TextView flow;
		TextView cost;

	}

	/**
	 * Rounds to the nearest pixel; for example, 15dp at density 3.0 gives 45 + 0.5 = 45.5, which
	 * becomes 45.
	 */
	public int dip2px(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
