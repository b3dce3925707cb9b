/*
 * Request for the task hint count: num and the stage marker cl are sent together. Either one left
 * unset is passed to add as null.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 获取任务提示数量
 */
public class TaskCountEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/activity_getOsBtns.cst";
    private String phoneNumber;//手机号
    private String cl;//阶段标识

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", phoneNumber);
        parameters.add("cl", cl);
        return parameters;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }
}
