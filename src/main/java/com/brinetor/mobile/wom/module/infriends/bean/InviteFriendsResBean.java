/*
 * Parses the invite-friends reply. The base constructor takes the raw string first, then each
 * field is read from getJson() by key. Missing keys take the optInt or optString default instead
 * of throwing.
 */
package com.brinetor.mobile.wom.module.infriends.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 响应bean
 *
 */
public class InviteFriendsResBean extends BaseResponseBean implements Serializable {


	
	//体验金
	public Integer ps ;
	
	//微币
	public Integer wb ;
	
	//提示
	public String tip ;

	//成功时的提示
	public String sucm ;
	
	
	//已获得的ps数
	public Integer hasps;
	
	//已获得的微币
	public String haswb;
	

	public String surl ;
	
	public InviteFriendsResBean(String server_response_string) {
		super(server_response_string);
		// A null object here would throw on the first opt call.
		JSONObject object = getJson();
		// Integer fields read 0 when the key is absent, so 0 cannot tell absent from zero.
		ps = object.optInt("ps");
		wb = object.optInt("wb");
		tip = object.optString("tip");
		sucm = object.optString("sucm");
		//已获得的ps数
		hasps = object.optInt("hasps");
		//已获得的微币
		haswb = object.optString("haswb");
		
		surl = object.optString("surl");
		
		
		
		
	
	}
}
