/*
 * Shows one day's itemised phone records in three lists (calls, SMS, data flow), picked from a
 * sliding menu and loaded page by page from the server. onCreate reads the day's summary bean from
 * the intent, wires the views, and starts the call list. A menu pick sets lastPosition and
 * beChanged; when the menu reports it has finished, message 6 switches the header and calls the
 * matching loadInfo method. Each loadInfo resets that list's state and starts a worker thread
 * running addInfo, which posts the parsed rows back to the UI thread. Scrolling a built list to
 * its end fetches the next page the same way.
 */
package com.brinetor.mobile.meal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.view.SlidingMenu;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.DetialDataOfDayListAdapter;
import com.brinetor.mobile.wom.adapter.SlidingMenuAdapter;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetialDataOfDayActivity extends Activity implements View.OnClickListener,SlidingMenu.SlidingListener{
	private final static String TAG = "DetialDataOfDayActivity";
	private TextView topDateTv , topTypeTv , topContentTv , errorShow ,errorTextShow;
	/**
	 * footer2 is one "loading" footer view shared by all three lists; it is replaced each time a
	 * list is built for a fresh fetch.
	 */
	private View chooseBtn , footer2 = null , chooseImg ;
	private Button backBtn;
	private LinearLayout callL1 , detialDataLine , flowL2 , msgL3, errorImage  , phoneTotalTime;
	private FrameLayout detialDataOfDay;
	private ListView detialList1 , detialList2 , detialList3 , typeList;
	/**
	 * Row data for the call, flow and SMS lists. Each list is handed to its adapter as is, so
	 * appending rows and calling notifyDataSetChanged shows them; loadInfo swaps in a new empty
	 * list before a fresh fetch.
	 */
	private List<Map<String, Object>> listVal1 , listVal2 , listVal3;
	private SimpleAdapter si1 , si2 , si3;
	private Object syn1 = 1, syn2 = 1 , syn3 = 1;
	/**
	 * pi1..pi3 are the page indexes sent with each request. They start at "1", are replaced by
	 * each response's "pi", and "-1" stops further paging. message holds the last "msg" from any
	 * request: a worker thread writes it and UI-thread code reads it later.
	 */
	private String pi1 = "1" , pi2 = "1",pi3 = "1",message;
	private DetialDataBean detialDataBean;
	/**
	 * While true, the next successful response for that list builds its ListView and adapter;
	 * after that, responses only append rows.
	 */
	private boolean isFirstGetNetData1 = true ,isFirstGetNetData2 = true , isFirstGetNetData3 = true;
    /**
     * Shared by all three scroll listeners, so only one next-page request runs at a time. It is
     * cleared when a request starts and set again after addInfo returns, or by message 5 when
     * there is no network.
     */
    private boolean selectFlag = true;
	/**
	 * type is the menu view shown: 1 call, 2 SMS, 3 flow, matching the menu order. dType is passed
	 * unchanged to every request. lastPosition is the highlighted menu row, or -1 after unselect.
	 */
	private int type = 1 , dType = 1 , lastPosition = 0;
	/**
	 * Set when a menu tap picks a row different from lastPosition; notifyFinish uses it to decide
	 * whether to reload.
	 */
	private boolean beChanged=false;
	
	private Context context;
	private SlidingMenu mSlidingMenu;
	private SlidingMenuAdapter adapter;
	
	private String dateStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.detial_data_of_day);
		//加入ExitApplication
		ExitApplication.getInstance().addActivity(this);
		// getIntentData must run first, because setData reads detialDataBean and the loaders send
		// dateStr.
		getIntentData();
		initComponents();
		setListener();
		setData();
	}

	private void getIntentData() {
		// If the "ddb" extra is missing this is null, and the next line throws a
		// NullPointerException.
		detialDataBean = (DetialDataBean) getIntent().getSerializableExtra("ddb");
		dateStr = detialDataBean.getCdate();
		// The request date is sent as yyyy-MM-dd, while setData shows the same cdate as MM月dd日 in
		// the header.
		dateStr = StringUtils.convertDate(dateStr, "yyyyMMdd", "yyyy-MM-dd");
	}

	private void initComponents() {
		backBtn = (Button) findViewById(R.id.call_record_back);
		chooseBtn = findViewById(R.id.detial_list_choose_btn);
		chooseImg = findViewById(R.id.detial_list_choose_img);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		typeList = (ListView) findViewById(R.id.type_list);
		topDateTv = (TextView) findViewById(R.id.detial_top_date);
		topTypeTv = (TextView) findViewById(R.id.detial_top_type);
		topContentTv = (TextView) findViewById(R.id.detial_top_content);

		phoneTotalTime = (LinearLayout) findViewById(R.id.phone_total_time);
		detialDataLine = (LinearLayout) findViewById(R.id.detial_data_line);
		detialDataOfDay = (FrameLayout) findViewById(R.id.detial_data_of_day);
		
		callL1 = (LinearLayout) findViewById(R.id.line_name1);
		flowL2 = (LinearLayout) findViewById(R.id.line_name2);
		msgL3 = (LinearLayout) findViewById(R.id.line_name3);
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
		errorShow = (TextView) findViewById(R.id.error_show);
		errorTextShow = (TextView) findViewById(R.id.error_text_show);
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		mSlidingMenu.setSlidingListener(this);
		
		// Moves the highlight from the previous row to the tapped one, then closes the menu. The
		// list itself is reloaded later, in notifyFinish, and only if beChanged is set.
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				View tempView = adapter.getChildViewByPosition(lastPosition);
				if(tempView != null){
					tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
				}
				arg1.setBackgroundResource(R.drawable.sliding_menu_bg_selected);
				// Tapping the row already shown leaves beChanged false, so no reload happens.
				// After unselect sets lastPosition to -1, any tap counts as a change.
				if(lastPosition != arg2){
					lastPosition = arg2;
					beChanged = true;
				}else{
					beChanged = false;
				}
				mSlidingMenu.scroll();
			}
		});
		
	}

	private void setData() {
		topDateTv.setText(StringUtils.convertDate(detialDataBean.getCdate(),"yyyyMMdd","MM月dd日"));
		// type is always 1 when onCreate runs, so only the call branch executes here and starts
		// loading. The other branches match the header text used by message 6.
		switch (type) {
		case 1:
			callL1.setVisibility(View.VISIBLE);
			flowL2.setVisibility(View.GONE);
			msgL3.setVisibility(View.GONE);
			topTypeTv.setText("通话总时间："); 
			topContentTv.setText(detialDataBean.getCall()+"");
			chooseImg.setBackgroundResource(R.drawable.new_call_detial);
			HbDataBaseHelper.incrementCount(context, "1.2.4.2.1");
			loadInfo1();
			break;
		case 2:
			callL1.setVisibility(View.GONE);
			flowL2.setVisibility(View.GONE);
			msgL3.setVisibility(View.VISIBLE);
			topTypeTv.setText("短信总条数："); 
			topContentTv.setText(detialDataBean.getSms()+"");
			chooseImg.setBackgroundResource(R.drawable.new_sms_detial);
			break;
		case 3:
			callL1.setVisibility(View.GONE);
			flowL2.setVisibility(View.VISIBLE);
			msgL3.setVisibility(View.GONE);
			topTypeTv.setText("总流量："); 
			topContentTv.setText(detialDataBean.getFlow()+"");
			chooseImg.setBackgroundResource(R.drawable.new_flow_detial);
			break;
		default:
			break;
		}
		// The order of these labels fixes menu positions 0, 1 and 2, which message 6 turns into
		// type 1, 2 and 3.
		String[] listItemStr = {"通话详单","短信详单","流量详单"};
		adapter = new SlidingMenuAdapter(this, 0, listItemStr) ;
		typeList.setAdapter(adapter);
	}

	// 检查网络
	private boolean checkNetIsConn() {
		// Hides the data panels and the error image before every load; a later success, message 3
		// or the error paths make the right ones visible again.
		boolean flag = true;
		// 让详单数据不可见
		phoneTotalTime.setVisibility(View.GONE);
		detialDataLine.setVisibility(View.GONE);
		detialDataOfDay.setVisibility(View.GONE);
		// 隐藏图像
		errorImage.setVisibility(View.GONE);
		// A network type of 0 counts as offline. Message 4 then shows the network error and the
		// load is skipped.
		if (0 == GetSystemInfo.getNetWorkType(context)) {
			// 提示网络异常
			flag = false;
			handler.sendEmptyMessage(4);
		}
		return flag;
	}

	/**
	 * 通话详单信息初始化
	 */
	private void loadInfo1() {
		if(checkNetIsConn()){
			// Makes the next successful addInfo1 rebuild the call ListView and adapter around the
			// new listVal1.
			isFirstGetNetData1 = true;
			if (listVal1 != null) {
				System.out.println("确实不为空，-------------------------->size : "+ listVal1.size() + " " + listVal1.toArray().toString());
				listVal1.clear();
				listVal1 = null;
			}
	
			listVal1 = new ArrayList<Map<String, Object>>();
			// Restarts paging at the first page.
			pi1 = "1";
	
	
			// The network call runs off the UI thread. Message 0 queues the progress dialog on the
			// handler first.
			new Thread() {
				public void run() {
					handler.sendEmptyMessage(0);
					addInfo1();
				};
			}.start();
		}
	}

	/**
	 * 流量详单信息初始化
	 */
	private void loadInfo2() {
		if(checkNetIsConn()){
			isFirstGetNetData2 = true;
			if (listVal2 != null) {
				listVal2.clear();
				listVal2 = null;
			}
	
			listVal2 = new ArrayList<Map<String, Object>>();
			pi2 = "1";
	
			new Thread() {
				public void run() {
					handler.sendEmptyMessage(0);
					addInfo2();
				};
			}.start();
		}
	}

	/**
	 * 短信详单信息初始化
	 */
	private void loadInfo3() {
		if(checkNetIsConn()){
			isFirstGetNetData3 = true;
			if (listVal3 != null) {
				listVal3.clear();
				listVal3 = null;
			}
	
			listVal3 = new ArrayList<Map<String, Object>>();
			pi3 = "1";
	
			new Thread() {
				public void run() {
					handler.sendEmptyMessage(0);
					addInfo3();
				};
			}.start();
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so every message below runs on
	 * the UI thread. 0 shows the progress dialog, 1 hides it, 3 shows the panels with the server
	 * message, 4 is the network error, 5 is a failed next-page attempt, 6 is a menu switch.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogTools.showDialog(context, "", true,
						DetialDataOfDayActivity.this);
				break;
			case 1:
				DialogTools.dismissDialog(DetialDataOfDayActivity.this);
				break;
			case 3:
				DialogTools.dismissDialog(DetialDataOfDayActivity.this);
				phoneTotalTime.setVisibility(View.VISIBLE);
				detialDataLine.setVisibility(View.VISIBLE);
				detialDataOfDay.setVisibility(View.VISIBLE);
				ToastFactory.getToast(context, message, true).show();
				break;
			case 4:
				errorImage.setVisibility(View.VISIBLE);
				errorShow.setVisibility(View.VISIBLE);
				errorTextShow.setText(getResources().getString(
						R.string.network_error_prompt));
				// Only the first non-null list that still has a footer loses it. The same
				// first-non-null order is used for the adapter notified below.
				if (detialList1 != null
						&& detialList1.getFooterViewsCount() > 0) {
					detialList1.removeFooterView(footer2);
				} else if (detialList2 != null
						&& detialList2.getFooterViewsCount() > 0) {
					detialList2.removeFooterView(footer2);
				} else if (detialList3 != null
						&& detialList3.getFooterViewsCount() > 0) {
					detialList3.removeFooterView(footer2);
				}
				if (si1 != null) {
					si1.notifyDataSetChanged();
				} else if (si2 != null) {
					si2.notifyDataSetChanged();
				} else if (si3 != null) {
					si3.notifyDataSetChanged();
				}
				break;
			case 5:
				ToastFactory.getToast(context, "网络连接失败，请稍后再试！", true).show();
				// Releases the next-page guard that the scroll listener cleared, so the next
				// scroll to the end can try again.
				selectFlag = true;

				// The if chain checks detialList1 first, so once the call list has been built its
				// footer is the one handled here.
				if (detialList1 != null) {
					if (detialList1.getFooterViewsCount() > 0) {
						detialList1.removeFooterView(footer2);
					}
					si1.notifyDataSetChanged();
				} else if (detialList2 != null) {
					if (detialList2.getFooterViewsCount() > 0) {
						detialList2.removeFooterView(footer2);
					}
					si2.notifyDataSetChanged();
				} else if (detialList3 != null) {
					if (detialList3.getFooterViewsCount() > 0) {
						detialList3.removeFooterView(footer2);
					}
					si3.notifyDataSetChanged();
				}
				break;
			case 6:
				HbDataBaseHelper.incrementCount(context, "1.2.4.2");
				// Menu positions map to types: position 0 gives type 1 (calls), 1 gives type 2
				// (SMS), 2 gives type 3 (flow).
				type = lastPosition+1;
				MLog.d(TAG, "Handler 6 : type = "+type);
				switch (type) {
				case 1:
					callL1.setVisibility(View.VISIBLE);
					flowL2.setVisibility(View.GONE);
					msgL3.setVisibility(View.GONE);
					topTypeTv.setText("通话总时间：");
					topContentTv.setText(detialDataBean.getCall() + "");
					chooseImg.setBackgroundResource(R.drawable.new_call_detial);
					HbDataBaseHelper.incrementCount(context, "1.2.4.2.1");
					loadInfo1();
					break;
				case 2:
					callL1.setVisibility(View.GONE);
					flowL2.setVisibility(View.GONE);
					msgL3.setVisibility(View.VISIBLE);
					topTypeTv.setText("短信总条数："); 
					topContentTv.setText(detialDataBean.getSms()+"");
					chooseImg.setBackgroundResource(R.drawable.new_sms_detial);
					HbDataBaseHelper.incrementCount(context, "1.2.4.2.3");
					// Type 2 is the SMS view, but it is served by loadInfo3, which requests
					// category 3. The menu's type numbers and the request's category numbers do
					// not match.
					loadInfo3();
					break;
				case 3:
					callL1.setVisibility(View.GONE);
					flowL2.setVisibility(View.VISIBLE);
					msgL3.setVisibility(View.GONE);
					topTypeTv.setText("总流量：");
					topContentTv.setText(detialDataBean.getFlow() + "");
					chooseImg.setBackgroundResource(R.drawable.new_flow_detial);
					HbDataBaseHelper.incrementCount(context, "1.2.4.2.2");
					// Type 3 (flow) is served by loadInfo2, which requests category 2.
					loadInfo2();
					break;
				}
			default:
				break;
			}
		};
	};

	/**
	 * 通话详单
	 */
	private void addInfo1() {

		try {
			// Runs on a worker thread. It sends the saved username (empty if none), category 1,
			// dType, the day in yyyy-MM-dd and the current page index pi1, and gets back the
			// parsed JSON reply.
			JSONObject jsonObj = HttpConnectedTools.detailInquiries(context,
					SharedPreferencesUtil.getString(context,
							"username",""), 1, dType,
							dateStr , pi1);

			message = jsonObj.getString("msg");
			// Three outcomes: success with an empty "msg" appends rows; success with a non-empty
			// "msg" only shows that message through message 3; failure shows "msg" on the error
			// panel.
			if (jsonObj.getBoolean("success")) {
				List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
				// The next page index is stored before parsing. If parsing the rows later throws,
				// pi1 has already moved on.
				pi1 = jsonObj.getString("pi");

				jsonObj.getString("date");
				JSONArray jsonArray = jsonObj.getJSONArray("p");
				Map<String, Object> map;
				if (TextUtils.isEmpty(message)) {
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jo = jsonArray.getJSONObject(i);
						// 取出该jsonArray中的每个对象。
						map.put("fee", jo.getString("fee") + "元");
						map.put("type", jo.getString("type"));
						map.put("star", StringUtils.convertDate(jo
								.getString("star"), "yyyy-MM-dd HH:mm:ss",
								"HH:mm:ss"));
						// "duration" must be an integer string; anything else throws
						// NumberFormatException, which the general catch handles.
						map.put("duration", StringUtils.calculateTime(Integer
								.parseInt(jo.getString("duration"))));
						String phone = jo.getString("onum");
						String phoneName = StringUtils.getNameByNum(context,
								phone);
						// Shows "name number" when the number has a matching contact name,
						// otherwise the bare number.
						if (TextUtils.isEmpty(phoneName)) {
							map.put("onum", phone);
						} else {
							map.put("onum", phoneName + " " + phone);
						}
						// 加入流量
						map.put("flux", jo.getString("flux"));
						list1.add(map);
					}

					// Rows are built off the UI thread, then handed to the handler so that
					// listVal1 and the views are changed only on the UI thread.
					this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);

							phoneTotalTime.setVisibility(View.VISIBLE);
							detialDataLine.setVisibility(View.VISIBLE);
							detialDataOfDay.setVisibility(View.VISIBLE);

							// Rows are appended to the list the adapter holds, so earlier pages
							// stay above the new ones.
							listVal1.addAll(list1);
							
							
							// First page after loadInfo1: drop any old footer and adapter
							// reference, then rebuild the list around the fresh listVal1.
							if (isFirstGetNetData1) {
								if(detialList1 != null){
									if(detialList1.getFooterViewsCount() > 0){
										detialList1.removeFooterView(footer2);
									}
									detialList1 = null;
									si1 = null;
								}
								isFirstGetNetData1 = false;

								detialList1 = (ListView) findViewById(R.id.list_view_detial1);
								// 给list设置footerview
								footer2 = createFooter(false, "加载中...");
								// The footer is added before setAdapter, the order older ListView
								// versions require for footer views.
								detialList1.addFooterView(footer2);

								si1 = new DetialDataOfDayListAdapter(context,
										listVal1,
										R.layout.call_detial_list_item_call_new,
										new String[] { "fee", "star", "duration",
												"onum" }, new int[] {
												R.id.text_1, R.id.text_2,
												R.id.text_3, R.id.text_4 });
								
								detialList1.setAdapter(si1);

								detialList1
										.setOnScrollListener(new AbsListView.OnScrollListener() {

											@Override
											public void onScrollStateChanged(
													AbsListView view,
													int scrollState) {

												// getCount includes the footer, so this fires when
												// the footer, or the last row if there is no footer,
												// is visible when the scroll state changes.
												if (view
														.getLastVisiblePosition() == view
														.getCount() - 1) {
													if (!pi1.equals("-1")) {
														if (selectFlag) {
															// Cleared before any return below, so a list that is
															// still null would leave it false until message 5 or
															// another load sets it back.
															selectFlag = false;
															if (detialList1 == null) {
																return;
															}
															// The footer is removed after each page arrives, so
															// it is added back to show loading while the next
															// page is fetched.
															if (detialList1
																	.getFooterViewsCount() == 0) {
																detialList1
																		.addFooterView(footer2);
															}
															if (GetSystemInfo
																	.getNetWorkType(context) == 0) {
																handler.sendEmptyMessage(5);
															} else {
																synchronized (syn1) {
																	new Thread() {
																		public void run() {
																			// addInfo1 is synchronous inside this thread, so
																			// selectFlag only turns true again once the request
																			// and parsing are done. The UI update posted from
																			// inside may still be queued.
																			addInfo1();

																			selectFlag = true;
																		}
																	}.start();
																}
															}

														}
													} else {
														// With pi1 at "-1" there are no more pages, so the
														// loading footer is removed instead.
														if (detialList1
																.getFooterViewsCount() > 0) {
															detialList1
																	.removeFooterView(footer2);
														}
													}

												}

											}

											@Override
											public void onScroll(
													AbsListView view,
													int firstVisibleItem,
													int visibleItemCount,
													int totalItemCount) {

											}
										});
								// A single-page result ends paging at once, so the footer added
								// above is removed straight away.
								if ("-1".equals(pi1)) {
									detialList1.removeFooterView(footer2);
								}
								detialList1.setFastScrollEnabled(true);

							} else {
								// Later pages: the footer that showed loading goes away and the
								// adapter shows the appended rows.
								if(detialList1.getFooterViewsCount() > 0){
									detialList1.removeFooterView(footer2);
								}
								si1.notifyDataSetChanged();
							}
						}
					});

				} else {
					// Success with a non-empty "msg": message 3 hides the dialog, shows the panels
					// and toasts the text.
					handler.sendEmptyMessage(3);
				}
			} else {
				UmengUtils.reportEventGetDetailListCallFailed(context, message);
				// The server refused the request: the error image is shown with its network line
				// hidden and the server's text in its place.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(DetialDataOfDayActivity.this);
						if(detialList1 != null){
							if (detialList1.getFooterViewsCount() > 0) {
								detialList1.removeFooterView(footer2);
							}
							si1.notifyDataSetChanged();
						}
						errorImage.setVisibility(View.VISIBLE);
						errorShow.setVisibility(View.GONE);
						errorTextShow.setText(message);
					}
				});
			}
		} catch (IOException e) {
			// I/O failure: the dialog is hidden, message 4 shows the network error, and unselect
			// sets lastPosition to -1 so tapping the same menu row retries.
			UmengUtils.reportEventGetDetailListCallFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					handler.sendEmptyMessage(4);
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		} catch (Exception e) {
			// Any other failure, including bad JSON or a bad duration, also drops this list's
			// footer before showing the network error.
			UmengUtils.reportEventGetDetailListCallFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					if(detialList1 != null){
						if (detialList1.getFooterViewsCount() > 0) {
							detialList1.removeFooterView(footer2);
						}
						si1.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(4);
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		}
	}

	/**
	 * 流量详单
	 */
	private void addInfo2() {
		// Same flow as addInfo1, but for category 2 (data flow) with page index pi2, and rows
		// shown in detialList2.
		try {
			JSONObject jsonObj = HttpConnectedTools.detailInquiries(context,
					SharedPreferencesUtil.getString(context,
							"username",""), 2, dType,
							dateStr , pi2);

			message = jsonObj.getString("msg");
			if (jsonObj.getBoolean("success")) {
				List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
				pi2 = jsonObj.getString("pi");

				jsonObj.getString("date");
				JSONArray jsonArray = jsonObj.getJSONArray("p");
				Map<String, Object> map;
				if (TextUtils.isEmpty(message)) {
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jo = jsonArray.getJSONObject(i);
						// 取出该jsonArray中的每个对象。
						map.put("fee", jo.getString("fee") + "元");
						map.put("type", jo.getString("type"));
						map.put("star", StringUtils.convertDate(jo
								.getString("star"), "yyyy-MM-dd HH:mm:ss",
								"HH:mm:ss"));
						// Unlike the call list, the duration is kept as the raw string and the
						// number is not looked up in contacts.
						map.put("duration", jo.getString("duration"));
						map.put("onum", jo.getString("onum"));
						// The flux value is passed through StringUtils.getMBAndKB before display.
						map.put("flux", StringUtils.getMBAndKB(jo.getString("flux")));
						list2.add(map);
					}

					this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);

							phoneTotalTime.setVisibility(View.VISIBLE);
							detialDataLine.setVisibility(View.VISIBLE);
							detialDataOfDay.setVisibility(View.VISIBLE);

							listVal2.addAll(list2);
							
							
							if (isFirstGetNetData2) {
								if(detialList2 != null){
									if(detialList2.getFooterViewsCount() > 0){
										detialList2.removeFooterView(footer2);
									}
									detialList2 = null;
									si2 = null;
								}
								isFirstGetNetData2 = false;

								detialList2 = (ListView) findViewById(R.id.list_view_detial2);
								// 给list设置footerview
								footer2 = createFooter(false, "加载中...");
								detialList2.addFooterView(footer2);

								// The flow rows bind fee, type, start time and flux to the four
								// text views.
								si2 = new DetialDataOfDayListAdapter(context,
										listVal2,
										R.layout.call_detial_list_item_flow_new,
										new String[] { "fee", "type", "star",
												"flux" }, new int[] {
												R.id.text_1, R.id.text_2,
												R.id.text_3, R.id.text_4 });

								detialList2.setAdapter(si2);
								detialList2
										.setOnScrollListener(new AbsListView.OnScrollListener() {

											@Override
											public void onScrollStateChanged(
													AbsListView view,
													int scrollState) {

												if (view
														.getLastVisiblePosition() == view
														.getCount() - 1) {
													if (!pi2.equals("-1")) {
														if (selectFlag) {
															selectFlag = false;
															if (detialList2 == null) {
																return;
															}
															if (detialList2
																	.getFooterViewsCount() == 0) {
																detialList2
																		.addFooterView(footer2);
															}
															if (GetSystemInfo
																	.getNetWorkType(context) == 0) {
																handler.sendEmptyMessage(5);
															} else {
																synchronized (syn2) {
																	new Thread() {
																		public void run() {
																			addInfo2();

																			selectFlag = true;
																		}
																	}.start();
																}
															}

														}
													} else {
														if (detialList2
																.getFooterViewsCount() > 0) {
															detialList2
																	.removeFooterView(footer2);
														}
													}

												}

											}

											@Override
											public void onScroll(
													AbsListView view,
													int firstVisibleItem,
													int visibleItemCount,
													int totalItemCount) {

											}
										});
								if ("-1".equals(pi2)) {
									detialList2.removeFooterView(footer2);
								}
								detialList2.setFastScrollEnabled(true);
							} else {
								if(detialList2.getFooterViewsCount() > 0){
									detialList2.removeFooterView(footer2);
								}
								si2.notifyDataSetChanged();
							}
						}

					});

				} else {
					handler.sendEmptyMessage(3);
				}
			} else {
				UmengUtils.reportEventGetDetailListFlowFailed(context, message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(DetialDataOfDayActivity.this);
						if(detialList2 != null){
							if (detialList2.getFooterViewsCount() > 0) {
								detialList2.removeFooterView(footer2);
							}
							si2.notifyDataSetChanged();
						}
						errorImage.setVisibility(View.VISIBLE);
						errorShow.setVisibility(View.GONE);
						errorTextShow.setText(message);
					}
				});
			}
		} catch (IOException e) {
			UmengUtils.reportEventGetDetailListFlowFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					handler.sendEmptyMessage(4);
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		} catch (Exception e) {
			UmengUtils.reportEventGetDetailListFlowFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					handler.sendEmptyMessage(4);
					if(detialList2 != null){
						if (detialList2.getFooterViewsCount() > 0) {
							detialList2.removeFooterView(footer2);
						}
						si2.notifyDataSetChanged();
					}
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		}
	}

	/**
	 * 短信详单
	 */
	private void addInfo3() {
		// Same flow as addInfo1, but for category 3 (SMS) with page index pi3, and rows shown in
		// detialList3.
		try {
			JSONObject jsonObj = HttpConnectedTools.detailInquiries(context,
					SharedPreferencesUtil.getString(context,
							"username",""), 3, dType,
							dateStr , pi3);

			message = jsonObj.getString("msg");
			if (jsonObj.getBoolean("success")) {
				List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();
				pi3 = jsonObj.getString("pi");

				jsonObj.getString("date");
				JSONArray jsonArray = jsonObj.getJSONArray("p");
				Map<String, Object> map;
				if (TextUtils.isEmpty(message)) {
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, Object>();
						JSONObject jo = jsonArray.getJSONObject(i);
						// 取出该jsonArray中的每个对象。
						map.put("fee", jo.getString("fee") + "元");
						map.put("type", jo.getString("type"));
						map.put("star", StringUtils.convertDate(jo
								.getString("star"), "yyyy-MM-dd HH:mm:ss",
								"HH:mm:ss"));
						// Duration is stored raw here; it is not bound by the SMS adapter below.
						map.put("duration", jo.getString("duration"));
						String phone = jo.getString("onum");
						String phoneName = StringUtils.getNameByNum(context,
								phone);
						if (TextUtils.isEmpty(phoneName)) {
							map.put("onum", phone);
						} else {
							map.put("onum", phoneName + " " + phone);
						}
						// 加入流量
						map.put("flux", jo.getString("flux"));
						list3.add(map);
					}

					this.handler.post(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);

							phoneTotalTime.setVisibility(View.VISIBLE);
							detialDataLine.setVisibility(View.VISIBLE);
							detialDataOfDay.setVisibility(View.VISIBLE);

							listVal3.addAll(list3);
							
							
							if (isFirstGetNetData3) {
								if(detialList3 != null){
									if(detialList3.getFooterViewsCount() > 0){
										detialList3.removeFooterView(footer2);
									}
									detialList3 = null;
									si3 = null;
								}
								isFirstGetNetData3 = false;

								detialList3 = (ListView) findViewById(R.id.list_view_detial3);
								// 给list设置footerview
								footer2 = createFooter(false, "加载中...");
								detialList3.addFooterView(footer2);

								// The SMS rows bind only fee, start time and the number or contact
								// name.
								si3 = new DetialDataOfDayListAdapter(context,
										listVal3,
										R.layout.call_detial_list_item_msg_new,
										new String[] { "fee", "star", "onum" },
										new int[] { R.id.text_1, R.id.text_2,
												R.id.text_3 });

								detialList3.setAdapter(si3);
								detialList3
										.setOnScrollListener(new AbsListView.OnScrollListener() {

											@Override
											public void onScrollStateChanged(
													AbsListView view,
													int scrollState) {

												if (view
														.getLastVisiblePosition() == view
														.getCount() - 1) {
													if (!pi3.equals("-1")) {
														if (selectFlag) {
															selectFlag = false;
															if (detialList3 == null) {
																return;
															}
															if (detialList3
																	.getFooterViewsCount() == 0) {
																detialList3
																		.addFooterView(footer2);
															}
															if (GetSystemInfo
																	.getNetWorkType(context) == 0) {
																handler.sendEmptyMessage(5);
															} else {
																synchronized (syn3) {
																	new Thread() {
																		public void run() {
																			addInfo3();

																			selectFlag = true;
																		}
																	}.start();
																}
															}

														}
													} else {
														if (detialList3
																.getFooterViewsCount() > 0) {
															detialList3
																	.removeFooterView(footer2);
														}
													}

												}

											}

											@Override
											public void onScroll(
													AbsListView view,
													int firstVisibleItem,
													int visibleItemCount,
													int totalItemCount) {

											}
										});
								if ("-1".equals(pi3)) {
									detialList3.removeFooterView(footer2);
								}
								detialList3.setFastScrollEnabled(true);
							} else {
								if(detialList3.getFooterViewsCount() > 0){
									detialList3.removeFooterView(footer2);
								}
								si3.notifyDataSetChanged();
							}
						}
					});

				} else {
					handler.sendEmptyMessage(3);
				}
			} else {
				UmengUtils.reportEventGetDetailListSmsFailed(context, message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(DetialDataOfDayActivity.this);
						if(detialList3 != null){
							if (detialList3.getFooterViewsCount() > 0) {
								detialList3.removeFooterView(footer2);
							}
							si3.notifyDataSetChanged();
						}
						errorImage.setVisibility(View.VISIBLE);
						errorShow.setVisibility(View.GONE);
						errorTextShow.setText(message);
					}
				});
			}
		} catch (IOException e) {
			UmengUtils.reportEventGetDetailListSmsFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					handler.sendEmptyMessage(4);
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		} catch (Exception e) {
			UmengUtils.reportEventGetDetailListSmsFailed(context, e.toString() + ", " + e.getMessage());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(DetialDataOfDayActivity.this);
					if(detialList3 != null){
						if (detialList3.getFooterViewsCount() > 0) {
							detialList3.removeFooterView(footer2);
						}
						si3.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(4);
					unselect();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		}
	}

	/*
	 * 初始化footerView
	 */
	private View createFooter(boolean flag, String msg) {
		// Inflated with no parent, so the view is ready to pass to addFooterView.
		View v = getLayoutInflater().inflate(R.layout.footer, null);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.pb);
		// A true flag hides the spinner so only the text shows; every call in this class passes
		// false.
		if (flag) {
			pb.setVisibility(View.GONE);
		}
		tv.setText(msg);
		return v;
	}

	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_record_back:
			finish();
			break;
		case R.id.detial_list_choose_btn:
			// The choose button toggles the same sliding menu that the type list sits in, and
			// records a count under its key.
			mSlidingMenu.scroll();
			HbDataBaseHelper.incrementCount(context, "1.2.4.1");
			break;
		}
	}
	
	/**
	 * Clears the highlight and sets lastPosition to -1. The next menu tap, even on the row that
	 * just failed, then sets beChanged and reloads.
	 */
	private void unselect(){
		View tempView = adapter.getChildViewByPosition(lastPosition);
		if(tempView != null){
			tempView.setBackgroundResource(R.drawable.sliding_menu_bg_normal);
		}
		lastPosition = -1;
	}

	@Override
	public void notifyFinish(boolean state) {
		// Reloads only when the menu reports false and a different row was picked. beChanged is
		// cleared first so a repeated notification does not load twice.
		if(!state){
			if(beChanged){
				beChanged = false;
				handler.sendEmptyMessage(6);
			}
		}
	}
}
