/*
 * Collects login details through setters and turns them into the parameters for
 * /unify/login_checkLogin.cst. getParams starts from the common parameters and adds thirteen more,
 * most under keys that differ from the field names.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 登录界面
 * 
 *
 */
public class LoginReqBean extends BaseRequestBean {

    public LoginReqBean() {
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    public static final String tag = "/unify/login_checkLogin.cst";

    private String phoneNum;
    private String passwd;
    private String osVersion;

    /**
     * 品牌
     */
    private String vendors;
    /**
     * 型号
     */
    private String model;


    private String otherTools;
    /**
     * lt logintype
     */
    private String loginType;
    /**
     * token
     */
    private String token;
    /**
     * pt:用户当前登录时间
     */
    private String currentTime;
    /**
     * rt:最后一次登陆APP的上报时间
     */
    private String runningTime;
    /**
     * ip:用户当前的IP地址
     */
    private String ip;
    /**
     * isd 这次登录是否是第一次登陆
     */
    private int isRandomPasswd;


    /**
     * lst
     */
    public String lst;

    /**
     * Fields map to keys as follows: phoneNum to num, passwd to pas, osVersion to osv, vendors to
     * ma, model to mod, otherTools to tls, loginType to lt, currentTime to pt, runningTime to rt
     * and isRandomPasswd to isd; token, ip and lst keep their names. The common parameters already
     * carry a separate token under tk, read from stored user info.
     */
    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", phoneNum);// 手机号码，base64编码
        params.add("pas", passwd);// 密码
        params.add("osv", osVersion);// 系统版本
        params.add("ma", vendors);// 手机品牌
        params.add("mod", model); // 手机型号
        params.add("token", token);// 验证码
        params.add("tls", otherTools);// 其他工具
        params.add("lt", loginType);// 标记用户首次、常规、随机密码登陆标记
        params.add("pt", currentTime);// 用户当前登录时间
        params.add("rt", runningTime);// 最后一次登陆APP的上报时间
        params.add("ip", ip);// 用户当前的IP地址
        // isRandomPasswd is an int, so it is sent as 0 when never set.
        params.add("isd", isRandomPasswd);// 这次登录是否是第一次登陆
        // lst is a public field with no setter, so it is set by direct assignment.
        params.add("lst", lst);// 0:首次登陆 1:常规登录 2:随机密码
        return params;
    }


    public String getPhoneNum() {
        return phoneNum;
    }


    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }


    public String getPasswd() {
        return passwd;
    }


    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }


    public String getOsVersion() {
        return osVersion;
    }


    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public String getVendors() {
        return vendors;
    }


    public void setVendors(String vendors) {
        this.vendors = vendors;
    }


    public String getModel() {
        return model;
    }


    public void setModel(String model) {
        this.model = model;
    }


    public String getOtherTools() {
        return otherTools;
    }


    public void setOtherTools(String otherTools) {
        this.otherTools = otherTools;
    }


    public String getLoginType() {
        return loginType;
    }


    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }


    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public String getCurrentTime() {
        return currentTime;
    }


    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }


    public String getRunningTime() {
        return runningTime;
    }


    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }


    public String getIp() {
        return ip;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }


    public int getIsRandomPasswd() {
        return isRandomPasswd;
    }


    public void setIsRandomPasswd(int isRandomPasswd) {
        this.isRandomPasswd = isRandomPasswd;
    }
}
