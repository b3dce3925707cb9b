/*
 * Collects the fields of a scratch-card request through setters and maps them onto short parameter
 * names when getRequestParameters runs. No field is checked. A String field left unset stays null,
 * type stays 0, and all six are still added.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class ScratchCardEp implements RequestMessageInterface {
	public static String URL = "http://api.server.example:8080/newwom/flows_openScratch.cst";

	private String phoneNumber;
	private int type;// 领取类型
	private String waterNum;// 流水账号
	private String giftId;// 领取到的礼品ID
	private String points;// 领取到的积分
	private String excid;// 兑换ID

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", phoneNumber);
		params.add("type", type);
		// The water number goes out as "fn", the same key ScratchCardWeb reads back as its flow
		// number.
		params.add("fn", waterNum);
		params.add("id", giftId);
		params.add("pts", points);
		params.add("excid", excid);
		return params;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setWaterNum(String waterNum) {
		this.waterNum = waterNum;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	/**
	 * excid is the only field here that can be read back; the other five can only be set.
	 */
	public String getExcid() {
		return this.excid;
	}

	public void setExcid(String excid) {
		this.excid = excid;
	}
}
