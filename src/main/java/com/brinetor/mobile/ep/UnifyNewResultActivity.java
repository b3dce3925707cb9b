/*
 * Lists the locally stored speed-test records that a separate service reports back. onCreate
 * registers a receiver for ACTION_MAUNA_CLIENT, shows a spinner and broadcasts a type-1 request. A
 * state-301 reply carries "recordId,flag;..." pairs. The receiver turns these into a map, loads
 * the matching TestInfo rows newest first, copies each flag into isUpload and adds one row per
 * record. An empty reply or no matching rows shows the no-records text instead. Tapping a row
 * opens UnifyNewReportActivity with that record, and onDestroy unregisters the receiver.
 */
package com.brinetor.mobile.ep;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.ep.bean.TestInfo;
import com.brinetor.mobile.ep.db.TestDBHelper;
import com.brinetor.mobile.ep.util.MobileUtil;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一测速
 */
public class UnifyNewResultActivity extends BaseActivity {

	/**
	 * Set in onCreate from the shared TestDBHelper; only the receiver reads it, so onCreate must
	 * run before any reply arrives.
	 */
	RuntimeExceptionDao<TestInfo, Integer> mTestDao;
	UIActionBar mUIActionBar;

	private LinearLayout listViewLayout;
	private ProgressDialog progressDialog;
	
	private static final int MSG_SHOW_DIALOG = 1;
	private static final int MSG_CLOSE_DIALOG = MSG_SHOW_DIALOG + 1;
	
	private TextView diagnosticText;

	private DecimalFormat df = null;
	
	private Context context;

	public int screenHeight = 800;

	/**
	 * Falls back to 0 for anything Integer.parseInt rejects, so "abc" and null both give 0.
	 */
	private int toInt(String val) {
		int i = 0;
		try {
			i = Integer.parseInt(val);
		} catch (Exception e) {
		}
		return i;
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String action = intent.getAction();
			if(ACTION_MAUNA_CLIENT.equals(action)) {
				
				// 提示的状态
				int state = intent.getIntExtra("state", 0);
				// Only state 301 is handled; replies with any other state leave the dialog
				// showing.
				if(state == 301) {
					String value = intent.getStringExtra("value");
					if (TextUtils.isEmpty(value)) {
						progressDialog.cancel();
						diagnosticText.setVisibility(View.VISIBLE);
						diagnosticText.setText("暂无测速记录");
					} else {
						// 记录格式: 记录Id,上传标志;记录Id,上传标志;...
						String[] mRecords = value.split(";");
						// For example, "12,1;15,0" gives {12=1, 15=0}. A piece with fewer than two
						// fields, such as "7", is skipped. A repeated id keeps its last flag.
						Map<Integer, Integer> mMapValue = new HashMap<Integer, Integer>();
						for(String s : mRecords) {
							String[] strs = s.split(",");
							if (strs.length < 2) {
								continue;
							}
							mMapValue.put(toInt(strs[0]), toInt(strs[1]));
						}
						try {
							QueryBuilder<TestInfo, Integer> queryBuilder = mTestDao
									.queryBuilder();
							// 设置排序
							queryBuilder.orderBy("testTime", false);
							Where<TestInfo, Integer> where = queryBuilder.where();

							where.in("recordId", mMapValue.keySet());
							List<TestInfo> mList = queryBuilder.query();
							for (TestInfo info : mList) {
								// Sets the flag on the loaded object only; nothing here writes it
								// back to the database.
								info.isUpload = mMapValue.get(info.recordId);
								addListView(info);
							}
							if(mList.size() == 0) {
								diagnosticText.setVisibility(View.VISIBLE);
								diagnosticText.setText("暂无测速记录");
							}
						} catch (SQLException e) {
						}
						// Runs after the query even when an SQLException was swallowed, so the
						// spinner always closes on a non-empty reply.
						progressDialog.cancel();
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_unify_test_result);
		context = this;
		mTestDao = TestDBHelper.getHelper(this).getRuntimeExceptionDao(
				TestInfo.class);

		mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_home);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setTitle("诊断记录");
		mUIActionBar.setOnLeftBtnToBack(this, true);
		
		listViewLayout = (LinearLayout) findViewById(R.id.listlinearLayout);
		diagnosticText = (TextView)findViewById(R.id.diagnostic_Text);
		
		df = new DecimalFormat("#0.00");
		
		// From API 33 a runtime-registered receiver needs an export flag; here it is registered as
		// not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_MAUNA_CLIENT),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_MAUNA_CLIENT));
		}

		// Shown before the request goes out, so it covers the wait; the receiver cancels it, or
		// the user can.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		// 发送记录获取命令
		Intent mIntent = new Intent("com.lorvotec.action.service.manuaTest");
		mIntent.putExtra("type", 1);
		sendBroadcast(mIntent);
	}
	
	/**
	 * Inflates one row for a record and appends it to listViewLayout; the icon is the Wi-Fi image
	 * only when isWifi is 1.
	 */
	private void addListView(final TestInfo testInfo) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.cell_unify_test_result_row, null);

		TextView imageView = (TextView) view.findViewById(R.id.type_img_view);
		imageView.setBackgroundResource(testInfo.isWifi == 1 ? R.drawable.img_speed_wifi
				: R.drawable.img_speed_3g);

		// 测速时间
		String timeString = MobileUtil.timeMillisToString(
				testInfo.testTime, "yyyy/MM/dd HH:mm:ss");
		// 时间
		((TextView) view.findViewById(R.id.data_view_day)).setText(timeString.substring(0, 10));
		((TextView) view.findViewById(R.id.data_view_time)).setText(timeString.substring(11));

		// avgDownload is divided by 1024 and shown with two decimals, so 153600 displays as
		// "150.00".
		double kb = 1024;

		// 平均速度
		((TextView) view.findViewById(R.id.down_view)).setText(String.valueOf(df
				.format(testInfo.avgDownload / kb)));

		// 延时
		((TextView) view.findViewById(R.id.ping_view)).setText(""
				+ testInfo.avgDelay);

		// 设置详细按钮
		((TextView) view.findViewById(R.id.dele_view))
				.setBackgroundResource(R.drawable.right);

		// Reports two analytics events, then passes the Serializable TestInfo to the report
		// screen.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.reportEvent(UnifyNewResultActivity.this, "networktestspeed_06_03");
				UmengUtils.reportEvent(context, "networkcheck_07_04");
				
				Intent intent = new Intent(UnifyNewResultActivity.this,
						UnifyNewReportActivity.class);
				intent.putExtra("testInfo", testInfo);
				startActivity(intent);
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listViewLayout.addView(view, layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * The same action filters the receiver in onCreate.
	 */
	public static final String ACTION_MAUNA_CLIENT = "com.lorvotec.action.client.manuaTest";
}
