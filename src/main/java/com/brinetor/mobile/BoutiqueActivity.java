/*
 * Shows a pull-to-refresh list of goods loaded page by page from the server, with a footer button
 * that loads the next page. Each response goes into the shared goodslist and currentPage: page 1
 * replaces the list, and later pages are appended. The list's Boolean tag is true until the first
 * successful response. A failure while it is still true shows the network-error view instead of
 * the list. Tapping an item first fetches that item's details and only then opens
 * GoodsDetailActivity with the result.
 */
package com.brinetor.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.adapter.BountiqueAdapter;
import com.brinetor.mobile.bean.Goods;
import com.brinetor.mobile.comm.BountiqueReqBean;
import com.brinetor.mobile.comm.BountiqueResBean;
import com.brinetor.mobile.comm.GoodsDetailReqBean;
import com.brinetor.mobile.comm.GoodsDetailResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueActivity extends Activity {

	private static final String TAG = "BoutiqueActivity";

	PullToRefreshListView listView;

	int count;

	private BountiqueAdapter adapter;
	private List<Goods> goodslist;

	private int gid;
	private String num;
	/**
	 * Next page to request. It is incremented after each successful response, so the footer click
	 * asks for the following page. Pull-to-refresh and the root-layout click set it back to 1.
	 */
	private int currentPage = 1;

	/**
	 * Footer views forming the "load more" row. The row's text, spinner, background and enabled
	 * state are switched by setLoadMoreEnabled and setLoadMoreNotEnabled.
	 */
	private View mFootView;
	private ProgressBar mLoadMorePro;
	private TextView mLoadMoreText;
	private RelativeLayout mLoadMoreLayout;

	UserInfoSharedPreferences userinfo;

	// 检测
	GestureDetector detector;
	RelativeLayout layout;

	View network_error;
	View no_date_message;
	TextView no_date_message_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);

		no_date_message = findViewById(R.id.bountique_no_date_message);
		no_date_message_text = (TextView) findViewById(R.id.txt_neterr);
		network_error = findViewById(R.id.bountique_error);
		userinfo = new UserInfoSharedPreferences(this);

		initUI();
		// tag 标记是否仍为首次加载，首次加载失败时显示网络错误页
		listView.setTag(true);
		LoadingDialog.showDialog(this);
		httpRequestListData(currentPage);
		refresh();

		layout = (RelativeLayout) findViewById(R.id.bountique_layout);
		layout.setOnClickListener(click);

	}

	private void initUI() {
		listView = (PullToRefreshListView) findViewById(R.id.mall_listview);

		// 底部加载更多
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires. It stays hidden until the first successful response decides whether it is
		// needed.
		listView.getRefreshableView().addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);

		goodslist = new ArrayList<Goods>();
		// Screen width in pixels, passed to the adapter.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		adapter = new BountiqueAdapter(this, 0, goodslist, w);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setShowIndicator(false);
	}

	private void refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Shows when the list was last refreshed as an abbreviated date and time on the
				// pull header.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				currentPage = 1;
				httpRequestListData(currentPage);

			}
		});

		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HbDataBaseHelper.incrementCount(BoutiqueActivity.this,
								"2.1.1.1");
						// The position is shifted by one before indexing goodslist. The bound
						// check skips taps on the footer: with 10 goods the footer's position is
						// 11, so 11 - 1 = 10 is not less than 10 and nothing happens.
						if (position - 1 < goodslist.size()) {
							Goods data = goodslist.get(position - 1);
							startGoodsDetailActivity(data);
						}

					}
				});

		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				// Blocks repeated footer taps while a page is loading. Both response callbacks
				// make it clickable again.
				mLoadMoreLayout.setClickable(false);
				httpRequestListData(currentPage);
			}
		});

	}

	/**
	 * 
	 * 请求数据。
	 * 
	 * @param page
	 *            请求页数，默认从1开始
	 */
	protected void httpRequestListData(final int page) {
		// Sends a page request for the given number. Both callbacks close the loading dialog and
		// end any pull-to-refresh animation.
		BountiqueReqBean bean = new BountiqueReqBean();
		bean.page = page;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int method) {
				MLog.d(TAG, "response=" + response);
				listView.onRefreshComplete();
				LoadingDialog.dismissDialog(BoutiqueActivity.this);
				BountiqueResBean bean = new BountiqueResBean(response);

				if (bean.isSuccess()) {
					// Uses currentPage rather than the page argument. This works because every
					// caller passes currentPage or resets it to 1 first.
					if (currentPage == 1) {
						goodslist.clear();
					}
					MLog.d(TAG, "hasp=" + bean.hasp + "list="
							+ bean.goodslist.size() + "page=" + currentPage);
					// The footer is hidden only when the first page is also the last one (hasp ==
					// 1) and holds fewer than 5 goods. For example, 3 goods on page 1 with hasp 1
					// means no footer. Any other success shows it.
					if (bean.hasp == 1 && bean.goodslist.size() < 5
							&& currentPage == 1) {
						mFootView.setVisibility(View.GONE);
					} else {
						mFootView.setVisibility(View.VISIBLE);
					}
					// When hasp is 1, the footer shows the finished text and is disabled.
					// Otherwise it offers another load.
					if (bean.hasp == 1) {
						setLoadMoreNotEnabled();
					} else {
						setLoadMoreEnabled();
					}
					// Incremented before the new goods are appended, so the next footer tap
					// requests the page after the one just shown.
					currentPage++;

					goodslist.addAll(bean.goodslist);
					adapter.notifyDataSetChanged();
					MLog.d(TAG, "hasp=" + bean.hasp);
					listView.setVisibility(View.VISIBLE);
					network_error.setVisibility(View.INVISIBLE);
					no_date_message.setVisibility(View.INVISIBLE);
					mLoadMoreLayout.setClickable(true);
				} else {
					mLoadMoreLayout.setClickable(true);
					no_date_message.setVisibility(View.VISIBLE);
					no_date_message_text.setText(bean.getMessage());
					listView.setVisibility(View.INVISIBLE);
					setLoadMoreEnabled();
				}
				// Any parsed response, even an unsuccessful one, clears the first-load flag. After
				// that, connection errors keep the list visible and only show a toast.
				listView.setTag(false);
			}

			@Override
			public void onErrorResponse(VolleyError erro, int method) {
				LoadingDialog.dismissDialog(BoutiqueActivity.this);
				setLoadMoreEnabled();
				mLoadMoreLayout.setClickable(true);
				listView.onRefreshComplete();
				if ((Boolean) listView.getTag() == true) {
					listView.setVisibility(View.INVISIBLE);
					network_error.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					network_error.setVisibility(View.INVISIBLE);
				}
				MyToast.show(BoutiqueActivity.this, "服务器连接失败！");
			}
		});
	}

	/**
	 * 请求商品详情并跳转详情页
	 */
	private void startGoodsDetailActivity(final Goods goodsData) {
		LoadingDialog.showDialog(this);
		GoodsDetailReqBean bean = new GoodsDetailReqBean();
		// The detail request carries the phone number stored in the user preferences together with
		// the goods id.
		bean.num = userinfo.getPhoneNumber();
		bean.gid = goodsData.id;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int method) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(BoutiqueActivity.this);
				GoodsDetailResBean data = new GoodsDetailResBean(response);

				if (data.isSuccess()) {
					Intent intent = new Intent(BoutiqueActivity.this,
							GoodsDetailActivity.class);

					// Stores the goods id on the detail result before passing it on. The result is
					// sent as the "data" serializable extra, so GoodsDetailResBean must stay
					// Serializable.
					data.setGid(goodsData.id);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("data", data);

					intent.putExtras(mBundle);
					BoutiqueActivity.this.startActivity(intent);
				} else {
					MyToast.show(BoutiqueActivity.this, data.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int method) {
				LoadingDialog.dismissDialog(BoutiqueActivity.this);
				MyToast.show(BoutiqueActivity.this, "服务器连接失败！");
			}
		});
	}

	/**
	 * Puts the footer back into its tappable state: spinner hidden and the "tap to load more" text
	 * shown.
	 */
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	/**
	 * Marks the list as complete. The footer stays visible but disabled, with the pressed
	 * background colour.
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout
				.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}

	@Override
	protected void onResume() {
		UmengUtils.onResume(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengUtils.onPause(this);
		super.onPause();
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LoadingDialog.showDialog(BoutiqueActivity.this);
			// This reloads the first page through the root layout's click handler. currentPage is
			// reset here, so the adapter list is cleared before the first page is appended.
			currentPage = 1;
			httpRequestListData(1);
		}

	};

	@Override
	protected void onDestroy() {
		// Releases the adapter's cache and items when the screen is destroyed.
		super.onDestroy();
		adapter.clearCache();
		adapter.clear();
	}

}
