/*
 * Assorted static helpers: index letters for contact lists, package and version queries,
 * conversion between ContentValues and JSON text, the starred-contact lookup, storing the single
 * SIP account, and reading the SIM serial. getKeepedContacts uses ContactsUtils.findID to map each
 * starred contact's number to an id. saveAccount writes through the SIP account provider and
 * PrefsWrapper.
 */
package com.calvetor.kyo.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvetor.kyo.prefs.PrefsWrapper;
import com.calvetor.unicomcall.api.SipProfile;
import com.calvetor.unicomcall.api.SipUri;
import com.calvetor.unicomcall.api.model.SipAccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * 取首字符的大写字母，非英文字母返回#
	 * **/

	public static String getAlpha(String str) {
		if (str == null)
			return "#";

		if (str.trim().length() == 0)
			return "#";

		// Only ASCII letters count after trimming, so "  bob" gives "B", and a leading digit or
		// Chinese character gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式匹配
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches())
			return (c + "").toUpperCase(); // 将小写字母转换为大写
		else
			return "#";
	}

	public static boolean isInstall(Context context, String packName) {
		boolean result = false;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : packages)
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				ApplicationInfo appInfo = pi.applicationInfo;
				if (appInfo.packageName.equals(packName))
					result = true;
			}
		return result;
	}

	/**
	 * ContentValues to json
	 * 
	 * @param cv
	 * @return
	 */
	public static String contentValuesToJson(ContentValues cv) {
		JSONObject obj = new JSONObject();
		Set<Map.Entry<String, Object>> set = cv.valueSet();
		for (Map.Entry<String, Object> entry : set)
			try {
				// Values go in as they are, and a null value removes its key from a JSONObject, so
				// null entries vanish from the output.
				obj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return obj.toString();
	}

	/**
	 * json to ContentValues
	 * 
	 * @param
	 * @return
	 */
	public static ContentValues jsonToContentValues(String json) {
		ContentValues value = new ContentValues();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString stores every value as text, so {"n":1} comes back as "1", not an
				// integer. Malformed JSON returns an empty ContentValues.
				value.put(key, obj.getString(key));
			}
			return value;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}


	/**
	 * 获取当前应用程序的版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// On NameNotFoundException the method returns 0, and getVersionName likewise returns
			// "".
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取当前应用程序的版本名称
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isNullOrZero(Float value) {
		// Null, NaN and anything below 1e-11, including every negative value, count as zero.
		return value == null || Float.isNaN(value) || value < 0.00000000001;
	}

	/**
	 * 获取已经收藏联系人ID记录
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap<String, Boolean> getKeepedContacts(Context context) {
		HashMap<String, Boolean> collectMap = new HashMap<String, Boolean>();
		try {
			Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + " =  1 ", null, null);
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				// The inner loop keeps only the last phone number of each starred contact.
				Cursor pcur = context.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null, null);
				String phoneNumbers = "";
				while (pcur.moveToNext()) {
					String strPhoneNumber = pcur.getString(pcur.getColumnIndex(Phone.NUMBER));
					phoneNumbers = strPhoneNumber;
				}
				pcur.close();
				// The map key comes from a new PhoneLookup by that number, not from the contact's
				// own _ID. A contact with no number is looked up with "". Any exception returns
				// the entries gathered so far.
				String contactID = ContactsUtils.findID(context, phoneNumbers);
				collectMap.put(contactID, true);
			}
			cur.close();
		} catch (Exception e) {
			return collectMap;
		}
		return collectMap;
	}
	
	
	public static void saveAccount(Activity activity, SipAccount acc) {
		SipProfile account = new SipProfile();
		account.display_name = "WIFI电话";
		// The account id has the form "<sip:user@ip:port>", and the registrar and its single proxy
		// are the same server.
		account.acc_id = "<sip:" + SipUri.encodeUser(acc.getSipId()) + "@" + acc.getSipIp() + ":" + acc.getSipPort() + ">";
		account.reg_uri = "sip:" + acc.getSipIp() + ":" + acc.getSipPort();
		account.proxies = new String[] { account.reg_uri };
		account.realm = "*";
		account.username = acc.getSipId();
		account.data = acc.getSipPsd();
		account.scheme = "Digest";
		account.datatype = 0;
		account.transport = 1;
		account.id = 1;
		// delete all account
		try {
			// All stored accounts are deleted first, so the inserted profile is the only one.
			activity.getContentResolver().delete(SipProfile.ACCOUNT_ID_URI_BASE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For the rfc5626 we add instance id if possible
		if (account.use_rfc5626 && TextUtils.isEmpty(account.rfc5626_instance_id)) {
			String autoInstanceId = UUID.randomUUID().toString();
			account.rfc5626_instance_id = "<urn:uuid:" + autoInstanceId + ">";
		}
		Uri uri = activity.getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		// The id 1 set earlier is replaced by the row id the insert returns.
		account.id = ContentUris.parseId(uri);
		PrefsWrapper wrapper = new PrefsWrapper(activity);
		wrapper.setValue("sip_data", acc.toJSON(), true);
	}
	
	public static String getIMSI(Context context) {
		String result = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM serial number is read here. It can be null while the SIM is still loading.
			String imsi = tm.getSimSerialNumber();
			int count = 0;
			// Up to five retries, 200 ms apart, run while the value is null, so the wait is about
			// one second at most. Null is returned if the serial is still missing or a call
			// throws.
			while (count++ < 5 && imsi == null) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				imsi = tm.getSimSerialNumber();
			}
			result = imsi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
