/*
 * Manages call and SMS blocking on one screen with four tabs: a blacklist of numbers, a list of
 * keywords, and two lists of blocked-record entries. Each tab switch calls setContentView and then
 * an init method to fetch the new views, a listener method to wire them, and an adapter method
 * that queries the matching database helper. The mode booleans, set by the tab handlers, decide
 * what the long-press dialog and the delete dialogs act on. flag, closeFlag, isEdit_B, isEdit_K
 * and _id carry state from opening the add or edit form to the later OK, cancel or back click. The
 * two switch checkboxes store their state in shared preferences, set static flags on BlockService
 * and SMSService, and start or stop those services.
 */
package com.brinetor.mobile.wom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.db.CallGuardBlackListUtils;
import com.brinetor.mobile.wom.db.CallGuardKeyWordsUtils;
import com.brinetor.mobile.wom.db.CallGuardLogsUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.receiver.BootCompleteBroadcastReceiver;
import com.brinetor.mobile.wom.service.BlockService;
import com.brinetor.mobile.wom.service.SMSService;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.util.List;
import java.util.Map;

public class CallGuardActivity extends ListActivity implements OnClickListener,
		OnItemLongClickListener, OnCheckedChangeListener, TextWatcher {
	/**
	 * Every import source sends this code to startActivityForResult, but onActivityResult tests
	 * for the literal 1, so the two values must stay equal.
	 */
	private static final int REQUEST_CODE = 1;
	private static final String TAG = "CallGuardActivity";
	private Button back;// 返回按钮
	private ImageButton intercept_msg = null;
	private ImageButton intercept_phone = null;
	private ImageButton blacklist = null;
	private ImageButton keywords = null;
	private LinearLayout add_blacklist;
	private LinearLayout add_keywords;
	private LinearLayout blackNameList;
	private ListView listview = null;
	private ScrollView addBlackName;
	private Button call_guard_ok;
	private Button call_guard_cancel;
	/**
	 * True while OK and cancel belong to the blacklist form, set when that form is opened for add
	 * or edit. False after the add-keyword button, which sends OK and cancel to the keyword screen
	 * instead.
	 */
	private boolean flag = false;
	/**
	 * When true, the blacklist OK click updates row _id instead of inserting. It is cleared before
	 * the write and set again if no blocking type was chosen, so the user can retry.
	 */
	private boolean isEdit_B = false;
	/**
	 * When true, the keyword dialog's OK updates row _id. It is set only after the long-press edit
	 * has opened that dialog, and it is read when OK is clicked.
	 */
	private boolean isEdit_K = false;
	private boolean isPhone = false;
	/**
	 * The tab handlers in onClick set one of these four flags and clear the other three.
	 * Long-press and delete read them to pick the table and the dialog text.
	 */
	private boolean isKeyWords = false;
	private boolean isBlackList = false;
	private boolean isInterceptPhone = false;
	private boolean isInterceptMsg = false;

	private RelativeLayout blackNameHead;
	private CheckBox interceptBlack;
	private CheckBox interceptKey;
	
	EditText add_keywordsEdit;
	private CheckBox intercept_msg_cb;
	private CheckBox intercept_phone_cb;
	/**
	 * Filled by splitting the form fields on ';'. The name at index i belongs to the number at
	 * index i.
	 */
	private String[] phoneNums;
	private String[] names;
	private EditText intercept_call_number;
	private EditText intercept_name;
	private StringBuilder sb = new StringBuilder();
	private StringBuilder sb1 = new StringBuilder();
	/**
	 * Query results for the four tabs. The custom adapters read list_b and list_k through the
	 * field on every call. Each SimpleAdapter keeps the list_p or list_m object it was built with.
	 */
	List<Map<String, Object>> list_b = null;
	List<Map<String, Object>> list_k = null;
	List<Map<String, Object>> list_p = null;
	List<Map<String, Object>> list_m = null;
	BlackListArrayAdapter ba = null;
	KeyWordsArrayAdapter ka = null;
	SimpleAdapter sa = null;
	private Context context;
	/**
	 * Row id of the blacklist entry or keyword being edited. It is looked up by phone or keyword
	 * text when the edit starts and used by the later update.
	 */
	private int _id = 0;
	/**
	 * True means back closes the activity. False means the blacklist form is showing, and back
	 * returns to the list.
	 */
	private boolean closeFlag = true;
	private Button deleteOk;
	private Button deleteCancel;
	private TextView del_content;
	/**
	 * Class names passed to BootCompleteBroadcastReceiver.isStartService, which checks whether
	 * that service is running before it is started or stopped.
	 */
	public static String SERVICENAMEBlack = "com.brinetor.mobile.wom.service.BlockService";
	public static String SERVICENAMEKey = "com.brinetor.mobile.wom.service.SMSService";

	/**
	 * Runs on the thread that creates the activity. 0 and 1 report an edit or an add and rebuild
	 * the blacklist screen, which also leaves the form. 9 reports a duplicate. 10 shows the soft
	 * keyboard for the number field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastFactory.getToast(context, "修改黑名单成功！", true).show();
				ba.notifyDataSetChanged();
				// setContentView discards every view fetched earlier, so the init, listener and
				// adapter steps must all run again after it.
				setContentView(R.layout.call_guard_blacklist);
				initComponentsForBlackList();
				addListenerForBlackList();
				setAdapterForBlackList();
				break;
			case 1:
				ToastFactory.getToast(context, "添加黑名单成功！", true).show();
				ba.notifyDataSetChanged();
				setContentView(R.layout.call_guard_blacklist);
				initComponentsForBlackList();
				addListenerForBlackList();
				setAdapterForBlackList();
				break;
			case 9:
				ToastFactory.getToast(context, "已经添加过了", true).show();
				break;

			case 10:// 手动输入时弹出软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(intercept_call_number, 0);
				break;

			default:
				break;
			}
		}
	};

	// Override method to perform some initialization
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_guard_blacklist);
		ExitApplication.getInstance().addActivity(this);
		// context must be set before the init call below, because that call passes it to
		// SharedPreferencesUtil and to new Intents.
		context = this;
		initComponentsForBlackList();
		// The adapter is set before the listeners here, while the tab handlers do it the other way
		// round. Either order works once init has fetched listview.
		setAdapterForBlackList();
		addListenerForBlackList();
	}

	/* 初始化组件(黑名单) */
	private void initComponentsForBlackList() {
		isBlackList = true;
		back = (Button) findViewById(R.id.call_record_back);
		blackNameHead = (RelativeLayout) findViewById(R.id.call_guard_head);
		blackNameHead.setVisibility(View.VISIBLE);
		interceptBlack = (CheckBox)findViewById(R.id.intercept_type_black);
		// The saved switch state is restored and written back, so the first run stores false. The
		// checked-change listener is attached only later, so this setChecked does not reach
		// onCheckedChanged.
		interceptBlack.setChecked(SharedPreferencesUtil.getBoolean(context, "interceptBlack", false));
		SharedPreferencesUtil.putBoolean(context, "interceptBlack", interceptBlack.isChecked());
		// This runs on every entry into the blacklist tab, so BLACK_FLAG and the running state of
		// BlockService are brought back in line with the saved switch each time.
		if (interceptBlack.isChecked()) {
			BlockService.BLACK_FLAG = true;
			MLog.d(TAG, "黑名单开启拦截 ...");
			if (!BootCompleteBroadcastReceiver.isStartService(
					CallGuardActivity.this, SERVICENAMEBlack)) {
				startService(new Intent(context, BlockService.class));
			}
		} else {
			BlockService.BLACK_FLAG = false;
			MLog.d(TAG, "黑名单未开启拦截 ...");
			if (BootCompleteBroadcastReceiver.isStartService(
					CallGuardActivity.this, SERVICENAMEBlack)) {
				stopService(new Intent(context, BlockService.class));
			}
		}
		blackNameList = (LinearLayout) findViewById(R.id.call_guard_middle);
		blackNameList.setVisibility(View.VISIBLE);
		add_blacklist = (LinearLayout) findViewById(R.id.add_blacklist);
		// getListView returns the list inside the current content view, so it is fetched again
		// after each setContentView.
		listview = getListView();
		addBlackName = (ScrollView) findViewById(R.id.call_guard_scrollView);
		// The add form shares this layout with the list and stays hidden until the add button or
		// an edit shows it.
		addBlackName.setVisibility(View.GONE);
		call_guard_ok = (Button) findViewById(R.id.call_guard_ok);
		call_guard_cancel = (Button) findViewById(R.id.call_guard_cancel);
		intercept_msg_cb = (CheckBox) findViewById(R.id.intercept_msg_cb);
		intercept_phone_cb = (CheckBox) findViewById(R.id.intercept_phone_cb);
		// Each rebuild resets the form to block calls only, with SMS unchecked.
		intercept_phone_cb.setChecked(true);
		intercept_msg_cb.setChecked(false);
		intercept_call_number = (EditText) findViewById(R.id.intercept_call_number);
		intercept_call_number.requestFocus();
		intercept_name = (EditText) findViewById(R.id.intercept_name);
		intercept_msg = (ImageButton) findViewById(R.id.intercept_msg);
		intercept_phone = (ImageButton) findViewById(R.id.intercept_phone);
		blacklist = (ImageButton) findViewById(R.id.blacklist);
		keywords = (ImageButton) findViewById(R.id.keywords);
		blacklist.setImageDrawable(getResources().getDrawable(
				R.drawable.call_guard_blacklist_lower_light));
	}

	/* 绑定事件监听(黑名单) */
	private void addListenerForBlackList() {
		back.setOnClickListener(this);
		// This must follow init, which has already applied the saved state to interceptBlack.
		interceptBlack.setOnCheckedChangeListener(this);
		add_blacklist.setOnClickListener(this);
		listview.setOnItemLongClickListener(this);
		intercept_msg.setOnClickListener(this);
		intercept_phone.setOnClickListener(this);
		blacklist.setOnClickListener(this);
		keywords.setOnClickListener(this);
	}

	/**
	 * Every branch ends with a fresh query that replaces list_b with a new list object; clear only
	 * empties the old object. BlackListArrayAdapter reads the list_b field on each call, so
	 * notifyDataSetChanged after this call shows the new rows.
	 */
	private List<Map<String, Object>> getData1() {
		if (list_b == null) {
			list_b = CallGuardBlackListUtils.query(context);
		} else {
			if (list_b.size() != 0) {
				list_b.clear();
				list_b = CallGuardBlackListUtils.query(context);
			} else {
				list_b = CallGuardBlackListUtils.query(context);
			}
		}
		return list_b;
	}

	/* 设置(黑名单)listview的适配器 */
	private void setAdapterForBlackList() {
		// Loads list_b before the new adapter is attached, because its getCount reads list_b
		// directly.
		getData1();
		ba = new BlackListArrayAdapter(this,
				R.layout.call_guard_list_item1);
		listview.setAdapter(ba);

	}

	/*
	 * 设置添加用户信息界面中组件的事件监听(黑名单)
	 */
	private void addListenerAddBlackList() {
		call_guard_ok.setOnClickListener(this);
		call_guard_cancel.setOnClickListener(this);
		intercept_call_number.addTextChangedListener(this);
		// Tapping the number field opens a chooser. Three of its rows launch AddBlackListActivity,
		// and its result comes back through onActivityResult. The fourth row switches to typing by
		// hand.
		intercept_call_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View vv = LayoutInflater.from(context).inflate(
						R.layout.call_guard_item_long_click_dialog_add_type,
						null);
				final Dialog mDialog = new Dialog(context);
				// The padding is in pixels. show() comes before setContentView so that the window
				// already exists when its background is replaced.
				vv.setPadding(32, 0, 32, 0);
				mDialog.show();
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 让圆角透明
				mDialog.setContentView(vv);
				TextView contact = (TextView) vv
						.findViewById(R.id.call_guard_dialog_import_by_contact);
				TextView calllog = (TextView) vv
						.findViewById(R.id.call_guard_dialog_import_by_calllog);
				TextView msg = (TextView) vv
						.findViewById(R.id.call_guard_dialog_import_by_msg);
				TextView hand = (TextView) vv
						.findViewById(R.id.call_guard_dialog_import_by_hand);
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent(context,
								AddBlackListActivity.class);
						// The row with the ..._by_contact id sends addType 0, the call-log row
						// sends 1 and the message row sends 2.
						intent.putExtra("addType", 0);
						startActivityForResult(intent, REQUEST_CODE);
					}
				});
				calllog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent(context,
								AddBlackListActivity.class);
						intent.putExtra("addType", 1);
						startActivityForResult(intent, REQUEST_CODE);
					}
				});
				msg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent(context,
								AddBlackListActivity.class);
						intent.putExtra("addType", 2);
						startActivityForResult(intent, REQUEST_CODE);
					}
				});
				hand.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// Message 10 is handled after this click handler returns, so the keyboard
						// opens only after the dialog is dismissed, the field has focus and both
						// fields are cleared.
						handler.sendEmptyMessageDelayed(10, 100);// 延迟弹出软键盘
						intercept_call_number.requestFocus();
						intercept_call_number.setText("");
						intercept_name.setText("");

					}
				});
			}
		});
		intercept_msg_cb.setOnCheckedChangeListener(this);
		intercept_phone_cb.setOnCheckedChangeListener(this);
	}

	/* 初始化组件(关键字) */
	private void initComponentsForKeyWords() {
		// Fetches the keyword tab's views. Unlike the blacklist init it sets no mode flag; the tab
		// handler sets isKeyWords.
		back = (Button) findViewById(R.id.call_record_back);
		interceptKey = (CheckBox)findViewById(R.id.intercept_type_key);
		
		// Same restore-and-store pattern as the blacklist switch, under its own key. It drives
		// SMSService.INTER_FLAG and SMSService.
		interceptKey.setChecked(SharedPreferencesUtil.getBoolean(context, "toggleInterceptKey", false));
		SharedPreferencesUtil.putBoolean(context, "toggleInterceptKey", interceptKey.isChecked());
		if (interceptKey.isChecked()) {
			SMSService.INTER_FLAG=true;
			MLog.d(TAG, "关键字开启拦截...");
			if (!BootCompleteBroadcastReceiver.isStartService(
					CallGuardActivity.this, SERVICENAMEKey)) {
				startService(new Intent(context, SMSService.class));
			}
		} else {
			SMSService.INTER_FLAG=false;
			MLog.d(TAG, "关键字关闭拦截...");
			if (BootCompleteBroadcastReceiver.isStartService(
					CallGuardActivity.this, SERVICENAMEKey)) {
				stopService(new Intent(context, SMSService.class));
			}
		}
		
		// The add_keywords id here refers to the add button in the keyword layout. addKeyWords
		// uses the same id for the text field in its dialog.
		add_keywords = (LinearLayout) findViewById(R.id.add_keywords);
		listview = getListView();
		intercept_msg = (ImageButton) findViewById(R.id.intercept_msg);
		intercept_phone = (ImageButton) findViewById(R.id.intercept_phone);
		blacklist = (ImageButton) findViewById(R.id.blacklist);
		keywords = (ImageButton) findViewById(R.id.keywords);
		keywords.setFocusable(true);
		keywords.setImageDrawable(getResources().getDrawable(
				R.drawable.call_guard_keyword_lower_light));
	}

	/* 绑定事件监听(关键字) */
	private void addListenerForKeyWords() {
		back.setOnClickListener(this);
		interceptKey.setOnCheckedChangeListener(this);
		add_keywords.setOnClickListener(this);
		listview.setOnItemLongClickListener(this);
		intercept_msg.setOnClickListener(this);
		intercept_phone.setOnClickListener(this);
		blacklist.setOnClickListener(this);
		keywords.setOnClickListener(this);

	}

	/**
	 * Same refresh pattern as getData1. KeyWordsArrayAdapter reads the list_k field, so replacing
	 * the field is enough before notifyDataSetChanged.
	 */
	private List<Map<String, Object>> getData2() {
		if (list_k == null) {
			list_k = CallGuardKeyWordsUtils.query(context);
		} else {
			if (list_k.size() != 0) {
				list_k.clear();
				list_k = CallGuardKeyWordsUtils.query(context);
			} else {
				list_k = CallGuardKeyWordsUtils.query(context);
			}
		}
		return list_k;
	}

	/* 设置(关键字)listview的适配器 */
	private void setAdapterForKeyWords() {
		getData2();
		ka = new KeyWordsArrayAdapter(this,
				R.layout.call_guard_list_item2);

		listview.setAdapter(ka);
	}

	/**
	 * Opens the keyword dialog. A null name means add mode with the default title. Otherwise the
	 * title changes and the field is prefilled. The mode is taken from isEdit_K when OK is
	 * clicked, not when the dialog opens.
	 */
	private void addKeyWords(String name) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.call_guard_add_keywords, null);
		final Dialog mDialog = new Dialog(context);
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 让圆角透明
		mDialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.dialog_top);
		// Stored in a field so that onTextChanged can check its length. Once set, it stays
		// non-null for the life of the activity.
		add_keywordsEdit = (EditText) view.findViewById(R.id.add_keywords);
		add_keywordsEdit.addTextChangedListener(this);
		if (name != null) {
			title.setText("修改关键字");
			add_keywordsEdit.setText(name);
		}
		Button add_ok = (Button) view.findViewById(R.id.call_guard_add_ok);
		Button add_cancel = (Button) view
				.findViewById(R.id.call_guard_add_cancel);
		add_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit path writes the field text to row _id as typed. Only the add path below
				// checks for empty text, special characters and duplicates.
				if (isEdit_K) {
					isEdit_K = false;
					ContentValues values = new ContentValues();
					values.put("keys",
							add_keywordsEdit.getText().toString());
					CallGuardKeyWordsUtils.update(context, _id, values);
					getData2();
					ka.notifyDataSetChanged();
					ToastFactory.getToast(context, "修改关键字成功！", true).show();
				} else {
					String keys = add_keywordsEdit.getText().toString();
					// The early returns skip the dismiss below, so the dialog stays open for
					// correction.
					if ("".equals(keys)) {
						ToastFactory.getToast(context, "关键字内容不能为空！", true).show();
						return;
					}
					if (StringUtils.checkSpecialChar(keys)) {
						ToastFactory.getToast(context, "关键字内容含有非法字符！", true)
								.show();
						return;
					}
					// A duplicate only posts message 9 for its toast. The dialog is then dismissed
					// as in the other cases.
					boolean bool = CallGuardKeyWordsUtils.isExists(context,
							keys);
					if (!bool) {
						ContentValues values = new ContentValues();
						values.put("keys", keys);
						CallGuardKeyWordsUtils.add(context, values);
						getData2();
						ka.notifyDataSetChanged();
						ToastFactory.getToast(context, "添加成功", true).show();
					} else {
						handler.sendEmptyMessage(9);
					}
				}
				mDialog.dismiss();
			}
		});

		add_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}

		});
	}

	/* 初始化组件(拦截电话) */
	private void initComponentsInterceptPhone() {
		// Shared by both record tabs, whose layout has no switch or add button.
		back = (Button) findViewById(R.id.call_record_back);
		listview = getListView();
		intercept_msg = (ImageButton) findViewById(R.id.intercept_msg);
		intercept_phone = (ImageButton) findViewById(R.id.intercept_phone);
		blacklist = (ImageButton) findViewById(R.id.blacklist);
		keywords = (ImageButton) findViewById(R.id.keywords);
	}

	/* 绑定事件监听(拦截电话) */
	private void addListenerInterceptPhone() {
		back.setOnClickListener(this);
		listview.setOnItemLongClickListener(this);
		intercept_msg.setOnClickListener(this);
		intercept_phone.setOnClickListener(this);
		blacklist.setOnClickListener(this);
		keywords.setOnClickListener(this);

	}

	/**
	 * Record-list query with true; getData4 passes false for the other tab. The refresh pattern
	 * matches getData1.
	 */
	private List<Map<String, Object>> getData3() {
		if (list_p == null) {
			list_p = CallGuardLogsUtils.query(context, true);
		} else {
			if (list_p.size() != 0) {
				list_p.clear();
				list_p = CallGuardLogsUtils.query(context, true);
			} else {
				list_p = CallGuardLogsUtils.query(context, true);
			}
		}
		return list_p;
	}

	/* 设置(拦截电话)listview的适配器 */
	private void setAdapterForPhone() {
		getData3();
		// The SimpleAdapter keeps this list_p object. Later removals from list_p in place are
		// therefore seen after notifyDataSetChanged. The keys phone, type and date fill the three
		// row views in order.
		sa = new SimpleAdapter(this, list_p,
				R.layout.list_intercepted_record, new String[] {
						"phone", "type",
						"date" }, new int[] { R.id.phone,
						R.id.type, R.id.time });
		listview.setAdapter(sa);
	}

	private List<Map<String, Object>> getData4() {
		if (list_m == null) {
			list_m = CallGuardLogsUtils.query(context, false);
		} else {
			if (list_m.size() != 0) {
				list_m.clear();
				list_m = CallGuardLogsUtils.query(context, false);
			} else {
				list_m = CallGuardLogsUtils.query(context, false);
			}
		}
		return list_m;
	}

	/* 设置(拦截短信)listview的适配器 */
	private void setAdapterForMsg() {
		getData4();
		sa = new SimpleAdapter(this, list_m,
				R.layout.list_intercepted_record, new String[] {
						"phone", "type",
						"date" }, new int[] { R.id.phone,
						R.id.type, R.id.time });
		listview.setAdapter(sa);
	}

	/**
	 * Receives the number and name chosen in AddBlackListActivity. On RESULT_OK it fills the form
	 * and removes spaces from the number, e.g. "12 34 56" becomes "123456". The builders are
	 * emptied afterwards so the next result starts empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				sb.append(data.getStringExtra("phone"));
				intercept_call_number.setText(sb.toString().replace(" ", ""));
				sb.delete(0, sb.length());
				sb1.append(data.getStringExtra("name"));
				intercept_name.setText(sb1.toString());
				sb1.delete(0, sb1.length());
				break;

			case RESULT_CANCELED:
				break;

			default:
				break;
			}
		}
	}

	// Process click events
	@Override
	public void onClick(View v) {
		// One handler serves every button. The ids are resolved against whatever layout is
		// showing, so the same method handles all tabs and the form.
		switch (v.getId()) {
		case R.id.call_record_back:
			// With the form open, back hides the keyboard while the number field's window token is
			// still valid, then rebuilds the list screen, which hides the form.
			if (closeFlag) {
				finish();
			} else {
				closeFlag = true;
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						intercept_call_number.getWindowToken(), 0);
				setContentView(R.layout.call_guard_blacklist);
				initComponentsForBlackList();
				addListenerForBlackList();
				setAdapterForBlackList();
			}
			break;
		// 点击完成
		case R.id.call_guard_ok:
			// 当黑名单添加界面时处理方式
			if (flag) {
				closeFlag = true;
				if (isEdit_B) {
					isEdit_B = false;
					ContentValues values = createContentValues(
							intercept_call_number.getText().toString(),
							intercept_name.getText().toString());
					// null means neither type checkbox is checked. The toast has already been
					// shown, and isEdit_B is restored so the next OK still updates.
					if (values == null) {
						isEdit_B = true;
						break;
					}
					CallGuardBlackListUtils.update(context, _id, values);
					getData1();
					// Message 0 shows the toast and rebuilds the list. closeFlag is already true,
					// so the next back closes the activity.
					handler.sendEmptyMessage(0);
				} else {
					String nums = intercept_call_number.getText().toString();
					String nameTv = intercept_name.getText().toString();
					if ("".equals(nums)) {
						ToastFactory.getToast(context, "电话号码不能为空！", true).show();
						break;
					}
					// Several entries are separated by ';', e.g. numbers "111;222" with names
					// "A;B" add two rows, 111 named A and 222 named B.
					phoneNums = nums.split(";");
					names = nameTv.split(";");
					int i = 0;
					// A number that fails a check stops the loop. Rows added before it stay added
					// and later numbers are skipped. Each successful add re-queries and posts
					// message 1.
					for (String num : phoneNums) {
						if (StringUtils.hasSpecialChar(num)) {
							ToastFactory.getToast(context, "电话号码只能输入数字！", true)
									.show();
							break;
						} else {
							if (!StringUtils.isPhoneNumOrTel(num)) {
								ToastFactory.getToast(context,
										"输入的电话号码必须小于等于18位！", true).show();
								break;
							}
						}
						// A number already stored posts message 9, and the loop goes on to the
						// next number.
						boolean bool = CallGuardBlackListUtils.isExists(context, num);
						if (!bool) {
							ContentValues values = null;
							// When there are fewer names than numbers, names[i] throws and the
							// placeholder name is stored. An empty name field splits to one empty
							// string, so the first number gets "" and later numbers get the
							// placeholder.
							try {
								values = createContentValues(num, names[i]);
							} catch (Exception e) {
								values = createContentValues(num, "未知");
							}

							// Missing blocking type, already reported by createContentValues. The
							// same answer applies to every later number, so the loop stops.
							if (values == null) {
								break;
							}

							CallGuardBlackListUtils.add(context, values);
							getData1();
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(9);
						}
						// i also advances for duplicates, so names stay matched to numbers by
						// position.
						i++;

					}

				}
				// 关键字添加界面时处理方式
			} else {
				// The keyword screen has no form of its own. OK and cancel both rebuild the
				// keyword tab.
				setContentView(R.layout.call_guard_keywords);
				initComponentsForKeyWords();
				addListenerForKeyWords();
				setAdapterForKeyWords();
			}
			break;
		// 点击取消
		case R.id.call_guard_cancel:
			if (flag) {
				closeFlag = true;
				setContentView(R.layout.call_guard_blacklist);
				initComponentsForBlackList();
				addListenerForBlackList();
				setAdapterForBlackList();
			} else {
				setContentView(R.layout.call_guard_keywords);
				initComponentsForKeyWords();
				addListenerForKeyWords();
				setAdapterForKeyWords();
			}
			break;
		// 添加关键字
		case R.id.add_keywords:
			// Clears edit mode and flag so the dialog's OK inserts, and a later form OK or cancel
			// goes to the keyword branch.
			isEdit_K = false;
			addKeyWords(null);
			flag = false;
			break;
		case R.id.intercept_msg:
			// After switching the layout, the tab icon is highlighted only once init has fetched
			// the new intercept_msg button.
			HbDataBaseHelper.incrementCount(context, "1.8.3.1");//统计"拦截短信"功能的使用次数
			isBlackList = false;
			isKeyWords = false;
			isInterceptMsg = true;
			isInterceptPhone = false;
			setContentView(R.layout.call_guard_phone_intercepted_record);
			initComponentsInterceptPhone();
			addListenerInterceptPhone();
			setAdapterForMsg();
			intercept_msg.setImageDrawable(getResources().getDrawable(
					R.drawable.call_guard_intercept_msg_lower_light));
			break;
		case R.id.intercept_phone:
			HbDataBaseHelper.incrementCount(context, "1.8.3.2");//统计"拦截电话"功能的使用次数
			isBlackList = false;
			isKeyWords = false;
			isInterceptMsg = false;
			isInterceptPhone = true;
			setContentView(R.layout.call_guard_phone_intercepted_record);
			initComponentsInterceptPhone();
			addListenerInterceptPhone();
			setAdapterForPhone();
			intercept_phone.setImageDrawable(getResources().getDrawable(
					R.drawable.call_guard_intercept_phone_lower_light));
			break;
		case R.id.blacklist:
			HbDataBaseHelper.incrementCount(context, "1.8.3.3");//统计"黑名单"功能的使用次数
			isBlackList = true;
			isKeyWords = false;
			isInterceptMsg = false;
			isInterceptPhone = false;
			setContentView(R.layout.call_guard_blacklist);
			initComponentsForBlackList();
			addListenerForBlackList();
			setAdapterForBlackList();
			break;
		case R.id.keywords:
			HbDataBaseHelper.incrementCount(context, "1.8.3.4");//统计"关键字拦截"功能的使用次数
			isBlackList = false;
			isKeyWords = true;
			isInterceptMsg = false;
			isInterceptPhone = false;
			setContentView(R.layout.call_guard_keywords);
			initComponentsForKeyWords();
			addListenerForKeyWords();
			setAdapterForKeyWords();
			break;
		// Opens the add form inside the current blacklist layout by swapping visibility. No layout
		// is reloaded, so the head and list come back only through a rebuild.
		case R.id.add_blacklist:
			closeFlag = false;
			isEdit_B = false;
			blackNameHead.setVisibility(View.GONE);
			blackNameList.setVisibility(View.GONE);
			addBlackName.setVisibility(View.VISIBLE);
			addListenerAddBlackList();
			flag = true;
			break;
		default:
			break;
		}
	}


	/*
	 * 封装实例化ContentValues
	 */
	private ContentValues createContentValues(String num, String name) {
		ContentValues values = new ContentValues();
		values.put("phone", num);
		values.put("name", name);
		if (intercept_msg_cb.isChecked()) {
			values.put("type", "拦截短信");
			if (intercept_phone_cb.isChecked()) {
				values.put("type", "拦截电话"+"+短信");
			}
		} else if (intercept_phone_cb.isChecked()) {
			values.put("type", "拦截电话");
			if (intercept_msg_cb.isChecked()) {
				values.put("type", "拦截电话"+"+短信");
			}
		} else {
			ToastFactory.getToast(context, "必须选择一种拦截方式", true).show();
			values = null;
		}
		return values;
	}
	
	/**
	 * Reached only for user toggles, since the listeners are attached after init restores the
	 * saved state. The new state is stored first, then the service flag and service are updated.
	 */
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    	switch (buttonView.getId()) {
		case R.id.intercept_type_black:
			// interceptBlack.isChecked() already holds the new state here, the same value as
			// isChecked.
			SharedPreferencesUtil.putBoolean(context, "interceptBlack", interceptBlack.isChecked());
			if (isChecked) {
				BlockService.BLACK_FLAG=true;
				MLog.d(TAG, "黑名单开启拦截 ...");
				if (!BootCompleteBroadcastReceiver.isStartService(CallGuardActivity.this, SERVICENAMEBlack)) {
					startService(new Intent(context, BlockService.class));
				}
			} else {
				BlockService.BLACK_FLAG=false;
				MLog.d(TAG, "黑名单关闭拦截 ...");
				if (BootCompleteBroadcastReceiver.isStartService(CallGuardActivity.this, SERVICENAMEBlack)) {
					stopService(new Intent(context, BlockService.class));
				}
			}
			break;
		case R.id.intercept_type_key:
			SharedPreferencesUtil.putBoolean(context, "toggleInterceptKey", interceptKey.isChecked());
			if (isChecked) {
				SMSService.INTER_FLAG=true;
				MLog.d(TAG, "关键字开启拦截...");
				if (!BootCompleteBroadcastReceiver.isStartService(CallGuardActivity.this, SERVICENAMEKey)) {
					startService(new Intent(context, SMSService.class));
				}
			} else {
				SMSService.INTER_FLAG=false;
				MLog.d(TAG, "关键字关闭拦截...");
				if (BootCompleteBroadcastReceiver.isStartService(CallGuardActivity.this, SERVICENAMEKey)) {
					stopService(new Intent(context, SMSService.class));
				}
			}
			break;
		default:
			break;
		}
    }

	/**
	 * The row's map comes from getItemAtPosition, which asks the current adapter's getItem. That
	 * is a list_b or list_k entry, or a list_p or list_m map for the record tabs.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			final int position, long arg3) {
		// 获取点击条目的数据
		final Map<String, Object> map = (Map<String, Object>) adapter
				.getItemAtPosition(position);

		View v;
		// The keyword tab gets its own dialog layout. Every other tab uses the shared one, whose
		// dial and message rows act on the entry's phone value.
		if (isKeyWords) {
			v = LayoutInflater.from(this).inflate(
					R.layout.call_guard_item_long_click_dialog2, null);
		} else {
			v = LayoutInflater.from(this).inflate(
					R.layout.call_guard_item_long_click_dialog, null);
		}
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first, then its window content is replaced by the custom view.
		alertDialog.show();
		v.setPadding(32, 0, 32, 0);
		alertDialog.getWindow().setContentView(v);
		TextView edit = (TextView) v.findViewById(R.id.call_guard_dialog_edit);
		// Record entries can be deleted, dialed or messaged, but not edited.
		if (isInterceptMsg || isInterceptPhone) {// 拦截电话和短信记录不提供修改
			edit.setVisibility(View.GONE);
		}
		TextView delete = (TextView) v
				.findViewById(R.id.call_guard_dialog_delete);
		TextView dial = (TextView) v.findViewById(R.id.call_guard_dialog_dial);
		TextView send_msg = (TextView) v
				.findViewById(R.id.call_guard_dialog_send_msg);
		// 点击修改弹出自定义对话框
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (isBlackList) {
					blackNameHead.setVisibility(View.GONE);
					blackNameList.setVisibility(View.GONE);
					addBlackName.setVisibility(View.VISIBLE);
					addListenerAddBlackList();
					// The number is put into the field first, because _id is then looked up from
					// the field text.
					intercept_call_number.setText(map.get(
							"phone").toString());
					_id = CallGuardBlackListUtils.getIdByPhone(context,
							intercept_call_number.getText().toString());
					intercept_name.setText(map.get("name")
							.toString());
					String type = map.get("type").toString();
					// The three labels written by createContentValues are mapped back to the
					// checkboxes. Any other label leaves them as init set them, calls only.
					if ("拦截短信".equals(type)) {
						intercept_msg_cb.setChecked(true);
						intercept_phone_cb.setChecked(false);
					} else if ("拦截电话".equals(type)) {
						intercept_msg_cb.setChecked(false);
						intercept_phone_cb.setChecked(true);
					} else if ("拦截电话+短信".equals(type)) {
						intercept_msg_cb.setChecked(true);
						intercept_phone_cb.setChecked(true);
					}
					// These three flags make the next OK update row _id, and make back return to
					// the list instead of closing.
					flag = true;
					isEdit_B = true;
					closeFlag = false;
				} else if (isKeyWords) {
					// _id is looked up before the dialog opens. isEdit_K is set after addKeyWords
					// returns, which is in time because OK reads it only when clicked.
					_id = CallGuardKeyWordsUtils.getIdByKeyWords(context, map
							.get("keys").toString());
					addKeyWords(map.get("keys")
							.toString());
					isEdit_K = true;
				}
			}
		});

		// 点击删除弹出自定义对话框
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				View view = LayoutInflater.from(context).inflate(
						R.layout.call_guard_item_long_click_dialog_delete,
						null);
				final Dialog mDialog = new Dialog(context);
				view.setPadding(32, 0, 32, 0);
				mDialog.show();
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 让圆角透明
				mDialog.setContentView(view);
				deleteOk = (Button) view.findViewById(R.id.call_guard_delete_ok);
				deleteCancel = (Button) view
						.findViewById(R.id.call_guard_delete_cancel);
				del_content = (TextView) view.findViewById(R.id.del_content);
				if (isBlackList || isInterceptPhone || isInterceptMsg) {
					del_content.setText("确定要删除【" + map.get("phone")
							+ "】吗？");
				} else if (isKeyWords) {
					String temp = map.get("keys").toString();
					// Long keywords are shortened to a fifth of their length, e.g. a 20-character
					// keyword shows its first 4 characters.
					if (temp.length() > 15) {
						del_content.setText("确定要删除【"
								+ temp.substring(0, (temp.length() / 5)) + "】吗？");
					} else {
						del_content.setText("确定要删除【" + temp + "】吗？");
					}
				}
				deleteOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// Blacklist and keyword deletes re-query, and their adapters read the
						// replaced fields. Record deletes remove the row at the long-pressed
						// position from the same list object the SimpleAdapter holds.
						if (isBlackList) {
							int id = CallGuardBlackListUtils.getIdByPhone(
									context, map.get(
											"phone").toString());
							CallGuardBlackListUtils.delById(context, id);
							getData1();
							ba.notifyDataSetChanged();
						} else if (isKeyWords) {
							int id = CallGuardKeyWordsUtils.getIdByKeyWords(
									context, map.get("keys")
											.toString());
							CallGuardKeyWordsUtils.delById(context, id);
							getData2();
							ka.notifyDataSetChanged();
						} else if (isInterceptPhone) {
							int id = CallGuardLogsUtils.getIdByPhone(context,
									map.get("phone").toString());
							CallGuardLogsUtils.delById(context, id);
							list_p.remove(position);
							sa.notifyDataSetChanged();
						} else if (isInterceptMsg) {
							int id = CallGuardLogsUtils.getIdByPhone(context,
									map.get("phone").toString());
							CallGuardLogsUtils.delById(context, id);
							list_m.remove(position);
							sa.notifyDataSetChanged();
						}
						ToastFactory.getToast(context, "删除成功！", true).show();
					}
				});
				deleteCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}

				});
			}
		});

		dial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in. It does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel://" + map.get("phone")));
				startActivity(intent);
			}
		});
		send_msg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Opens a messaging app addressed to the number, with the body text prefilled.
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + map.get("phone")));
				intent.putExtra("sms_body", "请输入短信内容");
				startActivity(intent);
			}
		});
		// Returning false reports the long press as not consumed.
		return false;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * Shared watcher for the number field and the keyword field. It always checks the keyword
	 * field and does nothing while no keyword dialog has been opened. Past 10 characters it only
	 * shows a toast, e.g. an 11-character keyword toasts on each further change; saving is not
	 * blocked.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (add_keywordsEdit != null) {
			Editable edit1 = add_keywordsEdit.getText();
			if (edit1.length() > 10) {
				ToastFactory.getToast(context, "关键字字数不能超过10个", true).show();
			}
		}
	}

	/**
	 * Built without an item list. getCount and getItem read the activity's list_b field directly,
	 * so replacing list_b through getData1 and then calling notifyDataSetChanged refreshes the
	 * rows.
	 */
	class BlackListArrayAdapter extends ArrayAdapter {
		private Context mContext;
		int mTextViewResourceID;

		public BlackListArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mContext = context;
			mTextViewResourceID = textViewResourceId;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			return list_b.size();
		}

		@Override
		public Object getItem(int position) {
			return list_b.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the list position, not the database row id; deletes look up the row id by
			// phone.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row brings its ViewHolder through the tag, which avoids repeating the
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(mTextViewResourceID, null);
				holder.title = (TextView) convertView.findViewById(R.id.t1);
				holder.text = (TextView) convertView.findViewById(R.id.t2);
				holder.rubbish = (Button) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind, because a recycled row may now show another
			// position. Each listener captures the position it was bound for.
			holder.rubbish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View v = LayoutInflater.from(mContext).inflate(R.layout.call_guard_item_long_click_dialog_delete, null);
					final Dialog mDialog = new Dialog(context);
					v.setPadding(32, 0, 32, 0);
					mDialog.show();
					mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 让圆角透明
					mDialog.setContentView(v);
					del_content = (TextView) v.findViewById(R.id.del_content);
					del_content.setText("确定要删除【" + list_b.get(position).get("phone").toString() + "】吗？");
					deleteOk = (Button) v.findViewById(R.id.call_guard_delete_ok);
					deleteCancel = (Button) v.findViewById(R.id.call_guard_delete_cancel);
					deleteOk.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// The row id is looked up from the phone at the captured position when
							// OK is clicked. Then list_b is re-queried and the adapter notified.
							int id = CallGuardBlackListUtils.getIdByPhone(context, list_b.get(position).get("phone").toString());
							CallGuardBlackListUtils.delById(context, id);
							getData1();
							ba.notifyDataSetChanged();
							ToastFactory.getToast(mContext, "删除成功", true).show();
						}

					});
					deleteCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				}
			});
			String name = list_b.get(position).get("name").toString();
			// Rows with an empty name or the placeholder name show only the number. Otherwise they
			// show it as "name (number)", e.g. "A (111)".
			if (name == null || "未知".equals(name) || TextUtils.isEmpty(name)) {
				holder.title.setText(list_b.get(position).get("phone").toString());
			} else {
				holder.title.setText(name + " (" + list_b.get(position).get("phone") + ")");
			}
			holder.text.setText(list_b.get(position).get("type").toString());
			// The "res" value is read as an Integer drawable resource id for the delete button
			// background.
			holder.rubbish.setBackgroundResource((Integer) list_b.get(position).get("res"));
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the row's tag. KeyWordsArrayAdapter fills only title and
	 * rubbish.
	 */
	static class ViewHolder {
		TextView title;
		TextView text;
		Button rubbish;
	}

	/**
	 * Same pattern as BlackListArrayAdapter, but it reads the list_k field and shows only the
	 * keyword text.
	 */
	class KeyWordsArrayAdapter extends ArrayAdapter {
		private Context mContext;
		int mTextViewResourceID;

		public KeyWordsArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mContext = context;
			mTextViewResourceID = textViewResourceId;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			return list_k.size();
		}

		@Override
		public Object getItem(int position) {
			return list_k.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						mTextViewResourceID, null);
				holder.title = (TextView) convertView.findViewById(R.id.t1);
				holder.rubbish = (Button) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rubbish.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					View v = LayoutInflater
							.from(mContext)
							.inflate(
									R.layout.call_guard_item_long_click_dialog_delete,
									null);
					final Dialog mDialog = new Dialog(context);
					v.setPadding(32, 0, 32, 0);
					mDialog.show();
					mDialog.getWindow()
							.setBackgroundDrawable(new ColorDrawable(0));// 让圆角透明
					mDialog.setContentView(v);
					deleteOk = (Button) v
							.findViewById(R.id.call_guard_delete_ok);
					deleteCancel = (Button) v
							.findViewById(R.id.call_guard_delete_cancel);
					del_content = (TextView) v.findViewById(R.id.del_content);
					deleteOk.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							int id = CallGuardKeyWordsUtils.getIdByKeyWords(
									context, list_k.get(position)
											.get("keys")
											.toString());
							CallGuardKeyWordsUtils.delById(context, id);
							getData2();
							ka.notifyDataSetChanged();
							ToastFactory.getToast(mContext, "删除成功！", true)
									.show();
						}

					});
					deleteCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					String temp = list_k.get(position)
							.get("keys").toString();
					// Keywords over 15 characters are cut to a fifth of their length with "..."
					// added, e.g. 20 characters show the first 4 followed by "...".
					if (temp.length() > 15) {
						del_content.setText("确定要删除【"
								+ temp.substring(0, (temp.length() / 5))
								+ "...】吗？");
					} else {
						del_content.setText("确定要删除【" + temp + "】吗？");
					}
				}
			});
			holder.title.setText(list_k.get(position)
					.get("keys").toString());
			holder.rubbish.setBackgroundResource((Integer) list_k
					.get(position).get("res"));
			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to UmengUtils, paired with the onResume call below.
		UmengUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
	
}
