package com.garbefen.wom.wifi.view.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows ({@link ExpandableLayoutItem}) open their action menu one at a time.
 */
public class ExpandableLayoutListView extends ListView {

	/** the position of the open row, or -1 */
	private int mPosition = -1;

	public ExpandableLayoutListView(Context context) {
		super(context);
		setOnScrollListener(new OnExpandableLayoutScrollListener());
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnExpandableLayoutScrollListener());
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	private static ExpandableLayoutItem findItem(View view) {
		if (view instanceof ExpandableLayoutItem) {
			return (ExpandableLayoutItem) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ExpandableLayoutItem item = findItem(group.getChildAt(i));
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the row at position (closing the others), or closes it when it is open.
	 */
	public void switchLayout(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		ExpandableLayoutItem item = findItem(row);
		if (item == null) {
			return;
		}
		if (item.isOpened()) {
			item.hide();
			mPosition = -1;
		} else {
			hideAll(-1);
			item.show();
			mPosition = position;
		}
	}

	/**
	 * Closes every row but the one at position (-1 closes all).
	 */
	public void hideAll(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getFirstVisiblePosition() + i != position) {
				ExpandableLayoutItem item = findItem(getChildAt(i));
				if (item != null) {
					item.hideNow();
				}
			}
		}
		if (mPosition != position) {
			mPosition = -1;
		}
	}

	/**
	 * Keeps the open state with its position while rows are recycled.
	 */
	public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			for (int i = 0; i < getChildCount(); i++) {
				ExpandableLayoutItem item = findItem(getChildAt(i));
				if (item != null) {
					if (firstVisibleItem + i == mPosition) {
						item.show();
					} else {
						item.hideNow();
					}
				}
			}
		}
	}
}
