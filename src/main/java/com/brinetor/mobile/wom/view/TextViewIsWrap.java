package com.brinetor.mobile.wom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字符换行的TextView：中英文、数字混排时每行排满再换行
 */
public class TextViewIsWrap extends TextView {

	private List<String> mLines = new ArrayList<String>();

	public TextViewIsWrap(Context context) {
		super(context);
	}

	public TextViewIsWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		breakLines(width);
		int height = mLines.size() * getLineHeight() + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	private void breakLines(int width) {
		mLines.clear();
		if (width <= 0) {
			return;
		}
		TextPaint paint = getPaint();
		for (String paragraph : getText().toString().split("\n", -1)) {
			int start = 0;
			while (start < paragraph.length()) {
				int count = paint.breakText(paragraph, start, paragraph.length(), true, width, null);
				if (count <= 0) {
					count = 1;
				}
				mLines.add(paragraph.substring(start, start + count));
				start += count;
			}
			if (paragraph.length() == 0) {
				mLines.add("");
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		float y = getPaddingTop() - paint.getFontMetrics().ascent;
		for (String line : mLines) {
			canvas.drawText(line, getPaddingLeft(), y, paint);
			y += getLineHeight();
		}
	}
}
