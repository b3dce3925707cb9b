package com.brinetor.mobile.wom.module.recharge.bean;

/**
 * 一条充值记录
 */
public class RechargeRecord {
	public String tel;// 充值号码
	public String rm;// 充值面额
	public String time;
	public String state;// 状态说明
}
