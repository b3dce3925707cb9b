/*
 * Shows a paged list of gifts that can be exchanged for points, requesting one page at a time and
 * appending a view for each gift to a scrolling layout. onResume starts the first request, and
 * lifting a finger after scrolling to the bottom requests the next page. Network callbacks update
 * state and post messages to handler, which builds item views, shows the error panel or toasts,
 * and runs a one-second countdown refresh for gifts with remaining time. canDoHttp, currentPage,
 * totalPages, flag and promptMessage are shared between the request code, the callbacks and the
 * handler.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.points.MyPointsActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.ExchangeGift;
import com.brinetor.mobile.wom.commu.bean.ExchangeGiftEp;
import com.brinetor.mobile.wom.commu.bean.ExchangeGiftWeb;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.ToastFactory;
import com.rensalia.power.mobileservice.log.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Package com.brinetor.mobile.wom.points </p>
 * <p>File ExchangePointsActivity.java</p >
 * <p>Description  <b> 兑换礼品清单页面</b></p >
 */
public class ExchangePointsActivity extends Activity implements View.OnClickListener, CommunRequestListener {

    private static final String TAG = ExchangePointsActivity.class.getSimpleName();

    private Button backButton;
    private Button exchangeButton;
    private Button myPointsButton;
    private TextView myExchangeGiftwarnText;
    private Button myGiftButton;
    private LinearLayout giftsLayer;
    private ScrollView scrollView;
    private LinearLayout errorImage;
    private TextView errorTextShow;
    private TextView errorShow;

    // 当再加载更多的http请求未返回时 不继续请求
    private boolean canDoHttp = true;
    // 默认当前的页面为第一页
    private int currentPage = 1;
    // 是否需要刷新时间
    private boolean canRefresh = true;
    // 当前获取到的所有的礼品view和需要实时刷新时间的礼品view
    private List<ExchangeGiftItemView> giftViews = new ArrayList<ExchangeGiftItemView>();
    private List<ExchangeGiftItemView> giftTimesViews = new ArrayList<ExchangeGiftItemView>();
    /**
     * Stays zero until a successful reply reports a total; while it is zero, doHttpRequest never
     * stops for end of data.
     */
    private int totalPages = 0;
    /**
     * Server message from the last reply. It is set to an empty string when offline so that
     * handler case -1 falls back to the generic network prompt.
     */
    private String promptMessage = null;
    // 是否初始化访问网络成功，初始化成功将不再发起初始化请求(只限在onResume里请求)
    private boolean initSuccess = false;

    /**
     * executorService has one thread, so page requests run one after another; executorImage, a
     * pool of five threads, is shared by every item view.
     */
    private ExecutorService executorService, executorImage;
    // 是否为滑动行为引起的Http请求
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_points);
        ExitApplication.getInstance().addPointActivity(this);
        initComponents();
        // The executors must exist before onResume issues the first request, which runs after
        // onCreate.
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        // Repeats the first load on every resume until a reply arrives. Only onComplete sets
        // initSuccess; IO errors and onError leave it false. flag is cleared so that a failure
        // shows the full error panel rather than a toast.
        if (!initSuccess) {
            initSuccess = false;
            flag = false;
            doHttpRequest(currentPage);
        }
        // Restarts the countdown that onPause stopped, but only if timed gifts remain.
        canRefresh = true;
        if (giftTimesViews.size() > 0) {
            handler.sendEmptyMessage(0); // 刷新时间
        }
    }

    /**
     * @desc 初始化各个组件
     */
    private void initComponents() {
        View header = findViewById(R.id.header_view);
        backButton = (Button) header.findViewById(R.id.left_button);
        TextView tv = (TextView) header.findViewById(R.id.pager_title);
        tv.setText("礼品");

        View footer = findViewById(R.id.footer_view);
        exchangeButton = (Button) footer.findViewById(R.id.exchange_points);
        exchangeButton.setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);
        myPointsButton = (Button) footer.findViewById(R.id.my_points);
        myGiftButton = (Button) footer.findViewById(R.id.my_gift);
        giftsLayer = (LinearLayout) findViewById(R.id.gifts_scroll);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
        errorTextShow = (TextView) findViewById(R.id.error_text_show);
        errorShow = (TextView) findViewById(R.id.error_show);
        myExchangeGiftwarnText = (TextView) findViewById(R.id.myExchangeGiftwarnText);
    }

    private void initData() {
        executorService = Executors.newSingleThreadExecutor();
        executorImage = Executors.newFixedThreadPool(5);
    }

    /**
     * @desc 用于访问网络
     */
    private void doHttpRequest(int page) {
        MLog.d(TAG, "当前页面刷新的page是" + page);
        // A network type of zero takes the offline branch. A first load shows the error panel
        // through message -1, while a scroll-triggered load only shows a toast.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            promptMessage = "";
            if (!flag)
                handler.sendEmptyMessage(-1);
            else
                ToastFactory.getToast(ExchangePointsActivity.this, "网络连接失败，请稍后再试！", true).show();
        } else if ((totalPages != 0) && (page > totalPages)) {
            Toast.makeText(ExchangePointsActivity.this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
        } else if (canDoHttp) {
            DialogTools.showDialog(ExchangePointsActivity.this, "正在加载……", true, this);
            ExchangeGiftEp ep = new ExchangeGiftEp();
            ep.setPage(page);
            RequestParameters entity = CommunFactory.getRequestMessage(this, ep);
            // The page is passed as the last argument, and onComplete compares its code with
            // currentPage.
            AsyncHttpRunner.request(executorService, ExchangeGiftEp.URL, entity, this, page);
            canDoHttp = false;
        }
    }

    /**
     * @desc 为各个组件添加监听器
     */
    private void addListener() {
        myGiftButton.setOnClickListener(this);
        myPointsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 监听ScroView的滚动到底端
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the ScrollView still handle the touch and scroll
                // normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        doOnBorderListener();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * @desc 滚动到scrollview 底部时加载更多的信息
     */
    private void doOnBorderListener() {
        if (scrollView != null) {
            // Loads more when the content's bottom is visible. For example, content height 2000,
            // scrollY 1400 and view height 600 give 2000 <= 2000, so the next page is requested.
            if (giftsLayer.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                flag = true;
                // currentPage was already advanced by the handler after the last non-empty page,
                // so this requests the following page.
                doHttpRequest(currentPage); // 滚动到底部时请求网络
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                changeIntent(1);
                break;
            case R.id.my_points:
                // Increments a usage counter keyed by this string before navigating.
                HbDataBaseHelper.incrementCount(ExchangePointsActivity.this, "1.4.1");
                changeIntent(1);
                break;
            case R.id.my_gift:
                HbDataBaseHelper.incrementCount(ExchangePointsActivity.this, "1.4.2");
                changeIntent(2);
                break;
            default:
                break;
        }
    }

    /**
     * @desc 页面之间跳转
     */
    private void changeIntent(int flag) {
        // A flag of 1 opens MyPointsActivity and any other value opens MyGiftActivity. The
        // parameter shadows the field flag, and only the parameter is read.
        Intent intent = new Intent();
        if (flag == 1) {
            intent.setClass(ExchangePointsActivity.this, MyPointsActivity.class);
        } else {
            intent.setClass(ExchangePointsActivity.this, MyGiftActivity.class);
        }
        // CLEAR_TOP reuses an existing instance of the target in the task and removes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);

    }

    ;

    @Override
    public void onBackPressed() {
        // Back navigates to the points screen instead of just finishing this one.
        changeIntent(1);
    }

    /**
     * Runs on the UI thread, since the field is created when the activity is constructed.
     * Messages: -1 full error panel, -2 error on first page only, 0 countdown tick, 1 append a
     * page of gifts, 2 toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -1:
                    DialogTools.dismissDialog(ExchangePointsActivity.this);
                    scrollView.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                    // Shows the server's message when there is one; otherwise shows the generic
                    // network prompt with its extra line.
                    if (!TextUtils.isEmpty(promptMessage)) {
                        errorShow.setVisibility(View.GONE);
                        errorTextShow.setText(promptMessage);
                    } else {
                        errorShow.setVisibility(View.VISIBLE);
                        errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
                    }
                    break;
                case -2:
                    // Later pages keep the gifts already shown, so a failed load-more leaves the
                    // list in place.
                    if (currentPage == 1) {
                        scrollView.setVisibility(View.GONE);
                        errorImage.setVisibility(View.VISIBLE);
                        errorShow.setVisibility(View.VISIBLE);
                        errorTextShow.setText(getResources().getString(R.string.network_error_prompt));
                    }
                    break;
                // 修改倒计时显示的时间
                case 0:
                    if (canRefresh) {
                        // When a view's countdown has ended, it is removed and x steps back so the
                        // item that shifted into slot x is not skipped.
                        for (int x = 0; x < giftTimesViews.size(); x++) {
                            boolean temp = giftTimesViews.get(x).refreshTime();
                            if (!temp) {
                                giftTimesViews.remove(x);
                                x--;
                            }
                        }
                        // Reschedules only while timed views remain, so the loop stops by itself
                        // once every countdown ends.
                        if (giftTimesViews.size() > 0) {
                            handler.sendEmptyMessageDelayed(0, 1000); // 每秒刷新一次
                        }
                    }
                    break;
                // 用于更新列表
                case 1:
                    DialogTools.dismissDialog(ExchangePointsActivity.this);
                    scrollView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    List<ExchangeGift> giftList = (List<ExchangeGift>) msg.obj;
                    int size = giftList.size();
                    for (int i = 0; i < size; i++) {
                        ExchangeGift gift = giftList.get(i);
                        ExchangeGiftItemView view = new ExchangeGiftItemView(ExchangePointsActivity.this, executorImage);
                        view.setData(gift);
                        // 有倒计时的礼品需要每秒刷新时间
                        if (gift.getRemainTime() != 0) {
                            giftTimesViews.add(view);
                        }
                        giftViews.add(view);
                        giftsLayer.addView(view);
                    }
                    // An empty first page shows the server's message as a notice instead of a
                    // blank list.
                    if (currentPage == 1 && giftList.size() <= 0) {
                        myExchangeGiftwarnText.setText(promptMessage);
                        myExchangeGiftwarnText.setVisibility(View.VISIBLE);
                    }
                    // 如果是刷新的第一页，就应该更新时间的状态
                    if (currentPage == 1) {
                        // Only the first page starts the countdown; timed views from later pages
                        // join the list that an existing loop or onResume keeps refreshing.
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    if (giftList.size() > 0) {
                        // An empty reply leaves currentPage unchanged, so the next scroll asks for
                        // the same page again.
                        currentPage++;
                    }
                    break;
                // A toast from a request callback, shown on the UI thread; obj carries its text.
                case 2:
                    ToastFactory.getToast(ExchangePointsActivity.this, (String) msg.obj, true).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onPause() {
        // Clearing canRefresh makes an already-dispatched tick do nothing, and removeMessages
        // drops queued ticks, so no refresh runs while paused.
        canRefresh = false;
        handler.removeMessages(0);
        super.onPause();
    }

    ;

    @Override
    protected void onDestroy() {
        // shutdownNow also interrupts running request and image tasks, so late callbacks are less
        // likely after the activity is gone.
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }

        if (!executorImage.isShutdown()) {
            executorImage.shutdownNow();
        }
        canRefresh = false;
        handler.removeMessages(0);
        super.onDestroy();
    }

    ;

    @Override
    public void onComplete(int code, String response) {
        // Any completed reply, failed or not, ends the retries in onResume and allows the next
        // request.
        initSuccess = true;
        canDoHttp = true;
        DialogTools.dismissDialog(this);
        ExchangeGiftWeb web = new ExchangeGiftWeb(response);
        promptMessage = web.getMessage();
        // A null or empty body is handled as a network failure below.
        if (response != null && (!response.equals(""))) {
            MLog.d(TAG, "response=" + response);
            // A failed first load shows the error panel. A failed scroll load keeps the list and
            // posts the server message as a toast through message 2.
            if (!web.isSuccess()) {
                if (!flag)
                    handler.sendEmptyMessage(-1);
                else
                    handler.obtainMessage(2, promptMessage).sendToTarget();
            } else {
                List<ExchangeGift> giftList = web.getGifts();
                // Every successful reply updates the total, which doHttpRequest uses to stop at
                // the last page.
                totalPages = web.getTotalPages();
                // code is the page this reply was requested for, so a reply for any page other
                // than currentPage is dropped without changing the list.
                if (code == currentPage) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = giftList;
                    handler.sendMessage(msg);
                }
            }
        } else {
            // Same split as a failed reply: an error panel for a first load, a toast for a scroll
            // load.
            if (!flag)
                handler.sendEmptyMessage(-1);
            else
                handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
        }
    }

    @Override
    public void onIOException(int code, IOException e) {
        DialogTools.dismissDialog(this);
        // IO failures go to message -2, which only replaces the list when nothing past the first
        // page has loaded.
        handler.sendEmptyMessage(-2);
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    public void onError(int code, Exception e) {
        // Other errors always show the full error panel, whether or not the request came from
        // scrolling.
        handler.sendEmptyMessage(-1);
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }
}
