package com.brinetor.mobile.broadband.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

/**
 * 宽带登录响应：绑定状态、账号信息、提速(has, tr, re, eot, mtr, isr)与报障(st)状态
 */
public class BbLoginResBean extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bind;
    public String an;
    public String un;
    public String ud;
    public String uid;
    public String pn;
    public String ed;
    public String tr;
    public String pro;
    public String addr;
    public String rw;
    public String jurl;
    public String re;
    public String eot;
    public String mtr;
    public String isr;
    public String ad;
    public String info;
    public int has;
    public int st;
    public boolean is;

    public BbLoginResBean(String response) {
        super(response);
        bind = getJson().optString("bind");
        an = getJson().optString("an");
        un = getJson().optString("un");
        ud = getJson().optString("ud");
        uid = getJson().optString("uid");
        pn = getJson().optString("pn");
        ed = getJson().optString("ed");
        tr = getJson().optString("tr");
        pro = getJson().optString("pro");
        addr = getJson().optString("addr");
        rw = getJson().optString("rw");
        jurl = getJson().optString("jurl");
        re = getJson().optString("re");
        eot = getJson().optString("eot");
        mtr = getJson().optString("mtr");
        isr = getJson().optString("isr");
        ad = getJson().optString("ad");
        info = getJson().optString("info");
        has = getJson().optInt("has");
        st = getJson().optInt("st");
        is = getJson().optBoolean("is");
    }
}
