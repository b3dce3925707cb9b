/*
 * Builds the main_getRemind request, using the public constant tag as the request tag. getParams
 * adds the phone number under "num" and the public field ch under "ch" to the shared parameters.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 客户端获取推荐
 */
public class ReminderReqBean extends BaseRequestBean {

    public final static String tag = "/unify/main_getRemind.cst";
    
    private String phoneNum;
    /**
     * Has no accessors, so callers assign it directly before getParams runs; if it is unset, null
     * is sent.
     */
    public String ch;

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", phoneNum);
        params.add("ch", ch);
        return params;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
