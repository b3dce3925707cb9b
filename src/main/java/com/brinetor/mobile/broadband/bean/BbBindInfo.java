package com.brinetor.mobile.broadband.bean;

/**
 * 本地保存(Gson)的宽带绑定信息
 */
public class BbBindInfo {
    public String bbAccount;
    public String bbUserName;
}
