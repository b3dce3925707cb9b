package com.brinetor.mobile.broadband.bean.comm;

/**
 * 宽带服务首页的一个功能块
 */
public class BroadBandServicesItem {
    public String moduleName;
    public int moduleType;
    public String descr;
    public String topTip;
    public String imgUrl;
    public boolean isEmptyData;
}
