/*
 * Static helpers built on the Android contacts provider. They create a raw contact and attach
 * name, number and photo rows to it, update or delete those rows and the custom ringtone, and map
 * between contact ids and raw-contact ids. They also read phone rows into PhoneInfo objects, maps
 * or MatrixCursors that share one column layout, and build pinyin spellings or initials for
 * Chinese names. Creating a contact takes an order: insertContact comes first, because the other
 * insert methods key their data rows on the raw-contact id it returns. Most provider calls swallow
 * exceptions and report failure as false or -1, and queries drop SIM accounts by matching "sim"
 * inside account_type.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsProjection;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.Contatctutils.NumberHelper;
import com.garbefen.wom.wifi.module.contact.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PhoneUtils {

	// 联系人查询结果中各列的下标
	public static final int Phone_DISPLAY_NAME_COLUMN_INDEX = 0;
	/**
	 * These column numbers must follow the order of
	 * ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION. Both the MatrixCursors built
	 * from that projection and the readers below address columns only by these numbers, so
	 * reordering one without the other mixes up fields.
	 */
	public static final int Phone_CONTACT_ID_OR_NUMBER_COLUMN_INDEX = 1;
	public static final int Phone_ACCOUNT_TYPE = 2;
	public static final int Phone_DAtA_ID_COLUMN_INDEX = 3;
	public static final int Phone_SORT_KEY_INDEX = 4;
	public static final int Phone_PHOTO_ID = 5;
	private static String sub = "*&(%$#wifi_!@#$%^&*()";

	// 简拼
	public static String getjianping(String src) {
		// Builds a full pinyin string. Each character in the range U+4E00–U+9FA5 becomes its first
		// reading, in lowercase, without tone marks and with ü written as v; every other character
		// passes through unchanged, so "王a" gives "wanga". A null src throws here, before the try
		// block.
		char[] chars = null;
		chars = src.toCharArray();
		String[] pinyins = new String[chars.length];
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String mydata = "";
		try {
			for (char c : chars) {
				// 判断是否为汉字字符
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					// Only the first reading is kept, so a character with several readings always
					// uses reading 0.
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
					mydata += pinyins[0];
				} else {
					mydata += Character.toString(c);
				}

			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If this is thrown, the characters converted so far are returned as the result.
			e.printStackTrace();
		}
		return mydata;
	}

	// 汉字首字母
	public static String getPinYinHeadChar(String str) {

		// Takes the first letter of the first reading of each character, so "张三" gives "zs".
		// Characters with no reading are kept as they are.
		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			// This overload uses pinyin4j's default output format and returns null for characters
			// it has no reading for, which is what selects the else branch.
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}

	/**
	 * 获取传递进来的字符串各字节的十六进制表示
	 * 
	 * @param cnStr
	 *            传递进来的是单个汉字 或者字符串
	 * @return 返回十六进制字符串
	 */
	public static String getCnASCII(String cnStr) {

		// Hex digits are not padded, so a byte below 0x10 gives one digit. "A\n" gives "41a", and
		// the output cannot always be split back into bytes.
		StringBuffer strBuf = new StringBuffer();
		// 按平台默认编码将字符串转换成字节数组
		byte[] bGBK = cnStr.getBytes();

		for (int i = 0; i < bGBK.length; i++) {
			// 将每一个字节和0xff做与运算，然后使用十六进制表示，转换为string类型
			strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
		}

		return strBuf.toString();
	}

	public static boolean updateContactNameByrawContactid(Context context,
			long rawcontactid, String name) {
		ContentValues value = new ContentValues();
		boolean result = false;
		try {

			value.put(StructuredName.GIVEN_NAME, name);
			// Only the structured-name row of this raw contact is touched, and only its
			// GIVEN_NAME. If no name row exists, zero rows change and false is returned;
			// insertContactName has to create the row first.
			int i = context.getContentResolver().update(
					ContactsContract.Data.CONTENT_URI, value,
					"raw_contact_id=? and mimetype = ?",
					new String[] { String.valueOf(rawcontactid),
							StructuredName.CONTENT_ITEM_TYPE });

			if (i > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;

	}

	public static boolean deleteContactNameByrawContactid(Context context,
			long rawcontactid) {
		boolean result = false;
		try {
			// Removes the structured-name row of the raw contact only; its phone and photo rows
			// stay.
			String where = "raw_contact_id=? and mimetype = ?";
			String[] selectionArgs = new String[] {
					String.valueOf(rawcontactid),
					StructuredName.CONTENT_ITEM_TYPE };
			int i = context.getContentResolver().delete(
					ContactsContract.Data.CONTENT_URI, where, selectionArgs);

			if (i > 0) {
				result = true;
			}

		} catch (Exception e) {
		}
		return result;

	}

	public static int deletAllNumberByrawContactid(Context context,
			long rawcontactid) {

		// The result is the count of phone rows deleted, which is 0 when there were none. It is -1
		// only when the delete call threw.
		int i = -1;
		try {
			i = context.getContentResolver().delete(
					ContactsContract.Data.CONTENT_URI,
					"raw_contact_id=? and mimetype = ?",
					new String[] { String.valueOf(rawcontactid),
							Phone.CONTENT_ITEM_TYPE });

		} catch (Exception e) {
		}
		return i;

	}

	public static long QueryrawContactIdBycontactid(Context context,
			long contactid) {

		long rawcontactid = -1;

		Cursor cursor = null;
		try {
			// One contact can gather several raw contacts, but only the raw id on the first
			// returned data row is used. The result is -1 when the contact has no data rows.
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID },
					"contact_id =? ", new String[] { String.valueOf(contactid) },
					null);
			if (cursor != null && cursor.moveToFirst()) {
				rawcontactid = cursor.getLong(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rawcontactid;

	}

	public static String queryDataByContactid(Context context, long mContactId) {
		String mCustomRingtone = "";
		Cursor cursor = null;
		try {
			// The id is joined into the selection as a number. The result stays "" when no row
			// matches or the query fails, and is null when the contact has no ringtone set.
			cursor = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE },
					ContactsContract.Contacts._ID + " = " + mContactId, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				mCustomRingtone = cursor.getString(0);

			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mCustomRingtone;
	}

	public static boolean updateCustomRingtone(Context context,
			String mCustomRingtone, long contactid) {
		boolean result = false;

		try {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					mCustomRingtone);
			// The result is true when at least one contact row was updated. An unknown id changes
			// nothing and gives false.
			int id = context.getContentResolver().update(
					ContactsContract.Contacts.CONTENT_URI,
					values,
					ContactsContract.Contacts._ID + " = " + contactid,
					null);
			if (id > 0) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;

	}

	public static long QueryContactIdByrawContactId(Context context,
			long rawContactId) {

		long contact_id = -1;

		Cursor cursor = null;
		try {
			// Reads the aggregate contact id from any data row of the raw contact. The result is
			// -1 when the raw contact has no data rows, for example right after insertContact
			// before any name or number is added.
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.CONTACT_ID },
					"raw_contact_id =? ",
					new String[] { String.valueOf(rawContactId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				contact_id = cursor.getLong(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contact_id;

	}

	public static long insertContact(Context context) {
		long rawContactId = -1;
		try {

			ContentValues values = new ContentValues();
			// An empty ContentValues creates a bare raw contact. A null Uri makes
			// ContentUris.parseId throw, which is caught, leaving the result at -1.
			Uri rawContactUri = context.getContentResolver().insert(
					RawContacts.CONTENT_URI, values);
			rawContactId = ContentUris.parseId(rawContactUri);

		} catch (Exception e) {
		}
		return rawContactId;

	}

	public static boolean insertContactName(Context context, String name,
			long rawContactId) {
		boolean result = false;
		try {
			// The MIMETYPE column tells the provider which data kind this row holds. Without it
			// the GIVEN_NAME value would not be stored as a name.
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, name);

			Uri uri = context.getContentResolver().insert(
					ContactsContract.Data.CONTENT_URI, values);
			if (uri != null) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;

	}

	public static boolean insertContactNumber(Context context, String number,
			int type, long rawContactId) {
		boolean result = false;
		try {
			// type is expected to be one of the Phone.TYPE_* constants, for example
			// Phone.TYPE_MOBILE, and each call adds a new row even if the number already exists.
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, number);
			values.put(Phone.TYPE, type);
			Uri uri = context.getContentResolver().insert(
					ContactsContract.Data.CONTENT_URI, values);

			if (uri != null) {
				result = true;
			}

		} catch (Exception e) {
		}
		return result;

	}

	public static boolean insertContactPhoto(Context context, byte[] avatar,
			long rawContactId) {
		boolean result = false;
		try {
			// This always inserts a new photo row. setContactPhoto updates an existing photo row
			// instead.
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			values.put(Photo.PHOTO, avatar);
			Uri uri = context.getContentResolver().insert(
					ContactsContract.Data.CONTENT_URI, values);

			if (uri != null) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;

	}

	/** 
	 * 
	 * @Description: 通过contact_id 来获取 PhoneInfo对象（不包括sim卡联系人）
	 * @param context
	 * @param contact_id
	 * @return
	 */
    public static PhoneInfo readPhoneInfoByContactId(Context context, long contact_id){
        // A negative id returns null. Any other id returns a PhoneInfo even when no row matches;
        // in that case its fields keep their default values.
        PhoneInfo phoneInfo = null;
        if (contact_id >= 0) {
            Cursor cursor = null;
            try {

                phoneInfo = new PhoneInfo();
                String[] Phone_SelectionArgs = new String[]{"sim", String.valueOf(contact_id)};
                // The LIKE pattern is built as '%' || 'sim' || '%', so any account type containing
                // "sim" is left out. Rows with a null account type are kept because NULL never
                // matches LIKE.
                String Phone_Select = "(account_type not like '%' || ? || '%' or account_type is null) AND contact_id =?";
                cursor = context.getContentResolver().query(ContactsQuery.getPhoneUri(),
                        ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION, Phone_Select, Phone_SelectionArgs, null);

                // Only the first matching row is read, so a contact with several numbers still
                // gives one PhoneInfo.
                if (cursor != null && cursor.moveToFirst()) {
                    // If a column read fails partway, the fields set before the failure stay and
                    // the object is still returned.
                    try {
                        long contact_id2 = cursor.getLong(PhoneUtils.Phone_CONTACT_ID_OR_NUMBER_COLUMN_INDEX);
                        String display_name = cursor.getString(PhoneUtils.Phone_DISPLAY_NAME_COLUMN_INDEX);
                        // Empty names and account types are skipped, so the PhoneInfo defaults
                        // remain for them.
                        if (!TextUtils.isEmpty(display_name)) {
                            phoneInfo.display_name = display_name;
                        }
                        // 存储contact_id_or_number
                        phoneInfo.contact_id_or_number = contact_id2;
                        String account_type = cursor.getString(PhoneUtils.Phone_ACCOUNT_TYPE);
                        if (!TextUtils.isEmpty(account_type)) {
                            phoneInfo.account_type = account_type;
                        }
                        long photo_id = cursor.getLong(PhoneUtils.Phone_PHOTO_ID);
                        phoneInfo.photo_id = photo_id;
                        String sort_key = cursor.getString(PhoneUtils.Phone_SORT_KEY_INDEX);
                        phoneInfo.sort_key = sort_key;
                        long _id = cursor.getLong(PhoneUtils.Phone_DAtA_ID_COLUMN_INDEX);
                        phoneInfo._id = _id;
                    } catch (Throwable t) {
                    }
                }
            } catch (Throwable t) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return phoneInfo;
    }
    
    /** 
     * 
     * @Description: 从cursor当前行获取PhoneInfo对象，出错时返回null
     * @param cursor
     * @return
     */
    public static PhoneInfo readPhoneInfoByCursor(Cursor cursor){
        // Reads the row the cursor is already on and does not move it, so the caller must position
        // the cursor first. Any read error returns null instead of a partly filled object.
        PhoneInfo phoneInfo = null;
        if(null != cursor && !cursor.isClosed()){
            try {
                phoneInfo = new PhoneInfo();
                phoneInfo.display_name = cursor.getString(PhoneUtils.Phone_DISPLAY_NAME_COLUMN_INDEX);
                phoneInfo.contact_id_or_number = cursor.getLong(PhoneUtils.Phone_CONTACT_ID_OR_NUMBER_COLUMN_INDEX);
                phoneInfo.account_type = cursor.getString(PhoneUtils.Phone_ACCOUNT_TYPE);
                phoneInfo._id = cursor.getLong(PhoneUtils.Phone_DAtA_ID_COLUMN_INDEX);
                phoneInfo.sort_key = cursor.getString(PhoneUtils.Phone_SORT_KEY_INDEX);
                phoneInfo.photo_id = cursor.getLong(PhoneUtils.Phone_PHOTO_ID);
            } catch (Exception e) {
               e.printStackTrace();
               phoneInfo = null;
            } 
        }
        return phoneInfo;
    }
    
	public static boolean DetermineTypeIsSim(PhoneInfo phoneInfo) {
		// The check is exact and case-sensitive ("sim" only), while the queries in this class drop
		// any account type that merely contains "sim".
		boolean resualt = false;

		if (phoneInfo != null) {

			if (phoneInfo.account_type != null) {

				if (phoneInfo.account_type.equals("sim")) {
					resualt = true;
				}

			}
		}

		return resualt;
	}

	public static Map<String, Object> QueryContactIdByNumber(Context context,
			String number) {

		// Maps contact_id to display name for non-SIM phone rows whose name or number contains the
		// given text. A contact with several matching numbers appears once, and the last row read
		// wins. The result is null when nothing matches.
		Map<String, Object> map = new HashMap<String, Object>();
		String select = "(account_type not like '%' || ? || '%' or account_type is null) and (display_name like '%' || ? || '%' or data1 like '%' || ? || '%')";
		String[] selectArgs = { "sim", number, number };
		// contact_id, display_name, number, photo_id
		Cursor cursor = QueryPhoneNumber(context, select, selectArgs);

		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {

			cursor.moveToFirst();// 将指针移动到第一行
			while (!cursor.isAfterLast()) {// 当不是最后一行时，执行操作

				// Columns 0 and 1 are Phone.CONTACT_ID and Phone.DISPLAY_NAME, in the order set by
				// QueryPhoneNumber.
				map.put(cursor.getString(0), cursor.getString(1));// 把对应的contact_id
																	// 和名字
																	// 往map里面加
				cursor.moveToNext();// 指针后移

			}

		} else {

			map = null;

		}

		return map;

	}

	public static List<Map<String, Object>> CursorConvetMap(Cursor cursor) {
		// Expects the column layout from QueryPhoneNumber. The key "id" holds the contact id, and
		// "contact_id" holds the number passed through NumberHelper.formatPhoneNumber. The name
		// also goes through formatPhoneNumber, and an empty cursor returns null.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			Log.e("map", cursor.getCount() + "个数");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getString(0));
				map.put("contact_id",
						NumberHelper.formatPhoneNumber(cursor.getString(2)));

				map.put("display_name",
						NumberHelper.formatPhoneNumber(cursor.getString(1)));
				map.put("photo_id", cursor.getLong(3));
				list.add(map);
				cursor.moveToNext();
			}

		} else {

			list = null;

		}

		return list;

	}

	/***
	 * 搜索
	 * 
	 * @param lsit
	 * @param search
	 * @return
	 */
	public static Map<String, Object> SearchMap(List<Map<String, Object>> lsit,
			String search) {
		// Filters the caller's list in place and then turns it into an id-to-number map. An entry
		// is kept when its name contains search ignoring case, or its number contains search
		// exactly. With search "13", number "13800" is kept whatever the name is. Entries missing
		// a name or number are never removed.
		String name = null;
		String number = null;

		if (lsit != null) {
			Log.e("lsit", "全部的：" + lsit.size() + lsit);
			Iterator<Map<String, Object>> it = lsit.iterator();
			while (it.hasNext()) {
				Map<String, Object> map = it.next();

				name = (String) map.get("display_name");
				number = (String) map.get("contact_id");

				if (name != null && number != null) {// 名字和号码不为空 防止崩溃
					if (!name.toLowerCase().contains(search.toLowerCase()) // 让名字全部转成小写
																			// 匹配的时候也全部转成小写
																			// 防止是大写的时候 不能匹配
							&& !number.contains(search)) {
						// Removing through the iterator avoids the ConcurrentModificationException
						// that list.remove would cause during this loop.
						it.remove();
					}
				}

			}
			Log.e("map", "符合条件的：" + lsit.size());
		}
		return ListConvertMap(lsit);

	}

	public static Map<String, Object> ListConvertMap(
			List<Map<String, Object>> list) {
		// Maps "id" to "contact_id" (the number). A repeated id keeps the last number, and entries
		// missing either value are skipped. A null list gives null, while an empty list gives an
		// empty map.
		Map<String, Object> map = null;

		if (list != null) {

			map = new HashMap<String, Object>();
			String id = null;
			String number = null;
			for (Map<String, Object> temp : list) {

				id = (String) temp.get("id");
				number = (String) temp.get("contact_id");
				if (id != null && number != null) {
					map.put(id, number);
				}

			}

		}

		return map;

	}

	public static List<Map<String, Object>> QueryMapContactIdAndNumber(
			Context context) {
		// Lists every non-SIM phone row as maps in the CursorConvetMap layout.
		return CursorConvetMap(QueryContactIdAndNumber(context));
	}

	public static Cursor QueryContactIdAndNumber(Context context) {

		// This condition is the whole selection, so it needs no brackets. When combined with other
		// clauses elsewhere, the OR has to be grouped.
		String select = "account_type not like '%' || ? || '%' or account_type is null";
		String[] selectArgs = { "sim" };
		return QueryPhoneNumber(context, select, selectArgs);

	}

	/**
	 * 查询contactid 和 联系人号码
	 * 
	 * @param context
	 * @param select
	 * @param selectArgs
	 * @return
	 */
	public static Cursor QueryPhoneNumber(Context context, String select,
			String[] selectArgs) {

		Log.e("data", "查询了数据库");
		// The caller owns the returned cursor and must close it. Its columns are 0 contact id, 1
		// name, 2 number and 3 photo id, and the newest phone row comes first because of _id desc.
		Cursor cursor = context.getContentResolver()
				.query(Phone.CONTENT_URI,
						new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME,
								Phone.NUMBER, Phone.PHOTO_ID }, select,
						selectArgs, Phone._ID + "  desc ");

		return cursor;

	}

	public static Cursor ListConvetToCursor(List<Map<String, Object>> list) {

		// Reverses CursorConvetToList and reads the same map keys. A missing key becomes a null
		// cell, and a null or empty list gives a null cursor rather than an empty one.
		Cursor cursor = null;

		if (list != null && list.size() >= 1) {

			cursor = new MatrixCursor(
					ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION);

			for (Map<String, Object> map : list) {

				Object display_name = map.get("display_name");
				Object contact_id_or_number = map.get("contact_id");
				Object account_type = map.get("account_type");
				Object _id = map.get("_id");
				Object sort_key = map.get("sort_key");
				Object photo_id = map.get("photo_id");
				((MatrixCursor) cursor).addRow(new Object[] { display_name,
						contact_id_or_number, account_type, _id, sort_key,
						photo_id });

			}

		}
		return cursor;

	}

	/**
	 * MatrixCursor.addRow needs as many values as the projection has columns. This row adds the
	 * phone number and mimetype after the six indexed columns.
	 */
	public static Cursor ListConvetToCursor2(List<PhoneInfo> list) {

		Cursor cursor = null;

		if (list != null && list.size() >= 1) {

			cursor = new MatrixCursor(
					ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION);

			for (PhoneInfo info : list) {

				((MatrixCursor) cursor)
						.addRow(new Object[] { info.display_name,
								info.getContact_id_or_number(),
								info.getAccount_type(), info.get_id(),
								info.getSort_key(), info.getPhoto_id(),
								info.getPhoneNumber(), info.mimetype
						});

			}

		}

		return cursor;

	}

	public static List<Map<String, Object>> CursorConvetToList(Cursor cursor) {
		// Every column is read as a String, ids and photo id included. The maps therefore hold
		// text, and that text is what ListConvetToCursor writes back.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();

				String display_name = cursor
						.getString(PhoneUtils.Phone_DISPLAY_NAME_COLUMN_INDEX);
				String contact_id_or_number = cursor
						.getString(PhoneUtils.Phone_CONTACT_ID_OR_NUMBER_COLUMN_INDEX);

				String account_type = cursor
						.getString(PhoneUtils.Phone_ACCOUNT_TYPE);
				String _id = cursor
						.getString(PhoneUtils.Phone_DAtA_ID_COLUMN_INDEX);

				String sort_key = cursor
						.getString(PhoneUtils.Phone_SORT_KEY_INDEX);
				String photo_id = cursor.getString(PhoneUtils.Phone_PHOTO_ID);

				map.put("display_name", display_name);
				map.put("contact_id", contact_id_or_number);

				map.put("account_type", account_type);
				map.put("_id", _id);
				map.put("sort_key", sort_key);
				map.put("photo_id", photo_id);

				list.add(map);
				cursor.moveToNext();
			}

		} else {

			list = null;

		}

		return list;

	}

	public static List<PhoneInfo> CursorConvetToList2(Cursor cursor) {

		// Same row walk as CursorConvetToList, but into PhoneInfo objects with numeric ids. An
		// empty or closed cursor gives null, not an empty list.
		List<PhoneInfo> list = new ArrayList<PhoneInfo>();

		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PhoneInfo info = new PhoneInfo();

				info.display_name = cursor
						.getString(PhoneUtils.Phone_DISPLAY_NAME_COLUMN_INDEX);
				info.contact_id_or_number = cursor
						.getLong(PhoneUtils.Phone_CONTACT_ID_OR_NUMBER_COLUMN_INDEX);
				info.account_type = cursor
						.getString(PhoneUtils.Phone_ACCOUNT_TYPE);
				info._id = cursor.getLong(PhoneUtils.Phone_DAtA_ID_COLUMN_INDEX);
				info.sort_key = cursor.getString(PhoneUtils.Phone_SORT_KEY_INDEX);
				info.photo_id = cursor.getLong(PhoneUtils.Phone_PHOTO_ID);
				list.add(info);
				cursor.moveToNext();
			}

		} else {

			list = null;

		}

		return list;

	}

	public static int delete(Context context, PhoneInfo phoneInfo) {
		// SIM entries are deleted from ContactsQuery.uri_sm by name and number; all other entries
		// are deleted by contact id. The result is the deleted row count, or -1 when phoneInfo is
		// null. Provider exceptions are not caught here.
		int resualt = -1;

		if (phoneInfo != null) {

			if (PhoneUtils.DetermineTypeIsSim(phoneInfo)) {

				String name = phoneInfo.display_name;// 名字
				String number = phoneInfo.getPhoneNumber();// 号码

				Log.e("data", "你要删除的联系人是:" + name + number);

				String where = "tag='" + name + "'";
				where += " AND number='" + number + "'";

				// 首先从sim卡删除

				resualt = context.getContentResolver().delete(
						ContactsQuery.uri_sm, where, null);

				// After a SIM row is removed, the cached SIM cursor is updated too, so lists built
				// from it do not keep showing the deleted contact.
				if (resualt > 0) {// 删除成功之后，source_list中也要删除对应的联系人

					if (null != QueryContactsHandler.getCursor_sim()) {

						ListUtil.delete(QueryContactsHandler.getCursor_sim(),
								name, number);

					}

				}

			} else {

				// For non-SIM entries contact_id_or_number holds the contact id, which is appended
				// to ContactsQuery.Uri_People to delete the whole contact.
				long id = Long.valueOf(phoneInfo.contact_id_or_number);// 获取旗下的联系人的id
																		// 之后通过id删除
				Uri personUri = ContentUris.withAppendedId(
						ContactsQuery.Uri_People, id);

				resualt = context.getContentResolver().delete(personUri, null,
						null);

				Log.e("data", "你要删除的联系人是:id" + id);

			}

		}

		return resualt;

	}

	public static void setContactPhoto(Context context,
			byte[] data, long personId) {

		try {

			// PhotoRow stays -1 when the raw contact has no photo row; this is what chooses insert
			// over update below.
			int PhotoRow = -1;
			ContentValues values;

			String where = ContactsContract.Data.RAW_CONTACT_ID + " = "
					+ personId + " AND " + Data.MIMETYPE + "='"
					+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
					+ "'";
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, null, where, null, null);
			// The column index is looked up before moving the cursor. Only the first photo row's
			// _id is used when several exist.
			int idIdx = cursor
					.getColumnIndexOrThrow(ContactsContract.Data._ID);
			if (cursor.moveToFirst()) {
				PhotoRow = cursor.getInt(idIdx);
			}
			cursor.close();
			values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, personId);
			// IS_SUPER_PRIMARY set to 1 marks this photo row as the primary one across the
			// aggregate contact.
			values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, data);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

			// Updating the existing row instead of inserting keeps the raw contact to a single
			// photo row when this method is called again.
			if (PhotoRow >= 0) {
				// 已有头像数据行则更新
				context.getContentResolver().update(
						ContactsContract.Data.CONTENT_URI,
						values,
						ContactsContract.Data._ID + " = " + PhotoRow, null);
			} else {
				// 没有则新插入一行
				context.getContentResolver().insert(
						ContactsContract.Data.CONTENT_URI, values);

			}
		} catch (Exception e) {
		}
	}

}
