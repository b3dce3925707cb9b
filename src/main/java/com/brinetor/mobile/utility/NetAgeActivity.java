/*
 * Shows the user's network-age upgrade status from an UpgradePlanResBean parsed out of the "data"
 * string extra. A joined user sees the progress layer, with a bar of months used against total
 * months and a line for the months left. Anyone else sees the join layer instead. Both buttons
 * open the same page in WebViewActivity, differing only in title.
 */
package com.brinetor.mobile.utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utility.bean.comm.UpgradePlanResBean;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_net_age_upgrade)
public class NetAgeActivity extends BaseActivity {

	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;

	@ViewById(R.id.net_age_upgrade_layer)
	LinearLayout netAgeUpgradeLayer;
	@ViewById(R.id.net_go)
	RelativeLayout netGoBtn;

	@ViewById(R.id.net_age_show_layer)
	LinearLayout netAgeShowLayer;
	@ViewById(R.id.net_age_btn)
	RelativeLayout netAgeBtn;

	@ViewById(R.id.progreassBar)
	ProgressBar progreassBar;
	@ViewById(R.id.needMon_layer)
	TextView needMonTv;
	@ViewById(R.id.netage_name)
	TextView netAgeNameTv;
	@ViewById(R.id.currentMon)
	TextView currentMonTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getResources().getString(
				R.string.net_upgrade_title));
	}

	private String phoneNum;

	@Override
	public void initData() {
		phoneNum = new UserInfoSharedPreferences(this).getPhoneNumber();
		// The extra is a raw response string, parsed here rather than passed as an object.
		String data = getIntent().getStringExtra("data");
		upgradeData = new UpgradePlanResBean(data);
		// Exactly one of the two layers is made visible, by the join flag.
		if (upgradeData.isJoin()) {
			showNetAgeData();
		} else {
			showUpGradeView();
		}
	}

	private void showUpGradeView() {
		netAgeUpgradeLayer.setVisibility(View.VISIBLE);
		netAgeShowLayer.setVisibility(View.GONE);
	}

	UpgradePlanResBean upgradeData;

	private void showNetAgeData() {
		netAgeUpgradeLayer.setVisibility(View.GONE);
		netAgeShowLayer.setVisibility(View.VISIBLE);
		// Bar maximum is the plan's total months and progress the months used, e.g. total 24, used
		// 10.
		progreassBar.setMax(upgradeData.getTotalMonth());
		progreassBar.setProgress(upgradeData.getMonth());
		// Zero months needed shows the upgraded message; otherwise the count is shown, e.g. 14.
		if (upgradeData.getNeedMonth() == 0) {
			needMonTv.setText("你已升级");
		} else {
			needMonTv.setText("还差" + upgradeData.getNeedMonth() + "个月就能升级到下一级别 ");
		}
		currentMonTv.setText("当前已使用" + upgradeData.getMonth() + "个月");
		netAgeNameTv.setText(upgradeData.getPlanName());
	}

	@Override
	public void addListener() {
		netAgeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NetAgeActivity.this,
						WebViewActivity.class);
				intent.putExtra("title", "网龄升级");
				intent.putExtra("url", "http://mob.10010.com/");
				// Both buttons pass the same flag along with a title and address to
				// WebViewActivity.
				intent.putExtra("use", true);
				startActivity(intent);
			}
		});
		netGoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NetAgeActivity.this,
						WebViewActivity.class);
				intent.putExtra("title", "马上参与");
				intent.putExtra("url", "http://mob.10010.com/");
				intent.putExtra("use", true);
				startActivity(intent);
			}
		});
	}
}
