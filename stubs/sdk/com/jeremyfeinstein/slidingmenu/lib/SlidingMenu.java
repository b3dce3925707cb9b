// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library).
// A FrameLayout holding a menu view behind and the content above. Showing the menu makes the menu
// visible and moves the content aside, leaving the behind offset of it in view; showing the content
// hides the menu again. A swipe from the left edge (or anywhere, by touch mode) opens the menu, a tap
// on the moved content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mMenuShowing;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;
	private final int mTouchSlop;
	private final int mMargin;
	private float mDownX;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		mAbove.removeAllViews();
		mAbove.addView(view, params);
	}

	public View getContent() {
		return mAbove.getChildCount() == 0 ? null : mAbove.getChildAt(0);
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mBehind.getChildCount() == 0 ? null : mBehind.getChildAt(0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		layoutMenu();
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		mBehind.setVisibility(View.GONE);
		mAbove.setTranslationX(0);
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	private void layoutMenu() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int menuWidth = Math.max(width - mBehindOffset, 0);
		ViewGroup.LayoutParams params = mBehind.getLayoutParams();
		params.width = menuWidth;
		mBehind.setLayoutParams(params);
		mAbove.setTranslationX(menuWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMenuShowing) {
			layoutMenu();
		}
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		if (mMenuShowing) {
			layoutMenu();
		}
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getResources().getDimension(resId));
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth((int) getResources().getDimension(resId));
	}

	public void setShadowDrawable(Drawable d) {
		mShadowDrawable = d;
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId, getContext().getTheme()));
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragging = false;
			// a touch on the moved-aside content closes the menu
			return mMenuShowing && mDownX >= mAbove.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (!mMenuShowing && mTouchModeAbove != TOUCHMODE_NONE
					&& (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX <= mMargin)
					&& ev.getX() - mDownX > mTouchSlop) {
				mDragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mMenuShowing;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				if (ev.getX() - mDownX > mTouchSlop * 3) {
					showMenu();
				}
			} else if (mMenuShowing && ev.getX() >= mAbove.getTranslationX()) {
				showContent();
			}
			return true;
		default:
			return mDragging || mMenuShowing;
		}
	}
}
