/*
 * Request that checks a service password: the caller sets the phone number and the password, and
 * getRequestParameters sends them as num and pwd.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 校验服务密码
 */
public class ServicePwdEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/login_checkPwd.cst";
    /**
     * This is sent unchanged as the pwd parameter, since this class does no encoding of it.
     */
    private String password;//验证的密码
    private String phoneNumber;//手机号

    @Override
    public RequestParameters getRequestParameters() {
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", phoneNumber);//手机号
        parameters.add("pwd", password);//服务密码
        return parameters;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
