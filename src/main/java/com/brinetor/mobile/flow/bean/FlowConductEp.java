/*
 * Builds the two-parameter request for a flow exchange: the caller sets the number and the
 * business id, then getRequestParameters packages them for the endpoint in URL.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 兑换流量
 */
public class FlowConductEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/vas_conduct.cst";

    private String num;
    private String businessId;

    public void setNum(String num) {
        this.num = num;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", num);
        // The business id is sent under the key vas_id, not under its field name.
        parameters.add("vas_id", businessId);
        return parameters;
    }
}
