/*
 * Shows the meal info, bill and detail pages one at a time inside a FrameLayout, starting each as
 * an embedded activity. It passes itself in the extras as the ITabHostMenuHandler so each page can
 * ask to switch. historyPosition records which page was left for the meal info page, so a later
 * request with position -1 returns there. Key events go to whichever embedded page is current.
 */
package com.brinetor.mobile.meal;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.brinetor.mobile.wom.R;

/**
 * 我的套餐界面
 */
public class MealGroupActivity extends ActivityGroup implements ITabHostMenuHandler{
	
	private static final long serialVersionUID = 1L;

	private FrameLayout container = null;
	private View view;
	private boolean isApply = false;
	/**
	 * Defaults to the bill page until some page has been left for meal info.
	 */
	private int historyPosition = ACTIVITY_POSITION.BILL_INFO_ACTIVITY;
	private String TAG = "MealGroupActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.meal_group_activity);
		initComponents();
		setData();
	}
	
	private void setData() {
		isApply = getIntent().getBooleanExtra("isApply", false);
		int position = getIntent().getIntExtra("position", 0);
		// The first page comes from the "position" extra, default 0; passing curPosition 0 keeps
		// historyPosition unchanged.
		showActivityView(0, position);
		container.setPersistentDrawingCache(FrameLayout.PERSISTENT_ANIMATION_CACHE);
	}

	private void initComponents() {
		container = (FrameLayout) findViewById(R.id.container);
		container.removeAllViews();
	}

	@Override
	public void showActivityView(int curPosition, int position) {
		// Example: leaving the detail page (2) for meal info (0) sets historyPosition to 2, so a
		// later showActivityView(0, -1) reopens the detail page.
		if(position == ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY && curPosition != ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY) {
			historyPosition = curPosition;
		}
		
		if(position == -1) {
			position = historyPosition;
		}
		
		Intent intent = null;
		String strId = "";
        switch (position) {  
        case ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY:  
        	intent = new Intent(this, MyMealInfoActivity.class);
        	strId = MyMealInfoActivity.class.getName();
            break;  
        case ACTIVITY_POSITION.BILL_INFO_ACTIVITY:  
        	intent = new Intent(this, BillInfoActivity.class);
        	strId = BillInfoActivity.class.getName();
        	break;  
        case ACTIVITY_POSITION.DETAIL_INFO_ACTIVITY:
        	intent = new Intent(this, DetialDataOfMonthActivity.class);
        	strId = DetialDataOfMonthActivity.class.getName();
            break;  
        // Any other position returns before the current page is removed.
        default:
            return;  
        }
        
        // The old page's view is removed before the new one is added, so only one page shows at a
        // time.
        container.removeAllViews();
        intent.putExtra("isApply", isApply);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        Bundle bundle = new Bundle();
		// Stored under the target class name, which is the key the detail page reads back in its
		// setData.
		bundle.putSerializable(strId, this);  
		intent.putExtras(bundle);
        
        view = getLocalActivityManager().startActivity(strId, intent).getDecorView();
        container.addView(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and all other keys are handled by the current page; the detail page, for example,
		// answers back by switching to meal info.
		return this.getCurrentActivity().onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
