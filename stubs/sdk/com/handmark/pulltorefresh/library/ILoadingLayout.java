// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh library):
// the labels shown in the header of a pull-to-refresh list.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
