/*
 * Static helpers for phone numbers and the Android contacts provider. Two regular expressions
 * decide whether a string is a mobile or a landline number. removePhonePrefix and
 * addPhoneCallPrefix use that test to strip or add leading digits, and makeCallAction passes the
 * stripped number into a csip URI for an ACTION_CALL intent. Other methods query or delete
 * contacts through the ContentResolver, turn call-log strings into display text, and ask the
 * call-handler plugins for an account whose rules rewrite a number.
 */
package com.calvetor.kyo.utils;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.calvetor.unicomcall.api.SipProfile;
import com.calvetor.unicomcall.api.SipUri;
import com.calvetor.unicomcall.models.Filter;
import com.calvetor.unicomcall.plugins.telephony.CallHandler;
import com.calvetor.unicomcall.utils.CallHandlerPlugin;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 更新联系人类
 * 
 * @ClassName: ContactsUtils.java
 */
public class ContactsUtils {

	public static Context mContext = null;

	/**
	 * 根据联系人手机或者座机规则确保手机或者座机有效性
	 */
	public static boolean isNumberCorrect(String number) {
		// Pattern.matches must cover the whole string for either test to pass, and null fails both
		// because isMobile and isTelephone return false for it.
		return isMobile(number) || isTelephone(number);
	}

	public static boolean tempCallBack = false;
	public static String phoneNumber = null;
	public static final int badNetworkTime = 1500;

	/** 匹配手机号码的规则，此规则用来匹配如下种种格式的手机号码 */
	public static final String mobilePattern = "^" + "((\\+86)|(\\(\\+86\\)))?" + "(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(18[0-9]{1}))+\\d{8})$";

	/** 匹配固话系统的规则，例如\t"^((021)|(\\(021\\))|(010)|(\\(010\\)))?\\D?\\d{8}(111)?$"; */
	public static final String telephonePattern = "^"
			+ "((\\+86)|(\\(\\+86\\)))?"
			+ "\\D?((((010|020|021|022|023|024|025|026|027|028|029|852)|(\\(010\\)|020|\\(021\\)|\\(022\\)|\\(023\\)|\\(024\\)|\\(025\\)|\\(026\\)|\\(027\\)|\\(028\\)|\\(029\\)|\\(852\\)))\\D?\\d{8}"
			+ "|" + "((0[3-9][0-9]{2})|(\\(0[3-9][0-9]{2}\\)))\\D?\\d{7,8}))" + "(\\D?\\d{1,4})?" + "$";

	/**
	 * 发起编辑联系人的Intent
	 * 
	 * @param context
	 *            上下文
	 * @param contactID
	 *            联系人ID
	 */
	public static void sendEditContactIntent(Context context, String contactID) {
		Intent i = new Intent(Intent.ACTION_EDIT);
		// Long.parseLong throws NumberFormatException when contactID is not a decimal number, and
		// the activity then never starts.
		i.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactID)));
		context.startActivity(i);
	}

	/**
	 * 发起新增联系人Incent
	 */
	public static void sendAddtContactIntent(final Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		// Each setType call replaces the previous type, so the intent carries only this
		// raw_contact type.
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("phone", number); // 电话
		context.startActivity(intent);
	}

	/**
	 * 去除号码多余前缀,标准格式：手机号码，或者固话+区号
	 * 
	 * @param number
	 *            需要过滤的号码
	 */
	public static String removePhonePrefix(String number) {
		// Non-digits go first, so "+86 138-0000-0000" becomes "8613800000000", and the 86 check
		// then leaves "13800000000".
		String s = number.replaceAll("\\D+", "");
		if (s.startsWith("86"))
			s = s.substring(2);
		// This strips the prefix that addPhoneCallPrefix adds when isStun is true.
		if (s.startsWith("008"))
			s = s.substring(3);
		// A leading 0 stays only when the rest is a valid landline with area code: "01012345678"
		// is kept, while "013800000000" becomes "13800000000".
		if (!isTelephone(s) && s.startsWith("0"))
			s = s.substring(1);
		return s;
	}

	public static String addPhoneCallPrefix(String orignalPhone, boolean isStun) {
		// A 0 is prepended to mobile numbers and to other numbers longer than five characters, so
		// short codes pass unchanged. With isStun, "13800000000" becomes "008013800000000", and
		// removePhonePrefix turns that back into "13800000000".
		if (!orignalPhone.startsWith("0"))
			if (isMobile(orignalPhone))
				orignalPhone = "0" + orignalPhone;
			else if (orignalPhone.length() > 5)
				orignalPhone = "0" + orignalPhone;
		if (isStun)
			return "008" + orignalPhone;
		return orignalPhone;
	}


	/**
	 * 获取电话号码对应联系人名称
	 */
	public static String getNameByPhone(Context context, String phone) {
		String name = phone;
		ContentResolver cr = context.getContentResolver();
		// Phone.NUMBER must equal the input exactly, so a number stored with spaces or dashes does
		// not match bare digits. When several rows match, the first row's display name is used,
		// and the input number comes back when none match.
		Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.NUMBER + " = ?", new String[] { phone }, null);
		try {
			if (pCur.moveToFirst())
				name = pCur.getString(pCur.getColumnIndex(Phone.DISPLAY_NAME));
			// A null cursor throws inside the try and is caught, which leaves the number itself as
			// the name.
			pCur.close();
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * 获取联系人类型，聚合用
	 */
	public static String getPhoneType(String type) {
		// Codes 1, 2 and 3 are Phone.TYPE_HOME, TYPE_MOBILE and TYPE_WORK, and any other code gets
		// the generic label. Integer.parseInt throws on non-numeric text.
		int num = Integer.parseInt(type);
		String s = "其它类型";
		if (num == 1)
			s = "家庭号码";
		else if (num == 2)
			s = "移动号码";
		else if (num == 3)
			s = "工作号码";
		return s;
	}

	public static String findID(Context context, String userNumber) {
		String result = null;
		try {
			// The PhoneLookup filter URI matches the encoded number, and the result is the first
			// row's _id as a string. It is null when nothing matches or the query throws.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(userNumber));
			String[] returnVals = { ContactsContract.RawContacts._ID };// "_id"
			ContentResolver contentResolver = context.getContentResolver();
			Cursor pCur = contentResolver.query(uri, returnVals, "number = ?", new String[] { userNumber }, null); // 这里还可以添加查询条件（类似 sql 中的 where
																													// 语句）
			if ((pCur != null) && (pCur.getCount() > 0)) {
				pCur.moveToFirst();
				// A column count is never negative, so column 0, the only column requested, is
				// always read.
				int columnIndex = pCur.getColumnCount();
				if (columnIndex >= 0)
					result = String.valueOf(pCur.getInt(0));
			}
			if (pCur != null)
				pCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 截取通话记录中的号码，去除0
	 * 
	 * @param num
	 * @return
	 */
	public static String filterCallNum(String num) {
		String fNum;
		// One leading 0 is dropped, so "013800000000" gives "13800000000". An empty string throws
		// from substring(0, 1).
		if (num.substring(0, 1).equals("0"))
			fNum = num.substring(1, num.length());
		else
			fNum = num;
		return fNum;
	}

	/**
	 * 截取通话记录中的日期
	 * 
	 * @param date
	 * @return
	 */
	public static String filterCallDate(String date) {
		// Five characters are cut from each end, so a 19-character string yields characters 5 to
		// 13. Strings shorter than 10 characters throw.
		return date.substring(5, date.length() - 5);
	}

	/**
	 * 通话显示时间转化
	 * 
	 * @param sec
	 * @return
	 */
	public static String filterCallSec(String sec) {
		String dstr = "";
		int ss = Integer.parseInt(sec);
		// Seconds split into hours, minutes and seconds. 3725 gives "1时1分5秒", 65 gives "1分5秒", and
		// 3605 keeps the zero minutes as "1时0分5秒".
		int hour = ss / 3600;
		int minutes = (ss - hour * 3600) / 60;
		int sencond = ss - hour * 3600 - minutes * 60;
		if (hour > 0)
			dstr = hour + "时" + minutes + "分" + sencond + "秒";
		else if (minutes > 0)
			dstr = minutes + "分" + sencond + "秒";
		else
			dstr = sencond + "秒";
		return dstr;
	}

	/**
	 * 判是否为移动号码
	 * 
	 * @param inputString
	 *            要检测的字符串
	 * @return 如果符合，返回true，否则返回false
	 */
	public static boolean isMobile(String inputString) {
		// The mobile pattern allows an optional +86 or (+86), then one or more of the prefixes
		// 13x, 145, 147, 15x or 18x, then eight digits.
		if (null != inputString)
			return Pattern.matches(mobilePattern, inputString);
		return false;
	}

	/**
	 * 判断是否为电话号码
	 * 
	 * @param inputString
	 *            要检测的字符串
	 * @return 如果符合，返回true，否则返回false
	 */
	public static boolean isTelephone(String inputString) {
		// The landline pattern takes an optional +86, then either a listed three-digit area code
		// with eight digits or a 0[3-9]xx code with seven or eight digits. It also allows an
		// optional extension of one to four digits, and at most one non-digit between the parts.
		if (null != inputString)
			return Pattern.matches(telephonePattern, inputString);
		return false;
	}

	/**
	 * 根据联系人ID删除联系人
	 * 
	 * @param context
	 *            上下文
	 * @param contactID
	 *            联系人ID
	 */
	public static void deleteContacter(final Context context, final long contactID) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The id is a RawContacts _ID, not an aggregate contact id. Any failure of the batch is
		// swallowed.
		ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactID)).build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
		}
	}

	/**
	 * 根据联系人名字删除联系人
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            联系人名字
	 */
	public static void deleteContacter(final Context context, final String name) {
		// DISPLAY_NAME must match exactly, and the Data table can return several rows for one raw
		// contact.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID }, ContactsContract.Data.DISPLAY_NAME + "=?", new String[] { name }, null);
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (cursor.moveToFirst()) {
			do {
				long Id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, Id)).build());
				try {
					context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
				}
			} while (cursor.moveToNext());
			cursor.close();
		}
	}
	
	public static void deleteContactById(Context context, String id) {
		Cursor contactsCur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// The same delete runs once for each row of the Contacts table, so nothing is deleted when
		// that table is empty.
		while (contactsCur.moveToNext()) {
			// The selection uses one placeholder, bound to id through whereparams.
			String where = ContactsContract.RawContacts._ID + " = ?";
			String[] whereparams = new String[] { id };
			context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, where, whereparams);
		}
	}
	

	/**
	 * 拨号动作：根据设置，策略进行拨叫
	 * 
	 * @param ctx
	 *            上下文
	 * @param phone
	 *            被叫号码
	 */
	public static void makeCallAction(Context ctx, String phone) {
		// Null or empty input returns without starting any activity.
		if (TextUtils.isEmpty(phone))
			return;
		phone = removePhonePrefix(phone);
		Intent it = new Intent(Intent.ACTION_CALL);
		// The number keeps only what removePhonePrefix leaves, e.g. "+86 138 0000 0000" is dialled
		// as "13800000000".
		Uri toCall = SipUri.forgeSipUri("csip", SipUri.getCanonicalSipContact(phone, false));
		it.setData(toCall);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the call screen.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Account id 1 is the id saveAccount sets on the profile before inserting it.
		it.putExtra("acc_id", 1);
		ctx.startActivity(it);
	}

	public static void makeSystemCall(Context ctx, String phone) {
		// The number is placed in the tel: URI without encoding, and ACTION_CALL requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 按可用呼叫处理器对应账号的规则重写号码
	 * 
	 * @param context
	 * @param number
	 * @return
	 */
	public static String rewriteNumber(Context context, String number) {
		SipProfile retAcc = new SipProfile();
		Map<String, String> handlers = CallHandlerPlugin.getAvailableCallHandlers(context);
		ComponentName telCmp = new ComponentName(context, CallHandler.class);
		// The first handler whose flattened component differs from the built-in telephony
		// CallHandler supplies the account id. If there is none, retAcc.id keeps the SipProfile
		// default.
		for (String callHandler : handlers.values())
			if (!callHandler.equals(telCmp.flattenToString())) {
				retAcc.id = CallHandlerPlugin.getAccountIdForCallHandler(context, callHandler);
				break;
			}
		String numberRewrite = Filter.rewritePhoneNumber(context, retAcc.id, number);
		// An empty rewrite means the number should not be dialled, and the caller gets "".
		if (TextUtils.isEmpty(numberRewrite))
			return "";
		SipUri.ParsedSipContactInfos finalCallee = retAcc.formatCalleeNumber(numberRewrite);
		String toCall;
		// The display-name form is used only when the parsed callee has a name. Otherwise the
		// readable SIP URI is returned.
		if (!TextUtils.isEmpty(finalCallee.displayName))
			toCall = finalCallee.toString();
		else
			toCall = finalCallee.getReadableSipUri();
		return toCall;
	}

}
