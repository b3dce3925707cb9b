/*
 * Reads four string fields from the response JSON once, in the constructor: rt, over, rtName and
 * overName. They are exposed through getters, and only the two name fields can be changed
 * afterwards.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 停机剩余余额
 */

public class BillBalanceResBean extends BaseResponseBean {
    public BillBalanceResBean(String body) {
        super(body);

        JSONObject body2 = getJson();
        // optString yields an empty string, not null, for any of these keys that is missing, so
        // the getters return "" in that case.
        rt = body2.optString("rt");

        over = body2.optString("over");
        rtName = body2.optString("rtName");
        overName = body2.optString("overName");
    }

    private String rt;
    private String over;
    private String rtName;
    private String overName;

    public String getRt() {
        return rt;
    }

    public String getOver() {
        return over;
    }

    public String getRtName() {
        return rtName;
    }

    public void setRtName(String rtName) {
        this.rtName = rtName;
    }

    public String getOverName() {
        return overName;
    }

    public void setOverName(String overName) {
        this.overName = overName;
    }
}
