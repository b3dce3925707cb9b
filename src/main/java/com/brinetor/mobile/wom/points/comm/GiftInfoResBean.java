/*
 * Parses one gift card's details from the response into public fields. It reads the gift data
 * first, then the img array of objects whose pa values fill imgList. After that come the exchange
 * details: obt, ph, st, fn, cd, cmsg, addr, time, utime and tt.
 */
package com.brinetor.mobile.wom.points.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取卡券详情返回Bean
 * 
 */
public class GiftInfoResBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// 兑换礼品ID
	public String giftId;
	// 礼品名字
	public String name;
	// 礼品描述
	public String giftDescr;
	// 转记方式
	public String delivery;

	// 礼品兑换点数
	public String exchangePoints;
	// 礼品剩余数量
	public int remainderCount;

	// 礼品图片列表
	public List<String> imgList = new ArrayList<String>();
	// 兑换时间
	public String obt;
	// 兑换的手机号码
	public String phoneNum;
	// 兑换卡券状态
	// 0-已兑换未使用,1-已使用，2-未兑换
	public int state;

	public String fn;
	public long countdown;

	public String cmsg;
	public String rqCodeImgUrl;
	public String exchangeTime;

	public String useTime;
	
	public String excid;
	
	// 1为普通积分兑换，2为刮刮卡
	public int giftType;
	
	// 使用时间间隔 =0，一次性使用；=1，有使用时间段限制；=2，无使用时间段限制
	public String tt;


	public GiftInfoResBean(String jsonStr) {
		super(jsonStr);
		try {

			JSONObject json = super.getJson();

			delivery = json.optString("ps");
			name = json.optString("name");
			giftId = json.optString("pid");
			giftDescr = json.optString("pd");
			exchangePoints = json.optString("pp");
			remainderCount = json.optInt("no");

			// If img is missing or not an array this throws and jumps to the catch, so every field
			// read after it (obt through tt) stays null or 0.
			JSONArray array = json.getJSONArray("img");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					JSONObject j = array.optJSONObject(i);

					if (j == null)
						break;

					// Each image entry is an object whose pa value is added; the loop stops at the
					// first entry that is not an object.
					imgList.add(j.optString("pa"));
				}

			}
			obt = json.optString("obt");

			phoneNum = json.optString("ph");

			state = json.optInt("st");

			fn = json.optString("fn");
			countdown = json.optLong("cd");
			cmsg = json.optString("cmsg");
			rqCodeImgUrl = json.optString("addr");
			exchangeTime = json.optString("time");
			useTime = json.optString("utime");
			tt = json.optString("tt");

		} catch (Exception e) {
			Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
		}
	}

}
