package com.brinetor.mobile.points.bean;

import java.io.Serializable;

public class ActiGiftData implements Serializable {
	private static final long serialVersionUID = 1L;

	// 礼品id
	public String id;

	// 活动id
	public String excid;

	// 礼品名称
	public String name;

	// 兑换点券数
	public String points;

	// 礼品图片地址
	public String img;

	// 类型
	public int type;

	// 倒计时剩余时间,0表示已可兑换
	public long countdown;

	// 兑换开始时间
	public String stime;
}
