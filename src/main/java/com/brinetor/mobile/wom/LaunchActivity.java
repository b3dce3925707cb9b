/*
 * Runs the splash screen: it resets cached login and advert state, tries a silent login with
 * stored credentials, and then leaves for either the guide screen or, after a third-party welcome
 * advert, the main screen. A Handler drives the timed steps: message 2 starts DataInitService
 * after one second, and message 3 opens GuideActivity after two seconds. The advert listener calls
 * toMainActivity when the ad closes or fails, and records displays and clicks through
 * saveMogoData. autoLogin runs alongside the advert, and each of its paths ends in
 * autoLoginComplete, which flags completion and notifies listeners by broadcast and EventBus. A
 * successful login writes the server's session data into both preference stores and starts the
 * related services.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adsmogo.listener.AdsMogoWelcomeListener;
import com.alimama.mobile.sdk.config.AdsMogoSDKFactory;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.android.volley.VolleyError;
import com.brinetor.mobile.meal.MyDetailBillActivity;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.FileStoregeUtils;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.bean.comm.LoginReqBean;
import com.brinetor.mobile.wom.bean.comm.LoginResBean;
import com.brinetor.mobile.wom.bean.event.OutAccount;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.db.mogo.MogoData;
import com.brinetor.mobile.wom.db.mogo.MogoDataHelper;
import com.brinetor.mobile.wom.hb.HeartBeatUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.service.DataInitService;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.lorvotec.service.business.BDAPService;

import de.greenrobot.event.EventBus;

public class LaunchActivity extends Activity {

	private static final String TAG = "LaunchActivity";

    public static final String Test_Action = "com.brinetor.mobile.setAdImage";
    /**
     * Hash sent as the login token by getLoginReqBean; written to preferences under
     * "aliasHashCode" only after a successful login.
     */
    private int aliasHashCode;
    /**
     * True on the first run of a newly installed version; onCreate then opens the guide screen
     * instead of the advert.
     */
    private boolean isFirst = false;
    private UserInfoSharedPreferences userShared;
    /**
     * Runs the delayed steps posted from onCreate on the main thread; what = 1 also leads to the
     * main screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    toMainActivity();
                    break;
                case 2:
                    startService(new Intent(LaunchActivity.this, DataInitService.class));
                    break;
                case 3:
                	Intent intent = new Intent(LaunchActivity.this, GuideActivity.class);
                    startActivity(intent);
                    // Finishing here keeps the splash screen out of the back stack behind the
                    // guide.
                    LaunchActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    //开屏广告监听
    private AdsMogoWelcomeListener mAdMogoListener = new AdsMogoWelcomeListener() {
		
		/**
		 * 开屏广告点击
		 */
		@Override
		public void onWelcomeClickAd() {
			//开屏广告被点击，只记录一次
			MLog.d(TAG,"开屏广告被点击，只记录一次");
			// Type 2 records a click; onWelcomeSucceed records type 1 for a display.
			saveMogoData(2);
		}
		
		/**
		 * 开屏广告被点击（包括第三方广告平台返回点击通知）
		 */
		@Override
		public void onWelcomeRealClickAd() {
			MLog.d(TAG,"开屏广告被点击");
		}
		
		/**
		 * 开屏广告展示错误
		 * 
		 * @param error 错误信息
		 */
		@Override
		public void onWelcomeError(String error) {
			MLog.d(TAG,"开屏广告展示失败，error:"+error);
			//开屏广告展示失败，直接进入主界面
			toMainActivity();
		}
		
		/**
		 * 开屏广告展示成功
		 */
		@Override
		public void onWelcomeSucceed() {
			MLog.d(TAG,"开屏广告展示成功");
			// 开屏广告展示成功，记录展示一次
			saveMogoData(1);
		}
		
		/*
		 * 开屏广告关闭
		 */
		@Override
		public void onWelcomeClose() {
			// 开屏广告关闭后，进入主界面
			MLog.d(TAG,"开屏广告关闭");
			// Both this and onWelcomeError end up here; toMainActivity ignores calls once the
			// activity is finishing, so a close after an error does not open the main screen
			// twice.
			toMainActivity();
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        
        initDefaultValue();
        initComponents();
        
        // Decides below between showing the advert and opening the guide screen.
        isFirst = AppInfo.isFirstRunNewVersion(this);

        userShared = new UserInfoSharedPreferences(LaunchActivity.this);
        // Both login flags are cleared before autoLogin, so the app reads as logged out until a
        // login response succeeds and saveLoginInfo sets them back to true.
        userShared.setIsLogin(false);
        MultiSharedPre.setIsLogin(LaunchActivity.this, false);
        autoLogin();
        
        //非新版本首次运行时展示开屏广告
        if (!isFirst) {
        	showMogoAd();
		} else {
			//新版本将清除分享的缓存
            FileStoregeUtils.delete(LaunchActivity.this, "share_msg.txt");
            // On a new version no advert is attached; message 3 opens the guide 2000 ms after
            // launch.
            handler.sendEmptyMessageDelayed(3, 2000);
		}
        
        // Sent on both paths, so DataInitService starts one second after launch whether the advert
        // or the guide follows.
        handler.sendEmptyMessageDelayed(2, 1000);
        SharedPreferencesUtil.putLong(LaunchActivity.this, "home_stop_time", 0);

    }

    /**
     * 初始默认参数.
     */
    private void initDefaultValue() {
        // Resets per-launch state: the flow-details query flag plus the advert counter and request
        // time stored under AdverNt and AdverReqTime.
        SingletonData.getInstance().isQueryFlowDetails = false;
        SharedPreferencesUtil.putInt(LaunchActivity.this, "AdverNt", 0);
        SharedPreferencesUtil.putLong(LaunchActivity.this, "AdverReqTime", 0);
    }
    
    private void initComponents() {
	}

    /**
     * 跳转到主页面.
     */
    private synchronized void toMainActivity() {
        // The synchronized method plus this check make repeated calls harmless: after the first
        // call has run finish(), later calls start nothing.
        if (!isFinishing()) {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        handler.removeMessages(4);
	}

    public void autoLogin() {
        // When auto-login is off or the phone number or password is empty, no request is made and
        // completion is signalled at once, so waiting listeners still get the completion signal.
        if (canLogin()) {
        	// Cleared before the request and set back to true in autoLoginComplete, which the
        	// success, failure and error branches all reach.
        	SingletonData.getInstance().mAutoLoginComplete = false;
            final LoginReqBean bean = getLoginReqBean();
            HttpTools.addRequest(LaunchActivity.this, bean, new HttpTools.ResponseListener() {
                @Override
                public void onResponse(String response, int rspSeq) {
                    MLog.d(TAG, response);

                    LoginResBean resBean = new LoginResBean(response);

                    if (resBean.isSuccess()) {
                        SharedPreferencesUtil.putLong(LaunchActivity.this, "detail_time", 0);
                        MyDetailBillActivity.haveInto = false;                        
                        // The hash computed when the request was built is kept only when the login
                        // succeeds.
                        SharedPreferencesUtil.putInt(LaunchActivity.this, "aliasHashCode", aliasHashCode);
                        HeartBeatUtil.startCollectData(LaunchActivity.this);
                        saveLoginInfo(resBean, bean);
                        // Called after saveLoginInfo so it reads the float-ball switch state just
                        // stored from response.bo.
                        startFloatBallService();
                    } else if (resBean.getFlag().equals("2")) { 
                        // Flag "2" clears the stored password, so canLogin returns false on later
                        // launches until a password is saved again.
                        userShared.setPasswd("");
                    }
                    autoLoginComplete();
                }

                @Override
                public void onErrorResponse(VolleyError erro, int rspSeqId) {
                    MLog.e(TAG, erro.toString());
                    autoLoginComplete();
                }
            });
        } else {
            autoLoginComplete();
        }
    }
    
    private void startFloatBallService() {
		boolean flag = userShared.getFloatBallSwitchState();
        //悬浮球开启状态，开启悬浮球服务
        if (flag) {
        	WomApplication.getInstance().startFloatBallService();
        }
	}

    private boolean canLogin() {
        String username = userShared.getPhoneNumber();
        String pass = userShared.getPasswd();
        return userShared.isAutoLogin()
                && !TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(pass);
    }

    private void saveLoginInfo(LoginResBean response, LoginReqBean bean) {
        // Token, pc, user type and the login flag are written to both userShared and
        // MultiSharedPre; the phone number goes only to MultiSharedPre because userShared already
        // holds it from the request.
        MultiSharedPre.setPhoneNumber(LaunchActivity.this, bean.getPhoneNum());
        userShared.setPc(response.getPc());
        userShared.setToken(response.getToken());
        MultiSharedPre.setTk(LaunchActivity.this, response.getToken());
        userShared.setUserName(response.getUserName());
        userShared.setUserType(response.getUserType());
        userShared.setPt(response.pt);
        userShared.setIsLogin(true);
        MultiSharedPre.setIsLogin(LaunchActivity.this, true);
        MultiSharedPre.setPc(LaunchActivity.this, response.getPc());
        MultiSharedPre.setUserType(LaunchActivity.this, response.getUserType());
        userShared.setLoginTime(System.currentTimeMillis());
        userShared.setIsLoginOut(false);
        // The float-ball switch is on only when the server sends bo equal to 1.
        userShared.setFloatBallSwitchState(response.bo == 1);
        userShared.setToPlace(response.getRc());
        userShared.setPushTags(response.getTags());
        SharedPreferencesUtil.putString(LaunchActivity.this, "OutAccountTip", response.getTip());
        
        MLog.d(TAG, "launchLogin cityId " + response.getPc());
        //绑定服务
        BDAPService.bindService(WomApplication.getInstance(), "1".equals(response.getPc()), bean.getPhoneNum());
        // HeartService is started only when it is not already running and pc equals "1"; it is
        // stopped only when pc is not "1".
        if (!MyPhoneUtil.signalServiceIsStart(LaunchActivity.this, "com.rensalia.power.wow.service.impl.HeartService") && "1".equals(response.getPc())) {
            Intent myIntent = new Intent();
            myIntent.setAction(HeartService.class.getName());
            // The service is addressed by its action name limited to this package, and this start
            // passes isFirst = true.
            myIntent.setPackage(getPackageName());
            myIntent.putExtra("isFirst", true);
            startService(myIntent);
            MLog.d(TAG,"HeartService 核心服务启动成功...");
            // 保存当前系统时间
            StringUtils.saveCurrentSystemTime(LaunchActivity.this);
            
        } else if (!"1".equals(response.getPc())) {
            stopService(new Intent(LaunchActivity.this, HeartService.class));
        }
    }
    
    private LoginReqBean getLoginReqBean() {

        // Reads the same stored phone number and password that canLogin has just checked.
        UserInfoSharedPreferences up = new UserInfoSharedPreferences(LaunchActivity.this);
        String phoneNum = up.getPhoneNumber();
        String passwd = up.getPasswd();

        LoginReqBean bean = new LoginReqBean();
        bean.setPhoneNum(phoneNum);
        bean.setPasswd(passwd);
        bean.setOsVersion(MobileInfoUtils.getSysVersion());
        bean.setModel(MobileInfoUtils.getModel());
        bean.setOtherTools(MobileInfoUtils.getInstallAppsList(LaunchActivity.this));
        bean.setLoginType("2");
        String currentTime = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
        // The phone number plus the formatted time string is hashed and made non-negative with
        // Math.abs; the result is both the request token and aliasHashCode.
        aliasHashCode = Math.abs(HashAlgorithms.FNVHash1(phoneNum + currentTime));
        bean.setToken(aliasHashCode + "");
        bean.setCurrentTime(StringUtils.timeMillisToString(0, "yyyyMMddHHmmss"));
        bean.setRunningTime(AppInfo.getAppElapsedTime(LaunchActivity.this) + "");
        bean.setIp(MobileInfoUtils.getIpAddress());
        bean.setIsRandomPasswd(1);
        bean.setVendors(AppInfo.getPhoneVendor());
        bean.lst = up.getSmsOrService();
        return bean;
    }
    
    private void autoLoginComplete() {
    	MLog.d(TAG, "autoLoginComplete");
    	
    	// Set before the broadcast and the event, so receivers that check SingletonData already
    	// see completion.
    	SingletonData.getInstance().mAutoLoginComplete = true;
    	
		Intent intent = new Intent();
		intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
		sendBroadcast(intent);
		OutAccount outAccount = new OutAccount();
		// OutAccount is posted on the default EventBus after the broadcast, so subscribers can act
		// on the finished login attempt.
		EventBus.getDefault().post(outAccount);
	}
    
  /**
   * 展示开屏广告
   */
    private void showMogoAd() {

    	//开屏广告id
    	String adId = SharedPreferencesUtil.getString(this, "open_window_mogo_id", "14670683");
    	
    	// The advert id comes from the preference key open_window_mogo_id, with a built-in
    	// fallback; saveMogoData reads it the same way, so stored records carry the id of the
    	// advert shown.
    	MLog.d(TAG, "开屏广告位Id:"+adId);
    	WelcomeProperties welcomeProperties = new WelcomeProperties(
    			// context
    			this, 
    			// 开屏位Id
    			adId,
    			// 开屏开始时间 ，为1000
    			1000, 
    			// 开屏结束时间 ，为3000
    			3000, 
    			// AdsMogoWelcomeListener，开屏事件回调
    			mAdMogoListener);

    	// welcomeContainer 开屏贴片View
        ViewGroup handleContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_launch, null);
        
        // The container is a separate inflation of activity_launch with no parent, passed to the
        // SDK as the view that holds the advert.
        welcomeProperties.setWelcomeContainer(handleContainer);
    	
    	// Attaching starts the advert; from here mAdMogoListener decides when the main screen
    	// opens.
    	AdsMogoSDKFactory.getAdsMogoSDK().attach(welcomeProperties);
		MMLog.i("开屏广告attach");
    }
    
    /**
     * Stores one advert event with the advert id, a yyyyMMddHHmmss timestamp and the type passed
     * by the listener (1 for a display, 2 for a click).
     */
    private void saveMogoData(int type) {
        MogoData mogoData = new MogoData();
        String adId = SharedPreferencesUtil.getString(this, "open_window_mogo_id", "14670683");
        mogoData.setCode(adId);
        String time = StringUtils.convertDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
        mogoData.setTimeLog(time);
        mogoData.setType(type);
        MogoDataHelper.getHelper(LaunchActivity.this).saveMogoData(mogoData);
    }
}
