/*
 * Parses the version-check response. The keys wver, url, con, isq, bar, title and isnew fill
 * version, url, updateDescr, updateLevel, bar, title and isnew. A missing string key gives an
 * empty string, and a missing isnew gives false.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.utils.MLog;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户登录-检查版本更新
 */
public class UpdateVersionResBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String url;
	private String updateDescr;
	private String updateLevel;
	private String bar;
	private String title;
    private boolean isnew;
	public String msg;
	
	public UpdateVersionResBean(String jsonStr) {
		super(jsonStr);
		// If anything in this block throws, the exception is logged and every field not yet
		// assigned stays null.
		try {
			JSONObject json = getJson();
			// Copies the message from the base class into this public field so callers can read it
			// without the getter.
			msg = this.getMessage();
			version = json.optString("wver");
			url = json.optString("url");
			updateDescr = json.optString("con");
			updateLevel = json.optString("isq");
			bar = json.optString("bar");
			title = json.optString("title");
			isnew = json.optBoolean("isnew");
		} catch (Exception e) {
			 MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdateDescr() {
		return updateDescr;
	}

	public String getUpdateLevel() {
		return updateLevel;
	}

	public String getBar() {
		return bar;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isIsnew() {
        return isnew;
    }
}
