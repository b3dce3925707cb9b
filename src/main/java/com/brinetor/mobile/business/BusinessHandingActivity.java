/*
 * Shows the user's in-progress business orders as an expandable list, with recommended items in a
 * second list, both filled from one server request keyed by the stored phone number. onCreate
 * registers a broadcast receiver and wires empty lists into their adapters in initData, then
 * starts the request. The response refills those lists in place, notifies the adapters, and
 * switches between the list, a no-data message and a network-error view. The parsed response is
 * kept in resbean, which the group and child listeners index into. A broadcast with ISHAND_ACTION
 * repeats the request without the loading dialog, and tapping a child or recommendation opens
 * BusinessHDetailActivity with that item as the "data" extra.
 */
package com.brinetor.mobile.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brinetor.mobile.wom.annotation.ContentViewById;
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

/**
 * 
 * 功能：正在处理办理详单界面
 */
@ContentViewById(R.layout.activity_business_handing)
public class BusinessHandingActivity extends Activity {

	/**
	 * The adapter is built around businesshrecoList, so the response handlers change that list in
	 * place instead of replacing it.
	 */
	BusinessHRecoAdapter businesshrecoAdapter;
	@ViewById(R.id.businessh_listView)
	ListViewForScrollView listView;// 推荐内容

	BusinessHAdapter businesshAdapter;
	@ViewById(R.id.businessh_expandListView)
	ScrollforExpandListView expandListView;// 业务办理列表

	UserInfoSharedPreferences userinfo;
	View no_date_message;
	View network_error;
	TextView no_date_message_text;

	/**
	 * Null until the first response arrives; the expand and child-click listeners read groups from
	 * it, and groups only exist once a successful response has filled businesshList from the same
	 * data.
	 */
	BusinessHResBean resbean = null;

	List<BusinessHDetail> businesshrecoList;
	List<BusinessH> businesshList;
	/**
	 * Action the receiver listens for; a broadcast carrying it makes this screen reload both
	 * lists.
	 */
	public static final String ISHAND_ACTION = "com.brinetor.mobile.wom.IsHand";

	IsHandBroadCastReceiver reciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The @ViewById fields listView and expandListView are dereferenced in initData, which
		// runs after this call.
		ViewFactory.InitActivity(this);
		super.onCreate(savedInstanceState);
		userinfo = new UserInfoSharedPreferences(this);
		reciver = new IsHandBroadCastReceiver();
		// 用来收通知广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ISHAND_ACTION);
		// Registered here and unregistered in onDestroy, so reload broadcasts are handled for the
		// whole life of the activity.
		registerReceiver(reciver, filter);
		initView();
		initData();
		httpclientBusinessh(userinfo.getPhoneNumber());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reciver);
	}

	private void initView() {
		no_date_message = this.findViewById(R.id.businessh_hand_no_date_message);
		network_error = this.findViewById(R.id.businessh_hand_net_error);
		no_date_message_text = (TextView) this.findViewById(R.id.txt_neterr);
	}

	private void initData() {
		// 业务推荐
		businesshrecoList = new ArrayList<BusinessHDetail>();
		// Both adapters get the same list objects the response handlers later clear and refill;
		// assigning new lists to these fields would leave the adapters showing the old ones.
		businesshrecoAdapter = new BusinessHRecoAdapter(this, 0,
				businesshrecoList);

		listView.setAdapter(businesshrecoAdapter);
		// 正在办理业务列表
		businesshList = new ArrayList<BusinessH>();
		businesshAdapter = new BusinessHAdapter(this, businesshList);
		expandListView.setAdapter(businesshAdapter);
		// 绑定监听器
		expandListView.setOnGroupExpandListener(grouplistener);
		expandListView.setOnChildClickListener(childlistener);
		listView.setOnItemClickListener(listviewlistener);
	}

	/**
	 * Logs an analytics event for the expanded group, using its coId or a fixed event name when
	 * coId is empty. It then collapses every other expanded group so at most one stays open: with
	 * three groups and group 0 open, expanding group 2 collapses group 0. It also fires for the
	 * expandGroup(0) call made after each successful load.
	 */
	ExpandableListView.OnGroupExpandListener grouplistener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {

			String coId = resbean.BusinessHdata.get(groupPosition).getCoId();

			if (TextUtils.isEmpty(coId)) {
				UmengUtils.reportEvent(BusinessHandingActivity.this, "mall_02_18");
			} else {
				UmengUtils.reportEvent(BusinessHandingActivity.this, coId);
			}

			// 只保留当前展开的组
			int cnt = expandListView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < cnt; i++) {
				if (groupPosition != i) {
					if (expandListView.isGroupExpanded(i)) { //判断组元素是否展开
						expandListView.collapseGroup(i);//收缩组元素
					}
				}
			}
		}
	};

	/**
	 * Finds the tapped child in resbean by group and child position and logs its id, or a fixed
	 * event name when the id is empty. It then hands the item to the detail screen as a
	 * Serializable extra. Returning true marks the click as handled.
	 */
	ExpandableListView.OnChildClickListener childlistener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			String childId = resbean.BusinessHdata.get(groupPosition)
					.getBusinessHDetaildata().get(childPosition).getIdChild();
			if (TextUtils.isEmpty(childId)) {
				UmengUtils.reportEvent(BusinessHandingActivity.this, "mall_02_19");
			} else {
				UmengUtils.reportEvent(BusinessHandingActivity.this, childId);
			}
			Intent intent = new Intent(BusinessHandingActivity.this,
					BusinessHDetailActivity.class);

			Bundle mBundle = new Bundle();
			mBundle.putSerializable(
					"data",
					(Serializable) resbean.BusinessHdata.get(groupPosition)
							.getBusinessHDetaildata().get(childPosition));
			intent.putExtras(mBundle);
			startActivity(intent);

			return true;
		}
	};

	/**
	 * The clicked position indexes businesshrecoList directly because the adapter is backed by
	 * that same list; the recommendation id is reported as is, with no empty-id fallback.
	 */
	AdapterView.OnItemClickListener listviewlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String recoId = businesshrecoList.get(position).getIdReco();
			UmengUtils.reportEvent(BusinessHandingActivity.this, recoId);

			Intent intent = new Intent(BusinessHandingActivity.this,
					BusinessHDetailActivity.class);

			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data",
					businesshrecoList.get(position));
			intent.putExtras(mBundle);
			startActivity(intent);

		}
	};

	public void httpclientBusinessh(String phoneNum) {
		// The dialog shown here is dismissed at the start of both callbacks, so it closes on
		// success, server failure and network error alike.
		LoadingDialog.showDialog(this);
		BusinessHReqBean bean = new BusinessHReqBean();
		bean.num = userinfo.getPhoneNumber();
		bean.pt=userinfo.getPt();
		HttpTools.addRequest(this, bean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int rspSeq) {
						LoadingDialog.dismissDialog(BusinessHandingActivity.this);
						resbean = new BusinessHResBean(response);
						// On success both lists are refilled, the first group is opened if any
						// exist, and the no-data and error views are hidden; on failure the
						// server's message replaces the list.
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
						} else {
							no_date_message.setVisibility(View.VISIBLE);
							no_date_message_text.setText(resbean.getMessage());
							expandListView.setVisibility(View.GONE);

						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int rspSeqId) {
						LoadingDialog.dismissDialog(BusinessHandingActivity.this);
						MyToast.show(BusinessHandingActivity.this, "网络连接失败！");
						// A network error leaves the previous items in both adapters and only
						// hides the expandable list behind the error view.
						network_error.setVisibility(View.VISIBLE);
						expandListView.setVisibility(View.GONE);
					}
				});
	}
	
	/*
	 * 收到广播后重新请求业务办理列表，不显示加载框
	 */
	public void httpclientBusinesshaboutbc(String phoneNum) {

		BusinessHReqBean bean = new BusinessHReqBean();
		bean.num = userinfo.getPhoneNumber();
		HttpTools.addRequest(this, bean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int rspSeq) {
						// Handling mirrors httpclientBusinessh, but nothing here touches the
						// loading dialog, so a broadcast-driven refresh runs in the background.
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
						} else {
							no_date_message.setVisibility(View.VISIBLE);
							no_date_message_text.setText(resbean.getMessage());
							expandListView.setVisibility(View.GONE);

						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int rspSeqId) {
						MyToast.show(BusinessHandingActivity.this, "网络连接失败！");
						network_error.setVisibility(View.VISIBLE);
						expandListView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Declared as an inner class so it can call the activity's reload method; the action check
	 * matches the single action added to the filter in onCreate.
	 */
	class IsHandBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ISHAND_ACTION)) {
				httpclientBusinesshaboutbc(userinfo.getPhoneNumber());
			}
		}
	}
}
