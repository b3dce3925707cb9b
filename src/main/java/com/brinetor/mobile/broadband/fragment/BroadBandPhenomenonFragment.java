package com.brinetor.mobile.broadband.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetor.mobile.broadband.BroadBandFaultActivity;
import com.brinetor.mobile.broadband.adapter.BroadBandPhenomenoListAdapter;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Second step: lists fault symptoms; the chosen one gives the fault code of the selected broadband type
 * (its "fcl" entry whose "bt" matches) and moves the flow to step 2.
 */
public class BroadBandPhenomenonFragment extends Fragment {

	private static final String TAG = "BroadBandPhenomenonFragment";
	ListView mListView;
	BroadBandPhenomenoListAdapter mAdapter;
	JSONArray mJsonArray;

	public static BroadBandPhenomenonFragment newInstance(JSONArray jsonArray) {
		BroadBandPhenomenonFragment mFragment = new BroadBandPhenomenonFragment();
		mFragment.mJsonArray = jsonArray;
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_broad_band_type, null);
		mListView = (ListView) mView.findViewById(R.id.list_boad_band_type);
		mAdapter = new BroadBandPhenomenoListAdapter(getActivity(), mJsonArray);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					BroadBandFaultActivity mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
					JSONObject obj = mJsonArray.getJSONObject(position);
					JSONArray fcl = obj.getJSONArray("fcl");
					String fc = "";
					for (int i = 0; i < fcl.length(); i++) {
						JSONObject item = fcl.getJSONObject(i);
						if (item.getInt("bt") == mBroadBandFaultActivity.getBroadBandTypeIndex()) {
							fc = item.getString("fc");
							break;
						}
					}
					mBroadBandFaultActivity.setFaultType(fc, obj.getString("fd"));
					mBroadBandFaultActivity.setCurrentStep(2);
				} catch (Exception e) {
					MLog.e(TAG, "", e);
				}
			}
		});
		return mView;
	}
}
