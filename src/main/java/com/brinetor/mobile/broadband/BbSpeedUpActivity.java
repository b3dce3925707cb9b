/*
 * Runs a broadband speed-up screen: it builds a BroadStateModel from the serialized login result
 * in the launching intent, shows either the idle or the active layout, and lets the user start
 * speed-up, change the scheduled stop time or stop it. Each network call goes through HttpTools
 * with a request bean built from the same account fields. Each result is turned into a Message for
 * myHandler, which moves the UI between idle, in-progress, active and failed states.
 * myBroadStateModel, isSpeedUp and isNeedRefreshLoading are shared across these paths, and
 * onCreate must look up views before the intent data and setData write into them.
 */
package com.brinetor.mobile.broadband;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.bean.comm.BroadApplySpeedReqBean;
import com.brinetor.mobile.broadband.bean.comm.BroadStateModel;
import com.brinetor.mobile.broadband.bean.comm.BroadStateReqBean;
import com.brinetor.mobile.broadband.bean.comm.BroadStopReqBean;
import com.brinetor.mobile.broadband.ui.SpeedUpDialog;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 宽带提速界面
 */
public class BbSpeedUpActivity extends BaseActivity {

    private static final String TAG = BbSpeedUpActivity.class.getSimpleName();

    /**
     * Message codes handled by myHandler: failures are negative and successes positive, 3 to 5 are
     * the staged progress texts shown while a request runs, and 6 redraws from a freshly fetched
     * state.
     */
    private static final int STOP_SPEED_SUCCESS = 1;
    private static final int STOP_SPEED_FAILE = -1;
    private static final int START_SPEED_SUCCESS = 2;
    private static final int START_SPEED_FAILE = -2;
    private static final int SPEED_STATE_ONE = 3;
    private static final int SPEED_STATE_TWO = 4;
    private static final int SPEED_STATE_THREE = 5;
    private static final int SPEED_REFRESH_STATE = 6;
    // 申请提速请求出错后，轮询刷新提速状态
    private static final int APPLY_SPEED_REFRESH = 7;

    private Context context;
    private LinearLayout notSpeedUpShowLayout, speedUpStateLayout;
    /**
     * Current speed-up state; first built from the intent in getIntentData, then replaced
     * wholesale by each successful status refresh before SPEED_REFRESH_STATE redraws from it.
     */
    private BroadStateModel myBroadStateModel = null;
    BbLoginResBean loginBean;

    /**
     * Decides what the main button does (stop when true, start when false); seeded from
     * loginBean.has and then kept in step by updateSpeedUpUi and updateNotSpeedUpUi.
     */
    private boolean isSpeedUp = false;
    private Timer timer;
    private TimerTask task;
    private UIActionBar mUiActionBar;
    private Button speedSwitchBtn;
    private TextView totalTimeText, broadBandAccountText, speedAccountText, stopTimeText, speedStateText;

    private ImageView updateTimeImg, speedUpSuccImg, adImageView;
    private ProgressBar speedPb;

    private String speedAccount, broadBandAccount, uid, skipUrl;
    private BroadStateReqBean mBroadStateReqBean;
    /**
     * Gates the staged SPEED_STATE texts; any result message clears it so a delayed stage message
     * arriving later cannot overwrite the success or failure text.
     */
    private boolean isNeedRefreshLoading = true;
    /**
     * First '#'-separated piece of loginBean.re kept as text, so the status line can show its
     * integer part without reformatting a double.
     */
    String speedStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before getIntentData loads the ad image into adImageView
        // and before setData writes the layouts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_speed_up);
        context = this;
        initComponent();
        setListener();
        getIntentData();
        setData();
    }

    private void initComponent() {
        mUiActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_speed_broadband);
        speedSwitchBtn = (Button) findViewById(R.id.oneKeySpeedUpBtn);
        updateTimeImg = (ImageView) findViewById(R.id.updateTimeImg);
        totalTimeText = (TextView) findViewById(R.id.totalSpeedTime);
        broadBandAccountText = (TextView) findViewById(R.id.broadBandUserName);
        speedAccountText = (TextView) findViewById(R.id.speedUpUserName);
        speedStateText = (TextView) findViewById(R.id.speedUpStateText);
        stopTimeText = (TextView) findViewById(R.id.stopTimeText);
        speedPb = (ProgressBar) findViewById(R.id.speedUpProgressBar);
        speedUpSuccImg = (ImageView) findViewById(R.id.speedUpSuccImg);
        adImageView = (ImageView) findViewById(R.id.ad_img);

        notSpeedUpShowLayout = (LinearLayout) findViewById(R.id.notSpeedUpLayout);
        speedUpStateLayout = (LinearLayout) findViewById(R.id.speedUpStateLayout);
        initActionBar();
    }

    /**
     * init top UIActionBar
     */
    private void initActionBar() {
        mUiActionBar.setTitle("宽带提速");
        mUiActionBar.setOnLeftBtnToBack(context, true);
        mUiActionBar.addRightAction(new UIActionBar.Action() {

            @Override
            public void performAction(View view) {
                // The right action bar button opens the broadband help page from the configured
                // server in WebViewActivity, with zoom turned off.
                Intent mIntent = new Intent(BbSpeedUpActivity.this, WebViewActivity.class);
                mIntent.putExtra("url", Configs.SERVER_URL + "/html/help/broadband.html");
                mIntent.putExtra("zoom", false);
                startActivity(mIntent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.broad_band_description;
            }
        });
    }

    private void setListener() {
        adImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens skipUrl with a generic VIEW intent; any failure to parse it or to find a
                // handler is only logged, so tapping the ad never crashes the screen.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(skipUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    MLog.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        });

        speedSwitchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isSpeedUp picks the action: a confirmation dialog of type 2 for stopping, or the
                // speed-up dialog for starting.
                if (isSpeedUp) {
                    // 停止提速
                    UmengUtils.reportEvent(context, "broadbandservice_05_17");
                    showDialog(2, "确认要停止提速");
                } else {
                    // 开启提速：最高提速时间小于1小时，提醒到PC端充值；否则显示提速界面
                    UmengUtils.reportEvent(context, "broadbandservice_05_11");
                    // Starting needs at least one whole hour of maximum speed-up time; anything
                    // parsed below 1 only shows a toast telling the user to top up on PC,
                    // otherwise code 1 opens the apply dialog.
                    int maxHours = StringUtils.String2Int(myBroadStateModel.getMaxSpeedTime());
                    if (maxHours < 1) {

                        MyToast.show(context, "提速时间不足1小时，请到PC端进行充值");
                    } else {
                        showSpeedUpDialog(1);
                    }

                }

            }
        });

        updateTimeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(context, "broadbandservice_05_14");
                // The remaining total is stored with a trailing "小时" unit, so "12小时" becomes 12
                // here; below 1 hour the stop time cannot be changed, otherwise code 2 opens the
                // dialog in change-stop-time mode.
                int totalTime = StringUtils.String2Int(myBroadStateModel.getTotalRemainTime().replace("小时", ""));
                if (totalTime < 1) {
                    MyToast.show(context, "提速时间不足1小时，无法修改预约停止时间，请到PC端进行充值");
                } else {
                    showSpeedUpDialog(2);
                }
            }
        });

    }

    private void getIntentData() {
        // The launching intent must carry a BbLoginResBean under "data"; every later request reads
        // its account fields.
        loginBean = (BbLoginResBean) getIntent()
                .getSerializableExtra("data");
        speedAccount = loginBean.ud;
        broadBandAccount = loginBean.an;
        skipUrl = loginBean.jurl;
        isSpeedUp = loginBean.has == 1 ? true : false;
        uid = loginBean.uid;

        // Must run after broadBandAccount and uid are assigned above, because the status request
        // bean copies them once and is reused for every refresh.
        initBroadStateReqBean();

        loadAdverImg(loginBean.ad);
        myBroadStateModel = new BroadStateModel();
        // setData later picks the layout from this code, treating 2 as the active state.
        myBroadStateModel.setBroadStateCode(loginBean.has);
        try {
            // Each of re, tr and mtr may carry several '#'-separated pieces and only the first is
            // kept, e.g. "20.0#x" gives "20.0"; speedStr keeps the text while the model gets the
            // parsed double.
            if (!TextUtils.isEmpty(loginBean.re)) {
                String[] speedArray = loginBean.re.split("#");
                speedStr = speedArray[0];
                myBroadStateModel.setSpeedValue(Double.parseDouble(speedArray[0]));
            }
            if (!TextUtils.isEmpty(loginBean.tr)) {
                String[] totalRemainArray = loginBean.tr.split("#");
                myBroadStateModel.setTotalRemainTime(totalRemainArray[0]);
            }
            String endtime = loginBean.eot;
            if (!TextUtils.isEmpty(endtime)) {
                // Drops the last three characters, so a value ending in ":ss" seconds keeps minute
                // precision, matching the "yyyy-MM-dd HH:mm" form used by the stop-time dialog.
                myBroadStateModel.setEndTime(endtime.substring(0, endtime.length() - 3));
            }
            if (!TextUtils.isEmpty(loginBean.mtr)) {
                String[] maxSpeedArray = loginBean.mtr.split("#");
                myBroadStateModel.setMaxSpeedTime(maxSpeedArray[0]);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
        String isSubScr = loginBean.isr;
        // Only "1" marks a scheduled stop; "0", null or any other value all end up false.
        if ("0".equals(isSubScr)) {
            myBroadStateModel.setSubscribeSpeed(false);
        } else {
            myBroadStateModel.setSubscribeSpeed("1".equals(isSubScr) ? true : false);
        }

    }

    private void initBroadStateReqBean() {
        // Built once and shared by refreshSpeedState, the polling timer and SpeedUpDialog; the
        // phone number is added only when a user is logged in.
        mBroadStateReqBean = new BroadStateReqBean();
        if (UserInfoSharedPreferences.isLogin(context)) {
            mBroadStateReqBean.num = UserInfoSharedPreferences.getPhoneNumber(context);
        }
        mBroadStateReqBean.un = broadBandAccount;
        mBroadStateReqBean.uid = uid;
        mBroadStateReqBean.mod = MobileInfoUtils.getModel();
        mBroadStateReqBean.osv = MobileInfoUtils.getSysVersion();
    }

    private void setData() {
        // State code 2 shows the active layout with the stop-time text filled in; every other code
        // shows the idle layout.
        if (myBroadStateModel != null) {
            if (myBroadStateModel.getBroadStateCode() == 2) {
                updateSpeedUpUi(true);
            } else {
                updateNotSpeedUpUi();
            }
        }
    }

    /**
     * Time of the last pause in milliseconds; 0 means the screen has not been paused yet, so the
     * first onResume never refreshes.
     */
    private long lastPauseTime = 0;

    @Override
    protected void onPause() {
        lastPauseTime = System.currentTimeMillis();
        // Sets the static flag on BbServicesActivity each time this screen pauses.
        BbServicesActivity.beRefresh = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (lastPauseTime != 0) {
            // Refreshes the status only after more than 60,000 ms (one minute) away, so short
            // interruptions reuse the current model.
            if (System.currentTimeMillis() - lastPauseTime > 1 * 60 * 1000) {
                refreshSpeedState();
            }
        }
        super.onResume();
    }

    private void showSpeedUpDialog(final int code) {

        // When loginBean.is is set, a notice with loginBean.info must be confirmed first and only
        // OK continues to showUP with the same code; cancel or outside touch drops the action.
        if (loginBean.is) {
            View view = LayoutInflater.from(context).inflate(R.layout.notice_confirm_dialog2, null);
            final AlertDialog mDialog = new AlertDialog.Builder(context).create();
            view.setPadding(32, 0, 32, 0);
            // The content view is set on the window after show(), replacing the dialog's default
            // layout; the transparent background lets the custom layout's own shape show.
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.getWindow().setContentView(view);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

            Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
            Button ok = (Button) view.findViewById(R.id.dialog_ok);
            TextView content = (TextView) view.findViewById(R.id.dialog_content);
            content.setText(loginBean.info);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    showUP(code);
                }
            });

        } else {

            showUP(code);
        }

    }

    // 显示提速对话框
    private void showUP(final int code) {

        // The dialog gets the shared status bean and the mode code (1 apply, 2 change stop time)
        // and reports back the chosen hours, end time and code.
        SpeedUpDialog sud = new SpeedUpDialog(BbSpeedUpActivity.this, mBroadStateReqBean);
        sud.setCode(code);
        sud.setCallBack(new SpeedUpDialog.SpeedDialogCallBack() {

            @Override
            public void onClickOk(int speedHours, String endTime, int code) {
                // Nothing happens without a network; otherwise the in-progress UI is shown before
                // the request so both controls are disabled while it runs.
                if (isConnectNetwork()) {
                    supdateSeedUpingUi(endTime);
                    if (code == 1) {
                        applySpeedUp(speedHours);
                    } else if (code == 2) {
                        updateSpeedTime(endTime);
                    }
                }
            }
        });

    }

    private boolean isConnectNetwork() {
        // Network type 0 from GetSystemInfo is treated as no connection and reported with a toast.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            MyToast.show(context, "网络失败，请稍后重试！");
            return false;
        }
        return true;
    }

    /**
     * One-off status refresh: a response replaces the model and triggers a redraw through
     * SPEED_REFRESH_STATE, while an error is only logged and leaves the UI as it was.
     */
    private void refreshSpeedState() {
        HttpTools.addRequest(context, mBroadStateReqBean,
                new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String response, int code) {
                        MLog.e(TAG, response);
                        myBroadStateModel = new BroadStateModel(response);
                        myHandler.sendEmptyMessage(SPEED_REFRESH_STATE);
                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {
                        MLog.e(TAG, erro.toString());
                    }
                });
    }

    /**
     * Seconds of failed polling so far, raised by 5 per error response and reset to 0 whenever
     * polling stops.
     */
    private int overTimers = 0;

    /**
     * Polls the status every 5000 ms starting at once, on the Timer thread, so results reach the
     * UI only through myHandler. The first response of any kind stops polling and redraws. If each
     * error arrives before the next tick, 18 errors reach 90, which still passes the check, and
     * the 19th makes 95, so the next tick posts START_SPEED_FAILE and cancels the timer.
     */
    private void refreshSpeedStateWhenSpeed() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (overTimers > 30 * 3) {
                    Message msg = new Message();
                    msg.obj = "提速失败!请稍后重试";
                    msg.what = START_SPEED_FAILE;
                    myHandler.sendMessage(msg);
                    MLog.d(TAG, "当前提速后刷新状态超过了90秒，停止Timer. overTimers是" + overTimers);
                    overTimers = 0;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                } else {
                    HttpTools.addRequest(context, mBroadStateReqBean,
                            new HttpTools.ResponseListener() {

                                @Override
                                public void onResponse(String response, int code) {
                                    MLog.e(TAG, response);
                                    myBroadStateModel = new BroadStateModel(response);
                                    myHandler.sendEmptyMessage(SPEED_REFRESH_STATE);
                                    MLog.d(TAG, "当前提速后刷新状态成功，停止Timer. overTimers是" + overTimers);
                                    overTimers = 0;
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (task != null) {
                                        task.cancel();
                                        task = null;
                                    }

                                }

                                @Override
                                public void onErrorResponse(VolleyError erro, int code) {
                                    MLog.e(TAG, erro.toString());
                                    overTimers += 5;
                                    MLog.d(TAG, "正在刷新状态发现还是没有网络,5秒后继续刷新 overTimes：" + overTimers);

                                }
                            });

                }

            }

        };
        timer.schedule(task, 0, 5000);
    }

    /**
     * Idle layout: shows the remaining hours and accounts, labels the button for starting, and
     * sets isSpeedUp false so the next tap starts speed-up.
     */
    private void updateNotSpeedUpUi() {

        notSpeedUpShowLayout.setVisibility(View.VISIBLE);
        speedUpStateLayout.setVisibility(View.GONE);
        speedSwitchBtn.setEnabled(true);

        totalTimeText.setText("" + getTotalRemainTime());
        // An empty speed-up account hides the label with INVISIBLE rather than GONE, so the layout
        // keeps its space.
        if (TextUtils.isEmpty(speedAccount)) {
            speedAccountText.setVisibility(View.INVISIBLE);
        } else {
            speedAccountText.setText("提速账号 " + speedAccount);
            speedAccountText.setVisibility(View.VISIBLE);
        }
        broadBandAccountText.setText("宽带账号 " + broadBandAccount);
        speedSwitchBtn.setText("一键提速");
        isSpeedUp = false;

    }

    // 获取总的剩余提速时间
    private int getTotalRemainTime() {
        // Returns 0 when the stored text is empty or cannot be parsed, e.g. "12小时" gives 12 and
        // null gives 0.
        int totalRemainTimes = 0;
        String totalRemainTime = myBroadStateModel.getTotalRemainTime();
        try {
            if (!TextUtils.isEmpty(totalRemainTime)) {
                String totalTime = totalRemainTime.replace("小时", "");
                totalRemainTimes = StringUtils.String2Int(totalTime);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        return totalRemainTimes;
    }

    /**
     * Active layout: replaces the spinner with the success icon, re-enables both controls and sets
     * isSpeedUp true. Callers pass false after a handled request, so the stop time just written by
     * supdateSeedUpingUi stays, and true when drawing from a fetched model.
     */
    private void updateSpeedUpUi(boolean isSetStopTimeText) {
        notSpeedUpShowLayout.setVisibility(View.GONE);
        speedUpStateLayout.setVisibility(View.VISIBLE);

        speedPb.setVisibility(View.GONE);
        speedUpSuccImg.setVisibility(View.VISIBLE);
        speedSwitchBtn.setEnabled(true);
        updateTimeImg.setEnabled(true);
        int totalRemainTime = getTotalRemainTime();
        updateTimeImg.setImageResource(R.drawable.p_speed_pen_bg);
        speedUpSuccImg.setImageResource(R.drawable.right);
        totalTimeText.setText("" + totalRemainTime);
        if (TextUtils.isEmpty(speedAccount)) {
            speedAccountText.setVisibility(View.INVISIBLE);
        } else {
            speedAccountText.setText("提速账号 " + speedAccount);
            speedAccountText.setVisibility(View.VISIBLE);
        }
        broadBandAccountText.setText("宽带账号 " + broadBandAccount);
        speedSwitchBtn.setText("停止提速");
        isSpeedUp = true;

        // 提速状态文字中显示最高速率的整数部分，如"提速成功!最高提至20M"
        int dotIndex = speedStr == null ? -1 : speedStr.indexOf(".");
        String speedInt = dotIndex >= 0 ? speedStr.substring(0, dotIndex) : speedStr;
        speedStateText.setText(speedInt == null ? "提速成功!" : "提速成功!" + "最高提至" + (speedInt) + "M");

        if (isSetStopTimeText) {
            // 判断isr的显示界面
            if (myBroadStateModel.isSubscribeSpeed()) {
                stopTimeText.setText("将在" + myBroadStateModel.getEndTime() + "停止提速");
            } else {
                // 还没有预约停止提速
                stopTimeText.setText("您当前尚未预约停止提速");
            }
        }
    }

    /**
     * 更新预约停止提速时间
     *
     * @param endTime
     */
    private void updateSpeedTime(String endTime) {
        // A fresh Message per request, filled in only when the callback runs; success reuses
        // START_SPEED_SUCCESS, so the handler redraws the active UI without touching the stop-time
        // text.
        final Message msg = new Message();

        BroadStopReqBean bsBean = getBroadStopReqBean(endTime);
        HttpTools.addRequest(context, bsBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, response);
                BaseResponseBean bs = new BaseResponseBean(response);
                if (bs.isSuccess()) {
                    msg.what = START_SPEED_SUCCESS;
                } else {
                    msg.what = START_SPEED_FAILE;
                    // A server message is shown when present; otherwise a default text, so
                    // START_SPEED_FAILE always carries a non-null obj for the handler's toString
                    // call.
                    if (!StringUtils.isEmpty(bs.getMessage())) {
                        msg.obj = bs.getMessage();
                    } else {
                        msg.obj = "修改预约提速时间失败，请稍后重试！";
                    }
                }
                myHandler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MLog.d(TAG, erro.toString());
                msg.what = START_SPEED_FAILE;
                msg.obj = "网络加载失败，请稍后重试！";
                myHandler.sendMessage(msg);
            }
        });
    }

    // 修改预约停止提速的请求body
    private BroadStopReqBean getBroadStopReqBean(String endTime) {
        // Same account fields as the status bean, plus the stop time et; used both for changing
        // the stop time and, with "-1", for stopping at once.
        BroadStopReqBean bsBean = new BroadStopReqBean();
        if (UserInfoSharedPreferences.isLogin(context)) {
            bsBean.setNum(UserInfoSharedPreferences.getPhoneNumber(context));
        }
        bsBean.setUid(uid);
        bsBean.setUn(broadBandAccount);
        bsBean.setMod(MobileInfoUtils.getModel());
        bsBean.setOsv(MobileInfoUtils.getSysVersion());
        // "-1" is passed through unchanged as used by stopSpeedUp; any other value is reformatted
        // from the dialog's minute form.
        if ("-1".equals(endTime)) {
            bsBean.setEt(endTime);
        } else {
            bsBean.setEt(timeFormatChange(endTime));
        }

        MLog.d(TAG, "修改预约停止时间为" + bsBean.getEt());
        return bsBean;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" into epoch milliseconds and hands them to
     * StringUtils.now4Timestamp with a pattern that includes seconds; an unparsable input returns
     * "-1".
     */
    private String timeFormatChange(String time) {
        String s = "-1";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long millionSeconds = sdf.parse(time).getTime();// 毫秒
            s = StringUtils.now4Timestamp("yyyy-MM-dd HH:mm:ss", millionSeconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Success posts START_SPEED_SUCCESS, a server rejection posts START_SPEED_FAILE with the
     * server's or a default message, and a transport error posts APPLY_SPEED_REFRESH, so the
     * status poll decides the outcome.
     */
    private void applySpeedUp(int speedHours) {

        BroadApplySpeedReqBean bsBean = getBroadApplySpeedReqBean(speedHours);
        final Message message = new Message();

        HttpTools.addRequest(context, bsBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, response);
                BaseResponseBean bean = new BaseResponseBean(response);
                if (bean.isSuccess()) {
                    myHandler.sendEmptyMessage(START_SPEED_SUCCESS);
                } else {
                    if (!StringUtils.isEmpty(bean.getMessage())) {
                        message.obj = bean.getMessage();
                        message.what = START_SPEED_FAILE;
                        myHandler.sendMessage(message);
                    } else {
                        message.obj = "宽带提速失败，请稍后重试！";
                        message.what = START_SPEED_FAILE;
                        myHandler.sendMessage(message);
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MLog.d(TAG, erro.toString());
                myHandler.sendEmptyMessage(APPLY_SPEED_REFRESH);
            }
        });

    }

    // 申请提速的请求body
    private BroadApplySpeedReqBean getBroadApplySpeedReqBean(int speedHours) {
        BroadApplySpeedReqBean bsBean = new BroadApplySpeedReqBean();
        if (UserInfoSharedPreferences.isLogin(context)) {
            bsBean.setNum(UserInfoSharedPreferences.getPhoneNumber(context));
        }
        // band is the speed value as a double string, e.g. 20.0 gives "20.0"; st is the chosen
        // hours as text.
        bsBean.setBand(myBroadStateModel.getSpeedValue() + "");
        bsBean.setSt(speedHours + "");
        bsBean.setUid(uid);
        bsBean.setUn(broadBandAccount);
        bsBean.setMod(MobileInfoUtils.getModel());
        bsBean.setOsv(MobileInfoUtils.getSysVersion());
        return bsBean;

    }

    /**
     * In-progress state: shows the spinner, disables both controls until a result message
     * re-enables them, greys the pen icon and starts the staged text chain with the chosen end
     * time.
     */
    private void supdateSeedUpingUi(String endTime) {
        notSpeedUpShowLayout.setVisibility(View.GONE);
        speedUpStateLayout.setVisibility(View.VISIBLE);

        speedPb.setVisibility(View.VISIBLE);
        speedUpSuccImg.setVisibility(View.GONE);
        speedSwitchBtn.setEnabled(false);
        updateTimeImg.setEnabled(false);

        updateTimeImg.setImageResource(R.drawable.broadband_garypen);
        stopTimeText.setText("将在" + endTime + "停止提速");

        isNeedRefreshLoading = true;
        myHandler.sendEmptyMessage(SPEED_STATE_ONE);

    }

    private void showDialog(final int type, String contentStr) {
        // Skips the dialog when the activity is finishing, since showing a dialog on a finishing
        // window can fail.
        if (!isFinishing()) {

            View view = LayoutInflater.from(context).inflate(R.layout.notice_confirm_dialog, null);
            final AlertDialog mDialog = new AlertDialog.Builder(context).create();
            view.setPadding(32, 0, 32, 0);
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.getWindow().setContentView(view);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

            Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
            Button ok = (Button) view.findViewById(R.id.dialog_ok);
            TextView content = (TextView) view.findViewById(R.id.dialog_content);
            content.setText(contentStr);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 2 (stop speed-up) is handled; for other types the OK button does
                    // nothing.
                    if (type == 2) {
                        UmengUtils.reportEvent(context, "broadbandservice_05_19");
                    }
                    mDialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 2) {
                        UmengUtils.reportEvent(context, "broadbandservice_05_14");
                        mDialog.dismiss();
                        // The loading dialog stays up until a STOP_SPEED_SUCCESS or
                        // STOP_SPEED_FAILE message dismisses it.
                        LoadingDialog.showDialog(BbSpeedUpActivity.this);
                        // stopSpeedUp runs on a new thread, and its callbacks reach the UI only
                        // through myHandler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                stopSpeedUp();
                            }
                        }).start();
                    }
                }
            });

        }
    }

    /**
     * 停止提速
     */
    private void stopSpeedUp() {
        final Message msg = new Message();
        // "-1" as end time asks for an immediate stop; success switches the UI to idle and failure
        // keeps the active layout with a toast.
        BroadStopReqBean bsBean = getBroadStopReqBean("-1");

        HttpTools.addRequest(context, bsBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, response);
                BaseResponseBean bean = new BaseResponseBean(response);
                if (bean.isSuccess()) {
                    msg.what = STOP_SPEED_SUCCESS;
                } else {
                    msg.what = STOP_SPEED_FAILE;
                    if (!StringUtils.isEmpty(bean.getMessage())) {
                        msg.obj = bean.getMessage();
                    } else {
                        msg.obj = "停止提速失败，请稍后重试！";
                    }

                }
                myHandler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MLog.d(TAG, erro.toString());
                msg.what = STOP_SPEED_FAILE;
                msg.obj = "网络加载失败，请稍后重试！";
                myHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without a Looper argument during activity construction, so it runs on the main
     * thread and all UI changes from callbacks and the timer pass through here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every sender of a failure code sets msg.obj, so toString here is always called
                // on a message text.
                case STOP_SPEED_FAILE:
                    LoadingDialog.dismissDialog(BbSpeedUpActivity.this);
                    MyToast.show(context, msg.obj.toString());
                    break;
                case STOP_SPEED_SUCCESS:
                    LoadingDialog.dismissDialog(BbSpeedUpActivity.this);
                    updateNotSpeedUpUi();
                    break;
                case START_SPEED_FAILE:// 开始提速失败
                    // Failed start: stops the staged texts, shows the failure icon and text and
                    // re-enables the main button.
                    isNeedRefreshLoading = false;
                    String toastStr = msg.obj.toString();

                    speedPb.setVisibility(View.GONE);
                    speedUpSuccImg.setVisibility(View.VISIBLE);
                    speedStateText.setText("提速失败！");

                    speedSwitchBtn.setEnabled(true);
                    speedUpSuccImg.setImageResource(R.drawable.broadband_speedfail);
                    MyToast.show(context, toastStr);
                    break;
                case START_SPEED_SUCCESS:// 开始提速成功
                    isNeedRefreshLoading = false;
                    updateSpeedUpUi(false);
                    break;

                // Staged texts follow at 0, 2000 and 4000 ms; each stage checks
                // isNeedRefreshLoading, so a result that arrives earlier cuts the chain short.
                case SPEED_STATE_ONE: // 正在验证提速时间...
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在验证提速时间");
                        sendEmptyMessageDelayed(SPEED_STATE_TWO, 2000);
                    }
                    break;
                case SPEED_STATE_TWO: // 正在改变您的提速状态
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在改变提速状态");
                        sendEmptyMessageDelayed(SPEED_STATE_THREE, 2000);
                    }
                    break;
                case SPEED_STATE_THREE: // 正在提速中
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在提速中");
                    }
                    break;
                // The model was replaced by a status response, so setData redraws the layout from
                // its state code.
                case SPEED_REFRESH_STATE:// 重新刷新宽带提速状态
                    isNeedRefreshLoading = false;
                    setData();
                    break;
                // Starts status polling from the main thread after a transport error on the apply
                // request.
                case APPLY_SPEED_REFRESH:
                    refreshSpeedStateWhenSpeed();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 根据图片地址加载图片
     *
     * @param imgUrl
     */
    private void loadAdverImg(String imgUrl) {
        // Loads the ad image with a placeholder only when a URL is given; otherwise the image view
        // keeps its layout default.
        if (!StringUtils.isEmpty(imgUrl)) {
            Picasso.with(this).load(imgUrl).placeholder(R.drawable.img_defaults)
                    .into(adImageView);
        }
    }

}
