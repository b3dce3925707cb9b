package com.brinetor.mobile.mydb;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 城市（city.db），proid 为所属省份
 */
public class CityUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public int cityid;
	@DatabaseField
	public String cityname;
	@DatabaseField
	public int proid;

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getProid() {
		return proid;
	}

	public void setProid(int proid) {
		this.proid = proid;
	}
}
