/*
 * Holds three strings from a payment result, either parsed from JSON by the second constructor or
 * set through the setters.
 */
package com.brinetor.mobile.wom.bean.payment;

import com.brinetor.mobile.utils.MLog;

import org.json.JSONObject;

/**
 * 银联支付返回结果类
 */

public class UpPay {

    public UpPay(){}

    /**
     * Invalid JSON is logged at debug level and leaves all three fields null. In a valid object, a
     * missing key gives an empty string for that field.
     */
    public UpPay(String result){
        try {
            JSONObject jsonObj = new JSONObject(result);
            setTn(jsonObj.optString("tn"));
            setType(jsonObj.optString("type"));
            setSysBackUrl(jsonObj.optString("sysBackUrl"));
        } catch (Exception e) {
            MLog.d("UpPay",e.getLocalizedMessage());
        }
    }

    private String tn;
    private String type;
    private String sysBackUrl;  //支付结果回推的url

    public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSysBackUrl() {
		return sysBackUrl;
	}

	public void setSysBackUrl(String sysBackUrl) {
		this.sysBackUrl = sysBackUrl;
	}

}
