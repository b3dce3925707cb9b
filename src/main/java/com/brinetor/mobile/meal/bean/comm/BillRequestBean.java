package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 帐单列表请求，time 为年月 yyyyMM
 */
public class BillRequestBean extends BaseRequestBean {

    private final String funcation = "/unify/usemeal_getJsonQueryReckoning.cst";

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("mtime", getTime());
        params.add("num", getNum());
        return params;
    }

    private String num;
    private String time;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
