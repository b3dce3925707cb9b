/*
 * Shows the user's bill: the current month's spent amount and balance, or an itemized bill for one
 * of the five earlier months picked from a sliding date menu. onCreate finds the views, builds the
 * six month labels and loads the current month. Each load runs a request on a ThreadMonitorTools
 * worker and sends UI updates back through handler. Picking a month sets lastPosition and
 * beChanged; when the sliding menu calls notifyFinish with false, a pending change posts REFRESH,
 * which reloads the selected month. The back key and both header buttons hand control to
 * tabHostMenuHandler.
 */
package com.brinetor.mobile.meal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.view.BillItemView;
import com.brinetor.mobile.view.SlidingMenu;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.SlidingMenuAdapter;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单信息
 *
 */
public class BillInfoActivity extends Activity implements SlidingMenu.SlidingListener {
	private static final String TAG = "BillInfoActivity";
	
	private Context context;
	private TextView pagerTitle;
	private Button backBtn;
	private Button rollBtn;
	private Button billInfoBtn; // 本月账目
	private Button detailInfoBtn; // 详单查询
	
	private ListView dateList;
	private SlidingMenuAdapter adapter;
	private SlidingMenu mSlidingMenu;
	private ITabHostMenuHandler tabHostMenuHandler;
	private LinearLayout timeSelectBtn;
	private LinearLayout billListView;
	/**
	 * Month in yyyyMM form; billInquiries sends it, and the bill date row shows it converted back
	 * to yyyy年MM月.
	 */
	private String date;
	private View maskView;
	private String msg;
	/**
	 * Parallel to the menu labels: index 0 holds the current month and indexes 1 to 5 the earlier
	 * months, all as yyyy年MM月.
	 */
	private String[] selectDateStr;
	private LinearLayout errorImage;
	private TextView errorShow;
	private TextView errorTextShow;
	
	/**
	 * Index of the selected menu row. unselect sets it to -1 after a failed load, so the next tap
	 * on any row, even row 0, counts as a change.
	 */
	private int lastPosition = 0;
	/**
	 * Itemized rows from addInfo1, kept sorted by their "in" value; the same list is cleared and
	 * refilled on each successful load.
	 */
	private List<Map<String, Object>> listMap;
	/**
	 * Set true only when a different row was tapped; notifyFinish reads it and clears it before
	 * asking for a reload.
	 */
	private boolean beChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.bill_info_activity);
		ExitApplication.getInstance().addActivity(this);
		initComponents();
		setData();
		addListener();
		SystemClock.sleep(100);
		// setData must run before this load, because it sets date and tabHostMenuHandler; the
		// first load always shows the current month.
		loadInfo2();
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		maskView = findViewById(R.id.mask_layout);
		View headerView = findViewById(R.id.header_view);
		pagerTitle = (TextView) findViewById(R.id.pager_title);
		backBtn = (Button) headerView.findViewById(R.id.left_button);
		rollBtn = (Button) headerView.findViewById(R.id.right_button);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		timeSelectBtn = (LinearLayout) findViewById(R.id.time_select_button_fl);
		dateList = (ListView) findViewById(R.id.date_list);
		
		billListView = (LinearLayout) findViewById(R.id.bill_list_view);
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
		errorShow = (TextView) findViewById(R.id.error_show);
		errorTextShow = (TextView) findViewById(R.id.error_text_show);
		
		View footerView = findViewById(R.id.footer_view);
		billInfoBtn = (Button) footerView.findViewById(R.id.bill_info_button);
		detailInfoBtn = (Button) footerView.findViewById(R.id.detail_info_button);
	}
	
	private void addListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHostMenuHandler.showActivityView(1, 0);
		}});
		
		rollBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHostMenuHandler.showActivityView(1, 0);
		}});
		
		
		timeSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.scroll();
				HbDataBaseHelper.incrementCount(context, "1.2.3.1");
		}});
		
		billInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		detailInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(context, "1.2.4");
				// The month bill button is disabled before control passes to the detail view.
				billInfoBtn.setEnabled(false);
				tabHostMenuHandler.showActivityView(1, 2);
		}});
		
		mSlidingMenu.setSlidingListener(this);
		
		dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getChildViewByPosition can return null, so the old row's highlight is cleared
				// only when its view is found.
				View tempView = adapter.getChildViewByPosition(lastPosition);
				if (tempView != null) {
					tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
				}
				arg1.setBackgroundResource(R.drawable.sliding_menu_bg_selected);
				// For example, with row 0 selected, tapping row 2 sets lastPosition to 2 and
				// beChanged to true, while tapping row 0 again leaves beChanged false and nothing
				// reloads.
				if (lastPosition != arg2) {
					lastPosition = arg2;
					beChanged = true;
				} else {
					beChanged = false;
				}
				// This only moves the menu; the reload waits until the menu reports its state
				// through notifyFinish.
				mSlidingMenu.scroll();
		}});
		
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tip mask goes away on a tap; BILL_MONTH shows it only the first time.
				maskView.setVisibility(View.GONE);
			}});
	}
	
	private void setData() {
		pagerTitle.setText("账单信息");
		billInfoBtn.setEnabled(false);
		billListView.setVisibility(View.GONE);
		// The stored "wom_systime" value, or today's date if none is stored, goes from yyyy-MM-dd
		// to yyyy年MM月 for the labels, then to yyyyMM for date.
		String currDate = StringUtils.convertDate(SharedPreferencesUtil.getString(context, "wom_systime", 
				StringUtils.now4Timestamp("yyyy-MM-dd", null)), "yyyy-MM-dd", "yyyy年MM月");
		date = StringUtils.convertDate(currDate, "yyyy年MM月", "yyyyMM");
		// The launching Intent must carry extras holding a serializable ITabHostMenuHandler under
		// this class's name, or this line fails.
		tabHostMenuHandler = (ITabHostMenuHandler) getIntent().getExtras()
				.getSerializable(BillInfoActivity.class.getName());
		adapter = new SlidingMenuAdapter(this, 0, getDateArray(currDate));
		dateList.setAdapter(adapter);
		HbDataBaseHelper.incrementCount(context, "1.2.3");
	}
	
	/**
	 * Returns six labels, "本月账单" first and then the five previous months as yyyy年MM月, and fills
	 * selectDateStr with the real month strings. If currDate can't be parsed it returns null and
	 * leaves selectDateStr unset.
	 */
	private String[] getDateArray(String currDate) {
		try {
			SimpleDateFormat matter = new SimpleDateFormat("yyyy年MM月");
			Date date = matter.parse(currDate);
			String[] dateLabels = new String[6];
			selectDateStr = new String[6];
			dateLabels[0] = "本月账单";
			selectDateStr[0] = currDate;
			for (int i = 1; i < 6; i++) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				// Each pass starts again from the parsed month and goes back i months, so Calendar
				// handles the rollover across a year boundary, for example one month before
				// January gives December of the year before.
				c.add(Calendar.MONTH, -i);
				Date d = c.getTime();
				String useDate = matter.format(d);
				dateLabels[i] = useDate;
				selectDateStr[i] = useDate;
			}
			return dateLabels;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void setBillOfTheMonth(String dateStr, String money1, String money2) {
		clearBillDataRow();
		addBillRow("账单日期：", dateStr);
		addBillRow("本月已使用话费：", money1);
		addBillRow("本月余额：", money2);
	}

	/**
	 * 向账单列表中添加一行
	 * @param label	标签
	 * @param value 值
	 * @param color 值的颜色
	 */
	private void addColorBillRow(String label, String value, int color) {
		BillItemView child = new BillItemView(this);
		child.setData(label, value);
		child.setRightViewColor(color);
		billListView.addView(child);
	}
	
	/**
	 * 向账单列表中添加一行
	 * @param label	标签
	 * @param value 值
	 */
	private void addBillRow(String label, String value) {
		BillItemView child = new BillItemView(this);
		child.setData(label, value);
		billListView.addView(child);
	}
	
	/**
	 * 清除账单列表中的行
	 */
	private void clearBillDataRow() {
		billListView.removeAllViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private static final int BILL_INFO = 0;
	private static final int BILL_MONTH = 1;
	private static final int NETWORK_WRONG = 2;
	private static final int REFRESH = 3;
	/**
	 * 重写Handler，用于更新UI显示的内容
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BILL_INFO:
				// Sent from the worker thread just before a request, so the progress dialog opens
				// on the main thread.
				DialogTools.showDialog(context, "", true, BillInfoActivity.this);
				break;
			case BILL_MONTH:
				// Closes the progress dialog. The "mask_bill_tips" preference goes from 0 to 1 the
				// first time, so the tip mask appears only once.
				DialogTools.dismissDialog(BillInfoActivity.this);
				int maskTip = SharedPreferencesUtil.getInt(BillInfoActivity.this
						, "mask_bill_tips", 0);
				if (maskTip == 0) {
					maskView.setVisibility(View.VISIBLE);
					SharedPreferencesUtil.putInt(BillInfoActivity.this, "mask_bill_tips", 1);
				}
				break;
			case NETWORK_WRONG:
				errorImage.setVisibility(View.VISIBLE);
				errorShow.setVisibility(View.VISIBLE);
				// Loads send this when no network is found, so no progress dialog is open at that
				// point.
				errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
				break;
			case REFRESH:
				HbDataBaseHelper.incrementCount(context, "1.2.3.2");
				// For example, lastPosition 2 takes the label two months back and converts it to
				// yyyyMM. Row 0 uses loadInfo2 for the balance, and any other row uses loadInfo1
				// for the itemized bill.
				date = selectDateStr[lastPosition];
				date = StringUtils.convertDate(date, "yyyy年MM月", "yyyyMM");
				MLog.d(TAG, "date ================== " + date + " lastPosition " + lastPosition);
				if (lastPosition != 0) {
					loadInfo1();
				} else {
					loadInfo2();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private boolean isNetworkMissing(Context context) {
		// A network type of 0 counts as no network; the error message is queued and the caller
		// skips the request.
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			handler.sendEmptyMessage(NETWORK_WRONG);
			return true;
		}
		return false;
	}
	
	private void loadInfo1() {
		// The previous bill and error views are hidden before the request, so a stale month is not
		// shown while loading.
		billListView.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		if (!isNetworkMissing(context)) {
		//可以请求数据
		ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(BILL_INFO);
				addInfo1();
			}
		});
		}
	}
	
	private void loadInfo2() {
		billListView.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		if (!isNetworkMissing(context)) {
		//可以请求数据
		ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(BILL_INFO);
				addInfo2();
			}
		});
		}
	}
	
	/**
	 * 填充数据
	 */
	private void addInfo1() {
		try {
			JSONObject jsonObj = HttpConnectedTools.billInquiries(this, date, 
					SharedPreferencesUtil.getString(this, "username", ""));
			msg = jsonObj.optString("msg");
			// On failure the server's "msg" text is shown in the error view instead of rows.
			if (jsonObj.optBoolean("success", false)) {
				
				if (listMap != null) {
					listMap.clear();
				} else {
					listMap = new ArrayList<Map<String,Object>>();
				}
				
				JSONArray jsonArray = jsonObj.optJSONArray("p");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						if (json != null) {
							Map<String, Object> map = new HashMap<String, Object>();
							
							String fn = json.optString("fn", "");
							int in = json.optInt("in", 0);
							String ob = json.optString("ob", "");
							map.put("fn", fn);
							map.put("in", in);
							map.put("ob", ob);
							
							// Each item is inserted in order of its "in" value, so the items
							// may arrive in any order and need not start at 0.
							int pos = 0;
							// The scan moves past every row whose "in" is less than or equal to
							// the new one, so equal values keep their arrival order; for example,
							// values arriving as 2, 0, 1 end up as 0, 1, 2.
							while (pos < listMap.size() && (Integer) listMap.get(pos).get("in") <= in) {
								pos++;
							}
							listMap.add(pos, map);
						}
					}
				}
				
				// Queued before the post below, so the dialog is closed before the rows are drawn.
				handler.sendEmptyMessage(BILL_MONTH);
				// 加载账单信息
				handler.post(new Runnable() {
					public void run() {
						clearBillDataRow();
						Resources res = getResources();
						addColorBillRow("账单日期：", StringUtils.convertDate(date, "yyyyMM", "yyyy年MM月"), res.getColor(R.color.bill_date_color));
						Iterator<Map<String, Object>> iter = listMap.iterator();
						while(iter.hasNext()){
							Map<String, Object> map = iter.next();
							// A row whose "in" is 0 is the total and gets its own color; the rest
							// use the default row.
							int in = Integer.parseInt(map.get("in").toString());
							String fn = map.get("fn").toString();
							String ob = map.get("ob").toString();
							if (in == 0) {// 0代表总费用
								addColorBillRow(fn, ob, res.getColor(R.color.bill_total_fees_color));
							} else{
								addBillRow(fn, ob);
							}
						}
						billListView.setVisibility(View.VISIBLE);
						errorImage.setVisibility(View.GONE);
						errorShow.setVisibility(View.GONE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(BILL_MONTH);
						billListView.setVisibility(View.GONE);
						errorImage.setVisibility(View.VISIBLE);
						errorShow.setVisibility(View.GONE);
						errorTextShow.setText(msg);
					}
				});
			}
		} catch (final Exception e) {
			// Any exception from the request or from parsing ends here: the dialog closes, the
			// network error shows and the menu selection is cleared.
			runOnUiThread(new Runnable() {
				public void run() {
					DialogTools.dismissDialog(BillInfoActivity.this);
					billListView.setVisibility(View.GONE);
					errorImage.setVisibility(View.VISIBLE);
					errorShow.setVisibility(View.VISIBLE);
					errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * 填充数据
	 */
	private void addInfo2() {
		try {
			// Saves today's date as "wom_systime"; setData reads it to build the month labels the
			// next time the screen is created.
			String sysTime = StringUtils.convertDate(StringUtils.getCurrentTimeMillis(context), "yyyy-MM-dd");
			SharedPreferencesUtil.putString(context, "wom_systime", sysTime);
			JSONObject jsonObj = HttpConnectedTools.callCredit(context, 
					SharedPreferencesUtil.getString(this, "username", ""));
			// getString, getDouble and getBoolean throw when a key is missing, so a reply without
			// "rt" or "over" goes to the catch block even when it carries a "msg".
			msg = jsonObj.getString("msg");
			// formatNumber formats the amount and the 元 unit is appended.
			final String rt = StringUtils.formatNumber(jsonObj.getDouble("rt")) + "元";
			final String over = StringUtils.formatNumber(jsonObj.getDouble("over")) + "元";
			if (jsonObj.getBoolean("success")) {
				handler.post(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(BILL_MONTH);
						setBillOfTheMonth(StringUtils.convertDate(date, "yyyyMM", "yyyy年MM月"),
								rt, over);
						errorImage.setVisibility(View.GONE);
						errorShow.setVisibility(View.GONE);
						billListView.setVisibility(View.VISIBLE);
					}
				});
			} else {
				handler.post(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(BILL_MONTH);
						billListView.setVisibility(View.GONE);
						errorImage.setVisibility(View.VISIBLE);
						errorShow.setVisibility(View.GONE);
						errorTextShow.setText(msg);
					}
				});
			}
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					DialogTools.dismissDialog(BillInfoActivity.this);
					billListView.setVisibility(View.GONE);
					errorImage.setVisibility(View.VISIBLE);
					errorShow.setVisibility(View.VISIBLE);
					errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	private void unselect() {
		// Clears the highlight on the selected row and sets lastPosition to -1, so the next tap is
		// always treated as a change.
		View tempView = adapter.getChildViewByPosition(lastPosition);
		if (tempView != null) {
			tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
		}
		lastPosition = -1;
	}

	@Override
	public void notifyFinish(boolean state) {
		// True disables both footer buttons. False enables them again and, if a different month
		// was picked, starts one reload.
		billInfoBtn.setEnabled(!state);
		detailInfoBtn.setEnabled(!state);
		if (!state && beChanged) {
			beChanged = false;
			handler.sendEmptyMessage(REFRESH);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled here: it goes to tabHostMenuHandler and
		// super is not called, while any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			tabHostMenuHandler.showActivityView(1, 0);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
