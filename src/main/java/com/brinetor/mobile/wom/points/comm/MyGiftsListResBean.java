/*
 * Parses the user's gift-card list. Each object in the data array becomes a GiftData, with short
 * keys mapped to fields: stype to winType, sid to winId, sname to awardName, spts to winPoints and
 * iu to state. Missing keys give empty strings or 0.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询已兑换卡券返回bean
 * 
 */
public class MyGiftsListResBean extends BaseResponseBean implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public String msg;
	public List<GiftData> dataList = new ArrayList<GiftData>();

	public MyGiftsListResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();

			msg = super.getMessage();

			// A missing or non-array data throws; the catch logs it, dataList stays empty, and msg
			// keeps the message already read.
			JSONArray array = json.getJSONArray("data");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					JSONObject j = array.optJSONObject(i);

					// The first non-object element ends the loop, so later entries are dropped.
					if (j == null)
						break;

					GiftData data = new GiftData();
					data.name = j.optString("name");
					data.obt = j.optInt("obt");
					data.time = j.optString("time");
					data.id = j.optString("id");
					data.imgUrl = j.optString("img");
					data.type = j.optInt("tp");
					data.fn = j.optString("fn");
					data.excid = j.optString("excid");
					data.winType = j.optInt("stype");
					data.winId = j.optString("sid");
					data.awardName = j.optString("sname");
					data.winPoints = j.optString("spts");
					data.exi = j.optString("exi");
					// State comes from the key iu.
					data.state = j.optInt("iu");
					dataList.add(data);
				}

			}

		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
