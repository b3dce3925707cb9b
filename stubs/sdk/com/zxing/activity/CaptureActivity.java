// Stand-in for com.zxing.activity.CaptureActivity (the zxing Android demo's scan screen). The camera
// is a device: the code "seen" is the setting `nextScan` of the zxing screen stand-in (a test sets
// it). A code found is returned in the extra "result" and the screen closes.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("将二维码/条码放入框内，即可自动扫描");
		setContentView(text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String code = com.google.zxing.client.android.CaptureActivity.nextScan;
		if (code != null) {
			com.google.zxing.client.android.CaptureActivity.nextScan = null;
			Intent data = new Intent();
			data.putExtra("result", code);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
