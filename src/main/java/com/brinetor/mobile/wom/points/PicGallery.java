package com.brinetor.mobile.wom.points;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 大图浏览的 Gallery，触摸事件先交给手势识别（双击缩放）
 */
public class PicGallery extends Gallery {

	private GestureDetector detector;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
