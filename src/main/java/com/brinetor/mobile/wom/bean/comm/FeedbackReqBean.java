/*
 * Carries a feedback submission to /unify/feedback_info.cst. The setters fill five private fields,
 * and getParams adds them after the common parameters under short keys.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * "意见反馈"功能 - client到server发送的数据结构
 * 
 *
 */
public class FeedbackReqBean extends BaseRequestBean {

    public FeedbackReqBean() {
    }
    @Override
    public String getRequestTag() {
        return tag;
    }
    private static final String tag = "/unify/feedback_info.cst";

    private String phoneNum;
    private String type;
    private String title;
    private String content;
    private String otherMessage;


    /**
     * Keys differ from field names: type becomes tp, title becomes ti, content becomes msg and
     * otherMessage becomes otmsg; any field never set is passed to add as null.
     */
    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNum);// 手机号码
        params.add("tp", type); // 反馈类型
        params.add("ti", title);// 反馈标题
        params.add("msg", content);// 反馈内容
        params.add("otmsg", otherMessage);// 其他信息
        return params;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }
}
