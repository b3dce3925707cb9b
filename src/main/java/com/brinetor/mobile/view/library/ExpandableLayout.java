package com.brinetor.mobile.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A block in two parts: the first child (the header) is always shown and toggles the second child
 * (the content) when tapped. The listener hears each open and close with the animation time.
 */
public class ExpandableLayout extends LinearLayout {

	private static final int DURATION = 300;

	public interface MyOnClickListener {
		void onExpand(int duration);

		void onCollapsee(int duration);
	}

	private MyOnClickListener mListener;

	public ExpandableLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getContentLayout();
		if (content != null) {
			content.setVisibility(View.GONE);
		}
		View header = getChildCount() > 0 ? getChildAt(0) : null;
		if (header != null) {
			header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isOpened()) {
						hide();
					} else {
						show();
					}
				}
			});
		}
	}

	private View getContentLayout() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public void setOnMyClickListener(MyOnClickListener listener) {
		mListener = listener;
	}

	public boolean isOpened() {
		View content = getContentLayout();
		return content != null && content.getVisibility() == View.VISIBLE;
	}

	public void show() {
		View content = getContentLayout();
		if (content != null) {
			content.setVisibility(View.VISIBLE);
			if (mListener != null) {
				mListener.onExpand(DURATION);
			}
		}
	}

	public void hide() {
		View content = getContentLayout();
		if (content != null) {
			content.setVisibility(View.GONE);
			if (mListener != null) {
				mListener.onCollapsee(DURATION);
			}
		}
	}
}
