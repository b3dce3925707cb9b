package com.garbefen.wom.wifi.module.contact.Contatctutils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the phone's contacts and of the SIM card's contacts.
 */
public class ContactsQuery {

	/** 联系人 */
	public static final Uri Uri_People = ContactsContract.Contacts.CONTENT_URI;
	/** SIM卡联系人 */
	public static final Uri uri_sm = Uri.parse("content://icc/adn");

	public static Uri getPhoneUri() {
		return Phone.CONTENT_URI;
	}

	public static Uri getPeopleUri() {
		return Phone.CONTENT_URI;
	}

	/**
	 * The contact a number belongs to; hasContact is false when no contact has it.
	 */
	public static ContactBinding bindContactByNumber(Context context, String number) {
		ContactBinding binding = new ContactBinding();
		binding.phoneNumber = number;
		binding.originalNumber = number;
		if (number == null || number.length() == 0) {
			return binding;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(uri, new String[] { PhoneLookup._ID,
					PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID, PhoneLookup.LABEL }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				binding.contact_id = cursor.getLong(0);
				binding.displayName = cursor.getString(1);
				binding.photoId = cursor.getLong(2);
				binding.phoneNumberTag = cursor.getString(3);
				binding.hasContact = true;
				binding.isPersonalContact = true;
				binding.isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return binding;
	}

	public static Bitmap getContactInfoPhoto(Context context, long photoId) {
		if (photoId <= 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.DATA15 },
					Data._ID + "=?", new String[] { String.valueOf(photoId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * All numbers of the contact, default number first.
	 */
	public static List<TaggedContactPhoneNumber> getPersonalContactPhoneNumbers(Context context, long contactId) {
		List<TaggedContactPhoneNumber> list = new ArrayList<TaggedContactPhoneNumber>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone._ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.DISPLAY_NAME,
							Phone.PHOTO_ID, Phone.LOOKUP_KEY, Phone.RAW_CONTACT_ID, Phone.IS_SUPER_PRIMARY },
					Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) },
					Phone.IS_SUPER_PRIMARY + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				TaggedContactPhoneNumber phone = new TaggedContactPhoneNumber();
				phone.id = contactId;
				phone.contact_id = contactId;
				phone.phone_id = cursor.getLong(0);
				phone.originalNumber = cursor.getString(1);
				int type = cursor.getInt(2);
				phone.numberTag = type == Phone.TYPE_CUSTOM ? cursor.getString(3) : getPhoneTag(context, type);
				phone.displayName = cursor.getString(4);
				phone.photo_id = cursor.getLong(5);
				phone.lookup_key = cursor.getString(6);
				phone.rawcontact_id = cursor.getString(7);
				phone.isDefault = cursor.getInt(8) != 0;
				list.add(phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * The app's label of a number type, the one EditContactActivity.getPhoneTagByNumber maps back to that type.
	 */
	private static String getPhoneTag(Context context, int type) {
		int res;
		switch (type) {
		case Phone.TYPE_MOBILE: res = R.string.phone_tag_mobile; break;
		case Phone.TYPE_HOME: res = R.string.phone_tag_home; break;
		case Phone.TYPE_WORK: res = R.string.phone_tag_work; break;
		case Phone.TYPE_MAIN: res = R.string.phone_tag2_main; break;
		case Phone.TYPE_CAR: res = R.string.phone_tag2_car; break;
		case Phone.TYPE_COMPANY_MAIN: res = R.string.phone_tag2_company_main; break;
		case Phone.TYPE_WORK_MOBILE: res = R.string.phone_tag2_work_mobile; break;
		case Phone.TYPE_FAX_WORK: res = R.string.phone_tag_fax_work; break;
		case Phone.TYPE_ASSISTANT: res = R.string.phone_tag2_assistant; break;
		case Phone.TYPE_CALLBACK: res = R.string.phone_tag2_callback; break;
		case Phone.TYPE_FAX_HOME: res = R.string.phone_tag_fax_home; break;
		case Phone.TYPE_ISDN: res = R.string.phone_tag2_isdn; break;
		case Phone.TYPE_MMS: res = R.string.phone_tag2_mms; break;
		case Phone.TYPE_OTHER_FAX: res = R.string.phone_tag2_other_fax; break;
		case Phone.TYPE_PAGER: res = R.string.phone_tag_pager; break;
		case Phone.TYPE_WORK_PAGER: res = R.string.phone_tag2_work_pager; break;
		case Phone.TYPE_RADIO: res = R.string.phone_tag2_radio; break;
		case Phone.TYPE_TELEX: res = R.string.phone_tag2_telex; break;
		case Phone.TYPE_TTY_TDD: res = R.string.phone_tag2_tty_tdd; break;
		default: res = R.string.phone_tag_other; break;
		}
		return context.getString(res);
	}

	/**
	 * The contact's numbers, each number once.
	 */
	public static List<TaggedContactPhoneNumber> getPersonalContactNoRepeatPhoneNumbers(Context context,
			long contactId) {
		List<TaggedContactPhoneNumber> list = new ArrayList<TaggedContactPhoneNumber>();
		List<String> seen = new ArrayList<String>();
		for (TaggedContactPhoneNumber phone : getPersonalContactPhoneNumbers(context, contactId)) {
			String n = NumberHelper.formatPhoneNumber(phone.originalNumber);
			if (!seen.contains(n)) {
				seen.add(n);
				list.add(phone);
			}
		}
		return list;
	}

	/**
	 * A number that has no contact (a SIM entry or a stranger) as a one-entry list.
	 */
	public static List<TaggedContactPhoneNumber> getPersonalContactNoRepeatPhoneNumbers(String number) {
		List<TaggedContactPhoneNumber> list = new ArrayList<TaggedContactPhoneNumber>();
		TaggedContactPhoneNumber phone = new TaggedContactPhoneNumber();
		phone.id = -1;
		phone.contact_id = -1;
		phone.originalNumber = number;
		phone.isDefault = true;
		list.add(phone);
		return list;
	}
}
