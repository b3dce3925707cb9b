package com.garbefen.wom.wifi.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The dial pad's number field: keys insert at the cursor, the soft keyboard stays closed.
 */
public class InEditText extends EditText {

	public interface MOnTextChangeListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	private MOnTextChangeListener mListener;

	public InEditText(Context context) {
		super(context);
		init();
	}

	public InEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setShowSoftInputOnFocus(false);
		setInputType(InputType.TYPE_CLASS_PHONE);
		setCursorVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mListener != null) {
					mListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnTextChangeListener(MOnTextChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Inserts text at the cursor (or replaces the selection).
	 */
	public void insert(String text) {
		Editable editable = getText();
		int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
		int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
		if (getSelectionStart() < 0) {
			start = end = editable.length();
		}
		editable.replace(start, end, text);
		setSelection(start + text.length());
	}

	/**
	 * Deletes the selection or the character before the cursor.
	 */
	public void deleteText() {
		Editable editable = getText();
		int start = getSelectionStart();
		int end = getSelectionEnd();
		if (start < 0) {
			start = end = editable.length();
		}
		if (start != end) {
			editable.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			editable.delete(start - 1, start);
		}
	}

	public void clear() {
		getText().clear();
	}
}
