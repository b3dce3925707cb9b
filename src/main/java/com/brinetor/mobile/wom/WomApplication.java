/*
 * Process-wide Application that configures third-party SDKs at startup and holds shared handles
 * for the rest of the app. A static block sets preference and SIP call settings on LocalPrefs
 * before any instance exists. onCreate stores the singleton returned by getInstance, initialises
 * analytics, push, the SIP SDK and the image loader, then registers a Wi-Fi state receiver. The
 * two WLAN services are bound on request; their AIDL proxies appear in public fields only once the
 * matching ServiceConnection reports a connection, and go back to null on disconnect. Other
 * helpers start and stop the float ball service, its polling and the SIP call service.
 */
package com.brinetor.mobile.wom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.PollingUtils;
import com.brinetor.mobile.utils.ProvinceId;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.broadcast.WlanNotifiactionReceiver;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.push.CustomNotificationHandler;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobilewlan.service.IWlanService;
import com.brinetor.mobilewlan.service.WlanService;
import com.brinetor.mobilewlan.wifi.IWlanUtilService;
import com.brinetor.mobilewlan.wifi.WlanListener;
import com.brinetor.mobilewlan.wifi.WlanUtilService;
import com.calvetor.kyo.prefs.LocalPrefs;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.unicomcall.api.SipSdkApp;
import com.calvetor.unicomcall.api.model.SipAccount;
import com.calvetor.unicomcall.service.SipService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.common.SocializeConstants;
import com.wom.floatview.FloatWindowService;
import com.garbefen.wom.wifi.common.call.AttrHelper;
import com.garbefen.wom.wifi.module.call.comm.UnicomNotification;
import com.garbefen.wom.wifi.utils.MTelephonyInfo;

public class WomApplication extends MultiDexApplication {
    private static final String TAG = WomApplication.class.getSimpleName();
    /**
     * Set by MyServiceConnection. It is null until the bind completes and again after the service
     * disconnects, so callers must check it.
     */
    public IWlanService iWlanservice;
    /**
     * Same life cycle as iWlanservice, managed by MyWlanUtilServiceConnection; loginControl does
     * nothing while it is null.
     */
    public IWlanUtilService wlanUtilService;
    private WlanNotifiactionReceiver mWlanNotifiactionReceiver;
    private MTelephonyInfo mTelephonyInfo;
    private MyServiceConnection serviceConn;
    private MyWlanUtilServiceConnection wlanUtilConn = null;
    public WlanListener wlanListener = null;
    /**
     * Assigned in onCreate; getInstance returns null before the application has been created.
     */
    private static WomApplication mWomApplication;

    public static WomApplication getInstance() {
        return mWomApplication;
    }

    public WomApplication() {
    }

    static {
        // Runs once when the class is initialised, before the constructor, so these values are in
        // place before any instance code.
        LocalPrefs.NOTIFY_IMPL_CLASS = UnicomNotification.class.getName();
        LocalPrefs.AUTHORITY_PREFS = "com.brinetor.mobile.wom.prefs";
        LocalPrefs.AUTHORITY_DB = "com.brinetor.mobile.wom.db";
        LocalPrefs.ACTION_SIP_CALL_UI = "com.brinetor.mobile.wom.action.INCALL";
    }

    public void startFloatBallService() {
        UserInfoSharedPreferences shared = new UserInfoSharedPreferences(this);
        boolean flag = shared.getFloatBallSwitchState();
        MLog.d(TAG, "flag:" + flag + ",pc:" + shared.getPc());
        // Starts only when the saved switch is on and the stored pc value is not 2; otherwise any
        // running ball and its polling are stopped.
        if (flag && !"2".equals(shared.getPc())) {
            //启动浮动球Service
            Intent intent = new Intent(this, FloatWindowService.class);
            // The service is started once and also scheduled through PollingUtils under the tag
            // floatball, which endFloatBallService uses to cancel it.
            startService(intent);
            //启动轮询浮动球
            PollingUtils.startPollingService(this, 6, FloatWindowService.class, "floatball");
        } else {
            endFloatBallService();
        }
    }

    public void endFloatBallService() {
        // Clears the ball's cached data before stopping, then cancels the polling with the same
        // class and tag used when starting.
        MultiSharedPre.putString(getInstance(), "floatballbufferdata", "");
        PollingUtils.stopPollingService(this, FloatWindowService.class, "floatball");
        stopService(new Intent(this, FloatWindowService.class));
    }

    public void loginControl(int action) {
        // Returns silently until MyWlanUtilServiceConnection has delivered the proxy.
        if (wlanUtilService == null) {
            return;
        }
        try {
            // Turns the stored province code into its short form with ProvinceId.logogram and
            // passes it with the action to the remote service; remote or lookup exceptions are
            // only logged.
            String city = ProvinceId.logogram(UserInfoSharedPreferences
                    .getPc(this));
            MLog.writeFileToSD("[" + StringUtils.now4Timestamp() + "] 获取省份简写：" + city);
            wlanUtilService.loginControl(action, city);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 解绑wlan
     */
    public void unBindWlanService() {
        // A zero start time means no WLAN connection was recorded, so the method does nothing.
        long wlanConnStartTime = SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0L);
        if (wlanConnStartTime != 0L) {
            MLog.e("APPLICATION", "执行了WLanService的解绑操作");
            try {
                if (iWlanservice != null) {
                    // Logs off through the service if it is bound, resets the start time so a
                    // second call does nothing, then unbinds. unbindService throws if the
                    // connection is not registered, and the catch only logs that.
                    iWlanservice.doLogOff();
                }
                SharedPreferencesUtil.putLong(this, "wlanConnStartTime", 0L);
                if (serviceConn != null) {
                    unbindService(serviceConn);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "解绑iWlanservice抛出了异常");
            }
        }

    }

    public void bindWlanService() {//绑定Wlan服务
        // Each call builds a new connection object and replaces serviceConn; the proxy arrives
        // later in onServiceConnected, not when this returns.
        serviceConn = new MyServiceConnection();
        Intent mIntent = new Intent(this, WlanService.class);
        bindService(mIntent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    public void bindWlanUtilService() {
        wlanUtilConn = new MyWlanUtilServiceConnection();
        Intent mIntent = new Intent(this, WlanUtilService.class);
        bindService(mIntent, wlanUtilConn, Context.BIND_AUTO_CREATE);
    }

    public void unbindWlanUtilService() {
        try {
            // Unbinds only once the proxy has arrived; a failure from unbindService is logged and
            // ignored.
            if (wlanUtilService != null) {
                unbindService(wlanUtilConn);
            }
        } catch (Exception e) {
            MLog.e(TAG, "解绑wlanUtilservice抛出了异常");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works inside the init calls below and in anything they
        // trigger.
        mWomApplication = this;
        initMogo();
        initUmengStatistical();
        initUmengPush();
        initWifiPhone();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mWlanNotifiactionReceiver = new WlanNotifiactionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // A high priority places this receiver early among receivers of ordered broadcasts. The
        // four platform Wi-Fi actions are joined by two app-defined WLAN actions.
        intentFilter.setPriority(19999);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction("com.brinetor.mobilewlan.service.CONNECT_CHINAUNICOM_AP");
        intentFilter.addAction("com.brinetor.mobilewlan.service.LOGIN_STATE_CHANAGED");
        // Registered on the application context, so it stays active for the whole process rather
        // than for one screen.
        registerReceiver(mWlanNotifiactionReceiver, intentFilter);
    }


    private void initMogo() {
    }


    private void initUmengStatistical() { //友盟
        // The same app key is given to both the analytics SDK and the social SDK, with debug
        // logging off.
        AnalyticsConfig.setAppkey(this, Configs.UMENG_APPKEY);
        SocializeConstants.APPKEY = Configs.UMENG_APPKEY;//友盟
        MobclickAgent.setDebugMode(false);

    }

    private void initUmengPush() {  //友盟 消息推送的服务
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Notification taps are routed to CustomNotificationHandler.
        mPushAgent.setAppkeyAndSecret(Configs.UMENG_APPKEY, Configs.UMENG_MESSAGE_SECRET);
        mPushAgent.setDebugMode(false);
        CustomNotificationHandler customNotificationHandler = new CustomNotificationHandler();
        mPushAgent.setNotificationClickHandler(customNotificationHandler);
    }

    private void initWifiPhone() {
        // 初始化SDK环境变量
        SipSdkApp.setAppContext(getApplicationContext());

        // 从assets复制Account.xml
        AttrHelper.copyAttrDB(this);
    }

    /**
     * Both connection classes turn the binder into an AIDL proxy with Stub.asInterface. Each nulls
     * its field in onServiceDisconnected, which the platform calls when the service's process is
     * lost, not on a normal unbind.
     */
    private class MyWlanUtilServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 在这里已经绑定好了Service，也获得了Service里的代理对象
            wlanUtilService = IWlanUtilService.Stub.asInterface(service);
            MLog.d(TAG, "wlanUtilService绑定成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.e(TAG, "当前wlanUtilService已断开");
            wlanUtilService = null;
        }
    }

    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 在这里已经绑定好了Service，也获得了Service里的代理对象（那个通道）
            iWlanservice = IWlanService.Stub.asInterface(service);
            MLog.d(TAG, "service绑定成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.e(TAG, "当前wlanservice已断开");
            iWlanservice = null;
        }
    }

    /**
     * 判断支持的版本
     *
     * @param vCode 版本号（>=）
     */
    public static boolean isMethodsCompat(int vCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        // For example, on API level 21 isMethodsCompat(19) is true and isMethodsCompat(23) is
        // false.
        return currentVersion >= vCode;
    }

    /**
     * 返回是否登录wlan
     *
     * @return flase:未登录
     */
    public boolean isWifiLogin() {
        boolean loggedIn = false;
        String phone = UserInfoSharedPreferences.getPhoneNumber(this);
        // The account JSON is stored under the phone number followed by WifiAccount. It counts as
        // logged in only if it parses and names the same phone: a stored phone 123 reads key
        // 123WifiAccount and needs an account whose phone is 123.
        String json = SharedPreferencesUtil.getString(this, phone + "WifiAccount", "");
        if (!StringUtils.isEmpty(json)) {
            SipAccount mSA = SipAccount.fromJSON(json);
            if (mSA != null && phone.equals(mSA.getPhone())) {
                loggedIn = true;
            }
        }
        return loggedIn;
    }

    //判断是否是双卡
    public boolean isDualSim() {
        return false;
    }

    public MTelephonyInfo getMTelephonyInfo() {
        // Created lazily on the first call and reused afterwards.
        if (mTelephonyInfo == null) {
            mTelephonyInfo = MTelephonyInfo.getInstance(this);
        }
        return mTelephonyInfo;
    }

    public void startWifiService() {
        Intent it = new Intent("com.calvetor.unicomcall.service.SipService");
        // Limiting the action intent to this package gives startService a target package, which it
        // requires for service intents on Android 5.0 and later.
        it.setPackage(getPackageName());
        startService(it);
    }

    public void loginOutWifiUser() {
        PrefsWrapper mPWrap = new PrefsWrapper(WomApplication.this);
        // Clears the stored sip_data value before stopping SipService.
        mPWrap.setValue("sip_data", "", false);
        Intent i = new Intent(WomApplication.this, SipService.class);
        stopService(i);
    }

}
