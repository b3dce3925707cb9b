/*
 * Parses the ad wall switch response by reading the integer oc from the response JSON.
 */
package com.brinetor.mobile.wom.module.adwall.bean;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 广告墙总开关
 */
public class AdWallResBean extends BaseResponseBean {
	/** 是否展示 */
	private int oc;

	public AdWallResBean(String reponseStr) {
		super(reponseStr);
		try {
			// optInt gives 0 when oc is absent or not numeric, and an exception leaves oc at 0
			// after logging.
			oc = getJson().optInt("oc");
		} catch (Exception e) {
			Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
	}

	public int getOc() {
		return oc;
	}

	public void setOc(int oc) {
		this.oc = oc;
	}
}
