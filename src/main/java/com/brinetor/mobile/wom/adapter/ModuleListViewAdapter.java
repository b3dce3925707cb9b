/*
 * Fills each row of a module grid or list from a ModuleData item. getView either inflates a new
 * cell or reuses a recycled one, caches the cell's three views in a ViewHoder stored as the view's
 * tag, then shows the icon, name and red dot, or hides them for placeholder items. The icon comes
 * from setImageView, which loads the item's image URL with Picasso and falls back to a bundled
 * drawable that getDefaultImageResId picks from the item's type.
 */
package com.brinetor.mobile.wom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ModuleListViewAdapter extends ArrayAdapter<ModuleData> {
	protected static final String TAG = ModuleListViewAdapter.class.getSimpleName();

	/**
	 * Kept for the Picasso calls in setImageView; getView inflates through getContext() instead.
	 */
	Context context;

	public ModuleListViewAdapter(Context context, int resource, List<ModuleData> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder;
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.cell_main_module_item, null);
			mHoder.imgView = (ImageView) convertView
					.findViewById(R.id.module_img_view);
			mHoder.nameView = (TextView) convertView
					.findViewById(R.id.module_name_tv);
			mHoder.dotImgView = (ImageView) convertView.findViewById(R.id.red_dot_image);
			convertView.setTag(mHoder);
		} else {
			// A recycled view already carries the holder built in the branch above, so each
			// inflated cell runs findViewById only once.
			mHoder = (ViewHoder) convertView.getTag();
		}
		ModuleData info = getItem(position);
		// Placeholder items use INVISIBLE rather than GONE so the empty cell still takes up its
		// slot. Both branches set all three visibilities because a recycled view may still hold
		// the other branch's state.
		if(!info.isEmptyData) {
			setImageView(mHoder, info);
			mHoder.nameView.setText(info.name);
			mHoder.imgView.setVisibility(View.VISIBLE);
			mHoder.nameView.setVisibility(View.VISIBLE);
			// The red dot is removed from layout, not just hidden, when redFlag is false.
			mHoder.dotImgView.setVisibility(info.redFlag?View.VISIBLE:View.GONE);
		} else {
			mHoder.imgView.setVisibility(View.INVISIBLE);
			mHoder.nameView.setVisibility(View.INVISIBLE);
			mHoder.dotImgView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Uses the type-based default as the fallback when the item has no image URL, and as the
	 * placeholder while a URL loads.
	 */
	private void setImageView(ViewHoder mHoder, ModuleData info) {
		ImageView imageView = mHoder.imgView;
		int type = info.type;
		int defResId = getDefaultImageResId(type);
		if(TextUtils.isEmpty(info.img)){
			// Cancelling first means a load still pending from the row this view showed before
			// cannot later replace the default image.
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageResource(defResId);
		} else {
			Picasso.with(context).load(info.img).placeholder(defResId).into(imageView);
		}
	}

	/**
	 * Maps a module type to its bundled icon; types with no case, such as VIDEO (8) or WEB_INNER
	 * (10), keep module_default_img. Example: AH_MEAL (21) and MEAL (1) both fall into the first
	 * case and give module_meal.
	 */
	private int getDefaultImageResId(int type) {
		int resId = R.drawable.module_default_img;
		switch (type) {
		case ModuleData.AH_MEAL:
		case ModuleData.MEAL:
            resId = R.drawable.module_meal;
            break;
		case ModuleData.WIFI_PHONE:
			resId = R.drawable.module_wifi_phone;
			break;
		case ModuleData.NETWORK_SPEED:
		case ModuleData.SPEED:
			resId = R.drawable.module_speed;
			break;
		case ModuleData.BROADBAND:
		    resId = R.drawable.module_broadband;
		    break;
		case ModuleData.WLAN:
			resId = R.drawable.module_wifi;
			break;
		case ModuleData.AH_JOB:
		case ModuleData.JOB:
			resId = R.drawable.module_task;
			break;
		case ModuleData.MALL:
			resId = R.drawable.module_mall;
			break;
		case ModuleData.RECHARGE_PHONE:
			resId = R.drawable.module_phone_recharge;
			break;
		case ModuleData.PP_TICKET:
		case ModuleData.AH_COUPON_EXCHANGE:
			resId = R.drawable.module_ticket;
			break;
        case ModuleData.UTILTY:
        case ModuleData.AH_UTILTY:
            resId = R.drawable.module_utility;
            break;
        case ModuleData.ENTERTAINMENT:
            resId = R.drawable.module_entertainment;
            break;
        case ModuleData.BUSINESS_HANDLING:
        case ModuleData.AH_BUSINES_HANDLING:
            resId = R.drawable.module_business;
            break;
        case ModuleData.AH_BILL_INFO:
            resId = R.drawable.module_bill;
            break;
        case ModuleData.AH_FLOW_INFO:
            resId = R.drawable.module_traffic;
            break;
        case ModuleData.AH_VIDEO:
            resId = R.drawable.module_video;
            break;

		}
		return resId;
	}

	/**
	 * Holds the views found in one inflated cell so getView can rebind them without searching
	 * again.
	 */
	static class ViewHoder {
		public ImageView imgView;
		public TextView nameView;
		public ImageView dotImgView;
	}
}
