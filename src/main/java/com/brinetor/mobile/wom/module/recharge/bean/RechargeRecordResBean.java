package com.brinetor.mobile.wom.module.recharge.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录一页："list"
 */
public class RechargeRecordResBean extends BaseResponseBean {

	private List<RechargeRecord> rechargeRecord = new ArrayList<RechargeRecord>();

	public RechargeRecordResBean(String jsonStr) {
		super(jsonStr);
		JSONArray array = getJson().optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.optJSONObject(i);
				if (j == null)
					break;
				RechargeRecord record = new RechargeRecord();
				record.tel = j.optString("tel");
				record.rm = j.optString("rm");
				record.time = j.optString("time");
				record.state = j.optString("state");
				rechargeRecord.add(record);
			}
		}
	}

	public List<RechargeRecord> getRechargeRecord() {
		return rechargeRecord;
	}
}
