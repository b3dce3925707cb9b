package com.brinetor.mobile.wom.points.comm;

import com.brinetor.mobile.points.bean.PointData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询我的积分和收支明细返回bean："pts" 为积分总数，"data" 为明细
 */
public class MyPointsListResBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String msg;
	private String allCount;
	private List<PointData> dataList = new ArrayList<PointData>();

	public MyPointsListResBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject json = super.getJson();
			msg = super.getMessage();
			allCount = json.optString("pts", "0");
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.optJSONObject(i);
					if (j == null)
						break;
					PointData data = new PointData();
					data.type = j.optInt("type");
					data.content = j.optString("content");
					data.time = j.optString("time");
					data.count = j.optString("count");
					dataList.add(data);
				}
			}
		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

	public List<PointData> getDataList() {
		return dataList;
	}

	public String getAllCount() {
		return allCount;
	}
}
