package com.garbefen.wom.wifi.module.contact;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Visibility helpers and search-hit highlighting for list rows.
 */
public class ViewUtil {

	private static final int HIGHLIGHT_COLOR = Color.rgb(0x2a, 0x9b, 0xe8);

	public static void showView(View view) {
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hideView(View view) {
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	public static void invisibleView(View view) {
		if (view != null && view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void showTextNormal(TextView view, String text) {
		if (view == null) {
			return;
		}
		view.setText(text);
		showView(view);
	}

	/**
	 * Shows baseText with the first occurrence of highlightText coloured.
	 */
	public static void showTextHighlight(TextView view, String baseText, String highlightText) {
		if (view == null) {
			return;
		}
		if (baseText == null || highlightText == null || highlightText.length() == 0) {
			showTextNormal(view, baseText);
			return;
		}
		int index = baseText.indexOf(highlightText);
		if (index < 0) {
			index = baseText.toLowerCase().indexOf(highlightText.toLowerCase());
		}
		if (index < 0) {
			showTextNormal(view, baseText);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(baseText);
		builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + highlightText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
		showView(view);
	}
}
