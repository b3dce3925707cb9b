/*
 * Shows the final review of a broadband fault report, with the same fields as the accept summary
 * plus cancel and submit buttons. newInstance stores the values in plain fields, and onCreateView
 * fills the fragment_broad_band_dispose layout from them. When the phenomenon is missing, a
 * placeholder string is shown. Both buttons route to onClick. Cancel hides the activity's timeline
 * and resets its step to 0. Submit asks the activity to register the fault through regiserFault.
 * Each button also reports its own analytics event. The host must be a BroadBandFaultActivity,
 * since the activity reference is cast in onCreateView and used later by the button handlers.
 */
package com.brinetor.mobile.broadband.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.broadband.BroadBandFaultActivity;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;

public class BroadBandDisposeFragment extends Fragment implements View.OnClickListener 
{
	public static final String TAG="BroadBandDisposeFragment";
	TextView mTextCreateTime;
	TextView mTextPhoneNumber;
	TextView mTextFault;
	TextView mTextBroadbandType;
	TextView mTextFaultPhenomenon;
    Button cancelBtn;
    Button submitBtn;
	Button mBtnYes;
    Button mBtnNo;
    Dialog mDialog;
    String mTime;
    String mPhoneNumber;
    String mFault;
    String mAccount;
    String mBroadbandType;
    String mFaultPhenomenon;
	private BroadBandFaultActivity mBroadBandFaultActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * The phenomenon is the fifth argument and the broadband type the sixth, matching the accept
	 * fragment's factory. Swapping them would show each value in the wrong field.
	 */
	public static BroadBandDisposeFragment newInstance(String time,String phoneNmber,String fault,String account,String faultPhenomenon,String broadbandType)
	{
		BroadBandDisposeFragment mFragment=new BroadBandDisposeFragment();
		
		mFragment.mTime =time;
		mFragment.mPhoneNumber =phoneNmber;
		mFragment.mFault =fault;
		mFragment.mAccount =account;
		mFragment.mBroadbandType =broadbandType;
		mFragment.mFaultPhenomenon =faultPhenomenon;
		
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This reference is cached here and used by onClick, so clicks rely on onCreateView having
		// run first with a BroadBandFaultActivity host.
		mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
		View mView=inflater.inflate(R.layout.fragment_broad_band_dispose, null);
		mTextCreateTime=(TextView)mView.findViewById(R.id.text_create_time);
		mTextCreateTime.setText(mTime );
		
		mTextPhoneNumber=(TextView)mView.findViewById(R.id.text_phone_number);
		mTextPhoneNumber.setText(mPhoneNumber );
		
		mTextFault=(TextView)mView.findViewById(R.id.text_faut_type);
		mTextFault.setText(mFault);
		
		mTextBroadbandType=(TextView)mView.findViewById(R.id.text_broadband_type);

		mTextBroadbandType.setText(mBroadbandType );
		
		mTextFaultPhenomenon=(TextView)mView.findViewById(R.id.text_fault_phenomenon);
		
		// Both null and "" count as empty and show R.string.none.
		if(TextUtils.isEmpty(mFaultPhenomenon ))
		{
			mTextFaultPhenomenon.setText(R.string.none);
		}
		else
		{
			mTextFaultPhenomenon.setText(mFaultPhenomenon);
		}
		
		submitBtn=(Button)mView.findViewById(R.id.btn_submit);
		cancelBtn=(Button)mView.findViewById(R.id.btn_cancel);
		// Both buttons share this fragment's onClick, which tells them apart by view id.
		cancelBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	
		return mView;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		int id=v.getId();
		switch (id) {
		case R.id.btn_cancel:
			//取消报障 处理
			//隐藏时间线UI，设置当前步骤为0
			mBroadBandFaultActivity.switchUITimeLineViewHide(0);
			UmengUtils.reportEvent(getActivity(), "broadbandservice_05_28");
			mBroadBandFaultActivity.setCurrentStep(0);
			break;
		case R.id.btn_submit://报障提交
			// The event is reported before regiserFault runs, so it is logged even if registration
			// later fails.
			UmengUtils.reportEvent(getActivity(), "broadbandservice_05_27");
			mBroadBandFaultActivity.regiserFault();
			break;
		default:
			break;
		}
	}
}
