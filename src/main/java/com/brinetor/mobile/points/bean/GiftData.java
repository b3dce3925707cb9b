/*
 * Serializable record of one gift the user holds, carrying image, name, use state, acquisition
 * time and draw result. It also holds int code constants for type, state and winType.
 */
package com.brinetor.mobile.points.bean;

import java.io.Serializable;

public class GiftData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * SCRATCH and EXCHANGE reuse the values 1 and 2 that the type constants below also use, so a
	 * value alone does not tell which set applies.
	 */
	public static final int SCRATCH = 1;
	public static final int EXCHANGE = 2;

	// 类型
	public int type;
	public static final int NORMAL_GIFT = 1;
	public static final int SCRATCH_CARD = 2;
	public static final int PRESENTED = 3;
	public static final int VALUE_ADDED = 4;

	// 状态 1、未使用 ； 2、已使用
	public int state;
	public static final int UN_USED = 1;
	public static final int USED = 2;

	// 图片地址
	public String imgUrl;

	// 名称
	public String name;

	// 活动id
	public String excid;

	// 流水id
	public String exi;

	// 刮刮卡id
	public String winId;

	// 获取时间
	public String time;

	// 0:未中奖; 1:中普通礼品; 2:中刮刮卡; 3:中点券
	public int winType;
	public static final int WIN_NOTHING = 0;
	public static final int WIN_NORMAL_GIFT = 1;
	public static final int WIN_SCRATCH_CARD = 2;
	public static final int WIN_POINTS = 3;

	// 中点券时的点券数
	public String winPoints;

	public String fn;

	// 奖品id
	public String id;

	// 奖品名称
	public String awardName;

	public int obt;

}
