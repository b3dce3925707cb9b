package com.brinetor.mobile.wom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/**
 * A heading, a message and two buttons (confirm and cancel), set up in one chain. Neither button
 * closes the dialog by itself; the caller's listeners do.
 */
public class AlertSelectorDialog extends Dialog {

	private TextView mHeader;
	private TextView mContent;
	private Button mOkBtn;
	private Button mCancelBtn;

	public AlertSelectorDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert_selector);
		mHeader = (TextView) findViewById(R.id.alert_selector_header);
		mContent = (TextView) findViewById(R.id.alert_selector_content);
		mOkBtn = (Button) findViewById(R.id.alert_selector_ok);
		mCancelBtn = (Button) findViewById(R.id.alert_selector_cancel);
	}

	public AlertSelectorDialog setHeaderText(int resId) {
		mHeader.setText(resId);
		return this;
	}

	public AlertSelectorDialog setContentText(CharSequence text) {
		mContent.setText(text);
		return this;
	}

	public AlertSelectorDialog setOnClickListener(View.OnClickListener listener) {
		mOkBtn.setOnClickListener(listener);
		return this;
	}

	public AlertSelectorDialog setCancelListener(View.OnClickListener listener) {
		mCancelBtn.setOnClickListener(listener);
		return this;
	}
}
