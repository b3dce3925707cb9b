// Stand-in for com.google.zxing.client.android.CaptureActivity (the zxing Barcode Scanner screen).
// The camera is a device: the code "seen" is the setting `nextScan` (a test sets it). When the
// screen shows with a code there, it takes it, shows its text, and returns it as the result
// (extra "SCAN_RESULT") to a caller that asked for one. Without a code it waits, showing its hint.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	/** The code in front of the camera; null when there is none. */
	public static volatile String nextScan;

	private TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mText = new TextView(this);
		mText.setGravity(Gravity.CENTER);
		mText.setText("将二维码/条码放入框内，即可自动扫描");
		setContentView(mText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String code = nextScan;
		if (code != null) {
			nextScan = null;
			handleDecode(code);
		}
	}

	protected String resultExtra() {
		return "SCAN_RESULT";
	}

	protected void handleDecode(String code) {
		mText.setText(code);
		Intent data = new Intent();
		data.putExtra(resultExtra(), code);
		setResult(RESULT_OK, data);
	}
}
