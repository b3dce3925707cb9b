/*
 * Shows the gifts of one activity that can be exchanged for points. It starts from a first page of
 * results passed in through the Intent, then fetches more pages from the server on pull-to-refresh
 * or a tap on the footer. initData and addListener rely on the footer views, backing list and
 * adapter that initComponents creates, so that method has to run first. currentPage holds the next
 * page to request and goes up after each successful response. Items with a positive countdown get
 * a delayed Handler message that sets their countdown to zero and redraws the list when it fires.
 */
package com.brinetor.mobile.points;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.ActiGiftListViewAdapter;
import com.brinetor.mobile.points.bean.ActiGiftData;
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
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_acti_gift_list)
public class ActiGiftListActivity extends BaseActivity {
	protected static final String TAG = ActiGiftListActivity.class.getSimpleName();

	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	@ViewById(R.id.notice_tv)
	TextView noticeTv;
	/**
	 * Next page number to request. It is 0 until initData sets it to 2 after showing the Intent's
	 * first page, or a refresh sets it to 1.
	 */
	private int currentPage = 0;
	UserInfoSharedPreferences user;
	private View mFootView;// 加载更多视图层

	private ProgressBar mLoadMorePro;// 正在加载百分比
	private TextView mLoadMoreText;// 加载更多
	private RelativeLayout mLoadMoreLayout; // 加载更多layout
	/**
	 * Activity id read from the Intent and sent with every page request made from this screen.
	 */
	private String actiid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		super.initComponents();
		user = new UserInfoSharedPreferences(ActiGiftListActivity.this);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("点券兑换");
		// The footer goes onto the inner ListView and starts hidden; onScroll decides later when
		// it is shown.
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		listView.getRefreshableView().addFooterView(mFootView);
		listView.setShowIndicator(false);
		mFootView.setVisibility(View.GONE);
		
		// The adapter holds this same list, so later adds and clears only need
		// notifyDataSetChanged and not a new adapter.
		giftList = new ArrayList<ActiGiftData>();
		adapter = new ActiGiftListViewAdapter(ActiGiftListActivity.this, 0, giftList);
		listView.getRefreshableView().setAdapter(adapter);
		
	}

	@Override
	public void initData() {
		super.initData();
		// Expects "data" to hold an ActiGiftListResBean; page 1 is not fetched here but taken from
		// the launching screen.
		ActiGiftListResBean data = (ActiGiftListResBean) getIntent()
				.getSerializableExtra("data");
		actiid = getIntent().getStringExtra("actiid");
		noticeTv.setText("本次活动您最多可兑换" + data.num + "件礼品");
		if (data.dataList.size() > 0) {
			giftList.addAll(data.dataList);
			// The Intent's list is page 1, so the next footer tap asks for page 2.
			currentPage = 2;
			adapter.notifyDataSetChanged();
			// Starts countdown timers from index 0, which covers every item just added.
			setItemCountDown(0);

			// A page shorter than MAX_COUNT is taken as the last one. For example, 9 items disable
			// loading more, while 15 keep it enabled.
			if (data.dataList.size() < MAX_COUNT) {
				setLoadMoreNotEnabled();
			} else {
				setLoadMoreEnabled();
			}
			listView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		} else {
			// With no items, the server's msg is shown in place of the list.
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(data.msg);
			listView.setVisibility(View.GONE);
		}
	}
	private List<ActiGiftData> giftList;
	private ActiGiftListViewAdapter adapter;
	/**
	 * Full page size; a response with fewer items ends paging.
	 */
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
				// Refresh restarts from page 1. A successful response then clears the list and
				// moves currentPage to 2.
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
						// The footer shows only when the list is taller than the screen and the
						// user has scrolled past the first two rows. For example, with 20 rows and
						// 8 visible, a first visible row of 3 shows it and a first visible row of
						// 1 hides it.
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
							UmengUtils.reportEvent(ActiGiftListActivity.this, "mall_02_28");
							GiftInfoReqBean bean = new GiftInfoReqBean();
							// Click positions run one ahead of list indices, so position 1 reads
							// giftList index 0.
							ActiGiftData data = giftList.get(position - 1);

							bean.phoneNum = user.getPhoneNumber();
							bean.fn = "";
							bean.exchangeId = data.excid;
							bean.type = 1;
							bean.giftType = data.type;
							// Gift type 4 opens ValueAddedServiceActivity; every other type opens
							// ExchangeGiftActivity, and both get the same request bean.
							if (bean.giftType == 4) {
								ValueAddedServiceActivity.startValueAddedServiceActivity(
										ActiGiftListActivity.this, bean, true,false);
							} else {
								ExchangeGiftActivity.startExchangeGiftActivity(
										ActiGiftListActivity.this, bean, true,false);
							}

						}

					}
				});
			mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The footer stays disabled until a response arrives, so a second tap cannot
					// request the same page again.
					mLoadMoreLayout.setEnabled(false);
					mLoadMorePro.setVisibility(View.VISIBLE);
					mLoadMoreText.setText("正在加载...");
					httpRequestListData(currentPage);
				}
			});

	}

	/**
	 * Requests one page of gifts for actiid; the parameter shadows the field of the same name. On
	 * success, new items are appended and the field is advanced. On failure, the footer is
	 * re-enabled so the same page can be retried.
	 */
	protected void httpRequestListData(final int currentPage) {

		ActiGiftListReqBean bean = new ActiGiftListReqBean();
		bean.page = currentPage;
		bean.actiid =actiid;
		HttpTools.addRequest(ActiGiftListActivity.this, bean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, "response=" + response);
						listView.onRefreshComplete();
						ActiGiftListResBean bean = new ActiGiftListResBean(response);

						if (bean.isSuccess()) {
							// Advances the field, not the parameter, so the next footer tap asks
							// for the following page.
							ActiGiftListActivity.this.currentPage++;
							// code carries the requested page; page 1 replaces the list
							if (code == 1) {
								giftList.clear();
								// Pending countdown messages point at indices of the old list, so
								// they are dropped before it is cleared.
								handler.removeMessages(1);
							}
							// Only items appended by this response get new timers. For example,
							// with 15 items already shown, start is 15 and timers begin at index
							// 15.
							int start = giftList.size();
							giftList.addAll(bean.dataList);
							adapter.notifyDataSetChanged();
							setItemCountDown(start);

							if (bean.dataList.size() < MAX_COUNT) {
								setLoadMoreNotEnabled();
							} else {
								setLoadMoreEnabled();
							}
						} else {
							// A failed result leaves currentPage unchanged, so the next tap asks
							// for the same page.
							setLoadMoreEnabled();
							MyToast.show(ActiGiftListActivity.this,
									bean.getMessage());
						}
					}
					@Override
					public void onErrorResponse(VolleyError erro, int code) {

						setLoadMoreEnabled();
						listView.onRefreshComplete();
						LoadingDialog.dismissDialog(ActiGiftListActivity.this);
						MyToast.show(ActiGiftListActivity.this, "网络连接失败");
						MLog.e(TAG, erro.toString());
					}

				}, currentPage);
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
	 * Each item with countdown > 0 schedules a message with what 1 and arg1 set to its index,
	 * delivered after countdown milliseconds. For example, countdown 5000 at index 3 clears item 3
	 * five seconds later.
	 */
	private void setItemCountDown(int start) {
		for (int i = start; i < giftList.size(); i++) {
			ActiGiftData item = giftList.get(i);
			if (item.countdown > 0) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = i;
				handler.sendMessageDelayed(msg, item.countdown);
			}
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it. Here that is the
	 * thread building the activity, so handleMessage runs where the adapter may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				changeGiftItemState(msg.arg1);
				break;

			default:
				break;
			}
		}
	};

	private void changeGiftItemState(int position) {
		// The list may have been cleared or shortened since the message was scheduled, so
		// out-of-range indices are ignored.
		if (position < giftList.size()) {
			giftList.get(position).countdown = 0;
			adapter.notifyDataSetChanged();
		}
	}

}
