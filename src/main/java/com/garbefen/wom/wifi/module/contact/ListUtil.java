/*
 * Keeps an in-memory list of PhoneInfo contact entries ordered by
 * QueryContactsHandler.mAscComparator. insert builds a "sim" account entry with an uppercase
 * pinyin sort key, appends it and re-sorts the whole list. update is a delete followed by an
 * insert, and query only logs each entry's name and number.
 */
package com.garbefen.wom.wifi.module.contact;

import android.util.Log;

import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListUtil {

	/**
	 * Used as the id of every entry created by insert; nothing in this class changes it.
	 */
	private static long _id = 200;

	List<PhoneInfo> list = null;

	private static final String ACCOUNT_TYPE = "sim";

	public static List<PhoneInfo> insert(List<PhoneInfo> list, String name,
			String number) {
		if (list == null) {
			list = new ArrayList<PhoneInfo>();
		}
		PhoneInfo info = new PhoneInfo();
		info.setDisplay_name(name);
		info.set_id(_id);
		info.addPhoneNumber(number);
		info.setAccount_type(ACCOUNT_TYPE);
		info.setPhoto_id(-1);

		// The pinyin units must be filled before getSortKey reads them on the next line.
		PinyinUtil.chineseStringToPinyinUnit(info.getDisplay_name(),
				info.getNamePinyinUnits());
		String sortKey = PinyinUtil.getSortKey(info.getNamePinyinUnits());
		sortKey = sortKey.toUpperCase();
		info.setSort_key(praseSortKey(sortKey));

		list.add(info);
		return sort(list);
	}

	public static List<PhoneInfo> sort(List<PhoneInfo> list) {
		Collections.sort(list, QueryContactsHandler.mAscComparator);
		return list;
	}

	/**
	 * Removes only the first entry whose name and number both match; if none match, the list is
	 * returned unchanged.
	 */
	public static List<PhoneInfo> delete(List<PhoneInfo> list, String name,
			String number) {
		Iterator<PhoneInfo> it = list.iterator();
		while (it.hasNext()) {
			PhoneInfo info = it.next();
			String Name = info.getDisplay_name();
			String Number = info.getPhoneNumber();
			if (Name.equals(name) && Number.equals(number)) {
				it.remove();
				break;
			}
		}
		return list;
	}

	/**
	 * The new entry is still added when no old entry matches, so the call can grow the list.
	 */
	public static List<PhoneInfo> update(List<PhoneInfo> list,
			String newname, String newnumber, String oldname, String oldnumber) {
		list = delete(list, oldname, oldnumber);
		return insert(list, newname, newnumber);
	}

	public static void query(List<PhoneInfo> list) {
		Iterator<PhoneInfo> it = list.iterator();
		while (it.hasNext()) {
			PhoneInfo info = it.next();
			String Name = info.getDisplay_name();
			String Number = info.getPhoneNumber();
			Log.e("data", "他:" + Name + Number);
		}
	}
	
	/**
	 * Marks keys not starting with a letter. For example, "ZHANG" stays "ZHANG", "1ABC" becomes
	 * "#1ABC", and null or "" gives null.
	 */
	private static String praseSortKey(String sortKey) {
		if (sortKey != null && sortKey.length() > 0) {
			char firstChar = sortKey.charAt(0);
			if ((firstChar >= 'a' && firstChar <= 'z')
					|| (firstChar >= 'A' && firstChar <= 'Z')) {
				// keys starting with a letter stay as they are
			} else {
				sortKey = '#' + sortKey;
			}
		} else {
			sortKey = null;
		}
		return sortKey;
	}

}
