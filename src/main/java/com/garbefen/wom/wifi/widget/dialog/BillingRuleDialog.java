package com.garbefen.wom.wifi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/**
 * Shows the WiFi-phone fee rule with one button to close it.
 */
public class BillingRuleDialog extends Dialog {

	private TextView mContent;

	public BillingRuleDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_billing_rule_dialog);
		mContent = (TextView) findViewById(R.id.billing_rule_content_text);
		findViewById(R.id.billing_rule_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContentText(String text) {
		mContent.setText(text);
	}
}
