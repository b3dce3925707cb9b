/*
 * Shows the user's running jobs in a pull-to-refresh list and reloads them from the server. Each
 * load goes through a chain of static calls: loadJobList fetches the jobs, getClickLog counts
 * locally stored button clicks per job step on a background task, and submitBtns sends that
 * summary to the server. The server's reply marks jobs as state 1, and the resulting JSON goes
 * either to a LoadCallBack or, when no callback is given, to a newly started JobListActivity. The
 * static mEmptyStr carries the server message from loadJobList to paraseJson, which shows it as
 * the empty-list text.
 */
package wellevel.fragment;

import wellevel.JobDetailsActivity;
import wellevel.JobListActivity;
import wellevel.adapter.JobListAdapter;
import wellevel.bean.JobStartingListRequestBean;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.bean.ButtonCountRequestBean;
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
 * Expects its host activity's intent to carry a "data" extra with the jobs JSON array and a
 * "phoneNumber" extra used for every reload and detail request.
 */
public class StartingJobsFragment extends Fragment {

	public static final String TAG = "StartingJobsActivity";
	PullToRefreshListView mRefreshListView;
	JobListAdapter mJobListAdapter;
	/**
	 * This is the same list instance the adapter holds, so reloads clear and refill it in place
	 * and then notify the adapter instead of replacing it.
	 */
	List<Job> mListJob = new ArrayList<Job>();
	LinearLayout mLlayoutEmptyView;
	TextView mTextEmpty;
	/**
	 * Static so that a message stored by loadJobList before this fragment exists is still shown
	 * when paraseJson first runs in onCreateView.
	 */
	public static String mEmptyStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_starting_jobs, null);
		mRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.listview_starting_jobs);
		mLlayoutEmptyView = (LinearLayout) mView
				.findViewById(R.id.llayout_starting_jobs_list_empty);
		mTextEmpty = (TextView) mView.findViewById(R.id.text_empty);
		// The list shows the empty layout, whose text paraseJson sets from mEmptyStr, whenever the
		// adapter has no rows.
		mRefreshListView.setEmptyView(mLlayoutEmptyView);
		// This assumes the intent has extras; if the "data" string does not parse, paraseJson logs
		// the error and the list starts empty.
		mListJob.addAll(paraseJson(getActivity().getIntent().getExtras()
				.getString("data")));
		mJobListAdapter = new JobListAdapter(mListJob, getActivity(), false);
		mRefreshListView.setAdapter(mJobListAdapter);
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UmengUtils.reportEvent(getActivity(), "AHactivity_26_02");
				// The code subtracts one from the reported row position to index mListJob, so
				// position 1 opens the first job.
				JobDetailsActivity.loadData(getActivity(), getActivity()
						.getIntent().getStringExtra("phoneNumber"),
						mListJob.get(position - 1), false,
						1001, 0);
			}
		});
		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time, abbreviated,
						// before the reload starts.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull refreshes already show their own progress, so no dialog is shown
						// and no job is left out of the click count.
						refereshList(false, null);
					}
				});
		return mView;
	}

	/**
	 * isDialog adds a blocking loading dialog. A non-null job is left out of click counting in
	 * getClickLog. When the chain delivers null or empty data, the old rows stay but the refresh
	 * animation still ends.
	 */
	public void refereshList(boolean isDialog, Job job) {
		if (isDialog) {
			LoadingDialog.showDialog(getActivity());
		}
		loadJobList(getActivity(), getActivity().getIntent()
				.getStringExtra("phoneNumber"), job, new LoadCallBack() {
			@Override
			public void callBack(String data) {
				LoadingDialog.dismissDialog(getActivity());
				mRefreshListView.onRefreshComplete();
				if (!TextUtils.isEmpty(data)) {
					mListJob.clear();
					mListJob.addAll(paraseJson(data));
					mJobListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * A null callback puts this in launcher mode: it shows the loading dialog itself and the chain
	 * ends by starting JobListActivity. With a callback, the caller receives the updated JSON
	 * array string, or null on any failure.
	 */
	public static void loadJobList(final Activity context,
			final String phoneNumber, final Job job, final LoadCallBack callBack) {
		if (callBack == null) {
			LoadingDialog.showDialog(context);
		}
		JobStartingListRequestBean mBean = new JobStartingListRequestBean(
				phoneNumber);
		// rc is filled from the place stored in user preferences and sent with the phone number.
		mBean.rc = new UserInfoSharedPreferences(context).getToPlace();
		HttpTools.addRequest(context, mBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String jsonString, int url) {
				try {
					JSONObject mJson = new JSONObject(jsonString);
					boolean mSuccess = mJson.getBoolean("success");
					if (mSuccess) {
						final JSONArray mArray = mJson.getJSONArray("tks");
						List<String> mListTid = new ArrayList<String>();
						// Collects the tid of each job whose "sta" is 1; for example, jobs with
						// sta 1, 0, 1 add the first and third tids.
						for (int i = 0; i < mArray.length(); i++) {
							JSONObject mObj = mArray.getJSONObject(i);
							int mState = mObj.getInt("sta");
							if (mState == 1) {
								mListTid.add(mObj.getString("tid"));
							}
						}
						// Stored even on success so the next paraseJson shows the server's message
						// as the empty text.
						mEmptyStr = mJson.getString("msg");
						// Cached partial-step progress for the jobs already in state 1 is removed
						// on its own background task.
						deleteDataLog(mListTid);
						// The same mArray object is passed on, so the "sta" changes that
						// submitBtns makes are in the JSON that gets delivered.
						getClickLog(context, job, mArray, new DataCaclBack() {
							@Override
							public void callBack(Object... objects) {
								submitBtns(context, phoneNumber, mArray,
										callBack, objects);
							}
						});
					} else {
						MyToast.show(context, mJson.getString("msg"));
						LoadingDialog.dismissDialog(context);
						if (callBack != null) {
							callBack.callBack(null);
						}
					}
				} catch (Exception e) {
					MLog.e(TAG, "", e);
					LoadingDialog.dismissDialog(context);
					if (callBack != null) {
						callBack.callBack(null);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int url) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "连接服务器失败！");
				if (callBack != null) {
					callBack.callBack(null);
				}
			}
		});
	}

	public static interface LoadCallBack {
		public void callBack(String data);
	}

	/**
	 * objects[0] is the click summary string and objects[1] the list of partial DataLog rows, both
	 * as published by getClickLog. An empty summary means there is nothing to send, so stored
	 * clicks are cleared and the array is delivered unchanged.
	 */
	public static void submitBtns(final Activity context,
			final String phoneNumber, final JSONArray arrayData,
			final LoadCallBack callBack, Object... objects) {
		String mClickLogs = (String) objects[0];
		final List<DataLog> mListDataLog = (List<DataLog>) objects[1];
		if (TextUtils.isEmpty(mClickLogs)) {
			try {
				RuntimeExceptionDao<ClickLog, Integer> mClickLogDao = DBUtil
						.getClickLogDao();
				DeleteBuilder<ClickLog, Integer> mClBuilder = mClickLogDao
						.deleteBuilder();
				// Clears the stored ClickLog rows for the phone number passed in, before the
				// unchanged data is handed on.
				mClBuilder.where().eq("phoneNumber", phoneNumber);
				mClBuilder.delete();
			} catch (Exception e) {

			}
			if (callBack == null) {
				Intent mIntent = new Intent(context, JobListActivity.class);
				mIntent.putExtra("data", arrayData.toString());
				mIntent.putExtra("phoneNumber", phoneNumber);
				context.startActivityForResult(mIntent,
						1001);
			} else {
				callBack.callBack(arrayData.toString());
			}
			LoadingDialog.dismissDialog(context);
		} else {
			ButtonCountRequestBean mBtnCountBean = new ButtonCountRequestBean();
			mBtnCountBean.phoneNumber = phoneNumber;
			mBtnCountBean.clickLog = mClickLogs;
			System.out.println("提交按钮->" + mClickLogs);
			HttpTools.addRequest(context, mBtnCountBean,
					new HttpTools.ResponseListener() {
						@Override
						public void onResponse(String jsonString, int url) {
							String mData = null;
							try {
								JSONObject mJson = new JSONObject(jsonString);
								boolean success = mJson.getBoolean("success");
								if (success) {
									String mIds = mJson.getString("tids");
									// Runs before the array is changed. It saves the partial
									// progress and drops DataLog rows for the jobs the server
									// returned.
									saveDataLog(mListDataLog, mIds);
									if (!TextUtils.isEmpty(mIds)) {
										// "tids" is comma-separated, and the map serves as a
										// lookup set. With "a,b", every job whose tid is a or b
										// gets "sta" set to the string "1", which paraseJson's
										// getInt still reads as 1.
										String[] mArrayId = mIds.split(",");
										Map<String, String> mMap = new HashMap<String, String>();
										for (String id : mArrayId) {
											mMap.put(id, id);
										}
										for (int i = 0; i < arrayData.length(); i++) {
											JSONObject mObj = arrayData
													.getJSONObject(i);
											if (mMap.containsKey(mObj
													.getString("tid"))) {
												mObj.put("sta", "1");
											}
										}
									}
									// mData is only set on this success path; on any other path
									// the finally block hands the callback null.
									mData = arrayData.toString();
									if (callBack == null) {
										Intent mIntent = new Intent(context,
												JobListActivity.class);
										mIntent.putExtra("data", mData);
										mIntent.putExtra("phoneNumber",
												phoneNumber);
										context.startActivityForResult(mIntent,
												1001);
									}
								} else {
									MyToast.show(context,
											mJson.getString("msg"));
								}
							} catch (Exception e) {
								MLog.e(TAG, "", e);
							} finally {
								if (callBack != null) {
									callBack.callBack(mData);
								}
								LoadingDialog.dismissDialog(context);
							}
						}

						@Override
						public void onErrorResponse(VolleyError erro, int url) {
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
	 * Publishes a summary string like "time/tid-stepId,count;stepId,count|tid-...". It covers each
	 * job that has at least one qualifying click, and time is the current milliseconds. The
	 * DataLog rows for steps that are started but not finished are published along with it.
	 */
	public static void getClickLog(final Activity context, final Job job,
			final JSONArray jsonArray, final DataCaclBack callBack) {
		new AsyncTask<Void, Object, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				List<DataLog> mSaveDataLog = new ArrayList<DataLog>();
				String mClickStr = "";
				try {
					String mPhoneNumber = new UserInfoSharedPreferences(
							context).getPhoneNumber();
					RuntimeExceptionDao<ClickLog, Integer> mClickDao = DBUtil
							.getClickLogDao();
					RuntimeExceptionDao<DataLog, Integer> mDataDao = DBUtil
							.getDataLogDao();
					QueryBuilder<ClickLog, Integer> mCQb = mClickDao
							.queryBuilder();
					QueryBuilder<DataLog, Integer> mDQb = mDataDao
							.queryBuilder();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject mObj = jsonArray.getJSONObject(i);
						// Skips the job passed in, matched on tid without regard to case.
						if ((job != null
								&& mObj.getString("tid")
										.equalsIgnoreCase(job.id))) {
							continue;
						}
						long mStartTime = StringUtils.String2Long(mObj
								.getString("st"));
						long mEndTime = StringUtils.String2Long(mObj
								.getString("et"));
						String mClickLog = "";
						String mBtns = mObj.getString("btns");
						if (!TextUtils.isEmpty(mBtns)) {
							// "btns" holds steps separated by "|", each shaped
							// "stepId-ids;count,interval". For example, "S00000001X-b1,b2;3,2"
							// gives step S00000001X, buttons b1 and b2, 3 clicks needed and an
							// interval of 2 hours.
							String[] mSteps = mBtns.split("\\|");
							String mTid = mObj.getString("tid");
							for (int j = 0; j < mSteps.length; j++) {
								// Each step starts counting from the job start time unless a
								// cached DataLog moves it later.
								long mLastTime = mStartTime;
								String[] mItems = mSteps[j].split("-");
								String mStepId = mItems[0];
								// The first nine characters key the DataLog rows; a shorter id
								// throws, which ends the loop, and the finally block still
								// publishes what was built so far.
								String mLocalStepId = mItems[0].substring(0, 9);
								String[] mBids = mItems[1].split(";");
								String[] mIds = mBids[0].split(",");
								String[] mCs = mBids[1].split(",");
								int mCount = StringUtils.String2Int(mCs[0]);
								int mInterval = StringUtils.String2Int(mCs[1]);
								mCQb.reset();
								mDQb.reset();
								// 判断是否有缓存的时间
								List<DataLog> mListDataLog = mDQb.where()
										.eq("jobId", mTid).and()
										.eq("stepId", mLocalStepId).and()
										.eq("phoneNumber", mPhoneNumber)
										.query();
								// Resumes after the last click counted in an earlier run.
								if (mListDataLog.size() > 0) {
									mLastTime = mListDataLog.get(0).ctime;
								}
								// Only clicks on this step's buttons strictly between mLastTime
								// and the job end time count, oldest first.
								List<ClickLog> mListClickLog = mCQb
										.orderBy("ctime", true).where()
										.eq("phoneNumber", mPhoneNumber).and()
										.in("btnId", (Object[]) mIds).and()
										.gt("ctime", mLastTime).and()
										.lt("ctime", mEndTime).query();
								int mCCount = 0;
								for (int k = 0; k < mListClickLog.size(); k++) {
									ClickLog mCl = mListClickLog.get(k);
									long mTime;
									// The first click after the job start counts at once; every
									// later one must come at least interval hours after the
									// previous one. With interval 2 and clicks at start+1h, +2h
									// and +3.5h, the first and third count.
									if (mLastTime == mStartTime) {
										mTime = mLastTime;
									} else {
										// The product is computed in long, so long intervals
										// keep their full spacing.
										mTime = mLastTime
												+ (mInterval * 60L * 60 * 1000);
									}
									if (mCl.ctime - mTime >= 0) {
										mCCount++;
										mLastTime = mCl.ctime;
									}
									if (mCCount >= mCount) {
										break;
									}
								}
								// Only a started but unfinished step is saved, so a later run can
								// resume from its last counted time.
								if (mCCount < mCount && mCCount != 0) {
									DataLog mDataLog = new DataLog();
									mDataLog.ctime = mLastTime;
									mDataLog.jobId = mTid;
									mDataLog.phoneNumber = mPhoneNumber;
									mDataLog.stepId = mLocalStepId;
									mSaveDataLog.add(mDataLog);
								}
								if (mCCount != 0) {
									mClickLog += mStepId + "," + mCCount + ";";
								}
							}
							// Drops the trailing ';' and wraps the step list as "tid-...|".
							if (!TextUtils.isEmpty(mClickLog)) {
								mClickLog = mClickLog.substring(0,
										mClickLog.length() - 1);
								mClickLog = mTid + "-" + mClickLog + "|";
								mClickStr += mClickLog;
							}
						}
					}

					if (!TextUtils.isEmpty(mClickStr)) {
						mClickStr = mClickStr.substring(0,
								mClickStr.length() - 1);
					}
				} catch (Exception e) {
					MLog.e(TAG, "", e);
				} finally {
					if (!TextUtils.isEmpty(mClickStr)) {
						// The timestamp prefix is added only when there is something to submit, so
						// an empty string still means no clicks.
						mClickStr = System.currentTimeMillis() + "/"
								+ mClickStr;
					}
					// publishProgress hands the results to onProgressUpdate on the main thread,
					// where the callback can touch views and dialogs.
					publishProgress(mClickStr, mSaveDataLog);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Object... values) {
				if (callBack != null) {
					callBack.callBack(values);
				}
				super.onProgressUpdate(values);
			}

		}.execute();
	}

	public static interface DataCaclBack {
		public void callBack(Object... objects);
	}

	/**
	 * An empty list returns at once; otherwise the rows are deleted for the phone number stored in
	 * preferences.
	 */
	public static void deleteDataLog(final List<String> tids) {
		if (tids.size() == 0) {
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(
							WomApplication.getInstance());
					String mPhoneNumber = mUserInfo.getPhoneNumber();
					RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil
							.getDataLogDao();
					DeleteBuilder<DataLog, Integer> mDlBuilder = mDataLogDao
							.deleteBuilder();
					mDlBuilder.where().eq("phoneNumber", mPhoneNumber).and()
							.in("jobId", tids);
					mDlBuilder.delete();
				} catch (Exception e) {
					
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Clears all stored clicks for the stored phone number. It replaces each partial row (matched
	 * on job and step only) with the new one, then deletes the rows for the jobs the server
	 * reported.
	 */
	public static void saveDataLog(final List<DataLog> listDataLog,
			final String tids) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					UserInfoSharedPreferences mUserInfo = new UserInfoSharedPreferences(
							WomApplication.getInstance());
					String mPhoneNumber = mUserInfo.getPhoneNumber();
					RuntimeExceptionDao<DataLog, Integer> mDataLogDao = DBUtil
							.getDataLogDao();
					RuntimeExceptionDao<ClickLog, Integer> mClickLogDao = DBUtil
							.getClickLogDao();
					DeleteBuilder<DataLog, Integer> mDelBuilder = mDataLogDao
							.deleteBuilder();
					DeleteBuilder<ClickLog, Integer> mClBuilder = mClickLogDao
							.deleteBuilder();
					mClBuilder.where().eq("phoneNumber", mPhoneNumber);
					mClBuilder.delete();
					for (DataLog dataLog : listDataLog) {
						// The builder is reused in the loop, so its previous where clause must be
						// cleared.
						mDelBuilder.reset();
						mDelBuilder.where().eq("jobId", dataLog.jobId).and()
								.eq("stepId", dataLog.stepId);
						mDelBuilder.delete();
						mDataLogDao.create(dataLog);
					}
					if (!TextUtils.isEmpty(tids)) {
						mDelBuilder.reset();
						mDelBuilder
								.where()
								.eq("phoneNumber", mPhoneNumber)
								.and()
								.in("jobId",
										(Object[]) tids.split(","));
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
	 * Also sets the empty text. On a parse error it returns the jobs read so far, unsorted, and
	 * leaves jobFlag unchanged.
	 */
	private List<Job> paraseJson(String data) {
		mTextEmpty.setText(mEmptyStr);
		List<Job> mJobs = new ArrayList<Job>();

		try {
			int mCanGetCount = 0;
			JSONArray mJsonArray = new JSONArray(data);
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObj = mJsonArray.getJSONObject(i);
				Job mJob = new Job();
				mJob.id = mJsonObj.getString("tid");
				mJob.imgUrl = mJsonObj.getString("iu");
				mJob.state = mJsonObj.getInt("sta");
				mJob.subTitle = mJsonObj.getString("rma");
				mJob.title = mJsonObj.getString("na");
				mJob.detailTitle = mJsonObj.getString("suy");
				mJob.startTime = mJsonObj.getLong("st");
				mJob.endTime = mJsonObj.getLong("et");
				mJob.btns = mJsonObj.getString("btns");
				mJob.isrepeat = mJsonObj.getInt("rp");
				mJob.md= mJsonObj.getString("md");
				if (mJob.state == 1) {
					mCanGetCount++;
				}
				mJobs.add(mJob);
			}
			ComparatorJob mComparator = new ComparatorJob();
			Collections.sort(mJobs, mComparator);
			// jobFlag is true when at least one parsed job has state 1.
			SingletonData.getInstance().jobFlag = mCanGetCount <= 0 ? false : true;
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return mJobs;
	}

	/**
	 * Jobs are ordered by higher state first, then by earlier end time within the same state.
	 */
	public static class ComparatorJob implements Comparator<Job> {

		@Override
		public int compare(Job lhs, Job rhs) {
			// For example, a state-1 job sorts before a state-0 job, and between two jobs of the
			// same state, end time 100 sorts before 200. Equal state and end time return 0, so
			// Collections.sort keeps their parse order.
			int mReturn = 0;
			if (lhs.state != rhs.state) {
				mReturn = lhs.state > rhs.state ? -1 : 1;
			} else {
				if (lhs.endTime < rhs.endTime) {
					mReturn = -1;
				} else if (lhs.endTime > rhs.endTime) {
					mReturn = 1;
				}
			}
			return mReturn;

		}
	}
}
