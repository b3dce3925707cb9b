package com.brinetor.mobile.wom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在ScrollView中的可展开列表：高度撑开以显示全部条目
 */
public class ScrollforExpandListView extends ExpandableListView {

	public ScrollforExpandListView(Context context) {
		super(context);
	}

	public ScrollforExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
