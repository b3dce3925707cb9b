/*
 * Shows the detail screen for one gift: its image carousel, name, description, remaining count and
 * point price, a countdown to the moment it can be exchanged, a reminder toggle and an exchange
 * button. The static launcher fetches the gift details over HTTP, keeps the request bean in the
 * static savebean, and starts this activity with the parsed result as the "data" extra. initData
 * reads that extra, fills the views and starts a one-second countdown driven by the handler;
 * remainTime, updated on each tick, is what the reminder toggle and alarm scheduling read. The
 * exchange button posts an exchange request, and on success a share dialog shows the points left.
 */
package com.brinetor.mobile.points;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.points.adapter.ImagePagerAdapter;
import com.brinetor.mobile.points.database.AlarmClockDataBaseHelper;
import com.brinetor.mobile.utils.AlarmToast;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.broadcast.ExchangeGiftReceiver;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftReqBean;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftResBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

@ContentViewById(R.layout.activity_value_added_service)
public class ValueAddedServiceActivity extends BaseActivity {

    protected static final String TAG = ValueAddedServiceActivity.class
            .getSimpleName();

    /**
     * Container of the carousel; initAdPagerParams gives it a height derived from the screen
     * width.
     */
    @ViewById(R.id.img_layer)
    RelativeLayout imgLayer;

    // 广告图片轮播
    @ViewById(R.id.img_pager)
    ViewPager imgPager;
    // 底部广告小点
    @ViewById(R.id.page_dot_layer)
    LinearLayout pageDotLayer;
    // 当前页码
    private int currentPage = 0;

    @ViewById(R.id.gift_name_tv)
    TextView giftNameTv;
    @ViewById(R.id.gift_count_tv)
    TextView giftCountTv;
    @ViewById(R.id.obt_tt_text)
    TextView objTtTv;
    @ViewById(R.id.obt_way_text)
    TextView obtWayTv;
    @ViewById(click = "exchangeGift", value = R.id.exchange_btn)
    Button exchangeButton;
    @ViewById(R.id.remainder_time_tv)
    TextView remainderTimeTv;
    @ViewById(R.id.gift_points_tv)
    TextView giftPointsTv;
    @ViewById(R.id.rl1)
    RelativeLayout giftNameRL;
    @ViewById(R.id.time_tips_tv)
    TextView timeTipTv;

    @ViewById(R.id.countdown_ll)
    LinearLayout countDownLL;

    /**
     * Gift being shown, read from the "data" extra; its countdown field is decreased in place on
     * every tick.
     */
    GiftInfoResBean giftInfo;
    UserInfoSharedPreferences user;

    @ViewById(R.id.alarmclock_isremids)
    CheckBox alarmclockImg;

    /**
     * Request bean stored by startValueAddedServiceActivity; its id is the alarm's request code
     * and its exchangeId keys the stored reminder, so the alarm methods rely on it having been set
     * by that launcher.
     */
    static GiftInfoReqBean savebean;
    private AlarmToast alarmToast;

    // 用来记录上一次的时间
    private long lastTime;
    /**
     * Milliseconds left until exchange opens, written only by refreshTime; stays 0 when no
     * countdown ran, which hides the reminder toggle.
     */
    long remainTime;
    /**
     * True when the "IsAlarmIn" extra was set, which makes toJump open the main screen before
     * closing.
     */
    private boolean mIsAlarmIn;

    /**
     * Durations in milliseconds used by getRemainTime to split the remaining time into units.
     */
    private static long DAY_TIME = 24 * 60 * 60 * 1000;
    private static long HOUR_TIME = 60 * 60 * 1000;
    private static long MIN_TIME = 60 * 1000;
    private static long SECOND_TIME = 1000;

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toJump();
            }
        });

        mUIActionBar.setTitle("礼品详情");

        initAdPagerParams();

        setGestureFinish(false);

    }


    /**
     * Sets the carousel height to five eighths of the screen width, e.g. 1080 px wide gives (1080
     * * 5) / 8 = 675 px.
     */
    private void initAdPagerParams() {
        DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(this);
        ViewGroup.LayoutParams params = imgLayer.getLayoutParams();
        params.height = (dm.widthPixels * 5) / 8;
        imgLayer.setLayoutParams(params);
    }

    @Override
    public void initData() {
        super.initData();
        giftInfo = (GiftInfoResBean) getIntent().getSerializableExtra("data");
        // Only the non-MyGifts branch below starts the countdown; in the MyGifts branch the button
        // is disabled and the price and timer are hidden.
        mIsAlarmIn = getIntent().getBooleanExtra("IsAlarmIn", false);

        alarmToast = new AlarmToast(this);

        boolean isMyGifts = getIntent().getBooleanExtra("MyGifts", false);
        if (giftInfo != null) {
            giftNameTv.setText(giftInfo.name);
            objTtTv.setText(giftInfo.tt);
            obtWayTv.setText(giftInfo.giftDescr);
            setImagePager(giftInfo.imgList);

            if (isMyGifts) {
                timeTipTv.setText("兑换时间:" + giftInfo.exchangeTime);
                giftNameRL.setVisibility(View.GONE);
                giftPointsTv.setVisibility(View.GONE);
                remainderTimeTv.setVisibility(View.GONE);
                exchangeButton.setText("已办理");
                exchangeButton.setEnabled(false);
                exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
            } else {
                // A remainderCount of -1 leaves the count text blank, matching how exchangeResult
                // treats a nowNum of "-1".
                if (giftInfo.remainderCount != -1) {
                    giftCountTv.setText("剩余：" + giftInfo.remainderCount);
                } else {
                    giftCountTv.setText("");
                }
                giftPointsTv.setText(giftInfo.exchangePoints + "点券");
                // refreshTime measures elapsed time from lastTime, so it must be set just before
                // the first tick.
                lastTime = System.currentTimeMillis();
                refreshTime();
            }
        }

        // Runs after refreshTime, so it overrides the visibility that setExchangeButtonEnable gave
        // the reminder toggle: hidden unless time is still left.
        if (remainTime <= 0) {
            alarmclockImg.setVisibility(View.GONE);
        } else {
            alarmclockImg.setVisibility(View.VISIBLE);
        }
        user = new UserInfoSharedPreferences(this);
        // Looks up any reminder stored for this exchange id; the toggle shows as set only if the
        // row belongs to the current user's phone number and more than three minutes remain.
        GiftInfoReqBean reqbean = AlarmClockDataBaseHelper.queryAllByExchangeId(
                this, giftInfo.excid);
        MLog.d(TAG, user.getPhoneNumber() + "=u");
        if (reqbean != null) {
            MLog.d(TAG, reqbean.phoneNum + "=r");
            alarmclockImg.setChecked(true);
            if (reqbean.phoneNum.equals(user.getPhoneNumber())) {
                // Within three minutes of the start a stored reminder is shown as off, the same
                // cut-off the toggle listener uses.
                if (remainTime < 3 * 60 * 1000) {
                    alarmclockImg.setChecked(false);
                    alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
                } else {
                    alarmclockImg.setChecked(true);
                    alarmclockImg
                            .setBackgroundResource(R.drawable.alarmclock_ok);
                }

            } else {
                alarmclockImg.setChecked(false);
                alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
            }
        } else {
            alarmclockImg.setChecked(false);
            alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
        }

    }

    /**
     * Installs the image adapter and dots; with an empty list the dot row is hidden, and with one
     * image generatePageDot adds no dots.
     */
    public void setImagePager(List<String> imgUrls) {
        imgPager.setAdapter(new ImagePagerAdapter(this, imgUrls));
        imgPager.setCurrentItem(currentPage);
        if (imgUrls.size() > 0) {
            generatePageDot(imgUrls.size());
            setPageDotImage(currentPage);
            pageDotLayer.setVisibility(View.VISIBLE);
        } else {
            pageDotLayer.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图小圆点
     */
    public void generatePageDot(int count) {
        // Clears old dots first so a repeated call does not add a second set.
        pageDotLayer.removeAllViews();
        // 圆点
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(4, 4, 4, 8);
                ImageView view = (ImageView) LayoutInflater.from(this).inflate(
                        R.layout.cell_page_dot_item, null);
                view.setLayoutParams(lp);
                pageDotLayer.addView(view);
            }
        }
    }

    /**
     * Main-thread handler whose message 1 is the countdown tick; refreshTime posts it again each
     * second while time remains.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshTime();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Subtracts the wall time since the previous tick from giftInfo.countdown and reschedules
     * itself until one second or less is left, then enables the button. Example: countdown 5000 ms
     * and 1002 ms elapsed gives remainTime 3998, text "3秒", and another tick in 1000 ms. Returns
     * false only when the countdown was already 0 on entry.
     */
    public boolean refreshTime() {
        boolean result = true;
        if (giftInfo.countdown != 0) {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - lastTime;
            lastTime = currentTime;
            remainTime = giftInfo.countdown - diff;
            giftInfo.countdown = remainTime;
            // At one second or less the countdown is zeroed so later calls take the else branch
            // and stop scheduling ticks.
            if (remainTime <= 1000) {
                setExchangeButtonEnable(true);
                giftInfo.countdown = 0;
            } else {
                setExchangeButtonEnable(false);
                remainderTimeTv.setText(getRemainTime(remainTime));
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            setExchangeButtonEnable(true);
            giftInfo.countdown = 0;
            result = false;
        }

        return result;
    }

    /**
     * The countdown row and reminder toggle are visible only while the button is disabled;
     * enabling the button hides both.
     */
    private void setExchangeButtonEnable(boolean enable) {
        exchangeButton.setEnabled(enable);
        countDownLL.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);

        if (enable) {
            exchangeButton.setBackgroundResource(R.drawable.blue_btn_bg);
            alarmclockImg.setVisibility(View.INVISIBLE);
        } else {
            exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
            alarmclockImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds text from the largest unit down, taking each unit's quotient and keeping the
     * remainder. Example: 90,061,500 ms gives 1天, then 3,661,500 gives 1小时, 61,500 gives 1分 and
     * 1,500 gives 1秒, so "1天1小时1分1秒". Comparisons are strict, so exactly 86,400,000 ms is shown as
     * "24小时", and anything under one second adds nothing.
     */
    private String getRemainTime(long time) {
        String remainTime = "";
        if (time > DAY_TIME) {
            long day = time / DAY_TIME;
            if (day > 0) {
                remainTime += day + "天";
            }
            time = time % DAY_TIME;
        }
        if (time > HOUR_TIME) {
            long hour = time / HOUR_TIME;
            if (hour > 0) {
                remainTime += hour + "小时";
            }
            time = time % HOUR_TIME;
        }
        if (time > MIN_TIME) {
            long min = time / MIN_TIME;
            if (min > 0) {
                remainTime += min + "分";
            }
            time = time % MIN_TIME;
        }
        if (time > SECOND_TIME) {
            long sec = time / SECOND_TIME;
            if (sec > 0) {
                remainTime += sec + "秒";
            }
        }

        return remainTime;
    }

    /**
     * Shows the share dialog after a successful exchange; picking a platform builds share content
     * of kind 5 with the gift name filled in, and tapping the points message opens the user's gift
     * list.
     */
    private void showResultDialog(String nowPoints) {

        UmengUtils.reportEvent(this, "mall_02_29");
        final ShareEditDialog shareDialog = new ShareEditDialog(this,
                new ShareEditDialog.WayCallBackListener() {

                    @Override
                    public void wayCallBack(SHARE_MEDIA way) {
                        ShareContent sc = new ShareContentUtils(
                                ValueAddedServiceActivity.this).getShareContent(
                                5,
                                way);
                        DBUtil.saveClickLog("31");
                        buildShareContent(sc);

                        UmengUtils.reportEvent(
                                ValueAddedServiceActivity.this,
                                "mall_02_33");

                        ShareManager.share(ValueAddedServiceActivity.this, sc,
                                new ShareManager.ShareCallBackListener() {

                                    @Override
                                    public void onComplete(ShareContent shareContent) {

                                    }
                                });

                    }
                });
        shareDialog.setPointMessage("点券剩余：" + nowPoints, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                MyGiftsActivity.startMyGiftsActivity(
                        ValueAddedServiceActivity.this,
                        new UserInfoSharedPreferences(ValueAddedServiceActivity.this).getPhoneNumber(),
                        1);
            }
        });
        shareDialog.show();
    }

    private void buildShareContent(ShareContent shareContent) {
        String content = shareContent.getContent();
        content = content.replace("@gift", giftInfo.name);
        shareContent.setContent(content);
    }

    @Override
    public void addListener() {
        super.addListener();
        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Moves the highlighted dot to the newly selected page.
                setPageDotImage(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Turning the toggle on stores the reminder row and schedules the alarm; turning it off
        // deletes the row and cancels the alarm. Within three minutes of the start neither happens
        // and a toast asks the user to watch the exchange time.
        alarmclockImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    UmengUtils.reportEvent(ValueAddedServiceActivity.this,
                            "mall_02_32");
                    if (remainTime > 3 * 60 * 1000) {
                        saveAboutAlarmclockdata(savebean);
                        setAlarm();
                        alarmToast.setMessage(R.string.set_succes, R.string.exchange_before);
                        alarmToast.show();
                    } else {
                        alarmclockImg.setChecked(true);
                        MyToast.show(ValueAddedServiceActivity.this, "抢兑即将开始，请关注抢兑时间");
                    }
                } else {
                    if (remainTime > 3 * 60 * 1000) {
                        clearAboutAlarmclockdata(savebean.exchangeId);
                        cancelAlarm();
                        alarmToast.setMessage(getString(R.string.cancel_alarm_succes), "");
                        alarmToast.show();
                    } else {
                        alarmclockImg.setChecked(false);
                        MyToast.show(ValueAddedServiceActivity.this, "抢兑即将开始，请关注抢兑时间");
                    }

                }
            }
        });
    }

    /**
     * Fires a broadcast to ExchangeGiftReceiver carrying the exchange id and gift name. Using
     * savebean.id as request code keeps one pending alarm per gift, and FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing one.
     */
    private void setAlarm() {
        alarmclockImg.setBackgroundResource(R.drawable.alarmclock_ok);
        Intent intent = new Intent(ValueAddedServiceActivity.this, ExchangeGiftReceiver.class);

        intent.putExtra("exchangeid", savebean.exchangeId);
        intent.putExtra("alarmcontext", giftInfo.name);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                savebean.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 在抢兑开始前三分钟提醒用户
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remainTime
                - (3 * 60 * 1000), pendingIntent);

    }

    /**
     * Extras are not part of PendingIntent matching, so this intent with the same component and
     * request code finds the one made in setAlarm, and cancel removes its alarm.
     */
    private void cancelAlarm() {
        alarmclockImg.setBackgroundResource(R.drawable.alarmclock_no);
        Intent intent = new Intent(ValueAddedServiceActivity.this, ExchangeGiftReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                savebean.id, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * Turns the previously current dot gray and the new one white; the bounds checks cover the
     * case of no dots, as with a single image, where nothing changes and currentPage keeps its
     * value.
     */
    private void setPageDotImage(int position) {
        int count = pageDotLayer.getChildCount();

        if (currentPage < count) {
            ((ImageView) pageDotLayer.getChildAt(currentPage))
                    .setImageResource(R.drawable.gray_dot);
        }
        if (position < count) {
            ((ImageView) pageDotLayer.getChildAt(position))
                    .setImageResource(R.drawable.white_dot);
            currentPage = position;
        }
    }

    /**
     * Click handler named in the exchange_btn annotation; sends the user's phone number with the
     * gift's id, exchange id and type, and a loading dialog stays up until the response or error
     * arrives.
     */
    public void exchangeGift(View view) {
        UmengUtils.reportEvent(this, "mall_02_30");
        LoadingDialog.showDialog(this, false);

        ExchangeGiftReqBean bean = new ExchangeGiftReqBean();
        bean.num = new UserInfoSharedPreferences(this).getPhoneNumber();
        bean.pid = giftInfo.giftId;
        bean.excid = giftInfo.excid;
        bean.type = giftInfo.giftType;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                UmengUtils.reportEvent(ValueAddedServiceActivity.this, "mall_02_30");
                LoadingDialog.dismissDialog(ValueAddedServiceActivity.this);
                ExchangeGiftResBean bean = new ExchangeGiftResBean(response);
                exchangeResult(bean);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(ValueAddedServiceActivity.this);
                MyToast.show(ValueAddedServiceActivity.this, "服务器连接失败");
            }
        });
    }

    /**
     * On success marks the unused gift count as changed in SingletonData, shows the share dialog
     * and updates the remaining count; otherwise shows the server's message.
     */
    private void exchangeResult(ExchangeGiftResBean bean) {
        if (bean.isSuccess()) {
            SingletonData.getInstance().notUsedGiftCountChanged = true;
            showResultDialog(bean.nowPoints);
            if (!"-1".equals(bean.nowNum)) {
                giftCountTv.setText("剩余：" + bean.nowNum);
            } else {
                giftCountTv.setText("");
            }
            UmengUtils.reportEvent(this, "mall_02_31");
        } else {
            MyToast.show(this, bean.getMessage());
        }
    }

    /**
     * Fetches gift details for the given request bean and opens this screen only if the response
     * reports success. The loading dialog casts context to Activity, so isShowDialog needs an
     * Activity context.
     */
    public static void startValueAddedServiceActivity(final Context context,
                                                      final GiftInfoReqBean bean, final boolean isShowDialog, final boolean isAlarmIn) {

        if (isShowDialog) {
            LoadingDialog.showDialog((Activity) context);
        }

        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                if (isShowDialog) {
                    LoadingDialog.dismissDialog((Activity) context);
                }
                final GiftInfoResBean result = new GiftInfoResBean(response);
                if (result.isSuccess()) {
                    savebean = new GiftInfoReqBean();
                    savebean = bean;
                    // The exchange id and gift type are copied from the request into the result,
                    // since exchangeGift and the reminder lookup read them from giftInfo.
                    result.excid = bean.exchangeId;
                    result.giftType = bean.giftType;
                    Intent intent = new Intent(context,
                            ValueAddedServiceActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IsAlarmIn", isAlarmIn);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", result);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                } else {
                    MyToast.show(context, result.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                if (isShowDialog) {
                    LoadingDialog.dismissDialog((Activity) context);
                }
                MyToast.show(context, "服务器连接失败！");
            }
        });

    }

    /**
     * Deletes the stored reminder row for this exchange id.
     */
    private void clearAboutAlarmclockdata(String exid) {
        AlarmClockDataBaseHelper helper = AlarmClockDataBaseHelper
                .getHelper(ValueAddedServiceActivity.this);
        helper.clearByExchangeId(exid);
    }

    /**
     * Stores the request bean as a reminder row, which initData later finds by exchange id.
     */
    private void saveAboutAlarmclockdata(GiftInfoReqBean listdata) {
        AlarmClockDataBaseHelper helper = AlarmClockDataBaseHelper
                .getHelper(ValueAddedServiceActivity.this);
        helper.saveAlarmclockUnit(listdata);
    }


    /**
     * Drops any pending tick so refreshTime does not run after the views are gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * When the screen was opened from a reminder, the main screen is started before this one
     * finishes.
     */
    public void toJump() {
        if(mIsAlarmIn) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Back runs toJump and is still passed to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toJump();
        }
        return super.onKeyDown(keyCode, event);
    }

}
