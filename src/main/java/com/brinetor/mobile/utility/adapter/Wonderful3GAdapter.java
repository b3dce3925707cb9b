/*
 * Builds the list cells for Wonderful3G items, each showing the item's name and an image sized to
 * half the screen width less 16dp, at a 1.75:1 width-to-height ratio. The constructor works out
 * that image size once. getView inflates a cell the first time or reuses a recycled one through
 * its ViewHolder tag, then binds the item. If the item is flagged default or has no image URL, it
 * shows a built-in picture chosen by tp; otherwise it loads the URL with Picasso over a background
 * color that rotates by position.
 */
package com.brinetor.mobile.utility.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.utility.bean.comm.Wonderful3G;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Wonderful3GAdapter extends ArrayAdapter<Wonderful3G> {
	private int width, height;
	@SuppressWarnings("unused")
	private static final String TAG = "Wonderful3GAdapter";

	private Context mContext;
	private LayoutInflater mInflater;

	private static final int[] mBgResIds = { R.color.c_door, R.color.c_read,
			R.color.c_music };

	public Wonderful3GAdapter(Context context, int resource,
			List<Wonderful3G> objects) {
		super(context, resource, objects);
		mContext = context;
		mInflater = LayoutInflater.from(getContext());
		DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(context);
		// Worked example: a 1080 px wide screen at density 3 gives dip2px(16) = 48, so width =
		// (1080 - 48) / 2 = 516 and height = (int) (516 / 1.75) = 294, since 294.86 is truncated.
		width = (dm.widthPixels - dip2px(16)) / 2;
		height = (int) (width / 1.75);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_wonderful_3g_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.wonderful_imageView);
			ViewGroup.LayoutParams params = viewHolder.imgView
					.getLayoutParams();
			// The size is applied only when a cell is first inflated, and recycled cells keep it,
			// so width and height must be final before the list first draws.
			params.width = width;
			params.height = height;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Wonderful3G wonderful3G = getItem(position);
		((TextView) convertView.findViewById(R.id.wonderful_name)).setText(wonderful3G.getName());
		// The type-based image is set before the branch, so the cell shows something at once, even
		// while a remote load is pending.
		setDefaultImage(wonderful3G, viewHolder.imgView);
		if (wonderful3G.isDef() || StringUtils.isEmpty(wonderful3G.getImg())) {
			// A recycled view may still have a Picasso load running for its previous item, and
			// that load would overwrite this default image when it finished, so it is cancelled
			// first.
			Picasso.with(mContext).cancelRequest(viewHolder.imgView);
			setDefaultImage(wonderful3G, viewHolder.imgView);
		} else {
			// The background color cycles through the three colors by position: position 4 gives 4
			// % 3 = 1, which is c_read.
			viewHolder.imgView.setBackgroundResource(mBgResIds[position % 3]);
			Picasso.with(mContext).load(wonderful3G.getImg())
					.placeholder(R.drawable.img_defaults)
					.into(viewHolder.imgView);
		}

		return convertView;
	}

	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 16dp at density 1.5 is 24.0 + 0.5, which
		// truncates to 24, and 15dp at density 1.5 is 22.5 + 0.5, which gives 23.
		return (int) (dpValue * scale + 0.5f);
	}

	private void setDefaultImage(Wonderful3G wonderful3G, ImageView imgView) {
		// Only tp values 1, 2 and 3 change the view; any other value leaves the view's current
		// background and image unchanged.
		switch (wonderful3G.getTp()) {
		case 1:
			imgView.setBackgroundResource(R.color.c_door);
			imgView.setImageResource(R.drawable.wo_door);
			break;
		case 2:
			imgView.setBackgroundResource(R.color.c_read);
			imgView.setImageResource(R.drawable.wo_read);
			break;
		case 3:
			imgView.setBackgroundResource(R.color.c_music);
			imgView.setImageResource(R.drawable.wo_music);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		private ImageView imgView;
	}

}
