/*
 * Runs the splash screen: it resets stored login and ad state, starts a background auto-login from
 * saved credentials, and then either shows an advert or, on the first run of a new version, opens
 * the guide screen after two seconds. Screen changes go through the handler. Message 1 opens the
 * main screen, 2 starts the data-init service and 3 opens the guide. Ads come either from the
 * third-party splash SDK, whose callbacks are this class, or from server data shown with a
 * countdown timer. Login results are written to both preference stores, and success, failure,
 * error or missing credentials all end in autoLoginComplete, which notifies listeners.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.hb.HeartBeatUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.module.gdt.AdOpenResBean;
import com.brinetor.mobile.wom.module.pedometer.CountDownTimer;
import com.brinetor.mobile.wom.service.DataInitService;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.lorvotec.service.business.BDAPService;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class LaunchActivitys extends Activity implements SplashADListener {
    private static final String TAG = "LaunchActivitys";

    public static final String Test_Action = "com.brinetor.mobile.setAdImage";
    /**
     * Two signals are needed before the ad path moves on: onResume sets this true, and a later
     * next() (the ad is dismissed) then jumps. onPause clears it, so after an ad click opens
     * another page, the jump waits until the user comes back.
     */
    public boolean canJump = false;

    private SplashAD splashAD;
    private ViewGroup container;

    private UserInfoSharedPreferences userShared;

    /**
     * 是否是第一次登陆
     */
    private boolean isFirst = false;
    /**
     * Built in getLoginReqBean from the phone number plus a timestamp, sent as the request token,
     * and saved to preferences only when login succeeds.
     */
    private int aliasHashCode;

    ImageView logoimg, adimg;
    TextView countdown, pass;
    RelativeLayout layout;
    /**
     * Filled only by initAdView, which is skipped on a first run. The SDK callbacks read its event
     * names, and they can only fire after initAdView has set it.
     */
    AdOpenResBean resBean;



    /**
     * Runs on the main thread, so all screen changes are serialised here. The delayed messages 2
     * and 3 are posted from onCreate, and message 1 can come from several sources.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    toMainActivity();
                    break;
                case 2:
                    // Posted one second after onCreate on both the ad path and the first-run path.
                    startService(new Intent(LaunchActivitys.this, DataInitService.class));
                    break;
                case 3:
                    Intent intent = new Intent(LaunchActivitys.this, GuideActivity.class);
                    startActivity(intent);

                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // initComponents must run before initAdView, which uses the views it looks up.
        initDefaultValue();
        initComponents();
        isFirst = AppInfo.isFirstRunNewVersion(this);
        userShared = new UserInfoSharedPreferences(this);
        // Both stores are marked logged-out before autoLogin starts, so nothing reads the previous
        // session until saveLoginInfo sets them to true again.
        userShared.setIsLogin(false);
        MultiSharedPre.setIsLogin(this, false);
        autoLogin();
        if (!isFirst) {
            initAdView();
        } else {
            // First run: the stored share message is deleted and no ad is shown; message 3 opens
            // the guide after 2000 ms.
            FileStoregeUtils.delete(this, "share_msg.txt");
            handler.sendEmptyMessageDelayed(3, 2000);
        }


        handler.sendEmptyMessageDelayed(2, 1000);
        SharedPreferencesUtil.putLong(this, "home_stop_time", 0);
    }

    private void initDefaultValue() {
        // 置为false
        SingletonData.getInstance().isQueryFlowDetails = false;
        // The ad counter and the last ad request time are reset to zero on every launch.
        SharedPreferencesUtil.putInt(this, "AdverNt", 0);
        SharedPreferencesUtil.putLong(this, "AdverReqTime", 0);
    }


    private void initComponents() {
        container = (ViewGroup) this.findViewById(R.id.splash_container);

        logoimg = (ImageView) findViewById(R.id.app_logo);
        adimg = (ImageView) findViewById(R.id.ad_own_img);
        countdown = (TextView) findViewById(R.id.ad_own_conuntdown);
        pass = (TextView) findViewById(R.id.ad_own_pass);
        layout = (RelativeLayout) findViewById(R.id.ad_own_layout);

        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip label posts the same message the timer posts when it finishes.
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * The timer, the skip label, a failed ad load and next() can all post message 1. The
     * isFinishing check stops a second message from opening MainActivity again once finish() has
     * been called.
     */
    private synchronized void toMainActivity() {
        if (!LaunchActivitys.this.isFinishing()) {

            Intent intent = new Intent(LaunchActivitys.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
        // canJump is still true here only if next() ran while the activity was paused (the ad was
        // dismissed away from this screen), so resuming completes the jump. On the first resume it
        // is false and is only armed.
        if (this.canJump) {
            this.next();
        }
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from posting a jump after the activity is gone.
        if (adCountTimer != null) {
            adCountTimer.cancel();
        }
        handler.removeMessages(4);
    }

    public void autoLogin() {
        if (!canLogin()) {
            autoLoginComplete();
            return;
        }
        // Cleared while the request is pending; autoLoginComplete sets it back to true on every
        // response path.
        SingletonData.getInstance().mAutoLoginComplete = false;
        final LoginReqBean bean = getLoginReqBean();
        HttpTools.addRequest(LaunchActivitys.this, bean,
                new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String response, int retcode) {
                        // the response body carries the session token, so it is not logged
                        MLog.d(TAG, "login response received");
                        LoginResBean resBean = new LoginResBean(response);
                        // On success the detail timer and bill flag are reset and the alias is
                        // stored before the session is saved. Flag "2" clears the saved password,
                        // so canLogin returns false on the next launch.
                        if (resBean.isSuccess()) {
                            SharedPreferencesUtil.putLong(LaunchActivitys.this,
                                    "detail_time", 0);
                            MyDetailBillActivity.haveInto = false;
                            SharedPreferencesUtil.putInt(LaunchActivitys.this,
                                    "aliasHashCode", aliasHashCode);
                            HeartBeatUtil.startCollectData(LaunchActivitys.this);
                            saveLoginInfo(resBean, bean);
                            startFloatBallService();
                        } else if (resBean.getFlag().equals("2")) {
                            userShared.setPasswd("");
                        }
                        autoLoginComplete();
                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int retcode) {
                        MLog.e(TAG, erro.toString());
                        autoLoginComplete();
                    }
                });
    }

    /**
     * 启动浮窗服务
     */
    private void startFloatBallService() {
        // This state was just written by saveLoginInfo from response.bo == 1.
        boolean flag = userShared.getFloatBallSwitchState();
        if (flag){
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

    /**
     * Writes the session into both UserInfoSharedPreferences and MultiSharedPre, and both login
     * flags become true here.
     */
    private void saveLoginInfo(LoginResBean response, LoginReqBean bean) {
        MultiSharedPre.setPhoneNumber(this, bean.getPhoneNum());
        userShared.setPc(response.getPc());
        userShared.setToken(response.getToken());
        MultiSharedPre.setTk(this, response.getToken());
        userShared.setUserName(response.getUserName());
        userShared.setUserType(response.getUserType());
        userShared.setPt(response.pt);
        userShared.setIsLogin(true);
        MultiSharedPre.setIsLogin(this, true);
        MultiSharedPre.setPc(this, response.getPc());
        MultiSharedPre.setUserType(this, response.getUserType());
        userShared.setLoginTime(System.currentTimeMillis());
        userShared.setIsLoginOut(false);
        userShared.setFloatBallSwitchState(response.bo == 1);
        userShared.setToPlace(response.getRc());
        userShared.setPushTags(response.getTags());
        SharedPreferencesUtil.putString(this, "OutAccountTip",
                response.getTip());
        BDAPService.bindService(WomApplication.getInstance(), "1".equals(response.getPc()), bean.getPhoneNum());
        // HeartService starts only when pc is "1" and it is not already running. It is stopped
        // when pc is anything else. When pc is "1" and it is already running, it is left alone.
        if (!MyPhoneUtil.signalServiceIsStart(this, "com.rensalia.power.wow.service.impl.HeartService")
                && "1".equals(response.getPc())) {
            Intent myIntent = new Intent();
            myIntent.setAction(HeartService.class.getName());
            myIntent.setPackage(getPackageName());
            myIntent.putExtra("isFirst", true);
            startService(myIntent);
            MLog.d(TAG, "HeartService 核心服务启动成功...");
            StringUtils.saveCurrentSystemTime(this);
        } else if (!"1".equals(response.getPc())) {
            stopService(new Intent(this, HeartService.class));
        }
    }

    private LoginReqBean getLoginReqBean() {
        UserInfoSharedPreferences up = new UserInfoSharedPreferences(this);
        String phoneNum = up.getPhoneNumber();
        String passwd = up.getPasswd();
        LoginReqBean bean = new LoginReqBean();
        bean.setPhoneNum(phoneNum);
        bean.setPasswd(passwd);
        bean.setOsVersion(MobileInfoUtils.getSysVersion());
        bean.setModel(MobileInfoUtils.getModel());
        bean.setOtherTools(MobileInfoUtils.getInstallAppsList(this));
        bean.setLoginType("2");
        String currentTime = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
        // The alias is the absolute value of an FNV hash of the phone number joined with the
        // formatted time string.
        aliasHashCode = Math.abs(HashAlgorithms.FNVHash1(phoneNum + currentTime));
        bean.setToken(aliasHashCode + "");
        bean.setCurrentTime(StringUtils.timeMillisToString(0, "yyyyMMddHHmmss"));
        bean.setRunningTime(AppInfo.getAppElapsedTime(this) + "");
        bean.setIp(MobileInfoUtils.getIpAddress());
        bean.setIsRandomPasswd(1);
        bean.setVendors(AppInfo.getPhoneVendor());
        bean.lst = up.getSmsOrService();
        return bean;
    }

    /**
     * Sets the completion flag, broadcasts LoginActivity.LOGIN_BROADCAST and posts an OutAccount
     * event. Every branch of autoLogin ends here.
     */
    private void autoLoginComplete() {
        MLog.d(TAG, "autoLoginComplete");
        SingletonData.getInstance().mAutoLoginComplete = true;
        Intent intent = new Intent();
        intent.setAction(LoginActivity.LOGIN_BROADCAST);
        sendBroadcast(intent);
        EventBus.getDefault().post(new OutAccount());
    }

    /**
     * 闪屏广告回调
     */
    @Override
    public void onADDismissed() {
        Log.i("yr", "SplashADDismissed");
        next();
    }

    @Override
    public void onNoAD(int i) {
        Log.i("yr", "LoadSplashADFail, eCode=" + i);
        /** 如果加载广告失败则直接跳转 */
        handler.sendEmptyMessage(1);

    }

    @Override
    public void onADPresent() {
        Log.i("yr", "SplashADPresent");
        UmengUtils.reportEvent(this, resBean.show);
    }

    @Override
    public void onADClicked() {
        Log.i("yr", "SplashADClicked");
        UmengUtils.reportEvent(this, resBean.click);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普通广告时，点击会打开一个广告，此时开发者还不能打开自己的App主页。当从广告返回以后，
     * 才可以跳往开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */
    public void next() {
        // The first call only arms the flag. For example, a dismissal while paused sets it to
        // true, and the following onResume calls next() again, which posts message 1.
        if (this.canJump) {
            handler.sendEmptyMessage(1);
        } else {
            this.canJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 如果是开屏页不允许后退，可以屏蔽back键 */
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // The key event is consumed so back cannot leave the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAdView() {
        resBean = DataMapUtils.getAdOpenData(LaunchActivitys.this);
        Log.d("yr", "resBean.ti" + resBean.ti);
        Log.d("yr", "resbean.cut" + resBean.cnt_down);
        // Source 1 hands the container to the SDK splash ad, with this activity as listener. Any
        // other source uses the app's own layout, image and timer.
        if (resBean.source == 1) {
            //gdt
            container.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            splashAD = new SplashAD(this, container, "YOUR_GDT_APP_ID", resBean.adId, this);
        } else {
            layout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            //本服务器
            adCountTimer = new AdCountTimer(resBean.ti, 1000);
            adCountTimer.start();

            if (!TextUtils.isEmpty(resBean.bimg))
                Picasso.with(this).load(resBean.bimg).into(adimg);

            if (resBean.cnt_down.equals("1")) {
                // Example: ti = 5000 gives 5000 / 1000 = 5, shown as "5秒" until the first tick.
                int temp = resBean.ti / 1000;
                countdown.setText(temp + "秒");
                countdown.setVisibility(View.VISIBLE);
            } else {
                countdown.setVisibility(View.GONE);
            }
            if (resBean.turn_over.equals("1")) {
                pass.setVisibility(View.VISIBLE);
            } else {
                pass.setVisibility(View.GONE);
            }
            adimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.reportEvent(LaunchActivitys.this, resBean.click);
                    // The click event is reported even when there is no turn_url; a link is opened
                    // only when turn_url is non-empty.
                    if (!TextUtils.isEmpty(resBean.turn_url)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(resBean.turn_url));
                        startActivity(intent);

                    }
                }
            });
        }
        // The logo is loaded for both ad sources, with the bundled logo as placeholder.
        if (!TextUtils.isEmpty(resBean.img))
            Picasso.with(this).load(resBean.img).placeholder(R.drawable.launch_flash_logo).into(logoimg);


    }

    AdCountTimer adCountTimer;

    class AdCountTimer extends CountDownTimer {

        public AdCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 3999 ms left shows "3秒".
            countdown.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(1);
            adCountTimer.cancel();
        }
    }
}
