/*
 * Builds the home-page news request for /unify/pm_phoneMainNews.cst, adding the phone number as
 * num to the common parameters.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class MainNewsReqBean extends BaseRequestBean {

    public MainNewsReqBean() {
    }
    @Override
    public String getRequestTag() {
        return tag;
    }
    public static final String tag = "/unify/pm_phoneMainNews.cst";

    private String phoneNum;


    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNum);// 手机号码
        return params;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
