/*
 * Request that switches flow for a number: num and the int switch value are packed as parameters
 * for the endpoint in URL.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 开关流量
 */
public class FlowSwitchEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/flow_flowChange.cst";
    private String num;//手机号
    /**
     * This stays 0 if setSwitchId is never called, and that 0 is still sent as the switch
     * parameter.
     */
    private int switchId;//开关

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", num);
        parameters.add("switch", switchId);
        return parameters;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }
}
