/*
 * Shows the user's in-progress jobs in a pull-to-refresh list with a tap-to-load-more footer, and
 * fetches them from the server one page at a time. Each load runs as a chain. loadJobList requests
 * a page. getClickLog then tallies locally stored button clicks against each job's step rules on a
 * background thread. submitBtns reports any tally to the server and marks the returned jobs with
 * sta 1. The final JSON array comes back through a LoadCallBack that parses, sorts and shows it.
 * ClickLog rows hold raw clicks per phone number, and DataLog rows keep the last click time of a
 * partial count per job and step.
 */
package com.brinetor.mobile.job.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.JobDetailsActivity;
import com.brinetor.mobile.job.JobListActivity;
import com.brinetor.mobile.job.adapter.JobListAdapter;
import com.brinetor.mobile.job.bean.ButtonCountRequestBean;
import com.brinetor.mobile.job.bean.JobStartingListRequestBean;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.job.model.ClickLog;
import com.brinetor.mobile.job.model.DataLog;
import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进行中任务
 */
public class StartingJobsFragment extends Fragment {
    public static final String TAG = "StartingJobsActivity";
    /**
     * Empty-list message taken from the msg field of the last response and put on the empty view
     * by paraseJson; it is static, so every instance and every static caller share one value.
     */
    public static String mEmptyStr = "";
    JobListAdapter mJobListAdapter;
    View mFootView;
    /**
     * Handed to the adapter at creation; loads clear and refill this same list and then notify the
     * adapter, instead of assigning a new list.
     */
    List<Job> mListJob = new ArrayList<Job>();
    LinearLayout mLlayoutEmptyView;
    TextView mTextEmpty;
    RelativeLayout mLoadMoreLayout;
    PullToRefreshListView mRefreshListView;
    ProgressBar mLoadMorePro;
    TextView mLoadMoreText;
    /**
     * One-based page number sent with each list request. A pull resets it to 1 and a footer tap
     * raises it by one; an empty result for a later page lowers it again so the same page can be
     * asked for once more. A value of 1 also tells the load callback to replace the list rather
     * than append to it.
     */
    int pageIndex = 1;
    int mCanGetCount = 0;
    /**
     * Host activity, set in onAttach; refereshList asks it to update its red flag after each load
     * that returns data.
     */
    JobListActivity jobListActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_starting_jobs, null);
        mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview_starting_jobs);
        mLlayoutEmptyView = (LinearLayout) mView.findViewById(R.id.llayout_starting_jobs_list_empty);
        mTextEmpty = (TextView) mView.findViewById(R.id.text_empty);
        // The list shows this layout in place of rows whenever the adapter is empty.
        mRefreshListView.setEmptyView(mLlayoutEmptyView);

        //创建适配器
        mJobListAdapter = new JobListAdapter(mListJob, getActivity(), false);
        mRefreshListView.setAdapter(mJobListAdapter);
        mFootView = View.inflate(getActivity(), R.layout.cell_load_more, null);
        mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
        // The footer is added to the inner ListView, so it sits below all job rows; its layout
        // gets its own click listener in onViewCreated.
        mRefreshListView.getRefreshableView().addFooterView(mFootView);
        mRefreshListView.setShowIndicator(false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoSharedPreferences preferences = new UserInfoSharedPreferences(getActivity());
                String phoneNumber = preferences.getPhoneNumber();
                // The code treats position 1 as the first job, so one is subtracted before
                // indexing mListJob.
                JobDetailsActivity.loadData(getActivity(), phoneNumber, mListJob.get(position - 1), false, 1001, 0);
                UmengUtils.reportEvent(getActivity(), "activity_03_06");
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time, abbreviated, as the last
                // refresh time.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull always reloads from page one without the blocking dialog; the pull
                // spinner is ended in the load callback.
                pageIndex = 1;
                refereshList(false, null);

            }
        });
        mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows progress in the footer before the request; setLoadMoreEnabled or
                // setLoadMoreNotEnabled hides it again afterwards.
                mLoadMorePro.setVisibility(View.VISIBLE);
                mLoadMoreText.setText("正在加载...");
                // The page is raised before the request so that loadJobList sends the next page
                // number; if that page comes back empty the callback lowers it again.
                pageIndex++;
                refereshList(true, null);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 刷新数据 Method自定义的刷新方法 为了可以在任何地方随时刷新
     */
    public void refereshList(boolean isDialog, Job job) {
        // Footer taps pass true to get the blocking dialog; pulls pass false.
        if (isDialog) {
            LoadingDialog.showDialog(getActivity());
        }
        UserInfoSharedPreferences uinfos = new UserInfoSharedPreferences(getActivity());
        final String num = uinfos.getPhoneNumber();
        // A non-null job restarts from page one; the same job is passed down so that getClickLog
        // leaves out the clicks for it.
        if (job != null) {
            pageIndex = 1;
        }

        //正在进行中的任务列表请求
        loadJobList(getActivity(), num, job, new LoadCallBack() {
            @Override
            public void callBack(String data) {
                // Reached with the final array text on success and with null on the failure paths,
                // so the dialog and the pull spinner are ended first in either case.
                LoadingDialog.dismissDialog(getActivity());
                mRefreshListView.onRefreshComplete();
                MLog.d(TAG, data);
                if (!TextUtils.isEmpty(data)) {
                    List<Job> listjob = paraseJson(data);
                    // Page one replaces the list; later pages are appended to it.
                    if (pageIndex == 1) {
                        mListJob.clear();
                    }

                    mListJob.addAll(listjob);
                    mJobListAdapter.notifyDataSetChanged();
                    // The flag it reads was set in loadJobList from the cou field of this same
                    // response.
                    jobListActivity.updateRedFlag();
                } else if (pageIndex > 1) {
                    // Nothing came back for a later page: step back so the next footer tap asks
                    // for the same page again, and make the footer tappable again.
                    pageIndex--;
                    setLoadMoreEnabled();
                }
            }
        });
    }

    /**
     * Fetches page pageIndex of the user's in-progress jobs, resets the footer for the page size,
     * drops DataLog trackers for rows with sta 1, and then runs the click tally and report before
     * handing the array to callBack.
     */
    private void loadJobList(final Activity context, final String phoneNumber, final Job job, final LoadCallBack callBack) {
        // A null callback shows the dialog here; in that case submitBtns opens JobListActivity
        // instead of returning the data.
        if (callBack == null) {
            LoadingDialog.showDialog(context);
        }
        // pageIndex is read at this point, when the request is built.
        final JobStartingListRequestBean mBean = new JobStartingListRequestBean(phoneNumber, pageIndex);
        HttpTools.addRequest(context, mBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                try {
                    JSONObject mJson = new JSONObject(response);
                    if (mJson.getBoolean("success")) {
                        final JSONArray mArray = mJson.getJSONArray("tks");
                        int datasLength = mArray.length();
                        // Pages are taken as 15 rows. A shorter page means there are no more
                        // pages, so the footer is turned off, and a full page keeps it on. For
                        // example, 15 rows keeps "load more" active, while 7 rows on page 2 shows
                        // the completion text.
                        if (mArray.length() == 0 || datasLength < 15) {
                            setLoadMoreNotEnabled(pageIndex, datasLength);
                        } else {
                            setLoadMoreEnabled();
                        }
                        // Ids of rows whose sta is 1 are gathered so that deleteDataLog can drop
                        // their DataLog trackers for this phone number.
                        final List<String> mListTid = new ArrayList<String>();
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObj = mArray.getJSONObject(i);
                            if (mObj.getInt("sta") == 1) {
                                mListTid.add(mObj.getString("tid"));
                            }
                        }

                        // msg and cou are read with get, so a response without either field lands
                        // in the catch below and the callback gets null.
                        mEmptyStr = mJson.getString("msg");
                        // A positive cou sets the shared job flag; zero or a negative value clears
                        // it.
                        boolean isFlag = mJson.getInt("cou") <= 0 ? false : true;
                        SingletonData.getInstance().jobFlag = isFlag;

                        // Both calls start background tasks; the tally result comes back on the UI
                        // thread and is handed to submitBtns together with the raw array.
                        deleteDataLog(mListTid);
                        getClickLog(context, job, mArray, new DataCaclBack() {
                            @Override
                            public void callBack(Object... data) {
                                // data holds the click string at index 0 and the DataLog list at
                                // index 1, in the order getClickLog publishes them.
                                submitBtns(context, phoneNumber, mArray, callBack, data);
                            }
                        });

                    } else {
                        //数据加载异常
                        MyToast.show(context, mJson.getString("msg"));
                        // The server refused: its message is shown and the chain ends with a null
                        // result.
                        LoadingDialog.dismissDialog(context);
                        if (callBack != null) {
                            callBack.callBack(null);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or missing-field error ends the chain the same way as a refusal,
                    // but without a message.
                    MLog.e(TAG, "", e);
                    LoadingDialog.dismissDialog(context);
                    if (callBack != null) {
                        callBack.callBack(null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                // Network failure: the dialog is closed and the callback, if there is one, gets
                // null.
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "连接服务器失败！");
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * 没有更多数据时更新底部加载栏
     */
    private void setLoadMoreNotEnabled(int pageIndex, int dataLenth) {
        // The footer is hidden only when the first page itself is short, so a list that fits on
        // one page shows no footer at all. Otherwise it stays visible but disabled, showing the
        // completion text. For example, page 1 with 10 rows hides it, and page 3 with 4 rows shows
        // it.
        if (!(pageIndex == 1 && dataLenth < 15)) {
            mFootView.setVisibility(View.VISIBLE);
            mLoadMorePro.setVisibility(View.GONE);
            mLoadMoreText.setText("数据加载完成");
            mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
            // Disabling the layout stops further taps from raising pageIndex.
            mLoadMoreLayout.setEnabled(false);
        } else {
            mFootView.setVisibility(View.GONE);
        }
    }

    private void setLoadMoreEnabled() {
        // Puts the footer back in its tappable state and hides the progress bar shown by the click
        // handler.
        mFootView.setVisibility(View.VISIBLE);
        mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("点击加载更多");
        mLoadMoreLayout.setEnabled(true);
        mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
    }

    /**
     * Delivers the job array, reporting any click tally first. With an empty tally, the user's
     * stored clicks are deleted and the array is delivered unchanged. Otherwise the tally is
     * posted, and on success the ids the server returns get sta set to the string "1" in arrayData
     * itself. Delivery means calling the callback when one is given, or else starting
     * JobListActivity for result 1001 with the array and phone number as extras.
     */
    public static void submitBtns(final Activity context, final String phoneNumber, final JSONArray arrayData, final LoadCallBack callBack, Object... data) {
        // The casts follow the order in which getClickLog publishes; data laid out any other way
        // throws here.
        String mClickLogs = (String) data[0];
        final List<DataLog> mListDataLog = (List<DataLog>) data[1];
        if (TextUtils.isEmpty(mClickLogs)) {
            try {
                RuntimeExceptionDao<ClickLog, Integer> mClickLogDao = DBUtil.getClickLogDao();
                // With nothing to report, every ClickLog row for this phone number is removed; a
                // failed delete is ignored and delivery goes on.
                DeleteBuilder<ClickLog, Integer> mClBuilder = mClickLogDao.deleteBuilder();
                mClBuilder.where().eq("phoneNumber", phoneNumber);
                mClBuilder.delete();
            } catch (Exception e) {
            }

            if (callBack == null) {
                Intent mIntent = new Intent(context, JobListActivity.class);
                mIntent.putExtra("data", arrayData.toString());
                mIntent.putExtra("phoneNumber", phoneNumber);
                context.startActivityForResult(mIntent, 1001);
            } else {
                callBack.callBack(arrayData.toString());
            }
            LoadingDialog.dismissDialog(context);
        } else {
            ButtonCountRequestBean mBtnCountBean = new ButtonCountRequestBean();
            mBtnCountBean.phoneNumber = phoneNumber;
            mBtnCountBean.clickLog = mClickLogs;
            HttpTools.addRequest(context, mBtnCountBean, new HttpTools.ResponseListener() {

                @Override
                public void onResponse(String response, int code) {
                    // Stays null unless the server accepts the tally, so the finally block hands
                    // null to the callback after a refusal or any exception.
                    String mData = null;
                    try {
                        JSONObject mJson = new JSONObject(response);
                        if (mJson.getBoolean("success")) {
                            String mIds = mJson.getString("tids");
                            // Called before the tid loop, with the raw tids string; the save runs
                            // on its own background task.
                            saveDataLog(mListDataLog, mIds);
                            if (!TextUtils.isEmpty(mIds)) {
                                String[] mArrayId = mIds.split(",");
                                // Serves as a set of the returned ids, so duplicates collapse and
                                // each lookup in the loop below is a hash lookup.
                                Map<String, String> mMap = new HashMap<String, String>();
                                for (String id : mArrayId) {
                                    mMap.put(id, id);
                                }
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject mObj = arrayData.getJSONObject(i);
                                    if (mMap.containsKey(mObj.getString("tid"))) {
                                        // Changes the caller's JSONArray object in place, so the
                                        // marked array is the one that gets delivered.
                                        mObj.put("sta", "1");
                                    }
                                }
                            }
                            mData = arrayData.toString();
                            // Without a callback, the screen is opened only on success; a refusal
                            // only shows the server's message.
                            if (callBack == null) {
                                Intent mIntent = new Intent(context, JobListActivity.class);
                                mIntent.putExtra("data", mData);
                                mIntent.putExtra("phoneNumber", phoneNumber);
                                context.startActivityForResult(mIntent, 1001);
                            }
                        } else {
                            MyToast.show(context, mJson.getString("msg"));
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, "", e);
                    } finally {
                        // The callback runs here exactly once, for success and for failure.
                        if (callBack != null) {
                            callBack.callBack(mData);
                        }
                        LoadingDialog.dismissDialog(context);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError erro, int code) {
                    LoadingDialog.dismissDialog(context);
                    MyToast.show(context, "连接服务器失败！");
                    if (callBack != null) {
                        callBack.callBack(null);
                    }
                }
            });
        }
    }


    /**
     * Builds the click tally on a background thread and returns it, with the DataLog rows to save,
     * through callBack on the UI thread. A job whose tid matches job.id, ignoring case, is
     * skipped. Each job's btns holds steps split by '|'. A step reads stepId-ids;count,interval,
     * where ids are comma-split button ids, count is the click target and interval is the number
     * of hours between counted clicks. The tally lists stepId,clicks entries joined by ';', groups
     * them per job as tid-entries joined by '|', and prefixes the whole with the current time in
     * milliseconds and '/'.
     */
    public static void getClickLog(final Activity context, final Job job, final JSONArray jsonArray, final DataCaclBack callBack) {
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<DataLog> mSaveDataLog = new ArrayList<DataLog>();
                // Stays empty when no step has a counted click, and submitBtns takes an empty
                // string as nothing to report.
                String mClickStr = "";
                try {
                    String mPhoneNumber = new UserInfoSharedPreferences(context).getPhoneNumber();
                    RuntimeExceptionDao<ClickLog, Integer> mClickDao = DBUtil.getClickLogDao();
                    RuntimeExceptionDao<DataLog, Integer> mDataDao = DBUtil.getDataLogDao();
                    QueryBuilder<ClickLog, Integer> mCQb = mClickDao.queryBuilder();
                    QueryBuilder<DataLog, Integer> mDQb = mDataDao.queryBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mObj = jsonArray.getJSONObject(i);
                        //过滤详情页打开的任务
                        if (job == null || !mObj.getString("tid").equalsIgnoreCase(job.id)) {
                            // st and et bound the window in which clicks can count.
                            long mStartTime = StringUtils.String2Long(mObj.getString("st"));
                            long mEndTime = StringUtils.String2Long(mObj.getString("et"));
                            String mClickLog = "";
                            String mBtns = mObj.getString("btns");
                            if (!TextUtils.isEmpty(mBtns)) {
                                String[] mSteps = mBtns.split("\\|");
                                String mTid = mObj.getString("tid");
                                //交叉验证单击行为
                                for (int j = 0; j < mSteps.length; j++) {
                                    long mLastTime = mStartTime;
                                    String[] mItems = mSteps[j].split("-");
                                    String mStepId = mItems[0];
                                    // DataLog rows are keyed by the first nine characters of the
                                    // step id, while the tally uses the full id; a step id shorter
                                    // than nine characters throws and ends the scan.
                                    String mLocalStepId = mItems[0].substring(0, 9);
                                    String[] mBids = mItems[1].split(";");
                                    String[] mIds = mBids[0].split(",");
                                    String[] mCs = mBids[1].split(",");
                                    int mCount = StringUtils.String2Int(mCs[0]);
                                    int mInterval = StringUtils.String2Int(mCs[1]);
                                    // The two builders are reused for every step, so each is reset
                                    // before its query is built.
                                    mCQb.reset();
                                    mDQb.reset();
                                    List<DataLog> mListDataLog = mDQb.where().eq("jobId", mTid).and().eq("stepId", mLocalStepId).and().eq("phoneNumber", mPhoneNumber).query();
                                    //从上次记录的单击时间继续统计
                                    if (mListDataLog.size() > 0) {
                                        // A saved partial count moves the start to its last
                                        // counted click, so only later clicks are queried and the
                                        // interval applies from that click onward.
                                        mLastTime = mListDataLog.get(0).ctime;
                                    }
                                    // Clicks by this phone number on the step's buttons, strictly
                                    // after the start and strictly before et, oldest first.
                                    List<ClickLog> mListClickLog = mCQb.orderBy("ctime", true).where().eq("phoneNumber", mPhoneNumber).and().in("btnId", (Object[]) mIds).and().gt("ctime", mLastTime).and().lt("ctime", mEndTime).query();
                                    int mCCount = 0;
                                    for (int k = 0; k < mListClickLog.size(); k++) {
                                        ClickLog mCl = mListClickLog.get(k);
                                        // A click counts when it is at or after the threshold. The
                                        // threshold is the start itself until the first click of a
                                        // fresh window counts, and after that it is the last
                                        // counted click plus interval hours. Example with interval
                                        // 2 and clicks at 1h, 2h, 3.5h and 4h after st: 1h counts;
                                        // 2h is before 3h and is skipped; 3.5h counts; 4h is
                                        // before 5.5h and is skipped. That gives 2.
                                        long mTime = mLastTime;
                                        if (!(mLastTime == mStartTime)) {
                                            mTime += (mInterval * 60L * 60 * 1000);
                                        }
                                        if ((mCl.ctime - mTime) >= 0) {
                                            mCCount++;
                                            mLastTime = mCl.ctime;
                                        }

                                        // Stops once the target is met, so clicks beyond it are
                                        // not reported.
                                        if (mCCount >= mCount) {
                                            break;
                                        }
                                    }
                                    //对单击时间进行跟踪
                                    if (mCCount < mCount && mCCount != 0) {
                                        DataLog mDataLog = new DataLog();
                                        mDataLog.ctime = mLastTime;
                                        mDataLog.jobId = mTid;
                                        mDataLog.phoneNumber = mPhoneNumber;
                                        mDataLog.stepId = mLocalStepId;
                                        mSaveDataLog.add(mDataLog);
                                    }
                                    if (mCCount != 0) {
                                        // Steps with no counted click are left out of the tally.
                                        mClickLog += mStepId + "," + mCCount + ";";
                                    }
                                }
                                if (!TextUtils.isEmpty(mClickLog)) {
                                    // Drops the trailing ';' and wraps the entries as tid-entries
                                    // followed by '|'.
                                    mClickLog = mClickLog.substring(0, mClickLog.length() - 1);
                                    mClickLog = mTid + "-" + mClickLog + "|";
                                    mClickStr += mClickLog;
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mClickStr)) {
                        // Drops the final '|' between jobs.
                        mClickStr = mClickStr.substring(0, mClickStr.length() - 1);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                } finally {
                    // The finally block publishes in every case, so the callback fires once even
                    // after an exception, carrying whatever was built up to that point.
                    if (!TextUtils.isEmpty(mClickStr)) {
                        mClickStr = System.currentTimeMillis() + "/" + mClickStr;
                    }
                    // Publishing progress delivers both values to onProgressUpdate on the UI
                    // thread; the task returns nothing else.
                    publishProgress(mClickStr, mSaveDataLog);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                if (callBack != null) {
                    // The Object array is passed straight through as the varargs array, so the
                    // receiver sees the string at index 0 and the list at index 1.
                    callBack.callBack(values);
                }
                super.onProgressUpdate(values);
            }

        }.execute();
    }

    /**
     * Receives the two values that getClickLog publishes, as varargs.
     */
    public interface DataCaclBack {
        void callBack(Object... data);
    }

    /**
     * Receives the final job array text, or null when any step of the load fails.
     */
    public interface LoadCallBack {
        void callBack(String data);
    }

    /**
     * Removes this phone number's DataLog rows for the given job ids on a background thread,
     * reading the phone number through the application instance so that no activity is needed;
     * errors are dropped.
     */
    public static void deleteDataLog(final List<String> tids) {
        // An empty list returns at once and starts no task.
        if (tids.size() == 0) return;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(WomApplication.getInstance());
                    String mPhoneNumber = mUserInfo.getPhoneNumber();
                    RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil.getDataLogDao();
                    DeleteBuilder<DataLog, Integer> mDlBuilder = mDataLogDao.deleteBuilder();
                    mDlBuilder.where().eq("phoneNumber", mPhoneNumber).and().in("jobId", tids);
                    mDlBuilder.delete();
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }

    /**
     * Applies an accepted tally report on a background thread, in an order that matters. First,
     * all ClickLog rows for the phone number are deleted. Next, each queued DataLog replaces any
     * row with the same jobId and stepId. Last, the phone number's DataLog rows for the ids the
     * server returned are deleted, which also removes any tracker just saved for those jobs.
     */
    public static void saveDataLog(final List<DataLog> listDataLog, final String tids) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(WomApplication.getInstance());
                    String mPhoneNumber = mUserInfo.getPhoneNumber();
                    RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil.getDataLogDao();
                    RuntimeExceptionDao<ClickLog, Integer> mClickLogDao = DBUtil.getClickLogDao();
                    DeleteBuilder<DataLog, Integer> mDelBuilder = mDataLogDao.deleteBuilder();
                    DeleteBuilder<ClickLog, Integer> mClBuilder = mClickLogDao.deleteBuilder();
                    mClBuilder.where().eq("phoneNumber", mPhoneNumber);
                    mClBuilder.delete();
                    for (DataLog dataLog : listDataLog) {
                        // The builder is reused, so its where clause is reset before each row's
                        // delete.
                        mDelBuilder.reset();
                        mDelBuilder.where().eq("jobId", dataLog.jobId).and().eq("stepId", dataLog.stepId);
                        mDelBuilder.delete();
                        mDataLogDao.create(dataLog);
                    }
                    // tids is a comma-separated id list; an empty one skips the final delete.
                    if (!TextUtils.isEmpty(tids)) {
                        mDelBuilder.reset();
                        mDelBuilder.where().eq("phoneNumber", mPhoneNumber).and().in("jobId", (Object[]) tids.split(","));
                        mDelBuilder.delete();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                }
                return null;
            }

        }.execute();
    }

    /**
     * Turns the final array text into Job objects and sorts them with ComparatorJob, with missing
     * fields falling back to the opt defaults. If the text fails to parse or a row is not an
     * object, the rows built so far are returned unsorted. The empty-view message is set first, so
     * it updates even when the array is empty.
     */
    private List<Job> paraseJson(String data) {
        mTextEmpty.setText(mEmptyStr);
        List<Job> mJobs = new ArrayList<Job>();
        try {
            JSONArray mJsonArray = new JSONArray(data);
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObj = mJsonArray.getJSONObject(i);
                Job mJob = new Job();
                mJob.id = mJsonObj.optString("tid");
                mJob.imgUrl = mJsonObj.optString("iu");
                // optInt also reads the string "1" written by submitBtns as the number 1.
                mJob.state = mJsonObj.optInt("sta");
                mJob.subTitle = mJsonObj.optString("rma");
                mJob.title = mJsonObj.optString("na");
                mJob.detailTitle = mJsonObj.optString("suy");
                mJob.startTime = mJsonObj.optLong("st");
                mJob.endTime = mJsonObj.optLong("et");
                mJob.btns = mJsonObj.optString("btns");
                mJob.isrepeat = mJsonObj.optInt("rp");
                mJob.md = mJsonObj.optString("md");
                mJobs.add(mJob);
            }
            ComparatorJob mComparator = new ComparatorJob();
            Collections.sort(mJobs, mComparator);
        } catch (Exception e) {
            MLog.e(TAG, "", e);
        }
        return mJobs;
    }

    /**
     * Sort order used by paraseJson.
     */
    public static class ComparatorJob implements Comparator<Job> {
        final static int[] stateWeight = {2, 3, 1};

        @Override
        public int compare(Job lhs, Job rhs) {
            // The state must be 0, 1 or 2, or the lookup throws and the catch in paraseJson leaves
            // the list unsorted. A higher weight sorts first: state 1, then 0, then 2. Equal
            // weights compare equal, so jobs of one state keep their order.
            return stateWeight[lhs.state] > stateWeight[rhs.state] ? -1
                    : stateWeight[lhs.state] < stateWeight[rhs.state] ? 1 : 0;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        try {
            // The cast throws if the host is not a JobListActivity, and the rethrow stops the
            // fragment from attaching to any other host; refereshList relies on this field.
            jobListActivity = (JobListActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

}
