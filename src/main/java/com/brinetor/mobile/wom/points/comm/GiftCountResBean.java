/*
 * Reads the point count from cn and the card count from gn. Either one is 0 when its key is
 * absent, and any exception is only logged.
 */
package com.brinetor.mobile.wom.points.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 查询积分数量和卡券数量bean
 * 
 */
public class GiftCountResBean extends BaseResponseBean {

	// 积分数量
	public int pCount;
	// 卡券数量
	public int gConut;

	public GiftCountResBean(String jsonStr) {
		super(jsonStr);

		try {
			JSONObject json = super.getJson();
			pCount = json.optInt("cn");
			gConut = json.optInt("gn");

		} catch (Exception e) {
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
