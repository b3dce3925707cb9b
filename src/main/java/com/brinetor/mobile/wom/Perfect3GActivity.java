/*
 * Shows the main_page_child_view_four layout as its own screen. It registers with ExitApplication
 * and passes itself to the G3NavigationCustomView found in that layout. onPause and onResume
 * forward the lifecycle to UmengUtils.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.os.Bundle;

import com.brinetor.mobile.view.G3NavigationCustomView;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;

/**
 * 完美3G详情Activity
 * 
 */
public class Perfect3GActivity extends Activity {
	private G3NavigationCustomView g3NavigationCustomView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_child_view_four);
		ExitApplication.getInstance().addActivity(this);
		
		g3NavigationCustomView=(G3NavigationCustomView)findViewById(R.id.G3NavigationCustomView);
		g3NavigationCustomView.setActivityInfo(this);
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
