/*
 * Shows a user's income and expense records one page at a time and loads further pages when the
 * list is scrolled to the bottom. onCreate builds the views, creates a single-thread executor and
 * requests page 1. AsyncHttpRunner runs each request on that executor and reports back through the
 * listener callbacks, with the page number echoed as the flag. The callbacks post to the handler,
 * which updates the views on the UI thread. canDoHttp allows one request at a time. flag separates
 * the first load, which shows a full-page error, from later loads, which show only a toast.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.IncomeWater;
import com.brinetor.mobile.wom.commu.bean.IncomeWaterEp;
import com.brinetor.mobile.wom.commu.bean.IncomeWaterWeb;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收支流水
 *	
 */
public class IncomeWaterActivity extends Activity implements
		CommunRequestListener, View.OnClickListener {
	private final static String TAG = IncomeWaterActivity.class.getName();
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 是否允许发出请求
	 */

	private boolean canDoHttp = true;

	/**
	 * Runs requests one at a time off the UI thread. It is shut down in onDestroy.
	 */
	private ExecutorService executorService;

	/**
	 * This list and incomeWaterItem grow side by side with each loaded page. No code here removes
	 * entries from them.
	 */
	private List<IncomeWater> incomeWater = new ArrayList<IncomeWater>();
	private List<IncomeWaterItemView> incomeWaterItem = new ArrayList<IncomeWaterItemView>();
	/**
	 * 消息对象显示
	 */
	private LinearLayout incomeWaterShow;
	// 显示整个页面
	private ScrollView scrollView;
	private String phoneNumber;
	/** 当前LIST显示的是第几页数据 */
	private int currentPage = 1;
	/**
	 * Stays 0 until a successful response sets it, and 0 disables the last-page check in
	 * doHttpRequest.
	 */
	private int totalPages;
	private TextView myWaterwarnText;
	private String promptMessage = null;
	private LinearLayout income_water_content;
	/**
	 * Set to true by the first bottom scroll. After that it only becomes false again in initData.
	 */
	private boolean flag = false;
	/**
	 * 异常信息显示
	 */
	private LinearLayout errorImage;
	private TextView errorTextShow;
	private TextView errorShow;
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread.
	 * The callbacks post -2, 1 or 2 for errors, and each success post carries a fresh Message
	 * whose what is 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replaces the list with the network error view only while currentPage is still 1,
			// meaning no page has loaded yet.
			case -2:
				if (currentPage == 1) {
					errorImage.setVisibility(View.VISIBLE);
					errorShow.setVisibility(View.VISIBLE);
					income_water_content.setVisibility(View.GONE);
					errorTextShow.setText(getResources().getString(
							R.string.network_error_prompt));
				}
				break;
			case 0:
				errorImage.setVisibility(View.GONE);
				income_water_content.setVisibility(View.VISIBLE);
				// 添加相应的流水信息
				List<IncomeWater> data = (List<IncomeWater>) msg.obj;
				// An empty page shows promptMessage, the server text from the last response, in
				// place of the list.
				if (data.size() <= 0) {
					myWaterwarnText.setText(promptMessage);
					myWaterwarnText.setVisibility(View.VISIBLE);
					income_water_content.setVisibility(View.GONE);
				} else {
					myWaterwarnText.setVisibility(View.GONE);
					income_water_content.setVisibility(View.VISIBLE);
				}
				// New rows are appended after the rows of earlier pages, so the list grows as
				// pages load.
				for (int i = 0; i < data.size(); i++) {
					IncomeWater info = data.get(i);
					incomeWater.add(info);
					IncomeWaterItemView item = new IncomeWaterItemView(
							IncomeWaterActivity.this);
					item.setData(info);
					incomeWaterItem.add(item);
					incomeWaterShow.addView(item);
				}

				break;
			case 1:
				DialogTools.dismissDialog(IncomeWaterActivity.this);
				income_water_content.setVisibility(View.GONE);
				errorImage.setVisibility(View.VISIBLE);

				// A server message takes the place of the generic network error text and hides the
				// extra error line.
				if (!TextUtils.isEmpty(promptMessage)) {
					errorShow.setVisibility(View.GONE);
					errorTextShow.setText(promptMessage);

				} else {
					errorShow.setVisibility(View.VISIBLE);
					errorTextShow.setText(getResources().getString(
							R.string.network_error_prompt));

				}
				break;
			// A toast from a request callback, shown on the UI thread after the loading dialog
			// closes; obj carries its text.
			case 2:
				DialogTools.dismissDialog(IncomeWaterActivity.this);
				ToastFactory.getToast(IncomeWaterActivity.this, (String) msg.obj, true).show();
				break;
			default:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_water);
		initComponents();
		initData();
		addListener();
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		// header
		View headView = findViewById(R.id.headerLayout);
		title = (TextView) headView.findViewById(R.id.pager_title);
		title.setText("收支流水");
		backButton = (Button) headView.findViewById(R.id.left_button);
		incomeWaterShow = (LinearLayout) findViewById(R.id.income_water_show);
		scrollView = (ScrollView) findViewById(R.id.income_water_view);
		income_water_content = (LinearLayout) findViewById(R.id.income_water_content);
		myWaterwarnText = (TextView) findViewById(R.id.myWaterwarnText);
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
		errorTextShow = (TextView) findViewById(R.id.error_text_show);
		errorShow = (TextView) findViewById(R.id.error_show);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Created before the first request, because doHttpRequest hands work to this executor.
		executorService = Executors.newSingleThreadExecutor();
		flag = false;
		doHttpRequest(currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 给组件添加监听器
	 */
	private void addListener() {
		backButton.setOnClickListener(this);
		// 对LIST监控是否滑到底部
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					doOnBorderListener();
					break;
				default:
					break;
				}
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}

		});
	}

	/**
	 * 是否滑动到最底部
	 */
	private void doOnBorderListener() {
		// 滑到底部时加载下一页
		if (scrollView != null
				&& incomeWaterShow.getMeasuredHeight() <= scrollView
						.getScrollY() + scrollView.getHeight()) {
			flag = true;
			doHttpRequest(currentPage);
		}
	}

	/**
	 * 发消息请求数据
	 * 
	 * @param page
	 *            消息分页
	 */
	private void doHttpRequest(int page) {
		// A network type of 0 is treated as no connection. Clearing promptMessage makes case 1
		// fall back to the generic network error text.
		if (GetSystemInfo.getNetWorkType(this) == 0) {
			promptMessage = "";
			if (!flag) {
				handler.sendEmptyMessage(1);
			} else {
				ToastFactory.getToast(IncomeWaterActivity.this,
						"网络连接失败，请稍后再试！", true).show();
			}

		} else {
			// With totalPages 3, a request for page 4 only shows a "done loading" toast and
			// returns before any network call.
			if (totalPages != 0 && page > totalPages) {
				Toast.makeText(IncomeWaterActivity.this, "数据加载完毕！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// False while a request is outstanding, so repeated touches at the bottom send no
			// duplicate request. Each callback sets it back to true.
			if (canDoHttp) {
				DialogTools.showDialog(this, "加载中...", true, this);
				IncomeWaterEp message = new IncomeWaterEp();
				message.setPage(page);
				phoneNumber = SharedPreferencesUtil.getString(this,
						"username", "");
				message.setNum(phoneNumber);

				RequestParameters requestParameters = CommunFactory
						.getRequestMessage(this, message);
				// The page is passed as the request flag and comes back as rflag in the callbacks.
				AsyncHttpRunner.request(executorService, IncomeWaterEp.URL,
						requestParameters, this, page);
				canDoHttp = false;
			}
		}
	}

	@Override
	public void onComplete(int rflag, String requestStr) {
		// Cleared first, so the next bottom scroll can issue a request whatever this response
		// holds.
		canDoHttp = true;
		DialogTools.dismissDialog(this);
		// 返回JSON时的处理
		IncomeWaterWeb message = new IncomeWaterWeb(requestStr);
		// Kept from every response, so the failure view and the empty-page text can show the
		// server's wording.
		promptMessage = message.getMessage();
		if (requestStr != null && !requestStr.equals("")) {
			MLog.d(TAG, "response= " + requestStr);
			if (message.isSuccess()) {
				List<IncomeWater> data = message.getIncomeWater();
				totalPages = message.getTotalPages();
				Message msg = new Message();
				// currentPage advances only when the response is for the page it expected. The
				// next bottom scroll then asks for the following page.
				if (rflag == currentPage) {
					currentPage++;
					msg.what = 0;
					msg.obj = data;
				}
				handler.sendMessage(msg);
			} else {
				// On a server-side failure the first load shows the full error view, and a later
				// load shows the server message as a toast.
				if (!flag) {
					handler.sendEmptyMessage(1);
				} else {
					handler.obtainMessage(2, promptMessage).sendToTarget();
				}
			}
		} else {
			if (!flag) {
				handler.sendEmptyMessage(1);
			} else {
				handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
			}
		}
	}

	@Override
	public void onIOException(int ioflag, IOException e) {
		// A first load posts the failure view and the network error view; -2 only matters while
		// still on page 1. A later load only shows a toast and keeps its rows.
		canDoHttp = true;
		if (!flag) {
			handler.sendEmptyMessage(1);
		} else {
			handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
		}
		handler.sendEmptyMessage(-2);

	}

	@Override
	public void onError(int errorflag, Exception e) {
		// Same split as onIOException, but without the page-1 network error post.
		canDoHttp = true;
		if (!flag) {
			handler.sendEmptyMessage(1);
		} else {
			handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
		}

	}

	@Override
	protected void onDestroy() {
		// shutdownNow also tries to interrupt a request that is still running, so the worker does
		// not outlive the activity.
		if (!executorService.isShutdown()) {
			executorService.shutdownNow();
		}
		super.onDestroy();
	}
}
