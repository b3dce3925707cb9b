/*
 * Renders one flow-package row whose button label and enabled state follow the package state, and
 * carries an order through two dialogs and a Handler. A click opens an SMS-code dialog. Its send
 * button starts a 60-second countdown on the Handler and posts a code request, and its confirm
 * button posts the order with the typed code. A successful reply passes through the Handler, which
 * either asks to confirm a reservation (re-posting with op 1 and the returned ub) or applies the
 * result code be to this row and, through the activity's static views list, to other rows. The
 * fields password, isUnsubscribeCode, ubPackageCo and be carry state between these steps, so each
 * order request sends whatever the last dialog or reply left in them.
 */
package obvilor.view;

import obvilor.ObviLorHandlingActivity;
import obvilor.bean.AhFlowPacket;
import obvilor.bean.AhRequestBeanForHandle;
import obvilor.bean.AhRequestSMSCodeBean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row offering a flow package: a button that opens an SMS-code dialog, then sends the order
 * request and updates this row and sibling rows from the reply. The context passed in must be an
 * ObviLorHandlingActivity, because the constructor casts it.
 */
public class AhFlowPackageBusItemView extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private JSONObject jsonObj;
	private String password;
	/**
	 * Sent as op in the order request. The confirm button resets it to 0 or 2 from the package
	 * type, and a reply with st 1 sets it to 1 before the reservation dialog posts again.
	 */
	private int isUnsubscribeCode = 0;// 0表示订购入参，1表示预约入参，2流量点播入参
	private String oi;
	private String wn;
	/**
	 * Sent as ub. It is cleared before each order from the SMS dialog and filled from the reply's
	 * ub, so a reservation re-post carries the value the server returned.
	 */
	private String ubPackageCo = "";
	/**
	 * Result code from the last reply's be, and -1 until a reply arrives. setUiOnSuccess acts on
	 * 1, 3, 4, 5 and 6 and ignores any other value.
	 */
	private int be = -1;
	/**
	 * Stays -1 until setPackAgeType is called. Type 5 switches the sent code from the product code
	 * to the price, and the op from 0 to 2.
	 */
	private int packAgeType = -1;
	private Button smsCodeBtn;
	private AhFlowPacket model;
	/**
	 * what codes for the Handler: the first three select a result dialog, and SMS_TIME drives the
	 * one-second countdown tick.
	 */
	private final static int DEL_NO_NETWORK = -1;
	private final static int DEL_REQ_FAIL = 0;
	private final static int DEL_REQ_SUCCESS = 1;
	private final static int SMS_TIME = 2;

	private ObviLorHandlingActivity mContext;
	/**
	 * Seconds left on the resend button. -1 marks the timer as stopped: the next queued tick
	 * decrements it to -2, fails the positive check and re-enables the button.
	 */
	private int countdown = -1;

	public AhFlowPackageBusItemView(Context context, AhFlowPacket model,
			String oi, String wn) {
		super(context);
		this.context = context;
		this.model = model;
		this.oi = oi;
		this.wn = wn;
		mContext = (ObviLorHandlingActivity) context;
		// initCompnents must run first, because setData writes to the views it looks up.
		initCompnents();
		setData();
	}

	private void initCompnents() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout becomes a child of this LinearLayout and
		// findViewById on this view finds its widgets.
		inflater.inflate(R.layout.ah_business_item_view, this, true);
		bTitleTv = (TextView) findViewById(R.id.meal_name);
		bContentTv = (TextView) findViewById(R.id.meal_explain);
		handleBtn = (Button) findViewById(R.id.meal_banli);
		handleBtn.setOnClickListener(this);
	}

	/**
	 * States 1 and 2 show already ordered, 3 next-month effect, 4 stackable (enabled) and 5 not
	 * stackable. Any other state keeps the layout's default label and enabled button.
	 */
	private void setData() {
		bTitleTv.setText(model.getFlowPackageName());
		bContentTv.setText(model.getFlowPackageDesc());
		if (model.getFlowPackagestate() == 3) {
			handleBtn.setText("次月生效");
			handleBtn.setBackgroundResource(R.color.business_1);
			handleBtn.setEnabled(false);
		}

		if (model.getFlowPackagestate() == 1
				|| model.getFlowPackagestate() == 2) {
			handleBtn.setText("已办理");
			handleBtn.setBackgroundResource(R.color.business_1);
			handleBtn.setEnabled(false);
		}
		if (model.getFlowPackagestate() == 4) {
			handleBtn.setText("叠加办理");
			handleBtn.setBackgroundResource(R.color.business_2);
			handleBtn.setEnabled(true);
		}
		if (model.getFlowPackagestate() == 5) {
			handleBtn.setText("无法叠加");
			handleBtn.setBackgroundResource(R.color.business_1);
			handleBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		showPassworkInputDiaLog();
		UmengUtils.reportEvent(getContext(), "Obvilor_23_02");
	}

	/**
	 * Resets every row in the shared list that has this row's package type and shows "次月生效" back
	 * to the plain order label. This row is included, and setUiOnSuccess then relabels it.
	 */
	private void set3GItemView() {
		AhFlowPackageBusItemView view;
		for (int i = 0; i < ObviLorHandlingActivity.views.size(); i++) {
			view = ObviLorHandlingActivity.views.get(i);
			if (view.getPackAgeType() == getPackAgeType()
					&& view.handleBtn.getText().equals("次月生效")) {
				beforButtonShow(view);
			}
		}
	}

	/**
	 * Same reset as set3GItemView, but it ignores package type, so every next-month row in the
	 * list becomes orderable again.
	 */
	private void set2GItemView() {
		AhFlowPackageBusItemView view;
		for (int i = 0; i < ObviLorHandlingActivity.views.size(); i++) {
			view = ObviLorHandlingActivity.views.get(i);
			if (view.handleBtn.getText().equals("次月生效")) {
				beforButtonShow(view);
			}
		}
	}

	private void beforButtonShow(AhFlowPackageBusItemView view) {
		view.handleBtn.setText("办理");
		view.handleBtn.setEnabled(true);
		view.handleBtn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
	}

	/**
	 * flag adds the cancel button and its divider. Only flag true with num 1 (DEL_REQ_SUCCESS)
	 * makes the first button start another order, which is the reservation path. For example, an
	 * st 1 reply calls with true and 1, so pressing "确定预约" posts again with op 1. Every other call
	 * just closes the dialog.
	 */
	private void showNetWorkDialogInfo(final Boolean flag, String title,
			String content, String leftButton, String rightButton,
			final int num) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.ah_network_dialog_info, null);
		final Dialog mDialog = new Dialog(getContext());
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		// Fully transparent window background, so only the inflated layout's own background shows.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		mDialog.setContentView(view);
		TextView dialogTitle = (TextView) view
				.findViewById(R.id.dialog_top_title);
		dialogTitle.setText(title);
		TextView dialogContent = (TextView) view
				.findViewById(R.id.dialog_content);
		dialogContent.setText(content);
		Button ok = (Button) view.findViewById(R.id.dialog_ok);
		ok.setText(leftButton);
		View mView = view.findViewById(R.id.dialog_line3);
		Button cancel = (Button) view.findViewById(R.id.login_insure_cancel);

		if (flag) {
			mView.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(rightButton);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		} else {
			mView.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (num == 1 && flag) {
					LoadingDialog.showDialog(mContext);
					doTransaction();
				}
			}
		});
	}

	/**
	 * be 3 first resets sibling next-month rows, using all rows if the stored is3gOr2g preference
	 * is "2" and same-type rows otherwise, and then marks this row next-month. be 4 hands a full
	 * reload to the activity.
	 */
	private void setUiOnSuccess() {
		if (be == 1) {
			handleBtn.setText("已办理");
			handleBtn.setEnabled(false);
			handleBtn.setBackgroundColor(0xffa2a2a2);
		}
		if (be == 3) {
			if (SharedPreferencesUtil.getString(mContext, "is3gOr2g", "3")
					.equals("2")) {
				set2GItemView();
			} else {
				set3GItemView();
			}
			handleBtn.setText("次月生效");
			handleBtn.setEnabled(false);
			handleBtn.setBackgroundColor(0xffa2a2a2);
		}
		if (be == 4) {
			mContext.reFreshDataAndUI();
		}
		if (be == 5) {
			handleBtn.setText("叠加办理");
			handleBtn.setEnabled(true);
			handleBtn.setBackgroundResource(R.drawable.flow_cheer_btn);
		}
		if (be == 6) {
			handleBtn.setText("无法叠加");
			handleBtn.setEnabled(false);
			handleBtn.setBackgroundColor(0xffa2a2a2);
		}
	}

	private Button handleBtn;
	private TextView bTitleTv;
	private TextView bContentTv;

	/** 短信验证码输入框 */
	private void showPassworkInputDiaLog() {
		// Each click builds a new dialog and rebinds smsCodeBtn to it, so countdown ticks update
		// the button of the newest dialog.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.insure_service_pwd_dialog2, null);
		final Dialog mDialog = new Dialog(getContext());
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		mDialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.dialog_top);
		title.setText("办理" + model.getFlowPackageName());
		final TextView servicePwdTv = (TextView) view
				.findViewById(R.id.service_pwd);
		smsCodeBtn = (Button) view.findViewById(R.id.sms_code1);
		Button ok = (Button) view.findViewById(R.id.login_insure_ok);
		Button cancel = (Button) view.findViewById(R.id.login_insure_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				password = servicePwdTv.getText().toString().trim();
				// An empty or blank code shows a toast and leaves the dialog open.
				if (TextUtils.isEmpty(password)) {
					MyToast.show(mContext, "请输入短信验证码！");
				} else {
					mDialog.dismiss();
					// A network type of 0 is treated as no connection: an error dialog is shown
					// and no request is sent.
					if (GetSystemInfo.getNetWorkType(getContext()) == 0) {
						showNetWorkDialogInfo(false, "抱歉", "网络连接失败！", "确定",
								"取消", -2);
					} else {
						if (getPackAgeType() == 5) {
							isUnsubscribeCode = 2;// 流量点播入参
						} else {
							isUnsubscribeCode = 0;// 订购入参
						}
						// Clearing ub here keeps a value left by an earlier reservation reply out
						// of a fresh order.
						ubPackageCo = "";
						LoadingDialog.showDialog(mContext);
						doTransaction();
					}
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping the timer lets the next queued tick reset the button instead of
				// continuing the count.
				shutDownSMSTimer();
				mDialog.dismiss();
			}
		});
		// 发送验证码
		smsCodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is grayed before the request, so further taps are blocked while the
				// countdown runs.
				graySMSBtn();
				smsCodeRequest();
			}
		});
	}

	/**
	 * 短信验证码请求
	 */
	private void smsCodeRequest() {
		String code;
		String num;
		String pct;
		AhRequestSMSCodeBean bean;
		try {
			// Same code rule as businessRequest: price for type 5, product code otherwise.
			if (getPackAgeType() != 5) {
				code = model.getProductCode();
			} else {
				code = model.getPrice() + "";
			}
			num = new UserInfoSharedPreferences(context).getPhoneNumber();
			pct = getPackAgeType() + "";
			bean = new AhRequestSMSCodeBean();
			bean.setNum(num);
			bean.setPct(pct);
			bean.setCode(code);
			HttpTools.addRequest(getContext(), bean,
					new HttpTools.ResponseListener() {

						@Override
						public void onResponse(String response, int code) {
						}

						@Override
						public void onErrorResponse(VolleyError erro, int code) {
							LoadingDialog.dismissDialog(mContext);
							setSMSBtnVisiable(true);
							MyToast.show(context, "网络连接失败，请稍后重试");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void graySMSBtn() {
		setSMSBtnVisiable(false);
		// Ticks run 1000 ms apart and show 59 down to 1. The tick that takes the count to 0
		// restores "获取验证码", about 60 seconds after the tap.
		countdown = 60;
		smsCodeBtn.setText("重新发送(" + countdown + ")");
		handler.sendEmptyMessageDelayed(SMS_TIME, 1000);
	}

	private void doTransaction() {
		businessRequest();
	}

	/**
	 * 叠加业务办理请求
	 */
	private void businessRequest() {
		String code;
		if (getPackAgeType() != 5) {
			code = model.getProductCode();
		} else {
			code = model.getPrice() + "";
		}
		jsonRequest(code);
	}

	/**
	 * pwd is the last code typed in the SMS dialog, and ub and op come from the fields, so a
	 * reservation re-post reuses the same code.
	 */
	private void jsonRequest(final String code) {
		final UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(
				context);
		AhRequestBeanForHandle blBean = new AhRequestBeanForHandle();
		blBean.setNum(new UserInfoSharedPreferences(getContext())
				.getPhoneNumber());
		blBean.setCo(code);
		blBean.setUb(ubPackageCo);
		blBean.setOp(isUnsubscribeCode);
		blBean.setOi(oi);
		blBean.setWn(wn);
		blBean.setPt(userInfoSharedPreferences.getPt() + "");
		blBean.setNet(userInfoSharedPreferences.userTypeToAhNet() + "");
		blBean.setPwd(password);
		blBean.setPct(getPackAgeType() + "");
		blBean.setRc(userInfoSharedPreferences.getToPlace());
		LoadingDialog.showDialog(mContext);
		HttpTools.addRequest(getContext(), blBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int what) {
						// Any reply stops the countdown. A success flag hands the JSON to the
						// Handler, other replies toast their msg, and malformed JSON is only
						// printed.
						shutDownSMSTimer();
						LoadingDialog.dismissDialog(mContext);
						try {
							jsonObj = new JSONObject(response);
							// A missing success key reads as false and takes the toast branch.
							if (jsonObj.optBoolean("success")) {
								sendHandler(DEL_REQ_SUCCESS, jsonObj);
							} else {
								MyToast.show(getContext(),
										jsonObj.optString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						LoadingDialog.dismissDialog(mContext);
						MyToast.show(getContext(), "请求失败！");
					}

				});
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds this
	 * view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jo;
			JSONObject jsonObj;
			switch (msg.what) {
			case DEL_REQ_SUCCESS:
				jsonObj = (JSONObject) msg.obj;
				// optInt gives 0 when st is missing, which leads to the success dialog. With st 1,
				// op 1 and the returned ub stay in the fields for the reservation re-post.
				int st = jsonObj.optInt("st");
				ubPackageCo = jsonObj.optString("ub");
				be = jsonObj.optInt("be");
				if (st == 1) {
					isUnsubscribeCode = 1;
					showNetWorkDialogInfo(true, "提示",
							jsonObj.optString("msg"), "确定预约", "取消",
							DEL_REQ_SUCCESS);
				} else {
					showNetWorkDialogInfo(false, "恭喜您",
							jsonObj.optString("msg"), "确定", "取消",
							DEL_REQ_SUCCESS);
					setUiOnSuccess();
				}
				LoadingDialog.dismissDialog(mContext);
				break;
			case DEL_REQ_FAIL:
				LoadingDialog.dismissDialog(mContext);
				jo = (JSONObject) msg.obj;
				// Applies be from a failure reply through the same row mapping as a success.
				be = jo.optInt("be");
				showNetWorkDialogInfo(false, "抱歉", jo.optString("msg"), "确定",
						"取消", -1);
				setUiOnSuccess();
				break;
			case DEL_NO_NETWORK:
				LoadingDialog.dismissDialog(mContext);
				showNetWorkDialogInfo(false, "抱歉", "网络连接失败！", "确定", "取消",
						-2);
				break;
			case SMS_TIME:
				countdown--;
				if (countdown > 0) {
					// Disables the button again if something enabled it mid-countdown, such as the
					// error handler of the SMS request.
					if (smsCodeBtn.isEnabled()) {
						setSMSBtnVisiable(false);
					}
					smsCodeBtn.setText("重新发送(" + countdown + ")");
					handler.sendEmptyMessageDelayed(SMS_TIME, 1000);
				} else {
					smsCodeBtn.setText("获取验证码");
					setSMSBtnVisiable(true);
				}
				break;
			}
		}
	};

	/**
	 * Queues the message, so the result is handled on the Handler's looper after the current
	 * callback returns.
	 */
	private void sendHandler(int state, Object jsonObj) {
		Message msg = new Message();
		msg.obj = jsonObj;
		msg.what = state;
		handler.sendMessage(msg);
	}

	/**
	 * Public because set3GItemView compares the type of other rows with this row's.
	 */
	public int getPackAgeType() {
		return packAgeType;
	}

	public void setPackAgeType(int packAgeType) {
		this.packAgeType = packAgeType;
	}

	/**
	 * Toggles only the enabled state and the background drawable. Visibility is left unchanged.
	 */
	private void setSMSBtnVisiable(boolean bool) {
		if (bool) {
			smsCodeBtn.setEnabled(true);
			smsCodeBtn.setBackgroundResource(R.drawable.sms_code_btn);
		} else {
			smsCodeBtn.setEnabled(false);
			smsCodeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}

	/**
	 * Queued ticks are not removed. The pending one sees a negative count and restores the button.
	 */
	private void shutDownSMSTimer() {
		countdown = -1;
	}
}
