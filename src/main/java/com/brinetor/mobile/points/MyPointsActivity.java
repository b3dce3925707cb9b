/*
 * Shows the user's points total and a paged points history, loaded 20 rows at a time.
 * startMyPointsActivity fetches page 1 before the screen opens and hands over the raw response as
 * the "data" extra, which initData parses and initView draws. Pull-to-refresh asks for page 1
 * again, and the footer asks for currentPage; both go through httpRequest and the shared listener,
 * which clears the list when the tag is 1. isRequestting lets only one request through httpRequest
 * at a time. Leaving through either ticket shortcut sets isResetData, so onResume reloads page 1
 * through initView.
 */
package com.brinetor.mobile.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.MyPointsListViewAdapter;
import com.brinetor.mobile.points.bean.PointData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.event.UpDateWoBeiNumEvent;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainModuleFactory;
import com.brinetor.mobile.wom.points.comm.MyPointsListReqBean;
import com.brinetor.mobile.wom.points.comm.MyPointsListResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  : 我的积分
 */
@ContentViewById(R.layout.activity_my_points)
public class MyPointsActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = MyPointsActivity.class.getSimpleName();

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    /**
     * Read from shared preferences in initData and sent with every page request, both from
     * httpRequest and from the onResume reload.
     */
    private String phoneNum;
    /**
     * Rows shown by the adapter. The list is cleared and refilled in place, and
     * notifyDataSetChanged follows each change.
     */
    private List<PointData> pointsDatalist = new ArrayList<PointData>();
    private MyPointsListViewAdapter adapter;
    /**
     * Next page to request. initView sets it to 2 once page 1 is shown, and each successful
     * listener response adds one. For example, a refresh sets 1, requests page 1, and success
     * leaves it at 2 again.
     */
    private int currentPage = 1;
    /**
     * Load-more footer row, inflated in initComponents; mLoadMoreLayout inside it is the clickable
     * area.
     */
    private View mFootView;
    private ProgressBar mLoadMorePro;
    private TextView mLoadMoreText;
    private RelativeLayout mLoadMoreLayout;

    @ViewById(com.umeng.share.R.id.listView)
    PullToRefreshListView mListView;
    @ViewById(R.id.no_date_message)
    View noDateMessageView;
    @ViewById(R.id.no_data_message_text)
    TextView noDateMessageTv;
    @ViewById(R.id.total_points)
    TextView totalPointsTv;
    @ViewById(R.id.gain_pticket_layout)
    View gainPticketView;
    @ViewById(R.id.use_pticket_layout)
    View usePticketView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts UpDateWoBeiNumEvent on the default EventBus before finishing, so
                // subscribers are told whenever the user leaves through this button.
                UpDateWoBeiNumEvent woBeiNumEvent = new UpDateWoBeiNumEvent();
                EventBus.getDefault().post(woBeiNumEvent);
                finish();
            }
        });

        mUIActionBar.setTitle(getResources().getString(R.string.my_points));
        // A text-only action: getDrawable returns 0 and getText supplies the label. Tapping it
        // reports an event and opens the help page in WebViewActivity.
        mUIActionBar.addRightAction(new UIActionBar.TextAction() {
            @Override
            public void performAction(View view) {
                UmengUtils.reportEvent(MyPointsActivity.this, "sidebar_00_27");
                Intent intent = new Intent(MyPointsActivity.this,WebViewActivity.class);
                intent.putExtra("url", Configs.SERVER_URL + "/html/help/mall.html");
                intent.putExtra("use",true);
                intent.putExtra("zoom",false);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return getResources().getString(R.string.how_to_get_it);
            }
        });
        // The footer starts hidden; initView, onScroll and the load-more states decide later when
        // it shows.
        mFootView = View.inflate(this, R.layout.cell_load_more, null);
        mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);

        mListView.getRefreshableView().addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mListView.setShowIndicator(false);

    }

    @Override
    public void initData() {
        UserInfoSharedPreferences sharedPreferences = new UserInfoSharedPreferences(this);
        phoneNum = sharedPreferences.getPhoneNumber();

        // The adapter is built over pointsDatalist, so later clear and addAll calls change what it
        // shows.
        adapter = new MyPointsListViewAdapter(this, 0, pointsDatalist);
        mListView.getRefreshableView().setAdapter(adapter);

        // The raw page-1 response that startMyPointsActivity already fetched. Parsing it here
        // fills the first screen with no second network call.
        String data = getIntent().getStringExtra("data");
        MyPointsListResBean resBean = new MyPointsListResBean(data);
        initView(resBean);

    }

    /**
     * Draws a page-1 result. It is used for the intent data and for the onResume reload. A failed
     * result changes nothing. A full page of 20 rows shows an enabled footer, fewer rows hide it,
     * and an empty list shows the server's msg in place of the list. The total is set in both
     * non-failure cases.
     */
    private void initView(MyPointsListResBean resBean){
        if (resBean.isSuccess()) {
            pointsDatalist.clear();
            if (resBean.getDataList().size() > 0) {
                // Page 1 is already shown, so the footer's next request must be page 2.
                currentPage = 2;
                pointsDatalist.addAll(resBean.getDataList());
                adapter.notifyDataSetChanged();
                // A short page means no more data. For example, 7 rows hides the footer, while
                // exactly 20 keeps load-more on.
                if (resBean.getDataList().size() < 20) {
                    mFootView.setVisibility(View.GONE);
                } else {
                    mFootView.setVisibility(View.VISIBLE);
                    setLoadMoreEnabled();
                }

                mListView.setVisibility(View.VISIBLE);
                noDateMessageView.setVisibility(View.GONE);
            } else {
                noDateMessageView.setVisibility(View.VISIBLE);
                noDateMessageTv.setText(resBean.msg);
                mListView.setVisibility(View.GONE);
            }
            totalPointsTv.setText(resBean.getAllCount());
        }
    }

    @Override
    public void addListener() {
        gainPticketView.setOnClickListener(this);
        usePticketView.setOnClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time as the last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restarting at page 1 makes the listener clear the old rows before adding the new
                // ones.
                currentPage = 1;
                httpRequest(currentPage);
            }
        });

        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer shows only when the list overflows the screen and the first visible
                // row index is 2 or more. For example, 30 rows with 10 visible and the first at
                // index 5 shows it; scrolling back to index 0 hides it. This overrides the
                // visibility set by initView.
                if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
                    mFootView.setVisibility(View.VISIBLE);
                } else {
                    mFootView.setVisibility(View.GONE);
                }
            }
        });

        mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner and loading text, then asks for currentPage, which already
                // points past the last page loaded.
                mLoadMorePro.setVisibility(View.VISIBLE);
                mLoadMoreText.setText("正在加载...");
                httpRequest(currentPage);
            }
        });
    }

    /**
     * @param page 页码
     */
    private void httpRequest(int page) {
        // Only one request runs at a time; both listener callbacks clear the flag. A call made
        // while a request is running is dropped, and the loading dialog is dismissed.
        if (!isRequestting) {
            isRequestting = true;
            MyPointsListReqBean reqBean = new MyPointsListReqBean();
            reqBean.setPhoneNum(phoneNum);
            reqBean.setPage(page);
            // The page number is passed as the fourth argument; the listener's tag of 1 is treated
            // as a first-page response.
            HttpTools.addRequest(this, reqBean, listener, page);
        }else {
            LoadingDialog.dismissDialog(this);
        }
    }

    /**
     * Footer state for when another page may exist: spinner hidden, the row clickable.
     */
    private void setLoadMoreEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("点击加载更多");
        mLoadMoreLayout.setEnabled(true);
        mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
    }

    /**
     * Footer state after a short page: the row is disabled, so taps cannot request past the end.
     */
    private void setLoadMoreNotEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("数据加载完成");
        mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
        mLoadMoreLayout.setEnabled(false);
    }

    private boolean isRequestting = false;
    /**
     * Set by onClick before leaving for a ticket page; onResume consumes it once and reloads.
     */
    private boolean isResetData = false;

    /**
     * 网络请求监听器
     */
    HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {
        @Override
        public void onResponse(String responseInfo, int tag) {
            // Cleared first so that httpRequest accepts the next call whatever the response holds.
            isRequestting = false;
            MLog.d(TAG, "response=" + responseInfo);
            // Ends the pull-to-refresh animation for both successful and failed results.
            mListView.onRefreshComplete();

            MyPointsListResBean resBean = new MyPointsListResBean(responseInfo);
            if (resBean.isSuccess()) {
                currentPage++;
                // A first-page response replaces the list; later pages are appended.
                if (tag == 1) {
                    pointsDatalist.clear();
                }

                pointsDatalist.addAll(resBean.getDataList());
                adapter.notifyDataSetChanged();

                // Fewer than 20 rows marks the last page and disables load-more.
                if (resBean.getDataList().size() < 20) {
                    setLoadMoreNotEnabled();
                } else {
                    setLoadMoreEnabled();
                }
            }
            // Runs even when isSuccess is false, so the dialog is dismissed and the total is set
            // from whatever the bean parsed.
            if (tag == 1) {
                LoadingDialog.dismissDialog(MyPointsActivity.this);
                totalPointsTv.setText(resBean.getAllCount());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int code) {
            // currentPage is not advanced on error, and the footer is re-enabled, so a tap retries
            // the same page.
            isRequestting = false;
            setLoadMoreEnabled();
            mListView.onRefreshComplete();
            if (code == 1) {
                LoadingDialog.dismissDialog(MyPointsActivity.this);
            }
            LoadingDialog.dismissDialog(MyPointsActivity.this);
            MLog.e(TAG, error.toString());
        }
    };

    /**
     * 静态方法启动当前Activity
     */
    public static void startMyPointsActivity(final Activity context, String phoneNum) {
        LoadingDialog.showDialog(context);
        MyPointsListReqBean reqBean = new MyPointsListReqBean();
        reqBean.setPhoneNum(phoneNum);
        reqBean.setPage(1);
        HttpTools.addRequest(context, reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String responseInfo, int code) {
                LoadingDialog.dismissDialog(context);
                MLog.d(TAG, responseInfo);
                MyPointsListResBean resBean = new MyPointsListResBean(responseInfo);
                if (resBean.isSuccess()) {
                    UmengUtils.reportEvent(context, "sidebar_00_26");
                    Intent intent = new Intent(context, MyPointsActivity.class);
                    intent.putExtra("data", responseInfo);
                    context.startActivity(intent);
                }else {
                    MyToast.show(context, resBean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败！");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both shortcuts set isResetData before leaving, so returning here reloads page 1 in
        // onResume.
        switch (view.getId()) {
            case R.id.gain_pticket_layout:
                isResetData = true;
                PTicketListActivity.startActivity(this);
                break;
            case R.id.use_pticket_layout:
                isResetData = true;
                MainModuleFactory.toPPTicketPage(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses its own listener, so neither isRequestting nor the shared listener is involved.
        // initView then resets currentPage to 2 when rows came back.
        if (isResetData){
            isResetData = false;
            LoadingDialog.showDialog(this);
            MyPointsListReqBean reqBean = new MyPointsListReqBean();
            reqBean.setPhoneNum(phoneNum);
            reqBean.setPage(1);
            HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
                @Override
                public void onResponse(String responseInfo, int code) {
                    LoadingDialog.dismissDialog(MyPointsActivity.this);
                    MLog.d(TAG, responseInfo);
                    MyPointsListResBean resBean = new MyPointsListResBean(responseInfo);
                    if (resBean.isSuccess()) {
                        initView(resBean);
                    }else {
                        MyToast.show(MyPointsActivity.this, resBean.getMessage());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError erro, int code) {
                    LoadingDialog.dismissDialog(MyPointsActivity.this);
                    MyToast.show(MyPointsActivity.this, "网络连接失败！");
                }
            });
        }
    }
}
