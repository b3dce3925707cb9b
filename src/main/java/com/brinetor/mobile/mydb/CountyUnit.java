package com.brinetor.mobile.mydb;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 区/县（county.db），citid 为所属城市，mail 为邮编
 */
public class CountyUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public int countyid;
	@DatabaseField
	public String countyname;
	@DatabaseField
	public int citid;
	@DatabaseField
	public String mail;

	public int getCountyid() {
		return countyid;
	}

	public void setCountyid(int countyid) {
		this.countyid = countyid;
	}

	public String getCountyname() {
		return countyname;
	}

	public void setCountyname(String countyname) {
		this.countyname = countyname;
	}

	public int getCitid() {
		return citid;
	}

	public void setCitid(int citid) {
		this.citid = citid;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
