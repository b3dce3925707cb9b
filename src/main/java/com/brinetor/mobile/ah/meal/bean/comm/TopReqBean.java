package com.brinetor.mobile.ah.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 联络达人（通话排行）请求，date 为年月 yyyyMM
 */
public class TopReqBean extends BaseRequestBean {

    private final String funcation = "/womthrah/cstwom_getPhoneTopInfo.cst";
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
