/*
 * Runs the broadband speed-service login screen. It fills the account and password fields from
 * stored preferences and checks input when the login button is pressed. The network login then
 * runs on a monitored worker thread, which posts to the handler to show a progress dialog before
 * the request and to restore the buttons afterward. On success it saves the credentials and login
 * type, then either asks the user to bind an account or acts on the returned "has" code. Request
 * codes 1 (bind) and 2 (new account) come back through onActivityResult, which logs in again.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.RewardUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ThreadMonitorTools;
import com.brinetor.mobile.wom.tools.ToastFactory;

import org.json.JSONObject;

public class BroadBandLoginActivity extends Activity implements View.OnClickListener{

	private final static String TAG = "BroadBandLoginActivity";
	private Context context ;
	
	private Button backBtn,descripBtn,loginBtn,newAccBtn;
	private EditText accEdit, passEdit;
	private CheckBox isRemberBox,isAutoLoginBox;
	/**
	 * Set by the checkbox listeners, then replaced in setData by the stored "speedLoginType" when
	 * one exists; sent with every login request.
	 */
	private String loginType = "2";//“1”为自动登陆，“2”为手动登陆	
	private boolean isApply = false;//是否是申请 	
	private boolean isAutoLogin = false;
	private boolean otherAcc;//是否使用其他
	/**
	 * Shared between the UI thread and the worker thread that runs addInfo; also read later by
	 * bindBroadBandAcc and by the speed-up intents.
	 */
	private String acc,pass,msg;
	/**
	 * Screen width and height in pixels, filled by getScreenPixels and sent with the login
	 * request.
	 */
	private int sx,sy;
	private final static String HAS_BIND_ACC = "1";//有绑定宽带账号
	
	/**
	 * Message codes for the handler, which acts only on OTHERS (show the login dialog and lock the
	 * back and description buttons) and APPLYING (unlock them and hide the dialog); any other
	 * value falls to default.
	 */
	private final static int OTHERS = 0;	
	private final static int APPLYING = 1;//申请中
	private final static int APPLY_OK = 2;//申请成功
	private final static int APPLY_FAIL = 3;//申请失败
	private final static int RESET_OK = 4;//重置成功
	private final static int RESET_FAIL = 5;//重置失败
	private final static int MAINTAINING = 6;//服务器维护中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_band_login_xml);
		context = this;
		// Views must be found before setListener and setData use them. Because listeners are
		// attached before setData, its setChecked calls can fire them whenever a box's state
		// actually changes.
		getIntentData();
		initComponents();
		setListener();
		setData();
		
		// RewardUtils receives the same handler only when the screen was opened with isApply set
		// to true.
		if(isApply){
		    RewardUtils.getInstance().init(context, handler, this);
		}
	}		
	private void getIntentData() {
		Intent intent = getIntent();
		// Both extras default to false when the caller did not set them.
		isApply = intent.getBooleanExtra("isApply", false);
		otherAcc = intent.getBooleanExtra("otherAcc", false);
	}


	private void initComponents() {
		backBtn = (Button) findViewById(R.id.broad_band_back);
		descripBtn = (Button) findViewById(R.id.broad_band_description);
		accEdit = (EditText) findViewById(R.id.broad_band_acc);
		passEdit = (EditText) findViewById(R.id.broad_band_pass);
		isRemberBox =(CheckBox) findViewById(R.id.is_remember);
		isAutoLoginBox = (CheckBox) findViewById(R.id.is_auto_login);
		loginBtn = (Button) findViewById(R.id.broad_band_login);
		newAccBtn = (Button) findViewById(R.id.broad_band_new_acc);
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		descripBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		newAccBtn.setOnClickListener(this);
		
		// Unchecking remember clears the stored password and also unchecks auto-login, which fires
		// the auto-login listener to save false. Checking remember forces manual type "2".
		isRemberBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SharedPreferencesUtil.putBoolean(context, "speedIsRemember", isChecked);
				if(!isChecked){
					SharedPreferencesUtil.putString(context, "pass", "");
					isAutoLoginBox.setChecked(isChecked);
				}else{
				    loginType = "2";
				}
			}
		});
		
		
		// Checking auto-login sets type "1" and then checks remember. If remember was unchecked,
		// its listener fires and sets the type back to "2". The type stays "1" only if remember
		// was already checked.
		isAutoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SharedPreferencesUtil.putBoolean(context, "speedIsAutoLogin", isChecked);				
				if(isChecked){
				    loginType = "1";
					isRemberBox.setChecked(isChecked);
				}
			}
		});
	}

	private void setData() {
		getScreenPixels();
		// Both preference flags default to true. On a first launch both boxes are checked, the
		// fields are filled with empty strings, and loginType ends as "2".
		if(SharedPreferencesUtil.getBoolean(this, "speedIsRemember", true)){
		    acc = SharedPreferencesUtil.getString(this, "acc", "");
            pass = SharedPreferencesUtil.getString(this, "pass", "");
            accEdit.setText(acc);
            passEdit.setText(pass);
            isRemberBox.setChecked(true);
		}
		else{
		    accEdit.setText(SharedPreferencesUtil.getString(this, "acc", ""));
		    isRemberBox.setChecked(false);
		}
		// Writes the box state back so the key exists from now on, even on the default path.
		SharedPreferencesUtil.putBoolean(context, "speedIsRemember", isRemberBox.isChecked());
		
		if(SharedPreferencesUtil.getBoolean(context, "speedIsAutoLogin", true)){
			isAutoLoginBox.setChecked(true);
			isAutoLogin = true;
		}	
		else{
			isAutoLogin = false;
			isAutoLoginBox.setChecked(false);
		}
		SharedPreferencesUtil.putBoolean(context, "speedIsAutoLogin", isAutoLoginBox.isChecked());
		
		// A stored type always wins over whatever the listeners set earlier in this method.
		if(TextUtils.isEmpty(SharedPreferencesUtil.getString(context, "speedLoginType", ""))){
		    loginType = "2";
		}else {
		    loginType = SharedPreferencesUtil.getString(context, "speedLoginType", "");
		}
		
	}

	private void getScreenPixels() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sx = metrics.widthPixels;
		sy = metrics.heightPixels;		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broad_band_description:
			Intent intent = new Intent(context,SpeedInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.broad_band_back:
			finish();
			break;
		// The checks run in order, so with both fields empty only the combined toast shows. The
		// request starts only when both fields are non-empty.
		case R.id.broad_band_login:
            HbDataBaseHelper.incrementCount(context, "1.8.1.1");
			acc = accEdit.getText().toString();
			pass = passEdit.getText().toString();
			
			if(TextUtils.isEmpty(acc)&&TextUtils.isEmpty(pass)){
				ToastFactory.getToast(context, "请输入账号和密码！",true).show();			
			}
			else if(TextUtils.isEmpty(acc)){
				ToastFactory.getToast(context, "请输入账号！",true).show();			
			}
			else if(TextUtils.isEmpty(pass)){
				ToastFactory.getToast(context, "请输入密码！",true).show();			
			}
			else{	
				loadInfo();
			}
			break;
		case R.id.broad_band_new_acc:
            HbDataBaseHelper.incrementCount(context, "1.8.1.2");
			// Request code 2 matches the onActivityResult branch that reads the "acc" and "pass"
			// extras.
			startActivityForResult(new Intent(context, BroadBandNewAccActivity.class), 2);
			break;							
		default:
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages and posted
	 * runnables run on the UI thread. This is why the worker thread routes UI changes through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OTHERS:
				backBtn.setClickable(false);
				descripBtn.setClickable(false);
				DialogTools.showDialog(context,"登录中...",false,BroadBandLoginActivity.this);				
				break;
			case APPLYING:
	            backBtn.setClickable(true);
	            descripBtn.setClickable(true);
	            DialogTools.dismissDialog(BroadBandLoginActivity.this);        
	            loginBtn.setClickable(true);			
				break;
			default:
				break;
			}
		}
	};
	
	private void loadInfo() {
		// A network type of 0 counts as no connection, and nothing is sent.
		if(GetSystemInfo.getNetWorkType(context)==0){
			ToastFactory.getToast(context, "网络连接失败，请稍后再试！",true).show();		
		}else{
			// The login button stays disabled until the APPLYING message or an error path turns it
			// back on.
			loginBtn.setClickable(false);
			MLog.d("Thread main", String.valueOf(Thread.currentThread().getId()));
			ThreadMonitorTools.getSingleInstance().Monitor(new Runnable() {
				@Override
				public void run() {
					MLog.d("Thread", String.valueOf(Thread.currentThread().getId()));
					// OTHERS is queued before the blocking addInfo call and APPLYING after it.
					// Runnables that addInfo posts are queued ahead of APPLYING, so they run
					// first.
					handler.sendEmptyMessage(OTHERS);
					addInfo();	
					handler.sendEmptyMessage(APPLYING);
				}
			});
		}		
	}
	
	/**
	 * Runs on the worker thread. Any exception from the request, a missing JSON key or a bad
	 * number lands in the single catch block.
	 */
	private void addInfo() {
		try {				
		    MLog.d(TAG, "loginType = " + loginType + " acc = "+ acc);
		    final JSONObject jsonObj = HttpConnectedTools.broadCastSpeedLogin(context, acc, pass,sx,sy,
		            SharedPreferencesUtil.getString(this, "username", ""),StringUtils.getWomVersion(context),loginType,
		            Build.MODEL,Build.VERSION.RELEASE);
			// Read before any branching, because the failure branch shows it as a toast. A missing
			// "msg" key throws and goes to the catch block.
			msg = jsonObj.getString("msg");
			
			// When the monitor reports isSuc as true, the response is ignored. The flag is then
			// reset to false so the next login goes through.
			if (!ThreadMonitorTools.getSingleInstance().isSuc()) {
				if (jsonObj.getBoolean("success")) {
				    if(!acc.equals(SharedPreferencesUtil.getString(context, "acc", ""))){
				        SharedPreferencesUtil.putBoolean(context, "accHasChanged",true);
				    }
				    SharedPreferencesUtil.putString(context, "acc", acc);	
				    // The checkbox states are read from the worker thread at the moment the
				    // response arrives, not when the button was pressed.
				    if(isRemberBox.isChecked()){					
				        SharedPreferencesUtil.putString(context, "pass", pass);
				    }else {
						SharedPreferencesUtil.putString(context, "pass", "");
					}
				    if(isAutoLoginBox.isChecked()){
				    	SharedPreferencesUtil.putString(context, "speedLoginType", "1");//自动登录
				    }else {
				    	SharedPreferencesUtil.putString(context, "speedLoginType", "2");//手动登录
					}
				   
					// Any "bind" value other than "1" shows the bind dialog with the returned uid.
					// The dialog is built on the UI thread through the handler.
					if (!HAS_BIND_ACC.equals(jsonObj.getString("bind"))) {//没有绑定账号，就提示必须要绑定
						final String uid =jsonObj.getString("uid"); 
						handler.post(new Runnable() {	
							@Override
							public void run() {			
								showBroadBandBindDialog(BroadBandLoginActivity.this, uid);
							}
						});
					}else{
					    // An empty "has" counts as 0, and text that is not a number throws into
					    // the catch block. For example, "4" gives 4, which opens the speed-up
					    // screen.
					    int has = jsonObj.getString("has").equals("")?0:Integer.parseInt(jsonObj.getString("has"));
					    MLog.d(TAG, "Speed Login : " + has);
					    // Codes 2 and 4 open the speed-up screen with the account and the full
					    // response, reset "has" to 0 and finish this screen; only code 2 also sets
					    // "isCurrSpeedUp". The other known codes just store their value, and an
					    // unknown code stores nothing.
					    switch (has) {
							case 0:
								SharedPreferencesUtil.putInt(context, "has", 0);
								break;
							case 1:
								SharedPreferencesUtil.putInt(context, "has", 1);
								break;
							case 2:
								handler.post(new Runnable() {	
									@Override
									public void run() {
										SharedPreferencesUtil.putInt(context, "has", 0);
										SharedPreferencesUtil.putBoolean(context, "isCurrSpeedUp", true);
										Intent intent = new Intent(BroadBandLoginActivity.this, BroadBandSpeedUpActivityNew.class);
										Bundle b = new Bundle();
										b.putBoolean("flag", false);
										b.putString("acc", acc);
										b.putString("json", jsonObj.toString());
										intent.putExtras(b);
										startActivity(intent);
										DialogTools.dismissDialog(BroadBandLoginActivity.this);
										finish();
									}
								});
								break;
							case 3:
								SharedPreferencesUtil.putInt(context, "has", 3);
								ToastFactory.getToast(context, "请求失败",true).show();		
								break;
							case 4:
								handler.post(new Runnable() {	
									@Override
									public void run() {
										SharedPreferencesUtil.putInt(context, "has", 0);
										Intent intent = new Intent(BroadBandLoginActivity.this, BroadBandSpeedUpActivityNew.class);
										Bundle b = new Bundle();
										b.putBoolean("flag", false);
										b.putString("acc", acc);
										b.putString("json", jsonObj.toString());								
										intent.putExtras(b);
										startActivity(intent);
										DialogTools.dismissDialog(BroadBandLoginActivity.this);
										finish();
									}
								});
								break;
							case 5:
								SharedPreferencesUtil.putInt(context, "has", 5);
								break;
							case 6:
								SharedPreferencesUtil.putInt(context, "has", 6);
								ToastFactory.getToast(context, "服务器维护中...",true).show();		
								break;
							default:
								break;
							}
						
					}
				}else {
					// A failed login shows the server's message and resets "has" to 0.
					handler.post(new Runnable() {						
						@Override
						public void run() {
							SharedPreferencesUtil.putInt(context, "has", 0);
							ToastFactory.getToast(context, msg,true).show();
						}
					});					
				}
		
			} else {
				ThreadMonitorTools.getSingleInstance().setSuc(false);
				handler.post(new Runnable() {	
					@Override
					public void run() {
						backBtn.setClickable(true);
						descripBtn.setClickable(true);	
						loginBtn.setClickable(true);					
					}
				});				
			}
		} catch (Exception e){
			// Resets "has", unlocks all buttons and hides the dialog. The toast depends on whether
			// any network is present when the error is handled.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {	
					SharedPreferencesUtil.putInt(context, "has", 0);
					backBtn.setClickable(true);
					descripBtn.setClickable(true);
					loginBtn.setClickable(true);
					DialogTools.dismissDialog(BroadBandLoginActivity.this);
					if (GetSystemInfo.getNetWorkType(context) == 0) {
						ToastFactory.getToast(context, "网络连接失败，请稍后再试!",true).show();
					}else{
						ToastFactory.getToast(context,"服务器连接失败，请稍后再试！",true).show();
					}
				}
			});	
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
		} 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.d("BroadBandLoginActivity","requestCode = "+requestCode);
		// Code 1 comes back from the bind screen and retries the login with the current acc and
		// pass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loadInfo();
		} else if (requestCode == 2 && resultCode ==  RESULT_OK) {
			// Code 2 comes back from the new-account screen. The returned credentials are stored
			// without checking the remember box, then shown and used to log in at once.
			acc = data.getStringExtra("acc");
			pass = data.getStringExtra("pass");
			System.out.println("acc = "+ acc);
			SharedPreferencesUtil.putString(context, "acc", acc);
			SharedPreferencesUtil.putString(context, "pass", pass);
			// onActivityResult already runs on the main thread, so this runnable runs right away.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					accEdit.setText(acc);
					passEdit.setText(pass);
					loadInfo();
				}
			});
						
		}
	}
	
	/**
	 * The dialog is shown before its content view is set. Its window background is made
	 * transparent so only the inflated layout, padded by 32 pixels on each side, is visible.
	 */
	private void showBroadBandBindDialog( Activity act, final String uid) {
		if(act == null || !act.isFinishing()) {
			View view = LayoutInflater.from(context).inflate(R.layout.broad_band_bind_dialog, null);
			final Dialog mDialog = new Dialog(context);
			view.setPadding(32, 0, 32, 0);
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialog.setContentView(view);
			Button bindBtn = (Button) view.findViewById(R.id.broad_band_bind_ok);
			TextView msgTxt = (TextView)view.findViewById(R.id.broad_band_msg_info);
			msgTxt.setText("您当前未绑定宽带账号，请绑定后再使用... ");
			bindBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					bindBroadBandAcc(uid);				
				}
			});
		}
	}	
	
	/**
	 * Passes the uid from the response and the password just used. Request code 1 makes a
	 * successful result log in again.
	 */
	private void bindBroadBandAcc(String uid) {	
		Intent intent = new Intent(context, BroadBandBindActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("pass", pass);
		startActivityForResult(intent, 1);		
	}
	
	
	
	
	@Override
	protected void onPause() {
		UmengUtils.onPause(this);
		// The login dialog is hidden whenever the screen leaves the foreground, and again in
		// onDestroy.
		DialogTools.dismissDialog(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		DialogTools.dismissDialog(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
	
}
