/*
 * Carries the five fields of a user feedback submission, each set through its own setter, and
 * turns them into request parameters on demand. The endpoint address is held in the public URL
 * constant for whatever code sends the request.
 */
package com.brinetor.mobile.flow.bean;

import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.net.util.RequestParameters;

/**
 * 意见反馈
 */
public class FeedBackEp implements RequestMessageInterface {
    public static final String URL = "http://flow.example:8080/newwom/feedback_info.cst";
    private String phoneNumber;//手机号
    private String type;//反馈类型
    private String title;//反馈标题
    private String msg;//反馈信息
    private String othermsg;//其他信息

    @Override
    public RequestParameters getRequestParameters() {
        // Parameter keys differ from the field names: phoneNumber goes out as num and othermsg as
        // otmsg. A field whose setter was never called is still null when it is passed to add
        // here.
        RequestParameters parameters = new RequestParameters();
        parameters.add("num", phoneNumber);
        parameters.add("type", type);
        parameters.add("title", title);
        parameters.add("msg", msg);
        parameters.add("otmsg", othermsg);
        return parameters;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOthermsg(String othermsg) {
        this.othermsg = othermsg;
    }
}
