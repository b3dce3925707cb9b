package com.garbefen.wom.wifi.view.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always last the given time.
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration;

	public FixedSpeedScroller(Context context, int duration) {
		super(context);
		mDuration = duration;
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
