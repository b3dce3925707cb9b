/*
 * Shows the device call log as an expandable list and narrows it as digits are typed on the dial
 * pad, matching each entry by T9 pinyin of its name or by its number. A query runs on resume, on
 * call-log provider changes and on two broadcasts: while the shared static
 * QueryCallLogHandler.IS_QUERY_COMPLETE flag is false, the query handler is asked to load from the
 * provider; otherwise the cached full or search list is filtered in an AsyncTask. Filter results
 * reach mQueryHandler as message 0 (rows found) or 1 (none), which switches between the list, the
 * empty text and the create/save/send layout and updates the action bar. Dial-pad input arrives
 * through EventBus as DialNumberEvent and is debounced by 200 ms through SearchThread before
 * querying. The host must be a WifiHomeActivity, whose input number, page index, dial-pad flag and
 * action bar are read directly.
 */
package com.garbefen.wom.wifi.module.calllog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.event.DialNumberEvent;
import com.garbefen.wom.wifi.common.event.MainActionBarEvent;
import com.garbefen.wom.wifi.common.event.SwitchDialLEvent;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.BaseFragment;
import com.garbefen.wom.wifi.module.calllog.adapter.CallLogAdapter;
import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.module.calllog.comm.QueryCallLogHandler;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.T9MatchPinyinUnits;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.view.expandlistview.ExpandableLayoutListView;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the list's click and long-click listeners and the click listener of the three contact
 * buttons, so all of them route back to this one object.
 */
public class CallLogFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = CallLogFragment.class.getSimpleName();
    private ExpandableLayoutListView mCallLogListView;
    /**
     * 通话记录适配器
     */
    protected CallLogAdapter mCallLogAdapter;
    /**
     * Set in onCreateView by casting the host activity; the cast throws ClassCastException under
     * any other host, and the event handlers and the query path dereference it.
     */
    private WifiHomeActivity mMainActivity;

    private LinearLayout mNewCreateContactBtn;// 创建新联系人按钮
    private LinearLayout mSaveToHaveContactBtn;// 保存到已有联系人按钮
    private LinearLayout mSendMessageBtn;// 发送短信按钮
    /**
     * Resting y of the dial-pad layout, captured on the first animation; 0 means not captured yet,
     * so it is read again until it is non-zero.
     */
    private float mPhoneDialLY;
    private TextView mNoCallLogText;
    private LinearLayout mCallLogSelectLL;
    private LinearLayout mPhoneDialLL;
    private ObjectAnimator mPhoneDialAnimator;
    /**
     * Current filter for the list: null shows everything, otherwise element 0 is the typed digits.
     * Kept so the delete-all confirmation can re-query with the same filter.
     */
    private String[] mSelectionArgs;
    private QueryCallLogHandler mQueryCallLogHandler;
    /**
     * Missed-call count from CallLogUtils.readMissCall, refreshed by each no-argument queryCallLog
     * and passed to the dial tab button through setMiss.
     */
    public int missNum = 0;
    private View mQueryProgressView;
    private CallLogContentdObserver mCallLogObserver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerSticky also delivers any already-posted sticky event of a handled type at once;
        // it is paired with unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
        // The query handler is given mQueryHandler, the same Handler that receives filter results,
        // so both paths share its message codes.
        mQueryCallLogHandler = new QueryCallLogHandler(getActivity(),
                mQueryHandler);
        // Observer callbacks are dispatched through a Handler created here on the calling thread,
        // so onChange runs there and may touch views; notifyForDescendants true also reports
        // changes to individual rows under CONTENT_URI.
        mCallLogObserver = new CallLogContentdObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI, true, mCallLogObserver);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mMainActivity = (WifiHomeActivity) getActivity();
        // Both actions make broadcastReceiver force a reload from the provider; the receiver is
        // registered on the activity and unregistered in onDestroy, not onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction("call.broadcast.action");
        filter.addAction("action_edit_photo");
        mMainActivity.registerReceiver(broadcastReceiver, filter);
        View view = inflater.inflate(R.layout.fragment_dial, null);
        createView(view);
        addListener();
        // SearchThread is a Runnable posted to mQueryHandler, so the debounced search runs on that
        // Handler's thread, not a thread of its own.
        searchThread = new SearchThread();
        return view;
    }

    private void createView(View view) {

        mCallLogListView = (ExpandableLayoutListView) view
                .findViewById(R.id.calllog_listview);
        mPhoneDialLL = (LinearLayout) view.findViewById(R.id.phone_dial_layout);
        mNoCallLogText = (TextView) view.findViewById(R.id.no_call_log_text);
        mCallLogSelectLL = (LinearLayout) view
                .findViewById(R.id.call_log_select_layout);
        mNewCreateContactBtn = (LinearLayout) view
                .findViewById(R.id.new_create_contact_btn);
        mSaveToHaveContactBtn = (LinearLayout) view
                .findViewById(R.id.save_to_have_contact_btn);
        mSendMessageBtn = (LinearLayout) view
                .findViewById(R.id.send_message_btn);
        // The loading dialog stays up until mQueryHandler handles message 0 or 1.
        LoadingDialog.showDialog(getActivity());
        // Calls the action-bar handler directly so the bar is set up on first creation without
        // waiting for a posted event.
        onEvent(new MainActionBarEvent());

    }

    private void addListener() {

        mCallLogListView.setOnItemClickListener(this);
        mCallLogListView.setOnItemLongClickListener(this);
        mNewCreateContactBtn.setOnClickListener(this);
        mSaveToHaveContactBtn.setOnClickListener(this);
        mSendMessageBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCallLogListView.setTextFilterEnabled(true);
        // The adapter is built here, after the list view exists, and also receives mQueryHandler.
        this.mCallLogAdapter = new CallLogAdapter(getActivity(),
                mCallLogListView, mQueryHandler);
        mCallLogListView.setAdapter(mCallLogAdapter);
        setListSlideListener();
    }

    /**
     * 通话记录页面上部bar设置
     *
     * @param event
     */
    public void onEvent(MainActionBarEvent event) {
        // Only page 0 sets up the shared action bar; on other pages it is left untouched.
        if (mMainActivity.mCurrentPage == 0) {
            // 设置Top上action显示
            final UIActionBar mUIActionBar = mMainActivity.mUIActionBar;
            mUIActionBar.setTitle("通话记录");
            mUIActionBar.addLeftText("", R.drawable.wifip_back,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mMainActivity.isFinishPage();
                        }
                    });
            // The delete-all button posts SwithEvent first, which this fragment also handles by
            // calling hideAll(-1) on the list, then asks for confirmation.
            ImageButton delAllCallLogBtn = mUIActionBar.addRightImageBtn(
                    R.drawable.contacts_top_deleteall, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SwithEvent swithEvent = new SwithEvent();
                            EventBus.getDefault().post(swithEvent);
                            final MyAlertDialog dialog = MyAlertDialog
                                    .getInstance(getActivity());
                            dialog.withTitle(getString(R.string.cue))
                                    .withMessage(R.string.clear_all_call_log)
                                    .setButton1Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallLogUtils
                                                    .deleteAllCallLog(getActivity());
                                            // Re-queries with the current filter so the list
                                            // reflects the deletion.
                                            queryCallLog(mSelectionArgs);
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
            // The button is hidden when the adapter is missing, as on the first call from
            // createView before onViewCreated, or when it has no rows.
            if (null != mCallLogAdapter && mCallLogAdapter.getCount() > 0) {
                delAllCallLogBtn.setVisibility(View.VISIBLE);
            } else {
                delAllCallLogBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 记录点击拨号盘事件
     *
     * @param event
     */
    public void onEvent(SwitchDialLEvent event) {
        startPhoneDialLayoutAnim();
    }

    /**
     * 记录点击拨号盘上所拨打的电话号码事件
     *
     * @param event
     */
    public void onEvent(DialNumberEvent event) {
        Log.i("calllog1", "" + event.number);
        // Drops a pending what-0 message on mQueryCallLogHandler, and removeCallbacks cancels an
        // earlier pending search, so only the last event within 200 ms triggers a query. Example:
        // events at 0, 100 and 200 ms run one search, 200 ms after the last, with its number.
        mQueryCallLogHandler.removeMessages(0);
        searchThread.setNumber(event.number);
        mQueryHandler.removeCallbacks(searchThread);
        mQueryHandler.postDelayed(searchThread, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-runs the query with the dial pad's current input, so the list and missed
        // count are refreshed after returning from another screen.
        queryCallLog();
        MLog.d(TAG, "onResume");
    }

    public void queryCallLog() {

        // Empty input sets the filter to null, which the overloaded queryCallLog treats as show
        // all.
        String phoneNumber = mMainActivity.getInputNumber();
        if (!StrUtil.isEmpty(phoneNumber)) {
            mSelectionArgs = new String[]{phoneNumber};
        } else {
            mSelectionArgs = null;
        }
        queryCallLog(mSelectionArgs);
        missNum = CallLogUtils.readMissCall(mMainActivity);
        MLog.e(TAG, "miss=" + missNum);
        mMainActivity.mTabDialBtn.setMiss(missNum);// 通话记录中的全部miss

    }

    private SearchThread searchThread;
    /**
     * Filtering task currently running, null when idle; startLoadContacts cancels it before
     * starting another.
     */
    AsyncTask<Object, Object, List<CallLogInfo>> mLoadTask;

    /**
     * Bound to the looper of the thread that constructs the fragment. Code 0 shows results, 1
     * shows the no-match state, 3 restarts queryCallLog().
     */
    private Handler mQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UIActionBar mUIActionBar = mMainActivity.mUIActionBar;
            Log.i("calllog1", "msg.what=:" + msg.what);
            switch (msg.what) {
                case 0:
                    // 显示查询到的通话记录
                    mCallLogListView.setVisibility(View.GONE);
                    mNoCallLogText.setVisibility(View.GONE);
                    mCallLogSelectLL.setVisibility(View.GONE);
                    LoadingDialog.dismissDialog(getActivity());
                    // 更新数据
                    mCallLogAdapter.setList((List<CallLogInfo>) msg.obj);
                    mCallLogAdapter.notifyDataSetChanged();
                    mCallLogListView.setVisibility(View.VISIBLE);
                    Log.i("aa", "更新了数据" + mCallLogListView.getCount());
                    if (mMainActivity.mCurrentPage == 0) {
                        mUIActionBar.showRightAt(0);
                    }
                    mMainActivity.mAddContactsIB.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    // 没有匹配的通话记录
                    LoadingDialog.dismissDialog(getActivity());
                    mCallLogListView.setVisibility(View.GONE);
                    mNoCallLogText.setVisibility(View.GONE);
                    mCallLogSelectLL.setVisibility(View.GONE);
                    String phoneNumber = mMainActivity.getInputNumber();
                    if (mMainActivity.mCurrentPage == 0) {
                        mUIActionBar.hideRightAt(0);
                    }
                    mMainActivity.mAddContactsIB.setVisibility(View.GONE);
                    // msg.obj is still handed to the adapter so the rows of the previous result
                    // are replaced.
                    mCallLogAdapter.setList((List<CallLogInfo>) msg.obj);
                    mCallLogAdapter.notifyDataSetChanged();

                    // With no typed input the empty-log text shows; with input, the
                    // create/save/send layout offers actions for the unmatched number.
                    if (StrUtil.isEmpty(phoneNumber)) {
                        mNoCallLogText.setVisibility(View.VISIBLE);
                    } else {
                        mCallLogSelectLL.setVisibility(View.VISIBLE);
                    }

                    break;
                case 3:
                    // Reads the input number from the activity again before querying.
                    queryCallLog();
                    break;
            }
        }
    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the photo-edit broadcast evicts a cached bitmap, keyed by the photo id as a
            // string; an id of 0 or the -1 default is ignored.
            if (intent.getAction().equals("action_edit_photo")) {
                long photo_id = intent.getLongExtra("contact_photo_id",
						-1);
                if (null != mCallLogAdapter && photo_id > 0) {
                    if (null != mCallLogAdapter.getmImageLoader()) {
                        mCallLogAdapter.getmImageLoader()
                                .removeBitmapFromMemCache(
                                        String.valueOf(photo_id));
                    }
                }
            }
            // Both actions reach here: clearing the shared static flag makes queryCallLog ask the
            // query handler for fresh data instead of filtering the cached lists.
            QueryCallLogHandler.IS_QUERY_COMPLETE = false;
            queryCallLog();
        }
    };

    private void startLoadContacts(final List<CallLogInfo> list,
                                   String inputNumber) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so results of an older
        // search never reach mQueryHandler after a newer one has started.
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true); // 中断上一个异步线程，重新开始搜索
        }
        mLoadTask = new AsyncTask<Object, Object, List<CallLogInfo>>() {
            @Override
            protected List<CallLogInfo> doInBackground(Object... params) {
                // params order must match the execute call below: the typed number first, then the
                // source list.
                String number = (String) params[0];
                List<CallLogInfo> mBaseContacts = (List<CallLogInfo>) params[1];
                return parseT9InputSearchContacts(
                        mBaseContacts, number);
            }

            @Override
            protected void onPostExecute(List<CallLogInfo> result) {
                Message msg = Message.obtain();
                msg.obj = result;
                // Example: a key that matches two entries sends what 0 with those two; a key that
                // matches nothing sends what 1 with an empty list.
                if (result == null || result.size() == 0) {
                    // 无结果
                    msg.what = 1;
                } else {
                    // 显示搜索结果
                    msg.what = 0;
                }
                mQueryHandler.sendMessage(msg);
                mLoadTask = null;
            }
        };
        // Runs on AsyncTask's default executor; the filter writes search type and match keywords
        // into the entries of the list it is given.
        mLoadTask.execute(inputNumber, list);
    }

    /**
     * Two-stage query: until the static completion flag is set, asks QueryCallLogHandler to load
     * and only records the filter; once set, filters the cached lists. Example: args {"13"}
     * filters getList_search() for 13; args null filters getCallinfo_list() with an empty key,
     * which returns every entry.
     */
    public void queryCallLog(String[] selectionArgs) {
        Log.i("calllog1", "执行了 queryCallLog(String[] selectionArgs)");
        if (!QueryCallLogHandler.IS_QUERY_COMPLETE) {
            if (null != mQueryCallLogHandler) {
                mSelectionArgs = selectionArgs;
                // The lookup itself receives null; the filter is only remembered in
                // mSelectionArgs.
                mQueryCallLogHandler.startLookUpQuery(null);
            }
        } else if (mCallLogAdapter != null) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                // 查找
                Log.i("calllog1", "查找");
                startLoadContacts(QueryCallLogHandler.getList_search(),
                        selectionArgs == null ? "" : selectionArgs[0]);
                if (mCallLogAdapter.getCount() > 0) {
                    // Scrolls using the adapter's current rows; the filtered rows arrive later
                    // through mQueryHandler.
                    mCallLogListView.setSelection(0);
                }
            } else {

                // 显示全部
                Log.i("calllog1", "显示全部");
                // A null selectionArgs yields an empty key, which the filter treats as show all.
                startLoadContacts(QueryCallLogHandler.getCallinfo_list(),
                        selectionArgs == null ? "" : selectionArgs[0]);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mQueryCallLogHandler) {
            // Cancels an in-flight provider query and drops the reference, so a later queryCallLog
            // skips the lookup branch.
            mQueryCallLogHandler.cancelQuery();
            mQueryCallLogHandler = null;
        }
        // Undoes the EventBus, observer and receiver registrations made in onCreate and
        // onCreateView.
        EventBus.getDefault().unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(mCallLogObserver);
        mMainActivity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CallLogInfo callInfo = mCallLogAdapter.getItem(position);
        // Starts the wifi call selection with the tapped entry's name and number, then calls
        // hideAll with that position.
        IntentHelper.toCallSelectWifi(mMainActivity, callInfo.name,
                callInfo.getPhoneNumber());
        mCallLogListView.hideAll(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        mCallLogListView.switchLayout(position);
        // Returning true consumes the long press so onItemClick is not also fired for it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each button works with the number currently typed on the dial pad rather than with a
        // list row.
        switch (v.getId()) {
            case R.id.new_create_contact_btn:
                IntentHelper.toAddContactActivity(mMainActivity,
                        mMainActivity.getInputNumber());
                break;
            case R.id.save_to_have_contact_btn:
                IntentHelper.toIsToHaveActivity(mMainActivity,
                        mMainActivity.getInputNumber());
                break;
            case R.id.send_message_btn:
                IntentHelper.sendMessage(mMainActivity,
                        mMainActivity.getInputNumber());
                break;
        }
    }

    /**
     * @方法描述: 设置滑动监听
     */
    private void setListSlideListener() {
        // The listener is an inner class of the list, and the super calls keep the list's own
        // scroll handling.
        mCallLogListView.setOnScrollListener(mCallLogListView.new OnExpandableLayoutScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // When the user starts dragging or flinging and the dial-pad flag is set,
                        // asks the activity to update the dial pad; the idle state is ignored.
                        if (mMainActivity.mPhoneDialFlag) {
                            mMainActivity.phoneDialStauts();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
    }

    public void startPhoneDialLayoutAnim() {
        // Read once, before the first animation moves the layout; reading it later could capture a
        // position partway through an animation.
        if (mPhoneDialLY == 0) {
            mPhoneDialLY = mPhoneDialLL.getY();
        }
        // Bottom edge of the fragment's view in its parent's coordinates, where the layout sits
        // just below the visible area.
        float height = getView().getY() + getView().getHeight();
        float startY = mPhoneDialLY;
        float endY = height;
        // Flag set: slide from the resting y down to that bottom edge; flag clear: slide back up.
        // Example: view y 0, height 1200, resting y 700 gives 700 to 1200, or 1200 to 700 when the
        // flag is clear.
        if (!mMainActivity.mPhoneDialFlag) {
            startY = height;
            endY = mPhoneDialLY;
        }
        if (mPhoneDialAnimator != null) {
            // Stops an unfinished animation so two animators never write y at the same time.
            mPhoneDialAnimator.cancel();
        }
        mPhoneDialAnimator = ObjectAnimator.ofFloat(mPhoneDialLL, "y", startY,
                endY).setDuration(300);
        mPhoneDialAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MLog.d(TAG, "onAnimationEnd");
                // Android also calls onAnimationEnd after cancel, so a cancelled animator clears
                // this field before the new one is assigned.
                mPhoneDialAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mPhoneDialAnimator.start();
    }

    private class CallLogContentdObserver extends ContentObserver {

        public CallLogContentdObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change under the call-log URI invalidates the cache, so the next query asks the
            // query handler for fresh data.
            QueryCallLogHandler.IS_QUERY_COMPLETE = false;
            queryCallLog();
            Log.d("test", "数据改变啦");
        }
    }

    /**
     * 隐藏所有未隐藏的项
     *
     * @param event
     */
    public void onEvent(SwithEvent event) {
        mCallLogListView.hideAll(-1);
    }

    /**
     * T9 filter: with a non-empty key, each entry is matched by pinyin name first, then by number
     * substring, then by any multiple-number child; with an empty key every entry is returned with
     * its match state cleared. Returns a new list, never null, and an empty one for a null source.
     */
    private List<CallLogInfo> parseT9InputSearchContacts(
            List<CallLogInfo> baseContactList, String inputKeyWord) {
        List<CallLogInfo> searchResultContact = new ArrayList<>();
        List<CallLogInfo> multipleContacts = new ArrayList<>();
        if (baseContactList != null) {
            Set<String> number_set = new HashSet<String>();
            StringBuffer mFirstNoSearchResultInput = new StringBuffer();
            if (null != inputKeyWord && !inputKeyWord.equals("")) {
                // search result is null, just input
                if (mFirstNoSearchResultInput.length() > 0) {
                    if (inputKeyWord
                            .contains(mFirstNoSearchResultInput.toString())) {
                        Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()="
                                + mFirstNoSearchResultInput.length()
                                + "["
                                + mFirstNoSearchResultInput.toString()
                                + "]"
                                + ";searchlen="
                                + inputKeyWord.length()
                                + "["
                                + inputKeyWord + "]");
                        return searchResultContact;
                    } else {
                        Log.i(TAG,
                                "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
                                        + mFirstNoSearchResultInput.length()
                                        + "["
                                        + mFirstNoSearchResultInput.toString()
                                        + "]"
                                        + ";searchlen="
                                        + inputKeyWord.length()
                                        + "["
                                        + inputKeyWord + "]");
                        mFirstNoSearchResultInput.delete(0,
                                mFirstNoSearchResultInput.length());
                    }
                }

                int contactsCount = baseContactList.size();

                for (int i = 0; i < contactsCount; i++) {
                    // Entries whose number was already added are skipped, collapsing repeated
                    // calls from one number into one result; entries with a null number are never
                    // skipped this way. Example: three calls from 13800000000 yield one row.
                    if (!number_set.contains(baseContactList.get(i)
                            .getPhoneNumber())
                            || baseContactList.get(i).getPhoneNumber() == null) {
                        List<PinyinUnit> phoneticUnit = baseContactList.get(i)
                                .getNamePinyinUnits();
                        // 1.match inputKeyWord
                        StringBuffer outputKeyWord = new StringBuffer();
                        String mName = baseContactList.get(i).name;

                        // An entry with no name is matched using its number as the name text; one
                        // with neither is left out of the results.
                        if (StrUtil.isEmpty(mName)
                                && baseContactList.get(i).hasPhoneNumber()) {
                            mName = baseContactList.get(i).getPhoneNumber();
                        } else if (StrUtil.isEmpty(mName)
                                && !baseContactList.get(i).hasPhoneNumber()) {
                            continue;
                        }

                        // On a pinyin name match the entry is tagged SearchByName and given
                        // outputKeyWord as its match keywords.
                        if (true == T9MatchPinyinUnits.matchPinyinUnits(
                                phoneticUnit, mName, inputKeyWord, outputKeyWord)) {
                            baseContactList.get(i).setSearchByType(
                                    PhoneInfo.SearchByType.SearchByName);
                            baseContactList.get(i).setMatchKeywords(
                                    outputKeyWord);
                            outputKeyWord.delete(0, outputKeyWord.length());
                            searchResultContact.add(baseContactList.get(i));
                            number_set.add(baseContactList.get(i)
                                    .getPhoneNumber());

                        }
                        // 2.match number
                        else if (baseContactList.get(i).hasPhoneNumber()
                                && baseContactList.get(i).getPhoneNumber()
                                .contains(inputKeyWord)) {
                            baseContactList.get(i).setSearchByType(
                                    PhoneInfo.SearchByType.SearchByPhoneNumber);
                            baseContactList.get(i).setMatchKeywords(
                                    new StringBuffer(inputKeyWord));
                            searchResultContact.add(baseContactList.get(i));
                            number_set.add(baseContactList.get(i)
                                    .getPhoneNumber());
                        } else if (baseContactList.get(i).getPhoneNumberList()
                                .size() > 1) {
                            // Tried only when neither name nor main number matched; the first
                            // child whose first number contains the key is added and the loop
                            // stops, and its number is not put in number_set.
                            multipleContacts = baseContactList.get(i)
                                    .getMultipleNumbersContacts();
                            int multipleContactCount = multipleContacts.size();
                            for (int j = 0; j < multipleContactCount; j++) {
                                CallLogInfo mSearchMultipleNumberContacts = multipleContacts
                                        .get(j);
                                if (mSearchMultipleNumberContacts
                                        .getPhoneNumberList().get(0)
                                        .contains(inputKeyWord)) {
                                    mSearchMultipleNumberContacts
                                            .setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
                                    mSearchMultipleNumberContacts
                                            .setMatchKeywords(new StringBuffer(
                                                    inputKeyWord));
                                    searchResultContact
                                            .add(mSearchMultipleNumberContacts);
                                    break;
                                }
                            }
                        }
                    }
                }
                // search result is null, just input
                if (searchResultContact.size() <= 0) {
                    // Records the first key that gave no results; the buffer is local to this call
                    // and is discarded on return.
                    if (mFirstNoSearchResultInput.length() <= 0) {
                        // 第一次搜索
                        mFirstNoSearchResultInput.append(inputKeyWord);
                        Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()="
                                + mFirstNoSearchResultInput.length()
                                + "["
                                + mFirstNoSearchResultInput.toString()
                                + "]"
                                + ";searchlen="
                                + inputKeyWord.length()
                                + "["
                                + inputKeyWord + "]");
                    }
                }
            } else {// inputKeyWord is null
                // Empty key: every entry, duplicates included, is returned and its match state
                // reset, as is each multiple-number child, so no keywords from an earlier search
                // remain.
                for (CallLogInfo contacts : baseContactList) {
                    contacts.setSearchByType(PhoneInfo.SearchByType.SearchByNull);
                    contacts.clearMatchKeywords();
                    searchResultContact.add(contacts);

                    int multiContactCount = contacts
                            .getMultipleNumbersContacts().size();
                    if (multiContactCount > 0) {
                        multipleContacts = contacts
                                .getMultipleNumbersContacts();
                        for (CallLogInfo childContacts : multipleContacts) {
                            childContacts
                                    .setSearchByType(PhoneInfo.SearchByType.SearchByNull);
                            childContacts.clearMatchKeywords();
                        }
                    }
                }
                mFirstNoSearchResultInput.delete(0,
                        mFirstNoSearchResultInput.length());
                Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()="
                        + mFirstNoSearchResultInput.length());
            }
        }
        return searchResultContact;
    }

    /**
     * Holds the latest key between posting and running; it is only posted to mQueryHandler, so it
     * runs on that Handler's thread.
     */
    private class SearchThread implements Runnable {
        private String number;

        public void setNumber(String number) {
            this.number = number;
        }

        @Override
        public void run() {
            Log.i("calllog1", "线程" + number);
            // An empty or null key maps to queryCallLog(null), which shows the whole log.
            if (StrUtil.isEmpty(number)) {
                Log.i("calllog1", "执行空");
                queryCallLog(null);
            } else {
                queryCallLog(new String[]{number});
            }
            // Cleared after use so a later run without setNumber queries the full log.
            number = null;
        }

    }

}
