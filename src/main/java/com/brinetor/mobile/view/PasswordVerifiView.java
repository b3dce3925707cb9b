/*
 * A dialog that shows itself on construction and asks for an SMS verification code. The caller
 * gets onSmsRuqest when the code button is tapped and onEnsure with the trimmed code on confirm.
 * The caller starts the 60-second resend countdown by calling graySMSBtn. The countdown runs as a
 * chain of delayed handler messages, each tick decrementing countdown, and cancel ends it by
 * pushing countdown below zero.
 */
package com.brinetor.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;

public class PasswordVerifiView extends Dialog {

	Handler handler;
	final int defaultTime = 60;
	int countdown;
	Button ok;
	Button cancel;
	public Button smsCodeBtn;

	public PasswordVerifiView(Context context, final PasswordVerifiCallBack callBack) {
		super(context);
		// A Handler built with no arguments binds to the constructing thread's Looper, so this
		// dialog must be created on a thread that has one, such as the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					countdown--;
					// Traced from graySMSBtn: the button shows 60 seconds at first, then each tick
					// one second later shows 59 down to 1. The tick that reaches 0 restores the
					// button, so the whole countdown takes about 60 seconds.
					if (countdown > 0) {
						// This check keeps the button from being disabled again on every tick once
						// it is already off.
						if (smsCodeBtn.isEnabled()) {
							setSMSBtnVisiable(false);
						}
						smsCodeBtn.setText(countdown + "秒");
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						smsCodeBtn.setText("获取");
						setSMSBtnVisiable(true);
					}
					break;
				default:
					break;
				}
			}
		};
		init(callBack);
	}

	/**短信回调*/
	public interface PasswordVerifiCallBack{
		public void onEnsure(String verfictionCode);
		public void onSmsRuqest();
	}
	private void init(final PasswordVerifiCallBack callBack) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.insure_service_pwd_dialog3, null);
		view.setPadding(32, 0, 32, 0);
		show();
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(view);
		setCanceledOnTouchOutside(false);
		TextView tv = (TextView)view.findViewById(R.id.dialog_top);
		tv.setText("验证码");
		final TextView servicePwdTv = (TextView)view.findViewById(R.id.service_pwd);
		smsCodeBtn = (Button)view.findViewById(R.id.sms_code);
		ok = (Button)view.findViewById(R.id.login_insure_ok);
		cancel = (Button)view.findViewById(R.id.login_insure_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = servicePwdTv.getText().toString().trim();
				// The code is trimmed first, so input made only of spaces counts as empty and only
				// shows the toast.
				if (TextUtils.isEmpty(password)) {
					MyToast.show(getContext(), "请输入短信验证码！");
				} else {
					callBack.onEnsure(password);
					dismiss();
					UmengUtils.reportEvent(getContext(), "mysetmeal_01_11");
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shutDownSMSTimer();
				dismiss();
				UmengUtils.reportEvent(getContext(), "mysetmeal_01_12");
			}
		});
		smsCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This only reports the request. The countdown does not start until the caller
				// calls graySMSBtn.
				callBack.onSmsRuqest();
				UmengUtils.reportEvent(getContext(), "mysetmeal_01_10");
			}
		});
	}
	
	/**
	 * Disables the button, resets countdown to 60 and posts the first tick one second later.
	 */
	public void graySMSBtn(){
		setSMSBtnVisiable(false);
		countdown = defaultTime;
		smsCodeBtn.setText(countdown+"秒");
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	
	private void setSMSBtnVisiable(boolean b){
		if(b){
			smsCodeBtn.setEnabled(true);
			smsCodeBtn.setClickable(true);
			smsCodeBtn.setBackgroundResource(R.drawable.sms_code_btn);
		}else{
			smsCodeBtn.setEnabled(false);
			smsCodeBtn.setClickable(false);
			smsCodeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}
	
	/**
	 * With countdown at -1, the next pending tick decrements it to -2 and takes the else branch.
	 * That branch re-enables the button and posts no further message, which ends the chain.
	 */
	private void shutDownSMSTimer(){
		countdown = -1;
	}

}
