/*
 * Parses the response that starts a payment: the base constructor takes the JSON text, then the
 * field initializer reads "no" from it, since initializers run after super returns. setNo only
 * replaces the cached copy.
 */
package com.brinetor.mobile.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

public class NowPayResBean extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 4097169410965695293L;

    public NowPayResBean(String jsonStr) {
        super(jsonStr);
    }

    //流水号
    private String no = getJson().optString("no");

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
