/*
 * Builds the home-page module-list request for /unify/main_getModuleList.cst, adding the phone
 * number as num to the common parameters.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取主界面模块列表
 * 
 *
 */
public class ModuleListReqBean extends BaseRequestBean {

    public ModuleListReqBean() {
    }
    @Override
    public String getRequestTag() {
        return tag;
    }

    public static final String tag = "/unify/main_getModuleList.cst";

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
