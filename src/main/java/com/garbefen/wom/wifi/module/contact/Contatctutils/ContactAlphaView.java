package com.garbefen.wom.wifi.module.contact.Contatctutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garbefen.wom.wifi.module.contact.adapter.QuickAlphabeticBar;

/**
 * The vertical A–Z bar beside a contact list; touching or dragging on it reports the letter
 * under the finger and its index in QuickAlphabeticBar.mSelectCharacters.
 */
public class ContactAlphaView extends View {

	public interface OnAlphaChangedListener {
		void OnAlphaChanged(String s, int index);
	}

	private OnAlphaChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public ContactAlphaView(Context context) {
		this(context, null);
	}

	public ContactAlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		char[] letters = QuickAlphabeticBar.mSelectCharacters;
		float itemHeight = (float) getHeight() / letters.length;
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x2a, 0x9b, 0xe8) : Color.GRAY);
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f,
					mPaint);
		}
	}

	/**
	 * The index of the letter at height y of the bar.
	 */
	public int indexAt(float y) {
		int count = QuickAlphabeticBar.mSelectCharacters.length;
		int index = (int) (y / getHeight() * count);
		return Math.max(0, Math.min(count - 1, index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = indexAt(event.getY());
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.OnAlphaChanged(String.valueOf(QuickAlphabeticBar.mSelectCharacters[index]), index);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
