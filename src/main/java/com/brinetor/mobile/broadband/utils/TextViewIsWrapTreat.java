package com.brinetor.mobile.broadband.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.brinetor.mobile.wom.view.TextViewIsWrap;

/**
 * 处理进度中按字符换行的TextView
 */
public class TextViewIsWrapTreat extends TextViewIsWrap {

	public TextViewIsWrapTreat(Context context) {
		super(context);
	}

	public TextViewIsWrapTreat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
