/*
 * Shows a two-tab job screen whose tab contents are fragment containers in the layout, switched by
 * two buttons instead of the TabHost's own indicators. Each button logs an analytics event,
 * selects a tab and swaps the two button text colours between blue and grey. Selecting tab 1 also
 * asks the StartingJobsFragment to reload, and a 1001 result from a started activity reloads it
 * with any Job passed back. A red-dot badge is shown first from an intent extra and later from a
 * flag on the shared SingletonData.
 */
package com.brinetor.mobile.job;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.brinetor.mobile.job.fragment.StartingJobsFragment;
import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseFragmentActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 活动列表Activity
 *
 */
@ContentViewById(R.layout.activity_job_list)
public class JobListActivity extends BaseFragmentActivity {
    public static final String TAG = "JobListActivity";
    @ViewById(R.id.ui_actionbar_job_list)
    UIActionBar mUIActionBar;

    @ViewById(android.R.id.tabhost)
    TabHost mTabHost;

    @ViewById(R.id.rad_job_received)
    Button mRadioReveived;

    @ViewById(R.id.rad_job_starting)
    Button mRadioStarting;

    @ViewById(R.id.job_redpot)
    ImageView redPot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True while tab 1 is showing after a tap on mRadioReveived, so repeated taps on that button
     * do not reload the list again; it starts false, so the first tap always reloads.
     */
    boolean isSelectedStartJob;
    boolean isRedFlag;

    @Override
    public void initData() {
        super.initData();
        // The badge starts hidden when the launching intent carries no "isRedFlag" extra.
        isRedFlag = getIntent().getBooleanExtra("isRedFlag", false);
        mUIActionBar.setTitle("活动");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        // A TabHost found by view id must have setup() called before any addTab, or adding tabs
        // fails.
        mTabHost.setup();
        // Tab index 0 shows the fragment_HotJobsFragment container and index 1 the
        // fragment_StartingJobsFragment container; the click handlers below select tabs by these
        // indexes.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1").setContent(R.id.fragment_HotJobsFragment));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2").setContent(R.id.fragment_StartingJobsFragment));
        if (isRedFlag) {
            redPot.setVisibility(View.VISIBLE);
        } else {
            redPot.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        mRadioStarting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(JobListActivity.this, "activity_03_01");
                // Resetting isSelectedStartJob to false below lets the next tap on the other
                // button reload tab 1 again.
                mTabHost.setCurrentTab(0);
                Resources resource = getBaseContext().getResources();
                ColorStateList csl = resource.getColorStateList(R.color.blue_color);
                mRadioStarting.setTextColor(csl);
                ColorStateList csl2 = resource.getColorStateList(R.color.job_radio_gray);
                mRadioReveived.setTextColor(csl2);
                isSelectedStartJob = false;
            }
        });
        mRadioReveived.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, tapping this button twice in a row reloads once; tapping the other
                // button in between clears the flag, so the next tap here reloads again.
                if (!isSelectedStartJob) {
                    UmengUtils.reportEvent(JobListActivity.this, "activity_03_05");
                    StartingJobsFragment startingJobsFragment = (StartingJobsFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_StartingJobsFragment);
                    mTabHost.setCurrentTab(1);
                    // Passes true and no job, unlike onActivityResult, which may pass the Job
                    // returned by the finished activity.
                    startingJobsFragment.refereshList(true, null);
                    Resources resource = getBaseContext().getResources();
                    ColorStateList csl = resource.getColorStateList(R.color.blue_color);
                    mRadioReveived.setTextColor(csl);
                    ColorStateList csl2 = resource.getColorStateList(R.color.job_radio_gray);
                    mRadioStarting.setTextColor(csl2);
                    isSelectedStartJob = true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1001; every other result is ignored
        // here.
        if (requestCode == 1001 && resultCode == 1001) {
            StartingJobsFragment mFragment = (StartingJobsFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_StartingJobsFragment);
            Job mJob = null;
            if (data != null) {
                // If the extra cannot be read or cast to Job, the exception is swallowed and the
                // fragment still reloads with a null job.
                try {
                    mJob = (Job) data.getSerializableExtra("job");
                } catch (Exception e) {
                    // unreadable extra: refresh without a job
                }
            }
            mFragment.refereshList(true, mJob);
        }
    }

    /**
     * Reads jobFlag from the process-wide SingletonData rather than the intent extra, so the badge
     * reflects whatever value was last stored there.
     */
    public void updateRedFlag() {
        if (SingletonData.getInstance().jobFlag) {
            redPot.setVisibility(View.VISIBLE);
        } else {
            redPot.setVisibility(View.GONE);
        }
    }

}
