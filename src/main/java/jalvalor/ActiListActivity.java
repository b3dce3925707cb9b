/*
 * Lists activities as a paged pull-to-refresh list and opens an activity's gift list when a row is
 * tapped. The static startActiListActivity fetches page 1 and starts this screen only on a
 * successful reply, passing that reply as the "data" extra. initData seeds actiList from it and
 * sets currentPage to 2. Pull-to-refresh and the load-more footer both go through
 * httpRequestListData, which replaces rows when currentPage is 1 and appends otherwise. A row tap
 * runs startActiGiftListActivity, which fetches that activity's first gift page and starts
 * ActiGiftListActivity with the reply and the activity id.
 */
package jalvalor;

import jalvalor.bean.ActiGiftListReqBean;
import jalvalor.bean.ActiGiftListResBean;
import jalvalor.bean.ActiListReqBean;
import jalvalor.bean.ActiListResBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.ActiListViewAdapter;
import com.brinetor.mobile.points.bean.ActiData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_acti_list)
public class ActiListActivity extends BaseActivity{
	protected static final String TAG = ActiListActivity.class.getSimpleName();
	/**
	 * Page size: fewer than 15 rows in a reply marks the last page, e.g. 9 rows switches the
	 * footer to its finished, disabled state.
	 */
	private static final int MAX_COUNT = 15;
	
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	
	UserInfoSharedPreferences userionfo;
	// 列表底部加载更多模块
	private View mFootView;
	private RelativeLayout mLoadMoreLayout;
	private TextView mLoadMoreText;
	private ProgressBar mLoadMorePro;
	/**
	 * Next page to request: 2 after the seeded page, 1 during a pull-to-refresh, and one higher
	 * after each successful reply.
	 */
	private int currentPage = 0;

	private List<ActiData> actiList;
	private ActiListViewAdapter adapter;
	
	/**
	 * Kept so the anonymous listeners below can pass this activity as a Context.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("抢兑");
		userionfo = new UserInfoSharedPreferences(this);
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		listView.getRefreshableView().addFooterView(mFootView);

		mFootView.setVisibility(View.GONE);
		
		actiList = new ArrayList<ActiData>();
		adapter = new ActiListViewAdapter(this,0,actiList);
		
		
		listView.getRefreshableView().setAdapter(adapter);
		listView.setShowIndicator(false);
	}

	@Override
	public void initData() {
		super.initData();
		
		// The "data" extra is cast and dereferenced unchecked, so this screen must be started
		// through startActiListActivity or with an equivalent extra.
		ActiListResBean data = (ActiListResBean)getIntent().getSerializableExtra("data");
		// An empty first page hides the list and shows the server's msg text instead.
		if(data.dataList.size()>0){
			actiList.addAll(data.dataList);
			adapter.notifyDataSetChanged();
			currentPage = 2;
			if(data.dataList.size()<MAX_COUNT){
				setLoadMoreNotEnabled();
			} else {
				setLoadMoreEnabled();
			}
			listView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		} else {
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(data.msg);
			listView.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void addListener() {
		super.addListener();
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 1 makes the next successful reply clear actiList before appending.
				currentPage = 1;
				httpRequestListData(currentPage);
			}
		});

		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer shows only once the list has more rows than fit on screen and the
				// first visible row is at index 2 or later.
				if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
					mFootView.setVisibility(View.VISIBLE);
				} else {
					mFootView.setVisibility(View.GONE);
				}
			}
		});

		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions run one ahead of actiList, so with n rows a tap on the footer
				// (position n+1) gives position-1 = n and fails the bound check instead of
				// indexing past the end.
				if(!isLeftFinsh&&position-1<actiList.size()){
					ActiData data = actiList.get(position-1);
					UmengUtils.reportEvent(context,"AHcoupon_25_01");
					startActiGiftListActivity(data);
				}
			}
		});

		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the layout until a reply arrives stops further taps from requesting
				// the same page again.
				mLoadMoreLayout.setEnabled(false);
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				httpRequestListData(currentPage);
			}
		});
	}
	
	private void startActiGiftListActivity(final ActiData actiData){
		// The loading dialog covers the request and is dismissed in both callbacks.
		LoadingDialog.showDialog(this);
		UserInfoSharedPreferences userinfo = new UserInfoSharedPreferences(this);
		ActiGiftListReqBean bean = new ActiGiftListReqBean();
		// Always asks for the first gift page; ActiGiftListActivity then continues from page 2.
		bean.page = 1;
		bean.actiid = actiData.actiid;
		bean.num = userinfo.getPhoneNumber();
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(ActiListActivity.this);
				ActiGiftListResBean  data = new ActiGiftListResBean(response);
				if (data.isSuccess()) {
					Intent intent = new Intent(context, ActiGiftListActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", data);
					intent.putExtra("actiid", actiData.actiid);
					intent.putExtras(mBundle);
					// A state of 10 is changed to 11 on the shared row object and the adapter is
					// redrawn, so the row shows the new state without reloading the list.
					if(actiData.state==10){
						actiData.state=11;
						adapter.notifyDataSetChanged();
					}
					startActivity(intent);
				} else {
					MyToast.show(context, data.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(ActiListActivity.this);
				MyToast.show(context, "服务器连接失败！");
			}
		});
	}
	
	/**
	 * Builds a list request for the given page and phone number; the reply is parsed into
	 * ActiListResBean.
	 */
	protected void httpRequestListData(int page) {
		ActiListReqBean bean = new ActiListReqBean();
		bean.page = page;
		bean.num = userionfo.getPhoneNumber();
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				// Called on every reply so the pull-to-refresh header is always released.
				listView.onRefreshComplete();
				ActiListResBean bean = new ActiListResBean(response);
				if (bean.isSuccess()) {
					// The clear check runs before currentPage++, so a refresh reply (page 1)
					// replaces rows and leaves currentPage at 2, while a load-more reply at page 2
					// appends and moves it to 3.
					if(currentPage==1){
						actiList.clear();
					}
					currentPage++;
					actiList.addAll(bean.dataList);
					adapter.notifyDataSetChanged();
					if(bean.dataList.size()<MAX_COUNT){
						setLoadMoreNotEnabled();
					} else {
						setLoadMoreEnabled();
					}
				} else {
					// Failure leaves currentPage unchanged and re-enables the footer so the same
					// page can be retried.
					setLoadMoreEnabled();
					MyToast.show(ActiListActivity.this, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				setLoadMoreEnabled();
				listView.onRefreshComplete();
				LoadingDialog.dismissDialog(ActiListActivity.this);
				MyToast.show(ActiListActivity.this, "服务器连接失败！");
			}
		});
	}

	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Fetches page 1 before starting the screen, so ActiListActivity opens only when the reply
	 * succeeds. On failure a toast shows the server message or a network error, and nothing is
	 * started. The Activity passed in hosts the loading dialog and starts the new screen.
	 */
	public static void startActiListActivity(final Activity context) {
		LoadingDialog.showDialog(context);
		UserInfoSharedPreferences us = new UserInfoSharedPreferences(context);
		ActiListReqBean bean = new ActiListReqBean();
		bean.page = 1;
		bean.num = us.getPhoneNumber();
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(context);
				ActiListResBean bean = new ActiListResBean(response);
				if (bean.isSuccess()) {
					Intent intent = new Intent(context, ActiListActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", bean);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				} else {
					MyToast.show(context, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败");
			}
		});
	}
}
