package com.brinetor.mobile.wom.bean.comm;

import org.json.JSONObject;

/**
 * 用户登录-返回：用户信息、token、省份编码等
 */
public class LoginResBean extends BaseResponseBean {

    /** 0：默认密码；2：清除保存的密码 */
    private String flag;
    /** 1：跳转到其他应用或tur地址 */
    private int ina;
    public String tur;
    private String pc;
    private String token;
    private String userName;
    private String userType;
    public int pt;
    /** 1：浮球打开 */
    public int bo;
    private String rc;
    private String tags;
    private String tip;

    public LoginResBean(String jsonStr) {
        super(jsonStr);
        JSONObject json = getJson();
        flag = json.optString("flag");
        ina = json.optInt("ina");
        tur = json.optString("tur");
        pc = json.optString("pc");
        token = json.optString("tk");
        userName = json.optString("un");
        userType = json.optString("ut");
        pt = json.optInt("pt");
        bo = json.optInt("bo");
        rc = json.optString("rc");
        tags = json.optString("tags");
        tip = json.optString("tip");
    }

    public String getFlag() {
        return flag;
    }

    public int getIna() {
        return ina;
    }

    public String getPc() {
        return pc;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getRc() {
        return rc;
    }

    public String getTags() {
        return tags;
    }

    public String getTip() {
        return tip;
    }
}
