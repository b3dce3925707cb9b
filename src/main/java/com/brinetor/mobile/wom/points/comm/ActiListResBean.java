/*
 * Parses the activity-list response into ActiData entries. It reads the list array, mapping st to
 * state, stime to startTime and memo to note, after taking msg from the base class.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.points.bean.ActiData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取活动返回Bean
 * 
 * 
 */
public class ActiListResBean extends BaseResponseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	public String msg = "";
	public List<ActiData> dataList = new ArrayList<ActiData>();

	public ActiListResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();

			msg = super.getMessage();
			// A missing or non-array list throws here; the catch logs it and leaves dataList
			// empty, while msg keeps the message already read.
			JSONArray array = json.getJSONArray("list");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					JSONObject j = array.optJSONObject(i);

					// A non-object element ends the loop, so only the leading run of objects is
					// kept.
					if (j == null) {
						break;
					}

					ActiData data = new ActiData();
					data.name = j.optString("name");
					data.addr = j.optString("addr");
					data.actiid = j.optString("actiid");
					data.state = j.optInt("st");
					data.startTime = j.optString("stime");
					data.note = j.optString("memo");
					dataList.add(data);
				}

			}

		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
