/*
 * Runs the broadband speed-up screen, which switches between an "active speed-up" layout and a
 * "not sped up" layout. The starting state comes from the intent extras: "json" is parsed into a
 * BroadStateModel, and setData picks the layout from its state code. User actions start a speed-up
 * (SpeedUpDialog with code 1), change the scheduled stop time (code 2), or stop it (confirmation
 * dialog type 2). Each network call runs on a worker thread or Timer and reports back through
 * myHandler, which updates views on the main thread. The workers and the handler share
 * myBroadStateModel, isNeedRefreshLoading and overTimers.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ImageAsyncTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;
import com.brinetor.mobile.wom.tools.MetaDataUtils;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 宽带提速页
 * 分为提速状态和非提速状态。
 */
public class BroadBandSpeedUpActivityNew extends Activity implements View.OnClickListener, SpeedUpDialog.SpeedDialogCallBack {
    private static final String TAG = "BroadBandSpeedUpActivityNew";
    private Button backBtn, descripBtn, startOrStopSpeedBtn;
    private ProgressBar speedPb;
    private ImageView updateTimeImg, speedUpSuccImg;

    private TextView totalTimeText, broadBandUserText, speedUpUserText, speedStateText, stopTimeText;
    private String speedUpUserName, broadUpUserName, skipUrl;
    private BroadStateModel myBroadStateModel = null;
    /**
     * Handler message codes, with failures negative. START_SPEED_SUCCESS and START_SPEED_FAILE
     * also carry the result of changing the stop time. The three SPEED_STATE codes step the
     * progress text, SPEED_REFRESH_STATE redraws from a freshly fetched model, and
     * APPLY_SPEED_REFRESH starts polling.
     */
    private static final int STOP_SPEED_SUCCESS = 1, STOP_SPEED_FAILE = -1, START_SPEED_SUCCESS = 2, START_SPEED_FAILE = -2, SPEED_STATE_ONE = 3, SPEED_STATE_TWO = 4, SPEED_STATE_THREE = 5, SPEED_REFRESH_STATE = 6, APPLY_SPEED_REFRESH = 7;
    /**
     * Chooses what the main button does in onClick: true asks to confirm stopping, false opens the
     * start dialog. Only updateSpeedUpUi and updateNotSpeedUpUi set it.
     */
    private boolean isSpeedUp = false;
    private LinearLayout notSpeedUpShowLayout, speedUpStateLayout, speedStopTimeLayout;
    private ImageView ad_img;
    private Context context;
    /**
     * Gates the SPEED_STATE message chain; every result message clears it, so a delayed step that
     * is still queued cannot overwrite the final status text.
     */
    private boolean isNeedRefreshLoading = true;
    /**
     * Stays 0 until the first pause, so onResume never refreshes on the first launch.
     */
    private long lastPauseTime = 0;
    private int overTimers = 0;//宽带提速后，启动Timer开始刷新提速状态，超过90秒就放弃刷新。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_not_speed_up);
        this.context = this;
        // Views must be found before listeners are attached, and getIntentData must build the
        // model before setData reads it.
        initComponents();
        setListener();
        getIntentData();
        setData();
    }

    @Override
    protected void onPause() {
        lastPauseTime = System.currentTimeMillis();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refreshes only after a pause longer than 60000 ms; for example, returning after 45
        // seconds keeps the current display.
        if (lastPauseTime != 0 && System.currentTimeMillis() - lastPauseTime > 60000) {
            refreshSpeedState();
        }
        super.onResume();
    }

    //刷新当前提速状态
    private void refreshSpeedState() {
        // The network call runs off the main thread; the new model is drawn by setData when
        // SPEED_REFRESH_STATE arrives. On an exception only the stack trace is printed, so the
        // screen keeps its old state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = HttpConnectedTools.broadCastSpeedStates(context);
                    myBroadStateModel = MetaDataUtils.getBroadStateModel(jo.toString());
                    myHandler.sendEmptyMessage(SPEED_REFRESH_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created by refreshSpeedStateWhenSpeed and set back to null by the timer task when polling
     * ends, whether it succeeds or gives up.
     */
    private Timer timer;
    private TimerTask task;

    //一旦提速后用Timer，不断刷新提速状态
    private void refreshSpeedStateWhenSpeed() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Each failed poll adds 5, so 19 failures bring the count to 95, and the next tick
                // takes this branch: it reports a start failure and cancels the timer.
                if (overTimers > 90) {
                    Message message = new Message();
                    message.obj = "提速失败，请稍后重试";
                    message.what = START_SPEED_FAILE;
                    myHandler.sendMessage(message);
                    MLog.d(TAG, "当前提速后刷新状态超过了90秒，停止Timer. overTimers是"
                            + overTimers);
                    // Reset so a later polling round starts counting from zero.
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
                    // Any successful state fetch ends polling, whatever state comes back; setData
                    // then decides the layout from the new model.
                    try {
                        JSONObject jo = HttpConnectedTools.broadCastSpeedStates(context);
                        myBroadStateModel = MetaDataUtils.getBroadStateModel(jo.toString());
                        myHandler.sendEmptyMessage(SPEED_REFRESH_STATE);
                        MLog.d(TAG, "当前提速后刷新状态成功，停止Timer. overTimers是"
                                + overTimers);
                        overTimers = 0;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Adds the 5-second poll period, so overTimers approximates the seconds
                        // spent failing.
                        overTimers += 5;
                        MLog.d(TAG, "正在刷新状态发现还是没有网络,5秒后继续刷新 overTimes："
                                + overTimers);
                    }
                }
            }
        };
        // The first poll runs at once, then every 5000 ms on the Timer's own thread, not the main
        // thread.
        timer.schedule(task, 0, 5000);
    }

    /**
     * Assumes the intent has extras. The "json" extra is read twice: here for "lanid", "adjumpurl"
     * and "ad", and again by MetaDataUtils to build the state model. A parse error skips only the
     * three fields; the model is still built afterwards.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        speedUpUserName = bundle.getString("acc");
        String jsonObj = bundle.getString("json");
        try {
            JSONObject root = new JSONObject(jsonObj);
            broadUpUserName = root.optString("lanid");
            skipUrl = root.optString("adjumpurl");
            loadAdverImg(root.optString("ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        myBroadStateModel = MetaDataUtils.getBroadStateModel(jsonObj);
    }

    //根据是否是提速状态，更新宽带提速UI.
    private void setData() {
        if (myBroadStateModel != null) {
            if (myBroadStateModel.getBroadStateCode() == 2) {
                updateSpeedUpUi(true);
            }
            if (myBroadStateModel.getBroadStateCode() == 4) {
                updateNotSpeedUpUi();
            }
        }
    }

    //更新未提速的UI.
    private void updateNotSpeedUpUi() {
        notSpeedUpShowLayout.setVisibility(View.VISIBLE);
        speedUpStateLayout.setVisibility(View.GONE);
        speedStopTimeLayout.setVisibility(View.GONE);
        startOrStopSpeedBtn.setEnabled(true);
        // "小时" is removed before conversion, so a value such as "12小时" reaches String2Int as "12".
        totalTimeText.setText(StringUtils.String2Int(myBroadStateModel.getTotalRemainTime().replace("小时", "")) + "");
        speedUpUserText.setText("提速账号 " + speedUpUserName);
        broadBandUserText.setText("宽带账号 " + broadUpUserName);
        startOrStopSpeedBtn.setText("一键提速");
        isSpeedUp = false;
    }

    //更新正在提速的UI.
    private void updateSpeedUpUi(boolean isSetStopTimeText) {
        notSpeedUpShowLayout.setVisibility(View.GONE);
        speedUpStateLayout.setVisibility(View.VISIBLE);
        speedStopTimeLayout.setVisibility(View.VISIBLE);
        speedPb.setVisibility(View.GONE);
        speedUpSuccImg.setVisibility(View.VISIBLE);
        startOrStopSpeedBtn.setEnabled(true);
        updateTimeImg.setEnabled(true);
        int totalRemainTime = StringUtils.String2Int(myBroadStateModel.getTotalRemainTime().replace("小时", ""));
        updateTimeImg.setImageResource(R.drawable.speed_pen_bg);
        speedUpSuccImg.setImageResource(R.drawable.right);
        totalTimeText.setText(totalRemainTime + "");
        speedUpUserText.setText("提速账号 " + speedUpUserName);
        broadBandUserText.setText("宽带账号 " + broadUpUserName);
        startOrStopSpeedBtn.setText("停止提速");
        isSpeedUp = true;
        speedStateText.setText("提速成功！");
        if (isSetStopTimeText) {
            if (myBroadStateModel.isSubscribeSpeed()) {
                stopTimeText.setText("将在" + myBroadStateModel.getEndTime() + "停止提速");
                // The tag holds the raw end time. onClick reads it back to prefill the change-time
                // dialog, and it is empty when no stop is scheduled.
                stopTimeText.setTag(myBroadStateModel.getEndTime());
            } else {
                stopTimeText.setText("您当前尚未预约停止提速");
                stopTimeText.setTag("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speedUpBack:
                finish();
                break;
            case R.id.broad_band_description:
                Intent intent = new Intent(this, SpeedInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ad_img:
                try {
                    // Opens the advertisement's jump URL with ACTION_VIEW. Any exception, such as
                    // no activity to handle the URI, is swallowed and the tap does nothing.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(skipUrl));
                    startActivity(intent2);
                } catch (Exception e) {

                }
                break;
            case R.id.updateTimeImg:
                int totalRemainTime = StringUtils.String2Int(myBroadStateModel.getTotalRemainTime().replace("小时", ""));
                // Changing the stop time needs at least one hour of remaining speed-up time; a
                // value of 0 shows the recharge toast instead.
                if (totalRemainTime < 1) {
                    ToastFactory.getToast(context, "提速时间不足1小时，无法修改预约停止时间，请到PC端进行充值", true).show();
                } else {
                    // Code 2 marks the dialog as an end-time change. onClickOk receives the code
                    // and branches on it to call updateSpeedTime.
                    SpeedUpDialog sud2 = new SpeedUpDialog(this);
                    sud2.setEndTimes(stopTimeText.getTag() + "");
                    sud2.setCode(2);
                    sud2.setCallBack(this);
                }
                break;
            case R.id.oneKeySpeedUpBtn:
                if (isSpeedUp) {
                    // Stopping always goes through the confirmation dialog; the request itself is
                    // sent from that dialog's OK button.
                    showDialog(2, "确认要停止提速");
                } else {
                    // Starting is checked against getMaxSpeedTime rather than the remaining total.
                    // The code-1 dialog reports back through onClickOk, which then calls
                    // applySpeedUp.
                    int maxHours = StringUtils.String2Int(myBroadStateModel.getMaxSpeedTime());
                    if (maxHours < 1) {
                        ToastFactory.getToast(context, "提速时间不足1小时，请到PC端进行充值", true).show();
                    } else {
                        SpeedUpDialog sud = new SpeedUpDialog(this);
                        sud.setCode(1);
                        sud.setCallBack(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickOk(int speedHours, String endTime, int code) {
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            ToastFactory.getToast(context, "网络失败，请稍后重试！", true).show();
        } else {
            supdateSeedUpingUi(endTime);
            if (code == 1) {
                applySpeedUp(speedHours);   //申请提速
            }
            if (code == 2) {
                updateSpeedTime(endTime);   //修改预约停止时间
            }
        }
    }

    //修改预约停止时间
    private void updateSpeedTime(final String endTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The dialog's "yyyy-MM-dd HH:mm" text is parsed to epoch milliseconds and
                    // reformatted with a seconds field added.
                    long millionSeconds = sdf.parse(endTime).getTime();
                    String endTimeStr = StringUtils.now4Timestamp("yyyy-MM-dd HH:mm:ss", millionSeconds);
                    MLog.d(TAG, "修改预约停止时间为" + endTimeStr);
                    JSONObject jo = HttpConnectedTools.stopBroadCastSpeed(context, endTimeStr, StringUtils.getWomVersion(context));
                    if (jo.optBoolean("success")) {
                        // A successful time change reuses START_SPEED_SUCCESS, so the handler
                        // redraws the active layout without touching the stop-time text already
                        // set.
                        msg.what = START_SPEED_SUCCESS;
                    } else {
                        msg.what = START_SPEED_FAILE;
                        if (!StringUtils.isEmpty(jo.optString("msg"))) {
                            msg.obj = jo.optString("msg");
                        } else {
                            msg.obj = "修改预约提速时间失败，请稍后重试！";
                        }
                    }
                } catch (Exception e) {
                    msg.what = START_SPEED_FAILE;
                    msg.obj = "网络加载失败，请稍后重试！";
                    e.printStackTrace();
                }
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    //申请提速
    private void applySpeedUp(final int speedHours) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    JSONObject root = HttpConnectedTools.broadCastSpeedApply(context, myBroadStateModel.getSpeedValue(), speedHours, StringUtils.getWomVersion(context));
                    if (root.optBoolean("success")) {
                        myHandler.sendEmptyMessage(START_SPEED_SUCCESS);
                    } else {
                        if (!StringUtils.isEmpty(root.optString("msg"))) {
                            message.obj = root.optString("msg");
                            message.what = START_SPEED_FAILE;
                            myHandler.sendMessage(message);
                        } else {
                            message.obj = "宽带提速失败，请稍后重试！";
                            message.what = START_SPEED_FAILE;
                            myHandler.sendMessage(message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(APPLY_SPEED_REFRESH);
                }
            }
        }).start();
    }

    //当正在提速的时候更新UI
    private void supdateSeedUpingUi(String endTime) {
        notSpeedUpShowLayout.setVisibility(View.GONE);
        speedUpStateLayout.setVisibility(View.VISIBLE);
        speedStopTimeLayout.setVisibility(View.VISIBLE);
        speedPb.setVisibility(View.VISIBLE);
        speedUpSuccImg.setVisibility(View.GONE);
        startOrStopSpeedBtn.setEnabled(false);
        updateTimeImg.setEnabled(false);
        updateTimeImg.setImageResource(R.drawable.broadband_garypen);
        stopTimeText.setText("将在" + endTime + "停止提速");
        stopTimeText.setTag(endTime);
        isNeedRefreshLoading = true;
        // Starts the status-text chain: step one now, step two after 2 s, step three after 4 s,
        // each skipped once a result has cleared isNeedRefreshLoading.
        myHandler.sendEmptyMessage(SPEED_STATE_ONE);
    }

    /**
     * Type 1 switches to the login screen with "otherAcc" and closes this one; type 2 confirms
     * stopping. Nothing is shown while the activity is finishing.
     */
    private void showDialog(final int type, String contentStr) {
        if (!isFinishing()) {
            View view = LayoutInflater.from(context).inflate(R.layout.changeuser_dialog, null);
            final AlertDialog mDialog = new AlertDialog.Builder(context).create();
            view.setPadding(32, 0, 32, 0);
            mDialog.show();
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows. The window's content can only be replaced after show().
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
                    mDialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        Intent intent = new Intent(BroadBandSpeedUpActivityNew.this, BroadBandLoginActivity.class);
                        intent.putExtra("otherAcc", true);
                        startActivity(intent);
                        finish();
                    }
                    if (type == 2) {
                        mDialog.dismiss();
                        // The blocking "stopping" dialog is shown before the worker starts, and
                        // the handler dismisses it on both stop outcomes.
                        DialogTools.showDialog(context, "正在停止...", true, BroadBandSpeedUpActivityNew.this, false);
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
     * Runs on the worker thread started from showDialog. It calls the same endpoint used to change
     * the stop time, but with "-1" in place of a time. Every path, including exceptions, sends
     * exactly one STOP_SPEED message.
     */
    private void stopSpeedUp() {
        Message msg = new Message();
        try {
            JSONObject jo = HttpConnectedTools.stopBroadCastSpeed(this, "-1", StringUtils.getWomVersion(context));
            if (jo.optBoolean("success")) {
                msg.what = STOP_SPEED_SUCCESS;
            } else {
                msg.what = STOP_SPEED_FAILE;
                if (!StringUtils.isEmpty(jo.optString("msg"))) {
                    msg.obj = jo.optString("msg");
                } else {
                    msg.obj = "停止提速失败，请稍后重试！";
                }
            }
        } catch (Exception e) {
            msg.what = STOP_SPEED_FAILE;
            msg.obj = "网络加载失败，请稍后重试！";
            e.printStackTrace();
        }
        myHandler.sendMessage(msg);
    }

    private void setListener() {
        ad_img.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        descripBtn.setOnClickListener(this);
        startOrStopSpeedBtn.setOnClickListener(this);
        updateTimeImg.setOnClickListener(this);
    }

    /**
     * Created without a Looper argument while the activity is constructed, so handleMessage runs
     * on the main thread. Views may only be touched here or in posted runnables.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case START_SPEED_SUCCESS:
                    // Clearing the flag stops any queued SPEED_STATE step from replacing the
                    // result text.
                    isNeedRefreshLoading = false;
                    updateSpeedUpUi(false);
                    break;
                case START_SPEED_FAILE:
                    isNeedRefreshLoading = false;
                    // Every sender of START_SPEED_FAILE sets msg.obj: the poll timeout, both
                    // failure paths of updateSpeedTime, and the server-failure paths of
                    // applySpeedUp.
                    String toastStr = msg.obj.toString();
                    speedPb.setVisibility(View.GONE);
                    speedUpSuccImg.setVisibility(View.VISIBLE);
                    speedStateText.setText("提速失败！");
                    startOrStopSpeedBtn.setEnabled(true);
                    // Re-enables the main button but leaves the pen image disabled and grey from
                    // supdateSeedUpingUi.
                    speedUpSuccImg.setImageResource(R.drawable.broadband_speedfail);
                    ToastFactory.getToast(context, toastStr, true).show();
                    break;
                case STOP_SPEED_SUCCESS:
                    DialogTools.dismissDialog(BroadBandSpeedUpActivityNew.this);
                    updateNotSpeedUpUi();
                    break;
                case STOP_SPEED_FAILE:
                    DialogTools.dismissDialog(BroadBandSpeedUpActivityNew.this);
                    ToastFactory.getToast(context, msg.obj.toString(), true).show();
                    break;
                case SPEED_STATE_ONE:
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在验证提速时间");
                        myHandler.sendEmptyMessageDelayed(SPEED_STATE_TWO, 2000);
                    }
                    break;
                case SPEED_STATE_TWO:
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在改变提速状态");
                        myHandler.sendEmptyMessageDelayed(SPEED_STATE_THREE, 2000);
                    }
                    break;
                case SPEED_STATE_THREE:
                    if (isNeedRefreshLoading) {
                        speedStateText.setText("正在提速中");
                    }
                    break;
                case SPEED_REFRESH_STATE:
                    // Fired by a state fetch from onResume or by successful polling; setData
                    // redraws only for state codes 2 and 4.
                    isNeedRefreshLoading = false;
                    setData();
                    break;
                case APPLY_SPEED_REFRESH:
                    // Starts the 5-second polling that follows a failed apply request.
                    refreshSpeedStateWhenSpeed();
                    break;
            }
        }

    };

    private void initComponents() {
        backBtn = (Button) findViewById(R.id.speedUpBack);
        descripBtn = (Button) findViewById(R.id.broad_band_description);
        startOrStopSpeedBtn = (Button) findViewById(R.id.oneKeySpeedUpBtn);
        updateTimeImg = (ImageView) findViewById(R.id.updateTimeImg);
        totalTimeText = (TextView) findViewById(R.id.totalSpeedTime);
        broadBandUserText = (TextView) findViewById(R.id.broadBandUserName);
        speedUpUserText = (TextView) findViewById(R.id.speedUpUserName);
        speedStateText = (TextView) findViewById(R.id.speedUpStateText);
        stopTimeText = (TextView) findViewById(R.id.stopTimeText);
        speedPb = (ProgressBar) findViewById(R.id.speedUpProgressBar);
        speedUpSuccImg = (ImageView) findViewById(R.id.speedUpSuccImg);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        notSpeedUpShowLayout = (LinearLayout) findViewById(R.id.notSpeedUpLayout);
        speedUpStateLayout = (LinearLayout) findViewById(R.id.speedUpStateLayout);
        speedStopTimeLayout = (LinearLayout) findViewById(R.id.speedStopTimeLayout);
    }

    // 广告
    private void loadAdverImg(String url) {
        if (!StringUtils.isEmpty(url)) {
            ImageAsyncTask async = new ImageAsyncTask(new ImageAsyncTaskInterface() {
                @Override
                public void notifyMessage(final Bitmap result) {
                    if (result != null) {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ad_img.setImageBitmap(result);
                                ad_img.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
            async.execute(url);
        }
    }
}
