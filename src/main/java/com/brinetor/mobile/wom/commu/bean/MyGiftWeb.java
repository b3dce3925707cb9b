/*
 * Parses one page of the user's gifts into msg, success, the total page count and MyGiftBean
 * items, one per data element. The same parsing covers the pending, received and expired lists,
 * whose samples differ only in which fields are filled.
 */
package com.brinetor.mobile.wom.commu.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftWeb {
	private String TAG = MyGiftWeb.class.getName();

	/**
	 * 待领取礼品例子： {"success":true,"data":[{"id":"20130904094553m228","name":"全联网"
	 * ,"obt":"2013-09-05","expires":"兑换礼品二十四小时内必自行到营业网点领取"
	 * ,"img":"/womcs/uploadfile/product/20130901233059783305.jpg"
	 * ,"fn":"5000","tp":0,"excid":"20130903145057m574","stype":1, "sid":"",
	 * "sname":"", "spts":"",
	 */

	/**
	 * 已领取礼品例子： {"success":true,"data":[{"id":"20130904090032m290","name":"数据连接线",
	 * "obt":"2013-09-04","expires":"","img":
	 * "/womcs/uploadfile/product/20130903142932497389.jpg",
	 * "fn":"","tp":0,"excid":"20130903142326m368",
	 * "stype":1,"sid":"","sname":"",
	 * "spts":"",
	 */

	/**
	 * 已过期礼品例子: {"success":true,"data":[{"id":"20130903090204m168","name":"刷币1W",
	 * "obt":"2013-09-03","expires":"兑换礼品二十四小时内必自行到营业网点领取",
	 * "img":"/womcs/uploadfile/product/20130903141854173647.jpg",
	 * "fn":"7000","tp":0,"sid":"1","sname"
	 * :"营业厅","excid":"2013090214241m442"
	 * ,"stype":2,"spts":"营业厅，1#窗口"
	 */

	private String message;
	private boolean success = false;
	private int totalPages;

	private List<MyGiftBean> data = new ArrayList<MyGiftBean>();

	public MyGiftWeb(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			message = json.optString("msg");
			success = json.optBoolean("success", false);
			totalPages = json.optInt("pages");
			JSONArray array = json.optJSONArray("data");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					MyGiftBean gift = new MyGiftBean();
					gift.setId(temp.optString("id"));
					gift.setName(temp.optString("name"));
					gift.setObt(temp.optString("obt"));
					String expires = temp.optString("expires");
					// A JSON null expires comes back from optString as the text "null". This maps
					// it, like a missing key, to an empty string, so callers get "" in both cases.
					if (expires.equals("null")) {
						expires = "";
					}
					gift.setExpires(expires);
					gift.setImg(temp.optString("img"));
					gift.setFn(temp.optString("fn"));
					// Defaults differ by field: a missing tp becomes 1 and a missing stype becomes
					// -1, while absent strings become empty.
					gift.setTp(temp.optInt("tp", 1));
					gift.setExcid(temp.optString("excid"));
					gift.setWinType(temp.optInt("stype", -1));
					gift.setSid(temp.optString("sid"));
					gift.setSname(temp.optString("sname"));
					// spts is stored as win points, though in the expired sample it holds text
					// such as a window location.
					gift.setWinPoints(temp.optString("spts"));
					data.add(gift);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @return TAG
	 */
	public String getTAG() {
		return TAG;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return data
	 */
	public List<MyGiftBean> getData() {
		return data;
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
