/*
 * Parses a flow-exchange reply. The FlowWeb constructor turns the text into a JSONObject first,
 * then this constructor copies seven numeric values out of it, which the getters return unchanged.
 */
package com.brinetor.mobile.flow.bean;

import org.json.JSONObject;

/**
 * 返回信息
 */
public class FlowConductWeb extends FlowWeb {
    /**
     * This TAG is separate from the private one in FlowWeb, and it is exposed only through getTAG.
     */
    private String TAG = FlowConductWeb.class.getName();

    private int syo;//剩余流量
    private int syt;//剩余总流量
    private int rjo;//已用日结
    private int rjt;//累计已用
    private double hfo;//话费
    private double hft;//累计话费
    private int xfe;//结转可用

    public FlowConductWeb(String json) {
        super(json);
        JSONObject web = getJson();
        // 解析失败时没有可读的数据
        if (web == null) {
            return;
        }
        syo = web.optInt("syo");
        syt = web.optInt("syt");
        rjo = web.optInt("rjo");
        rjt = web.optInt("rjt");
        // Keys missing from the reply leave the int fields at 0 through optInt, while hfo and hft
        // become NaN, because optDouble returns NaN when a key is absent or not numeric.
        hfo = web.optDouble("hfo");
        hft = web.optDouble("hft");
        xfe = web.optInt("xfe");
    }

    public String getTAG() {
        return TAG;
    }

    public int getSyo() {
        return syo;
    }

    public int getSyt() {
        return syt;
    }

    public int getRjo() {
        return rjo;
    }

    public int getRjt() {
        return rjt;
    }

    public double getHfo() {
        return hfo;
    }

    public double getHft() {
        return hft;
    }

    public int getXfe() {
        return xfe;
    }
}
