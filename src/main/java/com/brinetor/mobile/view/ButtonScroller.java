package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏的按钮区：子View各占一屏并排，setToScreen滚动到指定的一屏
 */
public class ButtonScroller extends ViewGroup {

	private static final int SCROLL_DURATION = 500;

	private Scroller mScroller;
	private int mCurScreen = 0;

	public ButtonScroller(Context context) {
		this(context, null);
	}

	public ButtonScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(mCurScreen * width, 0);
	}

	/**
	 * 直接跳到第whichScreen屏
	 */
	public void setToScreen(int whichScreen) {
		setToScreen(whichScreen, 0);
	}

	/**
	 * 跳到第whichScreen屏，smooth不为0时滚动过去
	 */
	public void setToScreen(int whichScreen, int smooth) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int dx = whichScreen * getWidth() - getScrollX();
		if (smooth != 0) {
			mScroller.startScroll(getScrollX(), 0, dx, 0, SCROLL_DURATION);
			invalidate();
		} else {
			scrollTo(whichScreen * getWidth(), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
