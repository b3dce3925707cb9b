/*
 * Shows a gift that can be exchanged for points, and can enter it from the "MyGifts" path in a
 * read-only mode. Callers normally use startValueAddedServiceActivity, which first fetches the
 * gift details and then starts the screen with the result as the "data" extra. If the gift has a
 * countdown, refreshTime takes the elapsed wall-clock time off it once a second through the
 * handler, and the exchange button stays disabled until no more than one second is left. The
 * exchange request reuses the exchange id and gift type copied in at launch. On success a share
 * dialog shows the remaining points and links to the user's gift list.
 */
package jalvalor;

import jalvalor.bean.ExchangeGiftReqBean;
import jalvalor.bean.ExchangeGiftResBean;
import jalvalor.bean.GiftInfoReqBean;
import jalvalor.bean.GiftInfoResBean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.points.adapter.ImagePagerAdapter;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 增值服务兑换礼品
 */
@ContentViewById(R.layout.activity_value_added_service)
public class ValueAddedServiceActivity extends BaseActivity {
    protected static final String TAG = ValueAddedServiceActivity.class.getSimpleName();

    /**
     * Milliseconds per day, hour, minute and second, used by getRemainTime to split the countdown
     * into units.
     */
    private static long DAY_TIME = 86400000L;
    private static long HOUR_TIME = 3600000L;
    private static long MIN_TIME = 60000L;
    private static long SECOND_TIME = 1000L;

    /**
     * Index of the page whose dot is currently white; setPageDotImage greys this dot before it
     * moves the index.
     */
    private int currentPage = 0;

    private ShareContentUtils mShareUtil;

    private String[] menuIds;
    private Dialog resultDialog;
    View resultView;
    private LinearLayout sinaBtn;
    private LinearLayout txWeiboBtn;
    private LinearLayout weixinBtn;

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    @ViewById(R.id.img_pager)
    ViewPager imgPager;
    @ViewById(R.id.img_layer)
    RelativeLayout imgLayer;
    @ViewById(R.id.page_dot_layer)
    LinearLayout pageDotLayer;
    @ViewById(R.id.gift_name_tv)
    TextView giftNameTv;
    @ViewById(R.id.gift_points_tv)
    TextView giftPointsTv;
    @ViewById(R.id.gift_count_tv)
    TextView giftCountTv;
    @ViewById(R.id.time_tips_tv)
    TextView timeTipTv;
    @ViewById(R.id.obt_tt_text)
    TextView objTtTv;
    @ViewById(R.id.obt_way_text)
    TextView obtWayTv;
    @ViewById(R.id.remainder_time_tv)
    TextView remainderTimeTv;
    @ViewById(R.id.countdown_ll)
    LinearLayout countDownLL;
    @ViewById(R.id.rl1)
    RelativeLayout giftNameRL;

    @ViewById(click = "exchangeGift", value = R.id.exchange_btn)
    Button exchangeButton;

    /**
     * Wall-clock time of the last countdown tick, so that each tick takes off the real elapsed
     * time rather than assuming exactly one second.
     */
    private long lastTime;

    /**
     * Message 1 drives the countdown: refreshTime posts it again one second later for as long as
     * more than a second remains.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshTime();
                    break;
            }
        }
    };

    /**
     * Filled from the "data" extra; its countdown field is changed in place by refreshTime.
     */
    GiftInfoResBean giftInfo;
    UserInfoSharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick, so refreshTime is not called on views of a destroyed activity.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void initComponents() {

        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle("礼品详情");

        initAdPagerParams();
        setGestureFinish(false);
    }

    private void initAdPagerParams() {
        DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(ValueAddedServiceActivity.this);
        ViewGroup.LayoutParams params = imgLayer.getLayoutParams();
        // Keeps the image area at an 8:5 ratio to the screen width, e.g. 1080 px wide gives 1080 *
        // 5 / 8 = 675 px high.
        params.height = dm.widthPixels * 5 / 8;
        imgLayer.setLayoutParams(params);
    }

    @Override
    public void initData() {
        super.initData();
        mShareUtil = new ShareContentUtils(ValueAddedServiceActivity.this);

        giftInfo = (GiftInfoResBean) this.getIntent().getSerializableExtra("data");
        // Defaults to false, so a launch through startValueAddedServiceActivity takes the exchange
        // path.
        boolean isMyGifts = getIntent().getBooleanExtra("MyGifts", false);
        if (giftInfo != null) {
            giftNameTv.setText(giftInfo.name);
            objTtTv.setText(giftInfo.tt);
            obtWayTv.setText(giftInfo.giftDescr);
            setImagePager(giftInfo.imgList);

            // In this mode the countdown never starts and the exchange button is disabled and
            // greyed.
            if (isMyGifts) {// 是我的礼品进来的
                timeTipTv.setText("兑换时间:" + giftInfo.exchangeTime);
                giftNameRL.setVisibility(View.GONE);
                giftPointsTv.setVisibility(View.GONE);
                remainderTimeTv.setVisibility(View.GONE);
                exchangeButton.setText("已办理");
                exchangeButton.setEnabled(false);
                exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
            } else {
                // A count of -1 clears the label instead of showing a number.
                if (giftInfo.remainderCount != -1)
                    giftCountTv.setText("剩余：" + giftInfo.remainderCount);
                else
                    giftCountTv.setText("");
                giftPointsTv.setText(giftInfo.exchangePoints + "点券");
                // Set just before the first refreshTime, so the first tick takes off almost
                // nothing.
                lastTime = System.currentTimeMillis();
                refreshTime();
            }
        }

        user = new UserInfoSharedPreferences(this);
    }

    /**
     * Expects a non-null list. With at least one URL the dot row is shown, but generatePageDot
     * only adds dots for two or more, so a single image shows an empty row.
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

    public void generatePageDot(int count) {
        pageDotLayer.removeAllViews();
        // Each dot is inflated from cell_page_dot_item; setPageDotImage then sets which one is
        // white.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                lp.setMargins(4, 4, 4, 8);
                ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.cell_page_dot_item, null);
                view.setLayoutParams(lp);
                pageDotLayer.addView(view);
            }
        }
    }

    /**
     * Returns true while a countdown was running, false when there was none.
     */
    public boolean refreshTime() {
        // Countdown is in milliseconds; zero means no wait, so the button is enabled at once.
        if (giftInfo.countdown != 0) {
            long currentTime = System.currentTimeMillis();
            // E.g. a countdown of 5000 ticked 1000 ms later becomes 4000: still more than 1000, so
            // the button stays disabled, the label shows the time and the next tick is posted.
            long diff = currentTime - lastTime;
            lastTime = currentTime;
            giftInfo.countdown = giftInfo.countdown - diff;

            // Once 1000 ms or less remains, including values that went below zero, the countdown
            // is clamped to 0 and no further tick is posted.
            if (giftInfo.countdown <= 1000) {
                setExchangeButtonEnable(true);
                giftInfo.countdown = 0;
                return true;
            } else {
                setExchangeButtonEnable(false);
                remainderTimeTv.setText(getRemainTime(giftInfo.countdown));
                handler.sendEmptyMessageDelayed(1, 1000);
                return true;
            }
        } else {
            setExchangeButtonEnable(true);
            giftInfo.countdown = 0;
            return false;
        }
    }

    private void setExchangeButtonEnable(boolean enabled) {
        exchangeButton.setEnabled(enabled);
        // The countdown row is visible only while the button is disabled.
        countDownLL.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        if (enabled)
            exchangeButton.setBackgroundResource(R.drawable.blue_btn_bg);
        else
            exchangeButton.setBackgroundResource(R.drawable.gray_btn_bg);
    }

    /**
     * Each unit is added only when time strictly exceeds it, e.g. 90061000 ms gives 1 day, then
     * 3661000 gives 1 hour, then 61000 gives 1 minute, and the 1000 left adds no seconds:
     * "1天1小时1分". Exactly 3600000 ms shows as 60 minutes.
     */
    private String getRemainTime(long time) {
        String remainTime = "";
        if (time > DAY_TIME) {
            long day = time / DAY_TIME;
            if (day > 0)
                remainTime += day + "天";
            time = time % DAY_TIME;
        }

        if (time > HOUR_TIME) {
            long hour = time / HOUR_TIME;
            if (hour > 0)
                remainTime += hour + "小时";
            time = time % HOUR_TIME;
        }

        if (time > MIN_TIME) {
            long min = time / MIN_TIME;
            if (min > 0)
                remainTime += min + "分";
            time = time % MIN_TIME;
        }

        if (time > 1000) {
            long sec = time / SECOND_TIME;
            if (sec > 0)
                remainTime += sec + "秒";
        }
        return remainTime;
    }

    @Override
    public void addListener() {
        super.addListener();
        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                setPageDotImage(arg0);
            }
        });
    }

    /**
     * Both indexes are checked against the dot count, so with no dots (fewer than two images)
     * nothing happens and currentPage stays unchanged.
     */
    private void setPageDotImage(int position) {
        int count = pageDotLayer.getChildCount();
        if (currentPage < count)
            ((ImageView) pageDotLayer.getChildAt(currentPage)).setImageResource(R.drawable.gray_dot);
        if (position < count) {
            ((ImageView) pageDotLayer.getChildAt(position)).setImageResource(R.drawable.white_dot);
            currentPage = position;
        }
    }

    public void exchangeGift(View view) {
        LoadingDialog.showDialog(this, false);
        UmengUtils.reportEvent(this, "AHcoupon_25_03");
        ExchangeGiftReqBean bean = new ExchangeGiftReqBean();
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(this);
        bean.num = user.getPhoneNumber();
        bean.pid = giftInfo.giftId;
        // excid and giftType were copied onto giftInfo from the request by
        // startValueAddedServiceActivity.
        bean.excid = giftInfo.excid;
        bean.type = giftInfo.giftType;

        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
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

    private void exchangeResult(ExchangeGiftResBean bean) {
        if (bean.isSuccess()) {
            // Shared flag read elsewhere so that the gift list reloads after an exchange.
            SingletonData.getInstance().notUsedGiftCountChanged = true;// 兑换成功，我的礼品处更新数据
            showResultDialog(bean.nowPoints);
            // nowNum is compared as a string; "-1" clears the count label, just as remainderCount
            // -1 does in initData.
            if (!"-1".equals(bean.nowNum))
                giftCountTv.setText("剩余：" + bean.nowNum);
            else
                giftCountTv.setText("");
            UmengUtils.reportEvent(this, "AHcoupon_25_04");
        } else {
            // 兑换失败
            MyToast.show(this, bean.getMessage());
        }
    }

    private void showResultDialog(final String nowPoints) {
        UmengUtils.reportEvent(this, "mall_02_29");
        final ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {

            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                ShareContent sc = new ShareContentUtils(ValueAddedServiceActivity.this).getShareContent(5, way);
                DBUtil.saveClickLog("31");
                buildShareContent(sc);
                UmengUtils.reportEvent(ValueAddedServiceActivity.this, "mall_02_33");
                ShareManager.share(ValueAddedServiceActivity.this, sc, new ShareManager.ShareCallBackListener() {

                    @Override
                    public void onComplete(ShareContent shareContent) {

                    }

                });

            }
        });
        // The points line, when tapped, closes the dialog and opens the user's gift list for the
        // stored phone number.
        shareDialog.setPointMessage("点券剩余：" + nowPoints, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                AhMyGiftsActivity.startMyGiftsActivity(ValueAddedServiceActivity.this, new UserInfoSharedPreferences(ValueAddedServiceActivity.this).getPhoneNumber(),
                        2);
            }
        });
        shareDialog.show();

    }

    private void buildShareContent(ShareContent shareContent) {
        String content = shareContent.getContent();
        // Fills the type-5 template from showResultDialog in the same way as on the owned-gift
        // screen: every "@gift" becomes the gift name.
        content = content.replace("@gift", giftInfo.name);
        shareContent.setContent(content);
    }

    /**
     * Holds the request of the last successful launch.
     */
    static GiftInfoReqBean savebean;

    /**
     * Fetches the gift details first and starts the activity only on success; on failure the
     * server message or a connection error is toasted in the caller.
     */
    public static void startValueAddedServiceActivity(final Activity context, final GiftInfoReqBean bean) {
        LoadingDialog.showDialog(context);
        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(context);
                GiftInfoResBean result = new GiftInfoResBean(response);
                if (result.isSuccess()) {
                    savebean = new GiftInfoReqBean();
                    savebean = bean;
                    // The response does not supply these, so they are copied from the request for
                    // exchangeGift to send back later.
                    result.excid = bean.exchangeId;
                    result.giftType = bean.giftType;

                    Intent intent = new Intent(context, ValueAddedServiceActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", result);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                } else
                    MyToast.show(context, result.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "服务器连接失败！");
            }
        });
    }

}
