/*
 * Parses a meal detail reply into flat fields. wllb, me and wgz come straight from the top-level
 * object. The "pg" array supplies a voice rule and a flow rule chosen by its gx code, and the
 * "vas" array becomes a list of title and description maps. Unlike the other reply parsers here,
 * it lets JSONException propagate to the caller.
 */
package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealDetailResBean extends BaseResponseBean{

	private List<Map<String, String>> flowList;
	private String voiceRule;
	private String flowRule;
	/**套餐类型*/
	private String wllb;
	private String me;
	private String wgz;
	/**
	 * getJSONObject on a non-object element in pg or vas throws out of the constructor, so no bean
	 * is returned in that case.
	 */
	public MealDetailResBean(String json) throws JSONException {
		super(json);
		JSONObject data = getJson();
		wllb = data.optString("wllb");
		me = data.optString("me");
		wgz = data.optString("wgz");
	     JSONArray pgArr=data.optJSONArray("pg");
	     if(pgArr!=null){
	     for(int j=0;j<pgArr.length();j++){
			JSONObject jo  = pgArr.getJSONObject(j);
			// gx 1 selects the voice rule and gx 2 the flow rule. Any other code is ignored, a
			// later matching entry overwrites an earlier one, and a rule stays null when no entry
			// matches.
			if(jo.optInt("gx")==1){
				setVoiceRule(jo.optString("gz"));
			}
			if(jo.optInt("gx")==2){
				setFlowRule(jo.optString("gz"));
			}
	     }
	     }
		JSONArray vaArr=data.optJSONArray("vas");
		// The list is set even when vas is absent, so getFlowList returns an empty list rather
		// than null after construction.
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		if(vaArr!=null){
		for(int k=0;k<vaArr.length();k++){
			JSONObject jo  = vaArr.getJSONObject(k);
			Map<String,String> map=new HashMap<String,String>();
			// Each map has flowTitle taken from pn and flowDesc taken from pm.
			map.put("flowTitle", jo.optString("pn"));
			map.put("flowDesc", jo.optString("pm"));
			list.add(map);
		}
		}
		setFlowList(list);
			
	}

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getWllb() {
		return wllb;
	}

	public void setWllb(String wllb) {
		this.wllb = wllb;
	}

	public List<Map<String, String>> getFlowList() {
		return flowList;
	}

	public void setFlowList(List<Map<String, String>> flowList) {
		this.flowList = flowList;
	}


	
	public String getVoiceRule() {
		return voiceRule;
	}

	public void setVoiceRule(String voiceRule) {
		this.voiceRule = voiceRule;
	}

	public String getFlowRule() {
		return flowRule;
	}

	public void setFlowRule(String flowRule) {
		this.flowRule = flowRule;
	}

	public String getWgz() {
		return wgz;
	}

	public void setWgz(String wgz) {
		this.wgz = wgz;
	}
}
