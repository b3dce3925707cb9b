/*
 * Converts a SIM contacts cursor into a MatrixCursor laid out with the phone-contacts projection,
 * so SIM entries can be read the same way as phone contacts. The constructor replaces the given
 * cursor with the converted one straight away. getSim_cursor then returns that result, or null
 * when the input was null, closed or empty.
 */
package com.garbefen.wom.wifi.module.contact;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsProjection;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SIMMatrixCursor {
    private static final String FIRST_ENGLISH_LETTER_PATTERN = "^[A-Za-z]"; // 以英文字母开头
    private static final String POUND_FOR_UNKNOWN = "#";
    private static final Pattern mPattern = Pattern.compile(FIRST_ENGLISH_LETTER_PATTERN);
    public Cursor getSim_cursor() {
        return sim_cursor;
    }
    private Cursor sim_cursor;
    public SIMMatrixCursor(Cursor cursor) {
        this.sim_cursor = cursor;
        // From here on sim_cursor refers to the converted cursor; the input cursor is only moved
        // through, not closed.
        this.sim_cursor= cursorFilter();
    }

    private Cursor cursorFilter() {
        String[] sim_contacts_PROJECTION = ContactsProjection.PhoneContacts.Phone_Contacts_PROJECTION;
        MatrixCursor cursor = null;
        // Conversion needs an open cursor with at least one row; otherwise null is returned.
        if (null!=sim_cursor && !sim_cursor.isClosed() && sim_cursor.moveToFirst() && sim_cursor.getCount()>0) {
           cursor = new MatrixCursor(sim_contacts_PROJECTION);
            sim_cursor.moveToFirst();
			while (!sim_cursor.isAfterLast()) {
				// Columns are looked up by name on each row; a missing name or number column, or a
				// null value, gives an empty string.
				int name_columnindex = sim_cursor.getColumnIndex("name");
				String name = "";
				if (name_columnindex != -1) {
					if (sim_cursor.getString(name_columnindex) == null) {
						name = "";
					} else {
						name = sim_cursor.getString(name_columnindex);
					}
				}

				int number_columnindex = sim_cursor.getColumnIndex("number");
				String number = "";
				if (number_columnindex != -1)
				{
					if (sim_cursor.getString(number_columnindex) == null) {
						number = "";
					} else {
						number = sim_cursor.getString(number_columnindex);
					}
				}

				String account_type = "sim";
				int id_columnindex = sim_cursor.getColumnIndex("_id");
				// A row is added only when an _id column exists; without that column every row is
				// skipped and the result has no rows.
				if (id_columnindex != -1) {
					String id = String.valueOf(sim_cursor.getLong(id_columnindex));
					
					PhoneInfo info=new PhoneInfo();
					info.display_name = name;
					
					  PinyinUtil.chineseStringToPinyinUnit(info.display_name, info.getNamePinyinUnits());
	                  String sort_key = PinyinUtil.getSortKey(info.getNamePinyinUnits()).toUpperCase();
					
					String photo_id = null;
					// Six values in projection order: name, number, the fixed account type "sim",
					// the id as text, the uppercased pinyin sort key and no photo id.
					// MatrixCursor.addRow throws if the number of values differs from the
					// projection's column count.
					cursor.addRow(new Object[] { name, number, account_type, id, sort_key, photo_id });
				}
				sim_cursor.moveToNext();
			}
        }

        return cursor;
    }
    
	/**
	 * Index letter for a name: the uppercased first character when it is an ASCII letter, e.g.
	 * "alice" gives "A". Otherwise it is the first letter of the first character's pinyin, or "#"
	 * when the name is empty or no letter results.
	 */
	private String getTitle(String name) {
		String title;
		if (TextUtils.isEmpty(name)) {
			title = POUND_FOR_UNKNOWN;
		} else {
			Matcher m = mPattern.matcher(name);
			if (!m.find()) {
				char[] chars = name.toCharArray();
				String en = pinyin(chars[0]);
				if (TextUtils.isEmpty(en)) {
					title = POUND_FOR_UNKNOWN;
				} else {
					m = mPattern.matcher(en);
					if (!m.find()) {
						title = POUND_FOR_UNKNOWN;
					} else {
						title = en.trim().substring(0, 1).toUpperCase();
					}
				}
			} else {
				title = name.trim().substring(0, 1).toUpperCase();
			}
		}
		return title;
	}

	
	private String pinyin(char aChar) {
		// pinyin4j returns null for a character that is not Chinese, and that null is passed on;
		// for a character with several readings, only the first is used.
		String[] array = PinyinHelper.toHanyuPinyinStringArray(aChar);
		return array == null ? null : array[0];
	}
	
}
