/*
 * Parses the result of a points redemption into flat fields exposed by getters. setCurrentPoints
 * lets a caller overwrite the remaining balance afterwards.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePointsWeb {
	private String TAG = ExchangePointsWeb.class.getName();

	/**
	 * 返回数据例子: {"msg":"已全部兑换成功","success":true,"fn":"","type":1,"id":"
	 * 20130903135059m988","name":"5元话费充值",
	 * "pts":"99","nowpts":"2424"//目前的剩余积分
	 * 
	 * success:兑换结果，false,不成功
	 * 
	 * msg:提示信息，
	 * 
	 * fn:短信流量兑换成功的编号，礼品不显示
	 * 
	 * type:0，未抽中，1,实物礼品，2，赠送短信流量，3，抽奖（赠送短信流量）
	 * 
	 * id:礼品ID
	 * 
	 * name:礼品名称
	 * 
	 * pts:礼品积分
	 * 
	 * nowpts:目前的剩余积分
	 */

	private boolean success = false;// 执行结果反馈
	private String message;
	private String flowNum;// 短信流量件编号，当积分兑换为流量时使用
	private int type;
	private String id;
	private String name;
	private String winPoints;
	private String currentPoints;

	public ExchangePointsWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			flowNum = json.optString("fn");
			type = json.optInt("type");
			// id, name and pts are required: getString throws if one is absent, and the catch
			// leaves that field and every later one null. A failure reply
			// {"msg":"x","success":false} thus yields message "x", success false, type 0, and null
			// id, name, winPoints and currentPoints.
			id = json.getString("id");
			name = json.getString("name");
			winPoints = json.getString("pts");
			// When this line is reached, a missing nowpts becomes "0".
			currentPoints = json.optString("nowpts", "0");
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

	public String getFlowNum() {
		return flowNum;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWinPoints() {
		return winPoints;
	}

	public String getCurrentPoints() {
		return currentPoints;
	}

	/**
	 * 设置剩余积分
	 * 
	 * @param currentPoints
	 *            剩余的积分
	 */
	public void setCurrentPoints(String currentPoints) {
		this.currentPoints = currentPoints;
	}

}
