/*
 * Drives the Wi-Fi home screen. It switches between a welcome panel, a shake-to-search panel and a
 * connected panel with a running clock. A shake first checks on a background thread whether the
 * stored user has the WLAN service. It then either starts the connected flow or gets a location
 * fix and lists up to three nearby hotspots. Login and logout results come back through a
 * WlanListener installed on the application object and are applied through
 * refreshWlanLoginStateUi. wifiPaperBtnState (1 initial, 2 disconnected, 3 timing) gates most
 * branches. Two Timers run while connected: one ticks the elapsed-time digits every second, and
 * one re-fetches a probe image every 5 seconds to detect a lost connection.
 */
package com.brinetor.mobile.wom.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wlanhelper.notification.NotificationExtend;
import com.brinetor.mobile.wlanhelper.utils.ConfigurationConstants;
import com.brinetor.mobile.wom.MobileWorkeeperApplication;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.HotPostBean;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ImageAsyncTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WIFI 主页面
 *
 */
public class WifiMainPageActivity extends Activity implements View.OnClickListener, ShakeListener.OnShakeListener {

    private static final String TAG = "WifiMainPageActivity";

    /**
     * 摇上摇下图片控件
     */
    private ImageView shakeUpImageJag, shakeDownImageJag;

    /**
     * Six digit images for the HH:MM:SS clock; refreshTimerUi sets each one's background from
     * timeImgArr.
     */
    private ImageView hour1, hour2, min1, min2, second1, second2;

    /**
     * 右上角独立 热点地图 Button
     */
    private Button hotMapBtn;

    /**
     * 返回键
     */
    private Button backBtn;

    /**
     * wifi欢迎页面和抖动页面中View的转换按钮
     */
    private Button wifi_paper_btn;

    /**
     * wifi欢迎页面
     */
    private RelativeLayout wifiWelcomePage;

    /**
     * 摇上摇下的容器
     */
    private RelativeLayout shakeImgUp, shakeImgDown;

    /**
     * WIFI抖动页面的初始化容器
     */
    private LinearLayout wifiShakePageInit;
    /**
     * WIFI抖动页面的抖动容器
     */
    private LinearLayout wifiShakePageShaking;

    /**
     * WIFI抖动页面的内容容器
     */
    private LinearLayout wifiShakePageContent;

    /**
     * wifi附近热点的三个条目
     */
    private LinearLayout wifiShakeItem1, wifiShakeItem2, wifiShakeItem3;

    /**
     * 进入页面时判断是否是第一次使用WIFI
     */
    private boolean wifiFirstUse = true;

    /**
     * 中间部分的连接状态图片
     */
    private ImageView wifi_paper_img;
    /**
     * 拖动部分时间显示部分
     */
    private View wifi_paper_time;
    /**
     * WIFI拖动页面的标识符
     */
    private TextView wifi_paper_txt;

    /**
     * Created only after the welcome panel has been passed (in setData or moveUpAnimation), so it
     * stays null while the welcome panel is still pending; the lifecycle methods null-check it for
     * that reason.
     */
    private ShakeListener mShakeListener;

    private android.os.Vibrator mVibrator;

    /**
     * 初始页面提醒非联通wifi选择开通业务用的容器
     */
    private LinearLayout halfDownShakePage;
    /**
     * 提醒用户是否开通业务时用到的两个按钮
     */
    private Button wifiOpenReq, wifiOpenCancel;

    // 热点信息显示部分控件
    /**
     * 热点的名字和覆盖范围
     */
    private TextView rangeItem1, locItem1, rangeItem2, locItem2, rangeItem3, locItem3;

    /**
     * Source of the current connection info whose SSID decides between the connected and the
     * hotspot-search paths.
     */
    private WifiAdmin wifiAdmin;
    private LocationClient mLocationClient = null;
    /**
     * Registered once with the LocationClient when requestLocation first builds it.
     */
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Replaced as a whole, never appended to, by the background thread in getNearbyHotWifi; it is
     * read on the main thread only after GET_HOT_POST arrives, and indexed 0 to 2 by the hotspot
     * rows.
     */
    private List<HotPostBean> hotPostList = null;
    /**
     * Elapsed connected seconds, written by the TimerTask thread and sent to the UI as msg.arg1;
     * timerUtil seeds it from the stored start time.
     */
    private int time = 0;
    private MobileWorkeeperApplication app;

    // 1:初始状态  2:未连接  3:已连接计时中
    private int wifiPaperBtnState = 1;
    // Handler消息类型
    private final static int NO_DREDGE_WLAN = -3;
    /**
     * Handler codes: negative values are failure or not-connected outcomes of the shake check;
     * SYS_ERROR also covers a missing network and any exception thrown by the HTTP calls.
     */
    private final static int UNCONNECTE_WLAN = -2;
    private final static int CONNECTED_WLAN = 1;
    private final static int GET_HOT_POST = 2;
    private final static int TIMER_WLAN = 3;
    private final static int SYS_ERROR = -1;
    /**
     * Set when the user confirms a disconnect in wlanToolDialog(1). While true, the handler's
     * CONNECTED_WLAN branch and connectedHotPost skip the automatic login, so an automatic
     * reconnect does not undo the user's choice. It is cleared only when the connected state is
     * applied.
     */
    private boolean isDisConnBySelf = false;
    /**
     * Read and cleared in onResume from the launching intent's extra.
     */
    private boolean isFromNotify = false;

    /**
     * Built during field initialisation, which runs on the main thread, so handleMessage runs
     * there. The background threads in addinfo, isOpenWlanBusiness, getNearbyHotWifi and the clock
     * TimerTask hand their results to the views through this handler. Every branch that ends a
     * shake request restarts mShakeListener, which onShake stopped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case NO_DREDGE_WLAN:
                    mShakeListener.start();
                    DialogTools.dismissDialog(WifiMainPageActivity.this);
                    halfDownShakeAnimation(halfDownShakePage);
                    break;
                case UNCONNECTE_WLAN:
                    requestLocation();
                    break;
                case CONNECTED_WLAN:
                    DialogTools.dismissDialog(WifiMainPageActivity.this);
                    // -1 applies the disconnected state, which sets wifiPaperBtnState to 2 when
                    // the clock was not already showing, so the login check below can fire.
                    refreshWlanLoginStateUi(-1);
                    halfDownShakeAnimation(wifiWelcomePage);
                    if (wifiPaperBtnState == 2 && !isDisConnBySelf) {
                        MLog.e(TAG, "Handler 摇一摇--wifi判断成功，开始自动登录了！！");
                        app.loginControl(255);
                    }
                    break;
                case GET_HOT_POST:
                    mShakeListener.start();
                    DialogTools.dismissDialog(WifiMainPageActivity.this);
                    refreshHotPostUi();
                    break;
                case TIMER_WLAN:
                    int sumTime = msg.arg1;
                    refreshTimerUi(sumTime);

                    break;
                case SYS_ERROR:
                    mShakeListener.start();
                    DialogTools.dismissDialog(WifiMainPageActivity.this);
                    ToastFactory.getToast(WifiMainPageActivity.this, "网络连接失败，请稍后再试！", true).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Indexed by a single decimal digit 0 to 9, so each value refreshTimerUi passes must already
     * be split into one digit.
     */
    private int[] timeImgArr = new int[]{R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
    /**
     * timer/task drive the one-second clock and imgTimer/imgTask drive the 5 second probe; each is
     * cancelled and nulled on disconnect and in onDestroy.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private Timer imgTimer = null;
    private TimerTask imgTask = null;

    /**
     * Order matters: views are looked up before setData, because setData may switch the screen to
     * the connected state right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_welcome_or_shake_page);
        app = ((MobileWorkeeperApplication) getApplication());
        System.out.println("oncreate");
        // Registers with ExitApplication's activity list.
        ExitApplication.getInstance().addActivity(this);
        initComponents();
        setData();
        setListener();
    }

    /**
     * Looks up every view by id once; the two jagged strip images get their backgrounds tiled
     * right after lookup.
     */
    private void initComponents() {
        // 灰色条目的缓拉块
        shakeUpImageJag = (ImageView) findViewById(R.id.wifiShakeUpImg);
        shakeDownImageJag = (ImageView) findViewById(R.id.wifiShakeDownImg);
        correctJagView(shakeUpImageJag);
        correctJagView(shakeDownImageJag);

        wifi_paper_btn = (Button) findViewById(R.id.wifi_paper_btn);
        backBtn = (Button) findViewById(R.id.left_button);
        hotMapBtn = (Button) findViewById(R.id.right_button);

        wifiWelcomePage = (RelativeLayout) findViewById(R.id.wifi_welcome_page);

        shakeImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        shakeImgDown = (RelativeLayout) findViewById(R.id.shakeImgDown);

        wifiShakePageInit = (LinearLayout) findViewById(R.id.wifi_shake_page_init);
        wifiShakePageContent = (LinearLayout) findViewById(R.id.wifi_shake_page_content);
        wifiShakePageShaking = (LinearLayout) findViewById(R.id.wifi_shake_page_shaking);
        wifiShakeItem1 = (LinearLayout) findViewById(R.id.wifi_shake_item1);
        wifiShakeItem2 = (LinearLayout) findViewById(R.id.wifi_shake_item2);
        wifiShakeItem3 = (LinearLayout) findViewById(R.id.wifi_shake_item3);

        wifi_paper_img = (ImageView) findViewById(R.id.wifi_paper_logo);
        wifi_paper_txt = (TextView) findViewById(R.id.wifi_paper_txt);
        wifi_paper_time = findViewById(R.id.wifi_paper_time);

        halfDownShakePage = (LinearLayout) findViewById(R.id.wifi_half_down);
        wifiOpenReq = (Button) findViewById(R.id.wifi_open_req);
        wifiOpenCancel = (Button) findViewById(R.id.wifi_open_cancel);

        rangeItem1 = (TextView) findViewById(R.id.hotPostRangeItem1);
        rangeItem2 = (TextView) findViewById(R.id.hotPostRangeItem2);
        rangeItem3 = (TextView) findViewById(R.id.hotPostRangeItem3);
        locItem1 = (TextView) findViewById(R.id.hotPostLocItem1);
        locItem2 = (TextView) findViewById(R.id.hotPostLocItem2);
        locItem3 = (TextView) findViewById(R.id.hotPostLocItem3);
        hour1 = (ImageView) findViewById(R.id.hour1);
        hour2 = (ImageView) findViewById(R.id.hour2);
        min1 = (ImageView) findViewById(R.id.minute1);
        min2 = (ImageView) findViewById(R.id.minute2);
        second1 = (ImageView) findViewById(R.id.second1);
        second2 = (ImageView) findViewById(R.id.second2);
    }

    /**
     * setData runs once from onCreate. If a connection start time was saved and the phone is still
     * on an SSID that ConfigurationConstants accepts, it shows the connected panel and returns.
     * That early return skips creating the shake listener. Otherwise a returning user goes
     * straight past the welcome panel.
     */
    private void setData() {
        // 初始化震动服务
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        wifiAdmin = new WifiAdmin(this);
		
		/*
         * 从本地获取最初使用WIFI主页面的标识
		 */
        wifiFirstUse = SharedPreferencesUtil.getBoolean(this, "wifiFirstUse", true);

        // wifi登陆注销的回调函数写到application下
        app.wlanListener = new WlanResponseUtils();

        // 有上次连接的开始时间且当前连着联通热点时，直接显示连接中状态
        long lastStartTime = SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0);
        if (lastStartTime != 0 && wifiAdmin.getConnecInfo() != null) {
            String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
            if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
                refreshWlanLoginStateUi(1);
                halfDownShakeAnimation(wifiWelcomePage);
                return;
            }
        }

        if (!wifiFirstUse) {
            wifiWelcomePage.setVisibility(View.GONE);
            // 如果存有WIFI使用标识时，就不显示欢迎界面
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(this);
            HbDataBaseHelper.incrementCount(this, "1.5.5");
        }
    }

    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private void setListener() {
        wifi_paper_btn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        hotMapBtn.setOnClickListener(this);
        wifiOpenReq.setOnClickListener(this);
        wifiOpenCancel.setOnClickListener(this);
        wifiShakeItem1.setOnClickListener(this);
        wifiShakeItem2.setOnClickListener(this);
        wifiShakeItem3.setOnClickListener(this);

    }

    /**
     * 上拉消失动画&设置标记
     */
    private void moveUpAnimation() {
        // The view is set GONE right after starting the slide-up, so the animation plays on a view
        // that is already out of layout. On first use the shake listener is created here and the
        // "wifiFirstUse" flag is saved as false, so setData skips the welcome panel on later
        // launches.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
        wifiWelcomePage.startAnimation(anim);
        wifiWelcomePage.setVisibility(View.GONE);
        if (wifiFirstUse) {
            // 首次使用后开始监听摇一摇，并记下已使用标识
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(this);
            SharedPreferencesUtil.putBoolean(this, "wifiFirstUse", false);
            wifiFirstUse = false;
            HbDataBaseHelper.incrementCount(this, "1.5.5");
        }
    }

    /**
     * 摇一摇后上下两半分开的动画
     */
    private void startShakeAnimation() {

        // Swaps the initial panel for the shaking panel. The upper half slides up by half its own
        // height and the lower half slides down by half over 600 ms. setFillAfter keeps both
        // halves at their end positions. The result list becomes visible when the lower animation
        // starts.
        wifiShakePageInit.setVisibility(View.GONE);
        wifiShakePageShaking.setVisibility(View.VISIBLE);
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f
        );
        mytranslateanimup0.setDuration(600);
        animup.addAnimation(mytranslateanimup0);
        animup.setFillAfter(true);
        shakeImgUp.startAnimation(animup);
        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        mytranslateanimdn0.setDuration(600);
        animdn.addAnimation(mytranslateanimdn0);//添加动画
        animdn.setFillAfter(true);
        animdn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                wifiShakePageContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        shakeImgDown.startAnimation(animdn);

    }

    /**
     * 半展开下落动画
     */
    private void halfDownShakeAnimation(View v) {
        // Makes the view visible before animating, because callers pass panels that may be GONE.
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_translate_half);
        v.startAnimation(anim);
    }

    /**
     * 半展开动画 回缩上拉动画
     */
    private void halfUpShakeAnimation() {
        // Same GONE-after-start pattern as moveUpAnimation, here for the open-service prompt.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_translate);
        halfDownShakePage.startAnimation(anim);
        halfDownShakePage.setVisibility(View.GONE);
    }

    /**
     * 开启震动
     */
    private void startVibrator() {
        // The pattern alternates off and on periods (200 ms off, 200 on, 200 off, 200 on), and -1
        // plays it once without repeating; onShake also cancels it after 2 seconds.
        mVibrator.vibrate(new long[]{200, 200, 200, 200}, -1);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                Intent hotMap = new Intent(this, WlanMapActivity.class);
                startActivity(hotMap);
                break;
            case R.id.wifi_shake_item1:
                startWlanMapActivity(0);
                HbDataBaseHelper.incrementCount(this, "1.5.5.1");
                break;
            case R.id.wifi_shake_item2:
                startWlanMapActivity(1);
                HbDataBaseHelper.incrementCount(this, "1.5.5.1");
                break;
            case R.id.wifi_shake_item3:
                startWlanMapActivity(2);
                HbDataBaseHelper.incrementCount(this, "1.5.5.1");
                break;
            case R.id.wifi_open_req:
                // 统计开通业务点
                HbDataBaseHelper.incrementCount(this, "1.5.2");
                halfUpShakeAnimation();
                // Opens the SMS composer with the recipient and body filled in; the user still has
                // to send it.
                Uri smsToUri = Uri.parse("smsto:10010");
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "TYWLAN");
                startActivity(intent);
                break;
            case R.id.wifi_open_cancel:
                // 统计取消点
                HbDataBaseHelper.incrementCount(this, "1.5.3");
                halfUpShakeAnimation();
                break;
            case R.id.wifi_paper_btn:
                if (wifiPaperBtnState == 1) {
                    // 统计开始体验点
                    HbDataBaseHelper.incrementCount(this, "1.5.1");
                    moveUpAnimation();
                }
                if (wifiPaperBtnState == 2) {
                    //统计wifi断网后的连接操作
                    HbDataBaseHelper.incrementCount(this, "1.5.6");
                    app.loginControl(255);
                }
                if (wifiPaperBtnState == 3) {
                    //统计已连接中断开点
                    HbDataBaseHelper.incrementCount(this, "1.5.7");
                    wlanToolDialog(1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 打开热点地图并定位到指定热点
     *
     * @param index 热点在列表中的位置
     */
    private void startWlanMapActivity(int index) {
        // index is 0, 1 or 2 from the three hotspot rows, and picks the matching entry of
        // hotPostList. The "flag" extra set to 1 together with the coordinates tells
        // WlanMapActivity which hotspot to show.
        Intent intent = new Intent(this, WlanMapActivity.class);
        HotPostBean bean = hotPostList.get(index);
        intent.putExtra("flag", 1);
        intent.putExtra("lng", bean.getLng());
        intent.putExtra("lat", bean.getLat());
        intent.putExtra("name", bean.getName());
        intent.putExtra("dis", bean.getDis());
        intent.putExtra("address", bean.getAddress());
        startActivity(intent);
    }

    /**
     * The shake listener is stopped first so more shakes cannot start overlapping requests while
     * one is in flight. A network type of 0 reports SYS_ERROR at once, which restarts the
     * listener. Otherwise a progress dialog is shown and addinfo runs on a new thread, because it
     * makes blocking HTTP calls.
     */
    @Override
    public void onShake() {
        startVibrator();
        mShakeListener.stop();
        Handler vibratorHandler = new Handler();
        vibratorHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVibrator.cancel();
            }
        }, 2000);

        if (GetSystemInfo.getNetWorkType(this) == 0) {
            mHandler.sendEmptyMessage(SYS_ERROR);
        } else {
            DialogTools.showDialog(this, "", true, this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addinfo();
                }
            }).start();
        }

    }

    /**
     * Stops sensors, the location client and both timers. It also detaches wlanListener so
     * application callbacks stop touching this finished activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (imgTimer != null) {
            imgTimer.cancel();
            imgTimer = null;
        }
        app.wlanListener = null;
    }

    /**
     * Runs off the main thread. Only when the service check succeeds is the current SSID examined:
     * an accepted SSID goes to the connected branch, anything else to UNCONNECTE_WLAN, which
     * starts the location and hotspot search. When the check fails, isOpenWlanBusiness has already
     * posted its own outcome to the handler.
     */
    private void addinfo() {
		/*
		 * 判定是否开通了联通业务
		 */
        if (isOpenWlanBusiness()) {
			/*
			 * 获取WIFI连接的SSID
			 */
            String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
            if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
                mHandler.sendEmptyMessage(CONNECTED_WLAN);
            } else {
                mHandler.sendEmptyMessage(UNCONNECTE_WLAN);
            }
        }
    }

    /**
     * 判读是否开通联通业务
     * true:开通了联通业务
     */
    private boolean isOpenWlanBusiness() {
        // Queries the service state for the phone number saved under "username". On success the
        // returned "pwd" is stored as "wlanPwd" and true is returned. A "pwd" of "-3" means the
        // service is not open, so NO_DREDGE_WLAN shows the open-service prompt. Any other failure
        // shows the server's "msg", if it has one, on the main thread. Any exception, including a
        // missing "success" key, sends SYS_ERROR. Every non-success path returns false.
        String phoneNum = SharedPreferencesUtil.getString(this, "username", "");
        JSONObject jsonObj;
        try {
            jsonObj = HttpConnectedTools.isOpenUpWlanBussiness(this, phoneNum);
            final String message = jsonObj.optString("msg");
            if (jsonObj.getBoolean("success")) {
                String wlanPwd = jsonObj.getString("pwd");
                //密码保存到SharePreference中
                SharedPreferencesUtil.putString(this, "wlanPwd", wlanPwd);
                MLog.d(TAG, "WLAN密码已保存");
                return true;
            } else {
                if ("-3".equals(jsonObj.getString("pwd"))) {
                    mHandler.sendEmptyMessage(NO_DREDGE_WLAN);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mShakeListener.start();
                            DialogTools.dismissDialog(WifiMainPageActivity.this);
                            if (!TextUtils.isEmpty(message)) {
                                ToastFactory.getToast(WifiMainPageActivity.this, message, true).show();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(SYS_ERROR);
            MLog.d(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * 获取当前位置
     */
    private void requestLocation() {
        // The client is built and configured once with GPS on, gcj02 coordinates and no cached
        // fix. Each call restarts it and asks for a fresh fix, which arrives in
        // MyLocationListener.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener); //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("gcj02");//国测局坐标
            option.disableCache(true);
            mLocationClient.setLocOption(option);
        }
        mLocationClient.start();
        mLocationClient.requestLocation();

    }

    /**
     * 定位结果回调，定位成功后查询附近热点
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * A null fix only shows a toast. A real fix stops the client, so it does not keep
         * updating, and sends the latitude and longitude as strings to the hotspot search.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                ToastFactory.getToast(WifiMainPageActivity.this, "未搜索到您附近的热点，您可以进入热点地图中查看", true).show();
            } else {
                mLocationClient.stop();
                MLog.d(TAG, "维度" + location.getLatitude() + "经度" + location.getLongitude());
                getNearbyHotWifi(location.getLatitude() + "", location.getLongitude() + "");
            }

        }

        @Override
        public void onReceivePoi(BDLocation arg0) {

        }

    }

    /**
     * 根据经纬度查询附近的热点
     */
    private void getNearbyHotWifi(final String lat, final String lng) {
        // Runs the search on a new thread. On success it rebuilds hotPostList from the "data"
        // array, mapping "lon" to the longitude and "ds" to the address, then sends GET_HOT_POST.
        // An unsuccessful reply restarts the listener and shows the server's message. Exceptions
        // send SYS_ERROR.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject rootJo = HttpConnectedTools.searchWlanHotSpot(WifiMainPageActivity.this, lat, lng, "3");
                    final String message = rootJo.optString("msg");
                    if (rootJo.getBoolean("success")) {
                        hotPostList = new ArrayList<HotPostBean>();
                        JSONArray hotPostArr = rootJo.getJSONArray("data");
                        for (int i = 0; i < hotPostArr.length(); i++) {
                            JSONObject jo = hotPostArr.getJSONObject(i);
                            HotPostBean hotPost = new HotPostBean();
                            hotPost.setName(jo.optString("name"));
                            hotPost.setLat(jo.optString("lat"));
                            hotPost.setLng(jo.optString("lon"));
                            hotPost.setDis(jo.optString("dis"));
                            hotPost.setAddress(jo.optString("ds"));
                            hotPostList.add(hotPost);
                        }
                        mHandler.sendEmptyMessage(GET_HOT_POST);
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mShakeListener.start();
                                DialogTools.dismissDialog(WifiMainPageActivity.this);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastFactory.getToast(WifiMainPageActivity.this, message, true).show();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(SYS_ERROR);
                }
            }
        }).start();
    }

    /**
     * All three rows are hidden first, then one row is shown for each of the first three entries;
     * entries past index 2 are ignored. For example, two results show rows 1 and 2 and leave row 3
     * hidden. An empty or null list shows a toast and skips the split animation.
     */
    private void refreshHotPostUi() {
        if (hotPostList != null && hotPostList.size() > 0) {
            wifiShakeItem1.setVisibility(View.GONE);
            wifiShakeItem2.setVisibility(View.GONE);
            wifiShakeItem3.setVisibility(View.GONE);
            for (int i = 0; i < hotPostList.size(); i++) {
                if (i == 0) {
                    locItem1.setText(hotPostList.get(i).getName());
                    rangeItem1.setText(hotPostList.get(i).getDis());
                    wifiShakeItem1.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    locItem2.setText(hotPostList.get(i).getName());
                    rangeItem2.setText(hotPostList.get(i).getDis());
                    wifiShakeItem2.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    locItem3.setText(hotPostList.get(i).getName());
                    rangeItem3.setText(hotPostList.get(i).getDis());
                    wifiShakeItem3.setVisibility(View.VISIBLE);
                }
            }
            startShakeAnimation();
        } else {
            ToastFactory.getToast(WifiMainPageActivity.this, "未搜索到您附近的热点，您可以进入热点地图中查看", true).show();
        }

    }

    /**
     * 根据登录状态刷新UI
     *
     * @param state -1:已断开  1:已连接
     */
    private void refreshWlanLoginStateUi(int state) {
        // Both states first reset the panel to its initial layout, hiding the results. State -1
        // records the end time only if the clock was running (state 3). It stops both timers and
        // zeroes the digits while the state is still 3, since refreshTimerUi draws only in state
        // 3. It then moves to state 2 and clears the stored start time, so the next connection
        // counts from zero. State 1 moves to state 3 and starts the clock and the probe.
        MLog.d(TAG, "刷新了一次登录前与登录后的UI---states 是" + state);
        wifiShakePageInit.setVisibility(View.VISIBLE);
        wifiShakePageShaking.setVisibility(View.GONE);
        wifiShakePageContent.setVisibility(View.GONE);
        wifiShakeItem1.setVisibility(View.GONE);
        wifiShakeItem2.setVisibility(View.GONE);
        wifiShakeItem3.setVisibility(View.GONE);

        // 断开
        if (state == -1) {
            //断开时是处于计时状态的，计时写入关闭时间一次
            if (wifiPaperBtnState == 3) {
                SharedPreferencesUtil.putLong(this, "wlanConnEndTime", System.currentTimeMillis());
            }
            wifi_paper_img.setImageResource(R.drawable.wifi_disconn);
            wifi_paper_time.setVisibility(View.VISIBLE);
            wifi_paper_btn.setText("快速连接");
            wifi_paper_btn.setBackgroundResource(R.drawable.wifi_conn_btn_xml);// 连接图片
            wifi_paper_txt.setText("--- 未连接 ---");
            wifi_paper_txt.setTextColor(getResources().getColor(R.color.wifi_font_color));

            // 停止计时
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            //停止刷图片
            if (imgTimer != null) {
                imgTimer.cancel();
                imgTimer = null;
            }

            //时间归零
            refreshTimerUi(0);
            //连接按钮
            wifiPaperBtnState = 2;
            SharedPreferencesUtil.putLong(this, "wlanConnStartTime", 0);
        }
        // 已连接
        if (state == 1) {
            wifi_paper_img.setImageResource(R.drawable.wifi_conn);// 开始图片
            wifi_paper_time.setVisibility(View.VISIBLE);
            wifi_paper_btn.setText("断开");
            wifi_paper_btn.setBackgroundResource(R.drawable.wifi_disconn_btn_xml);
            //断开按钮
            wifiPaperBtnState = 3;
            wifi_paper_txt.setText("--- 使用中 ---");
            wifi_paper_txt.setTextColor(getResources().getColor(R.color.wifi_font_color));
            // 开启计时，send到handle到动态显示
            timerUtil();
            // 定时刷图片检测连接是否仍有效
            imgTimer(false);
            // 重置主动断开标记
            isDisConnBySelf = false;
        }

    }

    /**
     * 计时动作
     */
    private void timerUtil() {
        // The guard keeps the clock from starting twice; after a disconnect timer is null, so a
        // new one is created. A stored start time of 0 starts a fresh count and saves the current
        // time. Otherwise the count resumes from the elapsed time, e.g. a start 90,500 ms ago
        // gives time = 90. A small negative difference (down to -999 ms) truncates to 0 and passes
        // the check.
        if (timer == null || task == null) {
            // 设置睡眠1000ms 也就是1s执行一次
            long lastStartTime = SharedPreferencesUtil.getLong(this, "wlanConnStartTime", 0);
            long timeDiff = System.currentTimeMillis() - lastStartTime;
            MLog.d(TAG, "计时页面中的时间差是" + timeDiff + "-------------开始时间是" + lastStartTime);
            if (lastStartTime == 0) {
                SharedPreferencesUtil.putLong(this, "wlanConnStartTime", System.currentTimeMillis());
                SharedPreferencesUtil.putLong(this, "wlanConnEndTime", 0);
                time = 0;
            } else {
                if (timeDiff / 1000 >= 0) {
                    time = (int) (timeDiff / 1000);
                }
            }

            // Runs on the Timer thread every second, sending time and then incrementing it. Once
            // time reaches 86,400 (24 hours) that tick sends nothing, resets time to 0 and saves a
            // new start time. The clock therefore never shows more than 23:59:59.
            task = new TimerTask() {
                public void run() {
                    if (time < 24 * 60 * 60) {
                        Message msg = new Message();
                        msg.what = TIMER_WLAN;
                        msg.arg1 = time;
                        mHandler.sendMessage(msg);
                        time++;
                    } else {
                        time = 0;
                        SharedPreferencesUtil.putLong(WifiMainPageActivity.this, "wlanConnStartTime", System.currentTimeMillis());
                    }
                }
            };
            timer = new Timer();
            timer.scheduleAtFixedRate(task, 0, 1000);
        }
    }

    /**
     * 更改显示时间方法
     *
     * @param sumTime 已连接的总秒数
     */
    private void refreshTimerUi(int sumTime) {
        // Draws only in state 3. It splits the seconds into six digits, e.g. 3725 gives 1 hour
        // (digits 0 and 1), remainder 125 gives 2 minutes (digits 0 and 2) and 5 seconds (digits 0
        // and 5), shown as 01:02:05. Because the timer caps values below 86,400, the hour never
        // goes above 23, so every index stays within timeImgArr.
        if (wifiPaperBtnState == 3) {
            int h1 = (int) (sumTime / (60 * 60));
            int h2 = h1 / 10;
            int h3 = h1 % 10;
            int m1 = (int) (sumTime % (60 * 60));
            int mh1 = (int) (m1 / 60) / 10;
            int mh2 = (int) ((m1 / 60) % 10);
            int s1 = (int) (sumTime % 60);
            int s2 = s1 / 10;
            int s3 = s1 % 10;

            hour1.setBackgroundResource(timeImgArr[h2]);
            hour2.setBackgroundResource(timeImgArr[h3]);

            min1.setBackgroundResource(timeImgArr[mh1]);
            min2.setBackgroundResource(timeImgArr[mh2]);

            second1.setBackgroundResource(timeImgArr[s2]);
            second2.setBackgroundResource(timeImgArr[s3]);

        }
    }

    /**
     * 图片刷新
     */
    private void imgTimer(boolean isexecuteOnce) {
        // true makes a single probe fetch, and a non-null image switches the panel to connected on
        // the main thread. false starts the repeating probe, whose result is handled by
        // BrushImgCallBack.
        if (isexecuteOnce) {
            ImageAsyncTask async = new ImageAsyncTask(new ImageAsyncTaskInterface() {
                @Override
                public void notifyMessage(Bitmap result) {
                    if (result != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshWlanLoginStateUi(1);
                            }
                        });
                    }
                }
            });
            async.execute("http://203.0.113.10:8080/WOR/images/p04.gif");
        } else {
            imgTimer = new Timer();
            final BrushImgCallBack callBack = new BrushImgCallBack();
            imgTask = new TimerTask() {
                public void run() {
                    // The Timer thread has no Looper of its own, so the task is built and started
                    // on the main thread through mHandler, leaving the Timer thread free for the
                    // next 5 second run.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageAsyncTask async = new ImageAsyncTask(callBack);
                            async.execute("http://203.0.113.10:8080/WOR/images/p04.gif");
                        }
                    });
                }
            };
            // 每5s发一次请求
            imgTimer.schedule(imgTask, 0, 5000);
        }
    }

    /**
     * type 1 confirms a disconnect, type 2 offers to open the service by SMS, and type 3 offers
     * the hotspot map. show() is called before the custom view is set on the window, so it
     * replaces the layout the AlertDialog builds when shown. The back key can cancel the dialog
     * but a touch outside cannot.
     */
    @SuppressWarnings("deprecation")
    private void wlanToolDialog(final int type) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.call_guard_item_long_click_dialog_delete, null);
        final AlertDialog dialog = new AlertDialog.Builder(WifiMainPageActivity.this).create();
        dialog.show();
        v.setPadding(32, 0, 32, 0);
        dialog.getWindow().setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Button ok = (Button) v.findViewById(R.id.call_guard_delete_ok);
        Button cancel = (Button) v.findViewById(R.id.call_guard_delete_cancel);
        TextView del_content = (TextView) v.findViewById(R.id.del_content);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Disconnect passes 256, the same code loginOrLoginOutMsg receives as msg.what
                // when showing the "disconnecting" dialog. The self-disconnect flag is set so a
                // later hotspot connection does not log in again on its own.
                if (type == 1) {
                    dialog.dismiss();
                    app.loginControl(256);
                    isDisConnBySelf = true;
                }
                if (type == 2) {
                    Uri smsToUri = Uri.parse("smsto:10010");
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SENDTO,
                            smsToUri);
                    intent.putExtra("sms_body", "TYWLAN");
                    startActivity(intent);
                }
                if (type == 3) {
                    Intent hotMap = new Intent(WifiMainPageActivity.this, WlanMapActivity.class);
                    startActivity(hotMap);
                }
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // The ok and cancel labels are changed after the listeners are attached; only the text
        // differs per type.
        if (type == 1) {
            del_content.setText("断开后将无法享受高速的联通WLAN服务，确定要断开？");
        }
        if (type == 2) {
            del_content.setText("您尚未开通联通WLAN，是否马上开通？");
            ok.setText("免费开通");
        }
        if (type == 3) {
            del_content.setText("当前未连接到ChinaUnicom热点，想查看附近哪里有热点吗？");
            ok.setText("附近热点");
            cancel.setText("确定");
        }
    }

    /**
     * 缓拉块的系统bug,矫正
     *
     * @param view 需要平铺背景的控件
     */
    private void correctJagView(ImageView view) {
        // Applies only to BitmapDrawable backgrounds. It sets repeat tiling on both axes so the
        // jagged strip repeats its bitmap across the view's width and height.
        Drawable bg = view.getBackground();
        if (bg != null && bg instanceof BitmapDrawable) {

            BitmapDrawable bmp = (BitmapDrawable) bg;
            bmp.mutate(); // make sure that we aren't sharing state anymore
            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            MLog.d(TAG, "矫正了锯齿!!!");
        }
    }

    /**
     * Callback for the repeating probe: a null image is taken as a lost connection and switches to
     * the disconnected state; a successful fetch changes nothing.
     */
    private class BrushImgCallBack implements ImageAsyncTaskInterface {

        @Override
        public void notifyMessage(Bitmap result) {
            if (result == null) {
                MLog.d(TAG, "连接计时过程中,刷图片发现失效了notifyMessage");
                // 图片获取失败，视为连接已断开
                refreshWlanLoginStateUi(-1);
            }
        }
    }

    /**
     * The shake listener resumes only past the welcome panel and in the initial state; in states 2
     * and 3 the panel is not shaken.
     */
    @Override
    protected void onResume() {
        System.out.println("onResume");
        super.onResume();
        UmengUtils.onResume(this);

        MLog.d(TAG, "当前状态的wifiPaperState是" + wifiPaperBtnState);
        if (!wifiFirstUse && wifiPaperBtnState == 1) {
            //重新可以监听晃动了
            if (mShakeListener != null)
                mShakeListener.start();
        }

        // The intent extra is removed once read, so returning to this page does not repeat this
        // logic.
        isFromNotify = getIntent().getBooleanExtra("isFromNotify", false);
        getIntent().removeExtra("isFromNotify");
        // On arrival from the notification: state 2 logs in directly. State 1 first switches to
        // the disconnected panel, which sets state 2, and shows it, then logs in.
        if (isFromNotify && !wifiFirstUse) {
            //如果是从通知栏进来的
            if (wifiPaperBtnState == 2) {
                MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
                app.loginControl(255);
            }
            if (wifiPaperBtnState == 1) {
                refreshWlanLoginStateUi(-1);
                halfDownShakeAnimation(wifiWelcomePage);
                MLog.e(TAG, "Notify 通知栏--wifi判断成功，开始自动登录了！！");
                app.loginControl(255);
            }
        }

    }

    /**
     * Stops the shake sensor while the page is hidden; onResume restarts it when the state allows.
     */
    @Override
    protected void onPause() {
        System.out.println("onPause");
        super.onPause();
        UmengUtils.onPause(this);
        if (mShakeListener != null)
            mShakeListener.stop();
    }

    /**
     * WLAN登陆响应的UI变化
     */
    private class WlanResponseUtils implements WlanListener {

        /**
         * 带wlanResponseBean参数的登陆回调
         */
        @Override
        public void loginResponse(WlanResponseBean wlanResponseBean) {
            // A successful login applies the connected state. With err 0, server codes 71, 73 and
            // 74 get specific toasts and any other non-null code a generic one; a null response
            // shows nothing. With a non-zero err while on an accepted SSID, a one-shot probe
            // decides whether the device is in fact connected. On any other SSID a generic toast
            // is shown, and with no connection info nothing is shown.
            MLog.d(TAG, "这里是loginResponse的回调");
            DialogTools.dismissDialog(WifiMainPageActivity.this);
            int err = wlanResponseBean.getErr();
            String response = wlanResponseBean.getResponse();
            boolean isLogined = wlanResponseBean.isLogined();//判断是否登陆成功
            if (isLogined) {
                //登录成功
                refreshWlanLoginStateUi(1);
            } else {
                String toastText = "";
                if (err == 0) {
                    if (response != null) {
                        if (response.equals("71")) {
                            toastText = "用户名密码错误！";
                        } else if (response.equals("73")) {
                            toastText = "认证失败，请重新登陆！";
                        } else if (response.equals("74")) {
                            toastText = "非法IP地址，请检查后重试";
                        } else {
                            toastText = "网络连接失败，请刷新再试";
                        }
                    }
                } else {
                    if (wifiAdmin.getConnecInfo() != null) {
                        String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
                        if (!StringUtils.isEmpty(wifiSSID) && ConfigurationConstants.isChinaUnicom(wifiSSID)) {
                            // 刷一次图片，成功则切换为连接状态
                            imgTimer(true);
                        } else {
                            toastText = "网络连接失败，请刷新再试";
                        }
                    }
                }

                if (!toastText.equals("")) {
                    ToastFactory.getToast(WifiMainPageActivity.this, toastText, true).show();
                }
            }

        }

        /**
         * 注销的回调
         */
        @Override
        public void loginOutResponse(WlanResponseBean wlanResponseBean) {
            // The two checks are independent: a non-zero err shows the server-failure toast, and a
            // not-logged-in result still switches the panel to disconnected.
            MLog.d(TAG, "这里是loginOutResponse的回调");
            DialogTools.dismissDialog(WifiMainPageActivity.this);
            int err = wlanResponseBean.getErr();
            String response = wlanResponseBean.getResponse();
            boolean isLogined = wlanResponseBean.isLogined();
            if (err != 0) {
                // 服务器异常
                ToastFactory.getToast(WifiMainPageActivity.this, "服务器连接失败，请稍后重试！", true).show();
            }
            // 注销成功
            if (!isLogined) {
                refreshWlanLoginStateUi(-1);
            }
        }

        /**
         * 连接到了热点WIFI的回调
         */
        @Override
        public void connectedHotPost() {
            // Reads "wlanSettingsVal", default 1. Value 1 logs in automatically, but only from
            // state 2 and only if the user did not disconnect on purpose. Value 2 posts a
            // notification unless the clock is already running. Other values do nothing.
            MLog.d(TAG, "这里是connectedHotPost的回调");
            int loginSetPreferences = SharedPreferencesUtil.getInt(WifiMainPageActivity.this, "wlanSettingsVal", 1);
            // 设置为自动登录
            if (loginSetPreferences == 1) {
                // 当前处于未连接状态
                if (wifiPaperBtnState == 2 && !isDisConnBySelf) {
                    MLog.e(TAG, "wifi判断成功，开始自动登录了！！");
                    app.loginControl(255);
                }
            } else if (loginSetPreferences == 2) {
                // 当前不处于计时状态
                if (wifiPaperBtnState != 3) {
                    // 通知栏提示连接WLAN
                    NotificationExtend notify = new NotificationExtend(WifiMainPageActivity.this);
                    notify.showConnectWlanNotification();
                }
            }


        }

        /**
         * 连接WIFI断开的回调
         */
        @Override
        public void disconnectionHotPost() {
            // Only a running clock (state 3) is reset, so the drop is ignored on the welcome and
            // initial panels.
            MLog.d(TAG, "这里是disconnectionHotPost的回调");
            if (!wifiFirstUse && wifiPaperBtnState == 3) {
                refreshWlanLoginStateUi(-1);
            }
        }

        /**
         * 断网登陆时，如果用户没有开通WLAN业务，发起请求，给提示
         */
        @Override
        public void notOpenWlanbusiness() {
            // In the initial state past the welcome panel the open-service prompt slides down
            // through NO_DREDGE_WLAN; in state 2 the type 2 dialog is shown on the UI thread.
            MLog.d(TAG, "这里是notOpenWlanbusiness的回调");
            // 自动登陆时，检测当前wifi是联通且用户并没有开通业务
            if (wifiPaperBtnState == 1 && !wifiFirstUse) {
                mHandler.sendEmptyMessage(NO_DREDGE_WLAN);
            }
            if (wifiPaperBtnState == 2) {
                WifiMainPageActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        wlanToolDialog(2);
                    }
                });
            }

        }

        /**
         * 各种登陆状态用户体验的提醒
         */
        @Override
        public void loginOrLoginOutMsg(final Message msg) {
            // Switches to the UI thread before touching views. For msg.what 255, arg1 0 shows the
            // hotspot-map dialog, 1 a "connecting" progress dialog, -1 a network-failure toast and
            // 2 a "login in progress" toast. msg.what 256 shows the "disconnecting" progress
            // dialog.
            MLog.d(TAG, "这里是loginOrLoginOutMsg的回调");
            WifiMainPageActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (msg.what == 255) {
                        if (msg.arg1 == 0) {
                            wlanToolDialog(3);

                        }
                        // 登陆中
                        if (msg.arg1 == 1) {
                            DialogTools.showDialog(WifiMainPageActivity.this, "正在连接WLAN...", true, WifiMainPageActivity.this);

                        }
                        if (msg.arg1 == -1) {
                            //网络连接失败
                            ToastFactory.getToast(WifiMainPageActivity.this, "网络连接失败，请稍后重试！", true).show();
                        }
                        if (msg.arg1 == 2) {
                            ToastFactory.getToast(WifiMainPageActivity.this, "正在登录中，请勿重复操作！", true).show();
                        }

                    }
                    if (msg.what == 256) {
                        DialogTools.showDialog(WifiMainPageActivity.this, "正在断开...", true, WifiMainPageActivity.this);
                    }
                }
            });

        }

        /**
         * 网络异常时的状态UI显示
         */
        @Override
        public void onExcption() {
            // Only shows the network-failure toast, on the UI thread; it does not change the panel
            // state.
            MLog.d(TAG, "这里是onExcption的回调");
            WifiMainPageActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastFactory.getToast(WifiMainPageActivity.this, "网络连接失败，请稍后重试！", true).show();
                }
            });

        }

    }
}
