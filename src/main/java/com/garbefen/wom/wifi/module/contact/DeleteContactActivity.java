/*
 * Shows the contacts list held by ContactsFragment as a checkable list, lets the user filter it by
 * pinyin, name or number, and deletes the checked contacts with PhoneUtils.delete after a
 * confirmation dialog. Typing in the search box runs startSearchQuery, which filters cursor_list
 * through parseQwertyInputSearchContacts and hands the result to DeleteContactAdapter. Selection
 * lives in the activity as a set of adapter positions plus the isallcheck mode flag, and the
 * adapter reads and updates both each time it binds a row. onResume adds the floating letter
 * overlay and reruns the current search, and onPause removes the overlay again.
 */
package com.garbefen.wom.wifi.module.contact;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactAlphaView;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneUtils;
import com.garbefen.wom.wifi.module.contact.adapter.QuickAlphabeticBar;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.QwertyMatchPinyinUnits;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The side alphabet bar reports letter changes through OnAlphaChanged, which scrolls the list to
 * the first row for that letter.
 */
@ContentViewById(R.layout.activity_wifi_delete_contacts)
public class DeleteContactActivity extends BaseActivity implements ContactAlphaView.OnAlphaChangedListener {
    @ViewById(R.id.delete_ui_action_bar)
    private UIActionBar uiActionBar;
    //快速索引ab
    @ViewById(R.id.delete_contact_alpha_view)
    private ContactAlphaView mContactAlphaView;
    //清空搜索按钮
    @ViewById(R.id.delete_button_search_clear)
    private ImageButton mSearchClearButton;
    //搜索输入框
    @ViewById(R.id.delete_search_edittext)
    private EditText mSearchTextView;
    //空布局
    @ViewById(R.id.delete_empty_layout)
    private View mEmptyView;
    //查询进度条
    @ViewById(R.id.delete_query_proLoading)
    private View mQueryProgressView;
    //空布局的文字
    @ViewById(R.id.delete_empty_textview)
    private TextView mEmptyTextView;
    //确认删除按钮
    @ViewById(R.id.delete_contacts_delete_sure)
    TextView delete_sure;
    //搜索框获得焦点时发送的事件
    SwithEvent swithEvent;
    //列表布局
    @ViewById(R.id.delete_contacts_expandlistview)
    private ListView mContactsListView;
    /**
     * Full contact list, copied from ContactsFragment in initList. Every search filters from it,
     * and an empty search puts all of its entries back on screen. addAll copies references only,
     * so the search type and keywords set during filtering are stored on these same PhoneInfo
     * objects.
     */
    private List<PhoneInfo> cursor_list = new ArrayList<>();
    /**
     * Created in initList. startSearchQuery does nothing while it is null, and the delete and
     * select-all handlers use it directly.
     */
    DeleteContactAdapter adapter;
    /**
     * No shown code sets this to false, so setCheckBox always shows the checkboxes.
     */
    boolean isViewitemcheck = true;
    /**
     * Select mode read in setCheckBox on every row bind: 1 adds every position to ischeckSet, 2
     * removes every position, and 0 leaves the set alone. Toggling any checkbox resets it to 0.
     * For example, tapping 全选 sets 1, and the next re-bind marks rows 0 to getCount()-1 as
     * checked.
     */
    int isallcheck = 0;
    /**
     * Holds indices into the adapter's current list, not contact ids. That is why the set is
     * cleared whenever the search text changes and the rows move. The delete handler turns them
     * back into contacts with adapter.getItem.
     */
    Set<Integer> ischeckSet = new HashSet<>();
    private TextView mOverlayView;
    /**
     * A Runnable posted on the overlay view that hides the letter after a delay. It is not a
     * separate thread.
     */
    private OverlayThread overlayThread;
    private WindowManager windowManager;
    /**
     * Only afterTextChanged does any work, so the filter runs once per edit on the final text.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // Get the text typed in
            String filterStr = edit.toString();
            // Spaces are removed, so "zh ang" searches the same as "zhang", and text made only of
            // spaces counts as empty.
            String searchText = filterStr.replace(" ", "");
            // The alphabet bar only makes sense on the full, sorted list, so it is hidden while a
            // filter is active.
            if (TextUtils.isEmpty(searchText)) {
                mContactAlphaView.setVisibility(View.VISIBLE);
            } else {
                mContactAlphaView.setVisibility(View.GONE);
            }
            // Any edit changes which contact each position names, so checked positions are dropped.
            ischeckSet.clear();
            startSearchQuery(searchText);
        }
    };

    /**
     * Reused result list. Once a search has run, the adapter holds this same instance, so each new
     * search clears and refills the list the adapter is showing.
     */
    private List<PhoneInfo> mSearchContacts = null;
    /**
     * First input that found nothing. A later input containing it is treated as hopeless and not
     * scanned. For example, if "xq" finds nothing, then "xqz" returns null at once and the adapter
     * gets an empty list.
     */
    private StringBuffer mFirstNoSearchResultInput = new StringBuffer();

    /**
     * Asks for confirmation. The positive button deletes each checked position's contact, shows a
     * result toast and closes the screen.
     */
    View.OnClickListener sure_delete_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final MyAlertDialog dialog = MyAlertDialog.getInstance(DeleteContactActivity.this);
            dialog.withTitle(getString(R.string.cue))
                    .withMessage("已选择的联系人将会从所有的账户中删除，确定要删除吗？")
                    .withButton2Text(getString(R.string.contacts_look_dialog_cancle)).setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).withButton1Text(getString(R.string.contacts_look_dialog_ok)).setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The count is read before the loop because it.remove() shrinks the set for
                    // each successful delete.
                    int selectedCount = ischeckSet.size();
                    int number = 0;
                    // The explicit Iterator lets successful positions be removed during the walk,
                    // which calling ischeckSet.remove here would not allow. Positions whose delete
                    // failed stay in the set.
                    for (Iterator it = ischeckSet.iterator(); it.hasNext(); ) {
                        int position = (int) it.next();
                        PhoneInfo phoneInfo1 = adapter.getItem(position);
                        // A result above zero counts as a successful delete.
                        long conn = PhoneUtils.delete(DeleteContactActivity.this, phoneInfo1);
                        if (conn > 0) {
                            number++;
                            it.remove();
                        }
                    }

                    if (number > 0) {
                        // selectedCount is the set size before deleting, so equality means every
                        // selected contact was removed; a partial count shows the message about
                        // contacts that could not be deleted.
                        if (selectedCount == number) {
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(DeleteContactActivity.this, "删除" + number + "个联系人成功", 1).show();
                        } else {
                            Toast.makeText(DeleteContactActivity.this, "删除" + number + "个联系人成功,由于系统限制，部分联系人无法删除", 1).show();
                        }
                    } else {
                        Toast.makeText(DeleteContactActivity.this, "删除失败", 1).show();
                    }
                    // The screen closes whatever the outcome, so this list is never redrawn after
                    // a delete.
                    finish();
                }
            });
            dialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One event instance is created here and posted again each time the search box gains
        // focus.
        swithEvent = new SwithEvent();
        actionBarView();
        // Needs the injected views and builds the adapter, so it must run before onResume calls
        // startQuery.
        initList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume inflates a new overlay and adds it to the window. onPause removes it, so the
        // add and remove calls come in pairs.
        initOverlay();
        // Reapplies whatever text is in the search box, so the list matches the box again when the
        // screen comes back.
        startQuery();
    }

    /**
     * Normal bar state with 全选 (select all). Tapping it switches the bar to the cancel state, sets
     * select mode 1 and re-binds the rows. removeAll runs first so the buttons are not added
     * twice.
     */
    private void actionBarView() {
        uiActionBar.removeAll();
        uiActionBar.setTitle("删除联系人");
        uiActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        uiActionBar.addRightText("全选", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                updateActionBarView();
                isallcheck = 1;
                // The label uses the set size at the moment of the tap, before re-binding lets
                // setCheckBox add every position.
                delete_sure.setText("删除（" + ischeckSet.size() + "）");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Select-all bar state. 取消 restores the normal bar and sets mode 2, so the next re-bind
     * removes every position from ischeckSet.
     */
    private void updateActionBarView() {
        uiActionBar.removeAll();
        uiActionBar.setTitle("删除联系人");
        uiActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        uiActionBar.addRightText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBarView();
                isallcheck = 2;
                delete_sure.setText("删除（" + ischeckSet.size() + "）");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initList() {
        actionBarView();
        // Clearing the text fires the TextWatcher, which restores the full list and the alphabet
        // bar.
        mSearchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTextView.getEditableText().clear();
            }
        });
        getIntent();
        // The list is only copied when ContactsFragment has one, so the screen starts empty
        // otherwise.
        if (ContactsFragment.getCurrent_list() != null) {
            cursor_list.addAll(ContactsFragment.getCurrent_list());
        }
        if (cursor_list == null) {
            delete_sure.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(R.string.no_contacts);
        } else {
            delete_sure.setText("删除（" + 0 + "）");
            // Only the confirm button opens the dialog, and the count starts at zero because
            // nothing is checked yet.
            delete_sure.setOnClickListener(sure_delete_click);

            mSearchTextView.addTextChangedListener(mSearchTextWatcher);
            mContactAlphaView.setOnAlphaChangedListener(this);

            adapter = new DeleteContactAdapter(this, cursor_list == null ? new ArrayList<PhoneInfo>() : cursor_list);
            mContactsListView.setAdapter(adapter);
            overlayThread = new OverlayThread();
            // Gaining focus posts swithEvent on the default EventBus and sets the hint to "搜索".
            // Losing focus shows the total contact count instead, for example "120个联系人" for 120
            // contacts.
            mSearchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        EventBus.getDefault().post(swithEvent);
                        mSearchTextView.setHint("搜索");
                    } else {
                        mSearchTextView.setHint((cursor_list == null ? 0 : cursor_list.size()) + "个联系人");
                    }
                }
            });
        }
    }

    /**
     * The overlay is its own application window that cannot take focus or touches, so it never
     * blocks taps or the keyboard. It floats at its content size over the list.
     */
    private void initOverlay() {
        // The overlay layout's root must be a TextView for this cast. It is inflated with no
        // parent because WindowManager.addView attaches it.
        mOverlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        mOverlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        windowManager.addView(mOverlayView, lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception is caught and printed, so a failed removal does not stop the pause.
            windowManager.removeViewImmediate(mOverlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for text that is not blank after trimming. This decides whether the clear button
     * shows and whether letter headers are hidden.
     */
    private boolean isInSearching() {
        return (mSearchTextView != null && !TextUtils.isEmpty(mSearchTextView.getEditableText().toString().trim()));
    }

    private void startEmptyQuery() {
        adapter.setCursor_List(cursor_list == null ? new ArrayList<PhoneInfo>() : cursor_list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters the full list by the given text, swaps the result into the adapter and scrolls to
     * the top. Nothing happens until the adapter exists. A non-empty search also drops all checked
     * positions, because they would point at different contacts afterwards.
     */
    private void startSearchQuery(String filterstr) {
        if (adapter != null) {
            String search = filterstr.replace(" ", "");
            if (!search.equals("")) {
                if (ischeckSet != null) {
                    ischeckSet.clear();
                }
            }
            mSearchClearButton.setVisibility(isInSearching() ? View.VISIBLE : View.GONE);
            List<PhoneInfo> contacts = parseQwertyInputSearchContacts(cursor_list, search);
            // A null result, meaning the search was skipped by the no-result cache, becomes an
            // empty list, so no rows are shown.
            adapter.setCursor_List(contacts == null ? new ArrayList<PhoneInfo>() : contacts);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() > 0) {
                mContactsListView.setSelection(0);
            }
        }
    }

    /**
     * There are three outcomes. A null base list gives an empty list. Blank text resets and
     * returns every contact. Other text returns the matching contacts, or null when the text
     * contains an earlier no-result input. Either way the list returned is the shared
     * mSearchContacts.
     */
    public List<PhoneInfo> parseQwertyInputSearchContacts(List<PhoneInfo> mBaseContacts, String search) {
        if (mBaseContacts == null) {
            return new ArrayList<PhoneInfo>();
        }

        if (null != search && !search.equals("")) {
            // An input that no longer contains the cached no-result text, for example after a
            // backspace, clears the cache so the full scan runs again.
            if (mFirstNoSearchResultInput.length() > 0) {
                if (search.contains(mFirstNoSearchResultInput.toString())) {
                    Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
                    return null;
                } else {
                    Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
                    mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                }
            }

            if (null != mSearchContacts) {
                mSearchContacts.clear();
            } else {
                mSearchContacts = new ArrayList<PhoneInfo>();
            }

            int contactsCount = mBaseContacts.size();
            for (int i = 0; i < contactsCount; i++) {
                List<PinyinUnit> pinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
                StringBuffer chineseKeyWord = new StringBuffer();

                // A contact with no display name is matched by its number instead. One with
                // neither a name nor a number is skipped, so it can never appear in results.
                String name = mBaseContacts.get(i).getDisplay_name();
                if (StrUtil.isEmpty(name) && mBaseContacts.get(i).hasPhoneNumber()) {
                    name = mBaseContacts.get(i).getPhoneNumber();
                } else if (StrUtil.isEmpty(name) && !mBaseContacts.get(i).hasPhoneNumber()) {
                    continue;
                }

                // The name is tried first, through its pinyin units. On a match, the matched part
                // the matcher wrote into chineseKeyWord is stored on the contact so getView can
                // highlight it.
                if (true == QwertyMatchPinyinUnits.matchPinyinUnits(pinyinUnits, name, search, chineseKeyWord)) {
                    mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByName);
                    mBaseContacts.get(i).setMatchKeywords(chineseKeyWord);
                    chineseKeyWord.delete(0, chineseKeyWord.length());
                    mSearchContacts.add(mBaseContacts.get(i));
                } else {
                    // Next the primary number is checked by substring, so "138" matches
                    // "13800001111", and the search text is stored as the part to highlight.
                    if (mBaseContacts.get(i).hasPhoneNumber() && mBaseContacts.get(i).getPhoneNumber().contains(search)) {
                        mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
                        mBaseContacts.get(i).setMatchKeywords(new StringBuffer(search));

                        mSearchContacts.add(mBaseContacts.get(i));
                    } else {
                        // Last, each extra-number entry is checked by the first number in its
                        // list. Only the first matching entry is added, as its own PhoneInfo
                        // rather than the base contact, so each contact adds at most one row.
                        if (mBaseContacts.get(i).hasPhoneNumber()) {
                            int phoneNumberCount = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                            for (int j = 0; j < phoneNumberCount; j++) {
                                PhoneInfo cs = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                                if (cs.getPhoneNumberList().get(0).contains(search)) {
                                    cs.setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
                                    cs.setMatchKeywords(new StringBuffer(search));
                                    mSearchContacts.add(cs);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Only the first empty input is recorded. Once the cache holds text, later empty
            // results do not replace it.
            if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(search);
                Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
            }
            return mSearchContacts;
        } else {
            // An empty search marks every contact as not matched and clears its keywords, so rows
            // show plain names again. It also clears the no-result cache.
            if (null != mSearchContacts) {
                mSearchContacts.clear();
            } else {
                mSearchContacts = new ArrayList<PhoneInfo>();
            }

            for (PhoneInfo contacts: mBaseContacts) {
                contacts.setSearchByType(PhoneInfo.SearchByType.SearchByNull);
                contacts.clearMatchKeywords();
                mSearchContacts.add(contacts);
            }
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
            Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length());
            return mSearchContacts;
        }
    }

    /**
     * Runs as the finger moves over the alphabet bar. It hides the keyboard, shows the letter in
     * the overlay and jumps the list to that letter's first row. Exceptions are caught and
     * printed, so a bad index does nothing.
     */
    @Override
    public void OnAlphaChanged(String s, int index) {
        try {
            if (s != null && s.trim().length() > 0) {
                hideSoftInputFromWindow();
                mOverlayView.setText(s);
                mOverlayView.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before posting a new one keeps the overlay up until
                // 700 ms after the last letter while the finger slides.
                mOverlayView.removeCallbacks(overlayThread);
                mOverlayView.postDelayed(overlayThread, 700);
                // The selected character is passed as its int code, which getPositionForSection
                // compares with the first character of each sort key.
                int position = adapter.getPositionForSection(QuickAlphabeticBar.mSelectCharacters[index]);
                mContactsListView.setSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            mOverlayView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the search box focus first, which also fires its focus listener and sets the
     * contact-count hint. It then hides the keyboard through the window token of whatever view
     * still has focus. It returns false in every case.
     */
    private boolean hideSoftInputFromWindow() {
        if (null != mSearchTextView) {
            mSearchTextView.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm && null != getCurrentFocus()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    public void startQuery() {
        startSearchQuery(mSearchTextView.getEditableText().toString());
    }

    /**
     * Inner class, so it reads and changes the activity's ischeckSet, isallcheck and delete label
     * directly. Its cursor_list hides the activity's field and holds whatever list was last set:
     * the full list at first, then search results.
     */
    public class DeleteContactAdapter extends BaseAdapter implements SectionIndexer {
        private List<PhoneInfo> cursor_list = new ArrayList<>();
        Context mContext;
        private ImageLoader mImageLoader;

        public DeleteContactAdapter(Context context, List<PhoneInfo> mPhone) {
            this.cursor_list = mPhone == null ? new ArrayList<PhoneInfo>() : mPhone;
            mContext = context;
            mImageLoader = new ImageLoader(mContext, 0);
        }

        /**
         * This does not refresh the view. Every caller follows it with notifyDataSetChanged.
         */
        public void setCursor_List(List<PhoneInfo> list) {
            this.cursor_list = list == null ? new ArrayList<PhoneInfo>() : list;
        }

        @Override
        public int getCount() {
            return cursor_list.size();
        }

        @Override
        public PhoneInfo getItem(int position) {
            return cursor_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the position-based ischeckSet.
            return position;
        }

        /**
         * Binds one row in a fixed order: select mode first, then letter header, text by match
         * type, photo, checkbox listener, and last the checked state. setCheckBox runs before the
         * check state is read, so a select-all or cancel-all pass already shows in this row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder cache = null;
            View v = convertView;
            if (v == null) {
                cache = new ViewHoder();
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.wifi_view_header, null);
                cache.sectionView = (TextView) v.findViewById(R.id.first_alpha_text);
                cache.nameView = (TextView) v.findViewById(R.id.name);
                cache.photoView = (ImageView) v.findViewById(R.id.image_view);
                cache.selectedCheckbox = (CheckBox) v.findViewById(R.id.contacts_delete_selete_checkb);
                cache.phone_serach_has_number = (LinearLayout) v.findViewById(R.id.phone_serach_has_number);
                cache.phone_serach_nameView = (TextView) v.findViewById(R.id.phone_serach_name_view);
                cache.phone_serach_numberView = (TextView) v.findViewById(R.id.phone_serach_number_view);

                v.setTag(cache);
            } else {
                cache = (ViewHoder) v.getTag();
            }

            PhoneInfo phoneInfo = getItem(position);
            if (null != phoneInfo) {
                setCheckBox(cache);
                showAlphabetIndex(cache.sectionView, position, phoneInfo);
                // Each match type uses a different layout. Unmatched rows show one plain name. A
                // number match shows the name plain and the number highlighted. A name match
                // highlights the name, with the number beside it when there is one.
                switch (phoneInfo.getSearchByType()) {
                    case SearchByNull: {
                        String name = phoneInfo.getDisplay_name();
                        if (StrUtil.isEmpty(name) && phoneInfo.hasPhoneNumber()) {
                            name = phoneInfo.getPhoneNumber();
                        } else if (StrUtil.isEmpty(name) && !phoneInfo.hasPhoneNumber()) {
                            // Placeholder for a contact with neither a name nor a number.
                            name = "(未知)";
                        }
                        ViewUtil.showView(cache.nameView);
                        ViewUtil.hideView(cache.phone_serach_has_number);
                        ViewUtil.showTextNormal(cache.nameView, name);
                    }
                    break;
                    case SearchByPhoneNumber: {
                        ViewUtil.showView(cache.phone_serach_has_number);
                        ViewUtil.hideView(cache.nameView);
                        ViewUtil.showTextNormal(cache.phone_serach_nameView, phoneInfo.getDisplay_name());
                        ViewUtil.showTextHighlight(cache.phone_serach_numberView, phoneInfo.getPhoneNumber(), phoneInfo.getMatchKeywords().toString());
                    }
                    break;
                    case SearchByName: {
                        String name = phoneInfo.getDisplay_name();
                        if (StrUtil.isEmpty(name) && phoneInfo.hasPhoneNumber()) {
                            name = phoneInfo.getPhoneNumber();
                        }
                        if (phoneInfo.hasPhoneNumber()) {
                            ViewUtil.showView(cache.phone_serach_has_number);
                            ViewUtil.hideView(cache.nameView);
                            ViewUtil.showTextHighlight(cache.phone_serach_nameView, name, phoneInfo.getMatchKeywords().toString());
                            ViewUtil.showTextNormal(cache.phone_serach_numberView, phoneInfo.getPhoneNumber());
                        } else {
                            ViewUtil.showView(cache.nameView);
                            ViewUtil.hideView(cache.phone_serach_has_number);
                            ViewUtil.showTextHighlight(cache.nameView, name, phoneInfo.getMatchKeywords().toString());
                        }
                    }
                    break;
                }
                setPhoto(cache, phoneInfo, mImageLoader);
                // Recycled views are tagged again on every bind, so the listener reports the row's
                // current position, not the one it was first inflated for.
                cache.selectedCheckbox.setTag(position);
                // The listener is attached before setChecked below, so the setChecked call while
                // binding fires it whenever the box's state changes.
                cache.selectedCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Integer pos = (Integer) buttonView.getTag();
                        if (true == isChecked) {
                            ischeckSet.add(pos);
                            isallcheck = 0;
                            delete_sure.setText("删除（" + ischeckSet.size() + "）");
                            MLog.d(TAG, "选的时候="+ischeckSet.size());
                        } else {
                            ischeckSet.remove(pos);
                            isallcheck = 0;
                            delete_sure.setText("删除（" + ischeckSet.size() + "）");
                            MLog.d(TAG, "选的时候="+ischeckSet.size());
                        }
                        // Re-binding after each toggle updates the checkbox backgrounds and rows
                        // that were re-bound in select-all mode.
                        DeleteContactAdapter.this.notifyDataSetChanged();
                    }
                });
                // Membership in ischeckSet alone decides both the drawable and the checked state,
                // so recycled views cannot carry an old row's check.
                if (ischeckSet.contains(position)) {
                    cache.selectedCheckbox.setBackgroundResource(R.drawable.contacts_delete_selected);
                    cache.selectedCheckbox.setChecked(true);
                } else {
                    cache.selectedCheckbox.setBackgroundResource(R.drawable.contacts_delete_not_selected);
                    cache.selectedCheckbox.setChecked(false);
                }

            }
            return v;
        }

        class ViewHoder {
            public TextView sectionView;
            public TextView nameView;
            public ImageView photoView;
            CheckBox selectedCheckbox;
            public TextView phone_serach_nameView;
            public TextView phone_serach_numberView;
            public LinearLayout phone_serach_has_number;
        }

        /**
         * Returns the first character uppercased when it is an ASCII letter, and "#" for anything
         * else or an empty or null string. For example "li" gives "L", while "9x" and an empty key
         * give "#".
         */
        private String getAlphabet(String str) {
            String alphabet = null;
            if (null != str && str.length() > 0) {
                char c = str.charAt(0);

                if (c >= 'A' && c <= 'Z') {
                    alphabet = String.valueOf(c);
                } else if (c >= 'a' && c <= 'z') {
                    alphabet = String.valueOf((char) (c + 'A' - 'a'));
                } else {
                    alphabet = String.valueOf('#');
                }
            } else {
                alphabet = String.valueOf('#');
            }
            return alphabet;
        }

        /**
         * Shows a header only on the first row of each letter group, by comparing with the row
         * above. Headers are hidden while a search is active. For example, sort keys "An", "Bo",
         * "Bu" get headers A at row 0, B at row 1 and none at row 2.
         */
        private void showAlphabetIndex(TextView sectionView, int position, PhoneInfo phoneInfo) {
            if (isInSearching()) {
                sectionView.setVisibility(View.GONE);
            } else {
                if (null != sectionView && position >= 0 && null != phoneInfo) {
                    String currentStr = getAlphabet(phoneInfo.getSort_key());
                    if (0 < position) {
                        PhoneInfo preContacts = getItem(position - 1);
                        String previewStr = getAlphabet(preContacts.getSort_key());
                        if (currentStr.equals(previewStr)) {
                            sectionView.setVisibility(View.GONE);
                            sectionView.setText(currentStr);
                        } else {
                            sectionView.setVisibility(View.VISIBLE);
                            sectionView.setText(currentStr);
                            sectionView.setOnClickListener(null);
                        }
                    } else {
                        sectionView.setVisibility(View.VISIBLE);
                        sectionView.setText(currentStr);
                        sectionView.setOnClickListener(null);
                    }
                }
            }
        }

        /**
         * Resets the background to not-selected. getView then sets the real state from ischeckSet.
         * Modes 1 and 2 walk every position of the current list on each row bind.
         */
        private void setCheckBox(ViewHoder cache) {
            if (DeleteContactActivity.this.isViewitemcheck) {
                cache.selectedCheckbox.setVisibility(View.VISIBLE);
                cache.selectedCheckbox.setBackgroundResource(R.drawable.contacts_delete_not_selected);
            } else {
                cache.selectedCheckbox.setVisibility(View.GONE);
                cache.selectedCheckbox.setBackgroundResource(R.drawable.contacts_delete_not_selected);
                cache.selectedCheckbox.setChecked(false);
            }
            if (DeleteContactActivity.this.isallcheck == 1) {
                for (int position = 0; position < getCount(); position++) {
                    ischeckSet.add(position);
                }
            } else if (DeleteContactActivity.this.isallcheck == 2) {
                for (int position = 0; position < getCount(); position++) {
                    ischeckSet.remove(position);
                }
            }
        }

        /**
         * Loads the photo by its id when there is one. Otherwise it picks a colored placeholder
         * from the last character of the contact id, or of the phone number when the id is not
         * positive: 0 to 2 green, 3 or 4 red, 5 or 6 orange, anything else blue. For example, id
         * 15 ends in "5" and gets orange. An empty key gets blue.
         */
        private void setPhoto(ViewHoder cache, PhoneInfo phoneInfo, ImageLoader mImageLoader) {
            Log.e("ContactPhoto", "姓名"+phoneInfo.getDisplay_name()+"photo_id:"+phoneInfo.photo_id+" contact_id_or_number:"+phoneInfo.contact_id_or_number+" getPhoneNumber():"+phoneInfo.getPhoneNumber());
            if (0 >= phoneInfo.photo_id) {
                String mContactId = null;

                if (phoneInfo.contact_id_or_number <= 0) {
                    mContactId = phoneInfo.getPhoneNumber();
                } else {
                    mContactId = String.valueOf(phoneInfo.contact_id_or_number);
                }

                if (null != mContactId && 0 < mContactId.length()) {
                    if (mContactId.substring(mContactId.length() - 1).equals("0") || mContactId.substring(mContactId.length() - 1).equals("1") || mContactId.substring(mContactId.length() - 1).equals("2")) {
                        Log.e("ContactPhoto","photo_green_img");
                        cache.photoView.setImageResource(R.drawable.photo_green_img);
                    } else if (mContactId.substring(mContactId.length() - 1).equals("3") || mContactId.substring(mContactId.length() - 1).equals("4")) {
                        Log.e("ContactPhoto","photo_red_img");
                        cache.photoView.setImageResource(R.drawable.photo_red_img);
                    } else if (mContactId.substring(mContactId.length() - 1).equals("5") || mContactId.substring(mContactId.length() - 1).equals("6")) {
                        Log.e("ContactPhoto","photo_orange_img");
                        cache.photoView.setImageResource(R.drawable.photo_orange_img);
                    } else {
                        Log.e("ContactPhoto","photo_blue_img");
                        cache.photoView.setImageResource(R.drawable.photo_blue_img);
                    }
                }else {
                    Log.e("ContactPhoto","空");
                    cache.photoView.setImageResource(R.drawable.photo_blue_img);
                }

            } else {
                Log.i("ContactPhoto", "you");
                mImageLoader.displayImage(String.valueOf(phoneInfo.photo_id), cache.photoView);
            }
        }

        private String getSearchText() {
            return (mSearchTextView == null ? "" : mSearchTextView.getEditableText().toString());
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Finds the first row whose sort key starts with the given character code, scanning the
         * current list from the top. It returns -1 when none match, and 35 always goes to row 0.
         * The comparison uses the raw first character, so it is case-sensitive, unlike
         * getAlphabet.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {

            Log.i("test", "/////////" + sectionIndex);
            if (35 == sectionIndex) {
                return 0;
            }
            int size = getCount();
            for (int i = 0; i < size; i++) {
                PhoneInfo phoneInfo = getItem(i);
                char firstChar = phoneInfo.getSort_key().charAt(0);
                Log.i("test", "/////////xxxxxx" + firstChar + "count:" + size);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }
}
