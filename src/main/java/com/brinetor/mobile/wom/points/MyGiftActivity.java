/*
 * Shows the user's gifts in three tabs, 0, 1 and 2, and each tab has its own list of row views,
 * next-page counter and total-page count. doHttpRequest sends one paged request at a time on a
 * single-thread executor, and the CommunRequestListener callbacks handle the result. A page for
 * the tab on screen goes to the handler, which owns the visible list and error views. A page for a
 * tab that is not showing is built straight into that tab's cached list. Switching tabs posts what
 * 1, which redraws the cached rows or fetches a page when the cache is empty. canDoHttp keeps a
 * single request in flight, and flag decides whether a failure replaces the list with the error
 * view or only shows a toast.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.points.MyPointsActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.MyGiftBean;
import com.brinetor.mobile.wom.commu.bean.MyGiftEp;
import com.brinetor.mobile.wom.commu.bean.MyGiftWeb;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 我的礼品
 *
 */
public class MyGiftActivity extends Activity implements OnClickListener,
        CommunRequestListener {
    private static final String TAG = MyGiftActivity.class.getSimpleName();

    private Button backButton;// 返回按钮
    private Button myPointsButton, exchangeButton;

    private LinearLayout giftsListView;// 礼物列表
    private ScrollView scrollView;

    private TextView myGiftwarnText;// 礼品为空时的提醒
    private TextView title;

    /**
     * One list of built row views per tab, reached through getListView with 0, 1 or 2. A tab's
     * rows are kept while another tab shows, so switching back redraws them without a request.
     */
    private ArrayList<MyGiftItemView> unreceiveList = new ArrayList<MyGiftItemView>();
    private ArrayList<MyGiftItemView> receivedList = new ArrayList<MyGiftItemView>();
    private ArrayList<MyGiftItemView> expiredList = new ArrayList<MyGiftItemView>();

    /**
     * Both arrays are indexed by tab. currentPage is the next page to request; it starts at 1 and
     * onComplete raises it after each successful page. totalPage stays 0 until the first response,
     * and 0 skips the end check in doHttpRequest. Example: once page 3 of 3 arrives, currentPage
     * is 4, so the next bottom scroll only shows the "loaded" toast.
     */
    private int currentPage[] = new int[]{1, 1, 1};
    private int totalPage[] = new int[3];//总页数

    /**
     * executorService runs list requests one after another. executorImage is passed to every row
     * for image downloads, up to five at once. onDestroy shuts down both.
     */
    private ExecutorService executorService;
    private ExecutorService executorImage;

    private MyTabViewUtil myTab;
    private LinearLayout errorImage;// 错误图片
    private TextView errorTextShow; // 错误信息显示
    private TextView errorShow;// 错误信息
    /**
     * Tab index on screen. onComplete draws only responses for this tab; responses for other tabs
     * are cached.
     */
    private int currentType = 0;
    /**
     * False while a list request is outstanding, so further taps or scrolls are dropped. Each of
     * the three callbacks sets it back to true.
     */
    private boolean canDoHttp = true;

    /**
     * Set when onResume sees the refresh preference. The next tap on tab 1 then resets that tab's
     * page and clears its rows before reloading.
     */
    private boolean isNeedShowNew = false;
    /**
     * Set true by a bottom-of-scroll request and false by onResume's first load. While it is true,
     * failures show a toast and the rows already shown stay.
     */
    private boolean flag = false;// 是否滚动到了底部,
    /**
     * Becomes true as soon as any response reaches onComplete. onResume requests the current tab
     * only while it is still false.
     */
    private boolean initSuccess = false;
    /**
     * Server message from the last response. Handler case 0 shows it when a page is empty, and
     * case -1 shows it in the error view. doHttpRequest empties it when there is no network, so
     * the generic network text is used instead.
     */
    private String promptMessage = null;// 提示语

    private Context mContext;

    /**
     * Every UI change from network callbacks goes through here. what 0 appends a fetched page, 1
     * redraws the current tab, 2 shows the toast text in obj, -1 shows the error view and -2 shows
     * the network error on a first page.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogTools.dismissDialog(MyGiftActivity.this);
                    errorImage.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    // arg1 is the tab the page belongs to. The rows are appended to that tab's
                    // cache and to the layout, and onComplete sends this only while that tab is
                    // current.
                    List<MyGiftBean> data = (List<MyGiftBean>) msg.obj;
                    int type = msg.arg1;
                    ArrayList<MyGiftItemView> list = getListView(type);
                    // 如果后台返回的数据为0，则显示数据为0的提示语
                    if (data.size() <= 0) {
                        myGiftwarnText.setText(promptMessage);
                        myGiftwarnText.setVisibility(View.VISIBLE);
                    } else {
                        myGiftwarnText.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        MyGiftItemView item = new MyGiftItemView(
                                MyGiftActivity.this, executorImage);
                        // type + 1 turns tab 0..2 into the row's display states 1..3.
                        item.setData(data.get(i), type + 1);
                        list.add(item);
                        giftsListView.addView(item);
                    }
                    break;
                case 1: {
                    // The layout is emptied and rebuilt from the current tab's cached rows, so
                    // rows from the previous tab disappear.
                    giftsListView.removeAllViews();
                    List<MyGiftItemView> lists = getListView(currentType);
                    if (lists != null) {
                        if (lists.size() > 0) {
                            for (int i = 0; i < lists.size(); i++) {
                                giftsListView.addView(lists.get(i));
                            }
                        } else {
                            // An empty cache means nothing has loaded for this tab yet, or it was
                            // just cleared, so the tab's next page is requested instead.
                            MyGiftActivity.this.doHttpRequest(currentType, currentPage[currentType]);
                        }
                    }

                }
                break;
                case 2:
                    ToastFactory.getToast(mContext, (String) msg.obj, true).show();
                    break;
                case -2:
                    // The error view replaces the list only on a first page. On later pages the
                    // current rows remain.
                    if (currentPage[currentType] == 1) {
                        scrollView.setVisibility(View.GONE);
                        errorShow.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.VISIBLE);
                        errorTextShow.setText(getResources().getString(
                                R.string.network_error_prompt));
                    }
                    break;
                case -1:
                    DialogTools.dismissDialog(MyGiftActivity.this);
                    scrollView.setVisibility(View.GONE);
                    errorImage.setVisibility(View.VISIBLE);
                    // The server's message is shown when there is one. Otherwise, as after the
                    // no-network path, the generic network text is shown with errorShow visible.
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

        setContentView(R.layout.activity_mygift);
        mContext = this;
        ExitApplication.getInstance().addPointActivity(this);
        // initComponents must run before addListener, which attaches listeners to the views it
        // finds. Both run before onResume issues the first request.
        initComponents();// 初始化控件
        initData();// 初始化线程池
        addListener();// 添加监听
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        // This preference is cleared every time the screen comes to the front.
        SharedPreferencesUtil.putBoolean(this, "isHaveNotReceive", false);
        if (!initSuccess) {
            initSuccess = false;
            flag = false;
            // The first load is retried on every resume until some response arrives.
            doHttpRequest(currentType, currentPage[currentType]);
        }
        // 是否需要刷新数据
        boolean isNeedReq = SharedPreferencesUtil.getBoolean(this,
                "isNeedRefresh", false);
        // When another screen asks for a refresh, tab 0 restarts at page 1. Its cached rows are
        // dropped and it is reselected. myTabItemChanged then clears the preference so later
        // resumes do not reload it again.
        if (isNeedReq) {
            isNeedShowNew = true;
            currentPage[0] = 1;
            myTab.showArrow(0);
            myTabItemChanged(0, true);
        }
    }

    private void initComponents() {
        View headView = findViewById(R.id.headerLayout);
        View footView = findViewById(R.id.footerLayout);
        title = (TextView) headView.findViewById(R.id.pager_title);
        title.setText("我");
        backButton = (Button) headView.findViewById(R.id.left_button);

        exchangeButton = (Button) footView.findViewById(R.id.exchange_points);
        myPointsButton = (Button) footView.findViewById(R.id.my_points);
        Button myGiftButton = (Button) footView.findViewById(R.id.my_gift);
        myGiftButton.setBackgroundResource(R.drawable.bill_or_detial_search_btn2_xml);

        // 初始化itemtab
        View itemTabView = findViewById(R.id.item_tab);
        myTab = new MyTabViewUtil(itemTabView);

        // 礼品列表
        giftsListView = (LinearLayout) findViewById(R.id.gifts_list);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        myGiftwarnText = (TextView) findViewById(R.id.myGiftwarnText);

        errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
        errorTextShow = (TextView) findViewById(R.id.error_text_show);
        errorShow = (TextView) findViewById(R.id.error_show);// 错误信息

    }

    private void initData() {

        executorService = Executors.newSingleThreadExecutor();
        executorImage = Executors.newFixedThreadPool(5);

    }

    private void addListener() {
        exchangeButton.setOnClickListener(this);
        myPointsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 滚动条到底部进行刷新
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
     * 判断滚动条是否到达了底部
     */
    private void doOnBorderListener() {
        View childView = scrollView;
        if (childView != null) {
            // Bottom test: content height is at most scroll offset plus viewport height. Example:
            // content 1200, viewport 800 and scrollY 400 gives 1200 <= 1200, so the next page is
            // requested. Content shorter than the viewport passes on any release.
            if (giftsListView.getMeasuredHeight() <= scrollView.getScrollY()
                    + scrollView.getHeight()) {
                flag = true;
                doHttpRequest(currentType, currentPage[currentType]);
            }
        }
    }

    /**
     * 事件点击
     */
    @Override
    public void onClick(View v) {
        // Both the back button and my_points go to MyPointsActivity, and exchange_points goes to
        // ExchangePointsActivity. The last two also call HbDataBaseHelper.incrementCount with
        // their keys.
        switch (v.getId()) {
            case R.id.left_button:// 返回按钮
                changeIntent(2);
                break;
            case R.id.exchange_points:// 兑换积分按钮
                HbDataBaseHelper.incrementCount(mContext, "1.4.3");
                changeIntent(1);
                break;
            case R.id.my_points:// 跳转到我的积分按钮
                HbDataBaseHelper.incrementCount(mContext, "1.4.1");
                changeIntent(2);
                break;
        }
    }

    /**
     * 发送请求获取数据
     */
    private void doHttpRequest(int type, int page) {
        MLog.d(TAG, "当前页面刷新的type是" + type + "page是" + page);
        // A network type of 0 takes the no-connection path. A first load shows the error view, and
        // a scroll load shows a toast.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            promptMessage = "";
            if (!flag) {
                handler.sendEmptyMessage(-1);
            } else {
                ToastFactory.getToast(mContext, "网络连接失败，请稍后再试！", true).show();
            }

        } else {
            // Example: with totalPage 5, a request for page 6 only shows a toast. With totalPage
            // still 0, the request always goes out.
            if (totalPage[type] != 0 && page > totalPage[type]) {
                Toast.makeText(this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
            } else if (canDoHttp) {
                DialogTools.showDialog(this, "正在加载……", true, this);
                MyGiftEp ep = new MyGiftEp();
                ep.setPhoneNumber(SharedPreferencesUtil.getString(this,
                        "username", ""));
                ep.setPage(page);
                // The server type is the tab index plus 2, so tabs 0..2 send 2..4.
                ep.setType(type + 2);
                RequestParameters parameters = CommunFactory
                        .getRequestMessage(this, ep);
                // The tab index travels as the request code and comes back as code in every
                // callback, where it indexes the page arrays and caches.
                AsyncHttpRunner.request(executorService, MyGiftEp.URL,
                        parameters, this, type);
                canDoHttp = false;
            }
        }

    }

    /**
     * 进行跳转的方法
     */
    private void changeIntent(int flag) {
        Intent intent = new Intent();
        // Here flag is the parameter, not the field: 1 opens the exchange screen, and any other
        // value opens MyPointsActivity.
        if (flag == 1) {
            intent.setClass(this, ExchangePointsActivity.class);
        } else {
            intent.setClass(this, MyPointsActivity.class);
        }
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one. The zero transition removes the switch animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 改变item的切换
     */
    private void myTabItemChanged(int position) {
        // The redraw is posted to the handler, so it runs after the current click or resume work
        // returns.
        myGiftwarnText.setVisibility(View.GONE);
        currentType = position;
        handler.sendEmptyMessage(1);

    }

    /**
     * 是否刷新数据后改变items的切换
     */
    private void myTabItemChanged(int position, boolean isObtainNew) {
        // Clearing the cache makes handler case 1 find an empty list and request a page. Callers
        // reset currentPage to 1 first so that page is the first one. With false, nothing happens.
        if (isObtainNew) {
            List<MyGiftItemView> lists = getListView(position);
            lists.clear();
            myTabItemChanged(position);
            SharedPreferencesUtil.putBoolean(this, "isNeedRefresh", false);
        }
    }

    /**
     * 根据类型选择集合
     */
    private ArrayList<MyGiftItemView> getListView(int type) {
        ArrayList<MyGiftItemView> list = null;
        // Any index other than 0, 1 or 2 returns null, which handler case 1 checks for.
        switch (type) {
            case 0:// 未领取
                list = unreceiveList;
                break;
            case 1:// 已领取
                list = receivedList;
                break;
            case 2:// 已过期
                list = expiredList;
                break;
        }
        return list;
    }

    /**
     * 返回上一界面
     */
    @Override
    public void onBackPressed() {
        // Back leaves for MyPointsActivity rather than finishing this screen.
        changeIntent(2);

    }

    @Override
    public void onComplete(int code, String response) {
        // 获取到成功的返回信息
        initSuccess = true;// 初次加载成功
        canDoHttp = true;
        DialogTools.dismissDialog(this);
        MLog.d(TAG, "response=" + response);
        // The response is parsed before the empty check, and promptMessage is taken from it either
        // way.
        MyGiftWeb myGift = new MyGiftWeb(response);
        promptMessage = myGift.getMessage();
        if (response != null && !response.equals("")) {
            if (myGift.isSuccess()) {
                // The page counter advances before the rows are used, so the next request asks for
                // the following page.
                currentPage[code]++;
                List<MyGiftBean> data = myGift.getData();
                totalPage[code] = myGift.getTotalPages();
                // If the user switched tabs while this request ran, the rows are only built into
                // that tab's cache. Handler case 1 adds them when the tab is opened.
                if (code == currentType) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = data;
                    msg.arg1 = code;
                    handler.sendMessage(msg);
                } else {
                    ArrayList<MyGiftItemView> list = getListView(code);
                    for (int i = 0; i < data.size(); i++) {
                        MyGiftItemView item = new MyGiftItemView(this,
                                executorImage);
                        item.setData(data.get(i), code + 1);
                        list.add(item);
                    }
                }
            } else if (!flag) {
                handler.sendEmptyMessage(-1);
            } else {
                handler.obtainMessage(2, promptMessage).sendToTarget();
            }
        } else {
            // An empty body is handled like a network failure.
            if (!flag) {
                handler.sendEmptyMessage(-1);
            } else {
                handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
            }
        }

    }

    @Override
    public void onIOException(int code, IOException e) {
        // Only -2 is sent, so a failed later page leaves the rows already shown.
        DialogTools.dismissDialog(this);
        handler.sendEmptyMessage(-2);
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    public void onError(int code, Exception e) {
        // As in onIOException, a failed later page leaves the rows already shown.
        if (!flag) {
            // Handler case -1 also dismisses the loading dialog, so only the toast path dismisses
            // it here.
            handler.sendEmptyMessage(-1);
        } else {
            DialogTools.dismissDialog(this);
            handler.obtainMessage(2, "网络连接失败，请稍后再试！").sendToTarget();
        }
        canDoHttp = true;
        MLog.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    protected void onDestroy() {
        if (!executorService.isShutdown()) {
            // shutdownNow interrupts a running list request and any row image downloads. Rows that
            // load later fall back to their own threads.
            executorService.shutdownNow();
        }
        if (!executorImage.isShutdown()) {
            executorImage.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Inner class that drives the three tab headers and calls the activity's tab methods and
     * fields directly.
     */
    public class MyTabViewUtil {

        public MyTabViewUtil(View itemTabView) {
            unreceiveGiftBtn = (TextView) itemTabView
                    .findViewById(R.id.unreceive_gift_item_view);
            unreceiveArrow = (TextView) itemTabView
                    .findViewById(R.id.unreceive_arrow_view);

            receivedGiftBtn = (TextView) itemTabView
                    .findViewById(R.id.received_gift_item_view);
            receivedArrow = (TextView) itemTabView
                    .findViewById(R.id.received_arrow_view);

            expiredGiftBtn = (TextView) itemTabView
                    .findViewById(R.id.expired_gift_item_view);
            expiredArrow = (TextView) itemTabView
                    .findViewById(R.id.expired_arrow_view);
            // The tab headers start with tab 0 highlighted, matching currentType's initial value.
            showArrow(0);

            unreceiveGiftBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showArrow(0);
                    myTabItemChanged(0);
                    //1.4.2.1 —> 未领取  1.4.2.2 —> 已领取  1.4.2.3 —> 已过期
                    HbDataBaseHelper.incrementCount(mContext, "1.4.2.1");
                }
            });

            receivedGiftBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only tab 1 checks isNeedShowNew. After a refresh, its first tap reloads it
                    // from page 1. Tabs 0 and 2 just switch to their cached rows.
                    if (!isNeedShowNew) {
                        showArrow(1);
                        myTabItemChanged(1);
                    } else {
                        currentPage[1] = 1;
                        myTab.showArrow(1);
                        myTabItemChanged(1, true);
                        isNeedShowNew = false;
                    }
                    //1.4.2.2 —> 已领取
                    HbDataBaseHelper.incrementCount(mContext, "1.4.2.2");

                }
            });

            expiredGiftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showArrow(2);
                    myTabItemChanged(2);
                    //1.4.2.3 —> 已过期
                    HbDataBaseHelper.incrementCount(mContext, "1.4.2.3");
                }
            });
        }

        /**
         * 显示对应的指针和改变文字颜色
         */
        private void showArrow(int i) {
            // The chosen tab gets a visible arrow and the highlight color. The others get
            // INVISIBLE arrows, which keep their layout space, and dark text.
            unreceiveArrow.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            unreceiveGiftBtn.setTextColor(i == 0 ? Color.rgb(255, 81, 81) : Color
                    .rgb(42, 43, 43));
            receivedArrow.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
            receivedGiftBtn.setTextColor(i == 1 ? Color.rgb(255, 81, 81) : Color
                    .rgb(42, 43, 43));
            expiredArrow.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
            expiredGiftBtn.setTextColor(i == 2 ? Color.rgb(255, 81, 81) : Color
                    .rgb(42, 43, 43));

        }

        TextView expiredArrow;// 已过期指针显示
        TextView expiredGiftBtn;// 已过期
        TextView unreceiveArrow;// 未领取指针显示
        TextView unreceiveGiftBtn;// 未领取
        TextView receivedArrow;// 已领取指针显示
        TextView receivedGiftBtn;// 已领取
    }
}
