/*
 * Shows a read-only summary of a broadband fault report: creation time, phone number, fault type,
 * broadband type and fault phenomenon. newInstance copies the values into plain fields, not into
 * the arguments Bundle, and onCreateView then pushes them into the TextViews of
 * fragment_broad_band_accept. When the phenomenon is missing, a placeholder string is shown
 * instead of a blank. The host activity must be a BroadBandFaultActivity, because onCreateView
 * casts getActivity to that type.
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
import com.brinetor.mobile.wom.R;

public class BroadBandAcceptFragment extends Fragment {
	public static final String TAG = "BroadBandAcceptFragment";
	TextView mTextCreateTime;
	TextView mTextPhoneNumber;
	TextView mTextFault;
	TextView mTextBroadbandType;
	TextView mTextFaultPhenomenon;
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
	 * The parameter order puts faultPhenomenon before broadbandType, so callers must pass the
	 * phenomenon fifth and the type sixth. Swapping them would show each value in the other's
	 * TextView.
	 */
	public static BroadBandAcceptFragment newInstance(String time,String phoneNmber,String fault,String account,String faultPhenomenon,String broadbandType)
	{
		BroadBandAcceptFragment mFragment=new BroadBandAcceptFragment();
		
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
		// This cast throws ClassCastException if the fragment is hosted by any other activity.
		mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
		View mView=inflater.inflate(R.layout.fragment_broad_band_accept, null);
		mTextCreateTime=(TextView)mView.findViewById(R.id.text_create_time);
		mTextCreateTime.setText(mTime );
		
		mTextPhoneNumber=(TextView)mView.findViewById(R.id.text_phone_number);
		mTextPhoneNumber.setText(mPhoneNumber );
		
		mTextFault=(TextView)mView.findViewById(R.id.text_faut_type);
		mTextFault.setText(mFault);
		
		mTextBroadbandType=(TextView)mView.findViewById(R.id.text_broadband_type);

		mTextBroadbandType.setText(mBroadbandType );
		
		mTextFaultPhenomenon=(TextView)mView.findViewById(R.id.text_fault_phenomenon);
		
		// TextUtils.isEmpty treats both null and "" as empty, so either case shows R.string.none.
		if(TextUtils.isEmpty(mFaultPhenomenon ))
		{
			mTextFaultPhenomenon.setText(R.string.none);
		}
		else
		{
			mTextFaultPhenomenon.setText(mFaultPhenomenon);
		}
		return mView;
	}
}
