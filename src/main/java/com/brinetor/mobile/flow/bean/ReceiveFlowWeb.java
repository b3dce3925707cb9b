/*
 * Reads the flow and share strings from a claim reply after FlowWeb has parsed it. Both stay null
 * if parsing failed, and each is an empty string when its key is absent.
 */
package com.brinetor.mobile.flow.bean;

import org.json.JSONObject;

/**
 * 领取流量
 */
public class ReceiveFlowWeb extends FlowWeb {

    private String flow;//领取的流量
    private String share;//可分享的流量

    public ReceiveFlowWeb(String json) {
        super(json);
        JSONObject web = getJson();
        // 解析失败时没有可读的数据
        if (web == null) {
            return;
        }
        flow = web.optString("flow");
        share = web.optString("share");
    }

    public String getFlow() {
        return flow;
    }

    public String getShare() {
        return share;
    }
}
