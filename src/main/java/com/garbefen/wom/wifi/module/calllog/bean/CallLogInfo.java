/*
 * Holds one call log record: its public raw fields, plus search state used when filtering by
 * pinyin or number. The search state is the name's pinyin units, the match keywords used for
 * colouring, and the search type. A record can collect several distinct phone numbers with
 * addPhoneNumber. For each new number it also stores a sibling copy of itself that carries only
 * that number. The constructor creates every list and the keyword buffer, so the getters return
 * non-null objects unless a setter is later given null.
 */
package com.garbefen.wom.wifi.module.calllog.bean;

import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallLogInfo implements Serializable {
    private static final long serialVersionUID = 6449176190929734130L;
    public long _id;
    public String soft_key = "";
    public String account_type = "moshen";
    public String name;
    public long contact_id = -1;
    public long photo_id = -1;
    public String number;
    public String number_label;
    public String number_type;
    public int type;
    public long duration;
    public long date;
    
    /* 保存通话记录中名字的拼音，用于查询 */
    private List<PinyinUnit> mNamePinyinUnits;
    /**
     * Each entry is a copy of this record holding exactly one of its numbers; entries are added
     * only by addPhoneNumber, one for each distinct number.
     */
    private List<CallLogInfo> mMultipleNumbersContacts;
    
    private List<String> mPhoneNumberList;
    /*用户用拼音搜索时，符合搜索条件的字符会被记录在这里，用于染色的时候*/
    private StringBuffer mMatchKeywords;
    private PhoneInfo.SearchByType mSearchByType;
    
    public CallLogInfo() {
        setNamePinyinUnits(new ArrayList<PinyinUnit>());        
        setPhoneNumberList(new ArrayList<String>());
        setSearchByType(PhoneInfo.SearchByType.SearchByNull);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        setMultipleNumbersContacts(new ArrayList<CallLogInfo>());            //多个号码的通话记录
    }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("_id = ").append(_id);
        sb.append(", name = ").append(name);
        sb.append(", number_label = ").append(number_label);
        sb.append(", number_type = ").append(number_type);
        sb.append(", number = ").append(number);
        sb.append(", type = ").append(type);
        sb.append(", duration = ").append(duration);
        sb.append(", date = ").append(date);
        return sb.toString();
    }   
    
    public boolean hasPhoneNumber(){
        return getPhoneNumberList().size() > 0;
    }
    
    public List<PinyinUnit> getNamePinyinUnits() {
        return mNamePinyinUnits;
    }
    
    public List<CallLogInfo> getMultipleNumbersContacts() {
        return mMultipleNumbersContacts;
    }
    
    public void setMultipleNumbersContacts(List<CallLogInfo> multipleNumbersContacts) {
        mMultipleNumbersContacts = multipleNumbersContacts;
    }
    
    public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
        mNamePinyinUnits = namePinyinUnits;
    }
    
    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    /**
     * Copies the characters into the existing buffer instead of keeping the argument, so a buffer
     * obtained earlier from getMatchKeywords sees the new content.
     */
    public void setMatchKeywords(StringBuffer matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }
    
    public void clearMatchKeywords(){
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }
    
    public PhoneInfo.SearchByType getSearchByType() {
        return mSearchByType;
    }

    public void setSearchByType(PhoneInfo.SearchByType searchByType) {
        mSearchByType = searchByType;
    }
    
    /**
     * Returns the first stored number, or an empty string when the list is null or empty.
     */
    public String getPhoneNumber() {
        if (mPhoneNumberList != null && mPhoneNumberList.size() >= 1) {
            return mPhoneNumberList.get(0);
        } else {
            return "";
        }
    }
    
    public List<String> getPhoneNumberList() {
        return mPhoneNumberList;
    }
    
    public void setPhoneNumberList(List<String> phoneNumbers) {
        mPhoneNumberList = phoneNumbers;
    }
    
    /*
     * 增加同一个联系人的多个号码
     */
    public void addPhoneNumber(String phoneNumber)
    {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return;
        }
        
        // Spaces are removed before the duplicate check, so "138 0013" and "1380013" count as the
        // same number.
        String number = phoneNumber.replace(" ", "");
        
        if (mPhoneNumberList == null) {
            mPhoneNumberList = new ArrayList<String>();
        }
        
        int i = 0;
        for (i = 0; i < mPhoneNumberList.size(); i++) {
            
            String phoneItem = mPhoneNumberList.get(i);
            
            if (phoneItem.equals(number)) {
                // 如果已经有这个号码了，就不用再加了
                break;
            }
        }
        
        // i only reaches the list size when the loop ends without a break, meaning no match was
        // found. With list ["123"], adding "456" ends with i = 1, so it is added; adding "123"
        // breaks at i = 0, so nothing changes.
        if (i >= mPhoneNumberList.size()) {
            mPhoneNumberList.add(number);
            
            // The copy takes this record's fields at the moment of the call, so later changes to
            // this record are not reflected in it.
            CallLogInfo callLog = new CallLogInfo();
            callLog._id = this._id;
            callLog.account_type = this.account_type;
            callLog.name = this.name;
            callLog.soft_key = this.soft_key;
            callLog.number_label = this.number_label;
            callLog.number_type = this.number_type;
            callLog.type = this.type;
            callLog.duration = this.duration;
            callLog.date = this.date;
            callLog.contact_id = this.contact_id;
            callLog.getPhoneNumberList().add(number);
            // The copy gets the same pinyin unit list object rather than a new list, so changes
            // made through either record show in both.
            callLog.setNamePinyinUnits(this.mNamePinyinUnits);          
            this.mMultipleNumbersContacts.add(callLog);                 
        }
    }
    
}
