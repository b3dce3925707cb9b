/*
 * Shows the plan-details screen with the action bar titled 套餐详情 and a left back button. initData
 * does nothing, so mContentLayout gets no views from this class.
 */
package com.brinetor.mobile.meal;

import android.widget.LinearLayout;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 套餐详情
 * 
 */

@ContentViewById(R.layout.activity_meal_desc)
public class MyMealDescActivity extends BaseActivity {

	@ViewById(R.id.ui_actionbar_meal_desc)
	private UIActionBar mUIActionBar;
	@ViewById(R.id.meal_desc_content_layout)
	private LinearLayout mContentLayout;

	@SuppressWarnings("deprecation")
	@Override
	public void initComponents() {
		mUIActionBar.setTitle("套餐详情");
		mUIActionBar.setOnLeftBtnToBack(this, true);
		

	}

	/**
	 * Empty, so nothing is added to the layout after the components are set up.
	 */
	@Override
	public void initData() {

	}

}
