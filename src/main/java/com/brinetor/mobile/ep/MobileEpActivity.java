/*
 * Runs a network diagnosis screen: it binds to a test service, starts a combined ping and FTP
 * upload/download test, shows live progress on a gauge, and then gets a star score from a server
 * over UDP. Setup waits for the service: onCreate binds, and only onServiceConnected calls init,
 * which registers the broadcast receiver, starts the polling thread and redraws the last result.
 * MsgRunner polls the service once a second and posts each JSON progress string to the main-thread
 * handler, which passes it to upDateUI02. When a finished marker arrives after a test started
 * here, the averages are read from the test database and mark() starts ReportThread, whose result
 * comes back as a handler message. The flags isTestting and isgrading block the buttons and the
 * back key while a test or grading runs, and Singleton keeps the last score and averages between
 * visits.
 */
package com.brinetor.mobile.ep;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.ep.config.Singleton;
import com.brinetor.mobile.ep.test.TestConfigData;
import com.brinetor.mobile.ep.test.TestConfigUtil;
import com.brinetor.mobile.ep.ui.CQSpeedSurfaceView;
import com.brinetor.mobile.ep.ui.MyVerticalScrollor;
import com.brinetor.mobile.ep.util.TestDBUtils;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.rensalia.power.wow.comm.CommMessage;
import com.rensalia.power.wow.config.NetProperties;
import com.rensalia.power.wow.data.PingData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.bean.score.CMSScoreTlv;
import com.rensalia.power.wow.server.comm.bean.score.EpScoreTlv;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;
import com.rensalia.power.wow.server.exception.CommandExecErrorException;
import com.rensalia.power.wow.service.ITestService;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.DataFactory;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.rensalia.power.wow.util.udp.UDPUtil;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 网络诊断主页面
 */
@ContentViewById(R.layout.activity_test_speed)
public class MobileEpActivity extends BaseActivity {

    /**
     * Speed gauge; it shows the live speed and the prompt text, and its own button starts a test.
     */
    @ViewById(R.id.speed_surfaceview)
    CQSpeedSurfaceView mSurfaceView;

    @ViewById(R.id.download_text)
    TextView downLoadText;

    @ViewById(R.id.diagnostic_down_text)
    TextView downText;

    @ViewById(R.id.upload_text)
    TextView upLoadText;

    @ViewById(R.id.ping_text)
    TextView pingText;

    @ViewById(R.id.diagnostic_up_text)
    TextView upText;

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    /**
     * Appears only after grading; its label and dialog depend on whether starLevel is at least 4.
     * initView hides it again when a new test starts.
     */
    @ViewById(R.id.flow_packet_go)
    Button flaunt;

    AlertDialog dialog;

    /**
     * Holds the result views; its touch listener below consumes every touch.
     */
    @ViewById(R.id.test_result_layer)
    LinearLayout testResultLayer;

    /**
     * One ImageView per star, index 0 to 4; every star loop below assumes exactly five entries.
     */
    private int[] smallStarIds = {R.id.smallStar1, R.id.smallStar2, R.id.smallStar3, R.id.smallStar4, R.id.smallStar5};

    /**
     * -1 means no result to show. A busy server sets 0. Otherwise the value is the server score,
     * and its first decimal digit decides whether a half star is drawn.
     */
    private double starLevel = -1;

    /**
     * Always two decimals with at least one integer digit, e.g. 0.5 gives "0.50" and 1234.567
     * gives "1234.57".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    private static final String TAG = MobileEpActivity.class.getSimpleName();

    /**
     * Per-sample download speeds read from the database, room for five; zeroed when a test starts
     * and before each re-read.
     */
    private double downSpeed[] = new double[5];

    private double upSpeed[] = new double[5];

    private Context mContext;

    /**
     * Set when the binding connects and cleared on disconnect; all remote calls below go through
     * it.
     */
    public ITestService testService;  // 服务调用接口

    /**
     * Test id returned by singleTest and used as the key for every database read. It stays -1
     * until a test is accepted, and the end-of-test branch skips averaging and grading while it is
     * -1.
     */
    private int commId = -1;

    /**
     * Average ping delay, shown and shared as milliseconds, e.g. "45ms".
     */
    private int pingAvgDelay = 0;

    private double pingLostRate = 0;

    /**
     * Average speeds in the unit getSpeedText treats as Kbps (1000 or more is shown as Mbps).
     */
    private double ftpDownAvg = 0;

    private double ftpUpAvg = 0;

    /**
     * True from mark() until the grading result or error is handled; blocks the buttons like
     * isTestting.
     */
    private boolean isgrading = false;

    private boolean registed = false;

    /**
     * Set by any progress message for a running test, and cleared by the finished marker, by
     * initUI and by both grading outcomes.
     */
    private boolean isTestting = false;

    private MsgRunner msgRunner = null;

    /**
     * Records that the receiver was registered, which only happens after the service connects.
     * onDestroy checks it because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean initSuccess = false;

    @ViewById(R.id.myVerticalScrollor)
    // 抽屉
    private MyVerticalScrollor mMyVerticalScrollor;

    /**
     * Handler message codes; 1 carries a progress string and 101 scrolls to the result screen.
     */
    private static final int SHOW_STAR_MESSAGE = 6;
    private static final int SHOW_START_ERR = 5;
    private static final int SHOW_TESTTING_NOTICE = 7;
    private static final int SHOW_GRADING_NOTICE = 8;

    /**
     * init runs from here, so no listener is attached and no polling starts until testService is
     * non-null.
     */
    private ServiceConnection testServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            testService = ITestService.Stub.asInterface(service);
            init();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            testService = null;
        }
    };

    float rote1 = -30.0F;

    /**
     * @方法描述 初始化方法
     * @参数
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        DBUtil.saveClickLog("networkcheck_07_00");
        // Stays up until init dismisses it after the service connects; if binding fails it is
        // never dismissed.
        LoadingDialog.showDialog(this);
        Intent testIntent = new Intent("com.rensalia.power.wow.service.impl.TestService");
        // Naming the package makes the intent explicit, which bindService requires on newer
        // Android versions.
        testIntent.setPackage(getPackageName());
        try {
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bindService(testIntent, testServiceConnection, Context.BIND_AUTO_CREATE); // 绑定服务并启动服务
            MLog.d(TAG, "reBindService");
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e, MobileEpActivity.this);
        }
        setGestureFinish(false);
    }

    /**
     * @方法描述 初始化参数
     * @参数
     **/
    private void init() {
        // Order matters. initData02 starts polling, which needs testService. initUI then redraws
        // the previous result using the starLevel that initComponents read from Singleton.
        LoadingDialog.dismissDialog(this);
        /**
         * 初始化数据
         */
        initData02();
        /**
         * 初始化监听器
         */
        addListener02();
        /**
         * 初始化控件
         */
        initUI();
        // Set last, after the receiver was registered in initData02.
        initSuccess = true;
    }

    /**
     * @方法描述 初始化数据
     * @参数
     **/
    private void initData02() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rensalia.power.mobileservice.register");
        // Keeps registed in step with the service's registration broadcasts.
        registerReceiver(receiver, filter);
        // 开启心跳
        if (!MyPhoneUtil.signalServiceIsStart(mContext, HeartService.class.getName())) {
            Intent myIntent = new Intent();
            myIntent.setAction(HeartService.class.getName());
            myIntent.setPackage(getPackageName());
            myIntent.putExtra("isFirst", true);
            mContext.startService(myIntent);
            MLog.d(TAG, "HeartService 核心服务启动成功...");
        }
        // Started here, not in onCreate, because its loop calls testService.nowMessage().
        msgRunner = new MsgRunner();
        new Thread(msgRunner).start();
    }

    /**
     * @方法描述 初始化控件
     * @参数
     **/
    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setTitle("网络诊断");
        mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaving is only allowed when idle. The shared result is cleared, so the next
                // visit starts blank because initUI does nothing for level -1.
                if (buttonEnable()) {
                    Singleton.getInstance().setStarLevel(-1);
                    Singleton.getInstance().setFtpUpAvg(0);
                    Singleton.getInstance().setFtpDownAvg(0);
                    Singleton.getInstance().setPingdelay(0);
                    finish();
                }
            }
        });
        mUIActionBar.addRightAction(new UIActionBar.Action() {
            @Override
            public void performAction(View view) {
                UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_04");
                // The result page opens only when no test or grading is running; the event is
                // reported either way.
                if (buttonEnable()) {
                    Intent intent = new Intent(MobileEpActivity.this, NewResultActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.speed_result_img;
            }
        });
        testResultLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch keeps it from reaching views behind the result layer.
                return true; // 重写事件
            }
        });
        // Placeholder dashes until initUI or a test fills real values.
        downLoadText.setText("— —");
        upLoadText.setText("— —");
        pingText.setText("— —");
        mMyVerticalScrollor = (MyVerticalScrollor) findViewById(R.id.myVerticalScrollor);
        // A previous visit's score; -1 means initUI will leave the placeholders.
        starLevel = Singleton.getInstance().getStarLevel();
    }

    /**
     * 判断是不是联通
     *
     * @return
     */
    private boolean isChinaUnicom() {
        // getNetworkOperator gives the registered network's MCC+MNC. It must equal "46001" or
        // start with "46006". Failing that, the SIM's subscriber id (IMSI) is checked for either
        // prefix, e.g. network "46000" with IMSI "46001..." still passes.
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getNetworkOperator();
        if (operator != null) {
            if (operator.equals("46001") || operator.startsWith("46006")) {
                return true;
            }
        }
        operator = telManager.getSubscriberId();
        if (operator != null) {
            if (operator.startsWith("46001") || operator.startsWith("46006")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是不是通过2G网络
     *
     * @return
     */
    private boolean is2GNetWork() {
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Only GPRS counts here; every other network type, including EDGE, returns false.
        int type = telManager.getNetworkType();
        if (type == TelephonyManager.NETWORK_TYPE_GPRS) {
            return true;
        }
        return false;
    }

    /**
     * 是不是中国联通
     *
     * @return
     */
    private boolean checkChinaUnicom() {
        // All three must hold: a matching operator, a non-GPRS network, and an active mobile data
        // connection.
        if (isChinaUnicom() && !is2GNetWork() && isMobileNetWork()) {
            return true;
        }
        return false;
    }

    /**
     * 判断网络是不是移动数据网络
     *
     * @return
     */
    private boolean isMobileNetWork() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // An active Wi-Fi connection fails this check, as does no active network.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    private void addListener02() {
        mSurfaceView.setButtonOnClickListener(new CQSpeedSurfaceView.ButtonOnClickListener() {
            @Override
            public void onClick() {
                DBUtil.saveClickLog("32");
                UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_01");
                // buttonEnable runs first and only posts the busy toast. testEnable then checks,
                // in order, a running test, the SD card, the operator and network, and
                // registration; the first failing check shows its toast and stops.
                if (buttonEnable() && testEnable()) {
                    try {
                        // Screen 0 is the gauge, so the user watches progress from the start.
                        mMyVerticalScrollor.setToScreen(0);
                        CommMessage commMsg = creatTestComm();
                        // 正数为测试序列号，0 表示服务器正忙，负数表示sdcard未加载
                        int id = testService.singleTest(commMsg.toJsonString());
                        // A positive id is kept as commId, and initView clears the old result
                        // before progress arrives.
                        if (id > 0) {
                            commId = id;
                            initView();
                        } else if (id == 0) {
                            MyToast.show(MobileEpActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT);
                            starLevel = 0;
                            Singleton.getInstance().setStarLevel(starLevel);
                            initUI();
                        } else if (id < 0) {
                            MyToast.show(MobileEpActivity.this, "sdcard未加载...", Toast.LENGTH_SHORT);
                        }
                    } catch (RemoteException e) {
                        MLog.e(TAG, e.toString(), e, mContext);
                    }
                }
            }
        });

        flaunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A score of 4 or more opens the share dialog; anything lower, including -1, opens
                // the feedback dialog.
                if (starLevel >= 4) {
                    UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_02");
                    DBUtil.saveClickLog("networkcheck_07_02");
                    UmengUtils.reportEvent(mContext, "networkcheck_07_02");
                    showShareDialog();
                } else {
                    UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_03");
                    DBUtil.saveClickLog("networkcheck_07_03");
                    UmengUtils.reportEvent(mContext, "networkcheck_07_02");
                    View view = LayoutInflater.from(mContext).inflate(R.layout.flow_packet_show_dialog, null);
                    final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
                    // show() comes before setContentView so the dialog's own layout is installed
                    // first and then replaced by the inflated view.
                    mDialog.show();
                    // A transparent window background lets the custom layout's own shape show.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mDialog.setContentView(view);
                    // Touches outside do not close it; both buttons only dismiss it.
                    mDialog.setCanceledOnTouchOutside(false);
                    TextView title = (TextView) view.findViewById(R.id.dialog_top_title);
                    title.setText("接受批评");
                    TextView text = (TextView) view.findViewById(R.id.broad_band_msg_info);
                    text.setText("感谢您的支持，我们会加倍努力！");
                    Button dialogOk = (Button) view.findViewById(R.id.dialog_ok);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mDialog.dismiss();
                        }
                    });
                    Button dialogCancel = (Button) view.findViewById(R.id.dialog_cancel);
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Last formatted download average with its unit, e.g. "12.35Mbps", written by setDownLoadText.
     */
    private String shareContent;

    /**
     * @描述 输出分享弹出框
     **/
    private void showShareDialog() {
        UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_02");
        // Once the user picks a platform, the share template for type 3 is fetched, its
        // placeholders are filled and it is shared.
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {
            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                ShareContent sc = new ShareContentUtils(MobileEpActivity.this).getShareContent(3, way);
                buildShareContent(sc);
                DBUtil.saveClickLog("31");
                UmengUtils.reportEvent(MobileEpActivity.this, "networkcheck_07_07");
                ShareManager.share(MobileEpActivity.this, sc, new ShareManager.ShareCallBackListener() {
                    @Override
                    public void onComplete(ShareContent shareContent) {

                    }
                });
            }
        });
        shareDialog.show();
    }

    /**
     * Replaces every occurrence of each placeholder, e.g. up 850 gives "850.00Kbps", down 2500
     * gives "2.50Mbps", and ping 45 gives "45ms".
     */
    private void buildShareContent(ShareContent shareContent) {
        String content = shareContent.getContent();
        content = content.replace("@u_ftp", getSpeedText(ftpUpAvg));
        content = content.replace("@d_ftp", getSpeedText(ftpDownAvg));
        content = content.replace("@ping", pingAvgDelay + "ms");
        shareContent.setContent(content);
    }

    /**
     * The 1000 threshold is checked before rounding, so 999.999 becomes "1000.00Kbps" while 1000
     * becomes "1.00Mbps".
     */
    public String getSpeedText(double speed) {
        String loadStr = "";
        if (speed >= 1000) {
            loadStr = df.format(speed / 1000) + "Mbps";
        } else {
            loadStr = df.format(speed) + "Kbps";
        }
        return loadStr;
    }

    private boolean testEnable() {
        boolean enable = false;
        if (isTesting()) {
            MyToast.show(MobileEpActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT);
        } else {
            if (!isSdcardEnable()) {
                MyToast.show(MobileEpActivity.this, "SDcard未加载!", Toast.LENGTH_SHORT);
            } else {
                if (!checkChinaUnicom()) {
                    MyToast.show(MobileEpActivity.this, "请切换到联通３Ｇ网络下再进行测速", Toast.LENGTH_SHORT);
                } else {
                    // isRegister returns true on every path, so once the earlier checks pass this
                    // sets registed and enables the test.
                    registed = isRegister();
                    if (!registed) {
                        MyToast.show(MobileEpActivity.this, "连接不到服务器...", Toast.LENGTH_SHORT);
                    } else {
                        enable = true;
                    }
                }
            }
        }
        return enable;
    }

    /**
     * 按钮是否可用
     *
     * @return
     */
    private boolean buttonEnable() {
        boolean enable = false;
        // Grading also shows the "testing" notice; the toast is posted through the handler.
        if (isTesting() || isgrading) {
            handler.sendEmptyMessage(SHOW_TESTTING_NOTICE);
        } else {
            enable = true;
        }
        return enable;
    }

    public boolean isTesting() {
        return isTestting;
    }

    /**
     * Builds the request for a ping plus FTP up-and-down test. Both ping and FTP target the
     * configured CMS register host, with 32-byte pings and FTP port 21.
     */
    public CommMessage creatTestComm() {
        CommMessage commMsg = new CommMessage();
        // Seconds since the epoch, cast to int, used for both serial and creation time; two
        // requests in the same second share a serial.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        commMsg.setSerialNum(currentTime);
        commMsg.setCommCreatTime(currentTime);
        commMsg.setTestObject(6);
        commMsg.setTestMode(CommMessage.TEST_MODE_NORMAL);
        commMsg.setCommType(CommMessage.COMM_TYPE_USER);
        commMsg.setFtpTestType(CommMessage.TYPE_FTP_UP_DOWN);
        String testHost = NetProperties.getInstance(this).getStringProperty(NetProperties.CMS_REGISTER_IP);
        commMsg.setPingTar(testHost);
        commMsg.setPingSize(32);
        commMsg.setFtpTar(testHost);
        commMsg.setFtpPort(21);
        commMsg.setFtpUser("FTP_USER");
        commMsg.setFtpPasswd("FTP_PASSWORD");
        return commMsg;
    }

    /**
     * True only when an active network exists and reports itself available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Formats like getSpeedText and also sets the unit label for type 1 (download) or 2 (upload);
     * other types only format. Callers strip the last four characters, since "Mbps" and "Kbps" are
     * both four long.
     */
    public String getSpeedStr(double speed, int type) {
        String loadStr = "";
        // 1 表示下行，2 表示上行
        if (speed >= 1000) {
            loadStr = df.format(speed / 1000) + "Mbps";
            if (type == 1) {
                downText.setText("Mbps");
            } else if (type == 2) {
                upText.setText("Mbps");
            }
        } else {
            loadStr = df.format(speed) + "Kbps";
            if (type == 1) {
                downText.setText("Kbps");
            } else if (type == 2) {
                upText.setText("Kbps");
            }
        }
        return loadStr;
    }

    /**
     * 显示小星星
     */
    private void setSmallStar() {
        // isgrading is cleared right away, while the star animation may still be running.
        if (starLevel != -1) {
            refreshStarView(starLevel);
        } else {
            for (int i = 0; i < 5; i++) {
                ImageView starView = (ImageView) findViewById(smallStarIds[i]);
                starView.setBackgroundResource(R.drawable.transparent_bg);
            }
        }
        isgrading = false;
    }

    /**
     * 2秒内让小五星循环执行点亮动画 *
     *
     * @param starLevel
     */
    private void refreshStarView(final double starLevel) {
        // First decimal digit of the score: 3.5 gives 35 % 10 = 5, so three full stars, a half
        // star at index 3 and an empty one at index 4; 3.0 gives 0 and no half star.
        final int remainder = (int) (starLevel * 10 % 10);
        // Each star update is posted to the UI thread 400 ms apart, so all five take about two
        // seconds.
        Thread t = new Thread() {// 动态显示小星星效果
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    final ImageView starView = (ImageView) findViewById(smallStarIds[i]);
                    final int temp = i;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (temp < (int) starLevel) {
                                starView.setBackgroundResource(R.drawable.small_star);
                            } else if (remainder > 0 && temp == (int) starLevel) {
                                starView.setBackgroundResource(R.drawable.small_half_star);
                            } else {
                                starView.setBackgroundResource(R.drawable.transparent_bg);
                            }
                            // Runs on every step and keeps the result screen in view during the
                            // animation.
                            mMyVerticalScrollor.setToScreen(1);
                        }
                    });
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        t.start();
    }

    /**
     * 显示上一次测试结果的四个信息
     */
    private void initUI() {
        // Only runs when a score exists; the ping, download and upload values come from Singleton.
        if (starLevel != -1) {
            pingText.setText(df.format(Singleton.getInstance().getPingdelay()));
            ftpDownAvg = Singleton.getInstance().getFtpDownAvg();
            setDownLoadText();
            ftpUpAvg = Singleton.getInstance().getFtpUpAvg();
            setUpLoadText();
            // Re-reads the database for the current commId and replaces ftpUpAvg if an
            // upload-average row is found.
            setFtpUpAvgSpeed();
            // Same full, half and empty rule as refreshStarView, drawn at once without animation.
            int remainder = (int) (starLevel * 10 % 10);
            for (int i = 0; i < 5; i++) {
                ImageView starView = (ImageView) findViewById(smallStarIds[i]);
                if (i < (int) starLevel) {
                    starView.setBackgroundResource(R.drawable.small_star);
                } else if (remainder > 0 && i == (int) starLevel) {
                    starView.setBackgroundResource(R.drawable.small_half_star);
                } else {
                    starView.setBackgroundResource(R.drawable.transparent_bg);
                }
            }
            setPromptText("测速");
            isTestting = false;
        }
    }

    /**
     * 初始化数据与显示
     */
    private void initView() {
        // Clearing the compute flags lets the averages be read again for the new commId. Saving -1
        // to Singleton means leaving mid-test shows no stale score.
        setPromptText(getResources().getString(R.string.ready_test));
        upLoadText.setText("");
        downLoadText.setText("");
        pingText.setText("");
        upText.setText("Mbps");
        downText.setText("Mbps");
        Arrays.fill(downSpeed, 0);
        Arrays.fill(upSpeed, 0);
        computeDonwAvgSpeed = false;
        computeUpAvgSpeed = false;
        starLevel = -1;
        Singleton.getInstance().setStarLevel(starLevel);
        clearStar();
        flaunt.setVisibility(View.GONE);
    }


    /**
     * 清空星星
     */
    private void clearStar() {
        for (int i = 0; i < 5; i++) {
            ImageView starView = (ImageView) findViewById(smallStarIds[i]);
            starView.setBackgroundResource(R.drawable.transparent_bg);
        }
    }

    private void setPromptText(String msgStr) {
        mSurfaceView.setText(msgStr);
    }

    /**
     * isgrading is set before the thread starts, so the buttons are blocked at once.
     */
    private void mark() {
        ReportThread reportThread = new ReportThread();
        isgrading = true;
        reportThread.start();
    }

    private class ReportThread extends Thread {
        @Override
        public void run() {
            // Server address and port range come from locally stored model data with id 105.
            ModelData model = com.rensalia.power.wow.db.util.DBUtil.getModelData(MobileEpActivity.this, 105);
            // Without model data no score is requested. The service is asked to register and the
            // level reset to -1, and the star message still ends the busy state and shows the
            // result screen.
            if (model == null) { // 没有的话，向服务器申请
                try {
                    handler.sendEmptyMessage(SHOW_STAR_MESSAGE);
                    testService.registModel();
                    starLevel = -1;
                    Singleton.getInstance().setStarLevel(starLevel);
                } catch (RemoteException e) {
                    MLog.e(TAG, e.toString(), e);
                    handler.sendEmptyMessage(SHOW_START_ERR);
                }
            } else {
                // A missing or unparsable reply leads to the error message rather than a score.
                byte[] bytes = udpRequest(model);
                CMSScoreTlv scoreTlv = parseCMSScoreTlv(bytes);
                if (scoreTlv != null) {
                    // Written on this thread before the message is posted, so the handler reads
                    // the new score.
                    starLevel = scoreTlv.getScore();
                    Singleton.getInstance().setStarLevel(starLevel);
                    handler.sendEmptyMessage(SHOW_STAR_MESSAGE);
                } else {
                    handler.sendEmptyMessage(SHOW_START_ERR);
                }
            }
        }

        private CMSScoreTlv parseCMSScoreTlv(byte[] bytes) {
            CMSScoreTlv result = null;
            // A null reply or the literal text "false" yields null. The reply is decoded with the
            // platform default charset for this comparison.
            if (bytes != null && !new String(bytes).equals("false")) {
                try {
                    Packet packet = new Packet(bytes);
                    Head head = Head.toHead(packet.getHead());
                    // Only a header flag of 39 is parsed as a score; any other flag yields null.
                    if (head.getFlag() == 39) {
                        result = (CMSScoreTlv) CmsObjectFactory.createObject(0, packet.getBody());
                    }
                } catch (UnsupportedEncodingException e) {
                    MLog.e(TAG, e.toString(), e);
                } catch (CommandExecErrorException e) {
                    MLog.e(TAG, e.toString(), e);
                }
            }
            return result;
        }

        /**
         * 通过UDP把测试结果发给服务器，返回评分应答
         */
        private byte[] udpRequest(ModelData model) {
            // Sends the four averages with the device id and header flag 38. The port is picked at
            // random from the model's port range. Any failure is logged and null is returned.
            byte[] result = null;
            EpScoreTlv ep = new EpScoreTlv();
            ep.setPingAvgDelay(pingAvgDelay);
            ep.setPingLostRate(pingLostRate);
            ep.setFtpDownSpeed(ftpDownAvg);
            ep.setFtpUpSpeed(ftpUpAvg);
            Head head = new Head();
            TelephonyManager tm = (TelephonyManager) MobileEpActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            head.setImei(tm.getDeviceId());
            head.setFlag((short) 38);
            head.setBodyLength(ep.getLength());
            try {
                Packet packet = new Packet(head.toBytes(), ep.toBytes());
                int port = MobileUtil.getRandomPort(model.getStopPort(), model.getStartPort());
                UDPUtil udp = new UDPUtil(model.getIp(), port);
                result = udp.send(true, packet.toBytes());
            } catch (UnsupportedEncodingException e) {
                MLog.e(TAG, e.toString(), e);
            } catch (SocketException e) {
                MLog.e(TAG, e.toString(), e);
            } catch (IOException e) {
                MLog.e(TAG, e.toString(), e);
            } catch (CommandExecErrorException e) {
                MLog.e(TAG, e.toString(), e);
            }
            return result;
        }
    }

    /**
     * Set once the average row for that direction is found, so later calls skip the database.
     * initView resets them for each new test.
     */
    private boolean computeUpAvgSpeed = false;
    private boolean computeDonwAvgSpeed = false;

    private void upDateUI02(String msg) {
        int mTestObj;
        int mTestMode;
        int mCommType;
        JSONObject json;
        try {
            // optInt returns 0 for a missing key, so a message without testObject is handled as
            // case 0. A message without testMode fails the mode check and is ignored apart from
            // the testing flag.
            json = new JSONObject(msg);
            mTestMode = json.optInt("testMode"); // 测试模式
            mTestObj = json.optInt("testObject"); // 测试对象
            mCommType = json.optInt("commType"); // 消息类型
            if (mTestObj == -1) { // 测试完重置页面
                // Only the switch from testing to idle acts, so repeated finished markers each
                // second do nothing.
                if (isTestting) {
                    isTestting = false;
                    mSurfaceView.setValue(0);
                    if (commId != -1) {
                        // All three averages are filled before mark() so ReportThread sends real
                        // values.
                        setPingAvgDelay();
                        setFtpUpAvgSpeed();
                        setFtpDownAvgSpeed();
                        mark(); // 评星
                    }
                }
            } else { // 正在测试
                // Any message for another test object sets the flag, which blocks the buttons and
                // the back key.
                if (!isTestting) {
                    isTestting = true;
                }
                // Only testMode 8 with commType 1 updates the display; the values are compared as
                // given.
                if (mTestMode == 8 && mCommType == 1) {
                    switch (mTestObj) {
                        case 0:
                            // 初始化
                            setPromptText(getResources().getString(R.string.is_testing));
                            mSurfaceView.setValue(0);
                            break;
                        case 1: // PING测试
                            setPromptText(getResources().getString(R.string.is_pinging));
                            // State 1 shows the live delay and state 2 the average from the
                            // database.
                            if (json.optInt("pingState") == 1) { // 正在测速
                                pingText.setText(df.format(json.optInt("pingDelay")));
                            } else if (json.optInt("pingState") == 2) { // 测试完取平均值
                                setPingAvgDelay();
                            }
                            break;
                        case 3: // FTP上行测试
                            setPromptText(getResources().getString(R.string.is_ftp_up));
                            // Download runs before upload, so the download average is taken here.
                            // The flag makes later calls return at once.
                            setFtpDownAvgSpeed(); // 下行结束获取下行平均
                            if (json.optInt("ftpUpState") == 0) { // 初始化, 加载动画，显示速度0
                                mSurfaceView.setValue(0);
                            } else if (json.optInt("ftpUpState") == 1) { // 正在测速
                                double loadSpeed = json.optDouble("ftpUpSpeed");
                                updateFtpUi(loadSpeed, 2);
                            } else if (json.optInt("ftpUpState") == 2) { // 测试完取平均值
                                setFtpUpAvgSpeed();
                                mSurfaceView.setValue(0);
                            }
                            break;
                        case 4: // FTP下行测试
                            setPromptText(getResources().getString(R.string.is_ftp_down));
                            if (json.optInt("ftpDownState") == 0) { // 初始化, 加载动画，显示速度0
                                mSurfaceView.setValue(0);
                            } else if (json.optInt("ftpDownState") == 1) { // 正在测速
                                setPromptText(getResources().getString(R.string.is_ftp_down));
                                double loadSpeed = json.optDouble("ftpDownSpeed");
                                updateFtpUi(loadSpeed, 1);
                            } else if (json.optInt("ftpDownState") == 2) { // 测试完取平均值
                                setFtpDownAvgSpeed();
                                mSurfaceView.setValue(0);
                            }
                            break;
                        // Only resets the gauge.
                        case 5:
                            mSurfaceView.setValue(0);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed string leaves every flag and view as it was.
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    private void updateFtpUi(double loadSpeed, int type) {
        // Zero readings are skipped, so the last value stays shown. For example 1536.0 as a
        // download becomes "1.54Mbps", is shown as "1.54" with the unit label "Mbps", and moves
        // the gauge to 1536.
        if (loadSpeed != 0) {
            String str = getSpeedStr(loadSpeed, type);
            str = str.substring(0, str.length() - 4);
            if (type == 1) {
                downLoadText.setText(str);
            } else {
                upLoadText.setText(str);
            }
            mSurfaceView.setValue(loadSpeed);
        }
    }

    /**
     * 设置PING平均值
     */
    private void setPingAvgDelay() {
        // Aggregates all ping rows for the current test. The loss rate is not shown but goes into
        // the score request.
        List<PingTestData> pingInfos = TestDBUtils.getPingTestData(this, commId);
        PingData pingData = DataFactory.getPingData(pingInfos);
        pingAvgDelay = pingData.getAvgDelay();
        Singleton.getInstance().setPingdelay(pingAvgDelay);
        pingLostRate = pingData.getLossRate();
        pingText.setText(df.format(pingAvgDelay));
    }

    /**
     * 设置上行平均值
     */
    private void setFtpUpAvgSpeed() {
        // Type 2 rows are upload samples and a type 4 row is the upload average. Until the type 4
        // row exists, each call reads the table again.
        if (computeUpAvgSpeed) { // 已经计算过不在计算
            return;
        }
        List<FtpTestData> list = TestDBUtils.getFtpTestData(this, commId);
        if (list != null) {
            Arrays.fill(upSpeed, 0);
            int i = 0;
            for (FtpTestData ftpData : list) {
                if (ftpData.getType() == 2) { // 上传
                    upSpeed[i] = ftpData.getAppSpeed();
                    i++;
                } else if (ftpData.getType() == 4) { // 上传均值
                    computeUpAvgSpeed = true;
                    ftpUpAvg = ftpData.getAppSpeed();
                    Singleton.getInstance().setFtpUpAvg(ftpUpAvg);
                    setUpLoadText();
                }
            }
        }
    }

    /**
     * Strips the four-character unit, e.g. "850.00Kbps" becomes "850.00"; getSpeedStr sets the
     * unit label.
     */
    private void setUpLoadText() {
        String speedText = getSpeedStr(ftpUpAvg, 2);
        speedText = speedText.substring(0, speedText.length() - 4);
        upLoadText.setText(speedText);
    }

    /**
     * 设置下行平均值
     */
    private void setFtpDownAvgSpeed() {
        // Same as the upload method, with type 1 samples and a type 3 average row.
        if (computeDonwAvgSpeed) {
            return;
        }
        List<FtpTestData> list = TestDBUtils.getFtpTestData(this, commId);
        if (list != null) {
            Arrays.fill(downSpeed, 0);
            int i = 0;
            for (FtpTestData ftpData : list) {
                if (ftpData.getType() == 1) { // 下载
                    downSpeed[i] = ftpData.getAppSpeed();
                    i++;
                } else if (ftpData.getType() == 3) { // 下载均值
                    computeDonwAvgSpeed = true;
                    ftpDownAvg = ftpData.getAppSpeed();
                    Singleton.getInstance().setFtpDownAvg(ftpDownAvg);
                    setDownLoadText();
                }
            }
        }
    }

    /**
     * Keeps the full string with its unit in shareContent and shows only the number.
     */
    private void setDownLoadText() {
        shareContent = getSpeedStr(ftpDownAvg, 1);
        String downStr = shareContent.substring(0, shareContent.length() - 4);
        downLoadText.setText(downStr);
    }

    /**
     * Polls the service once a second and forwards each non-null message to the handler. Any
     * exception is logged and polling goes on until stop().
     */
    private class MsgRunner implements Runnable {

        private boolean enable = true;

        @Override
        public void run() {
            while (enable) {
                try {
                    String reciever = testService.nowMessage();
                    if (reciever != null && handler != null) {
                        handler.obtainMessage(1, reciever).sendToTarget();
                    }
                    // The sleep is skipped when stopped, so the loop ends without the extra
                    // second.
                    if (enable) Thread.sleep(1 * 1000); // 1s读一次消息
                } catch (DeadObjectException ex) {
                    MLog.e(TAG, ex.toString(), ex);
                } catch (RemoteException e) {
                    MLog.e(TAG, e.toString(), e);
                } catch (InterruptedException e) {
                    MLog.e(TAG, e.toString(), e);
                } catch (Exception e) {
                    MLog.e(TAG, e.toString(), e);
                }
            }
        }

        /**
         * The loop exits after its current pass; no thread interrupt is used.
         */
        protected void stop() {
            enable = false;
        }

    }

    /**
     * Created on the main thread, so every case, including the progress parsing, runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    upDateUI02((String) msg.obj);
                    break;
                case 101:
                    mMyVerticalScrollor.setToScreen(1);
                    break;
                // Ends the test and grading states, labels the button by score (4 or more, or
                // less) and shows the result screen.
                case SHOW_STAR_MESSAGE:
                    setSmallStar();
                    flaunt.setVisibility(View.VISIBLE);
                    flaunt.setText(starLevel >= 4 ? "炫耀一下" : "批评一下");
                    setPromptText("测速");
                    isTestting = false;
                    isgrading = false;
                    mMyVerticalScrollor.setToScreen(1);
                    break;
                // Clears both busy flags but leaves the button hidden, so no share or feedback is
                // offered.
                case SHOW_START_ERR:
                    setPromptText("测速");
                    MyToast.show(MobileEpActivity.this, "评分失败，请稍后再试！", Toast.LENGTH_SHORT);
                    isTestting = false;
                    isgrading = false;
                    break;
                case SHOW_TESTTING_NOTICE:
                    MyToast.show(MobileEpActivity.this, "正在测速中,请稍后...", Toast.LENGTH_SHORT);
                    break;
                case SHOW_GRADING_NOTICE:
                    MyToast.show(MobileEpActivity.this, "正在评分中,请稍后...", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    // 广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // A missing extra reads as false, which marks the device as not registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.rensalia.power.mobileservice.register")) {
                boolean isRegistModel = intent.getBooleanExtra("isRegistModel", false);
                if (isRegistModel) {
                    registed = true;
                } else {
                    registed = false;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and unregisters the receiver only if it was registered, then unbinds the
        // service.
        if (msgRunner != null) msgRunner.stop();
        if (initSuccess) unregisterReceiver(receiver);
        unbindService(testServiceConnection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a test or grading runs, this returns false without calling super, so back does not
        // close the screen. Otherwise only the star level is cleared, not the stored averages.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下返回键
            if (!buttonEnable()) {
                return false;
            } else {
                Singleton.getInstance().setStarLevel(-1);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isRegister() {
        // A local check; if it fails, registration is requested from the service, and the method
        // still returns true.
        boolean bool = com.rensalia.power.wow.db.util.DBUtil.isRegist(getApplicationContext());
        if (!bool) {
            try {
                testService.registModel();
            } catch (RemoteException e) {
                MLog.e(TAG, e.toString(), e);
            }
        }
        return true;
    }

    private void setDefaultConfigs() {
        // Reads the current test configuration and saves it back as the defaults.
        TestConfigData data = TestConfigUtil.getTestConfigData(this);
        TestConfigUtil.saveDefaultConfigs(this, data);
    }

    private boolean isSdcardEnable() {
        return MobileUtil.isSdcardEnable();
    }
}
