/*
 * Request bean for redeeming points on a gift. It sends the phone number as num, the gift id as
 * pid, the rule id as excid and the gift type as tp.
 */
package com.brinetor.mobile.wom.commu.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

public class ExchangePointsEp implements RequestMessageInterface {

	/**
	 * 积分兑换礼品
	 */
	public static String URL = "http://service.example:8080/newwom/flows_convertNow.cst";

	private String phoneNumber;
	private String giftId;// 礼品id
	private String excid;// 规则ID
	private int giftType;// 礼品类型,0,实物，1，赠送流量，2，抽奖，3，抽奖（赠送流量）

	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setExcid(String excid) {
		this.excid = excid;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	@Override
	public RequestParameters getRequestParameters() {
		RequestParameters params = new RequestParameters();
		params.add("num", phoneNumber);
		params.add("pid", giftId);
		params.add("excid", excid);
		// giftType defaults to 0 if never set, and the ids are null until their setters run.
		params.add("tp", giftType);
		return params;
	}

}
