/*
 * Request for the flow earnings forecast that sends only the phone number, under the key num. If
 * setNum is not called before getRequestParameters, null is passed to add.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 流量收益预测
 */
public class FlowPreEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/flow_flowQuery.cst";

    private String num;//手机号

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", num);
        return parameters;
    }
}
