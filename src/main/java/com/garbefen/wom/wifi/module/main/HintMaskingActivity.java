package com.garbefen.wom.wifi.module.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;

@ContentViewById(R.layout.activity_wifi_hint_masking)
public class HintMaskingActivity extends BaseActivity implements
		View.OnClickListener {
	
	@ViewById(R.id.wifi_phone_accounting_layout)
	private RelativeLayout mWifiPhoneAccountingLL;
	
	@ViewById(R.id.wifi_phone_i_konw_btn)
	private TextView mWifiPhoneIkonwBtn;
	
	@ViewById(R.id.parent_panel)
	private LinearLayout mParentPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because Android throws if a window feature is requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		
		// Registering a listener makes these two views clickable, so their taps are consumed;
		// onClick sends their ids to the default branch, which does nothing.
		mWifiPhoneAccountingLL.setOnClickListener(this);
		mParentPanel.setOnClickListener(this);
		mWifiPhoneIkonwBtn.setOnClickListener(this);
		mWifiPhoneIkonwBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		mWifiPhoneIkonwBtn.getPaint().setAntiAlias(true);//消除锯齿
		// Written on every creation, whether or not the user dismisses the hint.
		mAppSharedPre.putBoolean("billing_rules_masking", true);

	}


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.wifi_phone_i_konw_btn:
			HintMaskingActivity.this.finish();
			break;
			
		default:
			break;
		}
		
	}
}
