package com.brinetor.mobile.wom.points;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按视图大小适配(缩放 1)，可放大到 3 倍
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 3f;
	private static final float MIN_ZOOM = 1f;

	private float scale = MIN_ZOOM;
	private Matrix baseMatrix = new Matrix();

	public ZoomImageView(Context context, Bitmap bitmap) {
		super(context);
		setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		scale = MIN_ZOOM;
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	/**
	 * 计算图片居中适配视图的矩阵，再乘以当前缩放
	 */
	private void fitToView() {
		Drawable d = getDrawable();
		int vw = getWidth();
		int vh = getHeight();
		baseMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			float fit = Math.min((float) vw / dw, (float) vh / dh);
			baseMatrix.postScale(fit, fit);
			baseMatrix.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
		}
		applyScale();
	}

	private void applyScale() {
		Matrix m = new Matrix(baseMatrix);
		m.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(m);
	}

	public float getScale() {
		return scale;
	}

	public float getMiniZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public void zoomTo(float scale) {
		this.scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
		applyScale();
	}
}
