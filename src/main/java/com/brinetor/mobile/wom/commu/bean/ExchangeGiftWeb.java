/*
 * Parses one page of the exchangeable gift list into msg, success, the total page count and
 * ExchangeGift items built from each data element. The start and end fields seen in the sample are
 * not read.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGiftWeb {
	private String TAG = ExchangeGiftWeb.class.getName();

	/**
	 * 返回数据例子: {"msg":"开冰箱，门都没有！","success":false,"pages":48,
	 * "data":[{"id":"20130904115046m905","name":"测试数据（可删除）","pt":"0",
	 * "start
	 * ":"2013-09-04 00:00:00 ","end":"2013-09-07 00:00:00","cd":26280208,
	 * "img":"/womcs/uploadfile/product/20130903135619039299.jpg"
	 * ,"tp":0,"excid":"20130903111302m210"}
	 */

	private boolean success = false;
	private String message;
	private int totalPages;// 总页数

	private List<ExchangeGift> gifts = new ArrayList<ExchangeGift>();

	public ExchangeGiftWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			// A missing pages key gives 0, so a caller paging on getTotalPages sees no pages.
			totalPages = json.optInt("pages");
			JSONArray array = json.optJSONArray("data");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					ExchangeGift gift = new ExchangeGift();
					gift.setId(temp.optString("id"));
					gift.setGiftName(temp.optString("name"));
					// pt arrives as a string such as "0"; optInt converts numeric strings and
					// falls back to 0 for anything else. cd becomes the remaining time as a long,
					// 0 when absent.
					gift.setNeedPoints(temp.optInt("pt", 0));
					gift.setRemainTime(temp.optLong("cd"));
					gift.setImg(temp.optString("img"));
					gift.setTp(temp.optInt("tp"));
					gift.setExcid(temp.optString("excid"));
					gifts.add(gift);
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

	public List<ExchangeGift> getGifts() {
		return gifts;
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
