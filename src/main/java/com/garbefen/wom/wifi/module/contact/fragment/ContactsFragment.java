/*
 * Shows the phone's contacts in an expandable list, with an alphabet side bar for jumping and a
 * search box that filters as you type. On each resume it reads the saved show type and sets
 * QueryContactsHandler.Is_Refresh, so startQuery asks QueryContactsHandler to load the chosen
 * sources. That handler reports back through mStopLoadHandler with message codes 0 (rows), 1 (no
 * contacts), 2 (no match) and 4 (query again). Typed text is debounced by 200 ms, then an
 * AsyncTask filters the static current_list by name, pinyin or phone number and posts its result
 * to the same handler. A content observer re-queries when phone contacts change, and a broadcast
 * drops an edited photo from the adapter's image cache.
 */
package com.garbefen.wom.wifi.module.contact.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.event.MainActionBarEvent;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.BaseFragment;
import com.garbefen.wom.wifi.module.contact.AddContactActivity;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactAlphaView;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.DeleteContactActivity;
import com.garbefen.wom.wifi.module.contact.adapter.ContactsAdapter;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneUtils;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;
import com.garbefen.wom.wifi.module.contact.adapter.QuickAlphabeticBar;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.QwertyMatchPinyinUnits;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.view.expandlistview.ExpandableLayoutListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements ContactAlphaView.OnAlphaChangedListener {
    /**
     * Values for phone_or_sim_show_type as read by startEmptyQuery. show_type_all loads both the
     * phone and SIM sources, while show_type_phone and show_type_sim load one each. Any other
     * value, show_type_no included, only calls show() on the query handler.
     */
    public static final int show_type_all=0;//显示所有的联系人数据
    public  static final int show_type_phone=1;
    public static final int show_type_sim=2;
    public static final int show_type_no=3;//显示的是没有联系人数据
    private static final String TAG = ContactsFragment.class.getSimpleName();
    /**
     * Static, and reassigned in buildLayout each time a view is built, so it always refers to the
     * alphabet bar of the most recently created view.
     */
    public static ContactAlphaView mContactAlphaView;
    LinearLayout layout_search;
    WifiHomeActivity mMainActivity;
    private ExpandableLayoutListView mContactsListView;//联系人列表
    private ContactsAdapter mContactsAdapter;//适配器
    private ImageButton mSearchClearButton;//清空搜索框的按钮
    private QueryContactsHandler mQueryContactsHandler;//查询的处理
    private View mEmptyView;//显示当前没有用查到联系人数据的布局
    private TextView mEmptyTextView;
    private View mQueryProgressView;
    private EditText mSearchTextView;
    public SwithEvent swithEvent;
    /**
     * Full contact list that searches filter and that the "N个联系人" hint counts. It is static and in
     * this class changes only through setCurrent_list.
     */
    private static List<PhoneInfo> current_list=new ArrayList<>();
    private TextView mOverlayView;
    private SectionIndexer mSectionIndexer;
    private WindowManager windowManager;
    /**
     * Static, and overwritten on every onResume from the "is_sim_phone" preference, which defaults
     * to show_type_all.
     */
    private static int phone_or_sim_show_type=show_type_all;
    private OverlayThread overlayThread;
    /**
     * The search filter currently running; startLoadContacts cancels it when a newer search
     * starts.
     */
    AsyncTask<Object, Object, List<PhoneInfo>> mLoadTask;
    public static List<PhoneInfo> getCurrent_list() {
        return current_list;
    }

    public static void setCurrent_list(List<PhoneInfo> current_list) {
        ContactsFragment.current_list = current_list;
    }
    public static int getPhone_or_sim_show_type() {
        return phone_or_sim_show_type;
    }
    public static void setPhone_or_sim_show_type(int phone_or_sim_show_type) {
        ContactsFragment.phone_or_sim_show_type = phone_or_sim_show_type;
    }
    /**
     * One Runnable shared by every keystroke. Each change overwrites its text, so only the last
     * text typed within 200 ms gets searched.
     */
    SearchThread searchThread;
    /**
     * Created in onCreateView and unregistered in onDestroyView, so it lives exactly as long as
     * the fragment's view.
     */
    private ContactsContentdObserver mContactsObserver;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sets up event delivery and the objects that must outlive any single view: the focus event
     * and the search runnable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerSticky also delivers the last sticky event of each subscribed type that was
        // posted before registration. The matching unregister is in onDestroy.
        EventBus.getDefault().registerSticky(this);
        swithEvent=new SwithEvent();
        searchThread = new SearchThread();
    }

    /**
     * Wires the view: layout, contacts observer, query handler, empty adapter, letter overlay
     * runnable, focus hint and the photo broadcast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainActivity = (WifiHomeActivity) getActivity();
        final View v = inflater.inflate(R.layout.contacts_fragment_layout, container, false);
        buildLayout(v);
        mContactsObserver = new ContactsContentdObserver(new Handler());
        // Passing true for notifyForDescendants makes changes under sub-URIs of the phone contacts
        // URI trigger onChange as well.
        getActivity().getContentResolver().registerContentObserver(ContactsQuery.getPhoneUri(), true, mContactsObserver);
        // The handler gets mStopLoadHandler, so query results come back as messages on this
        // fragment's handler thread.
        mQueryContactsHandler=new QueryContactsHandler(getActivity(),mStopLoadHandler);
        // The adapter starts empty and is filled only when message 0 arrives.
        mContactsAdapter = new ContactsAdapter(getActivity(), R.layout.wifi_view_row, new ArrayList<PhoneInfo>(),this);
        mContactsListView.setAdapter(mContactsAdapter);
        overlayThread = new OverlayThread();
        mSearchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MLog.d(TAG, "isf=" + hasFocus);
                // Gaining focus posts swithEvent, which this fragment also receives: expanded rows
                // collapse and the alphabet bar reappears. Losing focus puts the contact count
                // back into the hint.
                if (hasFocus) {
                    EventBus.getDefault().post(swithEvent);
                    mSearchTextView.setHint("搜索");
                } else {
                    mSearchTextView.setHint((current_list == null ? 0 : current_list.size()) + "个联系人");
                }
            }
        });
        regesBroadCase();
        return v;
    }
    //注册一个广播
    private void regesBroadCase(){
        // Registered on the activity, not the fragment. onDestroy unregisters it and swallows the
        // exception thrown if it was never registered.
        IntentFilter mfilter=new IntentFilter();
        mfilter.addAction("action_edit_photo");
        mMainActivity.registerReceiver(mreceiver,mfilter);
    }
    private void query_SharedPreferences(Activity activity){
        // Both the preference file and the key are named "is_sim_phone".
        SharedPreferences sp=activity.getSharedPreferences("is_sim_phone",activity.MODE_PRIVATE);
        phone_or_sim_show_type=sp.getInt("is_sim_phone",ContactsFragment.show_type_all);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * A new letter overlay is added on every resume and removed in onPause, so the two calls must
     * stay paired. Setting Is_Refresh makes startQuery reload the contacts instead of re-running
     * the search text.
     */
    @Override
    public void onResume() {
        super.onResume();
        initOverlay();
        query_SharedPreferences(getActivity());
        QueryContactsHandler.Is_Refresh=true;
        startQuery();
        if (mSearchTextView != null) {
            // If the box had focus, clearing it lets the focus listener switch the hint back to
            // the contact count.
            mSearchTextView.clearFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // removeViewImmediate throws if the overlay is not attached to the window, so the
            // failure is only logged.
            windowManager.removeViewImmediate(mOverlayView);
        }catch (Exception e){
            e.printStackTrace();
        }
        MLog.d(TAG, "onpause=" + mSearchTextView.hasFocus());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContactsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mContactsObserver);
            mContactsObserver = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQueryContactsHandler != null) {
            // cancelQuery runs before the reference is dropped, so the handler is not left with
            // queries still pending.
            mQueryContactsHandler.cancelQuery();
            mQueryContactsHandler = null;
        }
        try{
            mMainActivity.unregisterReceiver(mreceiver);
        }catch (Exception e){
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses between loading the contacts from the providers and filtering what is already
     * loaded. The choice follows the static Is_Refresh flag, and message 4 from the handler also
     * calls it.
     */
    public void startQuery() {
        Log.i("yr","开始去");
        if (QueryContactsHandler.Is_Refresh) {
            startEmptyQuery(phone_or_sim_show_type);
        } else {
            Log.i("yr","开始去查找数据");
            startSearchQuery(getSearchText());
        }
    }
    /**
     * Uses QueryContactsHandler's static completion flags to skip sources that are already loaded.
     * Example: with show_type_all, phone complete and SIM not, only the SIM query is started. When
     * every needed source is complete, show() is called instead of a query. A null handler (after
     * onDestroy) does nothing.
     */
    private void  startEmptyQuery(int type){
        // Loading the full list means there is no search text to clear.
        mSearchClearButton.setVisibility(View.GONE);
        if (mQueryContactsHandler!=null){
            // Earlier queries are cancelled before new ones start, so two loads of the same source
            // cannot overlap.
            mQueryContactsHandler.cancelQuery();
            switch(type){
                case show_type_all:
                    MLog.d(TAG, "show_type_all");
                    if (!QueryContactsHandler.isPhone_onQueryComplete()&&!QueryContactsHandler.isSim_onQueryComplete()) {
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_phone, ContactsQuery.getPhoneUri());
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_sim, ContactsQuery.uri_sm);
                    }else if (!QueryContactsHandler.isSim_onQueryComplete()&&QueryContactsHandler.isPhone_onQueryComplete()){
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_sim, ContactsQuery.uri_sm);
                    }else if (QueryContactsHandler.isSim_onQueryComplete()&&!QueryContactsHandler.isPhone_onQueryComplete()){
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_phone, ContactsQuery.getPhoneUri());
                    }else {
                        mQueryContactsHandler.show();
                    }
                    break;
                case show_type_phone:
                    if (!QueryContactsHandler.isPhone_onQueryComplete()){
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_phone, ContactsQuery.getPhoneUri());
                    }else {
                        mQueryContactsHandler.show();
                    }
                    break;
                case show_type_sim:
                    if (!QueryContactsHandler.isSim_onQueryComplete()) {
                        mQueryContactsHandler.startEmptyQuery(QueryContactsHandler.QUERY_TOKEN_sim, ContactsQuery.uri_sm);
                    }else {
                        mQueryContactsHandler.show();
                    }
                    break;
                default:
                    mQueryContactsHandler.show();
                    break;
            }
        }
    }
    /**
     * Filters the in-memory current_list instead of querying the providers again. Spaces are
     * removed first, so "13 8" searches "138". The clear button shows only while the box holds
     * non-blank text.
     */
    private void startSearchQuery(String search){
        if (mContactsAdapter!=null){
            Log.i("yr","ContactsFragment.getCurrent_list()");
            mSearchClearButton.setVisibility(isInSearching()?View.VISIBLE:View.GONE);
            search=search.replace(" ","");
             startLoadContacts(getCurrent_list(), search);
            if(mContactsAdapter.getCount() > 0) {
                // Jumps to the top of the list when the adapter already holds rows.
                mContactsListView.setSelection(0);
            }
        }
    }
    /**
     * Builds the large letter bubble shown while the alphabet bar is used. FLAG_NOT_TOUCHABLE and
     * FLAG_NOT_FOCUSABLE let touches and key input pass through to the activity. The bubble starts
     * INVISIBLE.
     */
    private void initOverlay() {
        mOverlayView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.overlay, null);
        mOverlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mOverlayView, lp);
    }
    /**
     * Finds the views and sets the loading state: empty layout and progress shown, empty text
     * hidden. Then it hooks up search, the alphabet bar, touch-to-hide-keyboard, the action bar
     * and row clicks.
     */
    private void buildLayout(View v){
        mContactsListView = (ExpandableLayoutListView) v.findViewById(R.id.contacts_expandlistview);
        mSearchTextView = (EditText) v.findViewById(R.id.search_edittexts);
        mSearchTextView.addTextChangedListener(mSearchTextWatcher);
        mContactAlphaView= (ContactAlphaView) v.findViewById(R.id.contact_alpha_view);
        mContactAlphaView.setOnAlphaChangedListener(this);
        mEmptyView = v.findViewById(R.id.empty_layout);
        mQueryProgressView = v.findViewById(R.id.query_proLoading);
        mEmptyTextView = (TextView) v.findViewById(R.id.empty_textview);
        mEmptyView.setVisibility(View.VISIBLE);
        mQueryProgressView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        mSearchClearButton = (ImageButton) v.findViewById(R.id.button_search_clear);
        mSearchClearButton.setVisibility(View.GONE);
        mSearchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires mSearchTextWatcher, which schedules an empty search and
                // so restores the full list.
                mSearchTextView.getEditableText().clear();
            }
        });
        // Touching the list or the empty area hides the keyboard; the listener returns false, so
        // scrolling and clicks still work.
        mContactsListView.setOnTouchListener(mOnTouchListener);
        mEmptyView.setOnTouchListener(mOnTouchListener);
        layout_search = (LinearLayout) v.findViewById(R.id.search_layout);
        // Called directly so the action bar is set up when the view is built, without waiting for
        // an event.
        onEvent(new MainActionBarEvent());
        listviewClick();
    }
    /**
     * Tapping a row opens the contact. SIM entries are opened by name and number, with personId
     * -1. Phone entries are opened by contact_id_or_number, with number null.
     */
    private void listviewClick(){
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mContactsAdapter!=null){
                    PhoneInfo phoneInfo=mContactsAdapter.getItem(position);
                    if (phoneInfo!=null){
                        long personId=-1;
                        String number=null;
                        String name=phoneInfo.display_name;
                        String account_type;
                        if (PhoneUtils.DetermineTypeIsSim(phoneInfo)){
                            account_type= "sim";
                            number=phoneInfo.getPhoneNumber();
                        }else {
                            personId=phoneInfo.contact_id_or_number;
                            account_type= "phone";
                        }
                        IntentHelper.toLookContactActivity(mMainActivity,personId,account_type,name,number);
                    }
                }
            }
        });
        mContactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no click follows. The alphabet bar
                // stays hidden until onEvent(SwithEvent) shows it again.
                mContactsListView.switchLayout(position);
                mContactAlphaView.setVisibility(View.GONE);
                return true;
            }
        });
    }
    /**
     * Shows the chosen letter in the overlay and scrolls to its section. Blank letters are
     * ignored. The index is mapped through QuickAlphabeticBar.mSelectCharacters, and the adapter's
     * SectionIndexer gives the row. Removing the pending hide before posting a new one restarts
     * the 700 ms timer, so quick letter changes keep the bubble up. Any exception is printed and
     * the scroll is skipped.
     */
    @Override
    public void OnAlphaChanged(String s, int index) {
            try{
                Log.e("test","woa"+s);
                if (s != null && s.trim().length() > 0) {
                    hideSoftInputFromWindow();
                    mOverlayView.setText(s);
                    mOverlayView.setVisibility(View.VISIBLE);
                    mOverlayHandler.removeCallbacks(overlayThread);
                    mOverlayHandler.postDelayed(overlayThread, 700);
                    mSectionIndexer = mContactsAdapter;
                    int position = mSectionIndexer.getPositionForSection(QuickAlphabeticBar.mSelectCharacters[index]);
                    Log.e("test","woa+++++"+position);
                    mContactsListView.setSelection(position);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }
    /**
     * 延时隐藏字母提示浮层
     */
    private class OverlayThread implements Runnable {

        /**
         * Sets GONE rather than INVISIBLE; the next letter sets VISIBLE again.
         */
        @Override
        public void run() {
            mOverlayView.setVisibility(View.GONE);
        }

    }
    /**
     * Whitespace-only text counts as not searching.
     */
    public boolean isInSearching(){
        return mSearchTextView!=null&& !TextUtils.isEmpty(mSearchTextView.getEditableText().toString().trim());
    }
    private String getSearchText(){
        // Returns the raw text with its spaces; startSearchQuery strips them.
        return mSearchTextView==null?"":mSearchTextView.getEditableText().toString();
    }
    /**
     * Clears focus from the search box (which also restores the count hint), then hides the
     * keyboard for whatever view still has focus. It always returns false, so a touch listener
     * using it never consumes the touch.
     */
    private boolean hideSoftInputFromWindow() {
        //input method
        if (mSearchTextView != null) {
            mSearchTextView.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
    /**
     * Undoes a long press: calls hideAll(-1) on the list and shows the alphabet bar, which a long
     * press hides.
     */
    public void onEvent(SwithEvent event) {
        mContactsListView.hideAll(-1);
        mContactAlphaView.setVisibility(View.VISIBLE);
    }
    public void onEvent(MainActionBarEvent event) {
        // Runs only while the host activity's mCurrentPage is 1. The add button posts swithEvent
        // before opening AddContactActivity, so rows expanded here collapse first.
        if(mMainActivity.mCurrentPage == 1) {
            UIActionBar uiActionBar = mMainActivity.mUIActionBar;
            uiActionBar.setTitle("联系人");
            uiActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMainActivity.isFinishPage();
                }
            });
            uiActionBar.addRightImageBtn(R.drawable.contacts_top_add_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(swithEvent);
                    Intent intent=new Intent(getActivity(),AddContactActivity.class);
                    startActivity(intent);
                }
            });
            uiActionBar.addRightImageBtn(R.drawable.contacts_top_deleteall, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),DeleteContactActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
    //监听主线程去刷新listview
    public Handler mStopLoadHandler=new Handler(){
        // One entry point on this handler's thread for query results and search results. Message 0
        // replaces the adapter rows with the list in obj, 1 shows the no-contacts text and 2 the
        // no-results text. Message 4 runs startQuery again. Any other code only refreshes the
        // hint.
        @Override
        public void handleMessage(Message msg) {
            Log.i("yr","handleMessage"+msg.what);
            switch (msg.what) {
                case 0:
                    mEmptyView.setVisibility(View.GONE);
                    mQueryProgressView.setVisibility(View.GONE);
                    mEmptyTextView.setVisibility(View.GONE);
                    // The sender's arg1 is not read here; only obj and what matter.
                    List<PhoneInfo> phoneInfos=(List<PhoneInfo>)msg.obj;
                    if (mContactsAdapter!=null){
                        mContactsAdapter.clear();
                        mContactsAdapter.addAll(phoneInfos);
                        mContactsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mQueryProgressView.setVisibility(View.GONE);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setText(R.string.no_contacts);
                    if (mContactsAdapter!=null){
                        mContactsAdapter.clear();
                        mContactsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    mEmptyView.setVisibility(View.VISIBLE);
                    mQueryProgressView.setVisibility(View.GONE);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mEmptyTextView.setText(R.string.no_results_found);
                    if (mContactsAdapter!=null){
                        mContactsAdapter.clear();
                        mContactsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    // Only acts while the adapter exists, which it does once onCreateView has run.
                    if (mContactsAdapter != null) {
                        startQuery();
                    }
                    break;
            }
            // Runs after every message. The hint counts the whole current_list, not the filtered
            // rows, so 120 loaded contacts show "120个联系人" even while fewer rows are shown.
            if (mSearchTextView != null && !mSearchTextView.hasFocus()) {
                mSearchTextView.setHint((current_list  != null ? current_list.size() : 0) + "个联系人");
            }
        }
    };
    private Handler mOverlayHandler = new Handler();
    /**
     * 搜索框监联系人听
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Strips spaces, then removes any pending search before posting a new one 200 ms later.
        // Typing "z" then "zh" within 200 ms therefore searches only "zh". The alphabet bar is
        // hidden while there is text.
        public void afterTextChanged(Editable edit) {
            String number = edit.toString().replace(" ","");
            mStopLoadHandler.removeCallbacks(searchThread);
            if (TextUtils.isEmpty(number)) {
                mContactAlphaView.setVisibility(View.VISIBLE);
            } else {
                mContactAlphaView.setVisibility(View.GONE);
            }
            searchThread.setNumber(number);
            mStopLoadHandler.postDelayed(searchThread, 200);
        }
    };
    /**
     * Despite its name it is not a thread: mStopLoadHandler runs it on its own thread, and it
     * clears its text after each run.
     */
    private class SearchThread implements Runnable {
        private String number;

        public void setNumber(String number) {
            this.number = number;
        }
        @Override
        public void run() {
            startSearchQuery(number);
            number = null;
        }

    }
    /**
     * Shared by the list and the empty view.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.i("yr","msg");
            return hideSoftInputFromWindow();
        }
    };
    /**
     * Removes the cached bitmap keyed by the photo id, so an edited contact photo is reloaded
     * instead of served from memory. Ids of 0 or less, including the -1 used when the extra is
     * missing, are ignored.
     */
    private BroadcastReceiver mreceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_edit_photo")){
                long photo_id=intent.getLongExtra("contact_photo_id",-1);
                if (mContactsAdapter!=null&&photo_id>0&&mContactsAdapter.getmImageLoader()!=null){
                    mContactsAdapter.getmImageLoader().removeBitmapFromMemCache(String.valueOf(photo_id));
                }

            }
        }
    };
    /**
     * Runs parseQwertyInputSearchContacts off the main thread. A running task is cancelled with
     * cancel(true), so AsyncTask skips its onPostExecute and an older search cannot overwrite a
     * newer one.
     */
    private void startLoadContacts(List<PhoneInfo> list,String number){
        if (mLoadTask!=null&&mLoadTask.getStatus()== AsyncTask.Status.RUNNING){
            mLoadTask.cancel(true);
        }
        mLoadTask=new AsyncTask<Object, Object, List<PhoneInfo>>(){
            @Override
            protected List<PhoneInfo> doInBackground(Object... params) {
                // The parameter order must match execute(number, list): index 0 is the search
                // text, index 1 the contact list.
                String number=(String)params[0];
                List<PhoneInfo> mBaseContacts=(List<PhoneInfo> )params[1];
                return parseQwertyInputSearchContacts(mBaseContacts, number);
            }
            @Override
            protected void onPostExecute(List<PhoneInfo> result) {
                    // Pending 0, 1 and 2 messages are dropped, so only this newest result reaches
                    // the list.
                    mStopLoadHandler.removeMessages(2);
                    mStopLoadHandler.removeMessages(0);
                    mStopLoadHandler.removeMessages(1);
                        // An empty or null current_list sends 1 whatever the filter returned.
                        // Otherwise an empty result sends 2 and a non-empty one sends 0 with the
                        // rows.
                        if ((getCurrent_list() != null && getCurrent_list().size() > 0)) {
                            List<PhoneInfo> list=result;
                            Message msg=Message.obtain();
                            msg.obj=list;
                            if (result.size()==0){
                                msg.what=2;
                            }else {
                                msg.what=0;
                                msg.arg1=3;
                            }
                            mStopLoadHandler.sendMessage(msg);
                            // mLoadTask is reset only on this branch; after message 1 it keeps
                            // pointing at the finished task.
                            mLoadTask=null;
                        }else {
                            mStopLoadHandler.sendEmptyMessage(1);
                        }
            }
        }.execute(number, list);
    }
    /**
     * 解析qwerty输入搜索联系人//这个list是当前的所有数据
     * @param mBaseContacts
     * @param search
     * @return
     */
    private List<PhoneInfo> parseQwertyInputSearchContacts(List<PhoneInfo> mBaseContacts,String search){
        // A null base list gives an empty result.
        List<PhoneInfo> mSearchContacts = new ArrayList<PhoneInfo>();
        if (null != mBaseContacts) {
            // Created empty on every call, so it only holds text recorded later in this same call.
            StringBuffer mFirstNoSearchResultInput=new StringBuffer();
            if(StrUtil.isEmpty(search)) {
                // An empty search returns every contact in its original order, with its match type
                // and keywords cleared. These are the shared PhoneInfo objects themselves, not
                // copies.
                for(PhoneInfo contacts:mBaseContacts) {
                    contacts.setSearchByType(PhoneInfo.SearchByType.SearchByNull);
                    contacts.clearMatchKeywords();
                    mSearchContacts.add(contacts);
                }
                mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length());
            } else {
                if(mFirstNoSearchResultInput.length()>0) {
                    if(search.contains(mFirstNoSearchResultInput.toString())==true) {
                        //如果是连续输入，当前搜索文本包含了上次没有搜索到结果的文本，没必要再搜索了，直接返回
                        Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"]"+";searchlen="+search.length()+"["+search+"]");
                        return null;
                    } else {
                          //非连续输入，把上次没有搜索到结果的文本清空，再次搜索
                        Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"]"+";searchlen="+search.length()+"["+search+"]");
                        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                    }
                }
                int contactsCount = mBaseContacts.size();
                // Each contact is tested in order: name or pinyin match, then its main number,
                // then each of its extra numbers. Only the first test that matches adds it. A
                // contact without a name is matched on its number, and one with neither is
                // skipped. Example: search "5566" with no name match and main number "13955660000"
                // gives SearchByPhoneNumber with keyword "5566".
                for(int i = 0; i < contactsCount; i++) {
                    List<PinyinUnit> pinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
                    StringBuffer chineseKeyWord = new StringBuffer();
                    String name=mBaseContacts.get(i).getDisplay_name();
                    if (StrUtil.isEmpty(name)&&mBaseContacts.get(i).hasPhoneNumber()){
                        name=mBaseContacts.get(i).getPhoneNumber();
                    }else if (StrUtil.isEmpty(name)&&!mBaseContacts.get(i).hasPhoneNumber()) {
                        continue;
                    }
                    if (true == QwertyMatchPinyinUnits.matchPinyinUnits(pinyinUnits, name, search, chineseKeyWord)) {
                        mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByName);
                        mBaseContacts.get(i).setMatchKeywords(chineseKeyWord);
                        chineseKeyWord.delete(0, chineseKeyWord.length());
                        mSearchContacts.add(mBaseContacts.get(i));
                    } else if (true == mBaseContacts.get(i).hasPhoneNumber()
                            && mBaseContacts.get(i).getPhoneNumber().contains(search)) {
                        mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
                        mBaseContacts.get(i).setMatchKeywords(new StringBuffer(search));
                        mSearchContacts.add(mBaseContacts.get(i));
                    }else if(mBaseContacts.get(i).hasPhoneNumber()) {
                        int phoneNumberCount = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                        for (int j = 0; j < phoneNumberCount; j++) {
                            PhoneInfo cs = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                            // Only the first number of each extra entry is checked, and the loop
                            // stops at the first match. What gets added is that extra entry, not
                            // the parent contact, so each contact adds at most one row.
                            if (true == cs.getPhoneNumberList().get(0).contains(search)) {
                                cs.setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
                                cs.setMatchKeywords(new StringBuffer(search));
                                mSearchContacts.add(cs);
                                break;
                            }
                        }
                    }
                }
                // Records the search text only when nothing matched and nothing was recorded
                // before.
                if (0==mSearchContacts.size()&&0==mFirstNoSearchResultInput.length()){
                    mFirstNoSearchResultInput.append(search);
                    Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"]"+";searchlen="+search.length()+"["+search+"]");
                }
            }
        }
       return  mSearchContacts;
    }
    //内容观察者
    private class ContactsContentdObserver extends ContentObserver{

        /**
         * The Handler passed in makes onChange run on that handler's thread.
         */
        public ContactsContentdObserver(Handler handler) {
            super(handler);
        }

        /**
         * Any change to phone contacts marks only the phone results as incomplete; the SIM results
         * are kept. It then reloads through startQuery, with Is_Refresh set so the reload is used
         * instead of a text search.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d("test","数据改变啦");
            QueryContactsHandler.Is_Refresh=true;
            QueryContactsHandler.setPhone_onQueryComplete(false);
            startQuery();
        }
    }

}
