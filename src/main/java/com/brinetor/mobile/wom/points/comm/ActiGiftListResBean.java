/*
 * Parses the gift-list response. The base class parses the JSON string first, then msg and num are
 * read. Each object in the data array becomes an ActiGiftData with short keys mapped to fields (pt
 * to points, cd to countdown, tp to type), and is added to dataList.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.points.bean.ActiGiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取活动详情返回Bean
 */
public class ActiGiftListResBean extends BaseResponseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	public String msg;
	public int num;
	public List<ActiGiftData> dataList = new ArrayList<ActiGiftData>();
	public ActiGiftListResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();

			msg = super.getMessage();
			num = json.optInt("num");
			
			// If data is missing or is not an array this throws; the catch logs it, dataList stays
			// empty, and msg and num keep the values already read.
			JSONArray array = json.getJSONArray("data");

			if(array != null)
			{
			
				for (int i = 0; i < array.length(); i++) {
					
					JSONObject j = array.optJSONObject(i);
					
					// Reading stops at the first element that is not a JSON object, so any later
					// elements are dropped.
					if(j == null)
						break;
					
					ActiGiftData data = new ActiGiftData();
					data.id = j.optString("id");
					data.name = j.optString("name");
					data.points = j.optString("pt");
					// Missing keys give empty strings, or 0 for cd and tp.
					data.countdown = j.optLong("cd");
					data.img = j.optString("img");
					data.type = j.optInt("tp");
					data.excid = j.optString("excid");
					data.stime = j.optString("stime");
					dataList.add(data);
				}

			}

		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	
	

	

}
