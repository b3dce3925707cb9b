/*
 * Shows the user's point balance and up to two gift entries, fetched from the server for the phone
 * number stored under "username". doHttpRequest sends one request on a single-thread executor. The
 * listener callbacks store promptMessage and loadSuccess, then send a what code to handler, which
 * updates the views on the main thread and switches between the content view and the error layer.
 * canDoHttp keeps only one request in flight, and onResume uses loadSuccess and the isPointsChange
 * preference to decide whether to fetch again. Header, footer and small-button taps go through
 * changeIntent to the sibling screens. The executor is also lent to each gift item view for image
 * loading and is shut down in onDestroy.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.MyPoints;
import com.brinetor.mobile.wom.commu.bean.MyPointsEp;
import com.brinetor.mobile.wom.commu.bean.MyPointsWeb;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述：我的积分界面
 */
public class MyPointsActivity extends Activity implements View.OnClickListener,CommunRequestListener {
    private static final String TAG = MyPointsActivity.class.getSimpleName();
    private TextView title;
    private Button backButton, myGiftButton, exchangeButton;
    private Context mContext;
    /**
     * 网络请求的异步线程池
     */
    private ExecutorService executorService;
    /**
     * 界面控件
     */
    private TextView pointsNumberText;
    /**
     * Small button whose tip text shows the number of unreceived gifts; the tip is hidden when
     * that number is zero.
     */
    private View newGiftsBtn;
    private TextView errorShow,errorTextShow;
    private LinearLayout errorImage;
    /**
     * Main content container, hidden while a request runs or an error shows, and shown again only
     * by message 0.
     */
    private View midleView;
    private RelativeLayout myPointsFailLayout;

    /**
     * Sets the background of the view's btn_view child and shows str in tip_text_view, so "3"
     * shows a badge reading 3, while null or "" hides the tip.
     */
    private void setSmallButtonBackground(View view, int resid, String str) {
        TextView btnView = (TextView) view.findViewById(R.id.btn_view);
        TextView tipText = (TextView) view.findViewById(R.id.tip_text_view);
        btnView.setBackgroundResource(resid);
        if (str != null && !str.equals("")) {
            tipText.setText(str);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    private View pointsListBtn,pointsRuleBtn;
    private LinearLayout giftListLayer,giftListLayer1;
    private TextView pointsLine;
    private TextView failShow;
    /**
     * 执行网络请求开关，防止在请求未完成时重复发起网络请求。
     */
    private boolean canDoHttp = true;
    /**
     * Set to true when any non-empty response arrives, even one the server marks as failed, so
     * after that onResume fetches again only when isPointsChange is set.
     */
    private boolean loadSuccess = false;
    /**
     * 手机号码
     */
    private String phoneNum;
    /**
     * 服务器返回的提示信息
     */
    private String promptMessage = null;

    /**
     * uihandler的作用是收到消息时更新界面，包括隐藏加载框、处理网络异常提示界面和显示礼包信息。
     */
    private Handler handler = new Handler() {
        // The handler is created during field initialisation on the main thread with no explicit
        // looper, so messages sent from the request callbacks run here. Code -2 shows the generic
        // network error, 0 renders the MyPointsWeb carried in obj, and 1 shows promptMessage or
        // falls back to the network error.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Unlike 0 and 1, this case leaves the loading dialog alone and forces the generic
                // network text.
                case -2:
                    midleView.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                    errorShow.setVisibility(View.VISIBLE);
                    errorTextShow.setText(getResources().getString(
                            R.string.network_error_prompt));
                    break;
                case 0:
                    DialogTools.dismissDialog(MyPointsActivity.this);
                    midleView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    MyPointsWeb myPoints = (MyPointsWeb) msg.obj;
                    // For example, 3 unreceived gifts pass "3" as the tip, while 0 passes null so
                    // the badge is hidden.
                    if (myPoints.getUngiftnuber() > 0) {
                        setSmallButtonBackground(newGiftsBtn, R.drawable.my_gift, myPoints.getUngiftnuber() + "");
                    } else {
                        setSmallButtonBackground(newGiftsBtn, R.drawable.my_gift, null);
                    }

                    // The total is cached under the key totalPonit, and isPointsChange is cleared
                    // so the next onResume does not refetch for a change already shown.
                    SharedPreferencesUtil.putString(MyPointsActivity.this, "totalPonit", myPoints.getTotalPoint() + "");
                    pointsNumberText.setText(myPoints.getTotalPoint());
                    SharedPreferencesUtil.putBoolean(MyPointsActivity.this, "isPointsChange", false);
                    List<MyPoints> list = myPoints.getPoints();
                    // With no gift entries, the divider and both list layers are hidden and
                    // promptMessage is shown in the fail layout; onComplete assigns promptMessage
                    // before this message is sent.
                    if(list.size() <= 0){
                        pointsLine.setVisibility(View.GONE);
                        giftListLayer.setVisibility(View.GONE);
                        giftListLayer1.setVisibility(View.GONE);
                        failShow.setText(promptMessage);
                        myPointsFailLayout.setVisibility(View.VISIBLE);
                    }else{
                        for (int i = 0; i < list.size(); i++) {
                            MyPointsGiftItemView giftview = new MyPointsGiftItemView(mContext, executorService);
                            giftview.setData(list.get(i));
                            pointsLine.setVisibility(View.VISIBLE);
                            myPointsFailLayout.setVisibility(View.GONE);
                            // Item 0 fills giftListLayer. Each later item clears giftListLayer1
                            // before adding itself, so with three items giftListLayer1 ends up
                            // holding only item 2.
                            if(i==0){
                                giftListLayer.setVisibility(View.VISIBLE);
                                giftListLayer.removeAllViews();
                                giftListLayer.addView(giftview);
                            }else{
                                giftListLayer1.setVisibility(View.VISIBLE);
                                giftListLayer1.removeAllViews();
                                giftListLayer1.addView(giftview);
                            }

                        }
                    }

                    break;
                case 1:
                    DialogTools.dismissDialog(MyPointsActivity.this);
                    errorImage.setVisibility(View.VISIBLE);
                    midleView.setVisibility(View.GONE);
                    // When there is no network, doHttpRequest sets promptMessage to "", so that
                    // case ends in the generic network text here.
                    if (!TextUtils.isEmpty(promptMessage)) {
                        errorShow.setVisibility(View.GONE);
                        errorTextShow.setText(promptMessage);
                    } else {
                        errorShow.setVisibility(View.VISIBLE);
                        errorTextShow.setText(getResources().getString(
                                R.string.network_error_prompt));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypoints);
        mContext = this;
        ExitApplication.getInstance().addPointActivity(this);
        // Order matters here: doHttpRequest needs the views from initComponents and the executor
        // and phoneNum from initData.
        initComponents();

        initData();

        addListener();
        doHttpRequest();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 这一行是取消activity启动的动画，使用该语句可以使activity切换看上去平滑流畅。
         */
        overridePendingTransition(0, 0);
        /**
         * 唤醒后如果手机没收到礼包，取消掉红点提到
         */
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id came with the launching intent, or id 1 if the intent
        // carries none.
        mNotificationManager.cancel(getIntent().getIntExtra("id", 1));
        // The preference defaults to true. When it holds false, the gift badge is cleared and the
        // flag is set back to true.
        boolean isHaveNotReceive = SharedPreferencesUtil.getBoolean(this, "isHaveNotReceive", true);
        if (!isHaveNotReceive) {
            setSmallButtonBackground(newGiftsBtn, R.drawable.my_gift, null);
            SharedPreferencesUtil.putBoolean(this, "isHaveNotReceive", true);
        }
        boolean isNeedReq = SharedPreferencesUtil.getBoolean(this, "isPointsChange", false);
        // onResume runs right after onCreate, while the first request is still pending.
        // loadSuccess is still false, so doHttpRequest is called again, but canDoHttp is false and
        // nothing is sent.
        if (isNeedReq || !loadSuccess) {
            loadSuccess = false;
            doHttpRequest();
        }
    }

    /**
     * 描述：初始化组件.
     */
    private void initComponents() {
        View headView = (View) findViewById(R.id.headerLayout);
        View footView = (View) findViewById(R.id.footerLayout);
        title = (TextView) headView.findViewById(R.id.pager_title);
        title.setText("点券");
        backButton = (Button) headView.findViewById(R.id.left_button);

        exchangeButton = (Button) footView.findViewById(R.id.exchange_points);
        myGiftButton = (Button) footView.findViewById(R.id.my_gift);
        Button myPointsButton = (Button) footView.findViewById(R.id.my_points);
        // Highlights the points tab in the shared footer.
        myPointsButton.setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);

        errorShow = (TextView) findViewById(R.id.error_show);
        errorTextShow = (TextView) findViewById(R.id.error_text_show);
        errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);

        midleView = (View) findViewById(R.id.middle);
        pointsNumberText = (TextView) midleView.findViewById(R.id.credits_number);
        newGiftsBtn = (View) midleView.findViewById(R.id.new_gift_btn_view);
        pointsListBtn = (View) midleView.findViewById(R.id.points_lists_btn_view);
        pointsRuleBtn = (View) midleView.findViewById(R.id.points_rule_btn_view);
        pointsLine = (TextView)midleView.findViewById(R.id.my_credits_line);
        // All three small buttons start with no tip; message 0 later adds the gift count.
        setSmallButtonBackground(newGiftsBtn, R.drawable.my_gift, null);
        setSmallButtonBackground(pointsListBtn, R.drawable.my_money, null);
        setSmallButtonBackground(pointsRuleBtn, R.drawable.my_book, null);

        giftListLayer = (LinearLayout) midleView.findViewById(R.id.gifts_list_layer);
        giftListLayer1 = (LinearLayout) midleView.findViewById(R.id.gifts_list_layer1);
        myPointsFailLayout = (RelativeLayout) midleView.findViewById(R.id.gifts_list_fail);
        failShow = (TextView)midleView.findViewById(R.id.textView1);
    }

    /**
     * 描述：初始化数据.
     */
    private void initData() {
        // A single thread runs the points request and every gift image download one at a time, in
        // the order they were submitted.
        executorService = Executors.newSingleThreadExecutor();
        // Defaults to "" when no username is stored, and that value is sent as-is.
        phoneNum = SharedPreferencesUtil.getString(mContext, "username", "");
    }

    private void doHttpRequest() {
        /**
         * 判断网络类型
         */
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            /**
             * 网络连接异常
             */
            promptMessage = "";
            // A network type of 0 takes this path, and the empty promptMessage makes message 1
            // show the generic network error.
            handler.sendEmptyMessage(1);
        } else {
            /**
             * 网络连接没有异常
             */
            if (canDoHttp) {
                // Each of the three listener callbacks sets this back to true.
                canDoHttp = false;
                midleView.setVisibility(View.GONE);
                DialogTools.showDialog(this, "正在加载……", true, this);
                MyPointsEp ep = new MyPointsEp();
                ep.setNum(phoneNum);
                RequestParameters parameters = CommunFactory.getRequestMessage(this, ep);
                // Results come back through this activity's onComplete, onIOException or onError.
                AsyncHttpRunner.request(executorService, MyPointsEp.URL, parameters, this, 0, false, false);
            }
        }

    }

    /**
     * 描述：添加事件监听.
     */
    private void addListener() {
        exchangeButton.setOnClickListener(this);
        myGiftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        newGiftsBtn.setOnClickListener(this);
        pointsListBtn.setOnClickListener(this);
        pointsRuleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch except the back button opens a screen and increments the usage counter keyed
        // by the given string.
        switch (v.getId()) {
            case R.id.left_button:
                changeIntent(6);
                ExitApplication.getInstance().exitPointAct(this);
                break;
            // Opens the same screen as the footer my_gift button (flag 2), but first sets
            // isNeedRefresh.
            case R.id.new_gift_btn_view:
                SharedPreferencesUtil.putBoolean(this, "isNeedRefresh", true);
                changeIntent(3);
                HbDataBaseHelper.incrementCount(mContext, "1.4.1.1");
                break;
            case R.id.points_lists_btn_view:
                changeIntent(4);
                HbDataBaseHelper.incrementCount(mContext, "1.4.1.2");
                break;
            case R.id.points_rule_btn_view:
                changeIntent(5);
                HbDataBaseHelper.incrementCount(mContext, "1.4.1.3");
                break;
            case R.id.exchange_points:
                changeIntent(1);
                HbDataBaseHelper.incrementCount(mContext, "1.4.3");
                break;
            case R.id.my_gift:
                changeIntent(2);
                HbDataBaseHelper.incrementCount(mContext, "1.4.2");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and leads to MainActivity instead of the default
            // handling.
            case KeyEvent.KEYCODE_BACK:// 点击返回键
                changeIntent(6);
                ExitApplication.getInstance().exitPointAct(this);
                return true;
            default:// 点击其他键
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps flags 1 to 6 onto target screens; 2 and 3 both open MyGiftActivity.
     */
    private void changeIntent(int flag) {
        Intent intent = new Intent();
        switch (flag) {
            case 1:
                intent.setClass(this, ExchangePointsActivity.class);
                break;
            case 2:
                intent.setClass(this, MyGiftActivity.class);
                break;
            case 3:
                intent.setClass(this, MyGiftActivity.class);
                break;
            case 4:
                intent.setClass(this, IncomeWaterActivity.class);
                break;
            case 5:
                intent.setClass(this, PointRuleActivity.class);
                break;
            case 6:
                intent.setClass(this, MainActivity.class);
                break;
        }
        // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        ExitApplication.getInstance().exitPointAct(this);
    }

    @Override
    public void onComplete(int code, String response) {
        // The flag is cleared before parsing, so a new request is allowed even if parsing fails.
        canDoHttp = true;
        DialogTools.dismissDialog(this);
        // The response is parsed before the null or empty check, and promptMessage is taken from
        // it in every case, for the handler to read.
        MyPointsWeb points = new MyPointsWeb(response);
        promptMessage = points.getMessage();
        if (response != null && !response.equals("")) {
            MLog.d(TAG, "response=" + response);
            loadSuccess = true;
            if (points.isSuccess()) {

                Message msg = new Message();
                msg.what = 0;
                msg.obj = points;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onIOException(int code, IOException e) {
        // Messages 1 and then -2 are handled in that order: 1 dismisses the dialog, and -2 then
        // overwrites the text with the generic network error.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(-2);
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    public void onError(int code, Exception e) {
        // Handled the same way as a response the server marks as failed.
        handler.sendEmptyMessage(1);
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow also stops gift image loads running on this shared executor. Any later
        // reload by an item view then starts its own thread.
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        super.onDestroy();
    }
}
