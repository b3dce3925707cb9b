/*
 * Hosts a business-handling fragment and a phone-recharge fragment in one frame layout and
 * switches between them by show and hide, not replace. The tab radio group is shown only when the
 * stored getPc value is "1". In that case the intent extra "Tag" picks the first tab, and recharge
 * is the default. Otherwise only business handling is shown and the group keeps its layout
 * visibility. Fragments are created lazily and reused, and hideTag remembers the tab last shown so
 * switchFragment can hide it on the next switch.
 */
package com.brinetor.mobile.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.module.recharge.PhoneRechargeFragment;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_bus_rechar_tab)
public class BusinessAndRechargeActivity extends BaseActivity {

	@ViewById(R.id.busrechar_actionbar)
	UIActionBar mUIActionBar;

	@ViewById(R.id.busrechar_radio_group)
	RadioGroup busrecharRadioGroup;
	@ViewById(R.id.busrechar_business)
	RadioButton businessBtn;
	@ViewById(R.id.busrechar_recharge)
	RadioButton rechargeBtn;

	/**
	 * Created on first use and kept, so switching back reuses the same instance and its state.
	 */
	private BusinessHandingFragment mBusinessHandingFragment;
	private PhoneRechargeFragment mPhoneRechargeFragment;

	public static final String TAB_BUSINESS_HANDLING = "business_handling";
	public static final String TAB_RECHARGE = "recharge";

	/**
	 * Tag of the fragment currently shown; it is null before the first switch, so nothing is
	 * hidden then.
	 */
	private String hideTag;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private UserInfoSharedPreferences ushared;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("办理业务");
		ushared=new UserInfoSharedPreferences(this);
      // Only the exact string "1" enables the tabs; null or any other value takes the else branch.
      if("1".equals(ushared.getPc())){
    	  busrecharRadioGroup.setVisibility(View.VISIBLE);
    	  
    	    businessBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showBusinessHanding();
				}
			});

			rechargeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showPhoneRecharge();
				}
			});
			// Any value other than TAB_BUSINESS_HANDLING, including a missing extra, opens the
			// recharge tab.
			String Tag = getIntent().getStringExtra("Tag");
			if (TAB_BUSINESS_HANDLING.equals(Tag)) {
				showBusinessHanding();
			} else {
				showPhoneRecharge();
			}

      }else{
    	  // Radio group visibility is not changed here, and no click listeners are set.
    	  showBusinessHanding();
      }
	
	}

	private void showBusinessHanding() {
		if (mBusinessHandingFragment == null) {
			mBusinessHandingFragment = new BusinessHandingFragment();
		}
		// setChecked does not fire the OnClickListener, so checking the button here cannot start
		// another switch.
		businessBtn.setChecked(true);
		switchFragment(mBusinessHandingFragment, TAB_BUSINESS_HANDLING);
	}

	private void showPhoneRecharge() {
		if (mPhoneRechargeFragment == null) {
			mPhoneRechargeFragment = new PhoneRechargeFragment();
		}
		rechargeBtn.setChecked(true);
		switchFragment(mPhoneRechargeFragment, TAB_RECHARGE);
	}

	private void switchFragment(Fragment fragment, String tag) {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();

		// The fragment is added only when its tag is not yet in the manager; otherwise the
		// instance found by tag is shown, which may not be the one passed in.
		Fragment curTagFragment = mFragmentManager.findFragmentByTag(tag);
		if (curTagFragment == null) {
			mFragmentTransaction.add(R.id.bus_rechar_frame_layout, fragment,
					tag);
		} else {
			mFragmentTransaction.show(curTagFragment);
		}
		// Runs after the add or show; the same tab picked twice stays shown.
		curTagFragment = mFragmentManager.findFragmentByTag(hideTag);
		if (curTagFragment != null && !tag.equals(hideTag)) {
			mFragmentTransaction.hide(curTagFragment);
		}
		// Example: business shown, then recharge picked: recharge is added, business is hidden,
		// and hideTag becomes recharge.
		hideTag = tag;
		mFragmentTransaction.commit();
	}
}
