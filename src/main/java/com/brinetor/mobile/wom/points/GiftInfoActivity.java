/*
 * Shows the details of one gift loaded from a server and lets the user redeem it with points.
 * onCreate binds the views, reads the intent extras and wires the listeners. It then calls
 * initData, which either reports no network or shows a progress dialog and starts addInfo on a
 * worker thread. The worker threads in addInfo and addConvertInfo change no views themselves: they
 * store parsed results in fields and send message codes or a Runnable to myHandler, which updates
 * the screen on the main thread. A countdown kept in remainTime and lastTime reposts REFRESH_TIEM
 * every second and keeps the redeem button disabled until it runs out.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ImageAsyncCacheTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;
import com.brinetor.mobile.wom.tools.MetaDataUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import org.json.JSONObject;

/**
 * 礼品详情页面
 */
public class GiftInfoActivity extends Activity implements OnClickListener {

    /**
     * 调取服务失败
     */
    private static final int INFO_ERROR = -1;

    /**
     * 调用接口成功
     */
    private static final int INFO_SUCCESS = 1;

    /**
     * 刷新时间
     */
    private static final int REFRESH_TIEM = 2;

    /**
     * 兑换礼品成功
     */
    private static final int CONVERT_SUCCESS = 3;

    /**
     * 兑换礼品失败
     */
    private static final int CONVERT_ERROR = -3;

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 图片显示视图
     */
    private ImageView giftImg1, giftImg2, giftImg3;

    /**
     * 加载错误视图
     */
    private LinearLayout errorImage;

    /**
     * 加载数据错误文字提示
     */
    private TextView errorTextShow;

    /**
     * 默认错误文字提示
     */
    private TextView errorShow;

    /**
     * 当前页面实例
     */
    private GiftInfoActivity mContext;

    /**
     * 页面图片布局
     */
    private LinearLayout imgLinearLayout;

    /**
     * 礼品解析model
     */
    private GiftInfoModel mygiftInfoModel = null;

    /**
     * 立即领取 服务返回数据
     */
    private ConvertNowBean myConvertNowBean = null;

    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * 礼品id
     */
    private String myGiftid = "";

    /**
     * 兑换编号 excid
     */
    private String myExcid = "";

    /**
     * 入口类型
     */
    private int myType;

    /**
     * 礼品类型
     */
    private int myTp;

    /**
     * 流水号
     */
    private String myRunNum = "";

    /**
     * 详情滚动布局
     */
    private ScrollView scrollLayout;

    /**
     * 兑换布局
     */
    private LinearLayout exchangeLayout;

    /**
     * 配送方式与礼品说明布局
     */
    private LinearLayout explainGiftLayout;

    /**
     * 礼品标题
     */
    private TextView giftNameTxt;

    /**
     * 礼品剩余个数
     */
    private TextView giftSumNum;

    /**
     * 礼品所需点券
     */
    private TextView giftRequiredPoint;

    /**
     * 礼品兑换按钮
     */
    private TextView giftConvertTxt;

    /**
     * 记录倒计时剩余时间
     */
    private long remainTime = 0;

    /**
     * 上次计算倒计时的时间
     */
    private long lastTime = 0;

    /**
     * 每天的毫秒数
     */
    private static long DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * 每小时的毫秒数
     */
    private static long HOUR_TIME = 60 * 60 * 1000;

    /**
     * 每分钟的毫秒数
     */
    private static long MIN_TIME = 60 * 1000;

    /**
     * 每秒钟的毫秒数
     */
    private static long SECOND_TIME = 1000;

    /**
     * 剩余时间
     */
    private long day = 0, hour = 0, min = 0, s = 0;

    /**
     * 接口回调信息
     */
    private String promptMessage = null;

    /**
     * 剩余数量
     */
    private int remainNum = -1;

    /**
     * 查看过去时间
     */
    private String pastTime;

    /**
     * Built with no Looper argument inside the activity's field initialiser, so it is bound to the
     * main thread. Every code it handles is one of the constants above, and the worker threads
     * rely on it for all view changes.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Hides both content areas and shows the error view. A non-empty promptMessage, such
            // as a server failure message stored by addInfo, replaces the default text. initData
            // sets it to "" when offline so that the default text is shown.
            case INFO_ERROR:
                DialogTools.dismissDialog(GiftInfoActivity.this);
                exchangeLayout.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(promptMessage)) {
                    errorShow.setVisibility(View.GONE);
                    errorTextShow.setText(promptMessage);
                } else {
                    errorShow.setVisibility(View.VISIBLE);
                }
                break;
            // Sent only after addInfo stored a model whose isSuccess was true, so updateUI can
            // read mygiftInfoModel without a null check.
            case INFO_SUCCESS:
                DialogTools.dismissDialog(GiftInfoActivity.this);
                updateUI();
                break;
            // addConvertInfo sends this only when the parsed bean reported success. The bean
            // itself is read again in updateConvertResultUi.
            case CONVERT_SUCCESS:
                DialogTools.dismissDialog(GiftInfoActivity.this);
                updateConvertResultUi();
                break;
            // Also sent by updateConvertResultUi when the bean is null, so every failure path
            // dismisses the progress dialog.
            case CONVERT_ERROR:
                DialogTools.dismissDialog(GiftInfoActivity.this);
                Toast.makeText(GiftInfoActivity.this,
                        "网络连接失败，请稍后重试！",
                        Toast.LENGTH_SHORT).show();
                break;
            // Each tick subtracts the real elapsed time through getRemainTime, so late ticks do
            // not slow the countdown. When the text comes back empty (1000 ms or less remaining,
            // or already negative), the button is re-enabled and nothing is reposted, which ends
            // the chain. Example: 90500 ms left shows "1分30秒".
            case REFRESH_TIEM:
                String remainTimeStr = getRemainTime();
                if (remainTime == 0 || remainTimeStr.equals("")) {
                    giftConvertTxt.setText("立即兑换");
                    giftConvertTxt.setEnabled(true);
                    giftConvertTxt.setBackgroundResource(R.drawable.wifi_conn_btn_xml);
                    giftRequiredPoint.setTextColor(0xFF32BCAA);
                } else {
                    giftConvertTxt.setText(remainTimeStr);
                    // Keeps the one-second chain going. onDestroy removes pending REFRESH_TIEM
                    // messages, which breaks the chain once the page is gone.
                    myHandler.sendEmptyMessageDelayed(REFRESH_TIEM, 1000);
                }
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponents looks up views. getIntentData needs
        // mContext for the preference read and must run before initData, which checks remainTime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftinfo);
        mContext = this;
        initComponents();
        getIntentData();
        addListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Only the repeating countdown message is removed here. Results from requests still in
        // flight can still arrive at the handler.
        myHandler.removeMessages(REFRESH_TIEM);
        super.onDestroy();
    }

    /**
     * 获取传递值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // type and tp default to 0 when absent. excid and fn are turned from null into "" so the
        // requests send an empty value, while pid is used as delivered.
        myGiftid = intent.getStringExtra("pid");
        myTp = intent.getIntExtra("tp", 0);
        myType = intent.getIntExtra("type", 0);
        myExcid = intent.getStringExtra("excid");
        myExcid = myExcid == null ? "" : myExcid;
        myRunNum = intent.getStringExtra("fn");
        myRunNum = myRunNum == null ? "" : myRunNum;
        // Treated as milliseconds by getRemainTime. lastTime is taken here so the first tick
        // subtracts the time since these extras were read.
        remainTime = intent.getLongExtra("remainTime",
                0);
        lastTime = System.currentTimeMillis();
        // The phone number sent with both requests comes from the stored "username" preference,
        // and is "" if none is saved.
        phoneNumber = SharedPreferencesUtil.getString(
                mContext, "username", "");
        pastTime = intent.getStringExtra("pastTime");
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // The back button and title are looked up inside the included header view rather than the
        // whole layout.
        View headerView = findViewById(R.id.headerLayout);
        backButton = (Button) headerView.findViewById(R.id.left_button);
        ((TextView) headerView.findViewById(R.id.pager_title))
                .setText("礼品详情");
        imgLinearLayout = (LinearLayout) findViewById(R.id.imgLinearLayout);
        giftImg1 = (ImageView) findViewById(R.id.imageView1);
        giftImg2 = (ImageView) findViewById(R.id.imageView2);
        giftImg3 = (ImageView) findViewById(R.id.imageView3);
        errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
        errorTextShow = (TextView) findViewById(R.id.error_text_show);
        errorShow = (TextView) findViewById(R.id.error_show);
        scrollLayout = (ScrollView) findViewById(R.id.gift_info_scroll);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchangeLayout);
        explainGiftLayout = (LinearLayout) findViewById(R.id.explainGiftLayout);
        giftNameTxt = (TextView) findViewById(R.id.giftNameTxt);
        giftSumNum = (TextView) findViewById(R.id.giftSumNum);
        giftRequiredPoint = (TextView) findViewById(R.id.giftRequiredPoint);
        giftConvertTxt = (TextView) findViewById(R.id.giftConvertTxt);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each of the three images gets half the screen width minus 20 px, with a 5 px left
        // margin, and all three share one params object. Example: a 720 px wide screen gives 340
        // px per image.
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                screenWidth / 2 - 20,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 5;
        giftImg1.setLayoutParams(lp);
        giftImg2.setLayoutParams(lp);
        giftImg3.setLayoutParams(lp);
        // Both content areas stay hidden until updateUI fills and shows them, or until the error
        // view replaces them.
        exchangeLayout.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);// 不做显示内容
        // A network type of 0 is treated as offline. No request is made and the default error text
        // is shown.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            promptMessage = "";
            myHandler.sendEmptyMessage(INFO_ERROR);
        } else {
            // A countdown passed in by the caller disables the button and starts ticking before
            // the server replies. updateUI may later replace the remaining time.
            if (remainTime != 0) {
                giftConvertTxt.setText("");
                giftConvertTxt.setEnabled(false);
                giftConvertTxt.setBackgroundColor(0xFFFF6262);
                giftRequiredPoint.setTextColor(0xFFFF6262);
                myHandler.sendEmptyMessage(REFRESH_TIEM);
            }
            // Dismissed by whichever of INFO_SUCCESS or INFO_ERROR arrives.
            DialogTools.showDialog(this, "", true, this);
            addInfo();
        }
    }

    /**
     * 剩余显示时间转换
     */
    private String getRemainTime() {
        // Only the time since the previous call is subtracted, because lastTime is reset each
        // time, so any call rate gives a correct remaining time.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTime;
        lastTime = currentTime;
        remainTime = remainTime - diff;
        String remainTimeStr = "";
        long temTime = remainTime;
        // A unit is appended only when the remainder is strictly larger than that unit, and zero
        // units are skipped. Example: exactly 3600000 ms gives "60分", and 1000 ms or less gives
        // "".
        if (temTime > 0) {
            if (temTime > DAY_TIME) {
                day = temTime / DAY_TIME;
                if (day > 0) {
                    remainTimeStr = remainTimeStr + day + "天";
                }
                temTime = temTime % DAY_TIME;
            }
            if (temTime > HOUR_TIME) {
                hour = temTime / HOUR_TIME;
                if (hour > 0) {
                    remainTimeStr = remainTimeStr + hour + "小时";
                }
                temTime = temTime % HOUR_TIME;
            }
            if (temTime > MIN_TIME) {
                min = temTime / MIN_TIME;
                if (min > 0) {
                    remainTimeStr = remainTimeStr + min + "分";
                }
                temTime = temTime % MIN_TIME;
            }
            if (temTime > SECOND_TIME) {
                s = temTime / SECOND_TIME;
                if (s > 0) {
                    remainTimeStr = remainTimeStr + s + "秒";
                }
                temTime = temTime % MIN_TIME;
            }
        }
        return remainTimeStr;
    }

    /**
     * 请求服务器
     */
    private void addInfo() {
        // The request runs off the main thread, and the parsed model and message are left in
        // fields for the handler to read. promptMessage is set before the success test so that a
        // server failure message reaches the error view. Any exception, including a null model,
        // sends INFO_ERROR with whatever message was stored last.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject myGiftJson = HttpConnectedTools.getGiftDetail(
                            GiftInfoActivity.this,
                            phoneNumber, myRunNum,
                            myExcid, myGiftid, myType, myTp);
                    mygiftInfoModel = MetaDataUtils
                            .getGiftInfoModel(myGiftJson);
                    promptMessage = mygiftInfoModel.getMsg();
                    if (mygiftInfoModel.isSuccess()) {
                        myHandler.sendEmptyMessage(INFO_SUCCESS);
                    } else {
                        myHandler.sendEmptyMessage(INFO_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(INFO_ERROR);
                }
            }
        }.start();
    }

    /**
     * 刷新界面
     */
    private void updateUI() {
        // Two explanation rows, delivery method and gift description, are added each time this
        // runs, and it runs once per INFO_SUCCESS.
        GiftInfoExplainItemView psView = new GiftInfoExplainItemView(this);
        psView.setData("配送方式", mygiftInfoModel.getPs());
        explainGiftLayout.addView(psView);

        GiftInfoExplainItemView explainView = new GiftInfoExplainItemView(this);
        explainView.setData("礼品说明", mygiftInfoModel.getExplain());
        explainGiftLayout.addView(explainView);

        giftNameTxt.setText(mygiftInfoModel.getName());
        // The remaining count is shown only for entry type 1 with a non-negative number. Otherwise
        // remainNum stays -1, which the redeem click treats as available.
        if (myType == 1 && mygiftInfoModel.getNum() >= 0) {
            remainNum = mygiftInfoModel.getNum();
            giftSumNum.setText("剩余" + mygiftInfoModel.getNum());
            giftSumNum.setVisibility(View.VISIBLE);
        }
        // A countdown from the server overrides the one from the intent. lastTime is reset so the
        // time is measured from this reply.
        if (mygiftInfoModel.getRemainTime() != 0) {
            remainTime = mygiftInfoModel.getRemainTime();
            lastTime = System.currentTimeMillis();
            giftConvertTxt.setText("");
            giftConvertTxt.setEnabled(false);
            giftConvertTxt.setBackgroundColor(0xFFFF6262);
            giftRequiredPoint.setTextColor(0xFFFF6262);
            myHandler.sendEmptyMessage(REFRESH_TIEM);
        }
        // Entry type 2 with gift type 1 adds a record row built from the model plus the pastTime
        // extra.
        if (myType == 2 && myTp == 1) {
            GiftInfoExplainItemView giftInfoView = new GiftInfoExplainItemView(
                    this);
            giftInfoView.setGiftInfoData(mygiftInfoModel.getObtainWay(),
                    mygiftInfoModel.getCurrentState(), mygiftInfoModel
                            .getPhone(), mygiftInfoModel.getRunNum(),
                    pastTime);
            explainGiftLayout.addView(giftInfoView);
        }
        // Only one, two or three images are handled. With any other count no image is loaded and
        // all three views keep their size. Each list entry's "pa" value is the address given to
        // loadImage.
        int imgSize = mygiftInfoModel.getImgList().size();
        if (imgSize == 1) {
            giftImg2.setVisibility(View.GONE);
            giftImg3.setVisibility(View.GONE);
            // With a single image the other two views are removed and the image row is centred
            // through FrameLayout params.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            imgLinearLayout.setLayoutParams(lp);
            loadImage(mygiftInfoModel.getImgList().get(0).get("pa"), giftImg1);
        }
        if (imgSize == 2) {
            giftImg3.setVisibility(View.GONE);
            loadImage(mygiftInfoModel.getImgList().get(0).get("pa"), giftImg1);
            loadImage(mygiftInfoModel.getImgList().get(1).get("pa"), giftImg2);
        }
        if (imgSize == 3) {
            loadImage(mygiftInfoModel.getImgList().get(0).get("pa"), giftImg1);
            loadImage(mygiftInfoModel.getImgList().get(1).get("pa"), giftImg2);
            loadImage(mygiftInfoModel.getImgList().get(2).get("pa"), giftImg3);
        }
        // Only entry type 1 shows the price and the exchange bar. Other entry types never expose
        // the redeem button.
        if (myType == 1) {
            giftRequiredPoint.setText(mygiftInfoModel.getPointPrice() + "点券");
            exchangeLayout.setVisibility(View.VISIBLE);
        }
        // The scroll area is shown only after all its content has been filled in.
        scrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        // All three images use the activity's onClick, which tells them apart by view id.
        giftImg1.setOnClickListener(this);
        giftImg2.setOnClickListener(this);
        giftImg3.setOnClickListener(this);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A remainNum of 0 means none are left. Instead of sending a request, a single-button
        // dialog shows the stored "totalPonit" value (default "0") and the model's cmsg. Unknown
        // (-1) or positive counts go on to convertNow.
        giftConvertTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remainNum != 0) {
                    convertNow();
                } else {
                    flowPointDialog("抱歉", "当前点券："
                            + SharedPreferencesUtil.getString(mContext,
                                    "totalPonit", "0"),
                            mygiftInfoModel.getCmsg(), true);
                }
            }
        });
    }

    /**
     * 更新兑换礼品提示
     */
    private void updateConvertResultUi() {
        // Reached only through CONVERT_SUCCESS. A null bean is sent back through CONVERT_ERROR so
        // the user still gets the network toast.
        if (myConvertNowBean == null) {
            myHandler.sendEmptyMessage(CONVERT_ERROR);
        } else {
            // A missing or empty point total is shown and stored as "0".
            String points = myConvertNowBean.getCurrentPoints();
            if (points == null || points.equals("")) {
                points = "0";
            }

            // Success shows the two-button dialog and raises the "isPointsChange" and
            // "isNeedRefresh" flags. It also stores the new total, which the sold-out dialog later
            // reads.
            if (myConvertNowBean.isSuccess()) {
                flowPointDialog("恭喜", "当前点券：" + points,
                        myConvertNowBean.getMsg(), false);
                SharedPreferencesUtil.putBoolean(this, "isPointsChange", true);
                // 兑换成功通知去刷新 页面
                SharedPreferencesUtil.putBoolean(this, "isNeedRefresh", true);
                SharedPreferencesUtil.putString(this, "totalPonit", points + "");
            } else {
                flowPointDialog("抱歉", "当前点券：" + points,
                        myConvertNowBean.getMsg(), true);
            }
            // A non-negative count updates remainNum, so when it reaches 0 the next click shows
            // the sold-out dialog. A negative count hides the label. A null or unparseable count
            // throws and is ignored, leaving the label unchanged.
            try {
                int currentNum = Integer.parseInt(myConvertNowBean
                        .getCurrentNum());
                if (currentNum >= 0) {
                    remainNum = currentNum;
                    giftSumNum.setText("剩余" + currentNum);
                    giftSumNum.setVisibility(View.VISIBLE);
                }
                if (currentNum < 0) {
                    giftSumNum.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 立即兑换
     */
    private void convertNow() {
        // Uses the same offline test as initData. Offline, only a toast is shown and no progress
        // dialog is opened.
        boolean isNet = GetSystemInfo.getNetWorkType(this) != 0;
        if (!isNet) {
            MLog.e("GiftInfoActivity", "兑换奖品的时候没有网络");
            Toast.makeText(this, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        } else {
            DialogTools.showDialog(this, "兑换中...", true, this, false);
            addConvertInfo();
        }
    }

    /**
     * 兑换礼品请求
     */
    private void addConvertInfo() {
        // On a server-side refusal the progress dialog is dismissed and the server message is
        // shown as a toast through a Runnable on the handler, with no result dialog. A network,
        // parse or null-bean failure sends CONVERT_ERROR instead.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject myGiftConvertJson = HttpConnectedTools
                            .convertGiftNow(GiftInfoActivity.this,
                                    phoneNumber,
                                    myGiftid, myExcid,
                                    myTp);
                    myConvertNowBean = MetaDataUtils
                            .getConvertNowModel(myGiftConvertJson);
                    if (myConvertNowBean.isSuccess()) {
                        myHandler.sendEmptyMessage(CONVERT_SUCCESS);
                    } else {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogTools.dismissDialog(GiftInfoActivity.this);
                                ToastFactory.getToast(mContext,
                                        myConvertNowBean.getMsg(),
                                        true).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(CONVERT_ERROR);
                }
            }
        }.start();
    }

    /**
     * 加载礼品图片
     */
    private void loadImage(String url, final ImageView currentView) {
        // The callback sizes the view to the same width initData uses, keeps its current height,
        // and then shows the bitmap on the frame background, or the failure background when the
        // result is null.
        ImageAsyncCacheTask task = new ImageAsyncCacheTask(this,
                new ImageAsyncTaskInterface() {
                    @Override
                    public void notifyMessage(Bitmap result) {
                        WindowManager wm = GiftInfoActivity.this
                                .getWindowManager();
                        int screenWidth = wm.getDefaultDisplay().getWidth();
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                screenWidth / 2 - 20,
                                currentView.getHeight());
                        lp.leftMargin = 5;
                        currentView.setLayoutParams(lp);
                        if (result != null) {
                            currentView
                                    .setBackgroundResource(R.drawable.gift_frame_pic);
                            currentView.setImageBitmap(result);
                            if(result.isRecycled()){
                            	result.recycle();
                            }
                        } else {
                            currentView
                                    .setBackgroundResource(R.drawable.gift_info_fail);
                        }
                    }
                });
        task.execute(new String[] { url });
    }

    @Override
    public void onClick(View v) {
        // Opens the picture viewer at the index of the tapped image and passes the whole image
        // list, which must be Serializable for putSerializable.
        Intent intent = new Intent(this, GiftPicActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.imageView1:
            bundle.putInt("position", 0);
            break;
        case R.id.imageView2:
            bundle.putInt("position", 1);
            break;
        case R.id.imageView3:
            bundle.putInt("position", 2);
            break;

        default:
            break;
        }
        bundle.putSerializable("imgList", mygiftInfoModel.getImgList());
        intent.putExtras(bundle);
        startActivity(intent);
        // Replaces the default activity transition with the platform fade animations.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * 兑换提示模态对话框
     * 
     * @param isSingleBtn
     *            是否显示为一个按钮
     */
    private void flowPointDialog(String leftStr, String rightStr,
            String content,
            boolean isSingleBtn) {
        // Results can arrive after the user has left the page, so no dialog is built for an
        // activity that is finishing.
        if (isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.gift_dialog, null);
        final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
        view.setPadding(32, 0, 32, 0);
        // The dialog is shown before its window content is replaced. setContentView then swaps the
        // stock AlertDialog layout for the custom view, and the transparent ColorDrawable lets
        // that view's own background show through.
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.getWindow().setContentView(view);
        // The back key closes the dialog, but a touch outside it does not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // 设置取消按钮
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        // The cancel button belongs to the two-button layout and only closes the dialog.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The single dismiss button is used for failure and sold-out messages and is hidden in the
        // two-button mode.
        Button dismissBtn = (Button) view.findViewById(R.id.dialog_dismiss);
        dismissBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // leftStr is the heading such as "恭喜" or "抱歉", and rightStr carries the current point
        // total.
        TextView leftTxt = (TextView) view.findViewById(R.id.dialog_left);
        leftTxt.setText(leftStr);
        TextView rightTxt = (TextView) view.findViewById(R.id.dialog_right);
        rightTxt.setText(rightStr);
        TextView contentTxt = (TextView) view.findViewById(R.id.dialog_content);
        contentTxt.setText(content);
        // The two-button layout is used only after a successful redemption. Confirming marks the
        // gift list for refresh and brings an existing MyGiftActivity in the task to the front
        // through REORDER_TO_FRONT, or starts a new one. It then closes this page.
        if (!isSingleBtn) {
            dismissBtn.setVisibility(View.GONE);
            LinearLayout multiLayout = (LinearLayout) view
                    .findViewById(R.id.dialog_multi_layout);
            multiLayout.setVisibility(View.VISIBLE);
            // 设置确定按钮
            Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.putBoolean(GiftInfoActivity.this,
                            "isNeedRefresh", true);
                    Intent intent = new Intent(mContext, MyGiftActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
