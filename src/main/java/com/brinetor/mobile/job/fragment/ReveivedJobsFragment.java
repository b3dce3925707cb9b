/*
 * Shows the received jobs for the phone number in the hosting activity's intent as a
 * pull-to-refresh list that is fetched page by page through HttpTools. A pull resets the page
 * counter to 1 and reloads. The footer's load-more row advances the counter and appends the next
 * page. Every request goes through loadJobList, whose reply clears or extends mListJob, sets the
 * footer's state from the page size, and refreshes the adapter. Tapping a row opens
 * JobDetailsActivity for that job, and outside callers can start a load with a LoadCallBack to get
 * a loading dialog and a success flag.
 */
package com.brinetor.mobile.job.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.JobDetailsActivity;
import com.brinetor.mobile.job.adapter.JobListAdapter;
import com.brinetor.mobile.job.bean.JobReveivedListRequestBean;
import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReveivedJobsFragment extends Fragment {

    /**
     * Used as the log tag when a reply cannot be parsed.
     */
    public static final String TAG = "ReveivedJobsFragment";

    PullToRefreshListView mRefreshListView;
    LinearLayout mLlayoutEmptyView;
    /**
     * Handed to the adapter once and never reassigned; loadJobList changes it in place and then
     * calls notifyDataSetChanged.
     */
    List<Job> mListJob = new ArrayList<Job>();
    JobListAdapter mJobListAdapter;
    /**
     * The page sent with the next request. It starts at 1, and page 1 is the only page whose reply
     * replaces the list instead of appending to it.
     */
    int mPageIndex = 1;
    public static String mEmptyStr = "";

    TextView mTextEmpty;

    ProgressBar mLoadMorePro;
    TextView mLoadMoreText;
    RelativeLayout mLoadMoreLayout;
    /**
     * Load-more footer holding the progress bar, the status text and the clickable layout; its
     * visibility is driven by the scroll listener below.
     */
    View mFootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout's root parameters are not applied
        // from a container.
        View mView = inflater.inflate(R.layout.fragment_reveived_jobs, null);

        mRefreshListView = (PullToRefreshListView) mView
                .findViewById(R.id.listview_reveived_jobs);
        mLlayoutEmptyView = (LinearLayout) mView
                .findViewById(R.id.llayout_reveived_jobs_list_empty);
        mTextEmpty = (TextView) mView.findViewById(R.id.text_empty);
        // When mListJob is empty the list shows this layout, whose text is set from the server's
        // msg field.
        mRefreshListView.setEmptyView(mLlayoutEmptyView);
        mJobListAdapter = new JobListAdapter(mListJob, getActivity(), true);
        mRefreshListView.setAdapter(mJobListAdapter);
        mRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // positions are shifted by one because of the list header
                        if (position - 1 >= 0) {
                            // Passes the phone number from the hosting activity's intent and the
                            // tapped job; the remaining arguments are fixed values.
                            JobDetailsActivity
                                    .loadData(
                                            getActivity(),
                                            getActivity().getIntent()
                                                    .getStringExtra(
                                                            "phoneNumber"),
                                            mListJob.get(position - 1),
                                            false, 1002, 0);
                        }
                    }
                });
        mRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Label for the pull header, with time and date in abbreviated form, for
                        // example a short month name and the clock time.
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // A pull always restarts from the first page, so the reply replaces the
                        // list instead of adding to it.
                        mPageIndex = 1;
                        mFootView.setVisibility(View.VISIBLE);
                        loadJobList(null);
                    }
                });

        // The footer is inflated and wired here, after the refresh listener that uses it; that
        // listener only runs later, on a pull.
        mFootView = View.inflate(getActivity(), R.layout.cell_load_more, null);
        mLoadMorePro = (ProgressBar) mFootView
                .findViewById(R.id.load_more_progress);
        mLoadMoreText = (TextView) mFootView
                .findViewById(R.id.load_more_item_text);
        mLoadMoreLayout = (RelativeLayout) mFootView
                .findViewById(R.id.load_more_layout);
        mRefreshListView.getRefreshableView().addFooterView(mFootView);
        // Hides the library's own pull indicator.
        mRefreshListView.setShowIndicator(false);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadJobList(null);
            }
        });
        mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows progress at once while the request is in flight; setLoadMoreEnabled or
                // setLoadMoreNotEnabled resets it when the reply arrives.
                mLoadMorePro.setVisibility(View.VISIBLE);
                mLoadMoreText.setText("正在加载...");
                // The page number goes up before the request and is rolled back after a network
                // failure, so a retry asks for the same page again.
                mPageIndex++;
                loadJobList(null);
            }

        });
        mRefreshListView
                .getRefreshableView()
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // The footer shows only when the list is longer than the screen and the
                        // user has scrolled at least two items down. With 20 items and 8 visible,
                        // it appears once firstVisibleItem reaches 2; with 5 items that all fit,
                        // it stays hidden.
                        if (totalItemCount > visibleItemCount) {

                            if (firstVisibleItem >= 2) {
                                mFootView.setVisibility(View.VISIBLE);
                            } else {
                                mFootView.setVisibility(View.GONE);
                            }
                        } else {
                            mFootView.setVisibility(View.GONE);
                        }
                    }
                });

        return mView;
    }

    /**
     * Returns to the first page and re-enables load more, but starts no request itself.
     */
    public void clearPageIndex() {
        mPageIndex = 1;
        setLoadMoreEnabled();
    }

    /**
     * Ready state: the layout takes clicks again, so a click will request mPageIndex + 1.
     */
    private void setLoadMoreEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("点击加载更多");
        mLoadMoreLayout.setEnabled(true);
        mLoadMoreLayout
                .setBackgroundResource(R.drawable.load_more_item_bg);
    }

    /**
     * End-of-data state: the layout is disabled, so clicks are ignored and mPageIndex cannot move
     * past the last page returned.
     */
    private void setLoadMoreNotEnabled() {
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("数据加载完成");
        mLoadMoreLayout
                .setBackgroundResource(R.color.load_more_item_bg_pressed);
        mLoadMoreLayout.setEnabled(false);
    }

    /**
     * A non-null callBack also shows a loading dialog. Pull-to-refresh and the footer pass null,
     * so they load with only the list's own indicators.
     */
    public void loadJobList(final LoadCallBack callBack) {
        if (callBack != null) {
            LoadingDialog.showDialog(getActivity());
        }
        JobReveivedListRequestBean mJobBean = new JobReveivedListRequestBean(
                getActivity().getIntent().getStringExtra("phoneNumber"),
                mPageIndex);
        HttpTools.addRequest(getActivity(), mJobBean,
                new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String response, int code) {
                        try {

                            JSONObject mObj = new JSONObject(response);
                            // Any reply that parses for page 1 empties the list before the success
                            // flag is checked, and load more starts disabled until the page size
                            // is known.
                            if (mPageIndex == 1) {
                                mListJob.clear();
                                setLoadMoreNotEnabled();
                            }
                            if (mObj.getBoolean("success")) {
                                JSONArray mArray = mObj.getJSONArray("tks");
                                // a full page of 15 items means more may follow
                                if (mArray.length() == 0) {
                                    setLoadMoreNotEnabled();
                                } else if (mArray.length() < 15) {
                                    setLoadMoreNotEnabled();
                                } else {
                                    setLoadMoreEnabled();
                                }
                                // The server's message becomes the empty-view text, so it is what
                                // the user sees when the list has no rows.
                                mTextEmpty.setText(mObj.getString("msg"));
                                // Reads the tks array again and appends the parsed jobs after any
                                // earlier pages.
                                mListJob.addAll(paraseJson(mObj
                                        .getJSONArray("tks")));
                                if (callBack != null) {
                                    callBack.success(true);
                                }
                                mJobListAdapter.notifyDataSetChanged();
                            }else {
                                MyToast.show(getActivity(),
                                        mObj.getString("msg"));
                                LoadingDialog.showDialog(getActivity());
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, "", e);
                            if (callBack != null) {
                                callBack.success(false);
                            }
                        } finally {
                            // Runs after success, a server-reported failure, or a parse exception,
                            // so the dialog and the pull header are always closed.
                            LoadingDialog.dismissDialog(getActivity());
                            mRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {
                        LoadingDialog.dismissDialog(getActivity());
                        MyToast.show(getActivity(), "连接服务器失败！");
                        mRefreshListView.onRefreshComplete();
                        // Undoes the increment made by the load-more click, but never goes below
                        // 1. For example, moving from page 2 to 3 and then failing leaves the
                        // counter at 2.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        // Re-enables the footer so the user can retry the same page.
                        setLoadMoreEnabled();
                        if (callBack != null) {
                            callBack.success(false);
                        }
                    }

                });
    }

    /**
     * Builds a Job from each element of the array, copying the tid, suy, rma, na, iu and md
     * strings into its fields. If an element is missing a key, the loop stops and the jobs read
     * before it are still returned.
     */
    private List<Job> paraseJson(JSONArray array) {
        List<Job> mJobs = new ArrayList<Job>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject mJson = array.getJSONObject(i);
                Job mJob = new Job();
                mJob.id = mJson.getString("tid");
                mJob.detailTitle = mJson.getString("suy");
                mJob.subTitle = mJson.getString("rma");
                mJob.title = mJson.getString("na");
                mJob.imgUrl = mJson.getString("iu");
                mJob.md = mJson.getString("md");
                mJobs.add(mJob);
            }
        } catch (Exception e) {

        }
        return mJobs;
    }

    /**
     * Receives true after a successful page has been added to the list, and false after a network
     * error or an exception while handling the reply.
     */
    public interface LoadCallBack {
        public void success(boolean isSuccess);
    }
}
