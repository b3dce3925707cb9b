/*
 * Turns a server reply about data-flow usage into one bean per element of its "listf" array. Each
 * bean holds the total, overage and used amounts as strings, plus a list of detail maps. The
 * static getFlowInfoBean is the only code here that fills beans; the getters and setters only hold
 * what it parsed. It returns null when "success" is false or when a required key is missing.
 */
package com.brinetor.mobile.wom.module.ah.flowlist.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentMyFlowInfoBean {
	private String totalFlow;// 总流量
	private String overTotalFlow; // 超出的流量
	private String usedFlow; // 已使用的流量
	// 其他流量使用明细
	private List<Map<String, String>> flowList;

	public CurrentMyFlowInfoBean() {
		super();

	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getOverTotalFlow() {
		return overTotalFlow;
	}

	public void setOverTotalFlow(String overTotalFlow) {
		this.overTotalFlow = overTotalFlow;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public List<Map<String, String>> getFlowList() {
		return flowList;
	}

	public void setFlowList(List<Map<String, String>> flowList) {
		this.flowList = flowList;
	}

	/**
	 * 解析json
	 * 
	 * @param jsonObj
	 *            服务器返回的json
	 * @return
	 */
	public static List<CurrentMyFlowInfoBean> getFlowInfoBean(
			JSONObject jsonObj) {
		try {
			// getBoolean throws if "success" is absent or not a boolean, so that case also returns
			// null through the catch. A false value skips the block and reaches the final return
			// null.
			if (jsonObj.getBoolean("success")) {
				List<CurrentMyFlowInfoBean> list = new ArrayList<CurrentMyFlowInfoBean>();
				// getJSONArray throws when "listf" is missing, which lands in the catch and
				// returns null.
				JSONArray joArr = jsonObj.getJSONArray("listf");
				for (int i = 0; i < joArr.length(); i++) {
					// A non-object element gives null here, and the calls below would then throw
					// NullPointerException, which the JSONException catch does not handle.
					JSONObject jo = joArr.optJSONObject(i);
					CurrentMyFlowInfoBean myFlowInfoBean = new CurrentMyFlowInfoBean();
					// "tol" and "hflow" fall back to "0" when absent, while "aflow" has no
					// explicit fallback.
					myFlowInfoBean.setTotalFlow(jo.optString("tol", "0"));
					myFlowInfoBean.setOverTotalFlow(jo.optString("aflow"));
					myFlowInfoBean.setUsedFlow(jo.optString("hflow", "0"));

					// "info" is required in every entry; if it is missing, the whole parse returns
					// null and entries already built are dropped.
					JSONArray descArrs = jo.getJSONArray("info");
					List<Map<String, String>> descArrList = new ArrayList<Map<String, String>>();
					for (int j = 0; j < descArrs.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();

						// Each detail row is an array read by position: 0 is the name, 1 the used
						// amount, 2 the total. For example, ["Local","120","500"] becomes
						// {name=Local, used=120, total=500}.
						JSONArray descArr = descArrs.getJSONArray(j);
						// An empty row still adds an empty map, so the detail list keeps one map
						// per row of "info". In a shorter row, optString gives an empty string for
						// each missing position.
						if (descArr.length() > 0) {
							map.put("name", descArr.optString(0));
							map.put("used", descArr.optString(1));
							map.put("total", descArr.optString(2));
						}
						descArrList.add(map);
					}
					myFlowInfoBean.setFlowList(descArrList);
					list.add(myFlowInfoBean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

}
