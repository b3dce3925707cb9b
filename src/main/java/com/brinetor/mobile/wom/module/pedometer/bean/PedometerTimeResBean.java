/*
 * Parses the upload-time reply: after the base class reads the JSON, ntime, ltime and state are
 * copied from it, falling back to empty text or 0.
 */
package com.brinetor.mobile.wom.module.pedometer.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class PedometerTimeResBean extends BaseResponseBean {
		public String ntime;// 服务器当前时间
		public String ltime;// 上次提交时间  
		public int state;//  状态
	
	public PedometerTimeResBean(String json) {
		super(json);
		JSONObject js = getJson();
		ntime = js.optString("ntime");
		ltime = js.optString("ltime");
		state = js.optInt("state");
	}
	
}
