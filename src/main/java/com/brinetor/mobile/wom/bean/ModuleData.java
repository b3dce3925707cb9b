package com.brinetor.mobile.wom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能模块数据结构。
 * 
 * 
 * 
 */
public class ModuleData implements Serializable {
    /**
     * Serializable, so childDataList holds ModuleData and is serialized along with it.
     */
    private static final long serialVersionUID = 1L;
    // -------------后台定义的module类型------------------
    public static final int MEAL = 1; // 流量套餐
    /**
     * These codes must match the t_btn values sent by the server; ModuleListViewAdapter switches
     * on them to pick icons.
     */
    public static final int WIFI_PHONE = 2; // WiFi电话
    public static final int NETWORK_SPEED = 3; // 宽带提速
    public static final int SPEED = 4;// 电话提速
    public static final int BROADBAND = 5; // 宽带办理
    public static final int WLAN = 6; // WLAN
    public static final int JOB = 7; // 任务中心
    public static final int VIDEO = 8;// 视频
    public static final int UTILTY = 9; // 应用实用
    public static final int WEB_INNER = 10; // 内嵌网页
    public static final int WEB_EXTERNAL = 11; // 跳转至外部浏览器
    public static final int MALL = 12; // 积分商城
    public static final int RECHARGE_PHONE = 13; // 电话充值
    public static final int ENTERTAINMENT = 14; // 休闲娱乐
    public static final int WOM_VIDEO = 15; // 沃视频
    public static final int WOM_MUSIC = 16; // 沃音乐

    // 新版本AH功能模块 - begin
    public static final int AH_MEAL = 21; // AH流量套餐
    public static final int AH_BILL_INFO = 22; // AH话费详情
    public static final int AH_BUSINES_HANDLING = 23; // AH业务办理
    public static final int AH_FLOW_INFO = 24; // AH流量详情
    public static final int AH_COUPON_EXCHANGE = 25; // AH电子券兑换
    public static final int AH_JOB = 26; // AH任务中心
    public static final int AH_UTILTY = 29; // AH应用实用
    public static final int AH_VIDEO = 30; // AH精彩视频


    /**
     * 31 and 32 continue the numbering after the AH block.
     */
    public static final int PP_TICKET = 31; // (沃邮盒 - 景点门票)
    public static final int BUSINESS_HANDLING = 32; // 业务办理（沃邮盒 - 业务办理）
    // 新版本AH功能模块 - end

    // -------------后台定义的模块属性------------------
    // o_btn 值 （按钮位置流水号）
    public int index;
    // t_btn 值 （按钮类型）
    public int type;
    // n_btn 值 （按钮名称）
    public String name;
    // c_btn 值 （按钮描述）
    public String descr;
    // im 值 （按钮LOGO信息）
    public String img;
    // lgc 值 （按钮前置逻辑编码）
    public int flag;
    // u_btn 值 （按钮关联地址）
    public String url;
    // tip 值 该功能的tip
    public String tip = "";
    // --------------app端需要的属性
    // 专属于App的红点标记
    public boolean redFlag;
    // 标记是否为空数组
    public boolean isEmptyData;
    // 子节点信息
    public List<ModuleData> childDataList = new ArrayList<ModuleData>();
}
