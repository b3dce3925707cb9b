/*
 * Shows the user's current points and a list of ticket-earning entries. startActivity fetches the
 * list first and passes the raw response as "data"; initData parses it, and updateUI draws it. A
 * tapped row is handled by its src value: 1 opens its url in WebViewActivity, 2 first calls
 * duibaLoginReq to get a URL to open, and 3 only logs. Every path that leaves for another screen
 * sets isResetData, and onResume then refetches the list and redraws it through updateUI.
 */
package com.brinetor.mobile.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.PTicketListAdapter;
import com.brinetor.mobile.points.bean.PTicketData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainModuleFactory;
import com.brinetor.mobile.wom.points.comm.DuiBaLoginReqBean;
import com.brinetor.mobile.wom.points.comm.DuiBaLoginResBean;
import com.brinetor.mobile.wom.points.comm.PTicketListReqBean;
import com.brinetor.mobile.wom.points.comm.PTicketListResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

@ContentViewById(R.layout.activity_pticket_list)
public class PTicketListActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = PTicketListActivity.class.getSimpleName();
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	@ViewById(R.id.curr_point)
	TextView mCurrPoint;
	@ViewById(R.id.use_point)
	TextView mUsePoint;
	@ViewById(R.id.pticket_list)
	ListView listView;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;

	/**
	 * Created in initData. duibaLoginReq and the onResume reload read the phone number from it, so
	 * both rely on initData having run.
	 */
	UserInfoSharedPreferences mUserInfo;
	/**
	 * Replaced on every updateUI. Item clicks index it by position, which matches the adapter rows
	 * because the adapter is built from this same list.
	 */
	List<PTicketData> mPTicketData;
	PTicketListAdapter mPTicketListAdapter;

	/**
	 * Set before leaving for a web page or the use-points page; onResume clears it and reloads
	 * once.
	 */
	private boolean isResetData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("赚点券");
	}

	@Override
	public void initData() {
		super.initData();
		mUserInfo = new UserInfoSharedPreferences(this);

		// The raw list response already fetched by startActivity, parsed here with no second
		// request.
		String data = getIntent().getStringExtra("data");
		PTicketListResBean mPTicketListResBean = new PTicketListResBean(data);
		updateUI(mPTicketListResBean);
	}

	/**
	 * Reused for the first load and for reloads in onResume. A new adapter is created each time.
	 * When the list is empty, the old adapter and rows are removed, and the empty message
	 * appears.
	 */
	private void updateUI(PTicketListResBean mPTicketListResBean){
		mPTicketData = mPTicketListResBean.dataList;
		// npts is the current points value shown at the top, and is set even when the list is
		// empty.
		mCurrPoint.setText(mPTicketListResBean.npts);
		// When the list is empty, the adapter is cleared, so item clicks cannot reach mPTicketData.get.
		if (mPTicketData.size() > 0){
			mPTicketListAdapter = new PTicketListAdapter(PTicketListActivity.this, 0, mPTicketData);
			listView.setAdapter(mPTicketListAdapter);
		}else{
			listView.setAdapter(null);
			noDateMessageTv.setText("暂无赚点券活动！");
			noDateMessageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		mUsePoint.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				final PTicketData pticketData = mPTicketData.get(position);
				// Any src value other than 1, 2 or 3 does nothing.
				switch(pticketData.src) {
					case 1:
						// Set before starting the web page, so that returning refreshes the list
						// and the points.
						isResetData = true;
						Intent intent = new Intent(PTicketListActivity.this, WebViewActivity.class);
						intent.putExtra("title", pticketData.title);
						intent.putExtra("url", pticketData.url);
						startActivity(intent);
						break;
					case 2:
						// These entries need a URL from the server first; duibaLoginReq opens the
						// page only after that call succeeds.
						duibaLoginReq(pticketData);
						break;
					case 3:
						MLog.i(TAG, "广告平台");
						break;
				}
			}
		});
	}

	/**
	 * Shows a loading dialog, requests the list for the stored phone number, and opens the screen
	 * only on success, passing the raw response as "data". Otherwise it shows the server's
	 * message, or a network-failure toast.
	 */
	public static void startActivity(final Activity context) {
		LoadingDialog.showDialog(context);
		UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(context);
		PTicketListReqBean mPTicketListReqBean = new PTicketListReqBean();
		mPTicketListReqBean.num = mUserInfo.getPhoneNumber();
		HttpTools.addRequest(context, mPTicketListReqBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String responseInfo, int tag) {
				MLog.d(TAG, "response=" + responseInfo);
				LoadingDialog.dismissDialog(context);
				PTicketListResBean mPTicketListResBean = new PTicketListResBean(responseInfo);
				if (mPTicketListResBean.isSuccess()) {
					Intent intent = new Intent(context, PTicketListActivity.class);
					intent.putExtra("data", responseInfo);
					context.startActivity(intent);
				}else {
					MyToast.show(context, mPTicketListResBean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.use_point:
				// Marks the list for reload before opening the use-points page, so coming back
				// refreshes the shown points.
				isResetData = true;
				MainModuleFactory.toPPTicketPage(this);
				break;
		}
	}

	/**
	 * Sends the phone number and the row's url as jurl. On success it opens the URL returned by
	 * the server, not the row's own, with the title-change and close-button extras. isResetData is
	 * set only on that path.
	 */
	private void duibaLoginReq(final PTicketData pticketData) {
		LoadingDialog.showDialog(this);
		DuiBaLoginReqBean mDuiBaLoginReqBean = new DuiBaLoginReqBean();
		mDuiBaLoginReqBean.num = mUserInfo.getPhoneNumber();
		mDuiBaLoginReqBean.jurl = pticketData.url;
		HttpTools.addRequest(this, mDuiBaLoginReqBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String responseInfo, int tag) {
				MLog.d(TAG, "response=" + responseInfo);
				LoadingDialog.dismissDialog(PTicketListActivity.this);

				DuiBaLoginResBean mDuiBaLoginResBean = new DuiBaLoginResBean(responseInfo);
				if (mDuiBaLoginResBean.isSuccess()) {
					isResetData = true;
					Intent intent = new Intent(PTicketListActivity.this, WebViewActivity.class);
					intent.putExtra("title", pticketData.title);
					intent.putExtra("changeTitle", true);
					intent.putExtra("showClose", true);
					intent.putExtra("url", mDuiBaLoginResBean.url);
					startActivity(intent);
				}else {
					MyToast.show(getApplicationContext(), mDuiBaLoginResBean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, int code) {
				LoadingDialog.dismissDialog(PTicketListActivity.this);
				MyToast.show(getApplicationContext(), "网络连接失败");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with the same request as startActivity but redraws in place through updateUI; a
		// failed result keeps the old list and shows its message.
		if (isResetData){
			isResetData = false;
			LoadingDialog.showDialog(this);
			PTicketListReqBean mPTicketListReqBean = new PTicketListReqBean();
			mPTicketListReqBean.num = mUserInfo.getPhoneNumber();
			HttpTools.addRequest(this, mPTicketListReqBean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String responseInfo, int tag) {
					MLog.d(TAG, "response=" + responseInfo);
					LoadingDialog.dismissDialog(PTicketListActivity.this);
					PTicketListResBean mPTicketListResBean = new PTicketListResBean(responseInfo);
					if (mPTicketListResBean.isSuccess()) {
						updateUI(mPTicketListResBean);
					}else {
						MyToast.show(PTicketListActivity.this, mPTicketListResBean.getMessage());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error, int code) {
					LoadingDialog.dismissDialog(PTicketListActivity.this);
					MyToast.show(PTicketListActivity.this, "网络连接失败");
				}
			});
		}
	}
}
