/*
 * A full-screen dialog that checks in the background whether the logged-in number has traffic to
 * claim, and shows itself to offer it. checkRecievedTraffic reads the stored username and login
 * time and submits CheckRecievedTRunner to the given executor. The runner posts a what=0 message
 * to handler, which shows the offer and sets step to 1. Confirming at step 1 starts
 * doRecieveTraffic on a new thread, whose outcome returns as what=1 (the server's JSON) or what=2
 * (a request or parse error), moving step to 2, 3 or 4. The step field picks what the confirm
 * button does. isDoing and isRecieving stop a second check or claim from starting while one is
 * running.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.ReceiveTrafficWeb;
import com.brinetor.mobile.wom.commu.bean.RecieveTrafficEp;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.HttpManager;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取流量对话框类
 * 
 */

public class RecieveTrafficDialog extends AlertDialog {
	protected static final String TAG = RecieveTrafficDialog.class.getSimpleName();

	/**
	 * This must be an Activity, since initComponents casts it to read the display size.
	 */
	private Context mContext;

	private TextView titleTv;
	private TextView contentTv;

	private Button confirmBtn;
	private Button cancelBtn;

	private View divView;

	/**
	 * Holds 0 before any offer, 1 while the offer is shown, 2 after a successful claim, 3 when the
	 * server reports failure, and 4 when the request itself failed.
	 */
	private int step = 0;

	/**
	 * Set by checkRecievedTraffic and cleared by the runner on every path it takes.
	 */
	private boolean isDoing = false;
	private boolean isRecieving = false;

	/**
	 * Filled from the success response and passed to the share dialog as its content.
	 */
	private String flow = "";

	/**
	 * Read with a null default in checkRecievedTraffic, then read again with an empty default in
	 * the runner; the claim request sends whatever value is held here.
	 */
	private String phoneNumber = null;

	/**
	 * A check runs only when the stored login time differs from the one recorded when the last
	 * offer was shown. A login whose check found nothing to offer is therefore checked again on
	 * the next call.
	 */
	private long newLoginTime = 0;
	private long oldLoginTime = 0;

	/**
	 * Set by the owner; while true, the runner stops early and no offer is shown.
	 */
	private boolean parentDestoryed = false;
	
	public void setParentDestoryed(boolean parentDestoryed) {
		this.parentDestoryed = parentDestoryed;
	}

	/**
	 * Created without a Looper argument, so messages run on the thread that built the dialog; both
	 * worker threads post here, and views are touched only in these handlers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ReceiveTrafficWeb receiveWeb = (ReceiveTrafficWeb) msg.obj;
				String message = receiveWeb.getMessage();
				// show() comes before setViewText because the views are looked up in onCreate,
				// which runs on the first show.
				if (!parentDestoryed && !TextUtils.isEmpty(message)) {
					RecieveTrafficDialog.this.show();
					RecieveTrafficDialog.this.setViewText("尊敬的用户", message, "立即领取", "下次领取");
					// Recording the login time prevents the same login from offering the traffic
					// again.
					oldLoginTime = newLoginTime;
					step = 1;
				}

				break;
			case 1:
				JSONObject json = (JSONObject) msg.obj;
				isRecieving = false;
				// optBoolean yields false for a missing key, so a response without "success" takes
				// the failure branch.
				if (json.optBoolean("success")) {
					step = 2;
					flow = json.optString("flow");
					RecieveTrafficDialog.this.setViewText("领取成功", json.optString("msg"), "分享", "确定");
				} else {
					step = 3;
					RecieveTrafficDialog.this.setViewText("领取失败", json.optString("msg"), null, "确定");
				}
				// If the dialog was closed while the claim was running, the result appears as a
				// toast instead. For example, a cancel tap during the request followed by a
				// success response shows "领取成功!".
				if (!RecieveTrafficDialog.this.isShowing()) {
					if (step == 2) {
						Toast.makeText(mContext, "领取成功!", Toast.LENGTH_SHORT).show();
					} else if (step == 3) {
						Toast.makeText(mContext, "领取失败!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Reached when the claim thread caught an exception. The confirm button is hidden,
			// leaving only the cancel button labelled "确定".
			case 2:
				RecieveTrafficDialog.this.setViewText("领取失败", "网络异常，请稍后再试！", null, "确定");
				step = 4;
				break;
			case 3:
				// Type 5 and source 8 select row 7 of ShareDialog.buttonIds for the share
				// statistics.
				ShareDialog.show(mContext, flow, 5, 8, null);
				break;

			default:
				break;
			}
		}

	};

	public RecieveTrafficDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public RecieveTrafficDialog(Context context) {
		super(context, R.style.my_dialog_theme);
		mContext = context;
	}

	/**
	 * This runs on the first show, and each creation adds one to the "2.0" counter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wom_recieve_traffic_dialog);
		HbDataBaseHelper.incrementCount(mContext, "2.0");
		initComponents();
		addListener();
	}

	/**
	 * 初始化组件的方法
	 */
	private void initComponents() {
		titleTv = (TextView) findViewById(R.id.dialog_top_title);
		contentTv = (TextView) findViewById(R.id.wom_reward_content);

		confirmBtn = (Button) findViewById(R.id.wom_ok);
		cancelBtn = (Button) findViewById(R.id.wom_cancel);
		divView = findViewById(R.id.div);

		Activity activity = (Activity) mContext;
		WindowManager m = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog window is sized to the full display width and height in pixels.
		lp.height = dm.heightPixels;
		lp.width = dm.widthPixels;
		dialogWindow.setAttributes(lp);
	}

	private void addListener() {
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (step) {
				case 1:// 正常想要领流量的情况
					HbDataBaseHelper.incrementCount(mContext, "2.0.1");
					// Repeated taps during a running claim start no extra thread.
					if (!isRecieving) {
						isRecieving = true;
						doRecieveTraffic();
					}
					break;
				case 2:// 领取成功后如果点击分享则弹出分享对话框
					HbDataBaseHelper.incrementCount(mContext, "2.0.3");
					dismiss();
					handler.sendEmptyMessage(3);
					break;
				// There is no break here, so after the toast this case falls into case 3 and also
				// dismisses.
				case 4:// 领取出错
					Toast.makeText(mContext, "赠送流量依然有效，下次登录沃助手仍可领取。", Toast.LENGTH_SHORT).show();
				case 3:

					dismiss();
					break;
				default:
					break;
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "2.0.2");
				// dismiss() does not invoke the OnCancelListener below, so the "still valid" toast
				// only appears when the dialog is cancelled, for example by the back key.
				dismiss();
			}
		});
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The toast appears only while the offer is still pending and no claim is running.
				if (!isRecieving && step == 1) {
					Toast.makeText(mContext, "赠送流量依然有效，下次登录沃助手仍可领取。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A null confirmStr hides the confirm button and its divider; a non-null one shows them
	 * again.
	 */
	public void setViewText(String title, String content, String confirmStr, String cancelStr) {
		titleTv.setText(title);
		contentTv.setText(content);

		if (confirmStr != null) {
			confirmBtn.setText(confirmStr);
			confirmBtn.setVisibility(View.VISIBLE);
			divView.setVisibility(View.VISIBLE);
		} else {
			confirmBtn.setVisibility(View.GONE);
			divView.setVisibility(View.GONE);
		}

		cancelBtn.setText(cancelStr);
	}

	/**
	 * Each call starts a new thread. bool becomes true only right after the what=1 message is
	 * sent, so each run posts either that message or what=2, never both.
	 */
	private void doRecieveTraffic() {
		new Thread() {
			@Override
			public void run() {
				boolean bool = false;
				try {
					RecieveTrafficEp ep = new RecieveTrafficEp();
					ep.setPhoneNumber(phoneNumber);
					RequestParameters parameters = CommunFactory.getRequestMessage(mContext, ep);
					String response = HttpManager.getStringFromServer(RecieveTrafficEp.RECIEVE_URL, parameters, true, false);
					MLog.d(TAG, response);
					JSONObject json = new JSONObject(response);

					Message m = new Message();
					m.what = 1;
					m.obj = json;
					handler.sendMessage(m);

					bool = true;
				} catch (IOException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				} catch (JSONException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				} catch (Exception e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}

				if (!bool) {
					handler.sendEmptyMessage(2);
				}

			}
		}.start();
	}

	/**
	 * Phone number lookup, the network check and the isDoing reset run on the executor's thread.
	 * Only a response of type 0 posts an offer.
	 */
	private class CheckRecievedTRunner implements Runnable {
		@Override
		public void run() {

			phoneNumber = SharedPreferencesUtil.getString(mContext, "username", "");

			if (parentDestoryed || TextUtils.isEmpty(phoneNumber)) {
				isDoing = false;
				return;
			}
			try {
				RecieveTrafficEp ep = new RecieveTrafficEp();
				ep.setPhoneNumber(phoneNumber);
				RequestParameters parameters = CommunFactory.getRequestMessage(mContext, ep);
				String response = HttpManager.getStringFromServer(RecieveTrafficEp.CHECK_URL, parameters, true, false);
				MLog.d(TAG, response);
				ReceiveTrafficWeb receiveWeb = new ReceiveTrafficWeb(response);
				if (receiveWeb.getType() == 0) {
					Message m = new Message();
					// Any offer still queued is dropped, so at most one what=0 message waits in
					// the handler.
					handler.removeMessages(0);
					m.what = 0;
					m.obj = receiveWeb;
					handler.sendMessage(m);
				}
			} catch (IOException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			} catch (Exception e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
			// Reached after a response or a logged exception, so a failed check does not block
			// later ones.
			isDoing = false;
		}
	}

	// 检测是否属于可以领取的流量
	public void checkRecievedTraffic(ExecutorService exec) {
		// A check starts only when the number is non-empty, the login time changed and no check is
		// running. Example: login_time 1000 with oldLoginTime 0 runs a check. Once the offer
		// shows, oldLoginTime becomes 1000, and calls are skipped until a different login_time is
		// stored.
		phoneNumber = SharedPreferencesUtil.getString(mContext, "username", null);
		newLoginTime = SharedPreferencesUtil.getLong(mContext, "login_time", 0);

		if (!TextUtils.isEmpty(phoneNumber) && newLoginTime != oldLoginTime && !isDoing) {
			isDoing = true;
			exec.execute(new CheckRecievedTRunner());
		}
	}
}
