/*
 * Runs the screen for one VoIP call, incoming or outgoing, driven by a bound SIP service. initData
 * binds SipService and registers receivers for call changes, media changes, call-timer ticks and
 * Wi-Fi state, then posts UpdateCallUIRunnable. That runnable reads the current SipCallSession,
 * falling back to the "call_info" intent extra, and sends its state to incomingUI, connectingUI,
 * confirmedUI or disconnectedUI. User actions (slide to answer or reject, hang-up, mute, speaker,
 * recording, DTMF keys) go through the ISipService binder. A hang-up requested before the binder
 * arrives is finished in onServiceConnected, and disconnectedUI closes the screen two seconds
 * later.
 */
package com.garbefen.wom.wifi.module.call;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.main.MainActivity;
import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.MediaState;
import com.calvetor.unicomcall.api.SipCallSession;
import com.calvetor.unicomcall.service.SipService;
import com.garbefen.wom.wifi.broadcast.NetStateReceiver;
import com.garbefen.wom.wifi.common.call.AttrHelper;
import com.garbefen.wom.wifi.module.call.comm.SoundRecordTimer;
import com.garbefen.wom.wifi.module.call.comm.SpeakTimer;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactBinding;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.login.WifiPhoneLoginActivity;
import com.garbefen.wom.wifi.utils.DateUtil;
import com.garbefen.wom.wifi.utils.DeviceInfo;
import com.garbefen.wom.wifi.utils.LocalLog;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.view.CircleImageView;
import com.garbefen.wom.wifi.view.button.DialButton;
import com.garbefen.wom.wifi.view.button.FunButton;
import com.garbefen.wom.wifi.view.edittext.InEditText;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;
import com.garbefen.wom.wifi.widget.slide.SlideBar;

import java.io.File;

/**
 * One instance serves one call, tracked in mCallInfo; it handles button clicks, slide-bar
 * answer/reject triggers and proximity sensor readings itself.
 */
@ContentViewById(R.layout.activity_wifi_call_layout)
public class CallInOutActivity extends BaseActivity implements
        View.OnClickListener, SlideBar.OnTriggerListener,SensorEventListener{
    public static final int TAG_IN_CALL = 1;
    public static final int TAG_OUT_CALL = 2;
    /**
     * Both are set up in initData; the wake lock of proximity screen-off type is taken and dropped
     * by onSensorChanged and released in onDestroy if still held.
     */
    private PowerManager localPowerManager = null ;
    private PowerManager.WakeLock localWakeLock = null ;
    /**
     * The proximity listener is registered in onResume and removed only in onDestroy.
     */
    private SensorManager mManager;
    @ViewById(R.id.call_function_layout)
    LinearLayout mCallFunctionLL;
    @ViewById(R.id.call_head_portrait_img)
    CircleImageView mCallHeadPortraitCIV;
    @ViewById(R.id.call_available_minutes_text)
    TextView mCallAvailableMinutesTV;
    @ViewById(R.id.call_name_text)
    TextView mCallNameTV;
    @ViewById(R.id.call_phone_number_text)
    TextView mCallPhoneNumberTV;
    @ViewById(R.id.call_bottom_layout)
    LinearLayout mCallBottomLL;
    @ViewById(R.id.call_bottom_hang_up_img_btn)
    ImageButton mCallBottomHangUpIB;
    @ViewById(R.id.call_dial_hang_up_layout)
    LinearLayout mCallDialHangUpLL;
    @ViewById(R.id.call_info_layout)
    LinearLayout mCallInfoLL;
    @ViewById(R.id.call_slide_bar)
    SlideBar mCallSlideBar;
    @ViewById(R.id.call_slide_bar_layout)
    RelativeLayout mCallSlideBarLL;
    @ViewById(R.id.call_top_layout)
    LinearLayout mCallTopLL;
    @ViewById(R.id.call_mute_btn)
    FunButton mCallMuteBtn;
    @ViewById(R.id.call_hands_free_btn)
    FunButton mCallHandsFreeBtn;
    @ViewById(R.id.call_sound_recording_btn)
    FunButton mCallSoundRecordingBtn;
    @ViewById(R.id.call_function_dial_btn)
    FunButton mCallFunctionDialBtn;
    @ViewById(R.id.call_dial_layout)
    LinearLayout mCallDialLL;
    @ViewById(R.id.call_dial_tab_btn)
    TextView mCallDialTabBtn;
    @ViewById(R.id.wifi_phone_rule_marquee_text)
    TextView mRuleMarqueeTV;
    @ViewById(R.id.call_in_out_status_text)
    TextView mCallInOutStatusTV;
    @ViewById(R.id.call_in_status_text)
    TextView mCallInStatusTV;
    @ViewById(R.id.call_in_out_status_dian)
    TextView mCallInOutStatusDian;
    @ViewById(R.id.call_in_status_dian)
    TextView mCallInStatusDian;
    @ViewById(R.id.call_dial_number_edit)
    InEditText mCallDialNumberET;
    @ViewById(R.id.call_info_status_layout)
    LinearLayout mCallInfoStatusLL;
    @ViewById(R.id.call_network_type_image)
    ImageView mCallNetworkTypeIV;
    /**
     * Updates mCallNetworkTypeIV from Wi-Fi broadcasts; onResume switches its listening on and
     * onPause switches it off.
     */
    private NetStateReceiver mWifiReceiver;
    /**
     * Created once, on the first confirmedUI; stopped in disconnectedUI but kept non-null so
     * mHangUpHandler can still read the elapsed time for the closing toast.
     */
    private SpeakTimer mSpeakTimer;//通话计时器
    /**
     * Stays null until onServiceConnected and becomes null again after onServiceDisconnected; most
     * callers check it before use.
     */
    private ISipService mWifiService;//UniCall Service service
    /**
     * Replaced on each UpdateCallUIRunnable run with the service's current session, or with the
     * intent extra when the service gives none.
     */
    private SipCallSession mCallInfo;//通话信息
    /**
     * Compared with each new media state so that repeated MEDIA_CHANGED broadcasts with an
     * unchanged state post no UI work.
     */
    private MediaState lastMediaState;
    private AttrHelper mAttrHelper;//获取归属地Helper
    /**
     * User part of the remote SIP contact, filled by queryContactInfo and used in the recording
     * file name; empty until a contact lookup runs.
     */
    private String mCallNumber = "";
    /**
     * Set by the first hangUp call; from then on connectingUI and confirmedUI return early, and
     * onServiceConnected hangs up instead of refreshing the UI.
     */
    private boolean mIsHangUp = false;
    /**
     * Makes incomingUI run its setup only once and keeps connectingUI from overwriting the status
     * text or restarting the dots animation.
     */
    private boolean mIsInCall = false;
    private boolean mIsRecording;
    int mCallInfoOffsetY;
    private String mSoundRecordPath;//录音路径
    private SoundRecordTimer mSoundRecordTimer;//录音计时器
    private MyAlertDialog mAlertDialog;//警告对话框
    /**
     * Set by userChangeHint. Because the 403 test also accepts this flag, every later UI update
     * takes that branch, and the dialog is already built, so no further state handling happens.
     */
    private boolean mIsCheck = false;//账号信息是否过期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen, wake the display, and keep it on
        // during the call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setGestureFinish(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The dimension comes back as pixels and is truncated to an int.
        mCallInfoOffsetY = (int) getResources().getDimension(R.dimen
                .call_info_layout_margin);
        mAttrHelper = AttrHelper.getInstance(this);
        // The marquee keeps its layout text unless a non-empty rule tip is stored.
        String ruleTips = mAppSharedPre.get("Rule_Tips");
        if (!StringUtils.isEmpty(ruleTips)) {
            mRuleMarqueeTV.setText(ruleTips);
        }

        //获取距离传感器对象
        mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        localPowerManager = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        // Holding this lock turns the screen off while the proximity sensor reports near; it is
        // acquired only from onSensorChanged.
        localWakeLock = localPowerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

        // Sizes the keypad area to the screen height divided by 1.7; for a 1920 px tall screen
        // that is 1920 / 1.7 = 1129.4, truncated to 1129 px.
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(this);
        ViewGroup.LayoutParams params = mCallDialLL.getLayoutParams();
        double div = 1.7;
        params.height = (int) (dm.heightPixels / div);

        mCallDialLL.setLayoutParams(params);

        //开启service
        Intent ex = new Intent(this, SipService.class);
        // Binding is asynchronous, so mWifiService is still null when this returns;
        // BIND_AUTO_CREATE starts the service if it is not running.
        bindService(ex, mWifiConnection, Context.BIND_AUTO_CREATE);
        // One receiver is registered under three filters; the single unregisterReceiver in
        // onDestroy removes all three. SHOW_SAS broadcasts reach onReceive but match neither of
        // its branches.
        registerReceiver(mCallStateReceiver, new IntentFilter("com.calvetor.unicomcall.service.CALL_CHANGED"));
        registerReceiver(mCallStateReceiver, new IntentFilter("com.calvetor.unicomcall.service.MEDIA_CHANGED"));
        registerReceiver(mCallStateReceiver, new IntentFilter("com.calvetor.unicomcall.service.SHOW_SAS"));
        //设置定时通话时间
        registerReceiver(mSpeakTimeBroad, new IntentFilter("com.garbefen.wom.wifi.module.call.comm.SpeakTimer"));

        //监听网络
        mWifiReceiver = new NetStateReceiver(this, mCallNetworkTypeIV);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mWifiReceiver, wifiFilter);
        //设置通话信息
        runOnUiThread(new UpdateCallUIRunnable());

        //Test IMSI
        String imsi = PrefsWrapper.Prefs.getString("prefs_key_imsi",true);
        MLog.d(TAG, "imsi:" + imsi);
    }

    @Override
    public void addListener() {
        super.addListener();
        mCallDialTabBtn.setOnClickListener(this);
        mCallHandsFreeBtn.setOnClickListener(this);
        mCallMuteBtn.setOnClickListener(this);
        mCallSoundRecordingBtn.setOnClickListener(this);
        mCallFunctionDialBtn.setOnClickListener(this);
        mCallBottomHangUpIB.setOnClickListener(this);
        mCallSlideBar.setOnTriggerListener(this);
        // Mute is enabled later by confirmedUI and recording by updateCallStateText, so neither
        // works before the call progresses.
        mCallMuteBtn.setEnabled(false);
        mCallSoundRecordingBtn.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_hands_free_btn://免提
                handsFree();
                break;
            case R.id.call_mute_btn://静音
                mute();
                break;
            case R.id.call_sound_recording_btn://录音
            {
                // The selection flips before the recording call; soundRecording can clear it again
                // when the service refuses to record.
                boolean vChecked = !mCallSoundRecordingBtn.isSelected();
                mCallSoundRecordingBtn.setSelected(vChecked);
                soundRecording(vChecked);
                break;
            }
            case R.id.call_dial_tab_btn://翻盖
                switchCallDialLL(false);
                break;
            case R.id.call_function_dial_btn://数字键盘
                switchCallDialLL(true);
                break;
            // Hang-up from the bottom button sends status 0, unlike the slide-bar reject, which
            // sends 486.
            case R.id.call_bottom_hang_up_img_btn:
                hangUp(0);
        }
    }

    @Override
    public void onTrigger(SlideBar.UnLock unLock) {
        switch (unLock) {
            case AnswerUp:
                answer();
                mCallDialHangUpLL.setVisibility(View.VISIBLE);
                mCallInfoStatusLL.setVisibility(View.VISIBLE);
                break;
            case HangUp:
                hangUp(486);
                break;
        }
        mCallSlideBarLL.setVisibility(View.GONE);
    }

    /**
     * 静音事件处理
     */
    private void mute() {
        // The button's selected state is the mute flag; it is inverted first and then pushed to
        // the service.
        boolean vMute = !mCallMuteBtn.isSelected();
        mCallMuteBtn.setSelected(vMute);
        try {
            mWifiService.setMicrophoneMute(vMute);
        } catch (RemoteException e) {
            MyToast.show(mAppContext,"静音功能切换失败");
            MLog.e(TAG,"Mute is fail",e,this);
            LocalLog.writeWifiLogToSD(this,"Mute is fail"+e.getLocalizedMessage());
        }
    }

    /**
     * 免提事件处理
     */
    private void handsFree() {
        // Same pattern as mute: the inverted selection is sent to the service as the speakerphone
        // flag.
        boolean isSelected = !mCallHandsFreeBtn.isSelected();
        mCallHandsFreeBtn.setSelected(isSelected);
        try {
            mWifiService.setSpeakerphoneOn(isSelected);
        } catch (RemoteException e) {
            MyToast.show(mAppContext,"免提功能切换失败");
            MLog.e(TAG,"HandsFree is fail",e,this);
            LocalLog.writeWifiLogToSD(this,"HandsFree is fail"+e.getLocalizedMessage());
        }
    }


    /**
     * UniCall 全局广播
     */
    private BroadcastReceiver mCallStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Broadcasts may arrive off the UI thread's control flow, so every view change is
            // posted with runOnUiThread.
            String actionStr = paramIntent.getAction();
            if (actionStr.equals("com.calvetor.unicomcall.service.CALL_CHANGED")) {
                CallInOutActivity.this.runOnUiThread(new UpdateCallUIRunnable());
            } else if (actionStr.equals("com.calvetor.unicomcall.service.MEDIA_CHANGED")) {
                //通话导致的变化
                if (mWifiService == null) {
                    return;
                }
                try {
                    MediaState ms = mWifiService.getCurrentMediaState();
                    // lastMediaState starts null, so the first media state always counts as a
                    // change and is stored.
                    if (!ms.equals(lastMediaState)) {
                        lastMediaState = ms;
                        CallInOutActivity.this.runOnUiThread(new UpdateMediaUIRunnable());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private class UpdateMediaUIRunnable implements Runnable {

        public void run() {
        }
    }


    /**
     * 应答电话
     */
    private void answer() {
        // Replies 200 (SIP OK) only when bound and a session is known; confirmedUI runs in every
        // case, so the timer starts immediately after the slide.
        if (mWifiService != null && mCallInfo != null) {
            try {
                mWifiService.answer(mCallInfo.getCallId(), 200);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        confirmedUI();
    }

    /**
     * 挂断电话
     */
    private void hangUp(int stauts) {
        // The counter makes the second call skip the service and close the UI. Trace: first tap,
        // count 0 to 1, sends hangup; second tap, count was 1, runs disconnectedUI; third tap,
        // count was 2, sends hangup again.
        mIsHangUp = true;
        if (mHangupCount++ == 1){
            disconnectedUI();
            return;
        }
        if (mWifiService != null && mCallInfo != null) {
            sendHangUpCmd(stauts);
        }else {
            Intent ex = new Intent(this, SipService.class);
            bindService(ex, mWifiConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Requires both mWifiService and mCallInfo to be non-null; the status passed through is 0 for
     * a normal hang-up or 486 for a rejected incoming call.
     */
    private void sendHangUpCmd(int stauts) {
        int state = mCallInfo.getCallState();

        MLog.d(TAG, "HangUp state:" + state+",stauts:"+stauts);
        LocalLog.writeWifiLogToSD(this, "HangUp state:" + state);
        try {
            mWifiService.hangup(mCallInfo.getCallId(), stauts);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts hangUp calls, including the one onServiceConnected may make; read and incremented
     * only in hangUp.
     */
    private int mHangupCount = 0;

    /**
     * SDK服务类Service
     */
    private ServiceConnection mWifiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the AIDL proxy used for every later service call.
            mWifiService = ISipService.Stub.asInterface(service);
            MLog.d(TAG, "onServiceConnected mWifiService:" + mWifiService);
            // A pending hang-up takes priority over refreshing. Example: the user taps hang-up
            // while unbound with no session (count becomes 1, rebind); here mCallInfo is still
            // null, so hangUp(0) sees count 1 and goes straight to disconnectedUI.
            if(mIsHangUp){
                if (mCallInfo != null) {
                    sendHangUpCmd(0);
                } else {
                    hangUp(0);
                }
            }else {
                runOnUiThread(new UpdateCallUIRunnable());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only hangUp binds again, so after a disconnect the call controls stop reaching the
            // service.
            mWifiService = null;

        }
    };

    /**
     * 键盘事件处理回调
     */

    public View.OnClickListener mDialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every key in the keypad is a DialButton. Its symbol is always shown in the edit
            // field, but the DTMF tone is sent only when bound with a known session.
            DialButton btn = (DialButton) v;

            mCallDialNumberET.insert(btn.getmSymbol());
            if(mWifiService != null && mCallInfo != null) {
                try {
                    mWifiService.sendDtmf(mCallInfo.getCallId(), btn.getKeyEventValue());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MLog.e(TAG,"sendDtmf fail",e,mAppContext);
                    LocalLog.writeWifiLogToSD(mAppContext,"Mute is fail"+e.getLocalizedMessage());
                }
            }
        }
    };

    /**
     * 通话Runnable跟新通话状态
     */
    private class UpdateCallUIRunnable implements Runnable {
        public void run() {
            try {
                // A null binder throws a NullPointerException here, which is caught like a remote
                // failure so the intent fallback below still runs.
                mCallInfo = mWifiService.getCurrentCallInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCallInfo == null) {
                mCallInfo = getIntent().getParcelableExtra("call_info");
            }
            if (mCallInfo == null) {
                MLog.d(TAG,"mCallInfo is null");
                return;
            }
            String comment = mCallInfo.getLastStatusComment();
            int lastCode = mCallInfo.getLastStatusCode();
            MLog.d(TAG,"LastCode : "+lastCode+",IMSI Check comment:"+comment);
            // A 403 status shows a dialog whose OK button starts MainActivity with the login
            // screen on top, broadcasts ACTION_USER_CHANGE and closes this screen.
            if(lastCode == 403||mIsCheck){
                String msg = "系统检查到您的WiFi电话认证信息已过期，请重新认证";
                userChangeHint(msg, new View.OnClickListener() {
                    //点击确定，到登陆页面
                    @Override
                    public void onClick(View v) {
                        Intent vIn = new Intent(CallInOutActivity.this,MainActivity.class);
                        Intent vIn2 = new Intent(CallInOutActivity.this, WifiPhoneLoginActivity.class);
                        startActivities(new Intent[]{vIn,vIn2});
                        Intent vQuitIntent = new Intent("com.garbefen.wom.wifi.broadcast.ACTION_USER_CHANGE");
                        sendBroadcast(vQuitIntent);
                        mAlertDialog.dismiss();
                        finish();
                    }
                });
                return;
            }
            // Code 405 shows a service-suspended notice whose OK simply closes the screen. Since
            // userChangeHint sets mIsCheck, a 405 dialog can only appear on the first check.
            if(lastCode == 405||mIsCheck){
                String msg = "当前处于停机状态，无法正常拨打电话";
                userChangeHint(msg, new View.OnClickListener() {
                    //点击确定退出界面
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.dismiss();
                        finish();
                    }
                });
                return;
            }
            int state = mCallInfo.getCallState();
            MLog.d(TAG, "UpdateCallUIRunnable run," +
                    "AccId:" + mCallInfo.getAccId() + ",CallId:" + mCallInfo.getCallId() + ",RemoteContact:" + mCallInfo.getRemoteContact());
            LocalLog.writeWifiLogToSD(CallInOutActivity.this, "UpdateCallUIRunnable state:" + state);
            // The default label sits among the cases but Java matches on value, so EARLY and any
            // unlisted state both go to updateCallStateText.
            switch (state) {
                case SipCallSession.InvState.INCOMING://来电  2
                    MLog.d(TAG,"UpdateCallUIRunnable Incoming");
                    incomingUI();
                    break;
                case SipCallSession.InvState.CALLING:
                case SipCallSession.InvState.CONNECTING://连接中
                    MLog.d(TAG,"UpdateCallUIRunnable Calling and Connecting");
                    connectingUI();
                    break;
                case SipCallSession.InvState.EARLY:
                default:
                    MLog.d(TAG,"UpdateCallUIRunnable Early and Default");
                    updateCallStateText();
                    break;
                case SipCallSession.InvState.CONFIRMED://接通中 5
                    MLog.d(TAG,"UpdateCallUIRunnable Confirmed");
                    confirmedUI();
                    break;
                // Both DISCONNECTED and NULL end the call the same way.
                case SipCallSession.InvState.DISCONNECTED://电话挂断了 6
                case SipCallSession.InvState.NULL://挂断 0
                    MLog.d(TAG,"UpdateCallUIRunnable Null and Disconnected");
                    disconnectedUI();
                    break;
            }
        }
    }

    /**
     * 根据不同状态更新UI
     */
    private void updateCallStateText() {
        // Checks are ordered ended, then held, then not yet confirmed; a confirmed call that is
        // not held only gets the recording button enabled.
        mCallSoundRecordingBtn.setEnabled(true);
        if (mCallInfo.isAfterEnded()) {
            disconnectedUI();
        } else if (mCallInfo.isLocalHeld() || mCallInfo.isRemoteHeld()) {
            confirmedUI();
        } else if (mCallInfo.isBeforeConfirmed()) {
            if (mCallInfo.isIncoming()) {//来电情况刷新底栏
                incomingUI();
            }else{//其他情况未接通
                connectingUI();
            }
        }

    }
    //来电时显示
    private void incomingUI(){
        // Shows the answer/reject slide bar and the status texts once per activity, and looks up
        // the caller.
        if(!mIsInCall) {
            mIsInCall = true;
            mCallSlideBarLL.setVisibility(View.VISIBLE);
            mCallInfoStatusLL.setVisibility(View.VISIBLE);
            mCallInOutStatusTV.setText(R.string.in_call);
            mCallInStatusTV.setText(R.string.in_call);
            queryContactInfo();
        }
    }
    //呼叫中或者正在连接中
    private void connectingUI(){
        // After a hang-up request, late CALLING or CONNECTING updates must not bring the controls
        // back.
        if(mIsHangUp){
            return;
        }
        // The info and control rows are restored only while the keypad is hidden, since the keypad
        // view hides them.
        if(mCallDialLL.getVisibility() == View.GONE){
            mCallInfoStatusLL.setVisibility(View.VISIBLE);
            mCallDialHangUpLL.setVisibility(View.VISIBLE);
            mCallFunctionLL.setVisibility(View.VISIBLE);
        }
        if(!mIsInCall) {
            String calling = getString(R.string.are_calling);
            mCallInOutStatusTV.setText(calling);
            mCallInStatusTV.setText(calling);
            // Checking hasMessages keeps a single dots loop running; a second loop would make the
            // dots advance twice per second.
            if(!mTextHandler.hasMessages(TAG_HAND)){
                mTextHandler.sendEmptyMessage(TAG_HAND);
            }
        }
        // Runs on every connecting update, so the name and number are looked up again each time.
        queryContactInfo();
    }
    //已连接
    private void confirmedUI(){
        // The dots stop even when a hang-up is pending, so a late confirm does not leave them
        // animating.
        deleteDian();
        if(mIsHangUp){
            return;
        }
        // The timer is created only once, so repeated CONFIRMED updates (for example after hold)
        // do not restart the count; later times arrive through mSpeakTimeBroad.
        if(mSpeakTimer==null){
            mCallInOutStatusTV.setText("00:00");
            mCallInStatusTV.setText("00:00");
            mSpeakTimer = new SpeakTimer(this);
            mSpeakTimer.start();
        }
        mCallMuteBtn.setEnabled(true);
    }
    //挂断
    private void disconnectedUI(){
        // Stops the dots, posts the recording-saved notice if recording was active, and stops both
        // timers before showing the ended text.
        deleteDian();
        if (mIsRecording) {
            soundRecNotif();
            mIsRecording = false;
        }
        if(mSpeakTimer!=null) {
            mSpeakTimer.stop();
        }
        if(mSoundRecordTimer!=null) {
            mSoundRecordTimer.stop();
            mSoundRecordTimer = null;
        }
        // mCallInStatusTV is the copy shown in keypad mode, so it is updated only when the keypad
        // is visible.
        if(mCallDialLL.getVisibility() == View.VISIBLE){
            mCallInStatusTV.setText(R.string.hang_up);
        }
        mCallInOutStatusTV.setText(R.string.hang_up);
        //延迟关闭界面
        mHangUpHandler.sendEmptyMessageDelayed(0, 2000L);
        MLog.d(TAG,"disconnectedUI");
    }
    //根据电话号码查询联系人数据
    private void queryContactInfo() {
        // Takes the text between the first ':' and the first '@'; for "sip:1001@host" startIndex
        // is 4 and endIndex is 8, giving "1001".
        String remoteContact = mCallInfo.getRemoteContact();
        MLog.d(TAG,"remoteContact:"+remoteContact);
        if(!StrUtil.isEmpty(remoteContact)) {
            int startIndex = remoteContact.indexOf(":")+1;
            int endIndex = remoteContact.indexOf("@");
            mCallNumber = remoteContact.substring(startIndex,endIndex);
            ContactBinding contactBinding = ContactsQuery.bindContactByNumber(mAppContext, mCallNumber);
            MLog.d(TAG,"remoteContact phoneNumber:"+mCallNumber);
            MLog.d(TAG,"remoteContact contactBinding:"+contactBinding);
            // Unknown numbers show the number as the name and the attribution lookup as the second
            // line at 14sp; known contacts show the display name, the number, and the photo only
            // when one loads.
            if (contactBinding == null || !contactBinding
                    .hasContact) {
                MLog.d(TAG,"remoteContact phoneNumber:"+mCallNumber);
                mCallNameTV.setText(mCallNumber);
                String numberProvince = mAttrHelper.queryAttrbution(mCallNumber);
                mCallPhoneNumberTV.setText(numberProvince);
                mCallPhoneNumberTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                Bitmap bitmap = ContactsQuery.getContactInfoPhoto(mAppContext, contactBinding.photoId);
                if (bitmap != null) {
                    mCallHeadPortraitCIV.setImageBitmap(bitmap);
                    mCallHeadPortraitCIV.setVisibility(View.VISIBLE);
                }
                MLog.d(TAG,"remoteContact displayName:"+contactBinding.displayName+",photo:"+bitmap);
                mCallNameTV.setText(contactBinding.displayName);
                mCallPhoneNumberTV.setText(mCallNumber);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters everything registered in initData and unbinds the service; mManager is
        // always set by initData, so the sensor cleanup runs.
        super.onDestroy();
        deleteDian();
        mIsHangUp = false;
        unregisterReceiver(mCallStateReceiver);
        unbindService(mWifiConnection);
        unregisterReceiver(mWifiReceiver);
        unregisterReceiver(mSpeakTimeBroad);
        if(mManager!=null){
            // The isHeld check avoids releasing an unheld wake lock, which throws an exception.
            if (localWakeLock.isHeld()) {
                localWakeLock.release();
            }
            mManager.unregisterListener(this);
        }
    }

    /**
     * Created on the main thread, so finish runs there. If the call was timed it toasts the
     * duration and clears the timer before closing.
     */
    private Handler mHangUpHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mSpeakTimer!=null) {
                long passageTime = mSpeakTimer.getmPassageTime();
                MyToast.show(mAppContext,"通话结束("+ DateUtil.timeToCString(passageTime)+")");
                mSpeakTimer = null;
            }
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the call screen cannot be left by the back key; other keys get
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //禁止back键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //切换通话界面
    public void switchCallDialLL(boolean isShow) {
        if (isShow) {
            mCallDialLL.setVisibility(View.VISIBLE);
            mCallDialTabBtn.setVisibility(View.VISIBLE);
            mCallInStatusTV.setVisibility(View.VISIBLE);
            mCallInStatusDian.setVisibility(View.VISIBLE);
            mCallInfoLL.setVisibility(View.GONE);
            mCallFunctionLL.setVisibility(View.GONE);
        } else {
            mCallDialLL.setVisibility(View.GONE);
            mCallDialTabBtn.setVisibility(View.GONE);
            mCallInStatusTV.setVisibility(View.GONE);
            mCallInStatusDian.setVisibility(View.GONE);
            mCallInfoLL.setVisibility(View.VISIBLE);
            mCallFunctionLL.setVisibility(View.VISIBLE);
        }
    }
    //录音成功通知提示
    private void soundRecNotif() {
        // Posts a notice only when a recording path is set. The fixed id 4001 makes a newer notice
        // replace an older one, and the content intent is an empty broadcast, so a tap only
        // dismisses it through auto-cancel.
        if (!StrUtil.isEmpty(mSoundRecordPath)) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("录音保存")
                    .setContentText(mSoundRecordPath)
                    .setTicker("录音保存" + mSoundRecordPath)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher);
            Intent nullIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    nullIntent, 0);
            mBuilder.setContentIntent(pendingIntent).setAutoCancel(true);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(4001, mBuilder.build());
        }
    }

    /**
     * 开始或停止通话录音
     * @param isChecked
     */
    private void soundRecording(boolean isChecked){
        // Nothing happens when unbound or without a session. Each call first refreshes
        // mIsRecording from the service before starting or stopping.
        MLog.d(TAG,"soundRecording() isChecked:"+isChecked);
        try {
            if(mWifiService!=null && mCallInfo!=null) {
                mIsRecording = mWifiService.isRecording(mCallInfo.getCallId());
                if (isChecked) {
                    //开始录音
                    boolean canRecord = mWifiService.canRecord(mCallInfo.getCallId());
                    boolean mSDCardExist = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    //通话且未开始录音且存在存储卡
                    if (canRecord && !mIsRecording && mSDCardExist) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Environment.getExternalStorageDirectory().getPath());
                        sb.append("/unicomcall/records/");
                        File recSaveDir = new File(sb.toString());
                        if (!recSaveDir.exists()) {
                            recSaveDir.mkdirs();
                        }
                        sb.append("wifi_"+mCallNumber+"_");
                        sb.append(DateUtil.convertDate(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss"));
                        sb.append(".wav");
                        mSoundRecordPath = sb.toString();
                        MLog.d(TAG,mSoundRecordPath);
                        mWifiService.startRecording(mCallInfo.getCallId(), 0, mSoundRecordPath);
                        mIsRecording = true;
                        mCallSoundRecordingBtn.setText("00:00");
                        // The tick is posted with runOnUiThread so the button text is changed only
                        // on the main thread, whichever thread the timer calls from.
                        mSoundRecordTimer = new SoundRecordTimer(new SoundRecordTimer.SpeakListener() {
                            @Override
                            public void speakTime(final String time) {
                                CallInOutActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallSoundRecordingBtn.setText(time);
                                    }
                                });
                            }
                        });
                    } else {//开始录音失败至少取消tab选中状态
                        // Only a refusal from the service clears the selection; a recording
                        // already running or missing storage leaves the button selected.
                        if (!canRecord) {
                            mCallSoundRecordingBtn.setSelected(false);
                        }
                    }
                    MLog.d(TAG,"startRecording canRecord："+canRecord+",!isRecording:"+!mIsRecording);
                    LocalLog.writeWifiLogToSD(this, "startRecording canRecord：" +
                            canRecord + "," +
                            "!isRecording:" + !mIsRecording);
                } else {//停止录音
                    MLog.d(TAG,"stopRecording");
                    LocalLog.writeWifiLogToSD(this, "stopRecording isRecording:" + mIsRecording);
                    // Stopping notifies about the saved file, then resets the timer, label,
                    // selection and path so the next start builds a new file name.
                    if (mIsRecording) {
                        mWifiService.stopRecording(mCallInfo.getCallId());
                        soundRecNotif();
                        mIsRecording = false;
                    }
                    if(mSoundRecordTimer!=null){
                        mSoundRecordTimer.stop();
                        mSoundRecordTimer = null;
                    }
                    mCallSoundRecordingBtn.setText(R.string.sound_recording);
                    mCallSoundRecordingBtn.setSelected(false);
                    mSoundRecordPath = null;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    //账号修改提醒
    private void userChangeHint(String msg, View.OnClickListener listener) {
        // Builds the dialog only once; cancels any pending delayed finish, blocks back and outside
        // touches, and shows only the first button, so the user must press it.
        mIsCheck = true;
        if (mAlertDialog == null) {
            mHangUpHandler.removeMessages(0);
            mAlertDialog = MyAlertDialog.getInstance(this);
            mAlertDialog.withTitle("温馨提醒")
                    .withMessage(msg)
                    .setButton1Click(listener)
                    .hideButton2();
            mAlertDialog.isCancelableOnTouchOutside(false);
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            mAlertDialog.show();
        }
    }

    /**
     * 通话计时更新的广播
     */
    private BroadcastReceiver mSpeakTimeBroad = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The time string written here is the same one sent under "SpeakTime".
            final String time = intent.getStringExtra("SpeakTime");
            CallInOutActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallInOutStatusTV.setText(time);
                    mCallInStatusTV.setText(time);
                }
            });
        }
    };
    /**
     * mDianCount rises by one per tick and indexes the dots by count % 4; count 5 gives index 1, a
     * single dot. The handler posts itself again every 1000 ms until deleteDian removes the
     * message.
     */
    private static final int TAG_HAND = 0x45;
    private int mDianCount;
    private String[] mDians = new String[]{"","." ,".." , "..."};
    private Handler mTextHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int count = mDianCount++;
            String dd = mDians[count%4];//输出的点
            mCallInOutStatusDian.setText(dd);
            mCallInStatusDian.setText(dd);
            mTextHandler.sendEmptyMessageDelayed(TAG_HAND,1000);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new launch of this activity refreshes the UI from the service's current session.
        CallInOutActivity.this.runOnUiThread(new UpdateCallUIRunnable());
    }
    //删除呼叫点头
    private void deleteDian(){
        // Removing the pending message breaks the self-posting loop before the dots are cleared.
        mTextHandler.removeMessages(TAG_HAND);
        mCallInOutStatusDian.setText("");
        mCallInStatusDian.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWifiReceiver.switchListener(true);
        //距离传感器
        mManager.registerListener(this,
                mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWifiReceiver.switchListener(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] distance = event.values;
        if (distance != null){
            if(event.sensor.getType() == Sensor.TYPE_PROXIMITY){

                // A reading of 0 counts as near: the screen-off wake lock is taken once; any other
                // value releases it.
                if(distance[0] == 0){
                    Log.d(TAG, "hands up in calling activity");
                    if(!localWakeLock.isHeld()){
                        localWakeLock.acquire();
                    }
                }else{
                    Log.d(TAG, "hands moved in calling activity");
                    if(localWakeLock.isHeld()){
                        // With reference counting off, a single release frees the lock however
                        // many times it was acquired.
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    }
                }

            }

        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
