package com.brinetor.mobile.mydb;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 省份（address.db）
 */
public class ProvinceUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public int provinceid;
	@DatabaseField
	public String provincename;

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}
}
