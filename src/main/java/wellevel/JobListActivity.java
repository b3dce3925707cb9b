/*
 * Shows two job lists as tabs of a TabHost and switches between them from two radio buttons. Tab 0
 * holds the starting-jobs fragment and tab 1 the received-jobs fragment, and each fragment is
 * found again through the fragment manager by the same view id it was given as tab content.
 * Choosing tab 1 reloads that fragment first and switches only after a successful load, while a
 * matching activity result refreshes the starting-jobs fragment.
 */
package wellevel;

import wellevel.fragment.ReveivedJobsFragment;
import wellevel.fragment.StartingJobsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseFragmentActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.ah_activity_job_list)
public class JobListActivity extends BaseFragmentActivity {
	public static final String TAG = "JobListActivity";
	@ViewById(R.id.ah_ui_actionbar_job_list)
	UIActionBar mUIActionBar;
	
	@ViewById(R.id.ah_rad_job_starting)
	RadioButton mRadioStarting;
	
	@ViewById(R.id.ah_rad_job_received)
	RadioButton mRadioReveived;
	
	@ViewById(android.R.id.tabhost)
	TabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initData() {
		super.initData();
		mUIActionBar.setTitle("活动");
		mUIActionBar.setOnLeftBtnToBack(this, true);
		
		// TabHost.setup() must run before addTab when the host is not owned by a TabActivity; the
		// order of the two addTab calls fixes the indices 0 and 1 that the radio listeners use.
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1").setContent(R.id.fragment_starting_jobs));
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2").setContent(R.id.fragment_reveived_jobs));
	}

	@Override
	public void addListener() {
		super.addListener();
		mRadioStarting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener also fires when the button is unchecked, and that case does
				// nothing.
				if(isChecked){
					//点击正在进行
					UmengUtils.reportEvent(JobListActivity.this, "AHactivity_26_01");
					mTabHost.setCurrentTab(0);
				}
			}
		});
		
		mRadioReveived.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ReveivedJobsFragment mReveivedJobsFragment = (ReveivedJobsFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_reveived_jobs);
					mReveivedJobsFragment.clearPageIndex();
					// The event report and the tab switch wait for this callback, so when it
					// reports failure the visible tab stays as it was.
					mReveivedJobsFragment.loadJobList(new ReveivedJobsFragment.LoadCallBack() {
						
						@Override
						public void success(boolean success) {
							if(success){
								UmengUtils.reportEvent(JobListActivity.this, "AHactivity_26_06");
								mTabHost.setCurrentTab(1);
							}
						}
					});
				}
			}
			 
		});
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose request code and result code are both 1001 is handled.
		if(requestCode == 1001 && resultCode == 1001){
			StartingJobsFragment mFragment = (StartingJobsFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_starting_jobs); 
			Job mJob = null;
			// mJob stays null when there is no intent or the extra fails to cast; the exception is
			// swallowed and the list is still refreshed.
			if(data != null){
				try{
					mJob = (Job) data.getSerializableExtra("job");
				}catch(Exception e){}
			}
			mFragment.refereshList(true, mJob);
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
	
}
