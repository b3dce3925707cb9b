/*
 * Parses the points lottery response. Each object in the list array becomes a PTicketData with id,
 * url, img, src and title, and cmsg and npts are read as strings.
 */
package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.points.bean.PTicketData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取积分彩票返回Bean
 * 
 */
public class PTicketListResBean extends BaseResponseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	public List<PTicketData> dataList = new ArrayList<PTicketData>();
	public String npts;
	public String cmsg;
	public PTicketListResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();
			
			// This read comes before cmsg and npts, so a missing or non-array list throws to the
			// catch and leaves those two null as well as dataList empty.
			JSONArray array = json.getJSONArray("list");
			cmsg = json.optString("cmsg");
			npts = json.optString("npts");
			if(array != null)
			{
			
				for (int i = 0; i < array.length(); i++) {
					
					JSONObject j = array.optJSONObject(i);
					
					// A non-object element ends the loop early.
					if(j == null)
						break;
					PTicketData data = new PTicketData();
					data.id = j.optString("id");
					data.url = j.optString("url");
					data.img = j.optString("img");
					data.src = j.optInt("src");
					data.title = j.optString("title");
					dataList.add(data);
				}
			}
		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}
}
