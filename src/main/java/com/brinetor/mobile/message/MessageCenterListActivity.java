/*
 * Lists the user's message-center messages in pages and opens a detail screen when one is tapped.
 * The activity starts in one of two ways: startMessageCenterActivity fetches page 1 first and
 * passes the raw response in the "data" extra, or a "push" intent makes it fetch page 1 itself.
 * addInfo requests page mPage, and on success updateUi merges the result into the adapter before
 * mPage advances. Pull-to-refresh resets to page 1, the footer asks for the next page, and the
 * scroll listener shows the footer only once the list has been scrolled. When the activity was
 * opened from a push, leaving it brings MainActivity to the front.
 */
package com.brinetor.mobile.message;

import android.app.Activity;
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
import com.brinetor.mobile.message.adapter.MessageListItemAdapter;
import com.brinetor.mobile.message.bean.comm.MessageListReqBean;
import com.brinetor.mobile.message.bean.comm.MessageListResBean;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@ContentViewById(R.layout.activity_message_center)
public class MessageCenterListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewById(R.id.listView1)
	private PullToRefreshListView mListView;
	private MessageListItemAdapter mAdapter;
	@ViewById(R.id.ui_actionbar_message)
	private UIActionBar mUiActionBar;
	private String phoneNum;
	@ViewById(R.id.errorText)
	private TextView mErrorText;

	private View mFootView;
	private ProgressBar mLoadMorePro;// 加载更多按钮进度
	private TextView mLoadMoreText;// 加载更多按钮
	private RelativeLayout mLoadMoreLayout;// 加载更多按钮背景

	/**
	 * Number of the next page to request. Page 1 replaces the adapter's items, and each successful
	 * response moves it up by one.
	 */
	private int mPage = 1;
	/**
	 * Set from the "push" extra; it decides whether leaving the screen reopens MainActivity.
	 */
	private boolean isPush = false;
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void addListener() {
		// This needs initComponents to have run first, since that is where mLoadMoreLayout is
		// found.
		mLoadMoreLayout.setOnClickListener(this);
	}

	@Override
	public void initComponents() {
		mUiActionBar.setTitle("消息中心");
		mUiActionBar.setOnLeftBtnToBack(this, true);
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);
		mListView.getRefreshableView().addFooterView(mFootView);
		// The footer starts hidden; the scroll listener below decides when it shows.
		mFootView.setVisibility(View.GONE);
		mListView.getRefreshableView().setOnItemClickListener(this);
		
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Resetting to 1 makes updateUi clear the old items when the new first
						// page has any.
						mPage = 1;
						addInfo();
					}

				});
		mListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The footer shows only when the list is longer than the screen and the
						// user has scrolled past the first rows. With 15 items, 8 visible and the
						// first visible at index 3 it shows, and it hides again near the top.
						if (totalItemCount > visibleItemCount
								&& firstVisibleItem >= 2) {
							mFootView.setVisibility(View.VISIBLE);
							mListView.getRefreshableView().setFooterDividersEnabled(true);
						} else {
							mFootView.setVisibility(View.GONE);
							mListView.getRefreshableView().setFooterDividersEnabled(false);
						}
					}
				});
	}

	@Override
	public void initData() {
		mAdapter = new MessageListItemAdapter(this);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setShowIndicator(false);
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
		phoneNum = userInfo.getPhoneNumber();
		isPush = getIntent().getBooleanExtra("push", false);
		if (isPush) {
			LoadingDialog.showDialog(this);
			addInfo();
		} else {
			String data = getIntent().getStringExtra("data");
			if (!StringUtils.isEmpty(data)) {
				MessageListResBean resBena = new MessageListResBean(data);
				// An empty first page hides the list and shows the server's message instead.
				if (resBena.getmList().size() <= 0) {
					mListView.setVisibility(View.GONE);
					noDateMessageView.setVisibility(View.VISIBLE);
					noDateMessageTv.setText(resBena.getMessage());
				} else {
					// updateUi runs while mPage is still 1 so the items load as a first page;
					// setting mPage to 2 makes the next load-more fetch page 2.
					updateUi(data);
					mPage = 2;
					setLoadMoreEnabled();
				}
			}
		}
	}

	/**
	 * A new intent reloads from page 1 only when it carries the push flag; otherwise the current
	 * list stays.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
		phoneNum = userInfo.getPhoneNumber();
		isPush = intent.getBooleanExtra("push", false);
		if (isPush) {
			LoadingDialog.showDialog(this);
			mPage = 1;
			addInfo();
		}
	}

	private void addInfo() {
		MessageListReqBean mReqBean = new MessageListReqBean();
		mReqBean.setNum(phoneNum);
		mReqBean.setPn("" + mPage);
		MLog.d("yr", "当前查询第"+mPage+"页");
		HttpTools.addRequest(this, mReqBean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, response);
						// Footer, refresh header and dialog are reset on every response; a failed
						// parse returns before mPage changes, so the same page is asked for next
						// time.
						setLoadMoreEnabled();
						mListView.onRefreshComplete();
						LoadingDialog.dismissDialog(MessageCenterListActivity.this);
						if (!new MessageListResBean(response).isSuccess()) {
							return;
						}
						updateUi(response);
						// mPage advances only after updateUi, so updateUi sees the number of the
						// page just fetched.
						mPage++;
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						setLoadMoreEnabled();
						mListView.onRefreshComplete();
						LoadingDialog.dismissDialog(MessageCenterListActivity.this);
						MLog.e(TAG, erro.toString());
					}
				});
	}

	private void updateUi(String response) {
		MessageListResBean resBena = new MessageListResBean(response);
		// A first page with items replaces the list, while an empty first page keeps the old
		// items. An empty later page disables the footer, and any items are always appended.
		if (mPage == 1 && resBena.getmList().size() > 0) {
			mAdapter.removeAllItem();

		}
		if (mPage != 1 && resBena.getmList().size() <= 0) {
			setLoadMoreNotEnabled();
		}
		mAdapter.addNextPageItem(resBena.getmList());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more_layout:
			// The footer is disabled while loading, so repeated taps do nothing until a callback
			// calls setLoadMoreEnabled.
			mLoadMorePro.setVisibility(View.VISIBLE);
			mLoadMoreText.setText("正在加载...");
			mLoadMoreLayout.setEnabled(false);
			addInfo();
			break;
		default:
			break;
		}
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
	public void LeftToFinish() {
		// Opened from a push, the activity brings MainActivity forward before finishing, so there
		// is a screen to return to.
		if (isPush) {
			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mIntent);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter index, so position - 1 picks the
		// message. With 10 messages, a tap at position 11 fails the size check and does nothing.
		if (mAdapter.getmList().size() > position - 1) {
			MessageListResBean.MessageCenterBean bean = mAdapter.getmList().get(position - 1);
			// The message is marked read locally only when getNetWorkType returns a nonzero value.
			if (GetSystemInfo.getNetWorkType(this) != 0) {
				bean.setIsRead(1);
				mAdapter.notifyDataSetChanged();
			}
			// The shared singleton flag is set before the detail screen opens, whatever the
			// network check gave.
			SingletonData.getInstance().readNewMessageFlag = true;
			Intent intent = new Intent(this, MessageDetailsActivity.class);
			intent.putExtra("msgId", bean.getMsgId());
			intent.putExtra("isShowBar",
					bean.getIb());
			startActivity(intent);
			UmengUtils.reportEvent(this, "sidebar_00_61");
		}
	}

	/**
	 * Fetches page 1 behind a dialog and opens the activity only on success, passing the response
	 * as "data" with request code 2000 so that initData can show it without a second request. On
	 * failure it shows a toast and opens nothing.
	 */
	public static void startMessageCenterActivity(final Activity context,
			final String phoneNum) {
		LoadingDialog.showDialog(context);
		MessageListReqBean mReqBean = new MessageListReqBean();
		mReqBean.setNum(phoneNum);
		mReqBean.setPn("1");
		HttpTools.addRequest(context, mReqBean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						LoadingDialog.dismissDialog(context);
						MLog.d("MessageCenterListActivity", response);
						MessageListResBean resBean = new MessageListResBean(
								response);
						if (resBean.isSuccess()) {
							UmengUtils.reportEvent(context,
									"sidebar_00_60");
							Intent intent = new Intent(context,
									MessageCenterListActivity.class);
							intent.putExtra("data", response);
							context.startActivityForResult(intent, 2000);
							MLog.d("yr", "oncraeate1");
						} else {
							MyToast.show(context, resBean.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						LoadingDialog.dismissDialog(context);
						MyToast.show(context, "服务器连接失败！");
						MLog.e("MessageCenterListActivity", erro.toString());
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		// The back key does the same as LeftToFinish, so both ways out act alike for push
		// launches.
		if (isPush) {
			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mIntent);
		}
		finish();
	}
}
