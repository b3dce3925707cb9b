package com.brinetor.mobile.wom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 右上角带红点的按钮
 */
public class UIButtonRedDot extends RelativeLayout {

	private Button mButton;
	private ImageView mRedDot;

	public UIButtonRedDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		mButton = new Button(context);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		mButton.setText(a.getText(0));
		a.recycle();
		addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRedDot = new ImageView(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		mRedDot.setImageDrawable(dot);
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(mRedDot, lp);
		mRedDot.setVisibility(View.GONE);
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		mButton.setOnClickListener(listener);
	}

	public void setRedDotImageVisibility(int visibility) {
		mRedDot.setVisibility(visibility);
	}
}
