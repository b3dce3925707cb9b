/*
 * Collects a broadband account, account name and speed-up password, submits them to the server and
 * returns the account and password the server sends back. onClick validates the three fields and
 * calls loadInfo, which checks connectivity and gives ThreadMonitorTools a runnable that wraps
 * addInfo in handler messages 0 and 1. addInfo posts one of three things to the main-thread
 * handler: a result dialog, a server message toast or a button reset. The dialog's OK button sets
 * RESULT_OK with extras "acc" and "pass" and finishes the activity.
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
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;
import com.brinetor.mobile.wom.tools.ToastFactory;

import org.json.JSONObject;

public class BroadBandNewAccActivity extends Activity implements View.OnClickListener {
	private static final String TAG="BroadBandNewAccActivity";
	private Button backBtn;
	private Button descripBtn;
	private Button newAccBtn;
	private EditText accEdit;
	private EditText accNameEdit;
	private EditText passEdit;
	/**
	 * Filled from the edit texts in onClick just before loadInfo runs, then read by addInfo to
	 * build the request.
	 */
	private String acc;
	private String accName;
	private String pass;
	private String msg;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_band_new_acc_xml);
		context=this;
		initComponents();
		setListener();
		setData();
	}
	
	private void initComponents(){
		backBtn=(Button)findViewById(R.id.broad_band_back);
		descripBtn=(Button)findViewById(R.id.broad_band_description);
		newAccBtn=(Button)findViewById(R.id.broad_band_new_acc_btn);
		accEdit=(EditText)findViewById(R.id.broad_band_new_acc);
		accNameEdit=(EditText)findViewById(R.id.broad_band_bind_new_acc_name);
		passEdit=(EditText)findViewById(R.id.broad_band_new_acc_pass);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
		descripBtn.setOnClickListener(this);
		newAccBtn.setOnClickListener(this);
	}
	
	private void setData(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.broad_band_description:
			Intent intent=new Intent(context,SpeedInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.broad_band_back:
			finish();
			break;
		case R.id.broad_band_new_acc_btn:
			// Increments a usage counter keyed by this fixed string before validation, so taps
			// that fail validation are counted too.
			HbDataBaseHelper.incrementCount(context, "1.8.1.2.1");
			acc=accEdit.getText().toString();
			accName=accNameEdit.getText().toString();
			pass=passEdit.getText().toString();
			// The combined prompt appears only when all three fields are empty; otherwise the
			// first empty field in the order account, name, password gets its own prompt, so a
			// filled account with empty name and password shows the name prompt.
			if(TextUtils.isEmpty(acc) && TextUtils.isEmpty(accName) && TextUtils.isEmpty(pass)){
				ToastFactory.getToast(context, "请填写以上信息！", true).show();
			} else if(TextUtils.isEmpty(acc)){
				ToastFactory.getToast(context, "请输入宽带账号！", true).show();
			} else if(TextUtils.isEmpty(accName)){
				ToastFactory.getToast(context, "请输入宽带开户名！", true).show();
			} else if(TextUtils.isEmpty(pass)){
				ToastFactory.getToast(context, "请输入宽带提速密码！", true).show();
			} else {
				loadInfo();
			}
			break;
		}
	}
	
	private void loadInfo(){
		// A network type of 0 stops here with a toast and leaves the submit button clickable.
		if(GetSystemInfo.getNetWorkType(context)==0){
			ToastFactory.getToast(context, "网络连接失败！", true).show();
		} else {
			// Disabled before the work starts, so further taps are ignored until message 1 or a
			// reset runnable re-enables it.
			newAccBtn.setClickable(false);
			MLog.d("Thread main",String.valueOf(Thread.currentThread().getId()));
			ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
				@Override
				public void run() {
					MLog.d("Thread",String.valueOf(Thread.currentThread().getId()));
						// Message 0 shows the progress dialog and locks the back and description
						// buttons. Message 1 is sent after addInfo returns on every path, because
						// addInfo catches every Exception.
						handler.sendEmptyMessage(0);
						addInfo();
                        handler.sendEmptyMessage(1);
				}
			});
		}
	}
	
	private void addInfo(){
		try{
			// Uses the stored "username" preference, or an empty string when none is saved, with
			// the three typed fields.
			JSONObject jsonObj = HttpConnectedTools.newAccBroadBand(context, SharedPreferencesUtil.getString(BroadBandNewAccActivity.this, "username",""), acc, accName, pass);
			msg=jsonObj.getString("msg");
			// The result is shown only when ThreadMonitorTools reports isSuc false. When it is
			// true, the flag is cleared and the buttons are re-enabled without reading "success".
			if (!ThreadMonitorTools.getSingleInstance().isSuc()){

				if (jsonObj.getBoolean("success")){
					// These locals shadow the input fields and hold the account and password the
					// server returned under "ld" and "pwd".
					final String acc=jsonObj.getString("ld");
					final String pass=jsonObj.getString("pwd");
					handler.post(new Runnable(){
						@Override
						public void run(){
							showBroadBandResultDialog("成功开通宽带提速",acc,pass,BroadBandNewAccActivity.this);
						}
					});
				}else{
					handler.post(new Runnable(){
						@Override
						public void run(){
							if(!TextUtils.isEmpty(msg)){
								ToastFactory.getToast(context, msg,true).show();
							}
						}
					});
				}
			
		} else{
			ThreadMonitorTools.getSingleInstance().setSuc(false);
			handler.post(new Runnable(){
				@Override
				public void run(){
					backBtn.setClickable(true);
					descripBtn.setClickable(true);
					newAccBtn.setClickable(true);
				}
			});
		}
	} catch(Exception e){
		// Any failure in the request or the JSON parsing, such as a missing key, ends up here. The
		// posted runnable restores all three buttons, closes the progress dialog and shows a
		// generic server error.
		MLog.e(TAG, e.getLocalizedMessage(), e,context);
		handler.post(new Runnable(){
			@Override
			public void run(){
				backBtn.setClickable(true);
				descripBtn.setClickable(true);
				newAccBtn.setClickable(true);
				DialogTools.dismissDialog(BroadBandNewAccActivity.this);
				ToastFactory.getToast(context, "服务器连接失败，请稍后再试",true).show();
			}
		});
		}
	}
	
	/**
	 * Created during activity construction, so its messages run on the main thread, where the
	 * views may be touched.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				backBtn.setClickable(false);
				descripBtn.setClickable(false);
				DialogTools.showDialog(context, "开通中...", false,BroadBandNewAccActivity.this);
				break;
			case 1:
				backBtn.setClickable(true);
				descripBtn.setClickable(true);
				DialogTools.dismissDialog(BroadBandNewAccActivity.this);
				newAccBtn.setClickable(true);
				break;
			}
		}
	};
	
	private void showBroadBandResultDialog(String msg,final String acc,final String pass,Activity _act){
		if(_act!=null){
			// Returns early if the activity is finishing; a null activity skips this check and
			// still shows the dialog.
			if(_act.isFinishing()){
				return;
			}
		}
		View view = LayoutInflater.from(context).inflate(R.layout.broad_band_result_dialog, null);
		final Dialog mDialog=new Dialog(context);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(view);
		TextView msgTitle=(TextView)view.findViewById(R.id.broad_band_msg_title);
		msgTitle.setText(msg);
		TextView accText=(TextView)view.findViewById(R.id.broad_band_acc);
		accText.setText(acc);
		TextView passText=(TextView)view.findViewById(R.id.broad_band_pass);
		passText.setText(pass);
		Button okBtn=(Button)view.findViewById(R.id.broad_band_bind);
		okBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// This intent is never started; it only carries "acc" and "pass" back through
				// setResult to the activity that started this one for a result.
				Intent intent=new Intent(context,BroadBandLoginActivity.class);
				intent.putExtra("acc", acc);
				intent.putExtra("pass", pass);
				setResult(Activity.RESULT_OK, intent);
				BroadBandNewAccActivity.this.finish();
			}
		});
	}
	
	 protected void onPause() {
		   super.onPause();
		   UmengUtils.onPause(this);		   
	 }

	 protected void onResume() {
		    super.onResume();
			UmengUtils.onResume(this);
	 }
}
