/*
 * Turns a contacts cursor into a list of PhoneInfo entries ordered for display. loadContacts
 * merges rows that share a contact id into one entry holding several numbers, and builds each
 * name's pinyin and sort key. Names that start with a Chinese character are sorted apart from the
 * rest with a Chinese-locale collator. The other names are then merged into that list by first
 * letter, and the cursor is closed once it has been read.
 */
package com.garbefen.wom.wifi.module.contact;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class PhoneMatrixCursor {
    private static final String FIRST_ENGLISH_LETTER_PATTERN = "^[A-Za-z]"; // 以英文字母开头
    private static final String POUND_FOR_UNKNOWN = "#";
    private static final Pattern mPattern = Pattern.compile(FIRST_ENGLISH_LETTER_PATTERN);
    /**
     * Collator for Locale.CHINA, used by mAscComparator to order sort keys.
     */
    private static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);
    private Cursor phone_cursor;
    private Set<String> all_contact_id;
    public Cursor getPhone_cursor() {
        return phone_cursor;
    }
    public PhoneMatrixCursor(Cursor cursor) {
    	all_contact_id=new HashSet<String>();
        this.phone_cursor = cursor;
    }

    /**
     * 从cursor中抽取出符合app使用的数据
     * */
    @SuppressLint("DefaultLocale") 
    private List<PhoneInfo> loadContacts(Cursor cursor) {
    	long time = System.currentTimeMillis();
        List<PhoneInfo> kanjiStartContacts          =new ArrayList<PhoneInfo>();    // 存放汉字开头的联系人
        HashMap<String,PhoneInfo> kanjiStartContactsHashMap = new HashMap<String, PhoneInfo>();
        List<PhoneInfo> nonKanjiStartContacts       =new ArrayList<PhoneInfo>();    // 存放非汉字开头的联系人
        HashMap<String,PhoneInfo> nonKanjiStartContactsHashMap = new HashMap<String, PhoneInfo>();
        List<PhoneInfo> result = new ArrayList<PhoneInfo>();// 将不同种类的联系人放在一起
           
        try{
            // Returns null, not an empty list, for a null, closed or empty cursor; the finally
            // block still closes a non-null cursor.
            if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
                return null;
            }
            do {
            	String display_name ="";
                if (null ==cursor.getString(0)) {
                	display_name ="";
				}else {
					display_name = cursor.getString(0);
				}
                // Column positions are fixed: 0 name, 1 contact id, 2 account type, 3 row id, 5
                // photo id, 6 number; column 4 is not read.
                long contact_id_or_number = cursor.getLong(1);
                String account_type = cursor.getString(2);
                long _id = cursor.getLong(3);
               
                long photo_id = cursor.getLong(5);
             
                String phone_number = cursor.getString(6);
               
                // A contact id seen before only adds its number to the existing entry, so each
                // contact appears once with all of its numbers; the first row seen supplies the
                // name, ids and photo.
                boolean isHasContains = kanjiStartContactsHashMap.containsKey(contact_id_or_number+"");
                boolean isHasnoKanjiContains =nonKanjiStartContactsHashMap.containsKey(contact_id_or_number+"");
                if(true == isHasContains)
                {
                	PhoneInfo cs = kanjiStartContactsHashMap.get(contact_id_or_number+"");
                	cs.addPhoneNumber(phone_number);
                	continue;
                }
                if(true==isHasnoKanjiContains)
                {
                	PhoneInfo cs = nonKanjiStartContactsHashMap.get(contact_id_or_number+"");
                	cs.addPhoneNumber(phone_number);
                	continue;
                }
                PhoneInfo cs = new PhoneInfo();
                cs.setDisplay_name(display_name);
                cs.set_id(_id);
                cs.setContact_id_or_number(contact_id_or_number);
                cs.setAccount_type(account_type);
                cs.setPhoto_id(photo_id);
                PinyinUtil.chineseStringToPinyinUnit(cs.getDisplay_name(), cs.getNamePinyinUnits());
                // The sort key is built from the pinyin units and uppercased, so letter case does
                // not affect the comparator's order.
                String sortkey = PinyinUtil.getSortKey(cs.getNamePinyinUnits()).toUpperCase();
                cs.setSort_key(sortkey);
                // An empty display name has no character 0; it counts as not starting with a kanji.
                boolean isKanjiStart = cs.getDisplay_name().length() > 0 && PinyinUtil.isKanji(cs.getDisplay_name().charAt(0));
                if(true == isKanjiStart)
                {
                	kanjiStartContactsHashMap.put(contact_id_or_number+"", cs);
                }else
                {
                	nonKanjiStartContactsHashMap.put(contact_id_or_number+"", cs);
                }
             } while (cursor.moveToNext());
            }catch(Exception e){
            }finally{
                // Runs on every exit, including the early null return and any swallowed exception;
                // after an exception, the entries read so far are still sorted and returned.
                if (cursor != null) cursor.close();
            }
        // Each group is sorted on its own with mAscComparator before merging.
        kanjiStartContacts.addAll(kanjiStartContactsHashMap.values());
        Collections.sort(kanjiStartContacts, mAscComparator);
        nonKanjiStartContacts.addAll(nonKanjiStartContactsHashMap.values());
        Collections.sort(nonKanjiStartContacts, mAscComparator);
        result.addAll(kanjiStartContacts);
        
        // Merge step: for each non-kanji contact, scan result from index for the first entry whose
        // first letter is greater, and insert before it. Because index only grows, each scan
        // resumes where the last one stopped. Example with result letters [B, D] and others [A,
        // C]: A stops at B, index becomes 1, and A is inserted at 0, giving [A, B, D]. C scans
        // from 1, passes B, stops at D with index 3, and is inserted at 2, giving [A, B, C, D].
        boolean isNeedInsert = false;
        int index =0;
        int i = 0;
        int j = 0;
        for (; i < nonKanjiStartContacts.size(); i++) {
			String non_title = PinyinUtil.getFirstLetter(nonKanjiStartContacts.get(i).getNamePinyinUnits());
			for (j=index+0; j < result.size(); j++) {
				String cs = PinyinUtil.getFirstLetter(result.get(j).getNamePinyinUnits());
				index++;
				if(cs.charAt(0)>non_title.charAt(0))
				{
					isNeedInsert = true;
					break;
				}
				isNeedInsert = false;
			}
			
			// No greater letter was found, so j equals result.size() and the entry is appended;
			// for example, Z after [A, B] goes to position 2.
			if(!isNeedInsert && index>=result.size())
			{
				isNeedInsert = true;
				index++;
			}
			
			if(true==isNeedInsert)
			{
				result.add(j, nonKanjiStartContacts.get(i));
				isNeedInsert = false;
			}
		}
        time = System.currentTimeMillis()-time;

        return result;
    } 
	
    /**
     * 按sort_key以中文排序规则升序比较联系人
     * */
    public static Comparator<PhoneInfo> mAscComparator= new Comparator<PhoneInfo>() {
        @Override
        public int compare(PhoneInfo lhs, PhoneInfo rhs) {    
        	return mChineseComparator.compare(lhs.getSort_key(), rhs.getSort_key());      
        }
    };
	
}
