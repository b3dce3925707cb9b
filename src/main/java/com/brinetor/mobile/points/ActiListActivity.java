/*
 * Lists point-exchange activities and opens the gift list of the one tapped. startActiListActivity
 * fetches page 1 from another screen and starts this activity only when that request succeeds,
 * passing the result as the "data" extra. initData shows that result and sets currentPage to 2.
 * Further pages come from the footer, pull-to-refresh restarts from page 1, and a page shorter
 * than MAX_COUNT ends paging. Tapping an item fetches page 1 of its gifts and opens
 * ActiGiftListActivity with that result and the activity id.
 */
package com.brinetor.mobile.points;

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
import com.brinetor.mobile.wom.points.comm.ActiGiftListReqBean;
import com.brinetor.mobile.wom.points.comm.ActiGiftListResBean;
import com.brinetor.mobile.wom.points.comm.ActiListReqBean;
import com.brinetor.mobile.wom.points.comm.ActiListResBean;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_acti_list)
public class ActiListActivity extends BaseActivity {
	protected static final String TAG = ActiListActivity.class.getSimpleName();

	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	/**
	 * Next page number to request; initData sets it to 2, and a refresh sets it to 1.
	 */
	private int currentPage = 0;
	private View mFootView;// 加载更多视图层

	private ProgressBar mLoadMorePro;// 正在加载百分比
	private TextView mLoadMoreText;// 加载更多
	private RelativeLayout mLoadMoreLayout; // 加载更多layout
	/**
	 * Set in onCreate and used as the Context for toasts, analytics events and Intents built
	 * inside listeners and callbacks.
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
		mUIActionBar.setTitle("点券抢兑");
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);
		listView.getRefreshableView().addFooterView(mFootView);
		// The footer starts hidden; onScroll shows it only once the list has been scrolled.
		mFootView.setVisibility(View.GONE);

		actiList = new ArrayList<ActiData>();
		adapter = new ActiListViewAdapter(ActiListActivity.this, 0, actiList);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setShowIndicator(false);
	}

	@Override
	public void initData() {
		super.initData();
		// Expects "data" to hold an ActiListResBean, as put there by startActiListActivity.
		ActiListResBean data = (ActiListResBean) getIntent()
				.getSerializableExtra("data");
		if (data.dataList.size() > 0) {
			actiList.addAll(data.dataList);
			adapter.notifyDataSetChanged();

			// The Intent's list is page 1, so the first footer tap requests page 2.
			currentPage = 2;
			// Fewer than MAX_COUNT items marks the last page. For example, 15 items leave loading
			// more enabled, and 4 disable it.
			if (data.dataList.size() < MAX_COUNT) {
				setLoadMoreNotEnabled();
			} else {
				setLoadMoreEnabled();
			}
			listView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		} else {
			// With no activities, the server's msg replaces the list.
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(data.msg);
			listView.setVisibility(View.GONE);
		}
	}

	private List<ActiData> actiList;
	private ActiListViewAdapter adapter;

	private static final int MAX_COUNT = 15;

	@Override
	public void addListener() {
		super.addListener();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Setting the field to 1 makes the response handler clear the list before
				// appending the fresh page.
				currentPage = 1;
				httpRequestListData(currentPage);
			}
		});
		listView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Shows the footer only when rows overflow the screen and the first
						// visible row is at index 2 or more.
						if (totalItemCount > visibleItemCount
								&& firstVisibleItem >= 2) {
							mFootView.setVisibility(View.VISIBLE);
						} else {
							mFootView.setVisibility(View.GONE);
						}
					}
				});
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicks are ignored while the inherited isLeftFinsh flag is set.
						if (!isLeftFinsh) {
							UmengUtils.reportEvent(context, "mall_02_27");

							// Positions run one ahead of list indices. Any position whose index
							// would fall past the end of actiList, such as a footer row, is
							// skipped.
							if (position - 1 < actiList.size()) {
								UmengUtils.reportEvent(context, "mall_02_27");
								ActiData data = actiList.get(position - 1);
								startActiGiftListActivity(data);
							}
						}

					}

				});
		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadMoreLayout.setEnabled(false);
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				httpRequestListData(currentPage);

			}
		});

	}

	
	/**
	 * Fetches page 1 of the tapped activity's gifts behind a loading dialog. The gift screen opens
	 * only when that request succeeds, so it receives both the result bean and the actiid.
	 */
	private void startActiGiftListActivity(final ActiData actiData) {
		LoadingDialog.showDialog(ActiListActivity.this);
		ActiGiftListReqBean bean = new ActiGiftListReqBean();
		bean.page = 1;
		bean.actiid = actiData.actiid;
		HttpTools.addRequest(ActiListActivity.this, bean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, "response=" + response);
						LoadingDialog.dismissDialog(ActiListActivity.this);
						ActiGiftListResBean data = new ActiGiftListResBean(
								response);
						if (data.isSuccess()) {
							Intent intent = new Intent(context,
									ActiGiftListActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("data", data);
							// The actiid travels separately so the gift screen can request later
							// pages for the same activity.
							intent.putExtra("actiid", actiData.actiid);
							intent.putExtras(mBundle);
							// A state of 10 is changed to 11 on the local item and the row is
							// redrawn; other states are left as they are.
							if (actiData.state == 10) {
								actiData.state = 11;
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
	 * Requests one page of activities; the parameter shadows the field, and the callback reads the
	 * field instead.
	 */
	protected void httpRequestListData(final int currentPage) {
		ActiListReqBean bean = new ActiListReqBean();
		bean.page = currentPage;
		HttpTools.addRequest(ActiListActivity.this, bean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, "response=" + response);
						listView.onRefreshComplete();
						ActiListResBean bean = new ActiListResBean(response);

						if (bean.isSuccess()) {
							// Checks the field when the response arrives, not the parameter. The
							// field is 1 only after a refresh, so load-more responses append. For
							// example, after a refresh the field is 1: the list is cleared,
							// filled, and the field becomes 2. The next tap requests 2 and
							// appends.
							if (ActiListActivity.this.currentPage == 1) {
								actiList.clear();
							}
							// The increment has to come after the reset check, or the check would
							// never see 1.
							ActiListActivity.this.currentPage++;
							actiList.addAll(bean.dataList);
							adapter.notifyDataSetChanged();

							if (bean.dataList.size() < MAX_COUNT) {
								setLoadMoreNotEnabled();
							} else {
								setLoadMoreEnabled();
							}
						} else {
							// A failed result leaves currentPage unchanged, so the footer retries
							// the same page.
							setLoadMoreEnabled();
							MyToast.show(ActiListActivity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {

						setLoadMoreEnabled();
						listView.onRefreshComplete();
						LoadingDialog.dismissDialog(ActiListActivity.this);
						MyToast.show(ActiListActivity.this, "服务器连接失败！");
						MLog.e(TAG, erro.toString());
					}
				});
	}

	/**
	 * 设置加载更多
	 */
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	/**
	 * 禁用加载更多
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}

	/**
	 * Static entry point for other screens. It shows a loading dialog on the caller and requests
	 * page 1. On success it starts this activity with the response under "data"; otherwise it
	 * shows a toast and stays on the caller. The dialog is dismissed in both callbacks.
	 */
	public static void startActiListActivity(final Activity context) {
		LoadingDialog.showDialog(context);
		ActiListReqBean bean = new ActiListReqBean();
		bean.page = 1;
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
