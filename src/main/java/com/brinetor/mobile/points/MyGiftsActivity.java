/*
 * Shows a user's redeemed gifts in two tabs, "all" and "not used", each a pull-to-refresh list
 * with a tap-to-load-more footer that fetches pages of up to 15 items. startMyGiftsActivity
 * fetches page 1 before the screen opens and passes the raw response in the "data" extra along
 * with the tab "type". initData parses that response into the chosen tab and marks it loaded; the
 * other tab requests its first page the first time it is shown. Both list requests go through
 * httpRequestListData, and listener1 or listener2 merge each result and update the footer. State
 * shared across these paths (page counters, first-show flags, noDataFlag with its message,
 * isFirstShowCount) decides when each tab shows its list or the empty message and when requests
 * are sent again.
 */
package com.brinetor.mobile.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.MyGiftsListViewAdapter;
import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.points.comm.GiftCountReqBean;
import com.brinetor.mobile.wom.points.comm.GiftCountResBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoResBean;
import com.brinetor.mobile.wom.points.comm.MyGiftsListReqBean;
import com.brinetor.mobile.wom.points.comm.MyGiftsListResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已兑换的礼品列表页
 */
@ContentViewById(R.layout.activity_my_gifts)
public class MyGiftsActivity extends BaseActivity {

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar  mUIActionBar;

    @ViewById(R.id.all_button_text_tv)
    TextView     allButtonText;

    @ViewById(click = "showAllGifts", value = R.id.all_button)
    RelativeLayout allButton;

    @ViewById(R.id.button_text_tv)
    TextView     notUsedButtonText;

    @ViewById(click = "showNotUsedGifts", value = R.id.not_used_button)
    RelativeLayout notUsedButton;

    /**
     * The progress bar, text, footer and footer layout fields ending in 1 belong to the "all" list
     * and those ending in 2 to the "not used" list; they are created in initAllGifts and
     * initNotUsedGifts.
     */
    private ProgressBar  mLoadMorePro1;
    private TextView     mLoadMoreText1;
    private ProgressBar  mLoadMorePro2;
    private TextView     mLoadMoreText2;

    private View         mFootView1;
    private View         mFootView2;

    private RelativeLayout  mLoadMoreLayout1;
    private RelativeLayout  mLoadMoreLayout2;

    @ViewById(R.id.blue_line_01)
    TextView     lineView01;

    @ViewById(R.id.blue_line_02)
    TextView     lineView02;

    @ViewById(R.id.all_gifts_listview)
    PullToRefreshListView allGiftslistView;

    @ViewById(R.id.unused_gifts_listview)
    PullToRefreshListView notUsedGiftslistView;

    @ViewById(R.id.not_used_number)
    TextView     notUsedNumberTV;

    private MyGiftsListViewAdapter allAdapter;

    private MyGiftsListViewAdapter notUsedAdapter;

    private List<GiftData>         allList;

    private List<GiftData>         notUsedList;

    protected static final String TAG = MyGiftsActivity.class.getSimpleName();

    /**
     * Page size used to detect the last page: a response with fewer items than this disables
     * load-more, and a full page of 15 leaves it enabled.
     */
    private static final int MAX_COUNT = 15;

    /**
     * True while the not-used tab still needs its first-page request; showNotUsedGifts checks it,
     * and a successful page-1 response, pull-to-refresh or a returning child activity changes it.
     */
    private boolean              isFirstShowNotUsedListView = true;

    /**
     * Same role as the flag above, for the "all" tab.
     */
    private boolean              isFirstShowAllListView = true;

    /**
     * Gates getNotUsedGiftCount so the badge count is requested only while this is true; it is
     * cleared when a count response arrives and set again by refreshes.
     */
    private boolean              isFirstShowCount  = true;

    /**
     * Next page to request for the "all" list. It is incremented on every successful response, so
     * after page 1 it is 2 and the next load-more asks for page 2.
     */
    private int                  allGiftsPage;

    private int                  notUsedPage;

    /**
     * Read from UserInfoSharedPreferences in initData and sent with every list, count and detail
     * request.
     */
    private String               phoneNum;
    
    /**
     * Single message shared by both tabs; it holds the server message of whichever list last came
     * back empty on its first page.
     */
    private String               noDataMessage = "";
    
    @ViewById(R.id.no_date_message)
    View                 noDateMessageView;
    
    @ViewById(R.id.no_data_message_text)
    TextView             noDateMessageTv;
    
    /**
     * 0 means both lists may be shown, 1 marks the "all" list as empty, and 2 marks the "not used"
     * list as empty. When set, the show methods display noDataMessage instead of the list.
     */
    private int                  noDataFlag = 0;
    
    /**
     * Handles list responses for the "all" tab. The page number is passed as the request's last
     * argument, and requestCode == 1 is treated as a first-page load that replaces the list and
     * closes the loading dialog.
     */
    private HttpTools.ResponseListener listener1 = new HttpTools.ResponseListener() {
        
        @Override
        public void onResponse(String response, int requestCode) {
            MLog.d(TAG, "response="+response);
            // 数据请求成功时是否显示无数据页
            allGiftslistView.onRefreshComplete();
            MyGiftsListResBean bean = new MyGiftsListResBean(response);
            if(bean.isSuccess()) {
                allGiftsPage++;
                if(requestCode == 1) {
                    // The empty message is recorded only for a first load that returns no rows. An
                    // empty later page leaves the rows already shown in place.
                    if(isFirstShowAllListView && bean.dataList.size() == 0) {
                        noDataFlag = 1;
                        noDataMessage = bean.getMessage();
                    }
                    isFirstShowAllListView = false;
                    // A page-1 result replaces the old rows. This keeps a pull-to-refresh from
                    // duplicating entries, while later pages append below them.
                    allList.clear();
                }
                allList.addAll(bean.dataList);
                allAdapter.notifyDataSetChanged();
                // For example, 15 rows leave the footer clickable for the next page, and 7 rows
                // switch it to the "finished" state.
                if(bean.dataList.size()<MAX_COUNT) {
                    setLoadMoreNotEnabled(1);
                } else {
                    setLoadMoreEnabled(1);
                }
            }
            if(requestCode == 1) { // 第一次请求
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }
        }
        
        // On failure the page counter is not advanced, so re-enabling the footer lets the user
        // retry the same page.
        @Override
        public void onErrorResponse(VolleyError erro, int requestCode) {
            setLoadMoreEnabled(1);
            allGiftslistView.onRefreshComplete();
            if(requestCode == 1) { // 第一次请求
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }
            MLog.e(TAG, erro.toString());
        }
    };
    
    /**
     * Mirrors listener1 for the "not used" tab, with one extra case: if that tab was flagged empty
     * and a page-1 response now has rows, the flag is cleared and showNotUsedGifts is called so
     * the list replaces the message.
     */
    private HttpTools.ResponseListener listener2 = new HttpTools.ResponseListener() {
        
        @Override
        public void onResponse(String response, int requestCode) {
            MLog.d(TAG, "response="+response);
            // 数据请求成功时是否显示无数据页
            notUsedGiftslistView.onRefreshComplete();
            MyGiftsListResBean bean = new MyGiftsListResBean(response);
            if(bean.isSuccess()) {
                notUsedPage++;
                if(requestCode == 1) {
                    if(isFirstShowNotUsedListView && bean.dataList.size() == 0) {
                        noDataFlag = 2;
                        noDataMessage = bean.getMessage();
                    } else if(noDataFlag == 2 && bean.dataList.size() > 0) {
                        noDataFlag = 0;
                        isFirstShowNotUsedListView = false;
                        showNotUsedGifts();
                    }
                    isFirstShowNotUsedListView = false;
                    notUsedList.clear();
                }
                notUsedList.addAll(bean.dataList);
                notUsedAdapter.notifyDataSetChanged();
                if(bean.dataList.size()<MAX_COUNT) {
                    setLoadMoreNotEnabled(2);
                } else {
                    setLoadMoreEnabled(2);
                }
            }
            if(requestCode == 1) { // 第一次请求
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }
        }
        
        @Override
        public void onErrorResponse(VolleyError erro, int requestCode) {
            setLoadMoreEnabled(2);
            notUsedGiftslistView.onRefreshComplete();
            if(requestCode == 1) { // 第一次请求
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }
            MLog.e(TAG, erro.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(MyGiftsActivity.this, true);
        mUIActionBar.setTitle(getResources().getString(R.string.my_gifts));

        initAllGifts();
        initNotUsedGifts();
    }

    @Override
    public void initData() {
        UserInfoSharedPreferences shared = new UserInfoSharedPreferences(MyGiftsActivity.this);
        phoneNum = shared.getPhoneNumber();
        String data = getIntent().getStringExtra("data");
        // The type extra defaults to 1, and any other value opens the not-used tab with the
        // pre-fetched data.
        int type = getIntent().getIntExtra("type", 1);
        if(type == 1) {
            initViewAllGifts(data);
        } else {
            initViewNotUsedGifts(data);
        }
        // Fetches the badge count of unused gifts. It sends a request only while isFirstShowCount
        // is still true.
        getNotUsedGiftCount();
    }
    
    /**
     * Loads the page-1 response fetched by startMyGiftsActivity. The counter is set directly to 2
     * because page 1 is already in hand. An empty page sets noDataFlag to 1 so showAllGifts shows
     * the message. A successful parse also clears the first-show flag, so showAllGifts makes no
     * request. On a failed parse the flag stays true and showAllGifts requests page 1 itself.
     */
    private void initViewAllGifts(String data) {
        MyGiftsListResBean bean = new MyGiftsListResBean(data);
        if(bean.isSuccess()) {
            if(bean.dataList.size()>0) {
                allGiftsPage = 2;
                allList.addAll(bean.dataList);
                allAdapter.notifyDataSetChanged();
                if(bean.dataList.size()<MAX_COUNT) {
                    setLoadMoreNotEnabled(1);
                } else {
                    setLoadMoreEnabled(1);
                }
            } else {
                noDataFlag = 1;
                noDataMessage = bean.msg;
            }
            isFirstShowAllListView = false;
        }
        showAllGifts();
    }
    
    /**
     * Same handling as initViewAllGifts for the not-used tab, setting noDataFlag to 2 when the
     * pre-fetched page is empty.
     */
    private void initViewNotUsedGifts(String data) {
        MyGiftsListResBean bean = new MyGiftsListResBean(data);
        if(bean.isSuccess()) {
            if(bean.dataList.size()>0) {
                notUsedPage = 2;
                notUsedList.addAll(bean.dataList);
                notUsedAdapter.notifyDataSetChanged();
                if(bean.dataList.size()<MAX_COUNT) {
                    setLoadMoreNotEnabled(2);
                } else {
                    setLoadMoreEnabled(2);
                }
            } else {
                noDataFlag = 2;
                noDataMessage = bean.msg;
            }
            isFirstShowNotUsedListView = false;
        }
        showNotUsedGifts();
    }

    /**
     * The footer is added before setAdapter, which older ListView versions require. It starts
     * hidden until the scroll listener shows it. The adapter keeps a reference to allList, so
     * changing that list and calling notifyDataSetChanged updates the rows on screen.
     */
    private void initAllGifts() {
        mFootView1 = View.inflate(this, R.layout.cell_load_more, null);
        mLoadMorePro1 = (ProgressBar) mFootView1.findViewById(R.id.load_more_progress);
        mLoadMoreText1 = (TextView) mFootView1.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout1 = (RelativeLayout) mFootView1.findViewById(R.id.load_more_layout);
        allGiftslistView.getRefreshableView().addFooterView(mFootView1);
        allGiftslistView.setShowIndicator(false);
        mFootView1.setVisibility(View.GONE);
        allList = new ArrayList<GiftData>();
        allAdapter = new MyGiftsListViewAdapter(this, 0, allList);
        allGiftslistView.getRefreshableView().setAdapter(allAdapter);
    }

    private void initNotUsedGifts() {
        mFootView2 = View.inflate(this, R.layout.cell_load_more, null);
        mLoadMorePro2 = (ProgressBar) mFootView2.findViewById(R.id.load_more_progress);
        mLoadMoreText2 = (TextView) mFootView2.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout2 = (RelativeLayout) mFootView2.findViewById(R.id.load_more_layout);
        notUsedGiftslistView.getRefreshableView().addFooterView(mFootView2);
        notUsedGiftslistView.setShowIndicator(false);
        mFootView2.setVisibility(View.GONE);
        notUsedList = new ArrayList<GiftData>();
        notUsedAdapter = new MyGiftsListViewAdapter(this, 0, notUsedList);
        notUsedGiftslistView.getRefreshableView().setAdapter(notUsedAdapter);
    }

    /**
     * Click handler for the "all" button, bound by name through the ViewById click attribute. It
     * reports an analytics event and then switches tabs.
     */
    public void showAllGifts(View v) {
        UmengUtils.reportEvent(MyGiftsActivity.this, "sidebar_00_22");
        showAllGifts();
    }

    /**
     * Switches to the "all" tab and shows either its list or the empty message, depending on
     * noDataFlag. It sends the first-page request only if this tab has not loaded yet and is not
     * flagged empty. That request resets the page to 1 and opens the loading dialog, which
     * listener1 closes.
     */
    public void showAllGifts() {
        if(noDataFlag == 1) {
            allGiftslistView.setVisibility(View.GONE);
            noDateMessageView.setVisibility(View.VISIBLE);
            noDateMessageTv.setText(noDataMessage);
        } else {
            allGiftslistView.setVisibility(View.VISIBLE);
            noDateMessageView.setVisibility(View.GONE);
        }
        notUsedGiftslistView.setVisibility(View.GONE);
        allButtonText.setTextColor(getResources().getColor(R.color.blue_color));
        notUsedButtonText.setTextColor(getResources().getColor(R.color.text_color));
        showLine(1);
        if(isFirstShowAllListView && noDataFlag != 1) {
            allGiftsPage = 1;
            LoadingDialog.showDialog(this);
            httpRequestListData(1, allGiftsPage);
            getNotUsedGiftCount();
        }
    }

    /**
     * Index 1 underlines the first tab, and any other value underlines the second.
     */
    public void showLine(int index) {
        lineView01.setVisibility(index==1?View.VISIBLE:View.INVISIBLE);
        lineView02.setVisibility(index!=1?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Flag 1 or flag 2 hides the not-used list behind the message. A first-page request is sent
     * only while the tab is unloaded and noDataFlag is not 1, so a flag of 2 from an earlier empty
     * result still lets a fresh request go out.
     */
    public void showNotUsedGifts() {
        if(noDataFlag == 1 || noDataFlag == 2) {
            notUsedGiftslistView.setVisibility(View.GONE);
            noDateMessageView.setVisibility(View.VISIBLE);
            noDateMessageTv.setText(noDataMessage);
        } else {
            notUsedGiftslistView.setVisibility(View.VISIBLE);
            noDateMessageView.setVisibility(View.GONE);
        }
        allGiftslistView.setVisibility(View.GONE);
        notUsedButtonText.setTextColor(getResources().getColor(R.color.blue_color));
        allButtonText.setTextColor(getResources().getColor(R.color.text_color));
        showLine(2);
        if(isFirstShowNotUsedListView && noDataFlag != 1) {
            notUsedPage = 1;
            LoadingDialog.showDialog(this);
            httpRequestListData(2, notUsedPage);
            getNotUsedGiftCount();
        }
    }

    /**
     * Click handler for the "not used" button, bound by name like showAllGifts(View).
     */
    public void showNotUsedGifts(View v) {
        UmengUtils.reportEvent(MyGiftsActivity.this, "sidebar_00_24");
        showNotUsedGifts();
    }

    @Override
    public void addListener() {
        initAllGiftsListViewListener();
        initNotUsedGiftsListViewListener();
    }

    /**
     * Wires pull-to-refresh, footer visibility on scroll, item taps and the load-more footer for
     * the "all" list.
     */
    private void initAllGiftsListViewListener() {
        allGiftslistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                allGiftsPage = 1;
                // Refresh resets the first-show flags of both tabs. Switching to the other tab
                // afterwards reloads it, and the badge count is fetched again.
                isFirstShowNotUsedListView = true;
                isFirstShowCount = true;
                isFirstShowAllListView = true;
                httpRequestListData(1, allGiftsPage);
                getNotUsedGiftCount();
            }
        });
        allGiftslistView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer shows only when the list holds more rows than fit on screen and the
                // user has scrolled at least two rows down. For example, with 20 rows and 8
                // visible, it appears once the first visible index reaches 2.
                if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
                    mFootView1.setVisibility(View.VISIBLE);
                } else {
                    mFootView1.setVisibility(View.GONE);
                }
            }
        });
        allGiftslistView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Positions are shifted down by one before indexing, so a tap reported at position
                // 1 opens allList index 0.
                httpRequestGiftInfo(1, position - 1);
                UmengUtils.reportEvent(MyGiftsActivity.this, "sidebar_00_23");
            }
        });

        // allGiftsPage already holds the next page, because each success increments it, so a tap
        // here requests the page after the last one loaded.
        mLoadMoreLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mLoadMorePro1.setVisibility(View.VISIBLE);
                mLoadMoreText1.setText("正在加载...");
                httpRequestListData(1, allGiftsPage);
            }
        });
    }

    /**
     * Same wiring as initAllGiftsListViewListener for the not-used list, using footer 2, listener2
     * and list type 2.
     */
    private void initNotUsedGiftsListViewListener() {
        notUsedGiftslistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                notUsedPage = 1;
                isFirstShowCount = true;
                isFirstShowAllListView = true;
                isFirstShowNotUsedListView = true;
                httpRequestListData(2, notUsedPage);
                getNotUsedGiftCount();
            }
        });
        notUsedGiftslistView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
                    mFootView2.setVisibility(View.VISIBLE);
                } else {
                    mFootView2.setVisibility(View.GONE);
                }
            }
        });
        notUsedGiftslistView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                httpRequestGiftInfo(2, position - 1);
                UmengUtils.reportEvent(MyGiftsActivity.this, "sidebar_00_25");
            }
        });

        mLoadMoreLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mLoadMorePro2.setVisibility(View.VISIBLE);
                mLoadMoreText2.setText("正在加载...");
                httpRequestListData(2, notUsedPage);
            }
        });
    }
    
    
    /**
     * 点击跳转到对应的刮刮卡或礼品领取详情页
     * @param type
     * @param location
     */
    private void httpRequestGiftInfo(int type, int location) {
        // type 1 reads from allList, and any other value reads from notUsedList. location must be
        // a valid index in that list.
        GiftData data;
        if(type == 1) {
            data = allList.get(location);
        } else {
            data = notUsedList.get(location);
        }
        // Gifts with type 2 open ScratchCardActivity with the gift attached. Its OK result reaches
        // onActivityResult. All other types first fetch details in jumpToGiftDetailInfo.
        if(data.type == 2) {
            Intent intent = new Intent(this, ScratchCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        } else {
            jumpToGiftDetailInfo(data);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whether from the scratch card (code 100) or the take-gifts page (code
        // 1000), clears the empty flag and all first-show flags. Both lists then reload from page
        // 1, and the badge count is fetched again.
        if(resultCode == Activity.RESULT_OK) {
            noDataFlag = 0;
            notUsedPage = 1;
            allGiftsPage = 1;
            isFirstShowNotUsedListView = true;
            isFirstShowAllListView = true;
            isFirstShowCount = true;
            LoadingDialog.showDialog(this);
            httpRequestListData(2, notUsedPage);
            httpRequestListData(1, allGiftsPage);
            getNotUsedGiftCount();
        }
    }
    
    /**
     * 跳转到礼品详情页
     * @param data
     */
    private void jumpToGiftDetailInfo(final GiftData data) {
        // Requests details for an already-redeemed gift, then opens the matching page. Type 4
        // opens ValueAddedServiceActivity. Other types open TakeGiftsActivity, started for a
        // result unless the detail state is 2. A failed result or network error shows a toast, and
        // the dialog is closed on every path.
        LoadingDialog.showDialog(this);
        GiftInfoReqBean bean = new GiftInfoReqBean();
        bean.phoneNum = phoneNum;
        bean.fn = data.fn;
        bean.winId = data.id;
        bean.type = 2; // 点击已获得的礼品
        bean.giftType = data.type;
        HttpTools.addRequest(MyGiftsActivity.this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int requestCode) {
                MLog.d(TAG, response);
                GiftInfoResBean bean = new GiftInfoResBean(response);
                if (bean.isSuccess()) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The list item's time is copied into the detail bean, so the next page
                    // receives it together with the fetched details.
                    bean.exchangeTime = data.time;
                    mBundle.putSerializable("data", bean);
                    mBundle.putBoolean("MyGifts", true);
                    intent.putExtras(mBundle);
                    // 4: 增值业务礼品
                    if (data.type == 4) {
                        intent.setClass(MyGiftsActivity.this, ValueAddedServiceActivity.class);
                        MyGiftsActivity.this.startActivity(intent);
                    } else {
                        intent.setClass(MyGiftsActivity.this, TakeGiftsActivity.class);
                        if (bean.state != 2) {
                            MyGiftsActivity.this.startActivityForResult(intent, 1000);
                        } else {
                            MyGiftsActivity.this.startActivity(intent);
                        }
                    }
                    
                } else {
                    MyToast.show(MyGiftsActivity.this, bean.getMessage(), 0);
                }
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int requestCode) {
                MyToast.show(MyGiftsActivity.this, "网络链接失败", 0);
                LoadingDialog.dismissDialog(MyGiftsActivity.this);
            }
        });
    }
    
    /**
     * Builds one list-page request. type selects both the server list (1 for all, 2 for not used)
     * and the listener that merges the result. The page is also passed as the request code checked
     * by the listeners.
     */
    private void httpRequestListData(int type, int page) {
        MyGiftsListReqBean request = new MyGiftsListReqBean();
        request.setPage(page);
        request.setPhoneNum(phoneNum);
        request.setType(type);
        HttpTools.addRequest(this, request, type==1?listener1:listener2, page);
    }
    
    private void getNotUsedGiftCount() {
        if(isFirstShowCount) {
            GiftCountReqBean bean = new GiftCountReqBean();
            bean.setPhoneNum(phoneNum);
            
            // Only onResponse clears isFirstShowCount, so after a network error the next call to
            // this method asks again.
            HttpTools.addRequest(MyGiftsActivity.this, bean, new HttpTools.ResponseListener() {
    
                @Override
                public void onResponse(String response, int requestCode) {
                    GiftCountResBean bean = new GiftCountResBean(response);
                    boolean canShow = false;
                    isFirstShowCount = false;
                    if (bean.isSuccess()) {
                        // When the count differs from the value in SingletonData, that value is
                        // updated and notUsedGiftCountChanged is set, leaving the change visible
                        // to code outside this screen.
                        int oldCount = SingletonData.getInstance().notUsedGiftCount;
                        if(oldCount != bean.gConut) {
                            SingletonData.getInstance().notUsedGiftCount = bean.gConut;
                            SingletonData.getInstance().notUsedGiftCountChanged = true;
                        }
                        // A count of 0, or a failed response, hides the badge, and only a positive
                        // count is written into it.
                        if (bean.gConut > 0) {
                            canShow = true;
                            notUsedNumberTV.setText("" + bean.gConut);
                        }
                    }
                    notUsedNumberTV.setVisibility(canShow?View.VISIBLE:View.INVISIBLE);
                }
    
                @Override
                public void onErrorResponse(VolleyError erro, int requestCode) {
                    Log.e(TAG, "请求失败！");
                    notUsedNumberTV.setVisibility(View.INVISIBLE);
                }
            });
        } 
    }
    
    /**
     * 设置按钮状态
     * @param type
     */
    private void setLoadMoreEnabled(int type) {
        if(type == 1) {
            mLoadMorePro1.setVisibility(View.GONE);
            mLoadMoreText1.setText("点击加载更多");
            mLoadMoreLayout1.setEnabled(true);
            mLoadMoreLayout1.setBackgroundResource(R.drawable.load_more_item_bg);
        } else {
            mLoadMorePro2.setVisibility(View.GONE);
            mLoadMoreText2.setText("点击加载更多");
            mLoadMoreLayout2.setEnabled(true);
            mLoadMoreLayout2.setBackgroundResource(R.drawable.load_more_item_bg);
        }
    }
    
    /**
     * 设置按钮状态
     * @param type
     */
    private void setLoadMoreNotEnabled(int type) {
        if(type == 1) {
            mLoadMorePro1.setVisibility(View.GONE);
            mLoadMoreText1.setText("数据加载完成");
            mLoadMoreLayout1.setBackgroundResource(R.color.load_more_item_bg_pressed);
            mLoadMoreLayout1.setEnabled(false);
        } else {
            mLoadMorePro2.setVisibility(View.GONE);
            mLoadMoreText2.setText("数据加载完成");
            mLoadMoreLayout2.setBackgroundResource(R.color.load_more_item_bg_pressed);
            mLoadMoreLayout2.setEnabled(false);
        }
    }
    
    
    /**
     * 如果请求成功，跳转到list页面
     * @param context
     * @param phoneNum
     * @param type type==1 获取所有已兑换产品，type==2，获取未领取列表
     */
    public static void startMyGiftsActivity(final Activity context, String phoneNum, final int type) {
        HttpTools.stop();
        LoadingDialog.showDialog(context);
        MyGiftsListReqBean request = new MyGiftsListReqBean();
        request.setPage(1);
        request.setPhoneNum(phoneNum);
        request.setType(type);
        HttpTools.addRequest(context, request, new HttpTools.ResponseListener() {
            
            @Override
            public void onResponse(String response, int requestCode) {
                LoadingDialog.dismissDialog(context);
                MLog.d(TAG, response);
                MyGiftsListResBean bean = new MyGiftsListResBean(response);
                if(bean.isSuccess()) {
                    UmengUtils.reportEvent(context, "sidebar_00_21");
                    Intent intent = new Intent(context, MyGiftsActivity.class);
                    intent.putExtra("data", response);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else {
                    MyToast.show(context, bean.getMessage());
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError erro, int requestCode) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败！");
            }
        });
    }

}
