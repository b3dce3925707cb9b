/*
 * Parses one page of the points history into msg, success, the total page count and IncomeWater
 * records, one per data element. An empty data array gives an empty list.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeWaterWeb {
	private final static String TAG = IncomeWaterWeb.class.getName();

	/**
	 * {"msg":"很抱歉,我的老大!找不到你想要的数据!","success":false,"pages":2 "data":[
	 * {"time":"4月17日","content":"[2048AND5关] 连续3次游戏闯关成功到达5关，额外+ 2滴水露~",
	 * "pt":"2"type:0，增加积分，1，减少积分，此项区分为0时数值为正的，类型为1时数值为负的
	 * 
	 * 返回json中data为[]视为没有数据
	 */

	private boolean success = false;
	private String message;

	private List<IncomeWater> incomeWater = new ArrayList<IncomeWater>();
	private int totalPages;// 总页数

	public IncomeWaterWeb(String jsonstr) {

		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			totalPages = json.optInt("pages");
			JSONArray array = json.optJSONArray("data");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					IncomeWater ve = new IncomeWater();
					ve.setTime(temp.optString("time"));
					// type defaults to 0 when absent. pt stays the raw string, such as "2", with
					// no numeric conversion.
					ve.setType(temp.optInt("type"));
					ve.setConsumepoint(temp.optString("pt"));
					ve.setContent(temp.optString("content"));
					incomeWater.add(ve);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<IncomeWater> getIncomeWater() {
		return incomeWater;
	}

	/**
	 * @return totalPages 总页数
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * 设置总页数
	 * 
	 * @param totalPages
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}



}
