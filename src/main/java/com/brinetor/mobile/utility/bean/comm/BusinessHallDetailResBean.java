/*
 * Parses a hall-detail response by reading id, name, phone, address and the raw "lonlat" string
 * out of the "bs" object of the JSON that the base class holds. Any exception is only logged.
 */
package com.brinetor.mobile.utility.bean.comm;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 返回营业厅查询详情返回接口
 */
public class BusinessHallDetailResBean extends BaseResponseBean implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name; // 营业厅名称
	public String phone; // 联系电话
	public String address; // 营业厅地址
	public String lonLat;

	public BusinessHallDetailResBean(String jsonStr) {
		super(jsonStr);
		try {
			// If "bs" is missing or is not an object, every field stays null. If "bs" is present,
			// each missing key becomes an empty string.
			JSONObject bjo = this.getJson().optJSONObject("bs");
			if (null != bjo) {
				this.id = bjo.optString("id", "");
				this.name = bjo.optString("name", "");
				this.phone = bjo.optString("phone", "");
				this.address = bjo.optString("address", "");
				this.lonLat = bjo.optString("lonlat", "");
			}
		} catch (Exception e) {
			MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
