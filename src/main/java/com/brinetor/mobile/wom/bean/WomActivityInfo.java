package com.brinetor.mobile.wom.bean;

/**
 * 活动信息(奖励活动列表的一项)
 */
public class WomActivityInfo {
}
