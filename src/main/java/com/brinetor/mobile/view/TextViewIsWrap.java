package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按字符换行的TextView，实现见 {@link com.brinetor.mobile.wom.view.TextViewIsWrap}
 */
public class TextViewIsWrap extends com.brinetor.mobile.wom.view.TextViewIsWrap {

	public TextViewIsWrap(Context context) {
		super(context);
	}

	public TextViewIsWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
