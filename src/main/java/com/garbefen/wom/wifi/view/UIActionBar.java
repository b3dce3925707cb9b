/*
 * Builds a custom action bar with three regions (left, middle and right) out of one inflated
 * layout. The constructor finds the three containers and stores them in fields, so every other
 * method depends on it having run first. The left region collects text items, and its click
 * listener belongs to the whole region rather than to each item. The middle region holds a single
 * title, which each new title replaces. The right region collects text and image-button actions in
 * order, and the index-based methods address those actions by position.
 */
package com.garbefen.wom.wifi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class UIActionBar extends RelativeLayout {
	private RelativeLayout mLeftLayout;
	private LinearLayout mMiddleActionsView;
	private LinearLayout mRightActionsView;
	private LayoutInflater mInflater;

	public UIActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout's root layout_ attributes, so the bar view
		// takes default parameters from addView.
		View mBarView = mInflater.inflate(R.layout.wifi_cell_ui_actionbar, null);
		addView(mBarView);

		mLeftLayout = (RelativeLayout) mBarView
				.findViewById(R.id.actionbar_left_bg);
		mMiddleActionsView = (LinearLayout) mBarView
				.findViewById(R.id.actionbar_middle_actions);
		mRightActionsView = (LinearLayout) mBarView
				.findViewById(R.id.actionbar_right_actions);
	}

	public void hideLeftView() {
		mLeftLayout.setVisibility(View.GONE);
	}

	public void hideMiddleView() {
		mMiddleActionsView.setVisibility(View.GONE);
	}

	public void hideRightView() {
		mRightActionsView.setVisibility(View.GONE);
	}

	/**
	 * The title is inflated against the middle container with attachToRoot false, so it gets that
	 * container's layout params without being attached twice before addTitleView adds it.
	 */
	public void setTitle(String str) {
		TextView title = (TextView) mInflater.inflate(
				R.layout.wifi_cell_ui_actionbar_title_item, mMiddleActionsView,
				false);
		title.setText(str);
		addTitleView(title);
	}

	/**
	 * The image layout wraps an ImageView with id actionbar_item, and the whole wrapper becomes
	 * the title.
	 */
	public void setTitle(int imgId) {
		View imageTitle = mInflater.inflate(
				R.layout.wifi_cell_ui_actionbar_image_item, mMiddleActionsView,
				false);

		ImageView image = (ImageView) imageTitle
				.findViewById(R.id.actionbar_item);
		image.setImageResource(imgId);
		addTitleView(imageTitle);
	}

	/**
	 * Clearing first keeps at most one title in the middle region, and setting VISIBLE undoes an
	 * earlier hideMiddleView.
	 */
	public void addTitleView(View view) {
		mMiddleActionsView.removeAllViews();
		mMiddleActionsView.addView(view);
		mMiddleActionsView.setVisibility(View.VISIBLE);
	}

	/**
	 * The overloads all chain to addLeftText(String, int, OnClickListener), with a drawableId of 0
	 * meaning no icon and a null listener meaning the region's listener stays as it is.
	 */
	public TextView addLeftText(int textId) {
		return addLeftText(textId, 0);
	}

	public TextView addLeftText(String text) {
		return addLeftText(text, 0);
	}

	public TextView addLeftText(int textId, int drawableId) {
		String text = getResources().getString(textId);
		return addLeftText(text, drawableId);
	}

	public TextView addLeftText(String text, int drawableId) {
		return addLeftText(text, drawableId, null);
	}

	public TextView addLeftText(int textId, int drawableId,
			View.OnClickListener listener) {
		String text = getResources().getString(textId);
		return addLeftText(text, drawableId, listener);
	}

	/**
	 * Each call appends another view without clearing the region, so calling it twice shows two
	 * texts side by side. The text size is fixed at 20sp.
	 */
	public TextView addLeftText(String text, int drawableId,
			View.OnClickListener listener) {
		TextView textView = (TextView) mInflater.inflate(
				R.layout.wifi_cell_ui_actionbar_text_item, null);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		if (drawableId != 0) {
			Drawable drawable = getResources().getDrawable(drawableId);
			// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
			// to the drawable's minimum size first. The icon goes on the left with 20px of
			// padding.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setCompoundDrawablePadding(20);
			int btn_color = getResources().getColor(R.color.transparent);
			textView.setBackgroundColor(btn_color);
		}
		// The listener is set on mLeftLayout, not on the text view, so the whole left region
		// reacts, and a later call with a different listener replaces this one.
		if (listener != null)
			mLeftLayout.setOnClickListener(listener);
		mLeftLayout.addView(textView);
		// The region is shown again here, which reverses an earlier hideLeftView.
		mLeftLayout.setVisibility(View.VISIBLE);
		return textView;
	}

	/**
	 * Unlike addLeftText, this leaves visibility untouched, so a hidden left region stays hidden.
	 */
	public void addLeftTextView(View view) {
		mLeftLayout.addView(view);
	}

	/**
	 * Appends the view without changing the right region's visibility.
	 */
	public void addRightView(View view) {
		mRightActionsView.addView(view);
	}

	public void setOnLeftBtnClickListener(View.OnClickListener listener) {
		mLeftLayout.setOnClickListener(listener);
	}

	public TextView addRightText(int textId,
			android.view.View.OnClickListener listener) {
		String text = getResources().getString(textId);
		return addRightText(text, listener);
	}

	public TextView addRightText(String text,
			android.view.View.OnClickListener listener) {
		// Taking the child count as the index appends the view at the end. For example, with two
		// actions present the new one lands at index 2, which hideRightAt and showRightAt later
		// use.
		int index = mRightActionsView.getChildCount();
		TextView view = inflateTextViewAction(text, listener);
		mRightActionsView.addView(view, index);
		mRightActionsView.setVisibility(View.VISIBLE);
		return view;
	}

	public ImageButton addRightImageBtn(int res,
			android.view.View.OnClickListener listener) {

		Drawable drawable = getResources().getDrawable(res);
		return addRightImageBtn(drawable, listener);
	}

	public ImageButton addRightImageBtn(Drawable drawable,
			android.view.View.OnClickListener listener) {
		// The button is appended at the end like a text action, but the right region's visibility
		// is not changed here.
		int index = mRightActionsView.getChildCount();
		ImageButton imageBtn = inflateImageButton(drawable, listener);

		// Wrap-content width with match-parent height makes the button fill the bar's height.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mRightActionsView.addView(imageBtn, index, layoutparams);
		return imageBtn;

	}

	/**
	 * Only children are removed; visibility and the left region's click listener stay as they
	 * were.
	 */
	public void removeAll() {
		mLeftLayout.removeAllViews();
		mMiddleActionsView.removeAllViews();
		mRightActionsView.removeAllViews();
	}

	/**
	 * Removing a view shifts every later action down one index, so positions saved earlier may no
	 * longer match.
	 */
	public void removeRightAt(int position) {
		mRightActionsView.removeViewAt(position);
	}

	/**
	 * Positions at or past the child count are ignored. For example, with 2 actions, position 2
	 * does nothing.
	 */
	public void hideRightAt(int position) {
		if (mRightActionsView.getChildCount() > position)
			mRightActionsView.getChildAt(position).setVisibility(View.GONE);
	}

	public void showRightAt(int position) {
		if (mRightActionsView.getChildCount() > position)
			mRightActionsView.getChildAt(position).setVisibility(View.VISIBLE);
	}

	/**
	 * Only the given action is removed; the loop walks a count taken before the loop, and
	 * indexes past the shrunken count yield null and are skipped.
	 */
	public void removeRightAction(View action) {
		int count = mRightActionsView.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mRightActionsView.getChildAt(i);
			if (view != action)
				continue;
			mRightActionsView.removeView(view);
		}
	}

	public int getRightActionCount() {
		return mRightActionsView.getChildCount();
	}

	/**
	 * The view is inflated against the right container but not attached, so addRightText controls
	 * where it is inserted. A null listener leaves the view without a click handler.
	 */
	private TextView inflateTextViewAction(String action,
			android.view.View.OnClickListener listener) {
		TextView textView = (TextView) mInflater.inflate(
				R.layout.wifi_cell_ui_actionbar_text_item, mRightActionsView, false);
		textView.setText(action);
		if (listener != null) {
			textView.setOnClickListener(listener);
		}
		return textView;
	}

	/**
	 * Inflated with a null root, the button's own root layout_ attributes are dropped, and
	 * addRightImageBtn supplies explicit params instead.
	 */
	private ImageButton inflateImageButton(Drawable drawable,
			android.view.View.OnClickListener listener) {
		ImageButton labelView = (ImageButton) mInflater.inflate(
				R.layout.wifi_cell_ui_actionbar_imagebutton_item, null);
		labelView.setImageDrawable(drawable);
		labelView.setOnClickListener(listener);

		return labelView;
	}
}
