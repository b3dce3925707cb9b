/*
 * Upload request for pedometer records: getParams adds num and ti to the shared parameters and
 * builds a JSON string from list by hand, sent as the list field.
 */
package com.brinetor.mobile.wom.module.pedometer.bean;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

import java.util.List;

public class PeodometerDataReqBean extends BaseRequestBean {

	
	// 请求地址
	public String getRequestTag() {

		return "/unify/run_uploadData.cst";

	}

	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num); // 用户手机号码
		params.add("ti", ti);
		StringBuffer strgson= new StringBuffer("{\"list\":[");
		for(PeodometerData data:list){
			strgson.append("{\"st\":\""+data.getSt()+"\"")
					.append(",\"et\":\""+data.getEt()+"\"")
					.append(",\"step\":"+data.getStep()+"},");
		}
		// Drops the comma after the last record, so two records give {"list":[{...},{...}]} and an
		// empty list stays {"list":[]}.
		if(list.size()>0){
			strgson.deleteCharAt(strgson.length()-1);
		}
		strgson.append("]}");
		
		
		params.add("list", strgson.toString());
		Log.d("httptools","list="+strgson.toString());
		return params;
	}

	
	public List<PeodometerData> list;
	public String num;
	public String ti;
	
}
