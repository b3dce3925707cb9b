/*
 * Shows a paged list of recharge records for the signed-in phone number. The static
 * startRechargeRecord fetches page 1 behind a loading dialog. Only on success does it open this
 * screen, passing the raw response in the "data" extra along with a tip string. initData parses
 * that response again to fill the list. Later pages load when the user taps a footer that appears
 * once the list has been scrolled far enough, and each successful reply is appended to the same
 * list the adapter shows.
 */
package com.brinetor.mobile.wom.module.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.recharge.adapter.RechargeRecordAdapter;
import com.brinetor.mobile.wom.module.recharge.bean.RechargeRecord;
import com.brinetor.mobile.wom.module.recharge.bean.RechargeRecordReqBean;
import com.brinetor.mobile.wom.module.recharge.bean.RechargeRecordResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

@ContentViewById(R.layout.activity_phone_recharge_record)
public class RechargeRecordActivity extends BaseActivity {

	private static final String TAG = RechargeRecordActivity.class
			.getSimpleName();

	@ViewById(R.id.ui_actionbar_phone_recharge_record)
	private UIActionBar mUIActionBar;

	@ViewById(R.id.no_date_message)
	private LinearLayout mNotDataLayout;

	@ViewById(R.id.imageView1)
	private ImageView mNotDataImg;

	@ViewById(R.id.no_data_message_text)
	private TextView mNotDataText;

	/**
	 * The same list object is given to the adapter, so later pages are appended here and then
	 * notifyDataSetChanged redraws them.
	 */
	private List<RechargeRecord> mRechargeRecords;

	@ViewById(R.id.listview)
	private PullToRefreshListView mListView;

	private RechargeRecordAdapter mAdapter;

	private RelativeLayout mLoadMoreLayout;

	private ProgressBar mLoadMorePro;

	private TextView mLoadMoreText;

	/**
	 * Load-more footer, inflated in initComponents, whose progress bar, text and clickable layout
	 * are looked up once into the fields above. It is attached to the list only when page 1 has
	 * records.
	 */
	private View mFootView;

	/**
	 * Next page to request. It starts at 2 because page 1 arrives through the launching intent,
	 * and it grows only after a successful reply, so a failed request retries the same page.
	 */
	private int mCurrentPage = 2;

	private String mTip;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initComponents() {
		super.initComponents();

		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.recharge_record));

		// Pulling is turned off, so more data comes only through the footer click.
		mListView.setPullToRefreshEnabled(false);
		mFootView = View.inflate(RechargeRecordActivity.this,
				R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);
	}

	@Override
	public void addListener() {
		super.addListener();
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

						// The footer shows when the list holds more rows than fit on screen and
						// the top visible row is at index 8 or later. For example, with 20 rows
						// and 6 visible, a first visible row of 9 shows it and a first visible row
						// of 3 hides it.
						if (totalItemCount > visibleItemCount
								&& firstVisibleItem >= 8) {
							mFootView.setVisibility(View.VISIBLE);
						} else {
							mFootView.setVisibility(View.GONE);
						}
					}
				});

		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows progress until the reply arrives, when setLoadMoreEnabled or
				// setLoadMoreNotEnabled resets the footer.
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				httpRequestListData(mCurrentPage);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();

		// Must be set before any load-more request, because httpRequestListData reads the phone
		// number from it.
		userInfo = new UserInfoSharedPreferences(this);

		String data = getIntent().getStringExtra("data");
		mTip = getIntent().getStringExtra("Tip");
		RechargeRecordResBean bean = new RechargeRecordResBean(data);
		mRechargeRecords = bean.getRechargeRecord();
		// With no records, the empty-state view is shown and neither the footer nor the adapter is
		// set up. Load-more can then never be triggered, and mAdapter stays null.
		if (mRechargeRecords.size() == 0) {
			mNotDataImg.setImageResource(R.drawable.loadfail);
			mNotDataText.setText(R.string.no_rechargte_record);
			mNotDataLayout.setVisibility(View.VISIBLE);
		} else {
			mListView.getRefreshableView().addFooterView(mFootView);
			mFootView.setVisibility(View.GONE);
			mAdapter = new RechargeRecordAdapter(this, 0, mRechargeRecords,
					mTip);
			mListView.getRefreshableView().setAdapter(mAdapter);
			mListView.setShowIndicator(false);
		}

	}

	/**
	 * Returns the footer to a clickable idle state after a reply or an error.
	 */
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText(R.string.click_load_more);
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	/**
	 * Used when a page comes back empty: the footer stays visible but can no longer be clicked.
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText(R.string.load_more_not);
		mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}

	private UserInfoSharedPreferences userInfo;

	/**
	 * Fetches one page for the stored phone number and merges it into the shown list.
	 */
	protected void httpRequestListData(int page) {

		RechargeRecordReqBean bean = new RechargeRecordReqBean();
		bean.setNum(userInfo.getPhoneNumber());
		bean.setPn(page);

		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				mListView.onRefreshComplete();
				RechargeRecordResBean bean = new RechargeRecordResBean(response);
				if (bean.isSuccess()) {
					UmengUtils.reportEvent(RechargeRecordActivity.this,
							"chargethephone_08_02");
					// The page advances on any successful reply, even an empty one. An empty page
					// then disables the footer and returns before setLoadMoreEnabled, so the
					// footer stays disabled.
					mCurrentPage++;
					mRechargeRecords.addAll(bean.getRechargeRecord());
					mAdapter.notifyDataSetChanged();
					if (bean.getRechargeRecord().size() == 0) {
						setLoadMoreNotEnabled();
						return;
					}
				} else {
					// A reply that is not a success shows the server message and leaves
					// mCurrentPage unchanged, so the next tap asks for the same page.
					MyToast.show(RechargeRecordActivity.this, bean.getMessage());
				}
				setLoadMoreEnabled();
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				setLoadMoreEnabled();
				mListView.onRefreshComplete();
				LoadingDialog.dismissDialog(RechargeRecordActivity.this);
				MyToast.show(RechargeRecordActivity.this,
						R.string.connection_server_faild, Toast.LENGTH_SHORT);
				MLog.e(TAG, erro.toString());
			}
		});
	}

	/**
	 * Loads page 1 for phoneNum before opening the screen, so the screen opens only after a
	 * successful reply. The tip is passed through to the adapter.
	 */
	public static void startRechargeRecord(final Activity context,
			String phoneNum, final String tip) {
		LoadingDialog.showDialog(context);
		RechargeRecordReqBean bean = new RechargeRecordReqBean();
		bean.setNum(phoneNum);
		bean.setPn(1);

		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(context);
				MLog.d(TAG, response);
				RechargeRecordResBean bean = new RechargeRecordResBean(response);
				if (bean.isSuccess()) {
					UmengUtils.reportEvent(context, "chargethephone_08_02");
					Intent intent = new Intent(context,
							RechargeRecordActivity.class);
					// The raw response string is passed rather than parsed records, and initData
					// parses it again.
					intent.putExtra("data", response);
					intent.putExtra("Tip", tip);
					context.startActivity(intent);
				} else {
					MyToast.show(context, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, R.string.connection_server_faild,
						Toast.LENGTH_SHORT);
			}
		});
	}
}
