package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * Heartbeat report. Fields are public and are sent as-is; only token defaults to an empty string.
 */
public class HbRequestBean extends BaseRequestBean {

    // 手机型号
    public String mod;
    // IMEI
    public String num;
    // 该条上报的时间 yyyyMMddHHmmss
    public String time;
    // 登录后台的token
    public String token = "";
    // 用户手机APPstore的icloudid
    public String idc;
    // 网络状态 0:无网络连接; 1:数据网络; 2:WIFI
    public String ss;
    // 关联编号,用于记录用户本地浏览超链的行为
    public long cot;
    // WLAN mac地址
    public String wlan;
    // 手机的wifi的网关mac地址
    public String ma;
    // 操作系统版本 如:android 4.4.4
    public String osv;
    // 运营商 中国移动、联通、电信
    public String opm;
    // 连接的wifi的ssid
    public String ssid;
    // 当前的手机屏幕status标识 0 用户屏幕点亮、1、用户屏幕熄灭、2 用户锁屏状态
    public int ir;
    // 当前用户的userAgent
    public String ua;
    // 0:取消连接位置信息
    // 1：基站信息
    // 2：GPS经伟度值 百度经伟度值
    public String bo;
    public String op;

    public HbRequestBean() {
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    public static final String tag = "/unify/login_addHeartInfo.cst";

    @Override
    public RequestParameters getParams() {
        // The token is sent here in addition to the tk added by getPubParams.
        RequestParameters params = getPubParams();

        params.add("num", num);// 手机号码
        params.add("mod", mod); // 手机型号
        params.add("time", time);// 时间
        params.add("token", token);// token
        params.add("op", op);// 操作类型
        params.add("idc", idc);
        params.add("ss", ss);
        params.add("cot", cot);
        params.add("wlan", wlan);
        params.add("ma", ma);
        params.add("osv", osv);
        params.add("opm", opm);// 运营商
        params.add("ssid", ssid);
        params.add("ir", ir);
        params.add("ua", ua);
        params.add("bo", bo);

        return params;
    }

}
