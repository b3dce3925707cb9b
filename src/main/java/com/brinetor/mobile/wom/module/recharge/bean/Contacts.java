package com.brinetor.mobile.wom.module.recharge.bean;

/**
 * 从通讯录选出的联系人
 */
public class Contacts {
	private String phoneName;
	private String phoneNumber;

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
