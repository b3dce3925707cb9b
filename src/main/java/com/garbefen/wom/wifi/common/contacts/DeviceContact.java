/*
 * Reads the device contacts provider into LinkMan entries. queryAll walks every contact and skips
 * those without a phone number. For each phone row of the rest it builds one entry with the
 * display name, the number, a sort key from PinYinUtil.cn2py and a photo loaded by
 * GetLinkManPhoto.
 */
package com.garbefen.wom.wifi.common.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.garbefen.wom.wifi.bean.LinkMan;
import com.garbefen.wom.wifi.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceContact {

	
	/***
	 * 查询所有联系人
	 * 
	 * @return 联系人列表
	 */
	public static List<LinkMan> queryAll(Context context) {
		List<LinkMan> list = new ArrayList<LinkMan>();
		ContentResolver cr = context.getContentResolver();

		Cursor cursor = cr.query(Contacts.CONTENT_URI, null, null, null, null);

		int idColumn = cursor.getColumnIndex(Contacts._ID);
		int nameFieldColumnIndex = cursor
				.getColumnIndex(Contacts.DISPLAY_NAME);
		// Column indexes are read once before the loop because every row shares them.
		while (cursor.moveToNext()) {
			String contactId = cursor.getString(idColumn);
			String displayName = cursor.getString(nameFieldColumnIndex);

			int phoneCount = cursor.getInt(cursor
					.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

			if (phoneCount > 0) {
				// 获取联系人的电话号码
				Cursor phones = context.getContentResolver().query(
								Phone.CONTENT_URI,
								null,
								Phone.CONTACT_ID + "=" + contactId, null,
								null);
				// Each phone row becomes its own entry, so a contact with two numbers yields two
				// entries with the same name, and the photo is decoded again for each row.
				while (phones.moveToNext()) {
					LinkMan bean = new LinkMan();
					String strPhoneNumber = phones
							.getString(phones
									.getColumnIndex(Phone.NUMBER));
					// 头像
					Bitmap photo = GetLinkManPhoto(context, phones);
					bean.setHeadimage(photo);
					bean.setPhoneName(displayName);
					bean.setPhoneNumber(strPhoneNumber);
					bean.setSortKey(PinYinUtil.cn2py(displayName));
					list.add(bean);
				}
				phones.close();
			}
		}
		cursor.close();
		return list;
	}
	
	/***
	 * 获取联系人头像
	 **/
	private static Bitmap GetLinkManPhoto(Context context, Cursor phones) {
		// The phone row's photo_id names a Data row whose DATA15 blob holds the image bytes. A
		// null id or a null blob gives a null bitmap.
		String photoid = phones.getString(phones.getColumnIndex("photo_id"));
		Bitmap photo = null;
		if (photoid != null) {

			Cursor c = context.getContentResolver().query(Data.CONTENT_URI,
					new String[] { Data.DATA15 }, "_id=" + photoid, null, null);
			c.moveToFirst();

			byte[] picture = c.getBlob(0);
			if (picture != null) {
				photo = BitmapFactory.decodeByteArray(picture, 0,
						picture.length);// 得到bitmap
			}
			c.close();

		}
		return photo;
	}
}
