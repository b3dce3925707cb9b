package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 滑动菜单：第一个子View是菜单，最后一个子View是内容。
 * scroll() 打开或关闭菜单（内容向右滑出菜单宽度），滑动结束后通知 SlidingListener。
 */
public class SlidingMenu extends FrameLayout {

	public interface SlidingListener {
		/**
		 * 滑动结束
		 * @param state true: 菜单已打开 false: 菜单已关闭
		 */
		public void notifyFinish(boolean state);
	}

	private Scroller mScroller;
	private SlidingListener mListener;
	private boolean isOpen = false;

	public SlidingMenu(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setSlidingListener(SlidingListener listener) {
		mListener = listener;
	}

	/**
	 * 打开或关闭菜单，滑动中再次调用无效
	 */
	public void scroll() {
		if (!mScroller.isFinished()) {
			return;
		}
		View menu = getChildAt(0);
		final View content = getChildAt(getChildCount() - 1);
		menu.setVisibility(View.VISIBLE);
		int from = (int) content.getTranslationX();
		int to = isOpen ? 0 : menu.getWidth();
		mScroller.startScroll(from, 0, to - from, 0);
		post(new Runnable() {
			@Override
			public void run() {
				if (mScroller.computeScrollOffset()) {
					content.setTranslationX(mScroller.getCurrX());
					postDelayed(this, 16);
				} else {
					content.setTranslationX(mScroller.getFinalX());
					finishScroll();
				}
			}
		});
	}

	private void finishScroll() {
		isOpen = !isOpen;
		if (!isOpen) {
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
		if (mListener != null) {
			mListener.notifyFinish(isOpen);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 菜单默认关闭
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}
}
