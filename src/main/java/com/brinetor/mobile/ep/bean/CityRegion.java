/*
 * Holds one city area-code entry: its code, short name, display name and a selection flag, all set
 * through plain accessors. The flag defaults to 0, and DataArrayAdapter reads it alongside the
 * name, drawing the entry as selected when it equals 1.
 */
package com.brinetor.mobile.ep.bean;

/**
 * 城市区号
 * 
 */
public class CityRegion {

	private String regionCode; // 区号
	private String briefName; // 简写
	private String regionName; // 城市
	private int flag = 0; // 是否选中

	public CityRegion() {
	}

	/**
	 * The three-argument constructor leaves flag at 0, so new entries start unselected.
	 */
	public CityRegion(String regionCode, String briefName, String regionName) {
		super();
		this.regionCode = regionCode;
		this.briefName = briefName;
		this.regionName = regionName;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getBriefName() {
		return briefName;
	}

	public void setBriefName(String briefName) {
		this.briefName = briefName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
