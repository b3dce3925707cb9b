/*
 * Turns the "bs" array of a hall-list response into BusinessHall objects carrying the name, the id
 * and the coordinates parsed from "lonlat". Parsing stops at the first exception, which is logged;
 * halls parsed before it remain in dataList.
 */
package com.brinetor.mobile.utility.bean.comm;

import android.text.TextUtils;

import com.brinetor.mobile.utility.bean.BusinessHall;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营业厅返回接口
 */
public class BusinessHallResBean extends BaseResponseBean {

	private List<BusinessHall> dataList = new ArrayList<BusinessHall>();

	public BusinessHallResBean(String response) {
		super(response);
		try {
			JSONObject jsonObj = this.getJson();
			// getJSONArray throws if "bs" is absent or is not an array, so the list then stays
			// empty.
			JSONArray jsonArray = jsonObj.getJSONArray("bs");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				BusinessHall businessHall = new BusinessHall();
				String lonlat = obj.optString("lonlat");
				if (!TextUtils.isEmpty(lonlat)) {
					// Longitude comes first in the string: "117.2,31.8" gives longitude 117.2 and
					// latitude 31.8. A value without a comma, or one that cannot be parsed, throws
					// and ends the loop. An empty value leaves both coordinates at 0.0.
					String[] str = lonlat.split(",");
					businessHall.latitude = Double.parseDouble(str[1]);
					businessHall.longitude = Double.parseDouble(str[0]);
				}
				businessHall.name = obj.optString("name");
				businessHall.id = obj.optString("id");
				dataList.add(businessHall);
			}
		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public List<BusinessHall> getDataList() {
		return dataList;
	}

}
