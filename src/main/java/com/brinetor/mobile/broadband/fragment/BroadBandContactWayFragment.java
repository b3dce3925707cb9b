/*
 * Collects the fault phenomenon and a contact phone number for a broadband fault report. If the
 * user is logged in, the phone number is prefilled from UserInfoSharedPreferences. Pressing next
 * runs checkData, which validates both fields. On failure it focuses the bad field and shows a
 * toast. On success it hands both values to the BroadBandFaultActivity with setFaultAndContactWay
 * and then asks it to show the dispose step.
 */
package com.brinetor.mobile.broadband.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinetor.mobile.broadband.BroadBandFaultActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

public class BroadBandContactWayFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "BroadBandContactWayFragment";

	private EditText mFaultPhenomenonEdit;
	private EditText mContactWayEdit;
	private Button mNextStepBtn;
	private BroadBandFaultActivity mBroadBandFaultActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_broad_band_contact_way, null);
		mFaultPhenomenonEdit = (EditText) view.findViewById(R.id.fault_phenomenon_edit);
		mContactWayEdit = (EditText) view.findViewById(R.id.contact_way_edit);
		// The phone number is only prefilled for a logged-in user. Otherwise the field keeps its
		// layout default and the user must type it.
		if (UserInfoSharedPreferences.isLogin(getActivity())) {
			String phoneNumber = UserInfoSharedPreferences.getPhoneNumber(getActivity());
			mContactWayEdit.setText(phoneNumber);
		}
		mNextStepBtn = (Button) view.findViewById(R.id.next_step_btn);
		mNextStepBtn.setOnClickListener(this);
		init();
		return view;
	}

	private void init() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.next_step_btn:
			// The analytics event is reported after checkData whether or not validation passed.
			checkData();
			UmengUtils.reportEvent(getActivity(), "broadbandservice_05_26");
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order, and the contact check comes last, so its message and focus replace
	 * those of the length check. For example, a 51-character phenomenon together with an empty
	 * contact gives the input_phone_number toast, with focus on the contact field.
	 */
	private void checkData() {
		String faultPhenomenon = mFaultPhenomenonEdit.getText().toString().trim();
		String contactWay = mContactWayEdit.getText().toString().trim();

		boolean cancel = false;
		View focusView = null;
		int msgRes = 0;
		// The limit is measured after trim. A 50-character phenomenon passes and a 51-character
		// one fails. An empty phenomenon is allowed.
		if (faultPhenomenon != null && faultPhenomenon.length() > 50) {
			msgRes = R.string.fault_length_limit;
			focusView = mFaultPhenomenonEdit;
			cancel = true;
		}
		if (TextUtils.isEmpty(contactWay)) {
			msgRes = R.string.input_phone_number;
			focusView = mContactWayEdit;
			cancel = true;
		} else if (!StringUtils.isPhoneNum(contactWay)) {
			msgRes = R.string.please_phone_number;
			focusView = mContactWayEdit;
			cancel = true;
		}

		// Each branch that sets cancel also sets focusView and msgRes, so neither is null or zero
		// here.
		if (cancel) {
			focusView.requestFocus();
			MyToast.show(getActivity(), msgRes, Toast.LENGTH_SHORT);
		} else {
			// The values are stored on the activity before the next step is shown. Any exception,
			// including a failed cast, is only logged, and the user stays on this screen.
			try {
				mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
				mBroadBandFaultActivity.setFaultAndContactWay(faultPhenomenon, contactWay);
				mBroadBandFaultActivity.showDisposeFragment();
			} catch (Exception e) {
				MLog.e(TAG, "", e);
			}
		}
	}
}
