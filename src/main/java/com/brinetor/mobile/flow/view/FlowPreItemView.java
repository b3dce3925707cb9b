/*
 * One row of a flow-package list that lets the user subscribe to or unsubscribe from a package
 * after checking their service password. setData fills the row and sets the button from the bean's
 * pb value: 1 offers subscribing, 2 offers unsubscribing, and 3 shows it already unsubscribed and
 * disabled. A click records a statistic, then opens a password dialog. The password check, the
 * subscription request and the unsubscribe request run off the UI thread and report back only
 * through handler messages: 0 shows loading, 1 reports network failure, 3 carries the password
 * result, 2 the subscription result and 4 the unsubscribe result. Successful paths ask the
 * FlowPreActivity to reload through doFlowPre.
 */
package com.brinetor.mobile.flow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.flow.FlowPreActivity;
import com.brinetor.mobile.flow.bean.FlowConductEp;
import com.brinetor.mobile.flow.bean.FlowConductWeb;
import com.brinetor.mobile.flow.bean.FlowPreBean;
import com.brinetor.mobile.flow.bean.FlowWeb;
import com.brinetor.mobile.flow.bean.ServicePwdEp;
import com.brinetor.mobile.flow.db.ActiveDataBaseHelper;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.HttpManager;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FlowPreItemView extends LinearLayout implements
		CommunRequestListener {

	/**
	 * The constructor casts the context, so the row can only be built inside a FlowPreActivity;
	 * any other context throws ClassCastException.
	 */
	private FlowPreActivity mContext;
	private Button transbtn;
	private TextView flowname;
	private TextView flowContent;
	private View lineView;
	/**
	 * Single-thread executor used only by the subscription request in flowConduct.
	 */
	private ExecutorService executorService;
	private final static String TAG = "FlowPreItemView";
	private Dialog mDialog;
	private FlowPreBean flowBean;
	/**
	 * Phone number read once from the "username" preference at construction and sent with every
	 * request.
	 */
	private String num;
	/**
	 * Cleared only when the bean has pb 2. While it stays true and isTransaction is set,
	 * transactionDialogShow refuses with a toast instead of opening the dialog.
	 */
	private boolean unsubscribe = true;// 记录流量包是否是未订购

	public FlowPreItemView(Context context) {
		super(context);
		mContext = (FlowPreActivity) context;
		initCompnents();
		initData();
	}

	private void initCompnents() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				infService);
		vi.inflate(R.layout.flowpre_item, this, true);

		flowname = (TextView) findViewById(R.id.meal_name);
		flowContent = (TextView) findViewById(R.id.meal_explain);
		transbtn = (Button) findViewById(R.id.meal_banli);
		lineView = findViewById(R.id.line_view);
	}

	private void initData() {
		executorService = Executors.newSingleThreadExecutor();
		num = SharedPreferencesUtil.getString(mContext, "username", "");
	}

	public void setData(FlowPreBean fBean, boolean isTransaction, boolean flag) {
		// A true flag hides the divider line.
		lineView.setVisibility(flag ? View.GONE : View.VISIBLE);
			flowBean = fBean;
			// The button state is read from flowBean, so the bean must be assigned before
			// addListence runs.
			addListence(isTransaction);
			flowname.setText(flowBean.getPn());

			flowContent.setText(flowBean.getPm());
		
	}

	private void addListence(final boolean isTransaction) {
		// pb 1 keeps the button text from the layout; pb 3 disables the button and greys it out.
		if (flowBean.getPb() == 2) {
			unsubscribe = false;
			transbtn.setText("退订");
		} else if (flowBean.getPb() == 3) {
			transbtn.setText("已退订");
			transbtn.setEnabled(false);
			transbtn.setBackgroundColor(0xffa2a2a2);
		}
		transbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MLog.d(TAG, "vb.getPd() : " + flowBean.getPd());
				// The statistic is counted on every click, even when the dialog is then refused.
				statisticsCount(flowBean.getPp());
				transactionDialogShow(isTransaction);
			}
		});
	}

	/**
	 * pp values 1 to 3 each map to one counter key, and any other value records nothing.
	 * recordTime uses the same keys.
	 */
	private void statisticsCount(int what) {
		switch (what) {
		case 1:
			HbDataBaseHelper.incrementCount(mContext, "1.3.5");
			break;
		case 2:
			HbDataBaseHelper.incrementCount(mContext, "1.3.6");
			break;
		case 3:
			HbDataBaseHelper.incrementCount(mContext, "1.3.7");
			break;

		default:
			break;
		}
	}

	/**
	 * 点击办理后显示的对话框
	 * 
	 * @param isTransaction
	 */
	private void transactionDialogShow(boolean isTransaction) {
		if(isTransaction && unsubscribe){
			String str = SharedPreferencesUtil.getString(mContext, "pn", "");
			// Keeps the text of the stored "pn" preference before the full-width '（'. If that
			// character is missing, indexOf returns -1 and substring throws.
			ToastFactory.getToast(mContext,
					"您已办理" + str.substring(0, str.indexOf("（")) + "，不能重复办理其他流量包业务！", true)
					.show();
		}else{
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.insure_service_pwd_dialog2, null);
			mDialog = new Dialog(mContext);
			view.setPadding(32, 0, 32, 0);
			// The dialog is shown before its content is set, and its window background is replaced
			// by a transparent one.
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.setContentView(view);
			TextView title = (TextView) view.findViewById(R.id.dialog_top);
			TextView notify = (TextView) view
					.findViewById(R.id.close_open_notify);
			String mTitle = flowBean.getPn();
			EditText servicePwdTv = (EditText) view.findViewById(R.id.service_pwd);
			Button ok = (Button) view.findViewById(R.id.login_insure_ok);
			// pb 1 and pb 2 choose the wording. For pb 2 the title uses the part of the name
			// before '（' and notes that the change takes effect next month.
			if (flowBean.getPb() == 1) {
				title.setText("办理" + mTitle);
				ok.setText("确认办理");
			} else if (flowBean.getPb() == 2) {
				title.setText("退订"
						+ mTitle.substring(0, mTitle.indexOf("（")) + "（次月生效）");
				notify.setText("注意：本操作次月生效，参与流量优惠的用户请于次月通过沃助手重新办理");
				ok.setText("确认退订");
			}
			Button cancel = (Button) view.findViewById(R.id.login_insure_cancel);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.InputManager(view);
					String pwd = servicePwdTv.getText().toString();
					if (TextUtils.isEmpty(pwd)) {
						ToastFactory.getToast(mContext, "请输入服务密码！",
								true).show();
					} else {
						// An empty password keeps the dialog open. Otherwise the dialog is
						// dismissed, and message 3 shows the same mDialog again if the server
						// rejects the password.
						mDialog.dismiss();
						validateWomPass(pwd);
					}
				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 判断是否有网
	 */
	private boolean canDoNet() {
		// A network type of 0 is treated as no network.
		if (GetSystemInfo.getNetWorkType(mContext) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 向服务器校验服务密码.
	 * 
	 * @param pwd
	 */
	private void validateWomPass(final String pwd) {
		// Message 0 is posted first, so the loading dialog appears before the background request
		// starts.
		handler.sendEmptyMessage(0);
		new Thread() {
			@Override
			public void run() {
				try {
					ServicePwdEp pwdEp = new ServicePwdEp();
					pwdEp.setPhoneNumber(num);

					pwdEp.setPassword(pwd);
					RequestParameters parameters = CommunFactory
							.getRequestMessage(mContext, pwdEp);
					String response = HttpManager.getStringFromServer(
							"http://api.example:8080/newwom/login_checkPwd.cst", parameters,
							true, false);
					// Any non-empty body goes to message 3, where FlowWeb decides success. A null
					// or empty body, or an IOException, maps to message 1.
					if (response != null && !response.equals("")) {// 成功
						sendHandlerMessage(3, new FlowWeb(response));
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
			};
		}.start();
	}

	/**
	 * Called from the handler after a successful password check. The listener callbacks below
	 * relay the result to the handler as message 2 or message 1.
	 */
	private void flowConduct() {
		if (canDoNet()) {
			try {
				String businessId = flowBean.getPd();
				FlowConductEp conductEp = new FlowConductEp();
				conductEp.setNum(num);
				conductEp.setBusinessId(businessId);

				RequestParameters params = CommunFactory.getRequestMessage(
						mContext, conductEp);
				AsyncHttpRunner.request(executorService,
						"http://api.example:8080/newwom/vas_conduct.cst", params, this, 0,
						true, false);
			} catch (Exception e) {
				// A failure while building the request closes the loading dialog through message
				// 1.
				handler.sendEmptyMessage(1);
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		} else {
			// Without a network, the loading dialog opened by message 0 is closed through message
			// 1.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onComplete(int code, String response) {
		// A non-empty response is parsed into FlowConductWeb and handed to message 2.
		if (response != null && !response.equals("")) {// 成功
			MLog.d(TAG, "response=" + response);
			sendHandlerMessage(2, new FlowConductWeb(response));
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onIOException(int code, IOException e) {
		handler.sendEmptyMessage(1);
		MLog.e(TAG, e.getLocalizedMessage(), e);
	}

	@Override
	public void onError(int code, Exception e) {
		handler.sendEmptyMessage(1);
		MLog.e(TAG, e.getLocalizedMessage(), e);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the view. The background threads post here so that dialogs and toasts are touched
	 * only on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				DialogTools.showDialog(mContext, "加载中...", true,
						mContext, false);
				break;
			case 1:
				DialogTools.dismissDialog(mContext);
				ToastFactory.getToast(mContext, "网络连接失败，请稍后再试！",
						true).show();
				break;
			case 2:
				DialogTools.dismissDialog(mContext);
				FlowConductWeb conductWeb = (FlowConductWeb) msg.obj;
				// On success the activity time is recorded and the summary dialog is shown.
				// Otherwise the server message is shown together with the SMS option.
				if (conductWeb.isSuccess()) {// 订购成功!
					recordTime();
					updateView(conductWeb);
				} else {
					showTransactionDialogInfo(conductWeb.getMessage(), flowBean);
				}
				break;
			case 3:
				FlowWeb result = (FlowWeb) msg.obj;
				// On success the loading dialog is not dismissed here; it stays up during the
				// follow-up request until message 2, 4 or 1 closes it.
				if (result.isSuccess()) {
					if (flowBean.getPb() == 1) {
						flowConduct();// 进行办理
					} else if (flowBean.getPb() == 2) {
						doUnsubscribe();
					}
				} else {
					DialogTools.dismissDialog(mContext);
					String errMsg = result.getMessage();
					if (errMsg != null && !errMsg.equals("")) {
						ToastFactory
								.getToast(mContext, errMsg, true)
								.show();
					}
					// Opens the password dialog again so the user can retry.
					mDialog.show();
				}
				break;
			case 4:// 退订
				DialogTools.dismissDialog(mContext);
				JSONObject json = (JSONObject) msg.obj;
				String message = json.optString("msg");
				// The list reloads only on success, but a non-empty server message is shown in
				// either case.
				if (json.optBoolean("success")) {// 退订成功
					mContext.doFlowPre();
				}
				if (message != null && !message.equals("")) {
					ToastFactory
							.getToast(mContext, message, true)
							.show();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * 退订包月流量包
	 */
	private void doUnsubscribe() {
		new Thread() {
			public void run() {
				try {
					JSONObject jsonObj = HttpConnectedTools.flowUnsubscribe(
							mContext, num, flowBean.getPd());
					MLog.d(TAG, "response=" + jsonObj);
					// Any non-null result goes to message 4; a null result or an exception maps to
					// message 1.
					if (jsonObj != null && !jsonObj.equals("")) {// 成功
						sendHandlerMessage(4, jsonObj);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
			};
		}.start();
	}

	/**
	 * 显示办理失败信息,并提供发送短信到10010办理流量包业务的方式。
	 * 
	 * @param msg
	 * @param fBean
	 */
	private void showTransactionDialogInfo(String msg, final FlowPreBean fBean) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.transaction_dialog, null);
		final Dialog dialog = new Dialog(mContext);
		view.setPadding(32, 0, 32, 0);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(view);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_top);
		dialogTitle.setText(msg);
		TextView servicePwdTv = (TextView) view.findViewById(R.id.service_pwd);
		// The hint shows the bean's pc text as the SMS body to send, followed by the package name.
		servicePwdTv.setText("或者编辑短信【" + fBean.getPc() + "】" + "发送到10010即可办理。"
				+ fBean.getPn());
		Button ok = (Button) view.findViewById(R.id.login_insure_ok);
		Button cancel = (Button) view.findViewById(R.id.login_insure_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The ok button opens the SMS app addressed to the fixed service number with pc
				// prefilled; sending is left to the user.
				Uri smsToUri = Uri.parse("smsto:" + "10010");
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", fBean.getPc());
				mContext.startActivity(mIntent);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Fills the remain, per and fee fields and their "now" counterparts from the conduct response.
	 * Pressing ok reloads the list through doFlowPre.
	 */
	private void updateView(FlowConductWeb conductWeb) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.manage_call_back_pwd_dialog, null);
		final Dialog dialog = new Dialog(mContext);
		view.setPadding(32, 0, 32, 0);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(view);
		TextView title = (TextView) view
				.findViewById(R.id.transaction_title_remain);
		TextView flowRemain = (TextView) view
				.findViewById(R.id.transaction_flow_remain);
		TextView flowRemainNow = (TextView) view
				.findViewById(R.id.transaction_flow_now);
		TextView flowPer = (TextView) view
				.findViewById(R.id.transaction_flow_per);
		TextView flowPerNow = (TextView) view
				.findViewById(R.id.transaction_flow_per_now);
		TextView fee = (TextView) view
				.findViewById(R.id.transaction_flow_fee);
		TextView feeNow = (TextView) view
				.findViewById(R.id.transaction_flow_fee_now);
		Button ok = (Button) view.findViewById(R.id.transaction_flow_ok);
		title.setText(conductWeb.getXfe() + "元流量包订购成功!");
		flowRemain.setText(conductWeb.getSyo() + " MB");
		flowRemainNow.setText(conductWeb.getSyt() + " MB");
		flowPer.setText(conductWeb.getRjo() + " MB");
		flowPerNow.setText(conductWeb.getRjt() + " MB");
		fee.setText(conductWeb.getHfo() + " 元");
		feeNow.setText(conductWeb.getHft() + " 元");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mContext.doFlowPre();
			}
		});

	}

	/**
	 * Wraps a message code and a result object into one Message, for the cases where a result must
	 * travel with the code.
	 */
	private void sendHandlerMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 记录活跃记录
	 */
	private void recordTime() {
		// Uses the same pp-to-key mapping as statisticsCount, but stores an activity timestamp,
		// which ActiveProcessFactory later turns into counts.
		switch (flowBean.getPp()) {
		case 1:
			ActiveDataBaseHelper.addActiveTime(mContext, "1.3.5");
			break;
		case 2:
			ActiveDataBaseHelper.addActiveTime(mContext, "1.3.6");
			break;
		case 3:
			ActiveDataBaseHelper.addActiveTime(mContext, "1.3.7");
			break;
		default:
			break;
		}
	}

}
