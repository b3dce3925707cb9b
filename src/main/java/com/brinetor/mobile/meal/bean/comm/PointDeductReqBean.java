/*
 * Builds the "/unify/point_update.cst" request from the shared getPubParams parameters plus the
 * public num and ty fields, which must be set before getParams runs. TY_FLOW_DETAILS is a
 * ready-made value for ty.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 积分扣点业务实体
 */

public class PointDeductReqBean extends BaseRequestBean {

    /**
     * 流量使用明细
     */
    public static final String TY_FLOW_DETAILS = "1";

    /**
     * 扣点类型，为1代表流量使用明细
     */
    public String ty;

    /**
     * 号码
     */
    public String num;

    @Override
    public String getRequestTag() {
        return "/unify/point_update.cst";
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("ty", ty);
        return params;
    }
}
