/*
 * Builds the video list request: getRequestTag gives the endpoint path, and getParams adds num,
 * net, pt and rc to the shared public parameters from getPubParams. All four fields must be set
 * before getParams is called.
 */
package com.brinetor.mobile.wom.module.ah.video.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 沃视频请求实体
 */
public class WoVideoRequest extends BaseRequestBean {

    private Integer net;
    private Integer pt;
    private String rc;
    private String num;

    @Override
    public String getRequestTag() {
        return "/womthrah/video_getList.cst";
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters param = getPubParams();
        param.add("num", num);
        // net and pt are unboxed with intValue, so leaving either unset makes getParams throw a
        // NullPointerException.
        param.add("net", net.intValue());
        param.add("pt", pt.intValue());
        param.add("rc", rc);
        return param;
    }

    public Integer getNet() {
        return net;
    }

    public void setNet(Integer net) {
        this.net = net;
    }

    public Integer getPt() {
        return pt;
    }

    public void setPt(Integer pt) {
        this.pt = pt;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
