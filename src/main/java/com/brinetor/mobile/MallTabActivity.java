/*
 * Hosts three screens as tabs of one TabHost, each an embedded activity started by a
 * LocalActivityManager, under an action bar with a back button. A row of radio buttons acts as the
 * tab switcher: each click bumps a usage counter and then selects its tab by tag. The launching
 * Intent's "Tag" extra picks the first tab shown, which is business handling for that tag and the
 * boutique tab for anything else.
 */
package com.brinetor.mobile;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.brinetor.mobile.business.BusinessHandingActivity;
import com.brinetor.mobile.points.TabActiListActivity;
import com.brinetor.mobile.utils.MallManager;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 商城框架AC
 * 
 * @Title: MallTabActivity.java
 * @Package com.brinetor.mobile
 */
public class MallTabActivity extends BaseActivity {

	private UIActionBar mUIActionBar;
	private TabHost tabHost;
	/**
	 * Each tag is used both as the indicator text and as the key setCurrentTabByTag switches on;
	 * the "Tag" extra is compared against these tags.
	 */
	public static final String TAB_BOUTIQUE_MALL = "boutique_mall";
	private RadioButton mBoutiqueMallRb;
	public static final String TAB_BUSINESS_HANDLING = "business_handling";
	private RadioButton mBusinessHandlingRg;
	public static final String TAB_POINT_LOOTING_AGAINST = "point_looting_against";
	private RadioButton mPointLootingAgainstRg;
	private LocalActivityManager groupActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_tab);

		tabHost = (TabHost) findViewById(R.id.mainTabHost);
		// The manager must receive dispatchCreate and be passed to setup before any addTab call,
		// because tabs whose content is an Intent need it to start their activities; true keeps at
		// most one of them resumed.
		groupActivity = new LocalActivityManager(this, true);
		groupActivity.dispatchCreate(savedInstanceState);
		tabHost.setup(groupActivity);

		createView();
		// initTab must follow setup, since addTab with Intent content depends on the manager set
		// up above.
		initTab();
		setGestureFinish(false);
		MallManager.getManager().addActivity(this);

	}

	private void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(MallTabActivity.this, true);
		mUIActionBar.setTitle(getString(R.string.mall));
	}

	public void initTab() {
		tabHost.getTabWidget();

		// Tabs are added in this order, but switching always goes by tag rather than by position.
		tabHost.addTab(tabHost.newTabSpec(TAB_BOUTIQUE_MALL).setIndicator(TAB_BOUTIQUE_MALL)
				.setContent(new Intent(this, BoutiqueActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_BUSINESS_HANDLING).setIndicator(TAB_BUSINESS_HANDLING)
				.setContent(new Intent(this, BusinessHandingActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_POINT_LOOTING_AGAINST).setIndicator(TAB_POINT_LOOTING_AGAINST)
				.setContent(new Intent(this, TabActiListActivity.class)));

		mBoutiqueMallRb = (RadioButton) findViewById(R.id.mall_tab_boutique_mall);
		mBusinessHandlingRg = (RadioButton) findViewById(R.id.mall_tab_business_handling);
		mPointLootingAgainstRg = (RadioButton) findViewById(R.id.mall_tab_point_looting_against);

		mBoutiqueMallRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 埋点 品牌 **/
				HbDataBaseHelper.incrementCount(MallTabActivity.this, "2.1.1");
				tabHost.setCurrentTabByTag(TAB_BOUTIQUE_MALL);
			}
		});
		mBusinessHandlingRg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 埋点 营业厅办理 **/
				HbDataBaseHelper.incrementCount(MallTabActivity.this, "2.1.3");
				tabHost.setCurrentTabByTag(TAB_BUSINESS_HANDLING);
			}
		});
		mPointLootingAgainstRg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 埋点 点点活动 **/
				HbDataBaseHelper.incrementCount(MallTabActivity.this, "1.6");
				tabHost.setCurrentTabByTag(TAB_POINT_LOOTING_AGAINST);
			}
		});
		// Only the business-handling tag is recognized; a missing extra or any other value falls
		// back to the boutique tab. The matching radio button is checked by hand so the button row
		// agrees with the tab shown.
		String tag = getIntent().getStringExtra("Tag");
		if (TAB_BUSINESS_HANDLING.equals(tag)) {
			tabHost.setCurrentTabByTag(TAB_BUSINESS_HANDLING);
			mBusinessHandlingRg.setChecked(true);
		} else {
			tabHost.setCurrentTabByTag(TAB_BOUTIQUE_MALL);
			mBoutiqueMallRb.setChecked(true);
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
