/*
 * Shows one job's details: a header with the title and subtitle above a list of steps and prizes
 * parsed from the JSON in the launching intent. Tapping a step opens a web page, an external URL
 * or another screen, chosen by the step's target type, and the reward button posts a claim once
 * every step is complete, then opens a share dialog listing the results. The static loadData path
 * both launches this screen and refreshes it in place: getClickLog first tallies locally logged
 * button clicks into a string, loadData sends that with the job, saves the counted logs on
 * success, then starts the activity or re-parses into the current one. The isReferesh flag is set
 * when a step is opened and consumed in onResume or after a Sina or Tencent share, which re-runs
 * loadData locally and sets result 1001 so the caller sees the updated job.
 */
package com.brinetor.mobile.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.BbServicesActivity;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.ep.UnifyMobileEpActivity;
import com.brinetor.mobile.job.adapter.JobStepAdapter;
import com.brinetor.mobile.job.adapter.RewardListAdapter;
import com.brinetor.mobile.job.bean.JobDetailRequestBean;
import com.brinetor.mobile.job.bean.OpenWebsiteRequestBean;
import com.brinetor.mobile.job.bean.RewardRequestBean;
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
 * 类名 : JobDetailsActivity<br/>
 * 方法作用: 活动详情页面<br/>
 */
@ContentViewById(R.layout.activity_job_details)
public class JobDetailsActivity extends BaseActivity {
    public final static String TAG = "JobDetailsActivity";
    /**
     * Shared by reference with JobStepAdapter; paraseJson clears and refills this same instance so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    List<Step> mListStep = new ArrayList<Step>();
    /**
     * Also held by JobStepAdapter and refilled in place by paraseJson; its first entry also
     * supplies mShareContent.
     */
    List<Prize> mListPrize = new ArrayList<Prize>();
    @ViewById(R.id.listview_job_detail_steps)
    ListView mListView;
    @ViewById(R.id.ui_actionbar_job_detail)
    UIActionBar mUIActionBar;
    /**
     * Read from the "job" intent extra, then replaced in place when a local loadData refresh
     * succeeds.
     */
    Job mJob;
    TextView mTextDetailTitle;
    TextView mTextDetailSubTitle;
    Dialog mDialog;
    ListView mListResult;
    /** 每个活动的类型 */
    int mType = 0;
    JobStepAdapter mJobStepAdapter;
    /**
     * Wraps mListReward, so rewardRequest refills that list and notifies this adapter rather than
     * creating a new one.
     */
    public RewardListAdapter mListAdapter;// 抽奖的listandapter
    public List<Reward> mListReward = new ArrayList<Reward>();
    /**
     * Set when a step is opened, cleared by upLoadData; while true, the next resume triggers a
     * server reload.
     */
    boolean isReferesh = false;
    LinearLayout weixinBtn;// 微信
    LinearLayout sinaBtn;// 新浪微博
    LinearLayout txWeiboBtn;// 腾讯微博
    /** 每个活动的分享的话 */
    String mShareContent = "";

    @Override
    public void initComponents() {
        super.initComponents();
        // The header view is added to the list, so it takes list position 0 and every step row is
        // shifted down by one.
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
        mJobStepAdapter = new JobStepAdapter(mListStep, mListPrize, this);
        mListView.setAdapter(mJobStepAdapter);

        // loadData puts the same Job object here and the raw server response under "data".
        mJob = (Job) getIntent().getSerializableExtra("job");
        mTextDetailTitle.setText(mJob.title);
        mTextDetailSubTitle.setText(mJob.detailTitle);
        // The "data" extra is the full job-detail response, so the same parser serves first
        // display and later refreshes.
        paraseJson(getIntent().getStringExtra("data"));
    }

    @Override
    public void addListener() {
        super.addListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // 1.次级页面：活动规则
				UmengUtils.reportEvent(JobDetailsActivity.this, "activity_03_07");
                // Position 0 is the header, so the step index is position minus one; with 3 steps,
                // position 2 opens step 1, and positions past the step count are ignored.
                if (position > 0 && position - 1 < mListStep.size()) {
                    openJobModel(mListStep.get(position - 1));
                }
            }
        });
        mJobStepAdapter.setOnRewardClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any step with fNumber below mNumber blocks the claim; with an empty step list
                // the loop never runs and the claim is sent.
                boolean canGet = true;
                for (Step step : mListStep) {
                    if (step.fNumber < step.mNumber) {
                        canGet = false;
                        break;
                    }
                }
                if (!canGet) {
					MyToast.show(JobDetailsActivity.this, "请完成全部活动步骤");
				} else {
					rewardRequest();
				}
				// 1.次级页面：活动奖励
				UmengUtils.reportEvent(JobDetailsActivity.this, "activity_03_08");
            }
        });
    }

    /** 领奖－－http请求 */
    private void rewardRequest() {
        // The loading dialog is dismissed in the finally block on a parsed response and in
        // onErrorResponse on failure.
        LoadingDialog.showDialog(this);
        final UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
        final String mPhoneNumber = mUserInfo.getPhoneNumber();
        RewardRequestBean mBean = new RewardRequestBean(mPhoneNumber, mJob.id, mJob.isrepeat, mJob.md);
        HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                try {
                    JSONObject mObj = new JSONObject(response);
                    if (mObj.optBoolean("success")) {
                        // Earlier results are cleared so the share dialog lists only this
                        // response's awards.
                        mListReward.clear();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("job", mJob);
                        // The result is set before the awards are read, so the caller reloads the
                        // job even if every award failed.
                        setResult(1001, mIntent);

                        // A missing "aws" array throws, which is logged below; the dialog is still
                        // dismissed and no share dialog appears.
                        JSONArray mArray = mObj.getJSONArray("aws");
                        boolean isRefresh = false;
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mJson = mArray.getJSONObject(i);
                            Reward mReward = new Reward();
                            mReward.isSuccess = mJson.optBoolean("asuc");
                            mReward.msg = mJson.optString("acon");
                            if (mReward.isSuccess) {
                                // A single successful award is enough to trigger the local refresh
                                // below.
                                isRefresh = true;
                            }
                            mListReward.add(mReward);
                        }
                        mListAdapter.notifyDataSetChanged();

                        showShareDialog(4);// 分享的底部对话框显示
                        if (isRefresh) {
                            // Local reload with type 0; on success it re-parses the response into
                            // this activity instead of opening a new one.
                            loadData(JobDetailsActivity.this, mPhoneNumber, mJob, true, 1001, 0);
                        }
                    } else {
                        MyToast.show(JobDetailsActivity.this, mObj.optString("msg"));
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                } finally {
                    LoadingDialog.dismissDialog(JobDetailsActivity.this);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MyToast.show(JobDetailsActivity.this, "连接服务器失败！");
                LoadingDialog.dismissDialog(JobDetailsActivity.this);
                // Result 1001 is set without a job extra on a network failure.
                setResult(1001);
            }
        });
    }

    // 分享对话框
    public void showShareDialog(int type) {
        // Type 7 is the share opened from a step whose tType is 31; the reward list is emptied
        // first.
        if (type == 7) {
            mListReward.clear();
        }
        showShare(type);
    }

    /***
     * 显示一个分享的对话框
     * 
     * @param type
     */
    private void showShare(final int type) {
        // The callback fires once per chosen platform: content is built for that type and
        // platform, placeholders are filled, then it is shared.
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {
            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                ShareContentUtils mShareUtil = new ShareContentUtils(JobDetailsActivity.this);
                final ShareContent sc = mShareUtil.getShareContent(type, way);
                buildShareContent(sc);
                UmengUtils.reportEvent(JobDetailsActivity.this, "activity_03_09");
                DBUtil.saveClickLog("31");
                // For Sina and Tencent the pending reload runs now rather than waiting for
                // onResume; other platforms leave the flag for the next resume.
                switch (way) {
					case SINA:
					case TENCENT:
						upLoadData();
						isReferesh = false;
						break;
					default:
						break;
				}
                ShareManager.share(JobDetailsActivity.this, sc, new ShareManager.ShareCallBackListener() {
                    @Override
                    public void onComplete(ShareContent shareContent) {
                    }
                });
            }


        });
        // Only the reward-claim dialog (type 4) carries the list of award messages.
        if (type == 4) {
            shareDialog.setListRewardMessage(new RewardListAdapter(mListReward, this));
        }
        shareDialog.show();
    }

    private void buildShareContent(ShareContent shareContent) {
        // For all types but 7, "@gift" is replaced by the first prize name, plus "..." when there
        // are several prizes; with prizes "A" and "B" the text gets "A...".
        if (shareContent.getType() != 7) {
            String content = shareContent.getContent();
            content = content.replace("@gift", mShareContent);
            shareContent.setContent(content);
        }
    }

    /**
     * 打开活动的模板
     * 
     * @param step
     */
    public void openJobModel(Step step) {
        // pType 1 only shows the step's message; otherwise an unfinished step always opens, and a
        // finished one opens only when pType is 2. With fNumber 2, mNumber 2 and pType 0, nothing
        // happens.
        if (step.pType == 1) {
            MyToast.show(this, step.msg);
        } else {
            if (step.fNumber < step.mNumber) {
                openWebSiteOrActivity(step);
            } else if (step.pType == 2) {
                openWebSiteOrActivity(step);
            }
        }
    }

    private String addPhoneNumberToUrl(String url, String phone) {
        // An empty or null URL yields "", so the caller opens an empty address.
        if (TextUtils.isEmpty(url)) return "";
        // A '?' at index 0 counts as no query, so "a?b=1" becomes "a?b=1&num=" plus the phone,
        // while "a" becomes "a?num=" plus the phone; the phone is not URL-encoded.
        return url.indexOf("?") > 0 ? url + "&num=" + phone : url + "?num=" + phone;
    }

    /** 打开活动的模块 */
    private void openWebSiteOrActivity(final Step step) {
        // The flag is set before branching, so onResume reloads for every target type, including
        // share and unknown types; mType is kept as the type sent by that reload.
        isReferesh = true;
        mType = step.tType;

        UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
        String mPhoneNumber = mUserInfo.getPhoneNumber();
        if (step.tType == 1) {
            if (step.nn == 1) {
                // The rewritten URL is stored back into the step object, not a copy.
                step.url = addPhoneNumberToUrl(step.url, mPhoneNumber);
            }

            // oType 0 opens the in-app WebView; any other value hands the URI to the system with
            // ACTION_VIEW.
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
            // Only URL steps report the visit to the server, and the report goes out right after
            // the launch.
            submitData(step);
        } else {

            Intent mIntent = new Intent();
            // Non-URL types open a native screen; unmatched types do nothing beyond setting the
            // refresh flag above.
            switch (step.tType) {
				case 3: {// 套餐办理
					Intent intent = new Intent(this, BusinessAndRechargeActivity.class);
					intent.putExtra("Tag", "business_handling");
					startActivity(intent);
					break;
				}
				case 5: {// 宽带业务
					mIntent.setClass(this, BbServicesActivity.class);
					startActivity(mIntent);
					break;
				}
				case 8: {// 充值
					Intent intent = new Intent(this, BusinessAndRechargeActivity.class);
					intent.putExtra("Tag", "recharge");
					startActivity(intent);
					break;
				}
				case 30:// 自选套餐
					SingletonData.getInstance().jumpMenuId = "mysetmeal_01_00";
					MyMealActivity.startMyMealActivity(this, mPhoneNumber);
					break;
				case 31:// 分享
					showShareDialog(7);
					break;
				case 32:// 跳转到ep界面
					// A stored pc value of "1" selects MobileEpActivity; any other value,
					// including none, selects UnifyMobileEpActivity.
					String pc = UserInfoSharedPreferences.getPc(this);
					if ("1".equals(pc)) {
						mIntent.setClass(this, MobileEpActivity.class);
					} else {
						mIntent.setClass(this, UnifyMobileEpActivity.class);
					}
					startActivity(mIntent);
					break;
				default:
					break;
			}
        }
    }

    /**
     * 保存到服务器上
     * 
     * @param step
     */
    public void submitData(Step step) {
        final UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
        String mPhoneNumber = mUserInfo.getPhoneNumber();
        // The completion flag is 1 when fNumber already reaches mNumber and 0 otherwise.
        OpenWebsiteRequestBean mBean =
                new OpenWebsiteRequestBean(mPhoneNumber, step.spid, step.sid, mJob.id, step.fNumber >= step.mNumber ? 1
                        : 0, mJob.md);
        HttpTools.addRequest(this, mBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                try {
                    JSONObject mObj = new JSONObject(response);
                    // Only a rejected response is acted on: it re-arms the refresh, sets result
                    // 1001 and shows the server message; success and network errors are ignored.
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

    // 解析数据的方法　传入一个json的格式的字符串
    private void paraseJson(String resposne) {
        // State is reset before parsing, so if a key is missing the parse stops and only the items
        // read so far remain.
        mListPrize.clear();
        mListStep.clear();
        mShareContent = "";
        try {
            JSONObject mObj = new JSONObject(resposne);
            // getJSONArray, getInt and getString throw on missing keys, ending the parse at that
            // point; the adapter is still notified below.
            JSONArray mPrizeArray = mObj.getJSONArray("pris");// 得到elements存储数据的集合对象
            for (int i = 0; i < mPrizeArray.length(); i++) {// 遍历整个集合
                JSONObject mJson = mPrizeArray.getJSONObject(i);// 获取到每一个结点
                Prize mPrize = new Prize();
                mPrize.isGet = mJson.getInt("pget");
                mPrize.name = mJson.getString("pname");
                mListPrize.add(mPrize);
                // Only the first prize name is used for the share text.
                if (i == 0) {
                    mShareContent = mPrize.name;
                }
            }
            // One prize gives "A"; two or more give "A...".
            if (mPrizeArray.length() > 1) {
                mShareContent += "...";
            }

            JSONArray mStepArray = mObj.getJSONArray("sts");// 得到elements存储数据的集合对象
            for (int i = 0; i < mStepArray.length(); i++) {// 遍历整个集合
                JSONObject mJson = mStepArray.getJSONObject(i);// 获取到每一个结点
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
                mListStep.add(mStep);// 把他们存储起来
            }
        } catch (Exception e) {
            MLog.e(TAG, "", e);
        }
        mJobStepAdapter.notifyDataSetChanged();
    }


    /**
     * 获取剩余按钮的请求数据,并返回数据库存对象的结果
     * 
     * @param context
     * @param phoneNumber
     * @param job
     * @param callBack
     */
    public static void getClickLog(final Activity context, final String phoneNumber, final Job job, final DataCallBack callBack) {
        // Filled on the background thread and handed to the callback through publishProgress.
        final List<DataLog> mSaveDataLog = new ArrayList<DataLog>();
        // With no button spec the callback runs synchronously with an empty click log and an empty
        // list.
        if (TextUtils.isEmpty(job.btns)) {
            if (callBack != null) {
                callBack.callBack("", mSaveDataLog);
            }
        } else {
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
                        // Each step entry has the form "stepId-btn1,btn2;count,interval", with
                        // entries separated by '|'; for example "123456789012-b1,b2;3,24" allows
                        // up to 3 counted clicks on b1 or b2, at least 24 hours apart.
                        String[] mSteps = job.btns.split("\\|");
                        for (int i = 0; i < mSteps.length; i++) {
                            String[] mItems = mSteps[i].split(";");
                            String[] mStep = mItems[0].split("-");
                            String[] mBtns = mStep[1].split(",");
                            String[] mBc = mItems[1].split(",");
                            String mStepId = mStep[0];
                            // The local record key is the first nine characters of the step id,
                            // while the full id goes into the click log string.
                            String mLocalStepId = mStepId.substring(0, 9);
                            int mCount = StringUtils.String2Int(mBc[0]);
                            int mInterval = StringUtils.String2Int(mBc[1]);
                            // The window starts at the job start, or at the saved time of the last
                            // counted click for this job, step and phone.
                            long mLastTime = job.startTime;

                            mDQb.reset();
                            List<DataLog> mListDataLog =
                                    mDQb.where().eq("jobId", job.id).and().eq("stepId", mLocalStepId).and()
                                            .eq("phoneNumber", mPhoneNumber).query();
                            // Only the first matching record is used; saveDataLog keeps one record
                            // per job and step.
                            if (mListDataLog.size() > 0) {
                                mLastTime = mListDataLog.get(0).ctime;
                            }
                            mCQb.reset();
                            // Clicks on this step's buttons strictly after the window start and
                            // before the job end, oldest first.
                            List<ClickLog> mListClickLog =
                                    mCQb.orderBy("ctime", true).where().eq("phoneNumber", mPhoneNumber).and()
                                            .in("btnId", (Object[]) mBtns).and().gt("ctime", mLastTime).and()
                                            .lt("ctime", job.endTime).query();
                            int mCCount = 0;
                            for (int k = 0; k < mListClickLog.size(); k++) {
                                ClickLog mCl = mListClickLog.get(k);
                                long mTime;
                                // With no earlier record the first click counts without any gap;
                                // after a counted click mLastTime moves past startTime, so later
                                // clicks need the full interval. With a 24-hour interval and
                                // clicks 1, 5 and 30 hours after start, the first and third count.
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
                                // Counting stops once the step's allowed count is reached.
                                if (mCCount >= mCount) {
                                    break;
                                }
                            }
                            // The saved time is the last counted click, so the next tally for this
                            // step starts after it.
                            if (mCCount != 0) {
                                DataLog mDataLog = new DataLog();
                                mDataLog.ctime = mLastTime;
                                mDataLog.jobId = job.id;
                                mDataLog.phoneNumber = mPhoneNumber;
                                mDataLog.stepId = mLocalStepId;
                                mSaveDataLog.add(mDataLog);
                            }

                            if (mCCount != 0) {
                                // Each counted step adds "fullStepId,count"; a ';' follows every
                                // counted step except the one at the final index.
                                mClickLog = mClickLog + mStepId + "," + mCCount + (i == mSteps.length - 1 ? "" : ";");
                            }
                        }
                        if (!TextUtils.isEmpty(mClickLog)) {
                            // The sent string becomes "<current millis>/<jobId>-<step entries>";
                            // it stays "" when nothing was counted.
                            mClickLog = System.currentTimeMillis() + "/" + job.id + "-" + mClickLog;
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, "", e);
                    } finally {
                        // Published in finally so the callback always runs, on the UI thread, even
                        // after an exception, with whatever was gathered.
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
    }

    /** 保存本地log数据,先删除同一步骤的旧记录再写入新记录 */
    public static void saveDataLog(final List<DataLog> listDataLog) {
        // An empty list does nothing and starts no task.
        if (listDataLog.size() != 0) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil.getDataLogDao();
                        DeleteBuilder<DataLog, Integer> mDelBuilder = mDataLogDao.deleteBuilder();
                        for (DataLog dataLog : listDataLog) {
                            mDelBuilder.reset();
                            // The delete matches job and step only, not the phone number, so one
                            // record per job and step remains after the create.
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
    }

    /** 获取数据 */
    public static void loadData(final Activity context, final String phoneNumber, final Job job, final boolean isLocalLoad, final int requestCode,
            final int type) {
        // Local reloads skip the dialog here; upLoadData shows its own before calling, and both
        // paths dismiss it in the response handlers.
        if (!isLocalLoad) {
            LoadingDialog.showDialog(context);
        }
        getClickLog(context, phoneNumber, job, new DataCallBack() {

            @Override
            public void callBack(String clickLog, final List<DataLog> listDataLog) {
                // The click log may be "" when nothing was counted or no button spec exists.
                JobDetailRequestBean mBean = new JobDetailRequestBean(phoneNumber, job.id, job.startTime, clickLog, type, job.md, job.state);
                HttpTools.addRequest(context, mBean, new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String response, int code) {
                        try {
                            JSONObject mJson = new JSONObject(response);
                            if (mJson.optBoolean("success")) {
                                // 更新优化过得log到数据库
                                saveDataLog(listDataLog);
                                // btns可能会有变动,随本地一起更新
                                String mBtns = mJson.optString("btns");
                                // The server's btns value is adopted only when the local job has
                                // none; an existing spec is kept.
                                if (TextUtils.isEmpty(job.btns) && !TextUtils.isEmpty(mBtns)) {
                                    job.btns = mBtns;
                                }

                                // The first load opens this screen with the response as "data"; a
                                // local load casts the context to this activity and re-parses in
                                // place, so it needs that context.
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
                                MyToast.show(context, mJson.optString("msg"));
                            }
                        } catch (Exception e) {
                            MLog.d(TAG, e.getLocalizedMessage(), e);
                        } finally {
                            // Dismissed on every parsed or unparsed response, including a
                            // rejection.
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

    /**
     * Called on the UI thread, either directly or from onProgressUpdate, with the click-log string
     * and the records to save after a successful request.
     */
    public interface DataCallBack {
        public void callBack(String clickLog, List<DataLog> dataLogs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but reloads only when a step was opened or a share has not yet
        // consumed the flag.
        upLoadData();
    }

    private void upLoadData() {
        // The flag is cleared first so repeated resumes do not start a second reload.
        if (isReferesh) {
            isReferesh = false;
            // 如果确实触发链接了,那就更新服务器上的数据
            Intent mIntent = new Intent();
            mIntent.putExtra("job", mJob);
            setResult(1001, mIntent);
            LoadingDialog.showDialog(this);
            UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(this);
            String mPhoneNumber = mUserInfo.getPhoneNumber();
            loadData(this, mPhoneNumber, mJob, true, 1001, mType);
        }
    }
    
    
}
