/*
 * Stores one account's phone number, SIP id, SIP password, host, port and user password as
 * strings, and round-trips them through a six-key JSON object with toJSON and fromJSON.
 */
package com.calvetor.unicomcall.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SipAccount implements Serializable {

	private static final long serialVersionUID = 1L;
	String phone;
	String sipId;
	String sipIp;
	String sipPort;
	String sipPsd;
	private String userPsd;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSipId() {
		return sipId;
	}

	public void setSipId(String sipId) {
		this.sipId = sipId;
	}

	public String getSipPsd() {
		return sipPsd;
	}

	public void setSipPsd(String sipPsd) {
		this.sipPsd = sipPsd;
	}

	public String getSipIp() {
		return sipIp;
	}

	public void setSipIp(String sipIp) {
		this.sipIp = sipIp;
	}

	public String getSipPort() {
		return sipPort;
	}

	public void setSipPort(String sipPort) {
		this.sipPort = sipPort;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String toJSON() {
		JSONObject obj = new JSONObject();
		try {
			// Keys written here must match those read in fromJSON; renaming one on either side
			// stops saved accounts from being restored.
			obj.put("phone", phone);
			obj.put("sipId", sipId);
			obj.put("sipPsd", sipPsd);
			obj.put("sipIp", sipIp);
			obj.put("sipPort", sipPort);
			obj.put("userPsd",userPsd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static SipAccount fromJSON(String json) {
		SipAccount account = new SipAccount();
		try {
			// Fields are assigned directly; if the text is not valid JSON or any of the six keys
			// is missing, the exception is printed and null is returned instead of a partly filled
			// account.
			JSONObject obj = new JSONObject(json);
			account.phone = obj.getString("phone");
			account.sipId = obj.getString("sipId");
			account.sipPsd = obj.getString("sipPsd");
			account.sipIp = obj.getString("sipIp");
			account.sipPort = obj.getString("sipPort");
			account.userPsd = obj.getString("userPsd");
		} catch (Exception e) {
			e.printStackTrace();
			account = null;
		}
		return account;

	}

	public String getUserPsd() {
		return userPsd;
	}

	public void setUserPsd(String userPsd) {
		this.userPsd = userPsd;
	}

}
