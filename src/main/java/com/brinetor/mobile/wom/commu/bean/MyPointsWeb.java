/*
 * Parses the redeemed points response into msg, success, the total points, the pending count and
 * one MyPoints per data element. Parsing stops at the first JSON error, which is only logged, so
 * fields and items read before it remain.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPointsWeb {
	private String TAG = MyPointsWeb.class.getName();

	/**
	 * 返回数据例子: { "msg":"人和财，你可得好好整理一下！", "success":true, "pno":1,
	 * "pts":"532.23", "data":[ { "sort":1, "img":
	 * "\/womcs\/uploadfile\/product\/20130903135619039299.jpg", "name"
	 * :"量子数据套餐5MB", "id":"20130903135619m908", "tp":0, "excid":
	 * "20130903111302m210", "pt":"217", "fn":"" } 其excid，tp是兑换需要的参数
	 * "sort":序号，"img",礼品图片路径， "name":礼品名称，"id":礼品id "tp":0,"excid"(规则id)，
	 * "pt":"已兑换的积分值",
	 * "fn":""成功兑换短信流量件编号，兑换实物时为空，兑换短信流量时有值
	 * "pno":1,待领取数 "pts":"532.23"总积分
	 */

	private boolean success = false;
	private String message;
	private String totalPoint;
	private int ungiftnuber;

	private List<MyPoints> points = new ArrayList<MyPoints>();

	public MyPointsWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			// The total stays a string because it can be fractional, for example "532.23"; a
			// missing key gives "0".
			totalPoint = json.optString("pts", "0");
			// pno must read as a whole number: 1 or "1" gives 1, and a missing key gives 0. A
			// fraction or a JSON null fails Integer.parseInt, and because only JSONException is
			// caught, the NumberFormatException leaves the constructor.
			ungiftnuber = Integer.parseInt(json.optString("pno", "0"));
			JSONArray array = json.optJSONArray("data");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					MyPoints po = new MyPoints();
					po.setOrderid(temp.optInt("sort"));
					po.setImageurl(temp.optString("img"));
					po.setGiftname(temp.optString("name"));
					po.setGiftid(temp.optString("id"));
					po.setTp(temp.optInt("tp"));// 类型，0，实物礼品，1，赠送短信流量，2，抽奖，3，抽奖（赠送短信流量）
					po.setExcid(temp.optString("excid"));
					// pt arrives as a string such as "217"; optInt converts it, and anything
					// non-numeric becomes 0.
					po.setExchangePoint(temp.optInt("pt", 0));
					po.setFn(temp.optString("fn"));
					points.add(po);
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

	/**
	 * 总积分
	 * 
	 * @return totalPoint
	 */
	public String getTotalPoint() {
		return totalPoint;
	}

	/**
	 * 待领取数
	 * 
	 * @return ungiftnuber
	 */
	public int getUngiftnuber() {
		return ungiftnuber;
	}

	/**
	 * @return points
	 */
	public List<MyPoints> getPoints() {
		return points;
	}

}
