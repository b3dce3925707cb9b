/*
 * Shows one job's title, its steps and its prizes, parsed from the server reply passed in the
 * intent, and lets the user open each step, claim the reward and share it. Tapping a step opens a
 * web page, an external viewer or another screen and sets isReferesh. When the activity resumes,
 * upLoadData uses that flag to call loadData in local mode, which re-parses into this same
 * instance. loadData first runs getClickLog, which turns locally stored button clicks into a
 * summary string on a background thread. It then posts that summary to the server and keeps the
 * new DataLog rows only after a successful reply. The static loadData also opens this activity
 * from another screen in non-local mode, and the results it hands back carry code 1001 with the
 * job extra.
 */
package wellevel;

import obvilor.ObviLorHandlingActivity;

import wellevel.bean.JobDetailRequestBean;
import wellevel.bean.OpenWebsiteRequestBean;
import wellevel.bean.RewardRequestBean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.ah.meal.AhMyMealActivity;
import com.brinetor.mobile.broadband.BbServicesActivity;
import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.job.adapter.JobStepAdapter;
import com.brinetor.mobile.job.adapter.RewardListAdapter;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.job.model.ClickLog;
import com.brinetor.mobile.job.model.DataLog;
import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.job.model.Prize;
import com.brinetor.mobile.job.model.Reward;
import com.brinetor.mobile.job.model.Step;
import com.brinetor.mobile.meal.MyMealActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mListStep, mListPrize and mListReward are handed to adapters once, so they are cleared and
 * refilled in place and never reassigned.
 */
@ContentViewById(R.layout.activity_job_details)
public class JobDetailsActivity extends BaseActivity {
    public static final String TAG = "JobDetailsActivity";
    @ViewById(R.id.ui_actionbar_job_detail)
    UIActionBar mUIActionBar;
    @ViewById(R.id.listview_job_detail_steps)
    ListView mListView;
    TextView mTextDetailTitle, mTextDetailSubTitle;
    /**
     * The same list instance goes to JobStepAdapter in initData; paraseJson clears and refills it
     * and then notifies that adapter.
     */
    List<Step> mListStep = new ArrayList<>();

    JobStepAdapter mJobStepAdapter;
    Job mJob;
    List<Prize> mListPrize = new ArrayList<>();
    UserInfoSharedPreferences mUserInfo;
    /**
     * Holds the tType of the last step opened, and upLoadData sends it as the type of the next
     * reload.
     */
    int mType = 0;
    ListView mListResult;
    /**
     * Filled from the "aws" array of a reward reply; the share dialog shows it only for type 4,
     * and type 7 clears it first.
     */
    public List<Reward> mListReward = new ArrayList<>();
    public RewardListAdapter mListAdapter;
    /**
     * Set when a step is opened or when submitData gets a failure reply; upLoadData reloads once
     * while it is true and then clears it.
     */
    boolean isReferesh = false;
    String mShareContent = "";


    @Override
    public void initComponents() {
        super.initComponents();
        // The header holds the title views and takes list position 0, so each step row sits one
        // position after its index in mListStep.
        View mView = LayoutInflater.from(this).inflate(R.layout.cell_job_detail_item_header, null);
        mTextDetailTitle = (TextView) mView.findViewById(R.id.text_job_detail_title);
        mTextDetailSubTitle = (TextView) mView.findViewById(R.id.text_job_detail_sub_title);
        mListView.addHeaderView(mView);
    }

    @Override
    public void initData() {
        super.initData();
        mUIActionBar.setTitle("活动详情");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mListAdapter = new RewardListAdapter(mListReward, this);
        mShareUtil = new ShareContentUtils(this);
        // This adapter must exist before paraseJson runs, because paraseJson ends by calling
        // notifyDataSetChanged on it.
        mJobStepAdapter = new JobStepAdapter(mListStep, mListPrize, this);
        mListView.setAdapter(mJobStepAdapter);
        // The "job" extra is required: if it is missing, getSerializableExtra returns null and the
        // next line throws.
        mJob = (Job) getIntent().getSerializableExtra("job");
        mTextDetailTitle.setText(mJob.title);
        mTextDetailSubTitle.setText(mJob.detailTitle);
        // "data" is the raw server reply that loadData put in the intent when it started this
        // activity.
        paraseJson(getIntent().getStringExtra("data"));
    }

    @Override
    public void addListener() {
        super.addListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; a position past the last step is also
                // ignored, so a step at index position - 1 always exists.
                if (position > 0) {
                    if (position - 1 < mListStep.size()) {
                        openJobModel(mListStep.get(position - 1));
                    }
                }
            }
        });

        mJobStepAdapter.setOnRewardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward may be claimed only when every step has fNumber >= mNumber; a step at
                // 2 of 3 blocks it, while an empty step list lets it through.
                boolean canGet = true;
                for (Step step : mListStep) {
                    if (step.fNumber < step.mNumber) {
                        canGet = false;
                        break;
                    }
                }
                if (!canGet) {
                    MyToast.show(JobDetailsActivity.this, "请完成全部活动步骤");
                    return;
                }
                rewardRequest();
            }
        });
    }

    /**
     * Sends the phone number, the job's id, isrepeat and md fields, and place, pt and net values
     * from the user preferences. A success reply rebuilds the reward list, opens the share dialog,
     * and reloads the job if any single reward succeeded.
     */
    private void rewardRequest() {
        LoadingDialog.showDialog(this);
        UmengUtils.reportEvent(this, "AHactivity_26_04");
        final UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(JobDetailsActivity.this);
        final String mPhoneNumber = mUserInfo.getPhoneNumber();
        String rc = mUserInfo.getToPlace();
        String pt = mUserInfo.getPt() + "";
        String net = mUserInfo.userTypeToAhNet() + "";
        final RewardRequestBean mBean = new RewardRequestBean(mPhoneNumber, mJob.id, mJob.isrepeat, mJob.md, rc, pt, net);
        HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                try {
                    JSONObject mObj = new JSONObject(response);
                    boolean isSuccess = mObj.optBoolean("success");
                    if (isSuccess) {
                        mListReward.clear();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("job", mJob);
                        // The result is set before "aws" is parsed, so the caller is told to
                        // refresh even if parsing fails later.
                        setResult(1001, mIntent);
                        JSONArray mArray = mObj.getJSONArray("aws");
                        boolean isRefresh = false;
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mJson = mArray.getJSONObject(i);
                            Reward mReward = new Reward();
                            mReward.isSuccess = mJson.optBoolean("asuc");
                            mReward.msg = mJson.optString("acon");
                            if (mReward.isSuccess) {
                                isRefresh = true;
                            }
                            mListReward.add(mReward);
                        }
                        mListAdapter.notifyDataSetChanged();
                        showShareDialog(4);
                        if (isRefresh) {
                            // Local reload with type 0: the reply is parsed back into this
                            // activity and no new screen is opened.
                            loadData(JobDetailsActivity.this, mPhoneNumber, mJob, true, 1001, 0);
                        }
                    } else {
                        String msg = mObj.optString("msg");
                        MLog.d("yr","msg=" + msg);
                        MyToast.show(JobDetailsActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e(TAG, "ss", e);
                } finally {
                    LoadingDialog.dismissDialog(JobDetailsActivity.this);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MyToast.show(JobDetailsActivity.this, "连接服务器失败！");
                LoadingDialog.dismissDialog(JobDetailsActivity.this);
                // On a network error the result is 1001 with no intent, so the caller gets no job
                // extra.
                setResult(1001);
            }
        });

    }


    private ShareContentUtils mShareUtil;


    /**
     * Type 7 comes from a step with tType 31 and clears any earlier reward results before the
     * dialog opens.
     */
    public void showShareDialog(int i) {
        if (i == 7) {
            mListReward.clear();
        }
        showShare(i);
    }

    private void showShare(final int type) {

        final ShareEditDialog shareDialog = new ShareEditDialog(JobDetailsActivity.this, new ShareEditDialog.WayCallBackListener() {
            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                UmengUtils.reportEvent(JobDetailsActivity.this, "AHactivity_26_05");
                ShareContentUtils mShareUtil = new ShareContentUtils(JobDetailsActivity.this);
                final ShareContent sc = mShareUtil.getShareContent(type, way);
                buildShareContent(sc);
                DBUtil.saveClickLog("31");
                switch (way) {
                    case SINA:
                    case TENCENT:
                        upLoadData();
                        isReferesh = false;
                        break;
                }
                ShareManager.share(JobDetailsActivity.this, sc, new ShareManager.ShareCallBackListener() {
                    @Override
                    public void onComplete(ShareContent shareContent) {

                    }
                });
            }


        });
        // Only reward shares (type 4) show the reward results, through a new adapter over the same
        // mListReward list.
        if (type == 4) {
            shareDialog.setListRewardMessage(new RewardListAdapter(mListReward, this));
        }
        shareDialog.show();
    }

    private void buildShareContent(ShareContent shareContent) {
        MLog.d("yr","gett=" + shareContent.getType());
        if (shareContent.getType() != 7) {
            String content = shareContent.getContent();
            content = content.replace("@gift", mShareContent);
            shareContent.setContent(content);
        }
    }

    /**
     * pType 1 only shows the step message. Otherwise an unfinished step is opened, and a finished
     * step is opened only when pType is 2. For example, fNumber 3 and mNumber 3 with pType 0 does
     * nothing.
     */
    public void openJobModel(Step step) {
        if (step.pType == 1) {
            MyToast.show(this, step.msg);
        } else {
            if (step.fNumber < step.mNumber) {
                openWebSiteOrActivity(step);
            } else {
                if (step.pType == 2) {
                    openWebSiteOrActivity(step);
                }
            }
        }

    }

    /**
     * A "?" after index 0 means a query already exists, so "page?x=1" becomes
     * "page?x=1&num=<phone>" and "page" becomes "page?num=<phone>"; an empty or null url gives "".
     */
    private String addPhoneNumberToUrl(String url, String phone) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.indexOf("?") > 0 ? url + "&num=" + phone : url + "?num=" + phone;
    }

    private void openWebSiteOrActivity(Step step) {
        /**
         * 添加后需跳转回当前页面
         * 再次进入刷新数据
         */
        isReferesh = true;
        // The flag and mType are set before the type switch, so an unlisted tType still causes a
        // reload on the next onResume.
        mType = step.tType;
        UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(JobDetailsActivity.this);
        String mPhoneNumber = mUserInfo.getPhoneNumber();
        UmengUtils.reportEvent(this, "AHactivity_26_03");
        // tType 1 is a URL step. When nn is 1 the phone number is appended to the stored url.
        // oType 0 opens it in WebViewActivity, any other oType uses ACTION_VIEW, and both use
        // request code 1000.
        if (step.tType == 1) {
            if (step.nn == 1) {
                step.url = addPhoneNumberToUrl(step.url, mPhoneNumber);
            }
            if (step.oType == 0) {
                Intent mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "");
                mIntent.putExtra("url", step.url);
                startActivityForResult(mIntent, 1000);
            } else {
                Uri uri = Uri.parse(step.url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(it, 1000);
            }
            // Reports the open to the server right after launch; the reply arrives asynchronously.
            submitData(step);
        } else {
            Intent mIntent = new Intent();
            // Other tType values each open a different screen or, for 31, the share dialog; values
            // not listed do nothing here.
            switch (step.tType) {
                case 3:
                    ObviLorHandlingActivity.requestJSONDataAndStartActivity(this);
                    break;
                case 5:
                    mIntent.setClass(this, BbServicesActivity.class);
                    startActivity(mIntent);
                    break;
                case 31:
                    showShareDialog(7);
                    break;
                case 32:
                    mIntent.setClass(this, MobileEpActivity.class);
                    startActivity(mIntent);
                    break;
                case 30:
                    // jumpMenuId is set on the shared singleton before the meal screen starts; a
                    // pc value of "2" picks AhMyMealActivity, and anything else picks
                    // MyMealActivity.
                    SingletonData.getInstance().jumpMenuId = "mysetmeal_01_00";
                    UserInfoSharedPreferences userinfo = new UserInfoSharedPreferences(this);
                    String pc = userinfo.getPc();
                    if ("2".equals(pc)) {
                        AhMyMealActivity.requestJSONDataAndStartActivity(this);
                    } else {
                        MyMealActivity.startMyMealActivity(this, mPhoneNumber);
                    }
                    break;
            }
        }
    }


    /**
     * Sends the phone number, the step's spid and sid, the job id, and 1 if the step is already
     * finished (fNumber >= mNumber) or 0 if not. Only a reply without success has an effect: it
     * forces a reload and sets the result. Network errors are ignored.
     */
    public void submitData(final Step step) {
        UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
        String mPhoneNumber = mUserInfo.getPhoneNumber();
        final OpenWebsiteRequestBean mBean = new OpenWebsiteRequestBean(mPhoneNumber, step.spid, step.sid, mJob.id, step.fNumber >= step.mNumber ? 1 : 0);
        HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                try {
                    JSONObject mObj = new JSONObject(response);
                    if (!mObj.optBoolean("success")) {
                        isReferesh = true;
                        Intent mIntent = new Intent();
                        mIntent.putExtra("job", mJob);
                        setResult(1001, mIntent);
                        MyToast.show(JobDetailsActivity.this, mObj.optString("msg"));
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {

            }
        });

    }

    /**
     * Both lists are cleared first. getInt and getString throw on a missing key, so a bad element
     * stops parsing there and the items read before it stay. The adapter is notified in every
     * case.
     */
    private void paraseJson(String resposne) {
        mListPrize.clear();
        mListStep.clear();
        mShareContent = "";
        try {
            JSONObject mObj = new JSONObject(resposne);
            JSONArray mPrizeArray = mObj.getJSONArray("pris");
            for (int i = 0; i < mPrizeArray.length(); i++) {
                JSONObject mJson = mPrizeArray.getJSONObject(i);
                Prize mPrize = new Prize();
                mPrize.isGet = mJson.getInt("pget");
                mPrize.name = mJson.getString("pname");
                mListPrize.add(mPrize);
                // With three prizes A, B and C, mShareContent becomes "A...".
                if (i == 0) {
                    mShareContent = mPrize.name;
                }
            }
            if (mPrizeArray.length() > 1) {
                mShareContent += "...";
            }
            JSONArray mStepArray = mObj.getJSONArray("sts");
            for (int i = 0; i < mStepArray.length(); i++) {
                JSONObject mJson = mStepArray.getJSONObject(i);
                Step mStep = new Step();
                mStep.fNumber = mJson.getInt("fnum");
                mStep.mNumber = mJson.getInt("mnum");
                mStep.name = mJson.getString("na");
                mStep.oType = mJson.getInt("otype");
                mStep.msg = mJson.getString("pcon");
                mStep.pType = mJson.getInt("ptype");
                mStep.spid = mJson.getString("spid");
                mStep.tType = mJson.getInt("ttype");
                mStep.url = mJson.getString("url");
                mStep.sid = mJson.getString("sid");
                mStep.nn = mJson.getInt("nn");
                mListStep.add(mStep);
            }
        } catch (Exception e) {
            MLog.e(TAG, "", e);
        }
        mJobStepAdapter.notifyDataSetChanged();
    }

    /**
     * job.btns holds steps split by "|", each written as "stepId-btn1,btn2;count,intervalHours".
     * An empty btns calls back at once with "" and an empty list. Otherwise the local databases
     * are queried on a background thread, and the callback runs on the UI thread. The database
     * queries use the phone number from the user preferences.
     */
    public static void getClickLog(final Activity context, final String phoneNumber, final Job job, final DataCallBack callBack) {
        final List<DataLog> mSaveDataLog = new ArrayList<>();
        if (TextUtils.isEmpty(job.btns)) {
            if (callBack != null) {
                callBack.callBack("", mSaveDataLog);
            }
            return;
        }
        UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(context);
        final String mPhoneNumber = mUserInfo.getPhoneNumber();
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String mClickLog = "";
                try {
                    RuntimeExceptionDao<DataLog, Integer> mDataDao = DBUtil.getDataLogDao();
                    RuntimeExceptionDao<ClickLog, Integer> mClickDao = DBUtil.getClickLogDao();
                    QueryBuilder<ClickLog, Integer> mCQb = mClickDao.queryBuilder();
                    QueryBuilder<DataLog, Integer> mDQb = mDataDao.queryBuilder();
                    // For example, "123456789AB-b1,b2;3,24" is step 123456789AB with buttons b1
                    // and b2; up to 3 clicks count, and counted clicks must be at least 24 hours
                    // apart.
                    String[] mSteps = job.btns.split("\\|");
                    for (int i = 0; i < mSteps.length; i++) {
                        String[] mItems = mSteps[i].split(";");
                        String[] mStep = mItems[0].split("-");
                        String[] mBtns = mStep[1].split(",");
                        String[] mBc = mItems[1].split(",");
                        String mStepId = mStep[0];
                        // Stored progress is keyed by the first 9 characters of the step id. A
                        // shorter id throws, and the catch ends the loop, keeping the steps
                        // already summed.
                        String mLocalStepId = mStepId.substring(0, 9);
                        int mCount = StringUtils.String2Int(mBc[0]);
                        int mInterval = StringUtils.String2Int(mBc[1]);
                        // Counting starts at the job start, or at the time of the last counted
                        // click stored for this step.
                        long mLastTime = job.startTime;
                        mDQb.reset();
                        List<DataLog> mListDataLog = mDQb.where().eq("jobId", job.id).and().eq("stepId", mLocalStepId).and().eq("phoneNumber", mPhoneNumber).query();
                        if (mListDataLog.size() > 0) {
                            mLastTime = mListDataLog.get(0).ctime;
                        }

                        mCQb.reset();
                        // Gets the clicks on this step's buttons that are later than mLastTime and
                        // earlier than endTime, oldest first.
                        List<ClickLog> mListClickLog = mCQb.orderBy("ctime", true).where().eq("phoneNumber", mPhoneNumber).and().in("btnId", (Object[]) mBtns).and().gt("ctime", mLastTime).and().lt("ctime", job.endTime).query();
                        int mCCount = 0;

                        for (int k = 0; k < mListClickLog.size(); k++) {
                            ClickLog mCl = mListClickLog.get(k);
                            long mTime;
                            // While mLastTime still equals the job start, the next click counts at
                            // once; after that, a click counts only if it is at least mInterval
                            // hours after the last counted one. For example, with a 2-hour
                            // interval and the last count at 10:00, a click at 11:00 is skipped
                            // and one at 12:00 counts.
                            if (mLastTime == job.startTime) {
                                mTime = mLastTime;
                            } else {
                                // mInterval * 60 * 60 * 1000 is computed in long, so long
                                // intervals keep their full spacing.
                                mTime = mLastTime + mInterval * 60L * 60 * 1000;
                            }
                            if (mCl.ctime - mTime >= 0) {
                                mCCount++;
                                mLastTime = mCl.ctime;
                            }
                            if (mCCount >= mCount) {
                                break;
                            }
                        }
                        // Records the last counted time for this step, so the next summary starts
                        // from there; loadData saves these rows only after a successful reply.
                        if (mCCount != 0) {
                            DataLog mDataLog = new DataLog();
                            mDataLog.ctime = mLastTime;
                            mDataLog.jobId = job.id;
                            mDataLog.phoneNumber = mPhoneNumber;
                            mDataLog.stepId = mLocalStepId;
                            mSaveDataLog.add(mDataLog);
                        }
                        if (mCCount != 0) {
                            // Adds "stepId,count" for each step with clicks, with ";" after every
                            // step but the last. Counts of A 2 and B 1 give "A,2;B,1", while A 2
                            // with a last step of 0 gives "A,2;".
                            mClickLog += mStepId + "," + mCCount + ((i == mSteps.length - 1) ? "" : ";");
                        }
                    }
                    if (!TextUtils.isEmpty(mClickLog)) {
                        // A non-empty summary gets the prefix "<currentMillis>/<jobId>-"; an empty
                        // one stays "".
                        mClickLog = System.currentTimeMillis() + "/" + job.id + "-" + mClickLog;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                } finally {
                    // Called in finally, so the callback always runs, even after an exception,
                    // with whatever was built up to then.
                    publishProgress(mClickLog, mSaveDataLog);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                if (callBack != null) {
                    callBack.callBack((String) values[0], (List<DataLog>) values[1]);
                }
            }
        }.execute();
    }

    /**
     * Runs on a background thread. For each log it deletes the stored rows with the same jobId and
     * stepId and then inserts the new row, keeping one row per job and step. An empty list does
     * nothing.
     */
    public static void saveDataLog(final List<DataLog> listDataLog) {
        if (listDataLog.size() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil.getDataLogDao();
                    DeleteBuilder<DataLog, Integer> mDelBuilder = mDataLogDao.deleteBuilder();
                    for (DataLog dataLog : listDataLog) {
                        mDelBuilder.reset();
                        // The delete matches jobId and stepId only, so rows for those with any
                        // phone number are removed.
                        mDelBuilder.where().eq("jobId", dataLog.jobId).and().eq("stepId", dataLog.stepId);
                        mDelBuilder.delete();
                        mDataLogDao.create(dataLog);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * When isLocalLoad is false, a loading dialog is shown, and a successful reply starts
     * JobDetailsActivity for a result with that reply and the job. When it is true, context must
     * be a JobDetailsActivity, since it is cast, and the reply is parsed into it directly. type is
     * sent to the server unchanged.
     */
    public static void loadData(final Activity context, final String phoneNumber, final Job job, final boolean isLocalLoad, final int requestCode, final int type) {
        if (!isLocalLoad) {
            LoadingDialog.showDialog(context);
        }
        getClickLog(context, phoneNumber, job, new DataCallBack() {
            @Override
            public void callBack(final String clickLog, final List<DataLog> listDataLog) {
                final JobDetailRequestBean mBean = new JobDetailRequestBean(phoneNumber, job.id, job.startTime, clickLog, type, job.md, job.state, new UserInfoSharedPreferences(context).getToPlace());
                HttpTools.addRequest(context, mBean, new HttpTools.ResponseListener() {
                    @Override
                    public void onResponse(String response, int code) {
                        try {
                            JSONObject mJson = new JSONObject(response);
                            if (mJson.optBoolean("success")) {
                                // The summarised click progress is saved only once the server has
                                // accepted the summary.
                                saveDataLog(listDataLog);
                                String mBtns = mJson.optString("btns");
                                // Fills in the button layout from the reply only when the job does
                                // not have one yet.
                                if (TextUtils.isEmpty(job.btns) && !TextUtils.isEmpty(mBtns)) {
                                    job.btns = mBtns;
                                }
                                if (!isLocalLoad) {
                                    Intent mIntent = new Intent(context, JobDetailsActivity.class);
                                    mIntent.putExtra("data", response);
                                    mIntent.putExtra("job", job);
                                    context.startActivityForResult(mIntent, requestCode);
                                } else {
                                    JobDetailsActivity mJobActivity = (JobDetailsActivity) context;
                                    mJobActivity.mJob = job;
                                    mJobActivity.paraseJson(response);
                                }
                            } else {
                                // A reply without success shows its message and keeps the click
                                // summary from being saved, so the same clicks are summarised
                                // again next time.
                                MyToast.show(context, mJson.optString("msg"));
                            }
                        } catch (Exception e) {
                            MLog.d(TAG, e.getLocalizedMessage(), e);
                        } finally {
                            LoadingDialog.dismissDialog(context);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {
                        LoadingDialog.dismissDialog(context);
                        MyToast.show(context, "连接服务器失败！");
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, but reloads only after a step was opened
        // or a share was started, because isReferesh gates it.
        upLoadData();
    }

    private void upLoadData() {
        // 提交数据到服务器
        if (isReferesh) {
            // The flag is cleared before the request, so repeated resumes trigger one reload each
            // time a step is opened.
            isReferesh = false;
            Intent mIntent = new Intent();
            mIntent.putExtra("job", mJob);
            setResult(1001, mIntent);
            LoadingDialog.showDialog(this);
            UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
            String mPhoneNumber = mUserInfo.getPhoneNumber();
            loadData(this, mPhoneNumber, mJob, true, 1001, mType);
        }
    }

    /**
     * Receives the click summary, empty when there is nothing to report, and the DataLog rows to
     * store if the server accepts it.
     */
    public interface DataCallBack {
        void callBack(String clicLog, List<DataLog> listDataLog);
    }
}
