/*
 * Holds the editable fields of one delivery address as read from the server reply, under readable
 * field names with getters and setters.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class ModifyAddressResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dn;
	private String phone;
	private int provinceid;
	private int cityid;
	private int contyid;
	private String detaila;
	
	private int aid;
	public ModifyAddressResBean(String jsonStr) {
		super(jsonStr);
		// Each JSON key maps to a renamed field: dp to phone, pid to provinceid, cid to cityid,
		// conid to contyid and da to detaila. These are the same keys KeepAddressReqBean sends.
		// Missing strings become empty and missing ints become 0.
		JSONObject json = getJson();
		dn =json.optString("dn");
		phone = json.optString("dp");
		 provinceid = json.optInt("pid");
		 cityid = json.optInt("cid");
		 contyid = json.optInt("conid");
		 detaila = json.optString("da");
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public int getContyid() {
		return contyid;
	}

	public void setContyid(int contyid) {
		this.contyid = contyid;
	}

	public String getDetaila() {
		return detaila;
	}

	public void setDetaila(String detaila) {
		this.detaila = detaila;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}
}
