package com.brinetor.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.mobile.wom.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情图片：多于一张时循环显示(位置按张数取余)
 */
public class GoodsPagerAdapter extends PagerAdapter {

	private static final int LOOP_TIMES = 1000;

	private Context context;
	private List<String> imgUrls;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GoodsPagerAdapter(Context context, List<String> imgUrls, ImageLoader imageLoader) {
		this.context = context;
		this.imgUrls = imgUrls;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).build();
	}

	@Override
	public int getCount() {
		return imgUrls.size() > 1 ? imgUrls.size() * LOOP_TIMES : imgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.displayImage(imgUrls.get(position % imgUrls.size()), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
