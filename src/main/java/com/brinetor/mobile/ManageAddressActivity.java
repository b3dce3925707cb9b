/*
 * Displays a server-fetched, paged list of the user's address entries and lets the user mark one
 * entry as the default. The static launcher fetches page 1 and passes that response into the new
 * screen as an extra. onCreate shows it and sets the next page to 2. After that, pull-to-refresh
 * restarts at page 1, and the footer requests the next page; each successful reply appends rows
 * and advances the page counter. The static type, set by the launcher, is shared by the adapter,
 * the add button, default selection and result handling, and it decides whether the screen stays
 * open or returns to its caller.
 */
package com.brinetor.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.adapter.ManageAddressAdapter;
import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.comm.DefaultAddressReqBean;
import com.brinetor.mobile.comm.DefaultAddressResBean;
import com.brinetor.mobile.comm.ManageAddressReqBean;
import com.brinetor.mobile.comm.ManageAddressResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressActivity extends BaseActivity {
	private static final String TAG = ManageAddressActivity.class
			.getSimpleName();
	PullToRefreshListView listView;
	private List<ManageAddress> list;
	private ManageAddressAdapter adapter;
	private UIActionBar mUIActionBar;
	private Context context;
	UserInfoSharedPreferences userinfo;
	/**
	 * Static, so every instance reads the value left by the last call to
	 * startManageAddressActivity, or 0 if it was never called; the value 1 selects the branches
	 * that keep this screen open.
	 */
	static int type;

	// 加载更多
	private View mFootView;
	private RelativeLayout mLoadMoreLayout;
	private ProgressBar mLoadMorePro;
	private TextView mLoadMoreText;
	/**
	 * Holds the next page to request, not the one on screen; it starts at 2 because the launcher
	 * already delivered page 1.
	 */
	private int currentPage = 2; // 当前是第几页

	private static final int MAX_COUNT = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manageaddress);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.manageaddress_list);
		userinfo = new UserInfoSharedPreferences(this);
		list = new ArrayList<ManageAddress>();
		context = this;
		createView();

		// 加载更多
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);

		listView.getRefreshableView().addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);
		// The screen must be started with this extra, as startManageAddressActivity does; if it is
		// absent, the list access below throws.
		ManageAddressResBean manageAddressResBean = (ManageAddressResBean) getIntent()
				.getSerializableExtra("ManageAddress");
		list.addAll(manageAddressResBean.list);
		// The adapter shares this list, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		adapter = new ManageAddressAdapter(this, 0, list, type);
		listView.getRefreshableView().setAdapter(adapter);
		refresh();

		// The footer is hidden only when hasp is 1 and fewer than 11 rows arrived: 1 with 4 rows
		// hides it, while 1 with 12 rows shows it in its finished state; any other hasp shows it
		// as tappable.
		if (manageAddressResBean.hasp == 1 && manageAddressResBean.list.size() < 11){
			mFootView.setVisibility(View.GONE);
		}else{
			mFootView.setVisibility(View.VISIBLE);
		}
		if (manageAddressResBean.hasp == 1) {
			setLoadMoreNotEnabled();
		} else {
			setLoadMoreEnabled();
		}
	}

	/**
	 * 实例化布局
	 */
	private void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.manageaddress_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Returns 200 with an empty intent, the same result the back key sends.
				ManageAddressActivity.this.setResult(200, data);
				finish();
			}
		});
		mUIActionBar.setTitle(getString(R.string.manageaddress));
		mUIActionBar.addRightAction((new UIActionBar.Action() {

			@Override
			public void performAction(View view) {
				// Counts the tap under one of two keys chosen by type, then opens the add screen
				// with request code 304 and forwards type to it.
				if (type == 1) {
					HbDataBaseHelper.incrementCount(
							ManageAddressActivity.this, "1.1.11.1");
				} else {
					HbDataBaseHelper.incrementCount(
							ManageAddressActivity.this, "2.1.1.1.4.1.1");
				}
				Intent it = new Intent(ManageAddressActivity.this,
						AddAddressActivity.class);
				it.putExtra("intentType", type);
				startActivityForResult(it, 304);
			}

			@Override
			public int getDrawable() {
				return R.drawable.goods_new_add;
			}
		}));
	}

	/**
	 * Wires two loaders that share currentPage: a pull resets it to 1 first, while a footer tap
	 * requests whatever page it currently holds.
	 */
	private void refresh() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 1 makes the response handler clear the list before appending, so a
				// pull replaces the rows instead of duplicating them.
				currentPage = 1;
				httpRequestListData(currentPage);
			}
		});

		// 加载更多
		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				// Blocks repeat taps while a request is in flight, so the same page is not fetched
				// twice; each response path restores clickability.
				mLoadMoreLayout.setClickable(false);
				httpRequestListData(currentPage);
			}
		});
	}

	/**
	 * Sends the page together with the stored phone number; the handler below reads currentPage at
	 * reply time rather than the page argument when deciding whether to clear rows.
	 */
	protected void httpRequestListData(int page) {
		ManageAddressReqBean manageAddressReqBean = new ManageAddressReqBean();
		manageAddressReqBean.page = page;
		manageAddressReqBean.num = userinfo.getPhoneNumber();
		HttpTools.addRequest(this, manageAddressReqBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String res, int resultCode) {
						listView.onRefreshComplete();
						LoadingDialog.dismissDialog(ManageAddressActivity.this);
						MLog.d(TAG, "res=" + res);
						ManageAddressResBean manageAddressResBean = new ManageAddressResBean(
								res);

						if (manageAddressResBean.isSuccess()) {
							mLoadMoreLayout.setClickable(true);
							// For example, after a pull, currentPage is 1: the rows are cleared,
							// page 1 is appended, and currentPage becomes 2.
							if (currentPage == 1) {
								list.clear();
							}
							// 是否有下页
							if (manageAddressResBean.hasp == 1 && manageAddressResBean.list.size() < 11){
								if(currentPage == 1){
									mFootView.setVisibility(View.GONE);
								}else{
									mFootView.setVisibility(View.VISIBLE);
								}
							}else{
								mFootView.setVisibility(View.VISIBLE);
							}
							if (manageAddressResBean.hasp == 1) {
								setLoadMoreNotEnabled();
							} else {
								setLoadMoreEnabled();
							}
							// Advances on every successful reply, whatever hasp says; a disabled
							// footer is what stops further requests.
							currentPage = currentPage + 1;
							list.addAll(manageAddressResBean.list);
							adapter.notifyDataSetChanged();
							MLog.d(TAG, "hasp="+manageAddressResBean.hasp+"length="+manageAddressResBean.list.size());
						} else {
							mLoadMoreLayout.setClickable(true);
							MyToast.show(ManageAddressActivity.this,
									manageAddressResBean.getMessage());
							setLoadMoreEnabled();
						}
						listView.setTag(false);
					}

					@Override
					public void onErrorResponse(VolleyError volleyError,
							int resultCode) {
						// On a transport error, the refresh indicator stops and the footer returns
						// to tappable without changing currentPage.
						LoadingDialog.dismissDialog(ManageAddressActivity.this);
						mLoadMoreLayout.setClickable(true);
						setLoadMoreEnabled();
						listView.onRefreshComplete();
						MyToast.show(ManageAddressActivity.this,
								"服务器连接失败！");
					}
				});
	}

	/**
	 * Shows the caller's loading dialog and fetches page 1 before the screen exists. On success,
	 * it starts this activity with request code 303; on failure, it shows only a toast.
	 */
	public static void startManageAddressActivity(final Activity context,
			int intentType) {
		LoadingDialog.showDialog(context);
		UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				context);
		ManageAddressReqBean manageAddressReqBean = new ManageAddressReqBean();
		manageAddressReqBean.page = 1;
		manageAddressReqBean.num = userInfo.getPhoneNumber();
		// Set before the request is sent, so it is already in place when the new instance reads it
		// in onCreate.
		type = intentType;

		HttpTools.addRequest(context, manageAddressReqBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String res, int resultCode) {
						MLog.d(TAG, "response=" + res);
						LoadingDialog.dismissDialog(context);
						ManageAddressResBean flashResBean = new ManageAddressResBean(
								res);
						if (flashResBean.isSuccess()) {
							Intent it = new Intent(context,
									ManageAddressActivity.class);
							it.putExtra("ManageAddress", flashResBean);
							context.startActivityForResult(it, 303);
						} else {
							MyToast.show(context, flashResBean.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError,
							int resultCode) {
						LoadingDialog.dismissDialog(context);
						MyToast.show(context, R.string.connection_server_faild,
								Toast.LENGTH_LONG);
					}

				});
	}

	/**
	 * 加载更多恢复到正常状态
	 */
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		// Only enabled state is toggled here; clickability is handled separately by the request
		// callbacks.
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	/**
	 * 不能加载更多
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout
				.setBackgroundResource(R.color.load_more_item_bg_pressed);
		// With the footer disabled, taps do nothing until a later reply with a different hasp
		// re-enables it.
		mLoadMoreLayout.setEnabled(false);
	}

	@Override
	protected void onResume() {
		// Each Umeng resume call is matched by the pause call in onPause.
		UmengUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengUtils.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置默认地址
	 */
	public void defaultAddresshttp(final ManageAddress address,
			final int position) {
		// Sends the row's aid and the user's phone number; position must still index that row in
		// the list when the reply arrives.
		LoadingDialog.showDialog(this);
		DefaultAddressReqBean defaultAddressReqBean = new DefaultAddressReqBean();
		defaultAddressReqBean.aid = address.aid;
		defaultAddressReqBean.num = userinfo.getPhoneNumber();
		HttpTools.addRequest(this, defaultAddressReqBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String res, int resultCode) {
						LoadingDialog.dismissDialog(ManageAddressActivity.this);
						DefaultAddressResBean defaultAddressResBean = new DefaultAddressResBean(
								res);
						if (defaultAddressResBean.isSuccess()) {
							// When type is not 1, the chosen entry is handed over through the
							// static GoodsDetailActivity.address field and the screen closes with
							// 200. When type is 1, the flags are updated in place without a
							// refetch.
							if (type != 1) {
								Intent data = new Intent();
								GoodsDetailActivity.address = address;
								ManageAddressActivity.this
										.setResult(200, data);
								finish();
							} else {
								// Clears the previous default, if a row has one, and marks the
								// tapped row; dft must not be null or equals throws.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).dft.equals("1")) {
										list.get(i).dft = "0";
									}
								}
								list.get(position).dft = "1";
								adapter.notifyDataSetChanged();
							}
						} else {
							MyToast.show(context,
									defaultAddressResBean.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError,
							int resultCode) {
						LoadingDialog.dismissDialog(ManageAddressActivity.this);
						MyToast.show(context, "服务器连接失败！");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 with a non-null intent is handled, and the request code is not
		// checked, so a 200 from any launched screen takes this path.
		if (data != null) {
			switch (resultCode) {
			case 200:
				// A missing extra counts as 1, which triggers a full reload from page 1.
				int exceTag = data.getIntExtra("ExceTag", 1);
				MLog.d(TAG, "exceTag:" + exceTag);
				switch (exceTag) {
				case 0:
					// With type 1 the list reloads; otherwise the child's result is passed
					// straight up to this screen's caller.
					if (type == 1) {
						currentPage = 1;
						httpRequestListData(currentPage);
					} else {
						ManageAddressActivity.this.setResult(resultCode, data);
						finish();
					}
					break;
				case 1:
					currentPage = 1;
					// The dialog shown here is dismissed by either response callback of
					// httpRequestListData.
					LoadingDialog.showDialog(this);
					httpRequestListData(currentPage);
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same 200 result as the action bar's back button, then still passes the event on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			ManageAddressActivity.this.setResult(200, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
