/*
 * Parses the order submission response: once the base constructor has taken the JSON text, the
 * field initializer reads "oid" from it. getOid returns that value unless setOid replaces it.
 */
package com.brinetor.mobile.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

public class ReferOderSuccessResBean extends BaseResponseBean implements Serializable {


    private static final long serialVersionUID = 1634041147545169600L;

    public ReferOderSuccessResBean(String jsonStr) {
        super(jsonStr);
    }

    //流水号
    private String oid = getJson().optString("oid");

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

}
