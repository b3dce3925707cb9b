package com.brinetor.mobile.points.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 礼品详情的图片翻页
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> imgUrls;

	public ImagePagerAdapter(Context context, List<String> imgUrls) {
		this.mContext = context;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return imgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Picasso.with(mContext).load(imgUrls.get(position))
				.placeholder(R.drawable.img_defaults).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
