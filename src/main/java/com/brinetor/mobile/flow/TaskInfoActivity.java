/*
 * Shows a list of reward tasks, how far each one has got, and a claim button that works only once
 * every task is complete. On each resume the task info is fetched on a single-thread executor. The
 * response (id 0) is parsed into taskWeb, and computeTaskStatus merges locally recorded activity
 * counts into each task, reports them with a blocking HTTP call, then posts a what-code to the
 * handler. Views change only in handler cases: 2 draws the tasks, 3 shows a toast, 4 shows the
 * server's message, 5 shows the network error, 6 shows the claim result. Returning from the help
 * screen sets flage so the next resume redraws from the cached taskWeb instead of fetching again.
 */
package com.brinetor.mobile.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.flow.bean.FlowWeb;
import com.brinetor.mobile.flow.bean.ReceiveFlowEp;
import com.brinetor.mobile.flow.bean.ReceiveFlowWeb;
import com.brinetor.mobile.flow.bean.TaskCountEp;
import com.brinetor.mobile.flow.bean.TaskInfoBean;
import com.brinetor.mobile.flow.bean.TaskInfoEp;
import com.brinetor.mobile.flow.bean.TaskInfoWeb;
import com.brinetor.mobile.flow.db.ActiveCountRecord;
import com.brinetor.mobile.flow.db.ActiveDataBaseHelper;
import com.brinetor.mobile.flow.db.ActiveProcessFactory;
import com.brinetor.mobile.flow.view.TaskInfoItemView;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.HttpManager;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskInfoActivity extends Activity implements CommunRequestListener {
	private static final String TAG = "TaskInfoActivity";
	private String phoneNumber = null;
	private Button backButton;
	private Button helpButton;
	private View taskInfo;
	private ImageView adImage;
	private LinearLayout flowTasks;
	private Button receiveFlow;
	private TextView presentShow;
	private Context context;
	private ExecutorService executorService;
	private LinearLayout errorImage;
	private TextView errorShow;
	private TextView errorTextShow;
	/**
	 * Step indicators in task order; setProgress indexes this by task position, so at most five
	 * tasks get an indicator.
	 */
	private int[] progressIds = { R.id.task_img1, R.id.task_img2,
			R.id.task_img3, R.id.task_img4, R.id.task_img5 };
	private TextView taskLine1;
	private TextView taskLine2;
	private TextView taskLine3;
	private TextView taskLine4;
	private TextView taskImg2;
	private TextView taskImg3;
	private TextView taskImg4;
	private TextView taskImg5;

	/**
	 * Set by updateUI to true only when every task has fNum equal to mNum, including the case of
	 * an empty task list; the claim button checks it before sending anything.
	 */
	private boolean canRecieve = false;
	private TaskInfoWeb taskWeb;
	/**
	 * Set in onActivityResult for request code 1 and cleared again by initUI, so it skips exactly
	 * one refetch.
	 */
	private boolean flage = false;

	/**
	 * Codes 2 to 6 come from sendHandlerMessage or sendEmptyMessage; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				DialogTools.dismissDialog(TaskInfoActivity.this);
				errorImage.setVisibility(View.VISIBLE);
				errorShow.setVisibility(View.VISIBLE);
				errorTextShow
						.setText(getResources().getString(
								R.string.network_error_prompt));
				break;
			case 4:
				DialogTools.dismissDialog(TaskInfoActivity.this);
				errorImage.setVisibility(View.VISIBLE);
				errorShow.setVisibility(View.GONE);
				errorTextShow.setText((String) msg.obj);
				break;
			case 2:
				// Case 2 is only posted after taskWeb has been assigned, either by a response or
				// by the help-screen path, which requires a non-null taskWeb.
				String imageUrl = taskWeb.getImgaddress();
				if (imageUrl != null && !imageUrl.equals("")) {
					ImageLoader.getInstance().displayImage(imageUrl, adImage,
							imageLoadingListener);
				}
				DialogTools.dismissDialog(TaskInfoActivity.this);
				updateUI();
				break;
			case 3:
				DialogTools.dismissDialog(TaskInfoActivity.this);
				ToastFactory.getToast(context, (String) msg.obj, true).show();
				break;
			case 6:
				receiveFlowResponse((ReceiveFlowWeb) msg.obj);
				break;
			}
		}
	};
	/**
	 * Logs the loading stages and, once an image arrives, resizes the ad view to the screen width.
	 */
	private SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			MLog.d(TAG, "start");
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			String message = null;
			switch (failReason.getType()) {
			case IO_ERROR:
				message = "Input/Output error";
				break;
			case DECODING_ERROR:
				message = "Image can't be decoded";
				break;
			case NETWORK_DENIED:
				message = "Downloads are denied";
				break;
			case OUT_OF_MEMORY:
				message = "Out Of Memory error";
				break;
			case UNKNOWN:
				message = "Unknown error";
				break;
			}
			MLog.d(TAG, message);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			MLog.e(TAG, "Complete");
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Keeps the aspect ratio at full screen width, multiplying before the integer division
			// to keep precision: a 600x300 image on a 1080-pixel-wide screen gives 1080*300/600 =
			// 540.
			int height = dm.widthPixels * loadedImage.getHeight()
					/ loadedImage.getWidth();
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			adImage.setLayoutParams(layoutParam);
			adImage.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * initComponent must run before addListener, because the listeners attach to the buttons it
	 * looks up. The executor made in initData is in place before onResume issues the first
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_receive);
		context = this;
		ExitApplication.getInstance().addActivity(this);
		initComponent();
		initData();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen normally refetches and redraws
		// everything.
		initUI();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	private void initData() {
		// An empty string is used when no username is stored; requests still send it as the phone
		// number.
		phoneNumber = SharedPreferencesUtil.getString(context,
				"username", "");
		executorService = Executors.newSingleThreadExecutor();
	}

	private void initComponent() {
		View headView = findViewById(R.id.headerLayout);
		TextView pageTitle = (TextView) headView.findViewById(R.id.pager_title);
		pageTitle.setText("流量免费享");
		backButton = (Button) headView.findViewById(R.id.left_button);
		helpButton = (Button) headView.findViewById(R.id.right_button);
		helpButton.setVisibility(View.VISIBLE);
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
		errorShow = (TextView) findViewById(R.id.error_show);
		errorTextShow = (TextView) findViewById(R.id.error_text_show);
		taskInfo = findViewById(R.id.task_info);
		adImage = (ImageView) findViewById(R.id.flow_receive_image);
		flowTasks = (LinearLayout) findViewById(R.id.flow_task_data);
		receiveFlow = (Button) findViewById(R.id.flow_receive_btn);
		presentShow = (TextView) findViewById(R.id.present_flow_prompt);
		taskLine1 = (TextView) findViewById(R.id.task_line1);
		taskImg2 = (TextView) findViewById(R.id.task_img2);
		taskLine2 = (TextView) findViewById(R.id.task_line2);
		taskImg3 = (TextView) findViewById(R.id.task_img3);
		taskLine3 = (TextView) findViewById(R.id.task_line3);
		taskImg4 = (TextView) findViewById(R.id.task_img4);
		taskLine4 = (TextView) findViewById(R.id.task_line4);
		taskImg5 = (TextView) findViewById(R.id.task_img5);
	}

	/**
	 * Hides the content until updateUI shows it again. The rows are removed because updateUI
	 * appends one row per task, and without clearing they would pile up on each resume.
	 */
	private void initUI() {
		taskInfo.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		errorShow.setVisibility(View.GONE);
		flowTasks.removeAllViews();
		if (!flage) {
			requestTaskInfos();
		} else {
			sendHandlerMessage(2, null);
			flage = false;
		}
	}

	private void addListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (taskWeb != null) {
					Intent intent = new Intent(TaskInfoActivity.this,
							HowGetFlowActivity.class);
					intent.putExtra("flowData", taskWeb.getFlowData());
					// Request code 1 is the one onActivityResult checks to avoid refetching on
					// return.
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				}

			}
		});
		receiveFlow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is counted before the canRecieve check, so blocked taps are counted
				// too.
				HbDataBaseHelper.incrementCount(context, "1.3.4.1");
				if (canRecieve) {
					receiveFlow();
				} else {
					Toast.makeText(context, "请先完成以上任务！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Shows a progress dialog and sends the claim request under id 2, which onComplete parses as a
	 * ReceiveFlowWeb and forwards to the handler as case 6.
	 */
	private void receiveFlow() {
		DialogTools.showDialog(context, "发送", true, this, false);
		ReceiveFlowEp ep = new ReceiveFlowEp();
		ep.setPhoneNumber(phoneNumber);
		RequestParameters requestParameters = CommunFactory.getRequestMessage(
				context, ep);
		AsyncHttpRunner.request(executorService,
				"http://flow-server.example:8080/newwom/activity_getActivityFlow.cst",
				requestParameters, this, 2, true, false);
	}

	/**
	 * Sends the screen width and height as sx and sy along with the phone number, under id 0.
	 */
	private void requestTaskInfos() {
		DialogTools.showDialog(context, "正在加载...", true, this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		TaskInfoEp ep = new TaskInfoEp();
		ep.setSx(outMetrics.widthPixels);
		ep.setSy(outMetrics.heightPixels);
		ep.setPhoneNumber(phoneNumber);
		RequestParameters requestParameters = CommunFactory.getRequestMessage(
				context, ep);
		AsyncHttpRunner.request(executorService,
				"http://flow-server.example:8080/newwom/activity_info.cst",
				requestParameters, this, 0, true, false);
	}

	/**
	 * Synchronous call that blocks the calling thread. It returns null when the response is null
	 * or an IOException is logged, and callers treat null as a network error (code 5).
	 */
	private FlowWeb sendTaskStatus(String cl) {
		TaskCountEp ep = new TaskCountEp();
		ep.setPhoneNumber(phoneNumber);
		ep.setCl(cl);
		RequestParameters requestParameters = CommunFactory.getRequestMessage(
				context, ep);
		FlowWeb web = null;
		try {
			String response = HttpManager.getStringFromServer(
					"http://flow-server.example:8080/newwom/activity_getOsBtns.cst",
					requestParameters, true, false);
			if (response != null) {
				web = new FlowWeb(response);
			}
		} catch (IOException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		return web;
	}

	/**
	 * If the server reports failure, its message is shown through code 4. If every task is already
	 * finished, all local records are cleared and an empty count string is reported. Otherwise
	 * local counts are merged and reported, and code 2 is posted directly when there is nothing to
	 * report.
	 */
	private void computeTaskStatus() {
		if (taskWeb.isSuccess()) {
			if (isFinishTask()) {
				ActiveDataBaseHelper.clearAllRecord(context);
				FlowWeb web = sendTaskStatus("");
				if (web != null && web.isSuccess()) {
					sendHandlerMessage(2, null);
				} else if (web == null) {
					handler.sendEmptyMessage(5);
				} else {
					sendHandlerMessage(3, web.getMessage());
				}
			} else {
				// 计算任务次数
				ActiveProcessFactory activeProcess = new ActiveProcessFactory(
						context, taskWeb);
				activeProcess.processData();
				String allTaskCount = activeProcess.getAllTaskCount();
				if (allTaskCount != null) {
					for (TaskInfoBean taskInfo : taskWeb.getTaskBean()) {
						List<ActiveCountRecord> records = ActiveDataBaseHelper
								.queryActiveCountByTid(context,
										taskInfo.getTaskId());
						// Adds the locally recorded counts to the server's count and caps the
						// result at mNum. For example, fNum 2 with records 1 and 3 and mNum 5
						// gives 6, which is capped to 5.
						int fNum = taskInfo.getfNum() + conputeCount(records);
						if (fNum > taskInfo.getmNum()) {
							fNum = taskInfo.getmNum();
						}
						taskInfo.setfNum(fNum);
					}
					FlowWeb web = sendTaskStatus(activeProcess.getAllTaskCount());
					if (web != null && web.isSuccess()) {
						// Local counts are cleared only after a successful report, so a failed
						// report leaves them to be merged and sent on the next load.
						ActiveDataBaseHelper.clearActiveCount(context);
						sendHandlerMessage(2, null);
					} else if (web == null) {
						handler.sendEmptyMessage(5);
					} else {
						sendHandlerMessage(3,
								web.getMessage());
					}
				} else {
					sendHandlerMessage(2, null);
				}
			}
		} else {
			sendHandlerMessage(4, taskWeb.getMessage());
		}
	}

	/**
	 * Returns true when no task has fNum below mNum, which includes an empty task list.
	 */
	private boolean isFinishTask() {
		boolean isFinish = true;
		for (TaskInfoBean taskInfo : taskWeb.getTaskBean()) {
			if (taskInfo.getfNum() < taskInfo.getmNum()) {
				isFinish = false;
				break;
			}
		}
		return isFinish;
	}

	/**
	 * Builds one row per task, marking the last one so it can be drawn as the end, and records
	 * which tasks are complete. A task counts as complete only when fNum exactly equals mNum.
	 */
	private void updateUI() {
		// 更新任务栏的信息
		List<TaskInfoBean> taskInfoBeans = taskWeb.getTaskBean();
		int[] completeTask = new int[taskInfoBeans.size()];
		int finishTaskNum = 0;
		for (int i = 0; i < taskInfoBeans.size(); i++) {
			TaskInfoBean taskInfo = taskInfoBeans.get(i);
			TaskInfoItemView view = new TaskInfoItemView(context);
			if (taskInfo.getfNum() == taskInfo.getmNum()) {
				completeTask[i] = 1;
				finishTaskNum++;
			}
			boolean isEnd = true;
			if (i != taskInfoBeans.size() - 1) {
				isEnd = false;
			}
			view.setData(taskInfo, isEnd);
			flowTasks.addView(view);
		}
		// 判断是否可以领取流量
		switch (taskWeb.getStatus()) {
		case -1:
			receiveFlow.setText("免费领取");
			receiveFlow.setEnabled(true);
			receiveFlow.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
			break;
		case 0:
			receiveFlow.setText("免费领取");
			receiveFlow.setEnabled(true);
			receiveFlow.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
			break;
		case 1:
			receiveFlow.setText("已领取");
			receiveFlow.setEnabled(false);
			receiveFlow.setBackgroundColor(Color.GRAY);
			break;
		case -2:
			receiveFlow.setText("已领取");
			receiveFlow.setEnabled(false);
			receiveFlow.setBackgroundColor(Color.GRAY);
			break;
		}
		if (finishTaskNum == taskInfoBeans.size()) {
			canRecieve = true;
		} else {
			canRecieve = false;
		}
		// 展示当前的领取情况
		presentShow.setText(taskWeb.getFlowData() + "MB领取情况：");
		setProgress(completeTask);
		taskInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * The step indicators after the first, and the lines between them, are shown by cascading
	 * through the switch. Three tasks, for example, show line2 and img3, then line1 and img2. Task
	 * counts outside 2 to 5 change no visibility here.
	 */
	private void setProgress(int[] state) {
		int num = state.length;
		// cases fall through so every step up to the task count is shown
		switch (num) {
		case 5:
			taskLine4.setVisibility(View.VISIBLE);
			taskImg5.setVisibility(View.VISIBLE);
		case 4:
			taskLine3.setVisibility(View.VISIBLE);
			taskImg4.setVisibility(View.VISIBLE);
		case 3:
			taskLine2.setVisibility(View.VISIBLE);
			taskImg3.setVisibility(View.VISIBLE);
		case 2:
			taskLine1.setVisibility(View.VISIBLE);
			taskImg2.setVisibility(View.VISIBLE);
			break;
		}
		// Complete steps get the complete background with their text cleared; every other step up
		// to the task count gets the incomplete background.
		for (int i = 0; i < num && i < progressIds.length; i++) {
			int bgColor = R.drawable.task_incomplete_bg;
			TextView progress = (TextView) findViewById(progressIds[i]);
			if (i < state.length && state[i] == 1) {
				bgColor = R.drawable.task_complete_bg;
				progress.setText("");
			}
			progress.setBackgroundResource(bgColor);
		}
	}

	/**
	 * Sums the counts of the records and returns 0 when the list is null or empty.
	 */
	private int conputeCount(List<ActiveCountRecord> records) {
		int count = 0;
		if (records != null) {
			for (ActiveCountRecord record : records) {
				count += record.getCount();
			}
			return count;
		}
		return count;
	}

	/**
	 * A null object sends an empty message, so handler cases that read obj receive null.
	 */
	private void sendHandlerMessage(int what, Object errorMsg) {
		if (errorMsg != null) {
			Message message = new Message();
			message.what = what;
			message.obj = errorMsg;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * The button is disabled only on success, but the dialog is dismissed and the server's message
	 * is toasted either way.
	 */
	private void receiveFlowResponse(ReceiveFlowWeb response) {
		if (response.isSuccess()) {
			receiveFlow.setText("已领取");
			receiveFlow.setEnabled(false);
			receiveFlow.setBackgroundColor(Color.GRAY);
		}
		DialogTools.dismissDialog(this);
		Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onDestroy() {
		// shutdownNow also interrupts a request that is still running, so no response arrives
		// after the activity is gone.
		if (!executorService.isShutdown()) {
			executorService.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public void onComplete(int id, String response) {
		MLog.d(TAG, "code=" + id + ",response=" + response);
		if (response != null && !response.equals("")) {
			switch (id) {
			case 0:
				// computeTaskStatus runs in this callback and may make a further blocking request
				// before anything is drawn.
				taskWeb = new TaskInfoWeb(response);
				computeTaskStatus();
				break;
			case 2:
				ReceiveFlowWeb receiveFlowWeb = new ReceiveFlowWeb(response);
				sendHandlerMessage(6, receiveFlowWeb);
				break;
			}
		} else {
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onIOException(int id, IOException e) {
		MLog.e(TAG, e.getLocalizedMessage(), e);
		handler.sendEmptyMessage(5);

	}

	@Override
	public void onError(int id, Exception e) {
		MLog.e(TAG, e.getLocalizedMessage(), e);
		handler.sendEmptyMessage(5);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			flage = true;
		}
	}
}
