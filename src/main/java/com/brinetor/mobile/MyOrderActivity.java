/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list split into three tabs, and
 * lets the user open an order's detail or pay for an order. Each list load, whether from a tab
 * change, a pull, the load-more footer or the error retry, goes through httpRequestListData. That
 * method reads and advances the shared currentPage and type fields to decide whether to replace or
 * append rows. Payment is a chain: goPayRequest fetches a transaction number and opens the payment
 * screen, onActivityResult receives its outcome, and payResult with requestUppayResult reports
 * that outcome back to the server using the order and number saved by goPayRequest.
 */
package com.brinetor.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.adapter.MyAllOrderAdapter;
import com.brinetor.mobile.bean.MyAllOrder;
import com.brinetor.mobile.bean.NowPayReqBean;
import com.brinetor.mobile.bean.NowPayResBean;
import com.brinetor.mobile.bean.PayResultReqBean;
import com.brinetor.mobile.comm.MyOrderAllOrderReqBean;
import com.brinetor.mobile.comm.MyOrderAllOrderResBean;
import com.brinetor.mobile.comm.OrderDetailReqBean;
import com.brinetor.mobile.comm.OrderDetailResBean;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MallManager;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.PaymentModeUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

	private static final String TAG = MyOrderActivity.class.getSimpleName();

	private UIActionBar mUIActionBar;

	PullToRefreshListView listView;

	private MyAllOrderAdapter adapter;

	private List<MyAllOrder> orderlist;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	private RadioGroup radiogroup;

	/**
	 * The next page to request. It is reset to 1 before each fresh load and incremented only after
	 * a successful response.
	 */
	public int currentPage = 1;

	/**
	 * The selected tab: 1 for all orders, 2 for the unpaid tab and 3 for the after-receipt tab,
	 * set by the radio group listener. Every list request and each detail counter choice uses it.
	 */
	int type = 1;

	RadioButton radiobutton_one, radiobutton_two, radiobutton_three;

	UserInfoSharedPreferences userinfo;

	View myallorder_no_date_message, myallorder_error;
	Button btn_shopping;
	TextView myallorder_no_date_message_text;

	private View mFootView;
	private ProgressBar mLoadMorePro;
	private TextView mLoadMoreText;
	private RelativeLayout mLoadMoreLayout;

	/**
	 * The order being paid, kept so requestUppayResult can report the result for the same order id
	 * after the payment screen returns.
	 */
	private MyAllOrder payMyAllOrder;

	/**
	 * The last payment response; its number is sent again as the transaction number when the
	 * result is reported.
	 */
	private NowPayResBean mNowPayBean;
	private boolean isRequestTn = false;

	TextView noDateMessageTv;
	View noDateMessageView;

	String goia;
	String num;
	/**
	 * The tip from the most recent first-page response, attached to each order detail that is
	 * opened.
	 */
	String tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);

		userinfo = new UserInfoSharedPreferences(this);

		listView = (PullToRefreshListView) findViewById(R.id.myallorder_listview);
		myallorder_no_date_message = findViewById(R.id.myallorder_no_date_message);
		myallorder_no_date_message_text = (TextView) findViewById(R.id.txt_neterr);
		myallorder_error = findViewById(R.id.myallorder_error);

		btn_shopping = (Button) findViewById(R.id.btn_goshopping);
		// Tapping the error view retries the list load through click_layout.
		myallorder_error.setOnClickListener(click_layout);

		createView();
		radiogroup = (RadioGroup) findViewById(R.id.myorder_group);
		radiobutton_one = (RadioButton) findViewById(R.id.myorder_all_order);
		radiobutton_two = (RadioButton) findViewById(R.id.myorder_no_pay);
		radiobutton_three = (RadioButton) findViewById(R.id.myorder_after_receipt);
		radiogroup.setOnCheckedChangeListener(check);

		// The load-more footer stays hidden until a successful response decides whether more pages
		// exist.
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		listView.getRefreshableView().addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);

		orderlist = new ArrayList<MyAllOrder>();
		adapter = new MyAllOrderAdapter(this, 0, orderlist);
		listView.getRefreshableView().setAdapter(adapter);
		// A tag of true means no list response has arrived yet, so a network error shows the full
		// error view; after any response the tag becomes false.
		listView.setTag(true);
		LoadingDialog.showDialog(this);
		Intent intent = getIntent();
		// With no extra, the current type of 1 is used. Checking a button fires the group listener
		// set above, which clears the list and requests page 1 for that tab.
		int rquestType = intent.getIntExtra("Type", type);
		if (rquestType == 1) {
			radiobutton_one.setChecked(true);
		} else if (rquestType == 2) {
			radiobutton_two.setChecked(true);
		} else if (rquestType == 3) {
			radiobutton_three.setChecked(true);
		}
		refresh();
		setGestureFinish(false);
	}

	private void refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyOrderActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull always restarts from the first page, so the response handler clears the
				// old rows before adding new ones.
				currentPage = 1;
				httpRequestListData(currentPage, type);
				MLog.d(TAG, "");
			}

		});

		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-to-refresh header, so rows are shifted by one; the check
				// also skips the footer. With 3 orders, positions 1 to 3 map to rows 0 to 2, and
				// the footer at position 4 gives 3, which is skipped.
				if ((position - 1) < orderlist.size()) {
					MyAllOrder data = orderlist.get(position - 1);
					startOrderDetailhttp(data);
				}
			}
		});

		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				// Further taps are blocked until the response or error handler makes the layout
				// clickable again.
				mLoadMoreLayout.setClickable(false);
				httpRequestListData(currentPage, type);
			}
		});
	}

	/**
	 * The page parameter is what is sent, but the response handler decides whether to clear and
	 * which page comes next from the currentPage field, so callers keep the two in step.
	 */
	public void httpRequestListData(int page, final int type) {
		MyOrderAllOrderReqBean bean = new MyOrderAllOrderReqBean();
		bean.page = page;
		bean.num = userinfo.getPhoneNumber();
		bean.type = type;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String s, int id) {
				listView.onRefreshComplete();
				LoadingDialog.dismissDialog(MyOrderActivity.this);
				MyOrderAllOrderResBean bean = new MyOrderAllOrderResBean(s);
				MLog.d(TAG, "res=" + s);
				if (currentPage == 1) {
					tip = bean.tip;
				}
				// flag is public and only cleared here, so when it has been set the next list
				// response shows the receipt-completed toast exactly once.
				if (flag) {
					flag = false;
					Toast.makeText(MyOrderActivity.this, "恭喜你，完成收货！", Toast.LENGTH_SHORT).show();
				}
				if (bean.isSuccess()) {
					if (currentPage == 1) {
						orderlist.clear();
					}
					MLog.d(TAG, "length=" + orderlist.size());
					MLog.d(TAG, "page=" + currentPage);

					// The footer is hidden only when the first page is also the last and holds
					// fewer than 10 orders. For example, 4 orders with hasp 1 on page 1 hide it,
					// while a later page, or a first page of 10, keeps it shown.
					if (bean.hasp == 1 && bean.orderlist.size() < 10 && currentPage == 1) {
						mFootView.setVisibility(View.GONE);
					} else {
						mFootView.setVisibility(View.VISIBLE);
					}

					// A hasp of 1 marks the last page, so load-more is disabled and shows the
					// completed text; any other value re-enables it.
					if (bean.hasp == 1) {
						setLoadMoreNotEnabled();
					} else {
						setLoadMoreEnabled();
					}
					// Advanced before appending, so the next load-more tap asks for the following
					// page.
					currentPage++;

					orderlist.addAll(bean.orderlist);
					adapter.notifyDataSetChanged();

					listView.setVisibility(View.VISIBLE);
					myallorder_no_date_message.setVisibility(View.GONE);
					mLoadMoreLayout.setClickable(true);
				} else {
					mLoadMoreLayout.setClickable(true);
					listView.setVisibility(View.GONE);
					myallorder_no_date_message.setVisibility(View.VISIBLE);
					myallorder_no_date_message_text.setText(bean.getMessage());

					// The go-shopping button appears only on the all-orders tab when the first
					// page fails with no orders; elsewhere it is hidden.
					if (type == 1 && currentPage == 1 && bean.orderlist.size() == 0) {
						btn_shopping.setVisibility(View.VISIBLE);
						btn_shopping.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent(MyOrderActivity.this, MallTabActivity.class);
								startActivity(mIntent);
								// Finishing removes the order list from the back stack once the
								// mall screen opens.
								finish();

							}
						});
					} else {
						btn_shopping.setVisibility(View.GONE);
					}
					setLoadMoreEnabled();
				}
				// From here on, network errors keep the list visible instead of replacing it with
				// the error view.
				listView.setTag(false);
			}

			@Override
			public void onErrorResponse(VolleyError volleyError, int id) {
				LoadingDialog.dismissDialog(MyOrderActivity.this);
				setLoadMoreEnabled();
				listView.onRefreshComplete();
				mLoadMoreLayout.setClickable(true);
				// The tag was set to true at creation and set to false after any response, so the
				// full error view appears only before the first response.
				if ((Boolean) listView.getTag()) {
					listView.setVisibility(View.GONE);
					myallorder_error.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					myallorder_error.setVisibility(View.GONE);
				}
				MyToast.show(MyOrderActivity.this, "服务器连接失败！");
			}
		});
	}

	/**
	 * Shows the tap-to-load-more text with the normal background and accepts taps.
	 */
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	/**
	 * Shows the all-loaded text with the pressed background and stops accepting taps.
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}

	@Override
	public void onResume() {
		UmengUtils.onResume(this);
		super.onResume();
		MallManager.getManager().finishAllActivity();

	}

	@Override
	public void onPause() {
		UmengUtils.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	View.OnClickListener click_layout = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myallorder_error:
				LoadingDialog.showDialog(MyOrderActivity.this);
				// This retry asks for page 1 but leaves currentPage unchanged; the response
				// handler reads currentPage to decide whether to clear the list.
				httpRequestListData(1, type);
				listView.setVisibility(View.VISIBLE);
				myallorder_error.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Fetches the full detail for the tapped order and, on success, opens the detail screen with
	 * the detail, the stored tip and the order's goia. A usage counter is recorded first, chosen
	 * from the current tab and the order's status.
	 */
	protected void startOrderDetailhttp(final MyAllOrder orderdata) {
		LoadingDialog.showDialog(this);
		OrderDetailReqBean bean = new OrderDetailReqBean();
		bean.num = userinfo.getPhoneNumber();
		bean.oid = orderdata.oid;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String s, int i) {
				LoadingDialog.dismissDialog(MyOrderActivity.this);
				OrderDetailResBean data = new OrderDetailResBean(s);
				if (data.isSuccess()) {
					Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
					Bundle mBundle = new Bundle();
					data.setTip(tip);
					data.setGoia(orderdata.goia);
					mBundle.putSerializable("data", data);
					// Inside the listener, type resolves to the activity field, so the detail
					// screen receives the current tab.
					intent.putExtra("type", type);
					intent.putExtras(mBundle);
					// On the all-orders tab every status from 1 to 7 has a counter, with statuses
					// 5, 6 and 7 sharing one. The other two tabs count a single status each.
					if (MyOrderActivity.this.type == 1) {
						switch (data.getSt()) {
						case 1:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.2");
							break;
						case 2:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.7");
							break;
						case 3:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.4");
							break;
						case 4:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.6");
							break;
						case 5:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.5");
							break;
						case 6:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.5");
							break;
						case 7:
							HbDataBaseHelper.incrementCount(MyOrderActivity.this, "1.1.8.1.5");
							break;
						}
					} else if (MyOrderActivity.this.type == 2) {
						if (data.getSt() == 1) {
							HbDataBaseHelper.incrementCount(getApplicationContext(), "1.1.8.2.2");
						}
					} else if (MyOrderActivity.this.type == 3) {
						if (data.getSt() == 3) {
							HbDataBaseHelper.incrementCount(getApplicationContext(), "1.1.8.3.2");
						}
					}
					// Request code 0; onActivityResult reloads the list when the detail screen
					// returns a non-zero result.
					startActivityForResult(intent, 0);
				} else {
					MyToast.show(MyOrderActivity.this, data.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError, int i) {
				LoadingDialog.dismissDialog(MyOrderActivity.this);
				MyToast.show(MyOrderActivity.this, "服务器连接失败！");
			}
		});
	}

	public void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.myorder_all_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.myorder));
	}

	/**
	 * Each tab change records a counter, hides the footer, empties the list and resets to page 1
	 * before requesting. The adapter gets the new type so rows render for that tab.
	 */
	RadioGroup.OnCheckedChangeListener check = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.myorder_all_order:
				HbDataBaseHelper.incrementCount(getApplication(), "1.1.8.1");
				mFootView.setVisibility(View.GONE);
				orderlist.clear();
				type = 1;
				currentPage = 1;
				LoadingDialog.showDialog(MyOrderActivity.this);
				adapter.setType(type);
				adapter.notifyDataSetInvalidated();
				httpRequestListData(currentPage, 1);
				break;
			case R.id.myorder_no_pay:
				HbDataBaseHelper.incrementCount(getApplication(), "1.1.8.2");
				mFootView.setVisibility(View.GONE);
				orderlist.clear();
				type = 2;
				currentPage = 1;
				LoadingDialog.showDialog(MyOrderActivity.this);
				adapter.setType(type);
				adapter.notifyDataSetInvalidated();
				httpRequestListData(currentPage, 2);
				break;
			case R.id.myorder_after_receipt:
				HbDataBaseHelper.incrementCount(getApplication(), "1.1.8.3");
				mFootView.setVisibility(View.GONE);
				orderlist.clear();
				type = 3;
				currentPage = 1;
				LoadingDialog.showDialog(MyOrderActivity.this);
				adapter.setType(type);
				adapter.notifyDataSetChanged();
				httpRequestListData(currentPage, 3);
				break;
			}
		}
	};

	/**
	 * Set from outside this class. When true, the next list response shows the receipt-completed
	 * toast.
	 */
	public boolean flag = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the payment or detail screen ends the pending payment, so a new pay
		// request is allowed again.
		isRequestTn = false;
		if (data != null) {
			if (data.hasExtra("pay_result")) {
				payResult(data);
			}
			// A result of 0, Android's RESULT_CANCELED, leaves the list as it is. Any other result
			// clears it and reloads page 1 for the current tab.
			if (resultCode != 0) {
				orderlist.clear();
				currentPage = 1;
				LoadingDialog.showDialog(MyOrderActivity.this);
				httpRequestListData(currentPage, type);
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void goPayRequest(MyAllOrder item) {
		// isRequestTn stops a second payment request while one is running or while payment is in
		// progress. It is cleared on request failure, on server rejection, or when the payment
		// screen returns.
		if (!isRequestTn) {
			this.payMyAllOrder = item;
			isRequestTn = true;
			LoadingDialog.showDialog(MyOrderActivity.this);
			UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
			NowPayReqBean bean = new NowPayReqBean();
			bean.setNum(userInfo.getPhoneNumber());
			bean.setOid(item.oid);
			HttpTools.addRequest(MyOrderActivity.this, bean, new HttpTools.ResponseListener() {
				@Override
				public void onResponse(String response, int code) {
					MLog.d(TAG, "response=" + response);
					LoadingDialog.dismissDialog(MyOrderActivity.this);
					mNowPayBean = new NowPayResBean(response);
					// On success the server's number becomes the transaction number handed to
					// PaymentModeUtils with mode 2. isRequestTn stays true until the payment
					// screen returns.
					if (mNowPayBean.isSuccess()) {
						DBUtil.saveClickLog("2.1.1.1.4.3.1");
						UpPay uppay = new UpPay();
						uppay.setTn(mNowPayBean.getNo());
						uppay.setType("00");
						PaymentModeUtils.PayMent(MyOrderActivity.this, 2, uppay);
					} else {
						isRequestTn = false;
						MyToast.show(MyOrderActivity.this, mNowPayBean.getMessage());
					}
				}

				@Override
				public void onErrorResponse(VolleyError erro, int code) {
					isRequestTn = false;
					LoadingDialog.dismissDialog(MyOrderActivity.this);
					MyToast.show(MyOrderActivity.this, R.string.connection_server_faild, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	private void payResult(Intent data) {
		// The result string is compared without regard to case, and rc starts at 1. So "success"
		// gives 0, "cancel" gives -1, and "fail" or any other value keeps 1, with a toast only for
		// fail and cancel.
		String result = data.getExtras().getString("pay_result");
		int rc = 1;
		if (result.equalsIgnoreCase("success")) {
			rc = 0;
		} else if (result.equalsIgnoreCase("fail")) {
			MyToast.show(this, R.string.pay_fail, Toast.LENGTH_LONG);
		} else if (result.equalsIgnoreCase("cancel")) {
			rc = -1;
			MyToast.show(this, R.string.pay_cancel, Toast.LENGTH_LONG);
		}
		requestUppayResult(rc);
	}

	/**
	 * Reports the payment outcome for the order and transaction number saved by goPayRequest, so
	 * it relies on that call having succeeded first. The response is only logged and errors are
	 * ignored, so the list does not change here.
	 */
	private void requestUppayResult(int rc) {
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
		PayResultReqBean bean = new PayResultReqBean();
		bean.setNum(userInfo.getPhoneNumber());
		bean.setOid(payMyAllOrder.oid);
		bean.setRc(rc);
		bean.setTn(mNowPayBean.getNo());
		HttpTools.addRequest(MyOrderActivity.this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String re, int code) {
				MLog.d(TAG, "re=" + re);
			}

			@Override
			public void onErrorResponse(VolleyError error, int code) {
			}
		});
	}

}
