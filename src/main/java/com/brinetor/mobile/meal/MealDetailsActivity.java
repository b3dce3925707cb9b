/*
 * Shows call, SMS/MMS and data-usage details as three tabs whose fragments share one container,
 * switched by the radio group or by the "Tag" intent extra. The data tab is gated: when the stored
 * "pmsg" tip is non-empty and the process-wide singleton flag is unset, a confirm dialog appears
 * first. Confirming sends a point deduction request; success shows the data tab and sets the flag,
 * while cancelling or failure re-checks the previously shown tab. mHideTag holds the tag of the
 * fragment on screen, which switchFragment hides on the next switch.
 */
package com.brinetor.mobile.meal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.meal.bean.comm.PointDeductReqBean;
import com.brinetor.mobile.meal.fragment.DetailedCallFragment;
import com.brinetor.mobile.meal.fragment.FlowDetailsFragment;
import com.brinetor.mobile.meal.fragment.SmsMmsDetailsFragment;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.brinetor.mobile.wom.view.dialog.AlertSelectorDialog;

/**   
 * @Title: MealDetailsActivity.java 
 * @Description: 详单查询 
 */
@ContentViewById(R.layout.activity_meal_details)
public class MealDetailsActivity extends BaseActivity implements OnCheckedChangeListener{
    public static final int SMALL_TEXT_SIZE = 12;
    /**
     * These tags serve as fragment manager tags and as accepted values of the "Tag" intent extra.
     */
    public static final String TAG_DETAILRF_CALL = "DetailedCall";
    public static final String TAG_SMS_MMS_DETAILS = "SmsMmsDetails";
    public static final String TAG_FLOW_DETAILS = "FlowDetails";
    @ViewById(R.id.ui_actionbar_meal_details)
     private UIActionBar mUiActionBar;
    
    @ViewById(R.id.meal_detail_tab_group)
    private RadioGroup mTabMenu;
    
    @ViewById(R.id.tab_detailed_call_list)
    private RadioButton mCallRB;
    
    @ViewById(R.id.tab_sms_mms_details)
    private RadioButton mSmsMmsRB;
    
    @ViewById(R.id.tab_flow_details)
    private RadioButton mFlowRB;
    
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    
    private DetailedCallFragment mDetailedCallFragment;
    private SmsMmsDetailsFragment mSmsMmsDetailsFragment;
    private FlowDetailsFragment mFlowDetailsFragment;
    
    private AlertSelectorDialog mFlowHintDialog;
    
    /**
     * Tag of the fragment currently on screen; null before the first switch, and cleared to "" by
     * switchOption.
     */
    private String mHideTag;
    
    /**
     * Tip text from preferences key "pmsg"; when empty, the data tab opens without the confirm
     * dialog.
     */
    private String mTipContent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureFinish(false);
    }
    
    @Override
    public void initComponents() {
        super.initComponents();
        mUiActionBar.setTitle( getString(R.string.meal_details));
        mUiActionBar.setOnLeftBtnToBack(this, true);
        mTabMenu.setOnCheckedChangeListener(this);
    }
    @Override
    public void initData() {
        super.initData();
        // Read before selectFragment below, since its emptiness decides whether the first data-tab
        // selection asks for confirmation.
        mTipContent =SharedPreferencesUtil.getString(this, "pmsg", "");
        mFlowHintDialog = new AlertSelectorDialog(this);
        mFlowHintDialog.setCanceledOnTouchOutside(false);
        mFlowHintDialog
                .setHeaderText(R.string.warm_hint)
                .setContentText(
                        mTipContent)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm path: the deduction request decides whether the data tab opens,
                        // so the dialog closes without switching here.
                        UmengUtils.reportEvent(MealDetailsActivity.this, "mysetmeal_01_16");
                        flowPointRequest();
                        mFlowHintDialog.dismiss();
                    }
                })
                .setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The data fragment was not shown yet, so mHideTag still names the visible
                        // tab and re-checking it moves the radio selection back.
                        switchOption(mHideTag);
                        mFlowHintDialog.dismiss();
                    }
                });
        
        // Selects the first fragment directly without checking a radio button; a null or unknown
        // tag falls through to the call tab.
        String tag =  getIntent().getStringExtra("Tag");
        selectFragment(tag);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Also fired by switchOption's setChecked calls, which is how cancel and failure paths
        // return to the previous tab.
        switch (checkedId) {
        case R.id.tab_detailed_call_list:
            selectFragment(TAG_DETAILRF_CALL);
            break;
        case R.id.tab_sms_mms_details:            
            selectFragment(TAG_SMS_MMS_DETAILS);
            break;
        case R.id.tab_flow_details:
            selectFragment(TAG_FLOW_DETAILS);
            break;
        default:
            break;
        }
    }
    
    /**
     * Each branch reports an analytics event, creates its fragment lazily once and hands it to
     * switchFragment; the data branch may instead open the confirm dialog and leave the screen
     * unchanged.
     */
    private void selectFragment(String tag){
        if(TAG_SMS_MMS_DETAILS.equals(tag)){
            UmengUtils.reportEvent(this, "mysetmeal_01_14");
            if( mSmsMmsDetailsFragment == null ){
                mSmsMmsDetailsFragment = new SmsMmsDetailsFragment();
            }
            switchFragment(mSmsMmsDetailsFragment , tag);
        }else if( TAG_FLOW_DETAILS.equals(tag) ){
            // Set after one successful deduction; held in the process-wide singleton, so later
            // openings of any detail screen skip the dialog.
            boolean flag =  SingletonData.getInstance().isQueryFlowDetails;
            if(!TextUtils.isEmpty(mTipContent) && !flag){
                mFlowHintDialog.show();
            }else{
                switchFlowFragment();
            }
        }else {
            UmengUtils.reportEvent(this, "mysetmeal_01_13");
            if( mDetailedCallFragment == null){
                mDetailedCallFragment = new DetailedCallFragment();
            }
            // Passes the constant tag, not the argument, so a null or unknown tag still registers
            // the fragment under the call tag.
            switchFragment(mDetailedCallFragment , TAG_DETAILRF_CALL);
        }
    }
    
    private void switchFlowFragment(){
        UmengUtils.reportEvent(this, "mysetmeal_01_15");
        if( mFlowDetailsFragment == null ){
            mFlowDetailsFragment = new FlowDetailsFragment();
        }
        switchFragment(mFlowDetailsFragment , TAG_FLOW_DETAILS);
    }
    
    /**
     * Clearing mHideTag first makes the switchFragment triggered by setChecked hide nothing; the
     * tab being re-checked is the one still on screen.
     */
    private void switchOption(String tag){
        mHideTag = "";
        if( TAG_SMS_MMS_DETAILS.equals(tag) ){
            mSmsMmsRB.setChecked(true);
        }else if( TAG_FLOW_DETAILS.equals(tag) ){
            mFlowRB.setChecked(true);
        }else {
            mCallRB.setChecked(true);
        }
    }
    
    /**
     * On first use the fragment is added to the container under its tag; afterwards the existing
     * one is found by tag and shown, and the passed instance is not used. Example: call tab shown,
     * SMS chosen for the first time, so the SMS fragment is added, "DetailedCall" is hidden and
     * mHideTag becomes "SmsMmsDetails".
     */
    private void switchFragment(Fragment fragment , String tag){
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction  = mFragmentManager.beginTransaction();
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        if(f == null ){
            mFragmentTransaction.add(R.id.fl_tab_menu , fragment , tag);
        }else{
            mFragmentTransaction.show(f);
        }
        f = mFragmentManager.findFragmentByTag(mHideTag);
        if(f != null){
            mFragmentTransaction.hide(f);
        }
        mHideTag  = tag;
        mFragmentTransaction.commit();
    }
    
    /**
     * Requests a point deduction of type "1" for the stored phone number; the loading dialog shown
     * here is dismissed in both callbacks.
     */
    private void flowPointRequest(){
        LoadingDialog.showDialog(this);
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(this);
        PointDeductReqBean pdBean = new PointDeductReqBean();
        pdBean.num = user.getPhoneNumber();
        pdBean.ty = "1";
        HttpTools.addRequest(this , pdBean, new ResponseListener() {
            
            @Override
            public void onResponse(String response, int tag) {
                LoadingDialog.dismissDialog(MealDetailsActivity.this);
                BaseResponseBean bean = new BaseResponseBean(response);
                if(bean.isSuccess() ){
                    switchFlowFragment();
                    SingletonData.getInstance().isQueryFlowDetails  = true;
                }else {
                    // Failure returns to the previous tab and shows the server's message.
                    switchOption(mHideTag);
                    MyToast.show(MealDetailsActivity.this, bean.getMessage());
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError erro, int tag) {
                LoadingDialog.dismissDialog(MealDetailsActivity.this);
                switchOption(mHideTag);
                MyToast.show(MealDetailsActivity.this,R.string.connection_server_faild , Toast.LENGTH_SHORT);
                
            }
        });
    }
}
