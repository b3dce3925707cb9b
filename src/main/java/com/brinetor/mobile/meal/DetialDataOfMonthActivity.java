/*
 * Shows the day-by-day and whole-month usage details for a month picked from a sliding menu, which
 * lists the current month and the five before it. When a different entry is picked and the menu
 * finishes closing, handler message 3 rebuilds one row per day and hands addMonthInfo to
 * ThreadMonitorTools. addMonthInfo reads the database first and falls back to a network fetch,
 * then passes the beans to updateUI. updateUI posts the row and total updates and trims future
 * days for the current month. It then closes the progress dialog and reveals the panel. Indices in
 * days must match child positions in detialListView for updates to reach the right row.
 */
package com.brinetor.mobile.meal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.view.DetialDataItemView;
import com.brinetor.mobile.view.SlidingMenu;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.SlidingMenuAdapter;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.MetaDataUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 详单信息页面
 * 
 */
public class DetialDataOfMonthActivity extends Activity implements MetaDataUtils.UpdateUIListener,SlidingMenu.SlidingListener {

	private final static String TAG = "DetialDataOfMonthActivity";
	private TextView pagerTitle;// title名称
	private Button backBtn;// 返回按钮
	private Button rollBtn;// 切换按钮
	private LinearLayout timeSelectBtn;// 时间选择按钮
    private SlidingMenu mSlidingMenu;//滑动菜单
    private ListView dateList;//时间列表
	private Button billInfoBtn;// 账单按钮
	private Button detailInfoBtn;// 详单按钮
	private ITabHostMenuHandler tabHostMenuHandler;// 页面切换处理
	/**
	 * Filled by addMonthInfo from the database or from a network fetch; null or empty means
	 * nothing was found in the database.
	 */
	private List<DetialDataBean> listAll = null;// 存放详单数据集合
	/**
	 * Day labels such as "07日", highest day first, so index j matches child j of detialListView
	 * until rows are removed.
	 */
	private List<String> days = null;// 存放月份的所有日期
	ExecutorService threadPool; // 线程池

	private TextView detialDateMonth;// 月份
	private TextView detialDateYear;// 年份
	private TextView callTotal;// 通话
	private TextView smsTotal;// 短信
	private TextView flowTotal;// 流量

	/**
	 * Day count of the selected month; updateDayDataUI also uses it as the upper bound on row
	 * indices.
	 */
	private int maxDays; // 某月的最大天数
	/**
	 * After removeViews handles the current month, this holds the number of future-day rows
	 * removed, not a day count.
	 */
	private int currMaxDays; // 当前月的最大天数
	
	private LinearLayout detialAllInfo;//详单部分数据
	private Context context;
	/**
	 * Selected month in "yyyy年MM月" form, copied from selectDateStr when message 3 is handled.
	 */
	private String date;
	/**
	 * A "yyyy-MM-dd" date from the saved "wom_systime" preference, or today when it is absent;
	 * currDateMon and currDateDay are derived from it.
	 */
	private String currDate;
	private String currDateMon;
	private String currDateDay;
	private SlidingMenuAdapter adapter;//滑动菜单适配器
	/**
	 * Runs parallel to the menu labels: index 0 holds the real current month while its label reads
	 * "本月详单", so loading reads this array, not the labels.
	 */
	private String [] selectDateStr;//滑动菜单各项对应的日期
	/**
	 * Index of the highlighted menu entry; -1 means none, and message 3 then does nothing.
	 */
	private int lastPosition = -1;
	private LinearLayout detialListView;
	private ImageView img;
	private TextView msgInfo;
	private TextView errorShow;
	
	/**
	 * True when the tap chose a different entry from the last one; notifyFinish consumes it, so
	 * closing the menu on the same entry does not reload.
	 */
	private boolean beChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.detial_data_of_month);
		ExitApplication.getInstance().addActivity(this);
		initComponents();
		addListener();
		setData();
	}
	
	private View footerView;
	/**
	 * 初始化控件
	 */
	private void initComponents() {
		View headerView = findViewById(R.id.header_view);
	    backBtn = (Button) headerView.findViewById(R.id.left_button);
	    rollBtn = (Button) headerView.findViewById(R.id.right_button);
	    mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
	    timeSelectBtn = (LinearLayout) findViewById(R.id.time_select_button_fl);
	    dateList = (ListView) findViewById(R.id.date_list);
	    footerView = findViewById(R.id.footer_view);
		billInfoBtn = (Button) footerView.findViewById(R.id.bill_info_button);
		detailInfoBtn = (Button) footerView.findViewById(R.id.detail_info_button);
		pagerTitle = (TextView) findViewById(R.id.pager_title);
		detialDateMonth = (TextView) findViewById(R.id.detial_date_month);
		detialDateYear = (TextView) findViewById(R.id.detial_date_year);
		callTotal = (TextView) findViewById(R.id.detial_call_total);
		smsTotal = (TextView) findViewById(R.id.detial_sms_total);
		flowTotal = (TextView) findViewById(R.id.detial_flow_total);
		detialAllInfo = (LinearLayout) findViewById(R.id.detial_all_info_ll);
		detialListView = (LinearLayout) findViewById(R.id.detial_list_view);
		img = (ImageView) findViewById(R.id.middle_rl_img);
		msgInfo = (TextView) findViewById(R.id.middle_content_info);
		errorShow = (TextView) findViewById(R.id.middle_content_error);
	}
	
	/**
	 * 添加监听事件
	 */
	private void addListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button and the right header button both return to the meal info page
				// through the hosting group.
				tabHostMenuHandler.showActivityView(ITabHostMenuHandler.ACTIVITY_POSITION.DETAIL_INFO_ACTIVITY, ITabHostMenuHandler.ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY);
			}
		});
		rollBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHostMenuHandler.showActivityView(ITabHostMenuHandler.ACTIVITY_POSITION.DETAIL_INFO_ACTIVITY, ITabHostMenuHandler.ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY);
			}
		});
		
		timeSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.scroll();
			}
		});

		// 账单按钮点击事件
		billInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts this tap under the key "1.2.3" before switching to the bill page.
				HbDataBaseHelper.incrementCount(context, "1.2.3");
				detailInfoBtn.setEnabled(false);
				tabHostMenuHandler.showActivityView(ITabHostMenuHandler.ACTIVITY_POSITION.DETAIL_INFO_ACTIVITY, ITabHostMenuHandler.ACTIVITY_POSITION.BILL_INFO_ACTIVITY);
			}
		});

		// 详单按钮点击事件
		detailInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Menu open/close completion arrives in notifyFinish through this listener.
		mSlidingMenu.setSlidingListener(this);
		
		dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the highlight on the previous entry; the null check skips this when the
				// adapter gives no view for lastPosition, as before any selection.
				View tempView = adapter.getChildViewByPosition(lastPosition);
				if (tempView != null) {
					tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
				}
				view.setBackgroundResource(R.drawable.sliding_menu_bg_selected);
				if (lastPosition != position) {
					lastPosition = position;
					beChanged = true;
				} else {
					beChanged = false;
				}
				// Closing the menu leads to notifyFinish, which starts the load when beChanged is
				// set.
				mSlidingMenu.scroll();

			}

		});
		
		// Registers through a static method of MetaDataUtils for the updateUI(String, boolean,
		// boolean) callbacks.
		MetaDataUtils.setUpdateUIListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		pagerTitle.setText("详单信息");
		detialAllInfo.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);
		billInfoBtn.setBackgroundResource(R.drawable.bill_or_detial_search_btn1_xml);
		detailInfoBtn.setEnabled(false);
		detailInfoBtn.setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);
		
		threadPool = Executors.newSingleThreadExecutor();
		currDate = SharedPreferencesUtil.getString(context, "wom_systime", StringUtils.now4Timestamp("yyyy-MM-dd", null));
		currDateMon = StringUtils.convertDate(currDate, "yyyy-MM-dd", "yyyyMM");
		currDateDay = StringUtils.convertDate(currDate, "yyyy-MM-dd", "dd");
		// The hosting group stores itself in the extras under this class's name; every page switch
		// from this screen goes through it.
		tabHostMenuHandler = (ITabHostMenuHandler) getIntent().getExtras().getSerializable(DetialDataOfMonthActivity.class.getName());
		// The menu starts with no highlighted entry because lastPosition is still -1.
		adapter = new SlidingMenuAdapter(this, 0, getDateArray(StringUtils.convertDate(currDateMon, "yyyyMM", "yyyy年MM月")), lastPosition);
		dateList.setAdapter(adapter);
	}

	/**
	 * 根据日期初始化View
	 */
	private void initItemView(int maxDays) {
		// A day count of zero leaves the rows and totals untouched.
		if (maxDays != 0) {
			// 清空日期数据
			if (days != null) {
				days.clear();
			}
			days = new ArrayList<String>();
			for (int i = 1; i <= maxDays; i++) {
				String dayTemp = "";
				// Pads single-digit days: 7 gives "07日" and 12 gives "12日", the form that updateUI
				// compares getDa() against.
				if ((String.valueOf(i)).length() == 1) {
					dayTemp = "0" + String.valueOf(i) + "日";
				} else {
					dayTemp = String.valueOf(i) + "日";
				}
				days.add(dayTemp);
			}
			// Reversed so the last day comes first: for 31 days, index 0 is "31日" and index 30 is
			// "01日".
			Collections.reverse(days);
			// 清空UI界面
			clearBillDataRow();
			
			// date is in "yyyy年MM月" form; converting it to yyyyMM lets initMonthDataUI slice the
			// month and year by position.
			initMonthDataUI(StringUtils.convertDate(date, "yyyy年MM月", "yyyyMM"));

			for (String day : days) {
				addBillRow(day);
				MLog.d(TAG, "已添加：" + detialListView.getChildCount() + " " + day);
			}
		}
	}
	
	/**
	 * 获取本月及前五个月的日期
	 * @param currDate
	 * @return
	 */
	private String[] getDateArray(String currDate) {
		SimpleDateFormat matter = new SimpleDateFormat("yyyy年MM月");
		try {
			Date date = matter.parse(currDate);
			// Six entries: the current month plus five earlier ones.
			String [] ss = new String[6];
			this.selectDateStr = new String[6];
			
			ss[0] = "本月详单";
			selectDateStr[0] = currDate;
			
			// Each step builds a fresh Calendar from the parsed month, so entry i is exactly i
			// months earlier; Calendar.add handles crossing into the previous year.
			for(int i = 1; i < 6; i++) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				c.add(Calendar.MONTH, -i);
				
				Date d = c.getTime();
				String useDate = matter.format(d);
				ss[i] = useDate;
				selectDateStr[i] = useDate;
			}
			
			return ss;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a parse failure, null is returned and passed to the adapter as the entry array.
		return null;
	}

	/**
	 * 更新UI
	 * 
	 * @param listAll
	 */
	private void updateUI(List<DetialDataBean> listAll) {
		// View changes from this loop go through runOnUiThread or the handler, so it can run off
		// the UI thread.
		for (int i = 0; i < listAll.size(); i++) {
			DetialDataBean ddb = listAll.get(i);
			String da = ddb.getDa();
			// A bean whose day label matches no entry in days is skipped silently.
			if (!TextUtils.isEmpty(da)) { // 日数据
				for (int j = 0; j < days.size(); j++) {
					String day = days.get(j);
					if (da.equals(day)) {
						MLog.d(TAG, "更新数据位置 = " + j);
						updateDayDataUI(ddb, j);
						break;
					}
				}
			} else { // 月总数据
				updateMonthDataUI(ddb);
			}
			SystemClock.sleep(20);
		}
		// The row updates were queued above, so they reach rows by their full-month index before
		// removeViews queues its removals from the front.
		this.removeViews();
		
		// Message 1 dismisses the dialog; after a short pause, message 2 reveals the panel.
		this.handler.sendEmptyMessage(1);
		SystemClock.sleep(50);
		this.handler.sendEmptyMessage(2);
	}
	
	// 0：显示对话框 1：关闭对话框 2：显示详单数据 3：重新加载选中月份
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogTools.showDialog(context, "", true, DetialDataOfMonthActivity.this);
				break;
			case 1:
				DialogTools.dismissDialog(DetialDataOfMonthActivity.this);
				break;
			case 2:
				detialAllInfo.setVisibility(View.VISIBLE);
				break;
			case 3:
				// A reload needs a selected entry.
				if (lastPosition != -1) {
					date = selectDateStr[lastPosition];
					detialAllInfo.setVisibility(View.GONE);
					img.setVisibility(View.GONE);
					errorShow.setVisibility(View.GONE);
					msgInfo.setVisibility(View.GONE);
					
					// currMaxDays starts equal to the day count here and is recomputed by
					// removeViews for the current month.
					maxDays = StringUtils.getMaxNumOfMonth(date);
					currMaxDays = maxDays;
					// Rows are rebuilt before loadMonthInfo starts fetching, so the later updates
					// find them.
					initItemView(maxDays);
					loadMonthInfo(date);
				}
				break;
			}
		}
	};

	/**
	 * 根据日期初始化月总数据栏
	 * @param dateStr 日期（yyyyMM）
	 */
	private void initMonthDataUI(String dateStr) {
		// Expects yyyyMM: characters 4-5 are the month and 0-3 the year; the totals read zero
		// until month data arrives.
		detialDateMonth.setText(dateStr.substring(4, 6));
		detialDateYear.setText(dateStr.substring(0, 4));

		callTotal.setText("0" + "分钟");
		smsTotal.setText("0" + "条");
		flowTotal.setText("0.00" + "MB");
	}
	
	private void updateMonthDataUI(final DetialDataBean ddb) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// cdate is sliced like the argument of initMonthDataUI, so it must begin with
				// yyyyMM.
				String dateStr = ddb.getCdate();
				detialDateMonth.setText(dateStr.substring(4, 6));
				detialDateYear.setText(dateStr.substring(0, 4));
				
				callTotal.setText(ddb.getCall());
				smsTotal.setText(ddb.getSms());
				flowTotal.setText(ddb.getFlow());
			}
		});
	}

	/**
	 * 更新日话单数据项
	 * @param ddb 日数据
	 * @param id 数据项位置
	 */
	private void updateDayDataUI(final DetialDataBean ddb, final int id) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Indices at or past maxDays are ignored, and so is a missing child.
				if (id < maxDays) {
					DetialDataItemView view = (DetialDataItemView) detialListView.getChildAt(id);
					if (view != null) {
						MLog.d(TAG, "------------" + view + " " + id + " maxDays " + maxDays);
						view.setData(ddb);
						view.setListener(context, ddb);
					}
				}
			}
		});
	}

	/**
	 * 移除未使用到的月份数据
	 */
	private void removeViews() {
		/**
		 * 本月
		 */
		if (StringUtils.convertDate(date, "yyyy年MM月", "yyyyMM").equals(currDateMon)) {
			// For the current month, rows for days after today are dropped. Rows are in descending
			// order (last day first), so removing index 0 repeatedly strips the future days.
			// Example: maxDays 31, today "10" gives 31 - 10 = 21 removals, leaving days 10 down to
			// 01.
			currMaxDays = maxDays - Integer.parseInt(currDateDay);
			for (int j = 0; j < currMaxDays; j++) {
				this.removeViewAtIndex();
				SystemClock.sleep(10);
			}
		}
	}
	
	/**
	 * Each call queues one removal of the top row, the latest remaining day; removeViews calls it
	 * once per future day.
	 */
	private void removeViewAtIndex() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				detialListView.removeViewAt(0);
				detialListView.postInvalidate();
				MLog.d(TAG, "移除后，剩余ViewCount : " + detialListView.getChildCount());
			}
		});
	}
	
	private void addBillRow(final String dateStr) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rows are added in the order posted, so child order follows days.
				DetialDataItemView child = new DetialDataItemView(context);
				child.initData(dateStr);
				detialListView.addView(child);
			}
		});
	}

	private void clearBillDataRow() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				detialListView.removeAllViews();
			}
		});
	}
	
	/**
     * 判断网络是否未连通，未连通时显示错误提示
     * @return
     */
    private boolean isNetworkMissing() {
    	// A network type of 0 counts as no connection: the dialog is closed, the error image and
    	// message appear, and the caller stops loading.
    	if(GetSystemInfo.getNetWorkType(context) == 0) {
    		this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
					img.setBackgroundResource(R.drawable.errorimg);
					msgInfo.setText(getResources().getString(R.string.network_error_prompt));
					
					img.setVisibility(View.VISIBLE);
					errorShow.setVisibility(View.VISIBLE);
					msgInfo.setVisibility(View.VISIBLE);
				}
			});
    		return true;
    	}
    	return false;
    }
	
	/**
	 * 加载详单
	 */
	private void loadMonthInfo(final String dateStr) {
		Runnable runnable =  new Runnable() {
			@Override
			public void run() {
				// Message 0 shows the progress dialog; each branch of addMonthInfo ends by sending
				// message 1.
				handler.sendEmptyMessage(0);
				addMonthInfo(dateStr);
			}
		};
		ThreadMonitorTools.getSingleInstance().Monitor(runnable);  
	}
	
	private void addMonthInfo(String dateStr) {
		// The database is queried for the month's dates first; the network is used only when that
		// gives nothing.
		List<String> days = StringUtils.getDaysDateOfMonth(dateStr);
		listAll = MetaDataUtils.getDetialDataFromDb(context, days);
		
		if (listAll == null || listAll.size() == 0) {
			if(isNetworkMissing()) {
				return;
			}
			
			// 获取详单数据
			try {
				listAll = MetaDataUtils.getDetialData(context, dateStr);
				// A null network result closes the dialog but leaves the empty rows and hides the
				// panel.
				if (listAll != null) {
					updateUI(listAll);
				} else{
					this.handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				this.handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
		} else {
			updateUI(listAll);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.threadPool != null) {
			this.threadPool.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void updateUI(final String obj, boolean isSuc, final boolean flag) {
		// On success, future-day rows are trimmed and the selection cleared. On failure the panel
		// is hidden and obj is shown as the message, with flag deciding whether the extra error
		// text appears.
		if (isSuc) {
			removeViews();
			SystemClock.sleep(300);
			unselect();
		} else {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfMonthActivity.this);
					detialAllInfo.setVisibility(View.GONE);
					
					img.setBackgroundResource(R.drawable.errorimg);
					msgInfo.setText(obj);
					
					img.setVisibility(View.VISIBLE);
					if(flag) {
						errorShow.setVisibility(View.VISIBLE);
					} else{
						errorShow.setVisibility(View.GONE);
					}
					msgInfo.setVisibility(View.VISIBLE);
					unselect();
				}
			});
		}
	}
	
	private void unselect() {
		View tempView = adapter.getChildViewByPosition(lastPosition);
		if (tempView != null) {
			tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
		}
		// Resetting this makes the next tap on any entry, even the same one, count as a change.
		lastPosition = -1;
	}

	@Override
	public void notifyFinish(boolean state) {
		// While state is true, both footer buttons stay disabled; a reload starts only when state
		// is false and the selection changed.
		billInfoBtn.setEnabled(!state);
		detailInfoBtn.setEnabled(!state);
		if (!state && this.beChanged) {
			this.beChanged = false;
			this.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a repeat, switches to the meal info page instead of closing this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			tabHostMenuHandler.showActivityView(ITabHostMenuHandler.ACTIVITY_POSITION.DETAIL_INFO_ACTIVITY, ITabHostMenuHandler.ACTIVITY_POSITION.MY_MEAL_INFO_ACTIVITY);
            return false;
        }
		return super.onKeyDown(keyCode, event);
	}
}
