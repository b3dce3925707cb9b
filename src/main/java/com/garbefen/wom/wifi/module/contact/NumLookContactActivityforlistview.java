/*
 * Shows the call history for one phone number, passed in the "strange_number" intent extra. A list
 * header holds the number with its location and type, call and message actions, and a
 * clear-history button; the list body shows the matching call-log rows. The number sets the
 * selection that QueryPersonCallLogHandler uses, and every onResume starts that query. Its result
 * comes back through mQueryHandler, which swaps the adapter's cursor and updates the record count
 * and the empty-state text. Clearing deletes the log for each number in phoneList and queries
 * again, so the same handler path refreshes the screen.
 */
package com.garbefen.wom.wifi.module.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.call.AttrHelper;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.module.calllog.comm.QueryPersonCallLogHandler;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.Contatctutils.IsFinishEvent;
import com.garbefen.wom.wifi.module.contact.Contatctutils.TaggedContactPhoneNumber;
import com.garbefen.wom.wifi.module.contact.adapter.ContactLookAdapter;
import com.garbefen.wom.wifi.module.contact.comm.ContactLookPhoneNum;
import com.garbefen.wom.wifi.module.contact.dialog.AddTypeDialog;
import com.garbefen.wom.wifi.utils.NumberUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import java.util.List;

@ContentViewById(R.layout.activity_wifi_lookcontact_forlistview)
public class NumLookContactActivityforlistview extends BaseActivity {

	@ViewById(R.id.contact_look_ui_actionbar)
	UIActionBar mUIActionBar;

	@ViewById(R.id.contact_look_listviews)
	ListView mCallLogListView;
	
	/**
	 * Runs the call-log query and reports back to mQueryHandler; it is created in initlook, then
	 * cancelled and set to null in onDestroy.
	 */
	private QueryPersonCallLogHandler mQueryCallLogHandler;
	protected ContactLookAdapter mCallLogAdapter;

	LinearLayout layout;
	LinearLayout layoutling;
	ImageView photo;
	TextView name;
	ContactLookPhoneNum item;
	LinearLayout delete_call_records;
	TextView contact_look_call_records;
	boolean isPopVisible = true;
	/**
	 * Numbers that ContactsQuery returns for contact_num; the clear action deletes the call log
	 * for each entry's originalNumber.
	 */
	List<TaggedContactPhoneNumber> phoneList;
	/**
	 * Default selection; "1 = 2" matches no row, so a screen opened without a number queries
	 * nothing. initView replaces it when a number is present.
	 */
	String selection = "1 = 2";
	String[] selectionArgs;
	TextView mNoCallLogText;
	String contact_num;
	
	private ImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView writes into header views that initControl looks up, and the
		// header must exist before initlook attaches the adapter.
		initControl();
		initActionbar();
		initView();
		// 初始化查询数据库
		initlook();
	}

	private void initControl() {
		// 由于要往列表头添加一个view 此处要每添加一个新的view 就要调用构造新的视图的方法
		// 把头布局转化为视图
		View v = LayoutInflater.from(this).inflate(R.layout.listview_call_log_detail_head, null);
		// 把头视图添加到 listview里
		mCallLogListView.addHeaderView(v);

		photo = (ImageView) v.findViewById(R.id.contact_look_photo);
		name = (TextView) v.findViewById(R.id.contact_look_name);
		layout = (LinearLayout) v.findViewById(R.id.contact_look_phoneNum_layout);
		layoutling = (LinearLayout) v.findViewById(R.id.contact_look_ling_layout);
		delete_call_records = (LinearLayout) v.findViewById(R.id.contact_look_delete_call_records);
		contact_look_call_records = (TextView) v.findViewById(R.id.contact_look_call_records);
	    mNoCallLogText=(TextView)v.findViewById(R.id.contact_look_no_call_log_text);
	
	}
	private void initlook(){
		// mQueryHandler is a field initialised when the activity is constructed, so it already
		// exists here.
		mQueryCallLogHandler=new QueryPersonCallLogHandler(this,mQueryHandler);
		
		mCallLogAdapter=new ContactLookAdapter(this);
		mCallLogListView.setAdapter(mCallLogAdapter);
		
		
		
	}
	/**
	 * 初始化ActionBar
	 */
	private void initActionbar() {
		mUIActionBar.setTitle("通话详情");
		mUIActionBar.addLeftText("", R.drawable.wifip_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens AddTypeDialog with the same number, under the same extra key this screen was
		// started with.
		mUIActionBar.addRightImageBtn(R.drawable.add_type_top_img, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NumLookContactActivityforlistview.this, AddTypeDialog.class);
				intent.putExtra("strange_number", contact_num);
				startActivity(intent);
			}
		});
	}

	private AttrHelper mAttrHelper;
	
	/**
	 * 初始化View
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		layoutling.setVisibility(View.GONE);
		// May be null; the name view then shows nothing and selection stays "1 = 2".
		contact_num = getIntent().getStringExtra("strange_number");
		name.setText(contact_num);
		phoneList = ContactsQuery.getPersonalContactNoRepeatPhoneNumbers(contact_num);
		if (contact_num != null) {
			selection = CallLog.Calls.NUMBER + " = ? ";
			selectionArgs = new String[] { contact_num };
		}

	
		
		mAttrHelper=AttrHelper.getInstance(this);
		
		// Builds the phone-number row in the header; its call and message callbacks use
		// contact_num, not the numbers in phoneList.
		item = new ContactLookPhoneNum(this, new ContactLookPhoneNum.OnClickLayoutListener() {
			@Override
			public void onClickCallLayout() {
				// 打电话
				IntentHelper.toCallSelectWifi(NumLookContactActivityforlistview.this, "", contact_num);
			}

			@Override
			public void onClickMessage() {
				// 发短信
				IntentHelper.sendMessage(NumLookContactActivityforlistview.this, contact_num);
			}
		});
		item.test_line.setVisibility(View.GONE);
		// Location text comes from AttrHelper's lookup and type text from NumberUtil, both keyed
		// on the raw number.
		item.setphonePlaceText(mAttrHelper.queryAttrbution(contact_num));
		item.setphoneNumText(contact_num);
		item.setphoneTypeText(NumberUtil.isphoneType(contact_num));
		layout.addView(item);
		// popClick is an instance field initialised at construction, so it is already set when
		// onCreate reaches this line.
		delete_call_records.setOnClickListener(popClick);
	}

	OnClickListener popClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.contact_look_delete_call_records:
				
				// The confirmation dialog appears only when the adapter holds rows, so an empty
				// history gives no prompt.
				if(mCallLogAdapter.getCount()>0){
					final MyAlertDialog dialogs = MyAlertDialog.getInstance(NumLookContactActivityforlistview.this);
					dialogs.withTitle(getString(R.string.cue)).withMessage("清除通话记录？")
							.withButton2Text(getString(R.string.contacts_look_dialog_cancle))
							.setButton2Click(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialogs.dismiss();
									}
								})
							.withButton1Text(getString(R.string.contacts_look_dialog_ok))
							.setButton1Click(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// After each number's call log is deleted, a fresh query is
									// started; results arrive in mQueryHandler, which refreshes
									// the list and the count label.
									for (TaggedContactPhoneNumber phone : phoneList) {
										// 删除这个号码的所有数据
										CallLogUtils.deleteCallLogOfThisNumber(NumLookContactActivityforlistview.this,phone.originalNumber);
										mQueryCallLogHandler.startEmptyQuery(selection, selectionArgs);
									}
									dialogs.dismiss();
								}
							});
					dialogs.show();

				}
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Re-queries on every resume, so returning from another screen shows current data; the
		// query handler is created in onCreate, which runs before this.
		mQueryCallLogHandler.startEmptyQuery(selection, selectionArgs);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueryCallLogHandler != null) {
			mQueryCallLogHandler.cancelQuery();
			mQueryCallLogHandler = null;
		}
	}

	private Handler mQueryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("data", "通话记录查询完毕");
			switch (msg.what) {
			// the call log of this number has been queried successfully
			case 0:
				// The count is read after the cursor swap, so the label matches the new rows, e.g.
				// three rows give "清空通话记录（3）".
				mCallLogAdapter.changeCursor((Cursor) msg.obj);
				Log.e("data", "一共有好多条通话记录:" + mCallLogAdapter.getCount());
				contact_look_call_records.setText("清空通话记录（" + mCallLogAdapter.getCount() + "）");
				mNoCallLogText.setVisibility(View.GONE);
				break;
			// the call log of this number has zero query result
			case 1:
				Log.e("data", "无通话记录");
				// The result is still handed to the adapter so that rows from an earlier result
				// are replaced; the label then shows whatever count the adapter reports.
				mCallLogAdapter.changeCursor((Cursor) msg.obj);
				contact_look_call_records.setText("清空通话记录（" + mCallLogAdapter.getCount() + "）");
				mNoCallLogText.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	/**
	 * Closes this screen when an IsFinishEvent is delivered to this method.
	 */
	public void onEvent(IsFinishEvent event) {
		finish();
	}

	private static int RequestCodeIsToHaveActivity = 1;

	/**
	 * Finishes only when RESULT_OK comes back for request code 1; any other result only reaches
	 * the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == RequestCodeIsToHaveActivity) {
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
