/*
 * Shows the main_page_child_view_three layout as its own screen. It registers with ExitApplication
 * and passes itself to the PracticalToolCustomView found in that layout. onPause and onResume
 * forward the lifecycle to UmengUtils.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.os.Bundle;

import com.brinetor.mobile.view.PracticalToolCustomView;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;

/**
 * 实用工具详情Activity
 * 
 */
public class PracticalToolActivity extends Activity {
	private PracticalToolCustomView practicalToolCustomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_child_view_three);
		ExitApplication.getInstance().addActivity(this);

		practicalToolCustomView = (PracticalToolCustomView) findViewById(R.id.PracticalToolCustomView);
		practicalToolCustomView.setActivityInfo(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}


}
