/*
 * Holds one contact entry for the list: name, sort key, pinyin units, account and photo ids, phone
 * numbers, and the state a search leaves on it. That search state is a match type plus a keyword
 * buffer that the entry owns and refills by copying. addPhoneNumber keeps the number list free of
 * duplicates. For each new number it adds a child entry copying this entry's fields but holding
 * only that number, which the adapter searches when the parent's first number does not match. Both
 * constructors create the number list, child list and keyword buffer before other methods use
 * them.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long _id;
	public String mimetype;//数据类型
	public String account_type;//账户类型
	public String display_name;//联系人姓名
	public String temp_number;
	/**
	 * Starts empty rather than null; the adapter reads its first letter for the section header.
	 */
	public String sort_key = "";//拼音
	public long photo_id;//头像id
	public long contact_id_or_number;//如果是Contact类型，则存放联系人id，如果是手机号或者固定电话等其他号码，则是号码
	/**
	 * Shared by reference with the child entries made in addPhoneNumber.
	 */
	private List<PinyinUnit> mNamePinyinUnits;
	/**
	 * Holds one child per distinct number added through addPhoneNumber, including the first.
	 */
	private List<PhoneInfo> mMultipleNumbersContacts;
	public void setMultipleNumbersContacts(List<PhoneInfo> multipleNumbersContacts) {
		this.mMultipleNumbersContacts = multipleNumbersContacts;
	}

	private SearchByType mSearchByType;
	/**
	 * Created in the constructors and only refilled afterwards, never replaced, so the buffer
	 * returned by getMatchKeywords stays the live one.
	 */
	private StringBuffer mMatchKeywords;
	/*****列表界面显示的电话号码列表***/
	private List<String> mPhoneNumberList;
	private boolean mSelected;

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public List<PhoneInfo> getMultipleNumbersContacts() {
		return mMultipleNumbersContacts;
	}

	public StringBuffer getMatchKeywords() {
		return mMatchKeywords;
	}

	/**
	 * True when the number list is non-empty; relies on the list set by a constructor.
	 */
	public boolean hasPhoneNumber(){
		return getPhoneNumberList().size()>0;
	}

	/**
	 * Copies the text in, so the caller may reuse or clear its own buffer afterwards.
	 */
	public void setMatchKeywords(StringBuffer matchKeywords) {
		mMatchKeywords.delete(0, mMatchKeywords.length());
		mMatchKeywords.append( matchKeywords);
	}

	public void clearMatchKeywords(){
		mMatchKeywords.delete(0, mMatchKeywords.length());
	}

	public SearchByType getSearchByType() {
		return mSearchByType;
	}

	public void setSearchByType(SearchByType mContactType) {
		this.mSearchByType = mContactType;
	}

	public enum SearchByType{
		SearchByNull,
		SearchByName,
		SearchByPhoneNumber,
	}

	public PhoneInfo() {
		sort_key="";
		setNamePinyinUnits(new ArrayList<PinyinUnit>());
		setSelected(false);
		setPhoneNumberList(new ArrayList<String>());
		setSearchByType(SearchByType.SearchByNull);
		mMatchKeywords = new StringBuffer();
		mMatchKeywords.delete(0, mMatchKeywords.length());
		setMultipleNumbersContacts(new ArrayList<PhoneInfo>());
	}

	/**
	 * Builds an entry for a bare number, which becomes its only list element. It has no name, and
	 * sort_key keeps its empty field default.
	 */
	public PhoneInfo(String phoneNum) {
		setNamePinyinUnits(new ArrayList<PinyinUnit>());
		setPhoneNumberList(new ArrayList<String>());
		getPhoneNumberList().add(phoneNum);
		setSearchByType(SearchByType.SearchByNull);
		mMatchKeywords = new StringBuffer();
		mMatchKeywords.delete(0, mMatchKeywords.length());
		setMultipleNumbersContacts(new ArrayList<PhoneInfo>());
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public long getContact_id_or_number() {
		return contact_id_or_number;
	}

	public void setContact_id_or_number(long contact_id_or_number) {
		this.contact_id_or_number = contact_id_or_number;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public long getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(long photo_id) {
		this.photo_id = photo_id;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public List<PinyinUnit> getNamePinyinUnits() {
		return mNamePinyinUnits;
	}

	public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
		mNamePinyinUnits = namePinyinUnits;
	}

	/**
	 * Returns the first number, or an empty string when there is none.
	 */
	public String getPhoneNumber() {
		if(null != mPhoneNumberList && mPhoneNumberList.size()>= 1) {
			return mPhoneNumberList.get(0);
		}
		return "";
	}

	public List<String> getPhoneNumberList() {
		return mPhoneNumberList;
	}

	public void setPhoneNumberList(List<String> phoneNumberList) {
		this.mPhoneNumberList = phoneNumberList;
	}

	/**
	 * Spaces are removed before comparing, so '138 0000 1111' and '13800001111' count as the same
	 * number; null or empty input is ignored.
	 */
	public void addPhoneNumber(String phoneNumber) {
		if (null == phoneNumber || phoneNumber.equals("")) {
			return;
		}
		String tempPhoneNumber = phoneNumber.replace(" ", "");

		if (null == mPhoneNumberList) {
			mPhoneNumberList = new ArrayList<String>();
		}
		int i = 0;
		for (i = 0; i < mPhoneNumberList.size(); i++) {
			if (mPhoneNumberList.get(i).equals(tempPhoneNumber)) {
				break;
			}
		}
		// i reaches the size only when no equal number was found.
		if (i >= mPhoneNumberList.size()) {
			mPhoneNumberList.add(tempPhoneNumber);
			// The child holds only the new number, so its getPhoneNumberList().get(0) is the
			// number the adapter matches against.
			PhoneInfo phoneInfo = new PhoneInfo();
			phoneInfo.set_id(_id);
			phoneInfo.setAccount_type(account_type);
			phoneInfo.setDisplay_name(display_name);
			phoneInfo.setPhoto_id(photo_id);
			phoneInfo.setContact_id_or_number(contact_id_or_number);
			phoneInfo.setSort_key(sort_key);
			phoneInfo.getPhoneNumberList().add(tempPhoneNumber);
			phoneInfo.setNamePinyinUnits(mNamePinyinUnits);
			mMultipleNumbersContacts.add(phoneInfo);

		}
	}

}
