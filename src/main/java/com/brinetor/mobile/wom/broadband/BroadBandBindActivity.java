/*
 * Collects a broadband account and its holder's name, checks that both are filled in, and sends a
 * bind request on a worker thread run through ThreadMonitorTools. The uid and pass read from the
 * launching Intent, and the entered values, are kept in fields that the worker reads later. The
 * worker sends handler message 0, calls addInfo, then sends message 1, and addInfo posts its
 * outcome back to the main thread as a result dialog or a toast. Pressing OK in the success dialog
 * sets RESULT_OK and closes the screen.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;
import com.brinetor.mobile.wom.tools.ToastFactory;

import org.json.JSONObject;

public class BroadBandBindActivity extends Activity implements View.OnClickListener {

	private Context context;

	private Button backBtn;

	private Button descripBtn;

	private EditText accEdit;

	private EditText accNameEdit;

	private Button bindBtn;

	private String uid;

	private String pass;

	private String account;
	
	private String accountName;
	
	private String msg;
	
	private static final String TAG = "BroadBandBindActivity";
	
	/**
	 * Created as a field, so it is bound to the main thread and is the worker's only route to the
	 * views. Message 0 locks back and description and shows the progress dialog. Message 1 undoes
	 * that and also re-enables bindBtn, which loadInfo locked.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				backBtn.setClickable(false);
				descripBtn.setClickable(false);
				DialogTools.showDialog(context, "绑定中...",
						false,BroadBandBindActivity.this);
				break;
			case 1:
				backBtn.setClickable(true);
				descripBtn.setClickable(true);
				DialogTools.dismissDialog(BroadBandBindActivity.this);
				bindBtn.setClickable(true);
				break;
			default:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_band_bind_xml);
		context = this;
		getIntentData();
		// Must run before setListener, because the listeners are attached to the views found here.
		initComponents();
		setListener();
	}

	/**
	 * 获取intent传递过来的值
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		pass = intent.getStringExtra("pass");
	}

	/**
	 * 获取所有控件
	 */
	private void initComponents() {
		backBtn = (Button) findViewById(R.id.broad_band_back);
		descripBtn = (Button) findViewById(R.id.broad_band_description);
		accEdit = (EditText) findViewById(R.id.broad_band_bind_acc);
		accNameEdit=(EditText)findViewById(R.id.broad_band_bind_acc_name);
		bindBtn = (Button) findViewById(R.id.broad_band_bind_btn);
	}

	/**
	 * 设置控件事件 注册监听
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		descripBtn.setOnClickListener(this);
		bindBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broad_band_description:
			Intent intent = new Intent(context, SpeedInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.broad_band_back:
			finish();
			break;
		case R.id.broad_band_bind_btn:
			account = accEdit.getText().toString();
			accountName = accNameEdit.getText().toString();
			// The case where both fields are empty is checked first so it gets its own message;
			// otherwise only the first missing field is reported.
			if (TextUtils.isEmpty(accountName)&&TextUtils.isEmpty(account)) {
				ToastFactory.getToast(context, "请填写以上信息", true).show();
				break;
			}
			if (TextUtils.isEmpty(account)) {
				ToastFactory.getToast(context, "请输入宽带账号！", true).show();
				break;
			}
			if (TextUtils.isEmpty(accountName)) {
				ToastFactory.getToast(context, "请输入宽带开户名！", true).show();
				break;
			}
			loadInfo();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 显示宽带绑定成功的结果对话框
	 */
	private void showBroadBandResultDialog(String msg, String acc, String pass,
			final Activity act) {
		// The dialog is built only when act is null or the activity is not finishing.
		if (act == null || !act.isFinishing()) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.broad_band_result_dialog, null);
			final Dialog mDialog = new Dialog(context);
			view.setPadding(32, 0, 32, 0);
			// The dialog is shown first, then its window background is set to colour 0 and the
			// inflated view becomes its content.
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.setContentView(view);
			TextView msgTitle = (TextView) view
					.findViewById(R.id.broad_band_msg_title);
			msgTitle.setText(msg);
			TextView accText = (TextView) view.findViewById(R.id.broad_band_acc);
			accText.setText(acc);
			TextView passText = (TextView) view
					.findViewById(R.id.broad_band_pass);
			passText.setText(pass);
			Button okBtn = (Button) view.findViewById(R.id.broad_band_bind);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// The caller receives RESULT_OK in onActivityResult; the Intent only carries
					// the BroadBandLoginActivity component.
					setResult(RESULT_OK, new Intent(context,
							BroadBandLoginActivity.class));
					finish();
				}
			});
		}
	}

	private void loadInfo() {
		// A network type of 0 is treated as offline, so no request is sent and bindBtn stays
		// clickable.
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			ToastFactory.getToast(context, "网络连接失败！", true).show();
		} else {
			// Locked on the main thread before the worker starts, so repeated taps cannot queue a
			// second request until message 1 or an error path re-enables it.
			bindBtn.setClickable(false);
			MLog.d("Thread main", Thread.currentThread().getId()+"");
			ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
				@Override
				public void run() {
					MLog.d("Thread", Thread.currentThread().getId()+"");
					// Runnables that addInfo posts are queued before message 1, so its dialog or
					// toast is handled before the buttons are unlocked.
					handler.sendEmptyMessage(0);
					addInfo();
					handler.sendEmptyMessage(1);
				}
			});
		}
	}

	/**
	 * 绑定及后续操作
	 */
	private void addInfo() {
		try {
			JSONObject jsonObj = HttpConnectedTools.bindBroadBandAcc(context,
					SharedPreferencesUtil.getString(this, "username", ""), accountName,
					account, uid);
			// Stored in a field because the posted runnables read it later on the main thread.
			msg = jsonObj.getString("msg");
			// When the monitor's isSuc flag is false, the response is shown; when it is true, the
			// flag is reset and only the buttons are re-enabled.
			if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
				if (jsonObj.getBoolean("success")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!TextUtils.isEmpty(msg)) {
								// The dialog shows the "acc" value from preferences and the pass
								// from the Intent, not the account that was typed in.
								showBroadBandResultDialog(msg, SharedPreferencesUtil.getString(BroadBandBindActivity.this, "acc", ""), pass, BroadBandBindActivity.this);
							}
						}
					});
				}else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!TextUtils.isEmpty(msg)) {
								ToastFactory.getToast(context, msg, true).show();
							}
						}
					});
				}
			}else {
				ThreadMonitorTools.getSingleInstance().setSuc(false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						backBtn.setClickable(true);
						descripBtn.setClickable(true);
						bindBtn.setClickable(true);
					}
				});
			}
		} catch (Exception e) {
			// Any failure, including a missing "msg" or "success" key, lands here. The catch
			// returns normally, so run still sends message 1 afterwards.
			MLog.e(TAG, e.getLocalizedMessage(), e,context);
			handler.post(new Runnable() {
				@Override
				public void run() {
					backBtn.setClickable(true);
					descripBtn.setClickable(true);
					bindBtn.setClickable(true);
					DialogTools.dismissDialog(BroadBandBindActivity.this);
					ToastFactory.getToast(context, "服务器连接失败，请稍后再试", true).show();
				}
			});
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause and resume lifecycle to UmengUtils.
		UmengUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
}
