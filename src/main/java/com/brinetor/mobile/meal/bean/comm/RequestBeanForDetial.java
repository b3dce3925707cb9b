package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 明细账单请求（按日汇总），date 为年月 yyyyMM
 */
public class RequestBeanForDetial extends BaseRequestBean {

    private final String funcation = "/unify/usemeal_getParticular.cst";
    private String num;
    private String date;

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("date", date);
        return params;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
