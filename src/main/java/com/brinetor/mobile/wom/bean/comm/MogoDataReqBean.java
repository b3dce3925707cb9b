/*
 * Builds the request for the report_saveMangoAd endpoint. getRequestTag returns the endpoint path.
 * getParams takes the shared parameter set from getPubParams and adds the five setter values under
 * keys that match their names. A field never set is passed to params.add as null.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class MogoDataReqBean extends BaseRequestBean {

    private final String funcation = "/unify/report_saveMangoAd.cst";

    private String num;
    private String mod;
    private String ma;
    private String osv;
    private String ui;

    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes what is sent.
        params.add("num", getNum());
        params.add("mod", getMod());
        params.add("ma", getMa());
        params.add("osv", getOsv());
        params.add("ui", getUi());

        return params;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getMa() {
        return ma;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }
}
