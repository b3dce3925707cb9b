/*
 * Reads phone contacts through the ContactsContract phone table: a name lookup by exact number, a
 * full number-to-name map, and the number and name of a contact picked by URI. Numbers and names
 * going into the map or into a Contacts object are cleaned with REG first. getPhoneNumber relies
 * on getContactId to turn the picked URI into the contact id it filters on.
 */
package com.brinetor.mobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.brinetor.mobile.wom.module.recharge.bean.Contacts;

import java.util.HashMap;
import java.util.Map;

public class ContactsUtils {
	
	private static final String TAG = ContactsUtils.class.getSimpleName();
	
	/**
	 * Removes a leading 86 or +86 and every run of spaces or hyphens, e.g. "+86 10-20 30" becomes
	 * "102030".
	 */
	public static final String REG = "^\\+{0,1}86|\\s+|-+";

	private final static String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };

	/** 联系人显示名称 **/
    private final static int PHONES_DISPLAY_NAME_INDEX = 0;

    /** 电话号码 **/
    private final static int PHONES_NUMBER_INDEX = 1;
    
	/**
	 * 根据电话号码获取联系人姓名
	 * 
	 * @param context
	 * @param cellPhoneNumber
	 * @return
	 */
	public static String getContactNameByPhoneNumber(Context context, String cellPhoneNumber) {
        String []projection = new String[] {
                Phone.DISPLAY_NAME,
                Phone.NUMBER
        };
        String callerName = null;
        ContentResolver contentResolver =  context.getContentResolver();
        // Matches the stored number string exactly, so the caller's format, spaces and prefix
        // included, must match what is stored.
        String selection = Phone.NUMBER + " = ?";
        Cursor cursor = contentResolver.query(Phone.CONTENT_URI, projection, selection,
                new String[] { cellPhoneNumber }, null);
        if (cursor == null) {
        	MLog.d(TAG, "getPeople null");
        } else {
            int m = 0;
            // Only the first matching row is read; with no rows the name stays null.
            if (m < cursor.getCount()) {
                cursor.moveToPosition(m);
                int nameFieldColumnIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                callerName = cursor.getString(nameFieldColumnIndex);
            }
            cursor.close();
        }
        return callerName;
    }

	/*
	 * 得到手机通讯录联系人信息
	 */
	public static Map<String, String> getPhoneContacts(Context context) {
		Map<String, String> mContacts = new HashMap<String, String>(); // 存联系人
		Cursor phoneCursor = null;
		try {
			// 获取手机联系人
			ContentResolver resolver = context.getContentResolver();
			phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null,
					null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到手机号码
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// 得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					// Rows with no name are skipped; since the cleaned number is the key, a later
					// row with the same number replaces the earlier name.
					if(!TextUtils.isEmpty(contactName)){
						phoneNumber = phoneNumber.replaceAll(REG, "");
						contactName = contactName.replaceAll(REG, "");
						mContacts.put(phoneNumber, contactName);
					}
				}
			}

		} catch (Exception e) {
			// Any failure is printed and the map built so far is returned.
			e.printStackTrace();
		}finally{
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return mContacts;

	}
	
	
	public static String getContactId(Context context, Uri contactData) { 
		Cursor cur = context.getContentResolver().query(contactData, null, null, null, null); 
		cur.moveToFirst(); 
		// Reads the _id column of the first row of the picked contact URI.
		String contactId = cur.getString(cur.getColumnIndex("_id"));
		cur.close();
		return contactId;
	} 
	
	public static Contacts getPhoneNumber(Context context, Uri contactData) {
		Contacts contacts = new Contacts();
		Cursor phoneCursor = null;
		try {
			String contactId = getContactId(context, contactData);
			// Passed as the selection, restricting the phone rows to that contact id.
			String orderBy = "contact_id = " + contactId;
			Cursor phone = context.getContentResolver().query(
					Phone.CONTENT_URI, null, orderBy, null,
					null);
			phoneCursor = phone;

			// Only the first phone row is used; with no row, or on any exception, the Contacts is
			// returned without its name or number set.
			if (phone.moveToNext()){
				String phoneNumber =
				phone.getString(phone.getColumnIndex(Phone.NUMBER));
				String contactName =  phone.getString(phone.getColumnIndex(Phone.DISPLAY_NAME));
				if(!TextUtils.isEmpty(phoneNumber)){
					phoneNumber = phoneNumber.replaceAll(REG, "");
				}
				if(!TextUtils.isEmpty(contactName)){
					contactName = contactName.replaceAll(REG, "");
				}
				contacts.setPhoneName(contactName);
				contacts.setPhoneNumber(phoneNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return contacts;
	}
	
	
	
}
