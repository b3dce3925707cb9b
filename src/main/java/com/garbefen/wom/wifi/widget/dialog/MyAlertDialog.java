package com.garbefen.wom.wifi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/**
 * A title, a message and up to two buttons, set up in one chain. Button 2 closes the dialog unless
 * it is given its own click.
 */
public class MyAlertDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;

	public MyAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_alert_dialog);
		mTitle = (TextView) findViewById(R.id.alert_dialog_title);
		mMessage = (TextView) findViewById(R.id.alert_dialog_message);
		mButton1 = (Button) findViewById(R.id.alert_dialog_button1);
		mButton2 = (Button) findViewById(R.id.alert_dialog_button2);
		mButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static MyAlertDialog getInstance(Context context) {
		return new MyAlertDialog(context);
	}

	public MyAlertDialog withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public MyAlertDialog withMessage(CharSequence message) {
		mMessage.setText(message);
		return this;
	}

	public MyAlertDialog withMessage(int resId) {
		mMessage.setText(resId);
		return this;
	}

	public MyAlertDialog withButton1Text(CharSequence text) {
		mButton1.setText(text);
		return this;
	}

	public MyAlertDialog withButton2Text(CharSequence text) {
		mButton2.setText(text);
		return this;
	}

	public MyAlertDialog setButton1Click(View.OnClickListener listener) {
		mButton1.setOnClickListener(listener);
		return this;
	}

	public MyAlertDialog setButton2Click(View.OnClickListener listener) {
		mButton2.setOnClickListener(listener);
		return this;
	}

	public MyAlertDialog hideButton2() {
		mButton2.setVisibility(View.GONE);
		return this;
	}

	public MyAlertDialog isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}
}
