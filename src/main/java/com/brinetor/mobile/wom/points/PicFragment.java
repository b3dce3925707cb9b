/*
 * Shows a swipeable gallery of zoomable images downloaded from URLs, with shared placeholder
 * bitmaps for loading and failure. Once the view is created, setGallery builds one ZoomImageView
 * per map entry, starts an asynchronous download for each, and hands the views to the gallery
 * adapter. The enable flag is set in onViewCreated and cleared in onDestroyView, and it gates
 * download callbacks so late results skip torn-down views. A double tap toggles zoom on the
 * selected image, and clicking an item closes the hosting activity with a fade.
 */
package com.brinetor.mobile.wom.points;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.ImageAsyncCacheTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class PicFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = PicFragment.class.getSimpleName();

	public PicGallery myGallery;

	public ZoomImageView zoomImageView1, zoomImageView2, zoomImageView3;

	/**
	 * Both placeholders are decoded lazily by onStart or the getters and recycled in
	 * onDestroyView, so a later getter call decodes them again.
	 */
	public Bitmap failBitmap = null;
	public Bitmap loadingBitmap = null;

	public boolean enable = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gift_pic, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		myGallery = (PicGallery) view.findViewById(R.id.pic_gallery);
		myGallery.setVerticalFadingEdgeEnabled(false);
		myGallery.setHorizontalFadingEdgeEnabled(false);
		myGallery.setDetector(new GestureDetector(getActivity(),
				new MySimpleGesture()));

		enable = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (failBitmap == null) {
			failBitmap = ReadBitmapById(R.drawable.gift_info_fail);
		}
		if (loadingBitmap == null) {
			loadingBitmap = ReadBitmapById(R.drawable.gift_info_loading);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		enable = false;
		if (failBitmap != null && !failBitmap.isRecycled()) {
			failBitmap.recycle();
			failBitmap = null;
		}

		if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}

	}

	/**
	 * Needs onViewCreated to have run, since myGallery is assigned there. Each entry's "pab" value
	 * is the URL loaded, and position picks the first image shown; for example, three entries with
	 * position 2 open on the third.
	 */
	public void setGallery(ArrayList<Map<String, String>> imgUrl, int position) {

		ArrayList<ZoomImageView> menuViews = new ArrayList<ZoomImageView>();
		for (int i = 0; i < imgUrl.size(); i++) {
			ZoomImageView zoomImageView = new ZoomImageView(getActivity(),
					getLoadingBitmap());
			menuViews.add(zoomImageView);
			loadImage(imgUrl.get(i).get("pab"), zoomImageView);
		}

		myGallery.setAdapter(new LargePagerAdapter(menuViews));
		myGallery.setSelection(position);
		myGallery.setOnItemClickListener(this);

	}

	private Bitmap getFailBitmap() {
		if (failBitmap == null) {
			failBitmap = ReadBitmapById(R.drawable.gift_info_fail);
		}
		return failBitmap;
	}

	private Bitmap getLoadingBitmap() {
		if (loadingBitmap == null) {
			loadingBitmap = ReadBitmapById(R.drawable.gift_info_loading);
		}
		return loadingBitmap;
	}

	/**
	 * Returns null when the fragment is not attached, because getResources needs a host activity.
	 * RGB_565 stores two bytes per pixel instead of four.
	 */
	private Bitmap ReadBitmapById(int resId) {
		Bitmap result = null;
		if (isAdded()) {
			InputStream is;
			try {
				is = getResources().openRawResource(resId);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				result = BitmapFactory.decodeStream(is, null, opt);
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		}

		return result;
	}

	private void loadImage(String url, final ZoomImageView currentView) {

		ImageAsyncCacheTask task = new ImageAsyncCacheTask(getActivity(),
				new ImageAsyncTaskInterface() {
					@Override
					public void notifyMessage(Bitmap result) {

						// The download may finish after onDestroyView, so results are dropped once
						// enable is false. A null result shows the fail placeholder instead.
						if (enable) {
							if (result != null) {
								currentView.setImageBitmap(result);
								if (result.isRecycled()) {
									result.recycle();
								}
							} else {
								currentView.setImageBitmap(getFailBitmap());
							}
						}
					}
				});

		task.execute(url);
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Any scale above the minimum zooms back out to the minimum; otherwise the image zooms
			// to its maximum. Returning true consumes the event.
			View view = myGallery.getSelectedView();
			if (view instanceof ZoomImageView) {
				ZoomImageView imageView = (ZoomImageView) view;
				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Consumes the single tap without acting on it.
			return true;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A click on any item closes the hosting activity. Calling overridePendingTransition right
		// after finish applies fade animations to that exit.
		getActivity().finish();
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
