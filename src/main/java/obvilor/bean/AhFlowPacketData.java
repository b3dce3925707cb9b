/*
 * Turns the package-list reply into header fields (success, msg, oi, wn, prompt) and a list of
 * package groups, each with its type, name and packages. All parsing runs in the constructor. Any
 * exception ends it with only a printed stack trace, keeping whatever was read up to that point.
 */
package obvilor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AhFlowPacketData {

	private boolean isSuccess = false;
	private String prompt;//提示信息
	private String msg;// 失败描述
	private String oi;// oi
	private String wn;// wn
	/**
	 * Starts empty, so getFlowList never returns null even when parsing stops early.
	 */
	private List<AhFlowPackageModel> flowList = new ArrayList<>();

	public AhFlowPacketData(JSONObject json) {
		try {
			// The opt reads fall back to false, an empty string or 0 for missing keys; only the
			// getJSON calls below throw.
			setSuccess(json.optBoolean("success"));
			setMsg(json.optString("msg"));
			setOi(json.optString("oi"));
			setWn(json.optString("wn"));
			
			setPrompt(json.optString("prompt"));
			// A missing or non-array list throws here, leaving flowList empty while the header
			// fields above stay set.
			JSONArray dataArr = json.getJSONArray("list");	
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject jo = dataArr.getJSONObject(i);
				AhFlowPackageModel flowPackageModel = new AhFlowPackageModel();
				flowPackageModel.setPackageType(jo.optInt("pct"));
				flowPackageModel.setPackageTypeName(jo.optString("pn"));
				List<AhFlowPacket> flowPackageAttrList = new ArrayList<AhFlowPacket>();
				// A group without an array lp throws before it is added, and no later group is
				// read; groups already added stay.
				JSONArray jsonArr = jo.getJSONArray("lp");
				for (int j = 0; j < jsonArr.length(); j++) {
				JSONObject jsonObj = jsonArr.getJSONObject(j);
				AhFlowPacket flowPacket = new AhFlowPacket();
				flowPacket.setFlowPackageName(jsonObj.optString("fn"));
				flowPacket.setIndex(jsonObj.optInt("in"));
				flowPacket.setProductCode(jsonObj.optString("co"));
				flowPacket.setFlowPackagestate(jsonObj.optInt("be"));
				flowPacket.setFlowPackageDesc(jsonObj.optString("ob"));
				flowPacket.setHeartMenuId(jsonObj.optString("mid"));
				flowPacket.setPrice(jsonObj.optInt("pc"));

				flowPackageAttrList.add(flowPacket);
				}
				flowPackageModel.setPackageAttrList(flowPackageAttrList);
				flowList.add(flowPackageModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<AhFlowPackageModel> getFlowList() {
		return flowList;
	}
 

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}



	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getOi() {
		return oi;
	}

	public void setOi(String oi) {
		this.oi = oi;
	}

	public String getWn() {
		return wn;
	}

	public void setWn(String wn) {
		this.wn = wn;
	}

}
