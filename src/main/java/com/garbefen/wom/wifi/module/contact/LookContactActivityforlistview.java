/*
 * Shows one contact's details: a list header with photo, name, ringtone and one row per phone
 * number, above a list of that contact's call-log entries. initData reads the contact id, name,
 * number and account type from the launching intent. onCreate builds the header and adapter and
 * fills in SIM contacts at once, while phone-account contacts are reloaded by initView_phone on
 * every onResume. Both paths write the shared selection and selectionArgs fields, which onResume
 * hands to the call-log query handler; results come back through mQueryHandler and replace the
 * adapter's cursor. An action-bar menu offers edit, delete contact and clear call log, all handled
 * by popClick.
 */
package com.garbefen.wom.wifi.module.contact;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.utils.MLog;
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
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneUtils;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;
import com.garbefen.wom.wifi.module.contact.comm.ContactLookPhoneNum;
import com.garbefen.wom.wifi.module.contact.comm.ContactLookPhoneNum.OnClickLayoutListener;
import com.garbefen.wom.wifi.utils.NumberUtil;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.view.UIActionBar;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能:联系人详情
 *
 */

@ContentViewById(R.layout.activity_wifi_lookcontact_forlistview)
public class LookContactActivityforlistview extends BaseActivity {
	private final String TAG="LookContactActivityforlistview";
	
	@ViewById(R.id.contact_look_listviews)
	ListView mCallLogListView;
	@ViewById(R.id.contact_look_ui_actionbar)
	UIActionBar mUIActionBar;

	/**
	 * These header widgets are looked up by hand in initView from the inflated header view, not
	 * injected like the two fields above.
	 */
	TextView mNoCallLogText,deltetContact,editContact;//无通话记录提示，删除联系人，编辑联系人
	private AttrHelper mAttrHelper;
	ImageView photo;
	TextView name;
	LinearLayout layout;
	TextView ling;
	String contact_name,contact_number;
	long photo_id;
	/**
	 * True means the menu is currently hidden, so the next tap on the more button will show it.
	 */
	boolean isPopVisible=true;
	LinearLayout layoutPop,delete_call_records;
	TextView contact_look_call_records;
	long contact_id;
	String account_type;
	protected ContactLookAdapter mCallLogAdapter;
	/**
	 * Used unchanged as a where clause, this matches no row, so a contact with no usable number
	 * gets an empty call list rather than every call.
	 */
	String selection = "1 = 2";
	String[] selectionArgs;
	private QueryPersonCallLogHandler mQueryCallLogHandler;
	/**
	 * Filled by initView_phone or initView_sim and reused by the clear-call-log action, which
	 * deletes the log for each number in it.
	 */
	List<TaggedContactPhoneNumber> phoneList;//查询联系人的多个号码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initActionbar();
		initView();
		
		// This check depends on account_type already having been set by initData. initView must
		// run first because initView_sim writes into the header widgets.
		if(account_type!=null&&account_type.equals("sim")){
			initView_sim();
		}
		// Creates the query handler and adapter; the SIM setup above only prepares the selection
		// fields, and the actual query runs later in onResume.
		initlook();
		
	}
	/**
	 * The header is inflated without a parent and added to the list before initlook calls
	 * setAdapter, which older Android versions require.
	 */
	private void initView(){
		View v = LayoutInflater.from(this).inflate(R.layout.listview_call_log_detail_head, null);
		mCallLogListView.addHeaderView(v);
		mNoCallLogText = (TextView) v.findViewById(R.id.contact_look_no_call_log_text);
		photo= (ImageView) v.findViewById(R.id.contact_look_photo);
		name= (TextView) v.findViewById(R.id.contact_look_name);
		layout=(LinearLayout) v.findViewById(R.id.contact_look_phoneNum_layout);
		ling=(TextView) v.findViewById(R.id.contact_look_ling);
		delete_call_records=(LinearLayout) v.findViewById(R.id.contact_look_delete_call_records);
		contact_look_call_records=(TextView) v.findViewById(R.id.contact_look_call_records);
		layoutPop=(LinearLayout) v.findViewById(R.id.contact_look_dian_layout);
		deltetContact=(TextView) v.findViewById(R.id.contact_look_deletecontact);
		editContact=(TextView) v.findViewById(R.id.contact_look_editcontact);
	}
	
	private void initlook() {
		// Query results are posted to mQueryHandler, which already exists because field
		// initializers run before onCreate.
		mQueryCallLogHandler = new QueryPersonCallLogHandler(this, mQueryHandler);
	    mCallLogAdapter = new ContactLookAdapter(this);
		mCallLogListView.setAdapter(mCallLogAdapter);
		
	}
	private void initActionbar() {
		mUIActionBar.setTitle("联系人详情");
		mUIActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		// Toggles the menu between VISIBLE and INVISIBLE, so the menu keeps its layout space while
		// hidden.
		mUIActionBar.addRightImageBtn(R.drawable.contact_look_top_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isPopVisible){
					layoutPop.setVisibility(View.VISIBLE);
					isPopVisible=false;
				}else{
					layoutPop.setVisibility(View.INVISIBLE);
					isPopVisible=true;
				}
			}
		});		
	}
	@Override
	public void initData() {
		super.initData();
		Intent intent=this.getIntent();
		// A missing extra leaves contact_id at -1.
		contact_id=intent.getLongExtra("contact_id", -1);
		contact_name=intent.getStringExtra("contact_phoneName");
		contact_number=intent.getStringExtra("contact_phoneNum");
		account_type=intent.getStringExtra("account_type");
		// Posts an IsFinishEvent on the default EventBus every time the intent data is read.
		EventBus.getDefault().post(new IsFinishEvent());
		
	}
	
	/**
	 * Set by initView_phone; setPhotoforPhone reads its contact_id_or_number to pick a default
	 * picture.
	 */
	PhoneInfo phoneInfo =null;
	/**
	 * Finishes the activity when the contact can't be read or its contact_id_or_number is not
	 * positive. Otherwise it rebuilds the whole header from the contacts provider.
	 */
	private void initView_phone(){
		phoneInfo=PhoneUtils.readPhoneInfoByContactId(this, contact_id);		
		if(phoneInfo!=null&&phoneInfo.contact_id_or_number>0)
		{
			photo_id=phoneInfo.photo_id;
			contact_name=phoneInfo.display_name;
			ling.setText("默认铃声");
			this.name.setText("");
			// onResume calls this method again on every return, so the old number rows must be
			// removed or they would be added twice.
			layout.removeAllViews();
			mImageLoader=new ImageLoader(this, 0);
			setPhotoforPhone(photo,photo_id,mImageLoader);			
			mAttrHelper=AttrHelper.getInstance(this);
			phoneList=ContactsQuery.getPersonalContactNoRepeatPhoneNumbers(this, contact_id);
			MLog.e(TAG, "phoneList1="+phoneList);
			int _i=0;
			String _temp="";
			// Sized to the full list. Entries that are skipped below because they are null or
			// empty leave null slots at the end.
			selectionArgs = new String[phoneList.size()];
			// Rebuilt from scratch on each call, so numbers from an earlier resume don't pile up
			// in the clause.
			selection = CallLog.Calls.NUMBER + " = ? ";
			for(final TaggedContactPhoneNumber phone:phoneList){
				MLog.e(TAG, "phoneList2="+phoneList);
				if(phone!=null&&!TextUtils.isEmpty(phone.originalNumber)){
					// Each number gets its own row; the final loop variable lets that row's call
					// and message buttons use its own number.
					ContactLookPhoneNum item=new ContactLookPhoneNum(LookContactActivityforlistview.this,new OnClickLayoutListener() {
						
						@Override
						public void onClickCallLayout() {
							IntentHelper.toCallSelectWifi(LookContactActivityforlistview.this, contact_name, phone.originalNumber);
						}
						
						@Override
						public void onClickMessage() {
							IntentHelper.sendMessage(LookContactActivityforlistview.this, phone.originalNumber);
						}
					});
					// The number's attribution is shown inside full-width parentheses.
					item.setphonePlaceText("（"+mAttrHelper.queryAttrbution(phone.originalNumber)+"）");
					item.setphoneNumText(phone.originalNumber);
					item.setphoneTypeText(phone.numberTag);
					layout.addView(item);
					// _temp ends up holding the last non-empty number and is shown as the name
					// when no display name is found.
					if(!phone.originalNumber.equals("")){
						_temp = phone.originalNumber;
					}
					selectionArgs[_i++]=phone.originalNumber;
					selection += " or number = ? ";
					// contact_name ends up as the last row's displayName, replacing
					// phoneInfo.display_name. If that value is null or empty, the name falls back
					// to _temp.
					contact_name = phone.displayName;
				}  
			}
			if(contact_name != null && !contact_name.equals("")){
				this.name.setText(contact_name);
			}else{
				this.name.setText(_temp);
			}
			editContact.setOnClickListener(popClick);
			delete_call_records.setOnClickListener(popClick);
			deltetContact.setOnClickListener(popClick);
			// Turns the custom ringtone's file path into a label. For example,
			// "/sdcard/Ringtones/song.mp3" becomes "song.mp3" after the last "/" and then "song"
			// before the last ".". Any failure in the lookup leaves the default-ringtone label set
			// above.
			String uri=queryData(contact_id);
			if(uri!=null){
				Uri pickedUri = Uri.parse(uri);
				String[] proj ={ Media.DATA };
				try {
					Cursor cursor = this.managedQuery(pickedUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
					cursor.moveToFirst();
					String name=cursor.getString(column_index);
					int index=name.lastIndexOf("/");
					name=name.substring(index+1);
					index=name.lastIndexOf(".");
					name=name.substring(0,index);
					ling.setText(name);
				} catch (Exception e) {
					
				}
			}
		}else{
			finish();
		}
	}
	/**
	 * Builds a single-number header from the name and number passed in, rather than from a
	 * provider lookup. It is called from onCreate and again from onActivityResult after an edit.
	 */
	private void initView_sim(){
		ling.setText("默认铃声");
		name.setText("");
		layout.removeAllViews();
		// Looked up by number alone; the clear-call-log action uses this list.
		phoneList = ContactsQuery.getPersonalContactNoRepeatPhoneNumbers(contact_number);
		mAttrHelper=AttrHelper.getInstance(this);
		
		if(!StrUtil.isEmpty(contact_name)){
			name.setText(contact_name);
		}else{
			name.setText(contact_number);
		}
		setPhotoforSIM(photo);
		// When the number is empty, selection and selectionArgs keep whatever they held before, by
		// default the "1 = 2" clause.
		if(!StrUtil.isEmpty(contact_number)){
			selectionArgs = new String[1];
			selection = CallLog.Calls.NUMBER + " = ? ";
			selectionArgs[0] = contact_number;
		}
		ContactLookPhoneNum item=new ContactLookPhoneNum(LookContactActivityforlistview.this,new OnClickLayoutListener() {
			
			@Override
			public void onClickCallLayout() {
				IntentHelper.toCallSelectWifi(LookContactActivityforlistview.this, contact_name, contact_number);
			}
			
			@Override
			public void onClickMessage() {
				IntentHelper.sendMessage(LookContactActivityforlistview.this, contact_number);
			}
		});
		// The listener is built either way, but the row is only added when a number exists.
		if(contact_number!=null){
			item.setphoneNumText(contact_number);
			item.setphonePlaceText("（"+mAttrHelper.queryAttrbution(contact_number)+"）");
			item.setphoneTypeText(NumberUtil.isphoneType(contact_number));
			layout.addView(item);
		}
		editContact.setOnClickListener(popClick);
		delete_call_records.setOnClickListener(popClick);
		deltetContact.setOnClickListener(popClick);
	}
	/**
	 * Returns an empty string when no contact row matches the id. Otherwise it returns the stored
	 * CUSTOM_RINGTONE value, which is null when the column is null.
	 */
	private String queryData(long mContactId) {
		String mCustomRingtone = "";
		Cursor cursor = null;
		
			cursor = getContentResolver().query(Contacts.CONTENT_URI,
					new String[] {Contacts.CUSTOM_RINGTONE}, Contacts._ID + " = " + mContactId,
					null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			mCustomRingtone = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return mCustomRingtone;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Phone contacts are re-read on every resume, so edits made elsewhere show up. Both
		// account types then rerun the call-log query; any other type leaves the list empty.
		if(account_type!=null&&account_type.equals("phone")){
			initView_phone();
		}
		if(account_type!=null&&(account_type.equals("sim")||account_type.equals("phone"))){
			mQueryCallLogHandler.startEmptyQuery(selection,selectionArgs);//查询通訊記錄
			
		}
		
	}
	@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancels any pending call-log query and drops the handler reference.
			if(mQueryCallLogHandler!=null){
				mQueryCallLogHandler.cancelQuery();
				mQueryCallLogHandler=null;
			}
		}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{ 
		
		// Only result code 20 is handled, and only SIM data is reapplied here. Phone contacts are
		// refreshed by onResume, which runs after this callback.
		if(20==resultCode){
			contact_name=data.getStringExtra("contact_phoneName");
			contact_number=data.getStringExtra("contact_phoneNum");
			account_type=data.getStringExtra("account_type");
			if(account_type!=null&&account_type.equals("sim")){
				initView_sim();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data); 
	}
	/**
	 * Picks a coloured placeholder from the number's last character: 0–2 green, 3–4 red, 5–6
	 * orange, anything else blue. A null or empty number also gets blue. For example,
	 * "13800001234" ends in 4 and gets red.
	 */
	private void setPhotoforSIM(ImageView photo){
		String number=contact_number;
		MLog.d(TAG, number);
		if(number!=null&&number.length()>0){
			if(number.substring(number.length()-1).equals("0")||number.substring(number.length()-1).equals("1")||number.substring(number.length()-1).equals("2")){
				photo.setImageResource(R.drawable.photo_green_img);
			}else if(number.substring(number.length()-1).equals("3")||number.substring(number.length()-1).equals("4")){
				photo.setImageResource(R.drawable.photo_red_img);
			}else if(number.substring(number.length()-1).equals("5")||number.substring(number.length()-1).equals("6")){
				photo.setImageResource(R.drawable.photo_orange_img);
			}else{
				photo.setImageResource(R.drawable.photo_blue_img);
			}
		}else{
			photo.setImageResource(R.drawable.photo_blue_img );
		}
	}
	private ImageLoader mImageLoader=null;
	/**
	 * When the contact has no photo (photo_id <= 0), the loader's default image is chosen from the
	 * last digit of contact_id_or_number using the same colour scheme. For example, 57 ends in 7
	 * and gets blue. The loader is then asked to display photo_id.
	 */
	private void setPhotoforPhone(ImageView photo,long photo_id,ImageLoader mImageLoader){
		if(photo_id<=0){
			String number=String.valueOf(phoneInfo.contact_id_or_number);
			if(number!=null&&number.length()>0){
				if(number.substring(number.length()-1).equals("0")||number.substring(number.length()-1).equals("1")||number.substring(number.length()-1).equals("2")){
					mImageLoader.setDefault_image_res_id(R.drawable.photo_green_img);
				}else if(number.substring(number.length()-1).equals("3")||number.substring(number.length()-1).equals("4")){
					mImageLoader.setDefault_image_res_id(R.drawable.photo_red_img);
				}else if(number.substring(number.length()-1).equals("5")||number.substring(number.length()-1).equals("6")){
					mImageLoader.setDefault_image_res_id(R.drawable.photo_orange_img);
				}else{
					mImageLoader.setDefault_image_res_id(R.drawable.photo_blue_img);
				}
			}else{
				mImageLoader.setDefault_image_res_id(R.drawable.photo_blue_img);
				return;
			}
		}
		mImageLoader.displayImage(String.valueOf(photo_id), photo);
	}
		
	@SuppressLint("HandlerLeak")
	private Handler mQueryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0: {//有通话记录
				mCallLogAdapter.changeCursor((Cursor) msg.obj);
				Log.e("data", "一共有好多条通话记录:"+mCallLogAdapter.getCount());
				contact_look_call_records.setText("清空通话记录（"+mCallLogAdapter.getCount()+"）");
				mNoCallLogText.setVisibility(View.GONE);
				break;
			}
			case 1: {//无通话记录
				Log.e("data", "无通话记录");
				mCallLogAdapter.changeCursor((Cursor) msg.obj);
				contact_look_call_records.setText("清空通话记录（"+mCallLogAdapter.getCount()+"）");
				mNoCallLogText.setVisibility(View.VISIBLE);
				break;
			}
			}
		}
	};
	/**
	 * Shared by the three menu entries and dispatched on the clicked view's id. The edit and
	 * delete entries close the menu and reset isPopVisible.
	 */
	OnClickListener popClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.contact_look_editcontact:
				layoutPop.setVisibility(View.INVISIBLE);
				isPopVisible=true;
				Intent intent_edit=new Intent(LookContactActivityforlistview.this, EditContactActivity.class);
				intent_edit.putExtra("contact_id", contact_id);
				intent_edit.putExtra("account_type", account_type);
				intent_edit.putExtra("contact_phoneName", contact_name);
				intent_edit.putExtra("contact_phoneNum", contact_number);
				intent_edit.putExtra("contact_photo_id", photo_id);
				// Launched with request code 100, but onActivityResult checks only the result
				// code.
				startActivityForResult(intent_edit,100);
				break;
			case R.id.contact_look_deletecontact:
				layoutPop.setVisibility(View.INVISIBLE);
				isPopVisible=true;
				final MyAlertDialog	dialog=MyAlertDialog.getInstance(LookContactActivityforlistview.this);
				dialog.withTitle(getString(R.string.cue)).withMessage(getString(R.string.contacts_look_dialog_content)).withButton2Text(getString(R.string.contacts_look_dialog_cancle)).setButton2Click(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				}).withButton1Text(getString(R.string.contacts_look_dialog_ok)).setButton1Click(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
						// A SIM contact is deleted by matching both tag and number in
						// ContactsQuery.uri_sm. On success, the cached SIM cursor in
						// QueryContactsHandler is replaced by one without this entry.
						if(account_type!=null&&account_type.equals("sim")&&contact_name!=null&&contact_number!=null){
							Log.e("data", "你要删除的联系人是:"+contact_name+contact_number);
							String where = "tag='"+contact_name+"'";
							where += " AND number='"+contact_number+"'";
							int t = getContentResolver().delete(ContactsQuery.uri_sm, where, null);
							if(t>0){
								QueryContactsHandler.setCursor_sim(ListUtil.delete(QueryContactsHandler.getCursor_sim(), contact_name, contact_number));
								finish();
							}else{
								Toast.makeText(LookContactActivityforlistview.this, "联系人删除失败", 1000).show();
							}
						}else{
							// Any other account is deleted by its id appended to
							// ContactsQuery.Uri_People.
							Uri personUri = ContentUris.withAppendedId(ContactsQuery.Uri_People, contact_id);
							int t=getContentResolver().delete(personUri, null, null);
							if(t>0){
								finish();
							}else{
								Toast.makeText(LookContactActivityforlistview.this, "联系人删除失败", 1000).show();
							}
						}
					}
				});
				dialog.show();
				break;
			case R.id.contact_look_delete_call_records:
				// The clear dialog only appears when the adapter has rows; with zero rows the
				// click does nothing.
				if(mCallLogAdapter.getCount()>0){
					final MyAlertDialog	dialogs=MyAlertDialog.getInstance(LookContactActivityforlistview.this);
					dialogs.withTitle(getString(R.string.cue)).withMessage("清除通话记录？").withButton2Text(getString(R.string.contacts_look_dialog_cancle)).setButton2Click(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialogs.dismiss();
						}
					}).withButton1Text(getString(R.string.contacts_look_dialog_ok)).setButton1Click(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							MLog.e(TAG, "phoneList="+phoneList);
							// Deletes the call log for each stored number and reruns the query
							// with the same selection, so the list and the count in the label
							// refresh. The query is started once per number.
							for(TaggedContactPhoneNumber phone:phoneList){
								CallLogUtils.deleteCallLogOfThisNumber(LookContactActivityforlistview.this, phone.originalNumber);
								mQueryCallLogHandler.startEmptyQuery(selection,selectionArgs);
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
}
