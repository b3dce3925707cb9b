// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh library).
// A vertical LinearLayout: a header line with the labels, above the refreshable view. Pulling the view
// down at its top (or up at its bottom, by mode) past a threshold and letting go, or setRefreshing(),
// shows the refreshing label and calls the OnRefreshListener; onRefreshComplete() hides the header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final Proxy mProxy = new Proxy();
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mShowIndicator = true;
	private final int mTouchSlop;
	private float mDownY;
	private int mPullDirection; // 1 from start, -1 from end, 0 not pulling

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = newLabel(context);
		mFooter = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	public final boolean isPullToRefreshEnabled() {
		return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
	}

	public void setShowIndicator(boolean showIndicator) {
		mShowIndicator = showIndicator;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Shows the refreshing header and calls the listener, as a pull does. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return;
		}
		mRefreshing = true;
		showLabel(mPullDirection < 0 ? mFooter : mHeader, mProxy.refreshingLabel);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mPullDirection = 0;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return mProxy;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mProxy.setLastUpdatedLabel(label);
	}

	public void setPullLabel(CharSequence pullLabel) {
		mProxy.setPullLabel(pullLabel);
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mProxy.setReleaseLabel(releaseLabel);
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mProxy.setRefreshingLabel(refreshingLabel);
	}

	private void showLabel(TextView label, CharSequence text) {
		CharSequence updated = mProxy.lastUpdatedLabel;
		label.setText(updated == null || updated.length() == 0 ? text : text + "\n" + updated);
		label.setVisibility(View.VISIBLE);
	}

	private int threshold() {
		return Math.max(mTouchSlop * 4, 1);
	}

	/** Starts a pull when the move goes past the slop from an end the view is scrolled to. */
	private boolean startPull(MotionEvent event) {
		float dy = event.getY() - mDownY;
		if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPullDirection = 1;
		} else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPullDirection = -1;
		}
		return mPullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing || !isPullToRefreshEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPullDirection = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(event);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing || !isPullToRefreshEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// a touch no child takes (e.g. below the last row) can still pull
			mDownY = event.getY();
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullDirection != 0 || startPull(event)) {
				float distance = (event.getY() - mDownY) * mPullDirection;
				showLabel(mPullDirection > 0 ? mHeader : mFooter,
						distance >= threshold() ? mProxy.releaseLabel : mProxy.pullLabel);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPullDirection != 0 && (event.getY() - mDownY) * mPullDirection >= threshold()) {
				setRefreshing(true);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	private class Proxy implements ILoadingLayout {
		CharSequence pullLabel = "Pull to refresh";
		CharSequence releaseLabel = "Release to refresh";
		CharSequence refreshingLabel = "Loading...";
		CharSequence lastUpdatedLabel;

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}
	}
}
