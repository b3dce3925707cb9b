/*
 * Lets the user edit one contact: either a phone-stored contact or a SIM entry, depending on the
 * account_type extra that initData reads along with the id, name and number. For phone contacts it
 * loads the name, numbers, photo and ringtone, and fills one editable row per number through
 * ContactEditPhoneNum. For SIM entries it shows a single number row and turns off photo and
 * ringtone editing. The save button calls check, which validates the input and routes to
 * Update_Sim_sava or Update_Phone_sava; each sets a result and finishes. Photo and ringtone
 * choices arrive in onActivityResult, which parks them in pickedUri and isUpdatePhoto; they are
 * written out only when a phone contact is saved.
 */
package com.garbefen.wom.wifi.module.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.Contatctutils.TaggedContactPhoneNumber;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneUtils;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;
import com.garbefen.wom.wifi.module.contact.comm.ContactEditPhoneNum;
import com.garbefen.wom.wifi.module.contact.photo.CApplication;
import com.garbefen.wom.wifi.module.contact.photo.PhotoSelectDialog;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.view.UIActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 编辑联系人
 */
@ContentViewById(R.layout.activity_wifi_editcontact)
public class EditContactActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(value = R.id.contact_name_edit)
	EditText contactName;
	@ViewById(value = R.id.contact_edit_save_location_popwindow)
	TextView savelPopwindow;
	@ViewById(value = R.id.contact_edit_phoneNum_layout)
	LinearLayout phoneNumlayout;
	public static final String ACTION_eidt_photo = "action_edit_photo";
	@ViewById(value = R.id.contact_edit__ui_action_bar)
	UIActionBar mUIActionBar;
	@ViewById(value = R.id.contact_edit_photo)
	ImageView photo;
	@ViewById(value = R.id.contact_edit_ling_name)
	TextView ling;
	@ViewById(value = R.id.contact_edit_save_location)
	TextView savelocation;
	/**
	 * Phone contact loaded by initView_phone; its contact_id_or_number drives the number query in
	 * initPhonelist.
	 */
	PhoneInfo mContactInfo;

	/**
	 * Request codes for the gallery pick, the camera capture and the crop step of the photo flow;
	 * each is matched in onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 6;
	private static final int CAMERA_REQUEST_CODE = 7;
	private static final int RESULT_REQUEST_CODE = 8;
	ImageLoader mImageLoader = null;
	String CONTACT_PHONENUM = "";

	/**
	 * Request code for the system ringtone picker; onActivityResult matches it through the literal
	 * case 1.
	 */
	int RINGTONE_PICKED = 1;
	/**
	 * Request code for PhotoSelectDialog. Its answer is read from resultCode after the switch, not
	 * matched by this request code.
	 */
	private int REQUEST_CODE = 99;

	// 创建的文件的存放路径：外部存储下
	private final String avatorpath = Environment.getExternalStorageDirectory() + "/honaf/avator/";

	/** 拍照临时文件完整路径 */
	private String photographpath = "";

	// 通讯录中编辑返回来的信息
	long contact_id;
	String contact_name;
	String contact_number;
	String account_type;

	/** 铃声 */
	String mCustomRingtone;
	Uri pickedUri;
	ContactEditPhoneNum num;
	List<TaggedContactPhoneNumber> phoneList;
	/**
	 * Raw contact that every phone-side write (name, numbers, photo and the ringtone lookup)
	 * targets; initPhonelist sets it.
	 */
	long rawcontact_id;
	long photo_id;
	/**
	 * Set once a cropped photo is shown, so saving writes the photo only when the user picked a
	 * new one.
	 */
	private boolean isUpdatePhoto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs account_type already filled from the intent. Any value other than "phone" or "sim"
		// sets up no content and leaves num null, so the save button then does nothing.
		if (account_type != null && account_type.equals("phone")) {
			initView_phone();
		} else if (account_type != null && account_type.equals("sim")) {
			initView_sim();
		}
		initActionbar();

	}

	private void initActionbar() {
		mUIActionBar.setTitle("编辑联系人");
		mUIActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mUIActionBar.addRightImageBtn(R.drawable.contacts_edit_save, new View.OnClickListener() {

			public void onClick(View v) {

				// num stays null when no view was set up, for example when initView_phone finishes
				// early because the contact was not found.
				if (num != null)
					if (num.list != null)
						check();
			}
		});

	}

	private void check() {
		// Only the first number row is read here, so validation ignores any further rows of a
		// phone contact.
		String name = contactName.getText().toString().trim();
		String newNumber = "";
		if (num.list.size() > 0) {
			View v = num.list.get(0);
			EditText et = (EditText) v.findViewById(R.id.item_contact_edit_phoneNum_edit);
			newNumber = et.getText().toString().trim();
		}

		// A SIM entry needs both a name and a number, while a phone contact only needs one of the
		// two.
		if (account_type != null && account_type.equals("sim")) {
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(newNumber)) {
				Update_Sim_sava();
			} else {
				MyToast.show(this, "请完善信息");

			}
		} else if (account_type != null && account_type.equals("phone")) {
			if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(newNumber)) {
				Update_Phone_sava();
			} else {
				MyToast.show(this, "请完善信息");
			}
		}
	}

	

	// 根据号码类型来标记，即为Type值
	public int getPhoneTagByNumber(String name) {
		// Compares the row's displayed label with each localized tag string. A label that matches
		// none, null included, falls through to TYPE_OTHER.
		int phoneTag = Phone.TYPE_OTHER; // default is other
		if (getString(R.string.phone_tag_custom).equals(name)) {
			phoneTag = Phone.TYPE_CUSTOM;
		} else if (getString(R.string.phone_tag_mobile).equals(name)) {
			phoneTag = Phone.TYPE_MOBILE;
		} else if (getString(R.string.phone_tag_home).equals(name)) {
			phoneTag = Phone.TYPE_HOME;
		} else if (getString(R.string.phone_tag_work).equals(name)) {
			phoneTag = Phone.TYPE_WORK;
		} else if (getString(R.string.phone_tag_other).equals(name)) {
			phoneTag = Phone.TYPE_OTHER;
		} else if (getString(R.string.phone_tag2_main).equals(name)) {
			phoneTag = Phone.TYPE_MAIN;
		} else if (getString(R.string.phone_tag2_car).equals(name)) {
			phoneTag = Phone.TYPE_CAR;
		} else if (getString(R.string.phone_tag2_company_main).equals(name)) {
			phoneTag = Phone.TYPE_COMPANY_MAIN;
		} else if (getString(R.string.phone_tag2_work_mobile).equals(name)) {
			phoneTag = Phone.TYPE_WORK_MOBILE;
		} else if (getString(R.string.phone_tag_fax_work).equals(name)) {
			phoneTag = Phone.TYPE_FAX_WORK;
		} else if (getString(R.string.phone_tag2_assistant).equals(name)) {
			phoneTag = Phone.TYPE_ASSISTANT;
		} else if (getString(R.string.phone_tag2_callback).equals(name)) {
			phoneTag = Phone.TYPE_CALLBACK;
		} else if (getString(R.string.phone_tag_fax_home).equals(name)) {
			phoneTag = Phone.TYPE_FAX_HOME;
		} else if (getString(R.string.phone_tag2_isdn).equals(name)) {
			phoneTag = Phone.TYPE_ISDN;
		} else if (getString(R.string.phone_tag2_mms).equals(name)) {
			phoneTag = Phone.TYPE_MMS;
		} else if (getString(R.string.phone_tag2_other_fax).equals(name)) {
			phoneTag = Phone.TYPE_OTHER_FAX;
		} else if (getString(R.string.phone_tag_pager).equals(name)) {
			phoneTag = Phone.TYPE_PAGER;
		} else if (getString(R.string.phone_tag2_work_pager).equals(name)) {
			phoneTag = Phone.TYPE_WORK_PAGER;
		} else if (getString(R.string.phone_tag2_radio).equals(name)) {
			phoneTag = Phone.TYPE_RADIO;
		} else if (getString(R.string.phone_tag2_telex).equals(name)) {
			phoneTag = Phone.TYPE_TELEX;
		} else if (getString(R.string.phone_tag2_tty_tdd).equals(name)) {
			phoneTag = Phone.TYPE_TTY_TDD;
		}
		return phoneTag;
	}

	// sim卡数据保存
	public void Update_Sim_sava() {
		if (num.list.size() > 0) {
			String newNumber;
			View v = num.list.get(0);
			EditText et = (EditText) v.findViewById(R.id.item_contact_edit_phoneNum_edit);
			newNumber = et.getText().toString().trim();
			ContentValues values = new ContentValues();
			// The old name and number identify the SIM entry to change, and newTag/newNumber carry
			// the edited values. Nulls become empty strings so that every key is present.
			values.put("tag", contact_name == null ? "" : contact_name);
			values.put("number", contact_number == null ? "" : contact_number);
			values.put("newTag", contactName.getText().toString().trim());
			values.put("newNumber", newNumber);
			int result = getContentResolver().update(ContactsQuery.uri_sm, values, null, null);
			if (result > 0) {
				// After a successful update, the cached SIM cursor is rebuilt with the new pair
				// replacing the old one, so lists reading it show the edit without a new query.
				QueryContactsHandler.setCursor_sim(ListUtil.update(QueryContactsHandler.getCursor_sim(), contactName
						.getText().toString().trim(), newNumber, contact_name == null ? "" : contact_name,
						contact_number == null ? "" : contact_number));
				Intent data = new Intent();
				data.putExtra("contact_phoneName", contactName.getText().toString().trim());
				data.putExtra("contact_phoneNum", newNumber);
				data.putExtra("account_type", account_type);
				// Result code 20 carries the new name and number back to the caller, unlike the
				// RESULT_OK with an id that phone saves send.
				setResult(20, data);
				finish();
			} else {
				Toast.makeText(EditContactActivity.this, "联系人编辑错误", 1000).show();
				return;
			}

		}
	}

	public void updatePhoto() {
		// The drawing cache holds what the view shows now, which is the rounded, cropped bitmap
		// that setImageToView placed there.
		photo.buildDrawingCache();
		Bitmap bmap = photo.getDrawingCache();
		Bitmap sourceBitmap = bmap;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		byte[] avatar = os.toByteArray();
		PhoneUtils.setContactPhoto(this, avatar, rawcontact_id); // 更新头像
		// The broadcast is sent only when the contact already had a photo, and it carries that old
		// photo id.
		if (photo_id > 0) {
			Intent intent = new Intent(ACTION_eidt_photo);
			intent.putExtra("contact_photo_id", photo_id);
			sendBroadcast(intent);

		}
	}

	// 手机数据保存
	public void Update_Phone_sava() {
		String name = contactName.getText().toString().trim();
		// The name and numbers are rewritten by delete-then-insert on rawcontact_id. Deleting all
		// numbers before the loop keeps the reinserted rows from duplicating the old ones.
		PhoneUtils.deleteContactNameByrawContactid(EditContactActivity.this, rawcontact_id);
		PhoneUtils.insertContactName(EditContactActivity.this, name, rawcontact_id);
		// 删除相应id的所有number
		PhoneUtils.deletAllNumberByrawContactid(EditContactActivity.this, rawcontact_id);
		if (num != null)
			if (num.list != null) {
				for (View v : num.list) {
					TextView tv = (TextView) v.findViewById(R.id.item_contact_edit_phoneNumName);
					EditText et = (EditText) v.findViewById(R.id.item_contact_edit_phoneNum_edit);
					// Blank rows are skipped, so clearing a row's text removes that number from
					// the contact.
					if (et.getText().toString().trim().equals(""))
						continue;
					// The number is stored as typed, without trimming, even though the blank check
					// above uses the trimmed text.
					String number = et.getText().toString();
					// The row's label text is turned into a Phone.TYPE_* value by
					// getPhoneTagByNumber.
					int type = getPhoneTagByNumber(tv.getText().toString().trim());
					PhoneUtils.insertContactNumber(EditContactActivity.this, number, type, rawcontact_id);
				}
				// The ringtone is written only when one was picked in this session; otherwise the
				// contact keeps its current ringtone.
				if (pickedUri != null)
					handleRingtonePicked(pickedUri);
				if (isUpdatePhoto)
					updatePhoto();
				Intent data = new Intent();
				data.putExtra("contact_id", contact_id);
				data.putExtra("account_type", account_type);
				// Phone saves return empty name and number extras; the caller gets contact_id to
				// identify the edited contact.
				data.putExtra("contact_phoneNum", "");
				data.putExtra("contact_phoneName", "");
				setResult(Activity.RESULT_OK, data);
				finish();

			}
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// -1 marks a missing id, and readPhoneInfoByContactId is then asked for contact -1.
		contact_id = intent.getLongExtra("contact_id", -1);
		contact_name = intent.getStringExtra("contact_phoneName");
		contact_number = intent.getStringExtra("contact_phoneNum");
		account_type = intent.getStringExtra("account_type");
	}

	// 手机类型联系人
	private void initView_phone() {
		initListener();
		Intent intent = getIntent();
		savelocation.setText("手机");
		ling.setText("默认铃声");
		mImageLoader = new ImageLoader(this, 0);
		mContactInfo = PhoneUtils.readPhoneInfoByContactId(EditContactActivity.this, contact_id);
		// A contact that cannot be read, or has a non-positive id, closes the screen before any
		// rows are built.
		if (mContactInfo == null || mContactInfo.contact_id_or_number <= 0) {
			finish();

		} else {
			photo_id = mContactInfo.photo_id;

			contact_name = mContactInfo.display_name;
			setPhotoforPhone(photo, photo_id, mImageLoader);
			contactName.setText(mContactInfo.display_name);
			// "strange_number" comes with the launch intent and is pre-filled into the blank row
			// that initPhonelist adds.
			CONTACT_PHONENUM = intent.getStringExtra("strange_number");
			/* 获取手机类型联系人的号码等 */
			initPhonelist();
			// A non-null value is the contact's custom ringtone URI; only its file name, without
			// extension, is shown in the label.
			String uri = PhoneUtils.queryDataByContactid(EditContactActivity.this, contact_id);

			if (uri != null) {
				Uri pickedUri = Uri.parse(uri);
				String[] proj = { MediaStore.Images.Media.DATA };
				try {

					Cursor cursor = managedQuery(pickedUri, proj, null, null, null);

					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					String path = cursor.getString(column_index);
					// For example, ".../ringtones/Bell.ogg" becomes "Bell". A name with no dot
					// makes substring(0, -1) throw, and the empty catch leaves the "默认铃声" label in
					// place.
					int index = path.lastIndexOf("/");
					path = path.substring(index + 1);
					index = path.lastIndexOf(".");
					path = path.substring(0, index);
					ling.setText(path);
				} catch (Exception e) {
				}
			}

		}
	}

	// sim卡类型联系人
	private void initView_sim() {
		// SIM entries get no photo or ringtone editing, so both click listeners are removed.
		cancalListener();
		ling.setText("默认铃声");
		savelocation.setText("SIM");
		setPhotoforSIM(photo);
		contactName.setText(contact_name);
		num = new ContactEditPhoneNum(this, phoneNumlayout);
		View view = num.addControl();
		// A SIM entry always has exactly this one number row.
		num.isaddlast = false;
		if (!(contact_number == null) && !contact_number.equals("")) {
			EditText et = (EditText) view.findViewById(R.id.item_contact_edit_phoneNum_edit);
			et.setText(contact_number);
			TextView tv = (TextView) view.findViewById(R.id.item_contact_edit_phoneNumName);
			// With a number present, the row's tag label no longer reacts to clicks.
			tv.setOnClickListener(null);
		}
	}

	// 为手机联系人的每个号码添加一行编辑框
	private void initPhonelist() {
		// Builds one row per stored number, plus one blank row for a new number, which is
		// pre-filled with CONTACT_PHONENUM when it is set.
		phoneList = ContactsQuery.getPersonalContactPhoneNumbers(this,
				Long.valueOf(mContactInfo.contact_id_or_number));
		int i = 0;
		num = new ContactEditPhoneNum(this, phoneNumlayout);
		// A contact with no numbers still gets one row, and its raw contact id has to be queried
		// because no number row supplies it.
		if (phoneList.size() <= 0) {
			View view = num.addControl();
			num.isaddlast = true;
			if (!(CONTACT_PHONENUM == null) && !CONTACT_PHONENUM.equals("")) {
				EditText et = (EditText) view.findViewById(R.id.item_contact_edit_phoneNum_edit);
				et.setText(CONTACT_PHONENUM);
			}
			rawcontact_id = PhoneUtils.QueryrawContactIdBycontactid(EditContactActivity.this, contact_id);
		}
		for (TaggedContactPhoneNumber taggedContactPhoneNumber : phoneList) {
			i++;
			// i is counted before this skip, so when the last entry is null or empty the trailing
			// blank row below is not added.
			if (taggedContactPhoneNumber == null || TextUtils.isEmpty(taggedContactPhoneNumber.originalNumber)) {
				continue;
			}
			Log.e("data", "msg" + phoneList.size());
			View view = num.addControl();
			TextView tv = (TextView) view.findViewById(R.id.item_contact_edit_phoneNumName);
			EditText et = (EditText) view.findViewById(R.id.item_contact_edit_phoneNum_edit);
			tv.setText(taggedContactPhoneNumber.numberTag);
			et.setText(taggedContactPhoneNumber.originalNumber);
			// Every number row overwrites rawcontact_id, so the last listed number decides which
			// raw contact the save writes to.
			rawcontact_id = Long.valueOf(taggedContactPhoneNumber.rawcontact_id);
			// For example, with 2 numbers, i reaches 2 on the second entry, and one extra blank
			// row is appended after it.
			if (i == phoneList.size()) {
				num.isaddlast = true;
				view = num.addControl();
				if (!(CONTACT_PHONENUM == null) && !CONTACT_PHONENUM.equals("")) {
					// 说明是通话记录跳转到该界面
					et = (EditText) view.findViewById(R.id.item_contact_edit_phoneNum_edit);
					et.setText(CONTACT_PHONENUM);
				}

			}

		}
	}

	private void doPickRingtone() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// 允许用户选择 默认 铃声
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		// 指定 显示的 Ringtone 类型
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		// 不显示 静音 选项
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

		// 设置 初始显示的 铃声：有自定义铃声时用它，否则用系统默认铃声
		Uri ringtoneUri;
		// The picker opens on the custom ringtone chosen earlier in this session if there is one,
		// otherwise on the system default.
		if (mCustomRingtone != null) {
			ringtoneUri = Uri.parse(mCustomRingtone);
		} else {
			ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
		startActivityForResult(intent, RINGTONE_PICKED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		String sdStatus = Environment.getExternalStorageState();
		switch (requestCode) {
		case 1:
			// A cancelled picker returns null data, and the method returns before the
			// PhotoSelectDialog checks below.
			if (data != null) {
				// 取得返回的Uri
				pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

				String[] proj = { MediaStore.Images.Media.DATA };
				try {

					Cursor cursor = managedQuery(pickedUri, proj, null, null, null);

					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					String path = cursor.getString(column_index);
					int index = path.lastIndexOf("/");
					path = path.substring(index + 1);
					index = path.lastIndexOf(".");
					path = path.substring(0, index);
					ling.setText(path);
				} catch (Exception e) {
				}

			} else {
				return;
			}
			break;
		case IMAGE_REQUEST_CODE:
			// The gallery image goes straight to the crop step, whose result comes back as
			// RESULT_REQUEST_CODE.
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			switch (resultCode) {
			case Activity.RESULT_OK:

				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					File fileDir = new File(avatorpath);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// If this instance's path is empty, the copy kept in
					// CApplication.photographpath is used as the captured file instead.
					if ("".equals(photographpath)) {
						photographpath = CApplication.photographpath;
					}
					File tempFile = new File(photographpath);
					startPhotoZoom(Uri.fromFile(tempFile));
				}
				break;
			case Activity.RESULT_CANCELED:
				Log.e("yr", "quxiao");
				break;
			default:
				break;
			}
			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {

				setImageToView(data);
			}
			break;
		}

		// Checked for every request: PhotoSelectDialog reports the user's choice through
		// resultCode, which opens the camera, opens the gallery or stops here.
		if (resultCode == PhotoSelectDialog.CAMERA_CODE) {
			getPhotoByCamere();
		} else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {
			getPhotoFromAlum();
		} else if (resultCode == PhotoSelectDialog.CANCEL_CODE) {
			return;
		}

	}

	private void handleRingtonePicked(Uri pickedUri) {
		// A null or default-ringtone URI clears the custom ringtone, so the contact goes back to
		// the system default.
		if (pickedUri == null || RingtoneManager.isDefault(pickedUri)) {
			mCustomRingtone = null;
		} else {
			mCustomRingtone = pickedUri.toString();
		}
		saveData();
	}

	/**
	 * Saves the user data to the database.
	 */
	private void saveData() {
		// The ringtone is stored per contact, so the contact id is looked up from rawcontact_id
		// first.
		long mContactId = PhoneUtils.QueryContactIdByrawContactId(EditContactActivity.this, rawcontact_id);
		PhoneUtils.updateCustomRingtone(EditContactActivity.this, mCustomRingtone, mContactId);
	}

	/**
	 * 设置通讯录中联系人的头像。
	 * 
	 * @param photoView
	 * @param photo_id
	 */
	private void setPhotoforPhone(ImageView photoView, long photo_id, ImageLoader mImageLoader) {
		// With no photo, the placeholder colour comes from the last digit of contact_id: 1234 ends
		// in 4 and shows red, and -1 ends in 1 and shows green.
		if (photo_id <= 0) { // 没有头像时的默认头像

			String mobile = String.valueOf(contact_id);
			if (mobile != null && mobile.length() > 0) {
				// 截取字符串最后一位，即联系人id的最后一位
				// 0,1,2 green; 3,4 red; 5,6 orange; 7,8,9,+ blue;
				if (mobile.substring(mobile.length() - 1).equals("0")
						|| mobile.substring(mobile.length() - 1).equals("1")
						|| mobile.substring(mobile.length() - 1).equals("2")) {
					photoView.setImageResource(R.drawable.photo_green_img);
				} else if (mobile.substring(mobile.length() - 1).equals("3")
						|| mobile.substring(mobile.length() - 1).equals("4")) {
					photoView.setImageResource(R.drawable.photo_red_img);
				} else if (mobile.substring(mobile.length() - 1).equals("5")
						|| mobile.substring(mobile.length() - 1).equals("6")) {
					photoView.setImageResource(R.drawable.photo_orange_img);
				} else {
					photoView.setImageResource(R.drawable.photo_blue_img);
				}
			} else {
				photoView.setImageResource(R.drawable.photo_blue_img);
			}

		} else {
			// 显示出联系人的 头像
			mImageLoader.displayImage(String.valueOf(photo_id), photoView);

		}

	}

	/**
	 * 设置sim卡中联系人的头像。
	 * 
	 * @param photoView
	 */
	private void setPhotoforSIM(ImageView photoView) {
		// Same colour rule on the last character of the SIM number: "13800138005" ends in 5 and
		// shows orange; a number ending in "+" shows blue.
		String lastNumber = contact_number;
		MLog.d(TAG, lastNumber);
		if (lastNumber != null && lastNumber.length() > 0) {
			// 截取字符串最后一位，手机号码的最后一位
			if (lastNumber.substring(lastNumber.length() - 1).equals("0")
					|| lastNumber.substring(lastNumber.length() - 1).equals("1")
					|| lastNumber.substring(lastNumber.length() - 1).equals("2")) {
				photoView.setImageResource(R.drawable.photo_green_img);
			} else if (lastNumber.substring(lastNumber.length() - 1).equals("3")
					|| lastNumber.substring(lastNumber.length() - 1).equals("4")) {
				photoView.setImageResource(R.drawable.photo_red_img);
			} else if (lastNumber.substring(lastNumber.length() - 1).equals("5")
					|| lastNumber.substring(lastNumber.length() - 1).equals("6")) {
				photoView.setImageResource(R.drawable.photo_orange_img);
			} else {
				photoView.setImageResource(R.drawable.photo_blue_img);
			}
		} else {
			photoView.setImageResource(R.drawable.photo_blue_img);
		}

	}

	public void initListener() {
		photo.setOnClickListener(this);
		ling.setOnClickListener(this);

	}

	public void cancalListener() {
		photo.setOnClickListener(null);
		ling.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent photointent;
		switch (id) {
		case R.id.contact_edit_photo:
			photointent = new Intent(this, PhotoSelectDialog.class);
			startActivityForResult(photointent, REQUEST_CODE);
			break;

		case R.id.contact_edit_ling_name:
			doPickRingtone();
			break;
		default:
			break;
		}
	}

	/**
	 * 从相册里面取照片
	 */
	private void getPhotoFromAlum() {
		Intent intentFromGallery = new Intent();
		// 设置文件类型
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}

	/**
	 * 拍照获取头像
	 */
	private void getPhotoByCamere() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String sdStatus = Environment.getExternalStorageState();
		// When storage is not mounted, the camera is still started, but without EXTRA_OUTPUT, so
		// no file path is set for the capture.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
		} else {
			File fileDir = new File(avatorpath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The file name is made unique by the current time in milliseconds, giving for example
			// avatorpath + "qmimage12345.jpg".
			photographpath = avatorpath + "qmimage" + (new Date()).getTime() + ".jpg";
			Log.e("yr", "photographpath=" + photographpath);
			// The path is also kept in CApplication.photographpath, which onActivityResult falls
			// back to when this field is empty.
			CApplication.photographpath = photographpath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photographpath)));
		}
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 *            图片完整路径
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square (1:1) crop scaled to 320 by 320 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data makes the crop result come back as a Bitmap under the "data" extra, which
		// setImageToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param data
	 * 
	 */
	public void startPhotoZoom(Bitmap data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", data);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is rounded before display, and isUpdatePhoto marks that the save
			// must write the new photo.
			Bitmap photo_bmap = extras.getParcelable("data");

			Bitmap output = getRoundedCornerBitmap(photo_bmap);

			photo.setImageBitmap(output);
			isUpdatePhoto = true;
		}
	}

	private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps an alpha channel, so the corners cut away below stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Half the width, computed in integers: 320 gives 160, which turns a square bitmap into a
		// full circle; an odd width of 321 also gives 160.
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, clipping the
		// bitmap to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
