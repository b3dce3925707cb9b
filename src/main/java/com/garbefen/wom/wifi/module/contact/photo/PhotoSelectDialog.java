package com.garbefen.wom.wifi.module.contact.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brinetor.mobile.wom.R;

/**
 * A bottom sheet to pick where a contact photo comes from; the choice is the result code.
 */
public class PhotoSelectDialog extends Activity implements View.OnClickListener {

	public static final int CAMERA_CODE = 3001;
	public static final int ALBUM_CODE = 3002;
	public static final int CANCEL_CODE = 3003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_photo_select_dialog);
		findViewById(R.id.photo_select_camera_btn).setOnClickListener(this);
		findViewById(R.id.photo_select_album_btn).setOnClickListener(this);
		findViewById(R.id.photo_select_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.photo_select_camera_btn) {
			setResult(CAMERA_CODE);
		} else if (id == R.id.photo_select_album_btn) {
			setResult(ALBUM_CODE);
		} else {
			setResult(CANCEL_CODE);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(CANCEL_CODE);
		super.onBackPressed();
	}
}
