package com.garbefen.wom.wifi.bean;

import android.graphics.Bitmap;

/**
 * One number of a device contact.
 */
public class LinkMan {

	private Bitmap headimage;
	private String phoneName;
	private String phoneNumber;
	private String sortKey;

	public Bitmap getHeadimage() {
		return headimage;
	}

	public void setHeadimage(Bitmap headimage) {
		this.headimage = headimage;
	}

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

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
