/*
 * Shows a dialog for choosing how many hours to speed up a broadband line. Constructing it shows
 * it at once. That inflates the layout and sends the request bean through HttpTools. The response
 * fixes the reference time and the default hour count, and a Handler passes the outcome to
 * handleMessage, where showView sizes the SeekBar and fills the labels. The minus and plus buttons
 * and the SeekBar then change the hour count. OK hands hours, the computed end time and the
 * caller-set code to SpeedDialogCallBack when the user changed the value or code is 1.
 */
package com.brinetor.mobile.broadband.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.comm.BroadStateModel;
import com.brinetor.mobile.broadband.bean.comm.BroadStateReqBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeedUpDialog extends AlertDialog implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	protected static final String TAG = "SpeedUpDialog";
	private Context mContext;
	private LinearLayout contentLayout;
	private TextView useTimeShow;
	private TextView timeData;
	private ImageView reduce;
	private ImageView add;
	private SeekBar seekBar;
	private Button confirm;
	private Button cancel;
	private ProgressBar progressBar;
	private TextView speedUpTimeShow;
	private TextView endTimeShow;

	/**
	 * Hours chosen. It starts at 2 and is replaced by the hours left until the server end time, by
	 * the max in showView, or by a user change.
	 */
	private int progress = 2;
	/**
	 * Hours allowed, parsed from the model's max speed time in the handler. Below 24 it also
	 * becomes the SeekBar max.
	 */
	private int maxPro = 0;
	private static final int ERROR = -1;
	private static final int SUCCESS = 1;
	private BroadStateModel model = null;
	/**
	 * Set by the caller through setCode, not by the response. Values 1 and 2 pick the analytics
	 * events. With 1, OK calls back without a change, and a state code of 0 or 2 closes the
	 * dialog.
	 */
	private int code;
	private BroadStateReqBean mBroadStateReqBean;
	/**
	 * Reference instant in epoch millis for every end-time calculation, taken from the server
	 * field st or from the device clock.
	 */
	private long currentTimes = 0;
	/**
	 * Becomes true once the user presses minus or plus or releases the SeekBar. Unless code is 1,
	 * OK calls back only then.
	 */
	private boolean isAlterTime = false;

	public SpeedUpDialog(Context context, BroadStateReqBean bean) {
		super(context, R.style.my_dialog_theme);
		this.mContext = context;
		this.mBroadStateReqBean = bean;
		// show() runs onCreate, so the request starts during construction. The callback and code
		// are read later, when the response arrives or a button is pressed.
		this.show();
	}

	public interface SpeedDialogCallBack {
		public void onClickOk(final int hours, final String endTime,
				final int code);
	}

	private SpeedDialogCallBack callBack;

	public SpeedDialogCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(SpeedDialogCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.broad_speed_time_dialog, null);
		view.setPadding(32, 0, 32, 0);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		initComponents();
		addListener();
		setData();
	}

	private void initComponents() {
		contentLayout = (LinearLayout) findViewById(R.id.content);
		useTimeShow = (TextView) findViewById(R.id.dialog_right);
		timeData = (TextView) findViewById(R.id.dialog_content);
		reduce = (ImageView) findViewById(R.id.progress_reduce);
		add = (ImageView) findViewById(R.id.progress_add);

		seekBar = (SeekBar) findViewById(R.id.seek_Bar);

		speedUpTimeShow = (TextView) findViewById(R.id.speedUp_time_show);
		endTimeShow = (TextView) findViewById(R.id.end_time_show);

		confirm = (Button) findViewById(R.id.dialog_ok);
		cancel = (Button) findViewById(R.id.dialog_cancel);

		progressBar = (ProgressBar) findViewById(R.id.progress_show);
	}

	private void addListener() {
		seekBar.setOnSeekBarChangeListener(this);
		reduce.setOnClickListener(this);
		add.setOnClickListener(this);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void setData() {
		// Content stays hidden and the spinner shows until handleMessage gets a result.
		contentLayout.setVisibility(View.INVISIBLE);
		useTimeShow.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		HttpTools.addRequest(mContext, mBroadStateReqBean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, response);
						model = new BroadStateModel(response);
						// Prefer the server time ("st"), fall back to the local clock
						if (StringUtils.isEmpty(model.getJson()
								.optString("st"))) {
							currentTimes = System.currentTimeMillis();
						} else {
							currentTimes = StringUtils.strConvertDate(
									model.getJson().optString("st"),
									"yyyy-MM-dd HH:mm:ss").getTime();
						}
						if (!StringUtils.isEmpty(model.getEndTime())) {
							Date date;
							try {
								date = new SimpleDateFormat("yyyy-MM-dd HH:mm")
										.parse(model.getEndTime());
								long millionSeconds = date.getTime();
								// Whole hours left before the current end time, at least 1. An end
								// 3.5 hours after currentTimes gives 3, and one already passed
								// gives 1. A parse failure leaves progress unchanged.
								progress = (int) (millionSeconds - currentTimes) / (60 * 60 * 1000) <= 0 ? 1
										: (int) (millionSeconds - currentTimes) / (60 * 60 * 1000);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// The Handler hands the outcome to handleMessage, which does all view
						// updates after the response.
						handler.sendEmptyMessage(SUCCESS);
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						MLog.e(TAG, erro.toString());
						handler.sendEmptyMessage(ERROR);
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				if (model != null) {
					// Read again on each success so the SeekBar range follows the latest model.
					maxPro = StringUtils.String2Int(model.getMaxSpeedTime());
					showView();
					// A state code of 2 or 0 with code 1 closes the dialog right after it was
					// filled and shows a retry toast.
					if ((model.getBroadStateCode() == 2 || model
							.getBroadStateCode() == 0)
							&& code == 1) {
						dismiss();
						MyToast.show(mContext, "请重新登录或稍后重试");
					}
				} else {
					// A success message without a model is treated as a server failure.
					SpeedUpDialog.this.dismiss();
					MyToast.show(mContext, "服务器连接失败，请稍后重试！");
				}
				break;
			case ERROR:
				SpeedUpDialog.this.dismiss();
				MyToast.show(mContext, "网络连接失败，请稍后重试！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progress_reduce:
			reduce();
			break;
		case R.id.progress_add:
			add();
			break;
		case R.id.dialog_ok:
			if (code == 1) {
				UmengUtils.reportEvent(mContext, "broadbandservice_05_12");
			} else if (code == 2) {
				UmengUtils.reportEvent(mContext, "broadbandservice_05_15");
			}
			dismiss();
			// calEndTime uses the same currentTimes as the labels, so the callback's end time
			// matches what was shown.
			if (isAlterTime || code == 1) {
				callBack.onClickOk(progress, calEndTime(progress), code);
			}
			break;
		case R.id.dialog_cancel:
			if (code == 1) {
				UmengUtils.reportEvent(mContext, "broadbandservice_05_13");
			} else if (code == 2) {
				UmengUtils.reportEvent(mContext, "broadbandservice_05_16");
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	private void reduce() {
		isAlterTime = true;
		progress--;
		// Floor of 1 hour, matching onProgressChanged.
		if (progress < 1) {
			progress = 1;
		}
		timeData.setText(String.valueOf(progress));
		onProgressChanged(seekBar, progress, true);
	}

	private void add() {
		isAlterTime = true;
		progress++;
		// Capped at the SeekBar max, which showView set to maxPro when that is under 24.
		if (progress > seekBar.getMax()) {
			progress = seekBar.getMax();
		}
		timeData.setText(String.valueOf(progress));
		onProgressChanged(seekBar, progress, true);
	}

	public void showView() {
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		useTimeShow.setVisibility(View.VISIBLE);
		// Fewer than 2 available hours make the default equal to all of them: maxPro 1 gives
		// progress 1, and 0 gives 0.
		if (maxPro < 2) {
			progress = maxPro;
		}
		useTimeShow.setText("可用" + maxPro + "小时");
		// From 24 hours upward the max set by the layout is kept.
		if (maxPro < 24) {
			seekBar.setMax(maxPro);
		}
		// Not subscribed with state code 2: preselect the full range and report that no stop time
		// is booked.
		if(!model.isSubscribeSpeed() && model.getBroadStateCode() == 2){
			progress = seekBar.getMax();
		}
		seekBar.setProgress(progress);
		timeData.setText("" + progress);
		speedUpTimeShow.setText("本次提速时间：" + progress + "小时");
		if(!model.isSubscribeSpeed() && model.getBroadStateCode() == 2){
			endTimeShow.setText("您当前尚未预约停止提速");
		}else{
			endTimeShow.setText("将在" + calEndTime(progress) + "停止提速");
		}
		// For code 2 with a subscription, the server's existing end time replaces the computed
		// one.
		if(code == 2 && model.isSubscribeSpeed()){
			endTimeShow.setText("将在" + model.getEndTime() + "停止提速");
		}
	}

	private String calEndTime(int hours) {
		// Example: hours 3 adds 10,800,000 ms to currentTimes before formatting as yyyy-MM-dd
		// HH:mm.
		long sumHoursTimes = hours * 60 * 60 * 1000;
		long endTime = currentTimes + sumHoursTimes;
		return StringUtils.now4Timestamp("yyyy-MM-dd HH:mm",
				endTime);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The parameter shadows the field, so this only refreshes the views with a value of at
		// least 1. The field itself is set by reduce, add or onStopTrackingTouch.
		if (progress < 1) {
			progress = 1;
		}
		seekBar.setProgress(progress);
		timeData.setText("" + progress);
		speedUpTimeShow.setText("本次提速时间：" + progress + "小时");
		endTimeShow.setText("将在" + calEndTime(progress) + "停止提速");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isAlterTime = true;
		// The field takes the SeekBar's final value only when dragging ends.
		progress = seekBar.getProgress();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
