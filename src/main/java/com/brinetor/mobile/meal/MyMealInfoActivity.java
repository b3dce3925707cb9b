/*
 * Shows the signed-in user's plan details and a drawer with this month's top five call contacts,
 * loading both on background threads that report back through myMealHandler on the UI thread.
 * onCreate binds views, builds a two-page vertical pager that opens on the usage page, wires
 * listeners, then starts the plan query. The top-contacts query runs only when the drawer opens: a
 * still-valid cached copy for the same number is used first. Otherwise a network call is made,
 * which may be polled again when the server asks the client to wait. Successful rankings are
 * cached to a file until the next day or the end of the month, whichever comes first.
 */
package com.brinetor.mobile.meal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.brinetor.mobile.util.FileStoregeUtils;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.view.VerticalViewPager;
import com.brinetor.mobile.view.VerticalViewPager.OnPageChangeListener;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.MymealViewPagerAdapter;
import com.brinetor.mobile.wom.bean.MyMealInfoBean;
import com.brinetor.mobile.wom.bean.TopRankBean;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.MetaDataUtils;
import com.brinetor.mobile.wom.tools.RewardUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐详情界面.
 */
public class MyMealInfoActivity extends Activity {

    /** 1: 请求数据成功.  */
    private static final int MEALSUCCESS = 1;
    
    /** -1：请求数据失败.  */
    private static final int MEALERROR = -1;
    
    /** 2: 查询TOP联系人成功.  */
    private static final int TOPSUCCESS = 2;
    
    /** -2: 查询TOP联系人失败.  */
    private static final int TOPERROR = -2;
    
    /**
     * Message code whose obj is an already-parsed TOP list, such as one read from the file cache,
     * so the UI thread can render it without a network call.
     */
    private static final int SET_TOP_UI = 3;
    /**
     * Held so anonymous listeners and timer tasks can reach the activity as a Context.
     */
    private Context context;
    
    /**
     * Read from the launching intent's extras under this class's name; the bill button asks it to
     * show view 0.
     */
    private ITabHostMenuHandler tabHostMenuHandler;
    
    /** TOP排行是否已成功加载.  */
    private boolean isAskTopSuccess = false;
    
    /** 是否以申请方式进入此界面; 
     * true: 加载完套餐信息后初始化奖励流程.  */
    private boolean isApply = false;
    /**
     * Written by the worker thread in addMealInfo and read on the UI thread once MEALSUCCESS is
     * handled.
     */
    private MyMealInfoBean myMealInfoBean = null;
    /**
     * Written on worker or timer threads in addTopInfo and reConnectionTop; updateDrawerUi and
     * saveTopRankData read it after the reply is parsed.
     */
    private TopRankBean topRankBean = null;
    /**
     * Loaded from the "username" preference; used as the query number and as the owner key of the
     * TOP cache, so a cache saved for another number is ignored.
     */
    private String phoneNumber = "";
    
    /** 轮询累计等待的秒数.  */
    private int isOverTime = 0;
    private static final String TAG = "MyMealInfoActivity";
    private MymealViewPagerAdapter viewPagerAdapter;
    private VerticalViewPager myViewPager;
    private SlidingDrawer localSlidingDrawer;
    private FrameLayout mainLayout;
    private LinearLayout errorImage;
    private ImageView topRankerrImg;
    private TextView errorShow, errorTextShow, topRankerrText, topRankerrShow;
    private View topView, centerView, localDrawer;
    private Button back, bill;
    private TextView remainMoney;
    private TextView titleWelcome;
    
    /** 剩余通话分钟. */
    private TextView called;
    private TextView totalcall, flowed, totalflow, smsed,
            totalSms, mmsed, totalMms;
    private TextView flowPackageTitle, flowPackageDesc, mealType, flowRule, voiceRule;
    
    /** TOP联系人排行.  */
    private TextView topContact1, topContact2, topContact3, topContact4, topContact5;
    /**
     * Full-screen tip overlay, shown once after the first successful load and hidden on tap.
     */
    private View maskView;
    private LinearLayout topRankMainLayout, topRankerrLayout;
    /**
     * Single file that holds the cached TOP ranking, its expiry time and the number it belongs to.
     */
    private static final String TOP_FILE_STOREGE = "top_rank.txt";

    /**
     * The calls run in this order because setData and addListener use views bound in
     * initComponents, and loadInfo's worker thread reads isApply, which is set beforehand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymealinfo);
        context = this;
        isApply = getIntent().getBooleanExtra("isApply", false);
        ExitApplication.getInstance().addActivity(this);
        initComponents();
        setData();
        addListener();
        loadInfo();
    }

    /**
     * The pager pages are inflated here rather than found in the activity layout, so their fields
     * are looked up through centerView and topView. The TOP views are looked up inside the sliding
     * drawer's content view.
     */
    private void initComponents() {
        maskView = findViewById(R.id.mask_layout);
        LayoutInflater flater = LayoutInflater.from(this);
        centerView = flater.inflate(R.layout.mymealinfo_center_view, null);
        topView = flater.inflate(R.layout.mymealinfo_top_view, null);
        myViewPager = (VerticalViewPager) findViewById(R.id.myMealViewPager);
        errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
        errorShow = (TextView) findViewById(R.id.error_show);
        errorTextShow = (TextView) findViewById(R.id.error_text_show);
        localSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        localDrawer = localSlidingDrawer.getContent();
        mainLayout = (FrameLayout) findViewById(R.id.myMealContentLayout);
        back = (Button) findViewById(R.id.myMeal_info_back);
        bill = (Button) findViewById(R.id.bill_search_btn);
        remainMoney = (TextView) findViewById(R.id.myMealRemainMoney);
        titleWelcome = (TextView) centerView.findViewById(R.id.titleWelcome);
        called = (TextView) centerView.findViewById(R.id.mealCalledMin);
        totalcall = (TextView) centerView.findViewById(R.id.mealTotalCallMin);
        flowed = (TextView) centerView.findViewById(R.id.mealFlowedMb);
        totalflow = (TextView) centerView.findViewById(R.id.mealTotalFlow);

        smsed = (TextView) centerView.findViewById(R.id.mealSmsed);
        totalSms = (TextView) centerView.findViewById(R.id.mealTotalSms);
        mmsed = (TextView) centerView.findViewById(R.id.mealMmsed);
        totalMms = (TextView) centerView.findViewById(R.id.mealTotalmms);

        voiceRule = (TextView) topView.findViewById(R.id.mealVoiceRule);
        flowRule = (TextView) topView.findViewById(R.id.mealFlowRule);
        flowPackageTitle = (TextView) topView.findViewById(R.id.flowPackageTitle);
        flowPackageDesc = (TextView) topView.findViewById(R.id.flowPackageDesc);
        mealType = (TextView) topView.findViewById(R.id.mealType);

        topContact1 = (TextView) localDrawer.findViewById(R.id.contact_rank_txt_first);
        topContact2 = (TextView) localDrawer.findViewById(R.id.contact_rank_txt_second);
        topContact3 = (TextView) localDrawer.findViewById(R.id.contact_rank_txt_third);
        topContact4 = (TextView) localDrawer.findViewById(R.id.contact_rank_txt_four);
        topContact5 = (TextView) localDrawer.findViewById(R.id.contact_rank_txt_five);
        topRankMainLayout = (LinearLayout) localDrawer.findViewById(R.id.drawerContentMainLayout);
        topRankerrLayout = (LinearLayout) localDrawer.findViewById(R.id.topRank_errorImg);
        topRankerrImg = (ImageView) localDrawer.findViewById(R.id.topRank_error_image);
        topRankerrShow = (TextView) localDrawer.findViewById(R.id.topRank_error_show);
        topRankerrText = (TextView) localDrawer.findViewById(R.id.topRank_error_text_show);
        back = (Button) findViewById(R.id.myMeal_info_back);
    }

    private void setData() {
        // An empty number is still sent to the queries if the preference is missing.
        phoneNumber = SharedPreferencesUtil.getString(this, "username", "");
        ArrayList<View> mealViews = new ArrayList<View>();
        mealViews.add(topView);
        mealViews.add(centerView);
        viewPagerAdapter = new MymealViewPagerAdapter(mealViews);
        myViewPager.setAdapter(viewPagerAdapter);
        // Page 0 is the rules and flow package page (topView) and page 1 is the usage page; the
        // screen opens on page 1.
        myViewPager.setCurrentItem(1);

        // getExtras() is dereferenced directly, so the launching intent is expected to carry
        // extras.
        tabHostMenuHandler = (ITabHostMenuHandler) getIntent().getExtras().getSerializable(
                MyMealInfoActivity.class.getName());
        HbDataBaseHelper.incrementCount(context, "1.2.1");
    }

    private void addListener() {
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Arguments 0 and -1 are passed unchanged to the tab host handler; their meaning
                // lives in that handler.
                tabHostMenuHandler.showActivityView(0, -1);
            }
        });

        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
            }
        });

        myViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                // The drawer is shown only while the pager is fully settled on page 1, with no
                // pixel offset, and is hidden during any drag or on page 0. This keeps the drawer
                // from overlapping the rules page.
                if (positionOffsetPixels == 0 && myViewPager.getCurrentItem() == 1) {
                    localSlidingDrawer.setVisibility(View.VISIBLE);
                }
                else {
                    localSlidingDrawer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: 滚动停止
                if (state == 0) {
                    if (myViewPager.getCurrentItem() == 1) {
                        localSlidingDrawer.setVisibility(View.VISIBLE);
                    }
                    else {
                        localSlidingDrawer.setVisibility(View.GONE);
                    }
                }
            }
        });

        localDrawer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on the drawer content so taps do not fall
                // through to the pager underneath.
                return true;
            }
        });

        localSlidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Counts each drawer opening, like the counter for screen entry in setData.
                HbDataBaseHelper.incrementCount(context, "1.2.2");
                ImageView img = (ImageView) localSlidingDrawer.getHandle();
                img.setImageResource(R.drawable.mymealinfo_pull_down);
                img.setBackgroundResource(R.drawable.mymealinfo_bg);
                // The ranking is fetched only until one load succeeds; TOPERROR resets the flag,
                // so reopening after a failure tries again.
                if (!isAskTopSuccess) {
                    List<Map<String, Object>> list = getTopRankCache();
                    if (null != list) {
                        // The cached list is sent as a message instead of being rendered directly,
                        // so it follows the same handler path as the network result, which also
                        // dismisses the dialog and sets the success flag.
                        Message msg = new Message();
                        msg.what = SET_TOP_UI;
                        msg.obj = list;
                        myMealHandler.sendMessage(msg);
                    } else {
                        //没有网络
                        if (GetSystemInfo.getNetWorkType(MyMealInfoActivity.this) == 0) {
                            myMealHandler.sendEmptyMessage(TOPERROR);
                        } else {
                            // The progress dialog stays up until the handler receives TOPSUCCESS,
                            // TOPERROR or SET_TOP_UI.
                            DialogTools.showDialog(MyMealInfoActivity.this, "", true, MyMealInfoActivity.this);
                            new Thread() {
                                @Override
                                public void run() {
                                    addTopInfo();
                                }
                            }.start();
                        }
                    }
                }
            }
        });

        localSlidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                ImageView img = (ImageView) localSlidingDrawer.getHandle();
                img.setImageResource(R.drawable.mymealinfo_pull_up);
                // A color of 0 is fully transparent, which clears the background set when the
                // drawer opened.
                img.setBackgroundColor(0);
            }
        });
    }

    /**
     * 链接网络成功之前隐藏显示数据的界面, 如果链接失败显示错误提示信息,链接成功progressDialog.
     */
    private void loadInfo() {
        // The content stays hidden until updateMealUi fills it successfully, so a failed load
        // shows only the error views.
        mainLayout.setVisibility(View.GONE);
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            errorImage.setVisibility(View.VISIBLE);
            errorShow.setVisibility(View.VISIBLE);
            errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
        } else {
            DialogTools.showDialog(this, "", true, this);
            // The HTTP query runs off the UI thread; addMealInfo reports back only through
            // myMealHandler.
            new Thread() {
                @Override
                public void run() {
                    addMealInfo();
                }
            }.start();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void addMealInfo() {
        try {
            // Any failure in the query or in parsing lands in the catch block, which sends
            // MEALERROR; myMealInfoBean then keeps its previous value.
            JSONObject myMealJson = HttpConnectedTools.myPackageQuery(this,
                                                                      phoneNumber);
            myMealInfoBean = MetaDataUtils.getMyMealInfo(myMealJson);
            myMealHandler.sendEmptyMessage(MEALSUCCESS);
        }
        catch (Exception e) {
            e.printStackTrace();
            myMealHandler.sendEmptyMessage(MEALERROR);
        }

        // Posted after the result message on the same queue, so the reward flow starts only after
        // MEALSUCCESS or MEALERROR has been handled, and it starts in both cases.
        myMealHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isApply) {
                    // Runs on the UI thread because the Runnable goes through myMealHandler.
                    RewardUtils.getInstance().init(MyMealInfoActivity.this,
                                                   myMealHandler,
                                                   MyMealInfoActivity.this);
                }
            }
        });
    }

    /**
     * 连接网络, 查询本月TOP通话联系人排行.
     **/
    private void addTopInfo() {
        try {
            // The month comes from the stored "wom_systime_long" value, and the device clock is
            // used only when that preference is absent. For example, a stored time in March 2024
            // gives the month string "202403".
            long sysTime = SharedPreferencesUtil.getLong(MyMealInfoActivity.this, "wom_systime_long", System.currentTimeMillis());
            MLog.d(TAG, "当前查询的TOP排行月份是:" + StringUtils.now4Timestamp("yyyyMM", sysTime));
            JSONObject contactTopJson = HttpConnectedTools.topCallRank(this, phoneNumber, StringUtils.now4Timestamp("yyyyMM", sysTime));
            topRankBean = MetaDataUtils.getCallRank(contactTopJson);
            // TOPSUCCESS is sent for any parsed reply, whatever its code; updateDrawerUi then
            // decides from the code whether to render, show a message or poll again.
            myMealHandler.sendEmptyMessage(TOPSUCCESS);
            // Runs after the message is sent, so the cache write does not delay the UI update.
            // saveTopRankData writes only for a successful code "0".
            saveTopRankData(contactTopJson);
        } catch (Exception e) {
            e.printStackTrace();
            myMealHandler.sendEmptyMessage(TOPERROR);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myMealHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            //显示缓存的TOP排行
            case SET_TOP_UI:
                DialogTools.dismissDialog(MyMealInfoActivity.this);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>)msg.obj;
                setTopUI(list);
                // A cached list counts as loaded, so reopening the drawer will not query again.
                isAskTopSuccess = true;
                break;
            case MEALSUCCESS:
                DialogTools.dismissDialog(MyMealInfoActivity.this);
                updateMealUi();
                break;
            case MEALERROR:
                DialogTools.dismissDialog(MyMealInfoActivity.this);
                errorImage.setVisibility(View.VISIBLE);
                errorShow.setVisibility(View.VISIBLE);
                errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
                break;
            case TOPSUCCESS:
                DialogTools.dismissDialog(MyMealInfoActivity.this);
                updateDrawerUi();
                // Set after updateDrawerUi. If that call posts TOPERROR, the later message sets
                // the flag back to false. While polling after code -5 it stays true, so reopening
                // the drawer does not start a second fetch.
                isAskTopSuccess = true;
                break;
            case TOPERROR:
                DialogTools.dismissDialog(MyMealInfoActivity.this);
                topRankerrImg.setImageResource(R.drawable.errorimg);
                topRankerrText.setText(getResources().getString(R.string.network_error_prompt));
                topRankerrLayout.setVisibility(View.VISIBLE);
                topRankerrShow.setVisibility(View.VISIBLE);
                // Cleared so the next drawer opening fetches again.
                isAskTopSuccess = false;
                break;
            }
        }
    };

    private void updateMealUi() {
        // Three outcomes: a bean with a failure flag shows the server's message in the error area;
        // a missing bean is handled as MEALERROR; otherwise the usage figures are filled in.
        if (null != myMealInfoBean && !myMealInfoBean.isSuccess()) {
            DialogTools.dismissDialog(this);
            errorImage.setVisibility(View.VISIBLE);
            errorTextShow.setText(myMealInfoBean.getMsg());
        } else if (null == myMealInfoBean) {
            myMealHandler.sendEmptyMessage(MEALERROR);
        } else {
            String remainCall = "";
            // Remaining amounts are clamped at zero. For example, a total of 100 minutes with 120
            // used shows "0", not "-20".
            if (myMealInfoBean.getTotalCallMin() - myMealInfoBean.getCalledMin() <= 0) {
                remainCall = "0";
            }
            else {
                remainCall = (myMealInfoBean.getTotalCallMin() - myMealInfoBean.getCalledMin()) + "";
            }

            String remainFlow = "";
            if (myMealInfoBean.getTotalFlowMb() - myMealInfoBean.getFlowedMb() <= 0) {
                remainFlow = "0";
            }
            else {
                remainFlow = (myMealInfoBean.getTotalFlowMb() - myMealInfoBean.getFlowedMb()) + "";
            }

            String remainSms = "";
            if (myMealInfoBean.getTotalSmsNum() - myMealInfoBean.getSmsedNum() <= 0) {
                remainSms = "0";
            }
            else {
                remainSms = (myMealInfoBean.getTotalSmsNum() - myMealInfoBean.getSmsedNum()) + "";
            }

            String remainMms = "";
            if (myMealInfoBean.getTotalMMSNum() - myMealInfoBean.getMmsedNum() <= 0) {
                remainMms = "0";
            }
            else {
                remainMms = (myMealInfoBean.getTotalMMSNum() - myMealInfoBean.getMmsedNum()) + "";
            }
            titleWelcome.setText("尊敬的" + myMealInfoBean.getPayType() + "用户"
                    + myMealInfoBean.getUsername()
                    + "您好！");
            called.setText("剩余通话：" + remainCall + "分钟");
            totalcall.setText(myMealInfoBean.getTotalCallMin() + "" );
            flowed.setText("剩余流量：" + remainFlow + "MB");
            totalflow.setText(myMealInfoBean.getTotalFlowMb() + "");
            smsed.setText("剩余短信：" + remainSms + "条");
            totalSms.setText(myMealInfoBean.getTotalSmsNum() + "");
            mmsed.setText("剩余彩信：" + remainMms + "条");
            totalMms.setText(myMealInfoBean.getTotalMMSNum() + "");

            remainMoney.setText("当前余额：" + myMealInfoBean.getRemainMoney() + "元");
            // When both rule texts are empty, the voice rule view shows getWgz() instead and the
            // flow rule view is hidden.
            if (StringUtils.isEmpty(myMealInfoBean.getVoiceRule())
                    && StringUtils.isEmpty(myMealInfoBean.getFlowRule())) {
                voiceRule.setText(myMealInfoBean.getWgz());
                flowRule.setVisibility(View.GONE);
            }
            else {
                voiceRule.setText(myMealInfoBean.getVoiceRule());
                flowRule.setText(myMealInfoBean.getFlowRule());
            }

            List<Map<String, String>> flowPackageList = myMealInfoBean.getFlowPackageList();
            // Only the first flow package is shown. With an empty list, the title falls back to
            // getWllb() and the description is hidden.
            if (flowPackageList.size() <= 0) {
                flowPackageTitle.setText(myMealInfoBean.getWllb());
                flowPackageDesc.setVisibility(View.GONE);
            }
            else {
                flowPackageTitle.setText(flowPackageList.get(0).get("flowTitle"));
                flowPackageDesc.setText(flowPackageList.get(0).get("flowDesc"));
            }
            mealType.setText(myMealInfoBean.getMyMealType());
            mainLayout.setVisibility(View.VISIBLE);
            // The tip overlay appears only on the first successful load: a stored 0 shows it and
            // stores 1 at once, so later loads skip it.
            int maskTip = SharedPreferencesUtil.getInt(this, "mask_mymeal_tips", 0);
            if (maskTip == 0) {
                maskView.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.putInt(this, "mask_mymeal_tips", 1);
            }
        }
    }

    /**
     * Fills the five contact rows by rank, so list order does not matter. Rows with no matching
     * entry keep the "暂无数据" placeholder.
     */
    private void setTopUI(List<Map<String, Object>> list) {
        String format = "时长:{0}分钟 {1} {2}" ;

        String[] dataArr = new String[] {"暂无数据","暂无数据","暂无数据","暂无数据","暂无数据"};
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            // Ranks are 1-based: a "top" of "3" fills dataArr[2]. A rank outside 1 to 5, such as
            // 7, throws inside the try, is logged, and leaves the rows unchanged.
            int topNum = Integer.parseInt(map.get("top").toString());
            // Concatenating with "" turns a missing value into the text "null" rather than
            // throwing.
            String phoneNum = "" + map.get("mnum");
            String callTime = "" + map.get("time");
            String username = StringUtils.getNameByNum(this, phoneNum);
            try {
                // callTime is already a String, so MessageFormat inserts it without number
                // formatting. For example, 125, a contact name and the number give "时长:125分钟 name
                // number".
                dataArr[topNum - 1] = MessageFormat.format(format, callTime, username, phoneNum);
            } catch (Exception e) {
                MLog.e(TAG, "java.lang.ArrayIndexOutOfBoundsException:dataArr");
            }
        }
        topContact1.setText(dataArr[0]);
        topContact2.setText(dataArr[1]);
        topContact3.setText(dataArr[2]);
        topContact4.setText(dataArr[3]);
        topContact5.setText(dataArr[4]);
        topRankMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Branches on the numeric server code. Codes 1, -3 and -2 show the server message with the
     * logo image and hide the retry hint. Code 0 renders the list, -1 reports a network error, and
     * -5 polls again. Any other code changes nothing, and a missing bean or empty code is treated
     * as an error.
     */
    private void updateDrawerUi() {
        if (null != topRankBean && !topRankBean.getSmCode().equals("")) {
            int num = Integer.parseInt(topRankBean.getSmCode());
            switch (num) {
            case 1:
                topRankerrImg.setImageResource(R.drawable.errorlogo);
                topRankerrText.setText(topRankBean.getMsg());
                topRankerrLayout.setVisibility(View.VISIBLE);
                topRankerrShow.setVisibility(View.GONE);
                break;
            case -3:
                topRankerrImg.setImageResource(R.drawable.errorlogo);
                topRankerrText.setText(topRankBean.getMsg());
                topRankerrLayout.setVisibility(View.VISIBLE);
                topRankerrShow.setVisibility(View.GONE);
                break;
            case -2:
                topRankerrImg.setImageResource(R.drawable.errorlogo);
                topRankerrText.setText(topRankBean.getMsg());
                topRankerrLayout.setVisibility(View.VISIBLE);
                topRankerrShow.setVisibility(View.GONE);
                break;
            case 0:
                setTopUI(topRankBean.getDataList());
                break;
            case -1:
                myMealHandler.sendEmptyMessage(TOPERROR);
                break;
            case -5:
                //累计等待不超过30秒时继续轮询
                if (isOverTime <= 30) {
                    try {
                        // If the wait time is not a number, the exception is only logged and
                        // polling ends with no error shown, so the progress dialog is not
                        // dismissed here.
                        int repeatTime = Integer.parseInt(topRankBean.getWaitTime());
                        reConnectionTop(repeatTime);
                    } catch (Exception e) {
                        MLog.e(TAG, " java.lang.NumberFormatException");
                    }
                } else {
                    isOverTime = 0;
                    myMealHandler.sendEmptyMessage(TOPERROR);
                }
                break;
            }
        } else {
            myMealHandler.sendEmptyMessage(TOPERROR);
        }
    }

    /**
     * Waits repeatTime seconds on a new Timer thread, then prefers a valid cache over the network.
     * A fetched reply goes back through TOPSUCCESS, so updateDrawerUi can decide whether to poll
     * again.
     */
    private void reConnectionTop(int repeatTime) {
        Timer t = new Timer();
        TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
                List<Map<String, Object>> list = getTopRankCache();
                if (null != list) {
                    Message msg = new Message();
                    msg.what = SET_TOP_UI;
                    msg.obj = list;
                    myMealHandler.sendMessage(msg);
                } else {
                    try {
                        // Passes null as the timestamp to now4Timestamp instead of the stored
                        // system time that addTopInfo uses.
                        JSONObject contactTopJson = HttpConnectedTools.topCallRank(MyMealInfoActivity.this, phoneNumber, StringUtils.now4Timestamp("yyyyMM", null));
                        topRankBean = MetaDataUtils.getCallRank(contactTopJson);
                        // The counter grows only after a reply is parsed; a failed fetch goes
                        // straight to TOPERROR without adding.
                        isOverTime += repeatTime;
                        myMealHandler.sendEmptyMessage(TOPSUCCESS);
                        saveTopRankData(contactTopJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                        myMealHandler.sendEmptyMessage(TOPERROR);
                    }
                }
            }
        };
        // repeatTime is in seconds: a value of 5 schedules the task after 5000 ms.
        t.schedule(task, repeatTime * 1000);
    }
    
    private void saveTopRankData(JSONObject contactTopJson) {
        // Only a successful reply with code "0" is cached, so pending (-5) or error replies are
        // never written to the file.
        if (topRankBean.isSuccess() && topRankBean.getSmCode().equals("0")) {
            try {
                JSONObject json = new JSONObject();
                long now = System.currentTimeMillis();
                //过期时间默认为1天
                long expire = now + 24L * 60 * 60 * 1000;
                long maxTime = getExpire();
                if (expire >= maxTime) {
                    expire = maxTime;
                }
                
                json.put("expire", expire);
                // The number is stored so getTopRankCache can reject a cache that belongs to a
                // different signed-in user.
                json.put("phoneNume", phoneNumber);
                // Only the raw "data" array is stored; convert rebuilds the map list from it when
                // the cache is read.
                json.put("data", contactTopJson.getJSONArray("data"));
                FileStoregeUtils.write(context, TOP_FILE_STOREGE, json.toString().getBytes());
            } catch (JSONException e) {
                MLog.e(TAG, e.getLocalizedMessage(), e);
            } catch (IOException e) {
                MLog.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }
    
    
    /**
     * Returns the last second of the current month. Setting the day to 1 and rolling back one day
     * wraps within the same month to its last day, because roll does not change the month. For
     * example, in a 30-day month it yields day 30 at 23:59:59 local time.
     */
    private long getExpire() {
        Calendar cal = Calendar.getInstance();  
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTimeInMillis();
    }
    
    /**
     * Returns null when the file is empty or unreadable, the JSON is bad, the stored number
     * differs from phoneNumber, or the expiry has passed. Callers treat null as a reason to query
     * the network.
     */
    private List<Map<String, Object>> getTopRankCache() {
        List<Map<String, Object>> result = null;
        try {
            String topRankCacheString = new String(FileStoregeUtils.read(context, TOP_FILE_STOREGE));
            if (null != topRankCacheString && !topRankCacheString.equals("")) {
                JSONObject obj = new JSONObject(topRankCacheString);
                long expire = obj.optLong("expire");
                String phone = obj.optString("phoneNume");
                // optLong gives 0 for a missing expiry, so a cache without one is always treated
                // as expired.
                if (phone.equals(phoneNumber) && expire > System.currentTimeMillis()) {
                    JSONArray dataArr = obj.getJSONArray("data");
                    result = convert(dataArr);
                }
            }
        } catch (IOException e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        } catch (JSONException e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }
    
    /**
     * Builds the same map shape that setTopUI expects: "mnum" and "top" as strings and "time" as
     * an int, with optInt giving 0 for a missing time.
     */
    private List<Map<String, Object>> convert(JSONArray dataArr) throws JSONException {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject jo = dataArr.getJSONObject(i);
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("mnum", jo.optString("mnum"));
            map.put("time", jo.optInt("time"));
            map.put("top", jo.optString("top"));
            result.add(map);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyBack = false;
        // Back first closes an open drawer with its animation and consumes the key; only when the
        // drawer is closed does Back reach the default handling that finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && localSlidingDrawer.isOpened()) {
            localSlidingDrawer.animateClose();
            isKeyBack = true;
        } else {
            isKeyBack = super.onKeyDown(keyCode, event);
        }
        return isKeyBack;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so UmengUtils sees each pause and resume of this screen.
        UmengUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }
}
