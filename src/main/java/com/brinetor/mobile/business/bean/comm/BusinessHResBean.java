package com.brinetor.mobile.business.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务办理列表响应："reco" 为推荐业务，"list" 为业务分组（每组 "data" 为业务）
 */
public class BusinessHResBean extends BaseResponseBean {

	public List<BusinessH> BusinessHdata = new ArrayList<BusinessH>();
	public List<BusinessHDetail> BusinessHRecodata = new ArrayList<BusinessHDetail>();

	public BusinessHResBean(String body) {
		super(body);
		try {
			JSONObject json = getJson();
			JSONArray reco = json.optJSONArray("reco");
			if (reco != null) {
				for (int i = 0; i < reco.length(); i++) {
					BusinessHRecodata.add(toDetail(reco.getJSONObject(i)));
				}
			}
			JSONArray groups = json.optJSONArray("list");
			if (groups != null) {
				for (int i = 0; i < groups.length(); i++) {
					JSONObject g = groups.getJSONObject(i);
					BusinessH group = new BusinessH();
					group.setIc(g.optString("ic"));
					group.setNaTy(g.optString("naTy"));
					group.setCoId(g.optString("coId"));
					JSONArray items = g.optJSONArray("data");
					if (items != null) {
						for (int j = 0; j < items.length(); j++) {
							group.getBusinessHDetaildata().add(toDetail(items.getJSONObject(j)));
						}
					}
					BusinessHdata.add(group);
				}
			}
		} catch (JSONException e) {
			Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
	}

	private static BusinessHDetail toDetail(JSONObject o) {
		BusinessHDetail d = new BusinessHDetail();
		d.setNa(o.optString("na"));
		d.setDe(o.optString("de"));
		d.setPb(o.optInt("pb"));
		d.setPc(o.optString("pc"));
		d.setCo(o.optString("co"));
		d.setIm(o.optString("im"));
		d.setIdChild(o.optString("idChild"));
		d.setIdReco(o.optString("idReco"));
		return d;
	}
}
