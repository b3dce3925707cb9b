/*
 * Shows a paged activity list with pull-to-refresh, a tap-to-load-more footer, and panels for
 * empty results and network errors. onCreate runs requestActiList, which loads page 1 behind a
 * loading dialog and hands a successful result to updateUI. Pull-to-refresh and the footer both go
 * through httpRequestListData, and all loaders share currentPage and actiList. Tapping an item
 * first fetches page 1 of that activity's gifts, then opens ActiGiftListActivity with the
 * response.
 */
package com.brinetor.mobile.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.ActiListViewAdapter;
import com.brinetor.mobile.points.bean.ActiData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.points.comm.ActiGiftListReqBean;
import com.brinetor.mobile.wom.points.comm.ActiGiftListResBean;
import com.brinetor.mobile.wom.points.comm.ActiListReqBean;
import com.brinetor.mobile.wom.points.comm.ActiListResBean;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_tab_acti_list)
public class TabActiListActivity extends Activity {
    protected static final String TAG = TabActiListActivity.class.getSimpleName();
    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;
    @ViewById(R.id.listview)
    PullToRefreshListView listView;
    /**
     * This is the same view as layout_no_datemessage; requestActiList shows it through this field,
     * while the other code paths use layout_no_datemessage.
     */
    @ViewById(R.id.actlist_no_date_message)
    private View mNoDateMessageView;

    private View mFootView;
    private TextView mLoadMoreText;
    private ProgressBar mLoadMorePro;
    private RelativeLayout mLoadMoreLayout;

    private ActiListViewAdapter adapter;
    private List<ActiData> actiList;
    /**
     * The next page to request. updateUI sets it to 2 after the first load, refresh resets it to
     * 1, and each successful paged response increments it.
     */
    private int currentPage = 0;
    /**
     * Assumed page size: a page with fewer items than this is taken as the last one.
     */
    private final int MAX_COUNT = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initComponents and addListener, which use the @ViewById fields.
        ViewFactory.InitActivity(this);
        UmengUtils.reportEvent(this, "mall_02_26");
        this.context = this;
        initComponents();
        addListener();
        requestActiList();
    }

    public void initComponents() {
        mUIActionBar.setVisibility(View.GONE);

        mFootView = View.inflate(TabActiListActivity.this, R.layout.cell_load_more, null);
        mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
        listView.getRefreshableView().addFooterView(mFootView);
        // The footer is added as a list footer and starts hidden; the scroll listener decides when
        // to show it.
        mFootView.setVisibility(View.GONE);
        actiList = new ArrayList<ActiData>();
        adapter = new ActiListViewAdapter(this, 0, actiList);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setShowIndicator(false);

        layout_network_error = findViewById(R.id.actlist_error);
        layout_no_datemessage = findViewById(R.id.actlist_no_date_message);
        no_date_message_text = (TextView) findViewById(R.id.txt_neterr);
        layout_network_error.setOnClickListener(click_layout);
        layout_no_datemessage.setOnClickListener(click_layout);
    }

    View layout_network_error, layout_no_datemessage;

    /**
     * Tapping either the empty panel or the error panel hides it and reloads page 1 from scratch.
     */
    View.OnClickListener click_layout = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.actlist_no_date_message:
                    layout_no_datemessage.setVisibility(View.GONE);
                    requestActiList();
                    break;
                case R.id.actlist_error:
                    layout_network_error.setVisibility(View.GONE);
                    requestActiList();
                    break;
            }

        }
    };

    /**
     * Appends the first page and sets up the footer and visibility. An empty list shows the
     * server's message in the no-data panel instead. Example: 15 items leave load-more enabled,
     * while 9 items mark the list as complete.
     */
    public void updateUI(ActiListResBean data) {
        if (data.dataList.size() > 0) {
            this.actiList.addAll(data.dataList);
            this.adapter.notifyDataSetChanged();
            // Page 1 is already loaded, so the next load-more requests page 2.
            this.currentPage = 2;

            if (data.dataList.size() < MAX_COUNT) {
                setLoadMoreNotEnabled();
            } else {
                setLoadMoreEnabled();
            }
            listView.setVisibility(View.VISIBLE);
            layout_no_datemessage.setVisibility(View.GONE);
        } else {
            layout_no_datemessage.setVisibility(View.VISIBLE);
            no_date_message_text.setText(data.getMessage());
            listView.setVisibility(View.GONE);
        }
    }

    TextView no_date_message_text;

    public void addListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Labels the pull header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A refresh reloads from page 1; httpRequestListData clears actiList only when
                // currentPage is 1 at response time.
                currentPage = 1;
                httpRequestListData(currentPage);
            }
        });
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is shown only when the list is longer than the screen and the user
                // has scrolled past the first two rows.
                if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
                    mFootView.setVisibility(View.VISIBLE);
                } else {
                    mFootView.setVisibility(View.GONE);
                }
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks are ignored while isLeftFinsh is true.
                if (!isLeftFinsh) {
                    UmengUtils.reportEvent(context, "mall_02_27");
                    // Adapter positions are one ahead of actiList indexes, so position 1 is item
                    // 0. A click on the footer gives index actiList.size(), which fails this
                    // check.
                    if ((position - 1) < actiList.size()) {
                        ActiData data = actiList.get(position - 1);
                        startActiGiftListActivity(data);
                    }
                }
            }
        });

        mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the layout blocks repeated taps until a response calls
                // setLoadMoreEnabled or setLoadMoreNotEnabled.
                mLoadMoreLayout.setEnabled(false);
                mLoadMorePro.setVisibility(View.VISIBLE);
                mLoadMoreText.setText("正在加载...");
                httpRequestListData(currentPage);
            }
        });
    }

    /**
     * The activity opens only after page 1 of its gift list loads, and that response bean is
     * passed on as the "data" extra along with actiid.
     */
    private void startActiGiftListActivity(final ActiData actiData) {
        LoadingDialog.showDialog(this);
        ActiGiftListReqBean bean = new ActiGiftListReqBean();
        bean.page = 1;
        bean.actiid = actiData.actiid;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, "response=" + response);
                LoadingDialog.dismissDialog(TabActiListActivity.this);
                ActiGiftListResBean data = new ActiGiftListResBean(response);
                if (data.isSuccess()) {
                    UmengUtils.reportEvent(TabActiListActivity.this, "mall_02_27");
                    Intent intent = new Intent(context, ActiGiftListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", data);
                    intent.putExtra("actiid", actiData.actiid);
                    intent.putExtras(mBundle);
                    // An item in state 10 is moved to state 11 locally and the list is redrawn,
                    // with no second request.
                    if (actiData.state == 10) {
                        actiData.state = 11;
                        adapter.notifyDataSetChanged();
                    }
                    startActivity(intent);
                } else {
                    MyToast.show(context, data.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(TabActiListActivity.this);
                MyToast.show(context, "服务器连接失败！");

            }
        });

    }

    /**
     * Loads the given page for refresh or load-more. Example: a refresh sets currentPage to 1; a
     * full response of 15 clears the list, appends and sets currentPage to 2; a later response of
     * 4 appends and sets it to 3 with loading disabled.
     */
    protected void httpRequestListData(int page) {

        ActiListReqBean bean = new ActiListReqBean();
        bean.page = page;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, "response=" + response);
                listView.onRefreshComplete();
                ActiListResBean bean = new ActiListResBean(response);
                if (bean.isSuccess()) {
                    if (currentPage == 1) {
                        actiList.clear();
                    }
                    currentPage++;
                    actiList.addAll(bean.dataList);
                    adapter.notifyDataSetChanged();
                    if (bean.dataList.size() < MAX_COUNT) {
                        setLoadMoreNotEnabled();
                    } else {
                        setLoadMoreEnabled();
                    }
                } else {
                    // A failed response re-enables the footer so the user can retry the same page,
                    // because currentPage is left unchanged.
                    setLoadMoreEnabled();
                    MyToast.show(TabActiListActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {

                setLoadMoreEnabled();
                listView.onRefreshComplete();
                LoadingDialog.dismissDialog(TabActiListActivity.this);
                MyToast.show(TabActiListActivity.this, R.string.connection_server_faild, 0);
                MLog.e(TAG, erro.toString());
            }

        });
    }

    private void setLoadMoreEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("点击加载更多");
        mLoadMoreLayout.setEnabled(true);
        mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
    }

    private void setLoadMoreNotEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("数据加载完成");
        mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
        mLoadMoreLayout.setEnabled(false);
    }

    @Override
    protected void onResume() {
        UmengUtils.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengUtils.onPause(this);
        super.onPause();
    }

    /**
     * Initial and retry load of page 1 behind the loading dialog. A failed response shows the
     * no-data panel with the server message, and a network error shows the error panel; both hide
     * the list.
     */
    public void requestActiList() {
        LoadingDialog.showDialog(this);
        ActiListReqBean bean = new ActiListReqBean();
        bean.page = 1;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, "response=" + response);
                LoadingDialog.dismissDialog(TabActiListActivity.this);
                ActiListResBean bean = new ActiListResBean(response);
                if (bean.isSuccess()) {
                    updateUI(bean);
                } else {
                    no_date_message_text.setText(bean.getMessage());
                    mNoDateMessageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(TabActiListActivity.this);
                layout_network_error.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });

    }

    public volatile boolean isLeftFinsh = false;

    private Context context;
}
