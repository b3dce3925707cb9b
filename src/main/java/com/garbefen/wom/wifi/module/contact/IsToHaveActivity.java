/*
 * Shows the device's phone contacts so the user can pick one and save a number to it. The number
 * arrives as the "strange_number" extra. Each onResume adds the index-letter overlay and runs an
 * AsyncQueryHandler query that skips SIM accounts. QueryContactsHandler.onQueryComplete posts a
 * status to mStopLoadHandler and rebuilds the adapter from loadContacts. Search text and the
 * alphabet bar then filter or scroll that loaded list. Results from the edit and add screens chain
 * into the contact view screen, and this activity finishes once that flow ends.
 */
package com.garbefen.wom.wifi.module.contact;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactAlphaView;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsProjection;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.adapter.IsToHaveContactsAdapter;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.QuickAlphabeticBar;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.view.expandlistview.ExpandableLayoutListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <ul>
 * <li>文件描述：联系人选择界面</li>
 * </ul>
 */
@ContentViewById(R.layout.activity_wifi_istohave)
public class IsToHaveActivity extends BaseActivity implements ContactAlphaView.OnAlphaChangedListener {

	private boolean isAddNum = true;
	/**
	 * Number to be saved, read from the launching intent; it goes to the edit or add screen and is
	 * cleared after the first item tap.
	 */
	String num;
	
	/**
	 * Order clause passed to the provider so rows arrive grouped by localized sort key.
	 */
	private static final String SORT_KEY_ORDER = "sort_key COLLATE LOCALIZED ASC";

	/**
	 * Only rows with this mimetype add a number to a contact in loadContacts; other rows of the
	 * same contact are merged without one.
	 */
	private static final String MIME_TYPE = "vnd.android.cursor.item/phone_v2";
	/**
	 * Drops rows whose account_type contains the bound argument "sim" but keeps rows with no
	 * account type, since a NULL would fail the LIKE test alone.
	 */
	private static final String Phone_Select = "account_type not like '%' || ? || '%' or account_type is null";
	private static final String[] Phone_SelectionArgs = { "sim" };

	/**
	 * Message codes for mStopLoadHandler, each picking one state of the empty/progress views.
	 */
	public static final int QUERY_COMPLETE = 0;
	public static final int QUERY_NO_CONTACTS = 1;
	public static final int QUERY_NO_RESULTS = 2;
	/**
	 * Identifies the single contacts query so a pending one can be cancelled before a restart and
	 * in onDestroy.
	 */
	private static final int QUERY_TOKEN = 303;

	/**
	 * Request codes that onActivityResult uses to tell which screen returned.
	 */
	private static int Request_Code_LookContactActivity = 102;
	private static int Request_Code_EditContactActivity = 101;
	private static int Request_Code_AddContactActivity = 103;

	/**
	 * Replaced by the merged list each time a query completes.
	 */
	private List<PhoneInfo> cursor_list=new ArrayList<PhoneInfo>();
	
	public List<PhoneInfo> getCursor_list() {
		return cursor_list;
	}

	public void setCursor_list(List<PhoneInfo> cursor_list) {
		this.cursor_list = cursor_list;
	}

	int loadCounter = 0;
	
	private QueryContactsHandler mQueryContactsHandler;
	public IsToHaveContactsAdapter mContactsAdapter;

	// ******************************ActionBar*******************************
	private UIActionBar mUIActionBar;
	// *************************************************************************

	private EditText mSearchTextView;
	private ImageButton mSearchClearButton;
	private ExpandableLayoutListView mContactsListView;
	private ContactAlphaView mContactAlphaView;

	private View mEmptyView;
	private TextView mEmptyTextView;
	private View mQueryProgressView;

	private TextView mOverlayView;
	private WindowManager windowManager;
	private OverlayThread overlayThread;
	/**
	 * Posts overlayThread on the main thread to hide the index letter after a delay.
	 */
	private Handler mOverlayHandler = new Handler();

	/**
	 * Every edit refilters the loaded list; the alphabet bar is only shown while the field is
	 * empty.
	 */
	private TextWatcher mSearchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable edit) {
			String searchText = edit.toString();
			// This test does not trim, unlike isInSearching, so whitespace-only text hides the
			// alphabet bar while the clear button stays hidden.
			if (TextUtils.isEmpty(searchText)) {
				mContactAlphaView.setVisibility(View.VISIBLE);
			} else {
				mContactAlphaView.setVisibility(View.GONE);
			}
			startSearchQuery(searchText);
		}
	};

	private class ContactItemView {
		public ImageView photoView;
		public TextView nameView;
		public TextView sectionView;

		public LinearLayout phone_serach_has_number;

		public TextView phone_serach_nameView;

		public TextView phone_serach_numberView;

		LinearLayout layoutCall;
		LinearLayout layoutMessage;
		LinearLayout layoutEdit;
		LinearLayout layoutCopy;
		LinearLayout layoutLook;

		CheckBox selectedCheckbox;

	}

	/**
	 * Orders contacts by sort key with the Chinese-locale collator; the collator field is declared
	 * below, which works because it is only read when compare runs, after class initialization.
	 */
	public static Comparator<PhoneInfo> mAscComparator = new Comparator<PhoneInfo>()
	{
		public int compare(PhoneInfo object1, PhoneInfo object2)
		{
			return mChineseComparator.compare(object1.getSort_key(),
					object2.getSort_key());
		}
	};

	private static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);

	String contact_name;
	String contact_number;
	long contact_id;
	String account_type;

	int isFinish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		buildLayout();
		updateActionBarView();

		// Created before onResume calls startQuery; onDestroy nulls it, and startEmptyQuery checks
		// for that.
		mQueryContactsHandler = new QueryContactsHandler(this);
		// Starts empty and is filled in onQueryComplete.
		mContactsAdapter = new IsToHaveContactsAdapter(this,R.layout.wifi_view_row,new ArrayList<PhoneInfo>(),this);
		mContactsListView.setAdapter(mContactsAdapter);
		overlayThread = new OverlayThread();
		num = getIntent().getStringExtra("strange_number");
		mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item's contact_id_or_number is sent as the contact id for the edit screen.
				PhoneInfo phoneInfo = mContactsAdapter.getItem(arg2);
				if (phoneInfo != null) {
					Intent intent = new Intent(IsToHaveActivity.this, EditContactActivity.class);
					intent.putExtra("contact_id", phoneInfo.contact_id_or_number);
					intent.putExtra("strange_number", num);
					intent.putExtra("account_type", "phone");
					startActivityForResult(intent, Request_Code_EditContactActivity);
					// Clearing the number means it is offered only with the first contact opened
					// from this screen.
					num = "";
				}
			}

		});
		
	}

	/**
	 * Hides the keyboard on any touch and returns false, so the list still scrolls and receives
	 * clicks.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			return IsToHaveActivity.this.hideSoftInputFromWindow();
		}
	};

	// *************************************************************************

	public void updateActionBarView() {
		mUIActionBar.setTitle("保存号码");
		mUIActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Offers to create a new contact instead, carrying the same number.
		mUIActionBar.addRightImageBtn(R.drawable.contacts_top_add_contact, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IsToHaveActivity.this, AddContactActivity.class);
				intent.putExtra("strange_number", num);
				startActivityForResult(intent, Request_Code_AddContactActivity);
			}
		});
	}

	// *************************************************************************

	@Override
	public void onResume() {
		super.onResume();
		// The overlay is added on every resume and removed in onPause, so each add is paired with
		// one remove.
		initOverlay();
		// Re-runs on each resume so contacts changed in the child screens appear.
		startQuery();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any exception from removing the overlay is logged instead of breaking the pause.
		try {
			windowManager.removeViewImmediate(mOverlayView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueryContactsHandler != null) {
			// Cancelling stops a pending query from delivering results after the activity is gone.
			mQueryContactsHandler.cancelOperation(QUERY_TOKEN);
			mQueryContactsHandler = null;
		}
	}

	// *************************************************************************
	private void startQuery() {
		// With search text present, only the already loaded adapter is refiltered; the provider is
		// not queried again.
		if (isInSearching()) {
			startSearchQuery(getSearchText());
		} else
			startEmptyQuery();
	}

	private void startEmptyQuery() {
		mSearchClearButton.setVisibility(View.GONE);
		if (mQueryContactsHandler != null) {
			// Only the latest query is left to complete.
			mQueryContactsHandler.cancelOperation(QUERY_TOKEN);
			Uri uri = ContactsQuery.getPhoneUri();
			mQueryContactsHandler.startQuery(QUERY_TOKEN, null, uri, ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION, Phone_Select, Phone_SelectionArgs,SORT_KEY_ORDER);
		}

	}

	private void startSearchQuery(String search) {
		if (mContactsAdapter != null) {
			mSearchClearButton.setVisibility(isInSearching() ? View.VISIBLE : View.GONE);
			mContactsAdapter.getFilter().filter(search);
			if (mContactsAdapter.getCount() > 0)
				mContactsListView.setSelection(0);
		}
	}

	// *************************************************************************

	private void initOverlay() {
		// Inflated with no parent because it is attached straight to the window manager, not to
		// the layout.
		mOverlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		mOverlayView.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so the letter floats over the list without taking
		// touches or the keyboard.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mOverlayView, lp);
	}

	/**
	 * A Runnable posted to mOverlayHandler on the main thread, not a separate thread.
	 */
	private class OverlayThread implements Runnable {
		public void run() {
			mOverlayView.setVisibility(View.GONE);
		}

	}

	// ********************************Layout*********************************

	private void buildLayout() {
		
		mUIActionBar = (UIActionBar) findViewById(R.id.istohave_ui_action_bar);

	
		mContactsListView = (ExpandableLayoutListView) findViewById(R.id.contacts_expandlistview);
		
		
		mSearchTextView = (EditText) findViewById(R.id.search_edittext);
		mSearchTextView.addTextChangedListener(mSearchTextWatcher);

		mContactAlphaView = (ContactAlphaView) findViewById(R.id.contact_alpha_view);
		mContactAlphaView.setOnAlphaChangedListener(this);

		mEmptyView = findViewById(R.id.empty_layout);
		mQueryProgressView = findViewById(R.id.query_proLoading);
		mEmptyTextView = (TextView) findViewById(R.id.empty_textview);
		
		// Progress is shown until mStopLoadHandler receives the first query status.
		mEmptyView.setVisibility(View.VISIBLE);
		mQueryProgressView.setVisibility(View.VISIBLE);
		mEmptyTextView.setVisibility(View.GONE);

		mSearchClearButton = (ImageButton) findViewById(R.id.button_search_clear);
		mSearchClearButton.setVisibility(View.GONE);
		mSearchClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher, which restores the alphabet bar and
				// refilters with empty text.
				mSearchTextView.getEditableText().clear();
			}
		});

		mContactsListView.setOnTouchListener(mOnTouchListener);
		mEmptyView.setOnTouchListener(mOnTouchListener);

	}

	/**
	 * Shows the touched letter for 700 ms; removing the pending hide first restarts that timer
	 * while the user drags. It then scrolls to the section for
	 * QuickAlphabeticBar.mSelectCharacters[index], and any exception, such as a bad index, is only
	 * logged.
	 */
	public void OnAlphaChanged(String s, int index) {
		try {
			if ((s != null) && (s.trim().length() > 0)) {

				hideSoftInputFromWindow();

				mOverlayView.setText(s);
				mOverlayView.setVisibility(View.VISIBLE);
				mOverlayHandler.removeCallbacks(overlayThread);
				mOverlayHandler.postDelayed(overlayThread, 700);
				int position = mContactsAdapter.getPositionForSection(QuickAlphabeticBar.mSelectCharacters[index]);
				mContactsListView.setSelection(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// *****************************************************************************

	public boolean isInSearching() {
		// Whitespace-only text counts as not searching.
		return mSearchTextView == null ? false : !TextUtils.isEmpty(mSearchTextView.getEditableText().toString().trim());
	}

	private String getSearchText() {
		return mSearchTextView == null ? "" : mSearchTextView.getEditableText().toString();
	}

	/**
	 * Always returns false so the touch listener that calls this never consumes the event.
	 */
	private boolean hideSoftInputFromWindow() {
		if (mSearchTextView != null)
			mSearchTextView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		return false;
	}

	// *****************************************************************************
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful edit or add, the returned contact opens in the view screen when an
		// account type came back and the id is valid or the account is SIM. For example, id -1
		// with account type "phone" instead finishes this screen with RESULT_OK.
		if ((requestCode == Request_Code_EditContactActivity|| requestCode == Request_Code_AddContactActivity) && resultCode == RESULT_OK) {
			contact_id = data.getLongExtra("contact_id", -1);
			account_type = data.getStringExtra("account_type");
			
			contact_name = data.getStringExtra("contact_phoneName");
			contact_number = data.getStringExtra("contact_phoneNum");
			if(account_type!=null&&(contact_id > -1 || account_type.equals("sim"))){
				Intent intent = new Intent(this, LookContactActivityforlistview.class);
				intent.putExtra("contact_id", contact_id);
				intent.putExtra("account_type",account_type);
				intent.putExtra("contact_phoneName", contact_name);
				intent.putExtra("contact_phoneNum", contact_number);
				startActivityForResult(intent, Request_Code_LookContactActivity);
			}else{
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == Request_Code_LookContactActivity) {
			setResult(RESULT_OK);
			finish();
		} else {
			// Covers cancelled edits and adds as well as unknown codes: finish without setting a
			// result.
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// *****************************************************************************
	private final class QueryContactsHandler extends AsyncQueryHandler {

		public QueryContactsHandler(Context context) {
			super(context.getContentResolver());
		}

		@Override
		protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
			// A null, closed or empty cursor is reported as no contacts.
			if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
				mStopLoadHandler.sendEmptyMessage(QUERY_NO_CONTACTS);
				return;
			}
			Log.e("data", cursor.getCount() + "");
			// If the activity is finishing, the cursor is closed and nothing is loaded.
			if (!IsToHaveActivity.this.isFinishing()) {
				if (cursor.getCount() > 0)
					mStopLoadHandler.sendEmptyMessage(QUERY_COMPLETE);
				else
					mStopLoadHandler.sendEmptyMessage(QUERY_NO_CONTACTS);

				// Clear plus addAll replaces the whole list rather than appending.
				mContactsAdapter.clear();
				// loadContacts closes the cursor in its finally block.
				cursor_list = loadContacts(cursor);
				mContactsAdapter.addAll(cursor_list);
				mContactsAdapter.notifyDataSetChanged();
			} else {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}

	}

	/**
	 * Runs on the main thread, so query results change the views only from there.
	 */
	public Handler mStopLoadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_COMPLETE:
				mEmptyView.setVisibility(View.GONE);
				mQueryProgressView.setVisibility(View.GONE);
				mEmptyTextView.setVisibility(View.GONE);
				break;
			case QUERY_NO_CONTACTS:
				mEmptyView.setVisibility(View.VISIBLE);
				mQueryProgressView.setVisibility(View.GONE);
				mEmptyTextView.setVisibility(View.VISIBLE);
				mEmptyTextView.setText(R.string.no_contacts);
				break;
			case QUERY_NO_RESULTS:
				mEmptyView.setVisibility(View.VISIBLE);
				mQueryProgressView.setVisibility(View.GONE);
				mEmptyTextView.setVisibility(View.VISIBLE);
				mEmptyTextView.setText(R.string.no_results_found);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * One provider row exists per data item, so rows are grouped by contact_id into one PhoneInfo
	 * per contact that collects its phone numbers. Names starting with a kanji go to one map and
	 * all others to a second; each group is sorted by sort key, then the second is merged into the
	 * first by first letter.
	 */
	private List<PhoneInfo> loadContacts(Cursor cursor) {
		List<PhoneInfo> insertedContence = new ArrayList<PhoneInfo>();
		HashMap<String, PhoneInfo> phone_hashMap = new HashMap<String, PhoneInfo>();
		List<PhoneInfo> phone_hashMappinyin = new ArrayList<PhoneInfo>();
		HashMap<String, PhoneInfo> phone_hashMappinyin_non = new HashMap<String, PhoneInfo>();
		List<PhoneInfo> contact = new ArrayList<PhoneInfo>();

		long currentTimeMillis = System.currentTimeMillis();

		try {
			if ((cursor != null) && !cursor.isClosed() && cursor.moveToFirst()) {

				String tempName;
				String phoneNumber = "";
				String mimeType = "";
				// moveToFirst checked for rows, then stepping back lets the while loop's
				// moveToNext visit row 0.
				cursor.moveToPrevious();
				while (cursor.moveToNext()) {

					// Column indices follow the projection: 0 name, 1 contact id, 2 account type,
					// 3 row id, 5 photo id, 6 number, 7 mimetype.
					if (cursor.getString(0) == null) {
						tempName = "";
					} else {
						tempName = cursor.getString(0);
					}
					long contact_id = cursor.getLong(1);
					String account_type = cursor.getString(2);
					long id = cursor.getLong(3);
					long photo_id = cursor.getLong(5);
					phoneNumber = cursor.getString(6);
					mimeType = cursor.getString(7);

					PhoneInfo cs2 = null;
					boolean isInsertPinyinParse = false;

					// For a contact already seen, the row only adds its number, and continue skips
					// parsing the pinyin again.
					isInsertPinyinParse = phone_hashMap.containsKey(String.valueOf(contact_id));
					boolean isInsertPinyinParse_non = phone_hashMappinyin_non.containsKey(String.valueOf(contact_id));
					if (true == isInsertPinyinParse) {
						cs2 = phone_hashMap.get(String.valueOf(contact_id));
						cs2.mimetype = mimeType;
						if (cs2.mimetype.equals(MIME_TYPE)) {
							cs2.temp_number = phoneNumber;
							cs2.addPhoneNumber(cs2.temp_number);
						}
						continue;
					} else if (true == isInsertPinyinParse_non) {
						cs2 = phone_hashMappinyin_non.get(String.valueOf(contact_id));
						cs2.mimetype = mimeType;
						if (cs2.mimetype.equals(MIME_TYPE)) {
							cs2.temp_number = phoneNumber;
							cs2.addPhoneNumber(cs2.temp_number);
						}
						continue;
					} else {
						cs2 = new PhoneInfo();
						cs2.setDisplay_name(tempName);
						cs2.set_id(id);
						cs2.setContact_id_or_number(contact_id);
						cs2.setAccount_type(account_type);
					}
					cs2.setPhoto_id(photo_id);
					cs2.mimetype = mimeType;
					// An empty name is replaced here only for the pinyin and kanji test; the
					// stored display name stays empty, and charAt(0) below always has a character.
					String param_char = StrUtil.isEmpty(tempName) ? "(未知)" : tempName;
					PinyinUtil.chineseStringToPinyinUnit(param_char, cs2.getNamePinyinUnits());
					// The key is uppercased, so praseSortKey only has to check A–Z, e.g. "3ABC"
					// becomes "#3ABC" and "ABC" stays "ABC".
					String sortkey = PinyinUtil.getSortKey(cs2.getNamePinyinUnits());
					sortkey = sortkey.toUpperCase();
					cs2.setSort_key(praseSortKey(sortkey));

					if (cs2.mimetype.equals(MIME_TYPE)) {
						cs2.addPhoneNumber(phoneNumber);
					}

					// Only the first character decides which group, and so which sorted list, the
					// contact joins.
					boolean isKanji = PinyinUtil.isKanji(param_char.charAt(0));
					if (true == isKanji) {
						phone_hashMap.put(String.valueOf(contact_id), cs2);
					} else {
						phone_hashMappinyin_non.put(String.valueOf(contact_id), cs2);
					}
				}

			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		phone_hashMappinyin.addAll(phone_hashMap.values());

		Collections.sort(phone_hashMappinyin, mAscComparator);

		insertedContence.addAll(phone_hashMappinyin_non.values());
		Collections.sort(insertedContence, mAscComparator);
		contact.addAll(phone_hashMappinyin);

		// 英文名队列
		int counter = 0;
		boolean isTrue = false;
		for (int i = 0; i < insertedContence.size(); i++) {
			String pin_yin = PinyinUtil.getFirstLetter(insertedContence.get(i).getNamePinyinUnits());
			int n = 0;
			counter = counter + n;
			for (n = counter; n < contact.size(); n++) {
				String pin_yin_contact = PinyinUtil.getFirstLetter(contact.get(n).getNamePinyinUnits());
				counter++;
				// The test is strictly greater, so a non-kanji entry goes after kanji entries with
				// the same first letter.
				if (pin_yin_contact.charAt(0) > pin_yin.charAt(0)) {
					isTrue = true;
					break;
				} else {
					isTrue = false;
				}
			}
			// Reaching the end without finding a greater letter means the entry is appended at the
			// end.
			if (n >= contact.size()) {
				counter++;
				isTrue = true;
			}
			if (true == isTrue) {
				contact.add(n, insertedContence.get(i));
				isTrue = false;
			}

		}

		Log.i("test", "ss:" + contact.size());
		
		return contact;
	}

	/**
	 * Null or empty keys become null; a key that does not start with a Latin letter gets a '#'
	 * prefix so such names sort and group together.
	 */
	private String praseSortKey(String sortKey)
	{
		if (sortKey == null || sortKey.length() <= 0)
		{
			sortKey = null;
		}
		else
		{
			if ((sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z')
					&& (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z'))
				sortKey = '#' + sortKey;
		}

		return sortKey;
	}
}
