package com.garbefen.wom.wifi.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The incoming-call slider: the handle starts in the middle; dragging it a third of the width to
 * the right answers, to the left rejects.
 */
public class SlideBar extends View {

	public enum UnLock {
		AnswerUp, HangUp
	}

	public interface OnTriggerListener {
		void onTrigger(UnLock unLock);
	}

	private OnTriggerListener mListener;
	private float mDownX;
	private float mOffset;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideBar(Context context) {
		super(context);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = getHeight() / 2f;
		mPaint.setColor(Color.rgb(0xe8, 0x4c, 0x3d));
		canvas.drawCircle(r, r, r * 0.6f, mPaint);
		mPaint.setColor(Color.rgb(0x2e, 0xcc, 0x71));
		canvas.drawCircle(getWidth() - r, r, r * 0.6f, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth() / 2f + mOffset, r, r * 0.8f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mOffset = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset = Math.max(-getWidth() / 2f, Math.min(getWidth() / 2f, event.getX() - mDownX));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = event.getX() - mDownX;
			mOffset = 0;
			invalidate();
			if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && getWidth() > 0) {
				if (dx > getWidth() / 3f) {
					mListener.onTrigger(UnLock.AnswerUp);
				} else if (dx < -getWidth() / 3f) {
					mListener.onTrigger(UnLock.HangUp);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
