/*
 * Shows a user's business items in two lists, a flat recommended list and an expandable grouped
 * list, both filled from one request built from the phone number stored in
 * UserInfoSharedPreferences. onCreateView binds the views, gives each adapter a list owned by this
 * fragment, registers a broadcast receiver and sends the first request. Each successful response
 * clears and refills those same list objects and notifies the adapters, then switches between the
 * content, no-data and network-error views. The expand and click listeners report an analytics
 * event and open BusinessHDetailActivity with the chosen item.
 */
package com.brinetor.mobile.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.business.adapter.BusinessHAdapter;
import com.brinetor.mobile.business.adapter.BusinessHRecoAdapter;
import com.brinetor.mobile.business.bean.comm.BusinessH;
import com.brinetor.mobile.business.bean.comm.BusinessHDetail;
import com.brinetor.mobile.business.bean.comm.BusinessHReqBean;
import com.brinetor.mobile.business.bean.comm.BusinessHResBean;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.ListViewForScrollView;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.ScrollforExpandListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessHandingFragment extends Fragment {

	/**
	 * Backs the flat list adapter; each response clears and refills this same instance rather than
	 * replacing it, so the adapter keeps seeing the current data.
	 */
	List<BusinessHDetail> businesshrecoList;
	/**
	 * Backs the expandable adapter and is refilled in place the same way.
	 */
	List<BusinessH> businesshList;
	BusinessHRecoAdapter businesshrecoAdapter;
	BusinessHAdapter businesshAdapter;
	/**
	 * Action that the receiver listens for; a broadcast with it makes the fragment reload its
	 * data.
	 */
	public static final String ISHAND_ACTION = "com.brinetor.mobile.wom.IsHand";

	IsHandBroadCastReceiver reciver;

	/**
	 * listView and expandListView are not assigned anywhere else in this class, and onCreateView
	 * uses them right after ViewFactory.InitView(this, mView).
	 */
	@ViewById(R.id.businessh_listView)
	ListViewForScrollView listView;
	@ViewById(R.id.businessh_expandListView)
	ScrollforExpandListView expandListView;

	/**
	 * Last parsed response, or null until the first response arrives; the group and child
	 * listeners index into its BusinessHdata.
	 */
	BusinessHResBean resbean = null;
	UserInfoSharedPreferences userinfo;
	/**
	 * Panels swapped with the expandable list: the no-data panel with its message text, and the
	 * network-error panel.
	 */
	View no_date_message;
	TextView no_date_message_text;
	View network_error;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before the request below, which reads the phone number and pt from it.
		userinfo = new UserInfoSharedPreferences(getActivity());
		View mView = inflater.inflate(R.layout.activity_business_handing, null);
		ViewFactory.InitView(this, mView);

		// The receiver is registered on the activity here and unregistered in onDestroyView.
		reciver = new IsHandBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ISHAND_ACTION);
		getActivity().registerReceiver(reciver, filter);

		no_date_message = mView.findViewById(R.id.businessh_hand_no_date_message);
		network_error = mView.findViewById(R.id.businessh_hand_net_error);
		no_date_message_text = (TextView) mView.findViewById(R.id.txt_neterr);

		// The adapters wrap these list instances directly, so a later clear, addAll and
		// notifyDataSetChanged updates the rows without building new adapters.
		businesshrecoList = new ArrayList<BusinessHDetail>();
		businesshrecoAdapter = new BusinessHRecoAdapter(getActivity(), 0, businesshrecoList);
		listView.setAdapter(businesshrecoAdapter);
		businesshList = new ArrayList<BusinessH>();
		businesshAdapter = new BusinessHAdapter(getActivity(), businesshList);
		expandListView.setAdapter(businesshAdapter);
		expandListView.setOnGroupExpandListener(grouplistener);
	    expandListView.setOnChildClickListener(childlistener);
	    listView.setOnItemClickListener(listviewlistener);

		// Starts the first load as soon as the view exists.
		httpclientBusinessh(userinfo.getPhoneNumber());
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onCreateView, so the receiver lives only as long as this
		// fragment's view.
		getActivity().unregisterReceiver(reciver);
	}

	/**
	 * Shows a loading dialog and sends a request whose num and pt come from userinfo, then on
	 * reply refills both lists or shows a panel in place of the expandable list.
	 */
	public void httpclientBusinessh(String phoneNum) {

		LoadingDialog.showDialog(getActivity());
		BusinessHReqBean bean = new BusinessHReqBean();
		bean.num = userinfo.getPhoneNumber();
		bean.pt = userinfo.getPt();
		HttpTools.addRequest(getActivity(), bean, new HttpTools.ResponseListener() {
			public void onResponse(String response, int cmdType) {
				// The dialog is dismissed in both callbacks, so it closes whether the request
				// succeeds or fails.
				LoadingDialog.dismissDialog(getActivity());
				resbean = new BusinessHResBean(response);
				if (resbean.isSuccess()) {
					// Replaces the whole contents; an empty list from the server leaves the flat
					// list empty.
					businesshrecoList.clear();
					businesshrecoList.addAll(resbean.BusinessHRecodata);
					businesshrecoAdapter.notifyDataSetChanged();

					businesshList.clear();
					businesshList.addAll(resbean.BusinessHdata);
					businesshAdapter.notifyDataSetChanged();
					// Opens the first group so content is visible at once, when there is one.
					if (!businesshList.isEmpty()) {
						expandListView.expandGroup(0);
					}
					// On success both message panels are hidden, which undoes an earlier no-data
					// or network-error state.
					expandListView.setVisibility(View.VISIBLE);
					no_date_message.setVisibility(View.GONE);
					network_error.setVisibility(View.GONE);
				}else{//展示无数据页面
					no_date_message.setVisibility(View.VISIBLE);
					// The no-data panel shows the message text carried by the failed response.
					no_date_message_text.setText(resbean.getMessage());
					expandListView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int cmdType) {
				LoadingDialog.dismissDialog(getActivity());
				MyToast.show(getActivity(), "网络连接失败！");
				network_error.setVisibility(View.VISIBLE);
				expandListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Runs the same update as httpclientBusinessh, but with no loading dialog and with only num
	 * set on the request; the broadcast receiver calls it.
	 */
	public void httpclientBusinesshaboutbc(String phoneNum) {
		BusinessHReqBean bean = new BusinessHReqBean();
		bean.num = userinfo.getPhoneNumber();
		HttpTools.addRequest(getActivity(), bean, new HttpTools.ResponseListener() {
			public void onResponse(String response, int cmdType) {
				resbean = new BusinessHResBean(response);
				if (resbean.isSuccess()) {
					businesshrecoList.clear();
					businesshrecoList.addAll(resbean.BusinessHRecodata);
					businesshrecoAdapter.notifyDataSetChanged();

					businesshList.clear();
					businesshList.addAll(resbean.BusinessHdata);
					businesshAdapter.notifyDataSetChanged();
					if (!businesshList.isEmpty()) {
						expandListView.expandGroup(0);
					}
					expandListView.setVisibility(View.VISIBLE);
					no_date_message.setVisibility(View.GONE);
					network_error.setVisibility(View.GONE);
				}else{//展示无数据页面
					no_date_message.setVisibility(View.VISIBLE);
					no_date_message_text.setText(resbean.getMessage());
					expandListView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int cmdType) {
				MyToast.show(getActivity(), "网络连接失败！");
                network_error.setVisibility(View.VISIBLE);
                expandListView.setVisibility(View.GONE);
			}
		});
	}

	class IsHandBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreateView holds only ISHAND_ACTION, so this check
			// decides between that one action and any other.
			if (intent.getAction().equals(ISHAND_ACTION)) {
				httpclientBusinesshaboutbc(userinfo.getPhoneNumber());
			}
		}

	}

	  /**
	   * Reports an analytics event named by the group's coId, or a fixed event id when coId is
	   * empty, then collapses every other group so only the newly opened one stays expanded.
	   */
	  ExpandableListView.OnGroupExpandListener grouplistener = new ExpandableListView.OnGroupExpandListener() {

	    public void onGroupExpand(int groupPosition) {
	    	String coId = resbean.BusinessHdata.get(groupPosition).getCoId();
			if(TextUtils.isEmpty(coId)){
				UmengUtils.reportEvent(getActivity(),"mall_02_18");
			}else{
				UmengUtils.reportEvent(getActivity(),coId);
			}
	      // keep only one group expanded at a time
	      int cnt = expandListView.getExpandableListAdapter().getGroupCount();
	      for(int i = 0;i < cnt; i++) {
	        if(groupPosition != i) {
	          if(expandListView.isGroupExpanded(i)) {
	            expandListView.collapseGroup(i);
	          }
	        }
	      }
	    }
	  };
	  /**
	   * Reports the child's idChild, or a fixed event id when it is empty, then opens the detail
	   * screen with that child under the key "data"; returning true tells the list that the click
	   * was handled.
	   */
	  ExpandableListView.OnChildClickListener childlistener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			// Reads through resbean.BusinessHdata, the list the adapter's rows were copied from,
			// with the group and child positions the click supplies.
			String idChild = resbean.BusinessHdata.get(groupPosition).getBusinessHDetaildata().get(childPosition).
					getIdChild();
			if(TextUtils.isEmpty(idChild)){
				UmengUtils.reportEvent(getActivity(),"mall_02_19");
			}else{
				UmengUtils.reportEvent(getActivity(),idChild);
			}
			Intent intent = new Intent(getActivity(),BusinessHDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", (Serializable) resbean.BusinessHdata
					.get(groupPosition).getBusinessHDetaildata()
					.get(childPosition));
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
	};
	/**
	 * A row click reports the item's idReco as the event id and opens the same detail screen with
	 * that item under the key "data".
	 */
	AdapterView.OnItemClickListener listviewlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes the adapter's own list, so it always matches the rows shown.
			UmengUtils.reportEvent(getActivity(),businesshrecoList.get(position).getIdReco());
			
			Intent intent = new Intent(getActivity(),BusinessHDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", businesshrecoList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			
		}};
}
