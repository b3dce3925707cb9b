package com.brinetor.mobile.flow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing used flow against the total: the arc covers mainProgress / maxProgress of the
 * circle, starting at the top.
 */
public class CircleProgress extends View {

	private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMaxProgress = 100;
	private int mMainProgress;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 8 * context.getResources().getDisplayMetrics().density;
		mBackPaint.setStyle(Paint.Style.STROKE);
		mBackPaint.setStrokeWidth(stroke);
		mBackPaint.setColor(Color.LTGRAY);
		mMainPaint.setStyle(Paint.Style.STROKE);
		mMainPaint.setStrokeWidth(stroke);
		mMainPaint.setColor(Color.rgb(0x2e, 0x9b, 0xe6));
	}

	public void setMaxProgress(int maxProgress) {
		mMaxProgress = maxProgress;
		invalidate();
	}

	public void setMainProgress(int mainProgress) {
		mMainProgress = mainProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mMainPaint.getStrokeWidth() / 2;
		mOval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(mOval, 0, 360, false, mBackPaint);
		if (mMaxProgress > 0) {
			float sweep = 360f * Math.min(mMainProgress, mMaxProgress) / mMaxProgress;
			canvas.drawArc(mOval, -90, sweep, false, mMainPaint);
		}
	}
}
