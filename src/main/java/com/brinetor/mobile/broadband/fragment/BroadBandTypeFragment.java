/*
 * Lists the broadband types from the JSONArray given to newInstance. When an item is tapped, the
 * fragment reads the matching element's "bt" integer and "btn" string and passes them to the
 * BroadBandFaultActivity through setBindType. It then advances the activity to step 1.
 */
package com.brinetor.mobile.broadband.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetor.mobile.broadband.BroadBandFaultActivity;
import com.brinetor.mobile.broadband.adapter.BroadBandTypeListAdapter;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BroadBandTypeFragment extends Fragment  {
	
	private static final String TAG = "BroadBandTypeFragment";
	ListView mListView;
	BroadBandTypeListAdapter mAdapter;
	JSONArray mJsonArray;
	
	public static BroadBandTypeFragment newInstance(JSONArray jsonArray) {
		BroadBandTypeFragment mFragment = new BroadBandTypeFragment();
		mFragment.mJsonArray = jsonArray;
		
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_broad_band_type, null);
		mListView = (ListView)mView.findViewById(R.id.list_boad_band_type);
		// The adapter and the click handler use the same mJsonArray, so a list position maps
		// directly to an array index.
		mAdapter = new BroadBandTypeListAdapter(getActivity(), mJsonArray);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A missing "bt" or "btn" key, a non-integer "bt" or a host of another type
				// throws. The exception is logged and the step is not advanced.
				try {
					BroadBandFaultActivity mBroadBandFaultActivity = (BroadBandFaultActivity) getActivity();
					JSONObject obj = mJsonArray.getJSONObject(position);
					mBroadBandFaultActivity.setBindType(obj.getInt("bt"), obj.getString("btn"));
					mBroadBandFaultActivity.setCurrentStep(1);
				} catch (Exception e) {
					MLog.e(TAG, "", e);
				}
			}
		});
		
		return mView;
	}
}
