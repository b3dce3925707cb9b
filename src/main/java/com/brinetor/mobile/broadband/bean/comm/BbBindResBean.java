package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

/**
 * 宽带绑定查询/绑定/解绑响应：bt 绑定状态(0 未绑定)，an 宽带账号，un 户主姓名
 */
public class BbBindResBean extends BaseResponseBean {
    private static final long serialVersionUID = 1L;

    public int bt;
    public String an;
    public String un;

    public BbBindResBean(String response) {
        super(response);
        bt = getJson().optInt("bt");
        an = getJson().optString("an");
        un = getJson().optString("un");
    }
}
