/*
 * Request for task information. It sends the phone number as num plus the two int values sx and
 * sy.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 获取任务类型
 */
public class TaskInfoEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/activity_info.cst";
    private String phoneNumber;//手机号
    /**
     * sx and sy stay 0 when their setters are not called, and that 0 is still added to the
     * parameters.
     */
    private int sx;
    private int sy;


    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", phoneNumber);
        parameters.add("sx", sx);
        parameters.add("sy", sy);
        return parameters;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public void setSy(int sy) {
        this.sy = sy;
    }


}
