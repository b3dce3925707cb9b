/*
 * Common base for the app's screens. onCreate binds the annotated views through ViewFactory and
 * then calls the subclass hooks initComponents, initData and addListener in that order, so all
 * three can use bound fields. It adds a rightward fling that closes the screen, start and finish
 * animations that can be switched off, EventBus registration for the activity's lifetime, and
 * Umeng session calls. A Home-key receiver stores a timestamp in shared preferences. On the next
 * resume, adVerCal reads it and, after a long enough absence, opens AdverActivity and resets the
 * flow-detail query flag.
 */
package com.brinetor.mobile.wom;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brinetor.mobile.utils.AppPublicFunInterFace;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.bean.DefaultEvent;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.umeng.message.PushAgent;
import com.garbefen.wom.wifi.AppSharedPre;
import com.garbefen.wom.wifi.utils.MTelephonyInfo;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class BaseActivity extends FragmentActivity implements AppPublicFunInterFace {
    // 标记子类名称
    public String TAG;
    // 通用SharedPreferences操作类
    protected AppSharedPre mAppSharedPre;
    // 应用的Application类
    protected WomApplication mAppContext;

    /*****************************************************
     * 左右滑动的监听器控制
     *****************************************************/
    private GestureDetector mOnGestureListener; // 滑动手势控制
    /**
     * 是否重写GestureListener触发
     */
    public boolean isOverrideTouch = true; // 是否重写GestureListener触发
    private static final String BASETAG = "BaseActivity";
    public static final String HOME_STOP_TIME = "home_stop_time";
    public static final String DETAILBILL_TIME = "detail_time";
    protected MTelephonyInfo mTelephonyInfo;

    private long onStopTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it exists when onResume registers it.
        myHomeReceiver = new HomeKeyEventBroadCastReceiver();
        super.onCreate(savedInstanceState);
        // 今后的很多方法都依赖于TAG，因此越早获取到Activity名称越好
        TAG = getComponentName().getShortClassName();
        // The cast requires the manifest's application class to be WomApplication; otherwise it
        // throws ClassCastException.
        mAppContext = (WomApplication) getApplicationContext();
        // 获取SharedPreferences操作对象
        mAppSharedPre = AppSharedPre.getInstance(getApplicationContext());
        mTelephonyInfo = MTelephonyInfo.getInstance(getApplicationContext());

        /***************************************************************************
         * 处理侧滑退出的手势控制动作
         **************************************************************************/
        mOnGestureListener = new GestureDetector(this, new LeftToRightGestureListener());

        /***************************************************************************
         * 通过注解加载布局并绑定控件
         **************************************************************************/
        ViewFactory.InitActivity(this);

        // 初始化界面控件
        initComponents();
        // 初始化UI数据
        initData();
        // 给控件加上监听器
        addListener();
        PushAgent.getInstance(this).onAppStart();
        // Paired with unregister in onDestroy. The empty onEvent(DefaultEvent) gives every
        // subclass a subscriber method, which EventBus requires of any object it registers.
        EventBus.getDefault().register(this);
    }


    protected void onResume() {
        // Clears the fling flag each time the screen comes back.
        isLeftFinsh = false;
        if (myHomeReceiver != null) {
            // Registered on each resume and removed in onStop, so Home presses are only recorded
            // while this activity has been resumed and not yet stopped.
            registerReceiver(myHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        // Runs before super.onResume and the Umeng call, so a due ad screen is started as this
        // screen returns.
        adVerCal();
        super.onResume();
        UmengUtils.onResume(this);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide animation applies only when isStartAmin is set. The AdverActivity launch in
        // adVerCal also passes through here.
        if (isStartAmin)
            overridePendingTransition(R.anim.right_in, R.anim.fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isStartAmin)
            overridePendingTransition(R.anim.right_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Only adds the closing animation while isFinishAmin is true; setIsFinishAmin(false) keeps
        // the system default.
        if (isFinishAmin)
            overridePendingTransition(R.anim.fade_in, R.anim.right_out);
    }

    /**
     * Always applies the given pair and ignores isFinishAmin.
     */
    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 分发触摸事件，先交给侧滑手势处理
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 容许为了界面扩展其他滑动事件
        if (isOverrideTouch) {
            // The detector sees every event, but its result is ignored, so the views still get the
            // full event stream.
            mOnGestureListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**** 手势移动到最右侧时Kill当前的Activity ***/
    public volatile boolean isLeftFinsh = false;

    /***
     * 退出当前的Activity
     */
    public void LeftToFinish() {
        // setGestureFinish(false) keeps gesture detection running but leaves the screen open.
        if (isGestureFinish)
            finish();
    }

    @Override
    protected void onStop()
    {
        if (myHomeReceiver != null)
        {
            try {
                // Guarded because unregistering a receiver that is not registered throws
                // IllegalArgumentException.
                unregisterReceiver(myHomeReceiver);
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            }

        }
        // Once no process of the app is in the foreground, the time of leaving is stored under
        // DETAILBILL_TIME.
        if(!isAppOnForeground()){
          SharedPreferencesUtil.putLong(this,  DETAILBILL_TIME, System.currentTimeMillis());
        }
        super.onStop();
    }
    /**
     * Scans the running processes for one whose name equals the package and whose importance is
     * foreground. A null process list returns false.
     */
    public  boolean isAppOnForeground() {

        boolean isForeground = false;
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    /*****************************************************
     * Home键监听器
     *****************************************************/
    private HomeKeyEventBroadCastReceiver myHomeReceiver;

    @Override
    public void initComponents() {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void initData() {
    }

    class LeftToRightGestureListener implements GestureDetector.OnGestureListener {

        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * Closes the screen on a rightward fling faster than 1000 px/s with under 200 px of
         * vertical drift. Example: a swipe from (100,300) to (500,360) at velocityX 1500 moves
         * right, 1500 > 1000 and drift 60 < 200, so it finishes and consumes the fling. Any
         * exception while reading the events is logged and counts as no fling.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //条件：1、向右滑动；2、横向速度大于1000；3、上下偏移小于200

            try {
                if (e2.getX() > e1.getX() && Math.abs(velocityX) > 1000
                        && Math.abs(e1.getY() - e2.getY()) < 200) {
                    isLeftFinsh = true;
                    LeftToFinish();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                MLog.e(BASETAG, e.toString());
                return false;
            }
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only a close-dialogs broadcast whose reason extra equals "homekey" counts as a Home
            // press. Other reasons and a missing reason are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        //记录按下Home键的时间
                       SharedPreferencesUtil.putLong(BaseActivity.this, HOME_STOP_TIME, System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * 从后台返回超过间隔时显示开屏广告，onResume前处理
     */
    private void adVerCal() {
         // Despite the name this is the current time. Subtracting the Home stamp gives the time
         // spent away, in milliseconds.
         long stopTime = System.currentTimeMillis();

        onStopTime = SharedPreferencesUtil.getLong(this, HOME_STOP_TIME, 0);
        long tempTime = stopTime - onStopTime;
        MLog.d(TAG, "adverCal:" + tempTime);
        MLog.d(TAG, "adverCal:" + tempTime + "bool:" + (onStopTime != 0 && tempTime > Configs.ADVER_DISTANCE));
        MLog.d(TAG, "getOnStopTime:" + onStopTime);
        // A zero stamp means no Home press was recorded, so nothing fires. Otherwise, for example,
        // a stamp of 1,000,000 and a resume at 1,500,000 give 500,000 ms. The ad opens only if
        // that exceeds Configs.ADVER_DISTANCE and an ad image URL is stored.
        if (onStopTime != 0 && tempTime > Configs.ADVER_DISTANCE
                && SharedPreferencesUtil.getString(this, "ad_image_url", null) != null) {
                Intent intent = new Intent(BaseActivity.this, AdverActivity.class);
                startActivity(intent);
            }
        // 后台停留超过间隔后重置流量明细查询标记
        if (onStopTime != 0 && tempTime > Configs.FLOW_POINT_DISTANCE) {
            // Uses a separate threshold, FLOW_POINT_DISTANCE, so the flag can reset without the ad
            // showing, or the reverse.
            SingletonData.getInstance().isQueryFlowDetails = false;
        }

        // Zeroing the stamp makes each Home press trigger at most one ad and one reset, however
        // many resumes follow.
        SharedPreferencesUtil.putLong(this, HOME_STOP_TIME, 0);
    }

    /**
     * 是否允许手势侧滑退出
     */
    private volatile boolean isGestureFinish = true;

    /**
     * 设置是否允许手势侧滑退出
     *
     * @param isGestureFinish true代表允许，false代表不允许
     */
    public void setGestureFinish(boolean isGestureFinish) {
        this.isGestureFinish = isGestureFinish;
    }

    /**
     * finish的时候是否有动画：默认有动画
     */
    private volatile boolean isFinishAmin = true;

    /**
     * 设置finish 动画
     */
    public void setIsFinishAmin(boolean isFinishAmin) {
        this.isFinishAmin = isFinishAmin;
    }

    /**
     * 是否加入startActivity动画
     */
    private volatile boolean isStartAmin = true;

    /**
     * 设置是否添加启动动画
     */
    public void setStartAmin(boolean isStartAmin) {
        this.isStartAmin = isStartAmin;
    }

    public void onEvent(DefaultEvent event){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

}
