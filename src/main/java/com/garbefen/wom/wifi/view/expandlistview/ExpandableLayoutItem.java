package com.garbefen.wom.wifi.view.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row in two parts: the first child is always shown, the second (the row's action menu)
 * opens and closes.
 */
public class ExpandableLayoutItem extends LinearLayout {

	public ExpandableLayoutItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hideNow();
	}

	private View getContentLayout() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public boolean isOpened() {
		View content = getContentLayout();
		return content != null && content.getVisibility() == View.VISIBLE;
	}

	public void show() {
		View content = getContentLayout();
		if (content != null) {
			content.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		hideNow();
	}

	public void hideNow() {
		View content = getContentLayout();
		if (content != null) {
			content.setVisibility(View.GONE);
		}
	}
}
