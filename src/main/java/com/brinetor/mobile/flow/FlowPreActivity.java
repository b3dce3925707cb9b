/*
 * Shows the user's data-traffic offer page: total and remaining traffic, a circular usage gauge, a
 * switch button, a bottom prompt and a list of traffic packages. Every onResume clears the page,
 * shows a loading dialog and sends a query for the stored phone number on a single-thread
 * executor. The CommunRequestListener callbacks turn the outcome into handler messages (0 parsed
 * result, 1 failure, 2 show loading), and only the handler stores the result in flowWeb and builds
 * the views. Button handlers then read flowWeb to choose between toasts, dialogs and
 * TaskInfoActivity, and Back returns to MainActivity.
 */
package com.brinetor.mobile.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinetor.mobile.flow.bean.FlowPreBean;
import com.brinetor.mobile.flow.bean.FlowPreEp;
import com.brinetor.mobile.flow.bean.FlowPreWeb;
import com.brinetor.mobile.flow.view.CircleProgress;
import com.brinetor.mobile.flow.view.FlowPreItemView;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlowPreActivity extends Activity implements
		CommunRequestListener {

	private static final String TAG = "FlowPreActivity";
	
	/**
	 * The activity itself, kept for dialogs, toasts, preferences and inflation.
	 */
	private Context context;

	private TextView title;

	private Button backButton;

	private Button receiveflow; // 领取流量
	private Button flowSwitchButton; // 流量开关

	private CircleProgress mCircleProgressBar;
	private TextView mProgress; // 圆圈进度
	private TextView flowtotaldata; // 流量总额
	private TextView remainflowdata; // 剩余流量总额
	private TextView flowprompt; // 底部提示

	/**
	 * Read from the "username" preference in initData; it is an empty string when none is stored
	 * and is sent as-is in every query.
	 */
	private String num; // 号码

	/**
	 * A single thread, so the requests from repeated resumes run one after another.
	 */
	private ExecutorService executorService; // 执行服务

	private LinearLayout mealLayout; // 套餐
	private LinearLayout errorImage; // 有异常时显示页面
	private TextView errorShow; // 异常显示
	private TextView errorTextShow; // 异常情况内容显示

	/**
	 * Set true in setFlowItemView when any package has pb 2 or 3, and passed to every item view.
	 */
	private boolean isTransaction = false; // 标记是否来自于办理套餐

	private LinearLayout infoPage; // 信息显示页面，如果有异常则不显示

	private ScrollView scrollView; // 滚动标签

	/**
	 * The latest parsed response, assigned only on the handler's thread; the click handlers read
	 * it and expect a response to have arrived already.
	 */
	private FlowPreWeb flowWeb; // 实例
	/**
	 * Mirrors sc == 1 from the latest response; it decides the switch button's text and which
	 * counter a click increments.
	 */
	private boolean flowSwitch = false; // 流量开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.flowpre);
		ExitApplication.getInstance().addActivity(this);
		// Views must be looked up before addlistence attaches listeners to them, and initData must
		// set the executor and number before onResume sends the first request.
		initComponent();
		initData();
		addlistence();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		// Each return to the page discards the data on screen and fetches it again.
		initUI();
		UmengUtils.onResume(this);
	}

	private void initComponent() {

		// 引用标题头
		View headView = findViewById(R.id.headerLayout);
		//美化的UI标题头布局中标题文本id为pager_title，返回按钮为left_button
		title = (TextView) headView.findViewById(R.id.pager_title);
		title.setText("流量优惠");
		backButton = (Button) headView.findViewById(R.id.left_button);

		receiveflow = (Button) findViewById(R.id.receive_flow); // 领取流量
		flowSwitchButton = (Button) findViewById(R.id.open_flow); // 流量开关
		mProgress = (TextView) findViewById(R.id.progress_price); // 进度price
		mCircleProgressBar = (CircleProgress) findViewById(R.id.roundBar); // 自定义
		flowtotaldata = (TextView) findViewById(R.id.flow_total_data); // 流量总额度
		remainflowdata = (TextView) findViewById(R.id.remain_flow_data); // 剩余流量额度
		flowprompt = (TextView) findViewById(R.id.meal_prompt); // 底部提示
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg); // 有异常时显示
																		// 此页面
		errorShow = (TextView) findViewById(R.id.error_show); // 异常显示

		errorTextShow = (TextView) findViewById(R.id.error_text_show); // 错误提示显示
		infoPage = (LinearLayout) findViewById(R.id.flow_info); // 信息页面
		mealLayout = (LinearLayout) findViewById(R.id.meal_scroll); // 套餐列表

		scrollView = (ScrollView) findViewById(R.id.scrollView); // 页面滚动加载
	}

	private void initData() {
		executorService = Executors.newSingleThreadExecutor();
		num = SharedPreferencesUtil.getString(context, "username", "");
	}

	private void addlistence() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMainActivity(); // 回首页
				finish();
			}
		});

		receiveflow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is counted under "1.3.4" before any check, so it is recorded even when
				// only a toast follows.
				HbDataBaseHelper.incrementCount(context,"1.3.4");
				// Decision order: no package list gives a toast limited to 3G users; ac 0 shows
				// the server's acmsg; af 1 asks for confirmation first; any other af opens
				// TaskInfoActivity directly.
				if (flowWeb.getFlowBean() == null) {
					ToastFactory.getToast(context, "仅支持3G用户！", true).show();
				} else {
					if (flowWeb.getAc() == 0) {
						ToastFactory.getToast(context, flowWeb.getAcmsg(), true).show();
					} else {
						if (flowWeb.getAf() == 1) {
							flowReceiveDialog(); // 领取流量对话框   
						} else {
							Intent intent = new Intent(FlowPreActivity.this,
							TaskInfoActivity.class);
							startActivity(intent);
						}
					}

				}

			}
		});

		flowSwitchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter key reflects the switch state before the tap: "1.3.2" when it is on,
				// "1.3.3" when it is off.
				if(flowSwitch){
					HbDataBaseHelper.incrementCount(context,"1.3.2");
				}else{
					HbDataBaseHelper.incrementCount(context,"1.3.3");
				}
				// flowSwitch only shows the sms text in a dialog; the switch state changes only
				// when a later response reports a different sc.
				flowSwitch(); // 流量开关
			}
		});
	}

	/*********************** 领取流量对话框 ********************************/
	private void flowReceiveDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.flow_receive_dialog, null);

		final Dialog mDialog = new Dialog(context);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		// A ColorDrawable of colour 0 is fully transparent, so only the inflated layout's own
		// background is drawn.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(view);

		TextView content = (TextView) view.findViewById(R.id.service_pwd);
		content.setText(flowWeb.getFmsg());
		Button ok = (Button) view.findViewById(R.id.login_insure_ok);

		Button cancel = (Button) view.findViewById(R.id.login_insure_cancel);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FlowPreActivity.this, TaskInfoActivity.class);
				startActivity(intent);

				mDialog.dismiss();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

	/*********************** 流量开关对话框 ********************************/
	private void flowSwitch() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.feed_back_dialog, null);

		final Dialog mDialog = new Dialog(context);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(view);

		TextView content = (TextView) view.findViewById(R.id.service_pwd);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setText(flowWeb.getSms());
		Button ok = (Button) view.findViewById(R.id.login_insure_ok);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Hides the soft keyboard for the service_pwd field inside the given view, which must contain
	 * that id as an EditText.
	 */
	public void InputManager(View view) { // 隐藏键盘
		EditText servicePwdTv = (EditText) view.findViewById(R.id.service_pwd);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(servicePwdTv.getWindowToken(), 0);
	}

	private void initUI() {
		// Everything is hidden and the package list emptied before the request, so old data is not
		// shown while the loading dialog (message 2) is up.
		infoPage.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE); // 隐藏滚动框
		errorImage.setVisibility(View.GONE);
		errorShow.setVisibility(View.GONE);
		mealLayout.removeAllViews();
		handler.sendEmptyMessage(2);
		doFlowPre(); // 请求数据
	}

	public void doFlowPre() {
		try {
			FlowPreEp flowEp = new FlowPreEp();
			flowEp.setNum(num);

			// Request code 0 is passed back to the callbacks; onComplete does not check it, as
			// this page sends only this one request.
			RequestParameters params = CommunFactory.getRequestMessage(context,flowEp);
			// 请求流量预查
			AsyncHttpRunner.request(executorService, "http://flow.example:8080/newwom/flow_flowQuery.cst",params, this, 0, true, false);
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}

	}

	@Override
	public void onComplete(int code, String response) {

		// A null or empty body is treated like a network failure and shows the network error page.
		if (response == null || response.equals("")) {
			handler.sendEmptyMessage(1);
			return;
		}
		
		MLog.d(TAG, "response=" + response);

		// The parsed result is kept in a local and handed over through the handler, so the field
		// is only written where the views are updated.
		FlowPreWeb flowWeb = new FlowPreWeb(response);
		sendHandlerMessage(0, flowWeb);
	}

	private void sendHandlerMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);

	}

	/**
	 * The handler is created when the activity object is constructed, so it is bound to that
	 * thread's looper and all view changes below run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogTools.dismissDialog(FlowPreActivity.this);
				flowWeb = (FlowPreWeb) msg.obj;
				
				if (flowWeb.isSuccess()) {
					updateUI();
				} else {
					errorImage.setVisibility(View.VISIBLE);
					errorTextShow.setText(flowWeb.getMessage());
				}
				
				break;
			case 1:
				DialogTools.dismissDialog(FlowPreActivity.this);
				errorImage.setVisibility(View.VISIBLE);
				errorShow.setVisibility(View.VISIBLE);
				errorTextShow.setText(getResources().getString(
						R.string.network_error_prompt));
				break;
			case 2:
				DialogTools.showDialog(context, "加载中...", true,FlowPreActivity.this);
				break;
			}
		}
	};

	/********************** 计算剩余流量 ********************************/
	/**
	 * @Description: 计算剩余流量
	 * @param totalTraffic
	 *            总流量
	 * @param reeamidTraffic
	 *            已用流量
	 * @return 剩余流量
	 */
	private int getRemaidTraffic(int totalTraffic, int reeamidTraffic) {
		// Example: a total of 500 with 120 used gives 380; nothing clamps the result, so usage
		// above the total yields a negative value.
		return totalTraffic - reeamidTraffic;
	}

	private void updateFlowSwitchButton() {
		String btn_text = "开启流量";
		if (flowSwitch) {
			btn_text = "关闭流量";
		}
		flowSwitchButton.setText(btn_text);
	}

	private void updateUI() {
		infoPage.setVisibility(View.VISIBLE); // 信息可见
		// Example with ft 500 and fn 120: the total reads "500MB" and the remaining traffic
		// "380MB", whose first three characters "380" are enlarged to 32 dp by leaving out the
		// trailing two-character "MB".
		String flow = flowWeb.getFt() + "MB";
		String flow_remain = getRemaidTraffic(flowWeb.getFt(), flowWeb.getFn())
				+ "MB"; // 剩余流量设置

		SpannableString flow_remain_span = new SpannableString(flow_remain);
		flow_remain_span.setSpan(new AbsoluteSizeSpan(32, true), 0,flow_remain_span.length() - 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		flowtotaldata.setText(flow);
		remainflowdata.setText(flow_remain_span);

		// 进度条显示
		mCircleProgressBar.setMaxProgress(flowWeb.getFt());
		mCircleProgressBar.setMainProgress(flowWeb.getFn());
		// The percentage uses integer division: 120 * 100 / 500 = 24, shown as "24%". An ft of 0
		// is handled separately to avoid dividing by zero, and usage above the total, e.g. 600 of
		// 500 = 120, is capped at 100.
		int process = 0;
		if (flowWeb.getFt() == 0) {
			process = 0;
		} else {
			process = flowWeb.getFn() * 100 / flowWeb.getFt();
		}
		if (process > 100) {
			process = 100;
		}
		mProgress.setText(process + "%");

		// flowSwitch is updated before the button text is refreshed, since updateFlowSwitchButton
		// reads it.
		flowSwitch = flowWeb.getSc() == 1;
		updateFlowSwitchButton();

		// Only an issc of 1 reveals the button; other values leave its visibility as the layout or
		// an earlier response set it.
		if (flowWeb.getIssc() == 1) { // 0：不是流量开关用户
			// 1：流量开关用户
			flowSwitchButton.setVisibility(View.VISIBLE);
		}

		flowprompt.setText(flowWeb.getWp()); // 底部提示

		setFlowItemView(); // 流量套餐显示

    }

	private void setFlowItemView() { // 流量套餐选择设置
		mealLayout.removeAllViews();
		List<FlowPreBean> list = flowWeb.getFlowBean();
		// An empty or missing package list hides the scroll area and returns, leaving the list
		// cleared.
		if (list != null && list.size() != 0) {
			scrollView.setVisibility(View.VISIBLE); // 显示滚动框
		} else {
			scrollView.setVisibility(View.GONE); // 隐藏滚动框
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			FlowPreBean flowBean = list.get(i);
			// When several packages have pb 2 or 3, the last one's pn is what remains in the "pn"
			// preference.
			if (flowBean.getPb() == 2 || flowBean.getPb() == 3) {
				isTransaction = true;
				SharedPreferencesUtil.putString(context, "pn", flowBean.getPn());
			}
		}

		for (int i = 0; i < list.size(); i++) {
			FlowPreBean flowBean = list.get(i);
			FlowPreItemView flowItem = new FlowPreItemView(context);
			// The third argument is true only for the final item, e.g. i 2 of a 3-item list.
			flowItem.setData(flowBean, isTransaction, list.size() == i + 1);
			mealLayout.addView(flowItem);
		}

	}

	@Override
	public void onIOException(int code, IOException e) {
		// Both failure callbacks show the same network error page through message 1.
		handler.sendEmptyMessage(1);
		MLog.e(TAG, e.getLocalizedMessage(), e);
	}

	@Override
	public void onError(int code, Exception e) {
		handler.sendEmptyMessage(1);
		MLog.e(TAG, e.getLocalizedMessage(), e);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here and routed to MainActivity instead of the default finish.
		case KeyEvent.KEYCODE_BACK:
			backToMainActivity(); // 回首页
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回主页
	 */
	private void backToMainActivity() {
		Intent intent = new Intent();
		intent.setClass(FlowPreActivity.this, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity instance forward rather than stacking a
		// new one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		FlowPreActivity.this.finish();
	}
}
