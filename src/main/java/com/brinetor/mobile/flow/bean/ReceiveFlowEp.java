/*
 * Request to claim flow for one number. The phone number is the only parameter and is sent under
 * the key num to the endpoint in URL.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 领取流量
 */
public class ReceiveFlowEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/activity_getActivityFlow.cst";
    private String phoneNumber;//手机号

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", phoneNumber);
        return parameters;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
