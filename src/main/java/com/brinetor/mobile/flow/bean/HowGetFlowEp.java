/*
 * Request for the flow earning rules. It needs no input, so getRequestParameters always returns a
 * new, empty parameter set.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 获取流量规则
 */
public class HowGetFlowEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/activity_rules.cst";

    @Override
    public RequestParameters getRequestParameters() {
        return new RequestParameters();
    }
}
