package com.brinetor.mobile.wom.commu.bean;

/**
 * 积分兑换列表中的一个礼品（flows_getGiftList 的 data 项）
 */
public class ExchangeGift {

	private String id;// 礼品id
	private String giftName;
	private int needPoints;// 兑换所需积分
	private long remainTime;// 距开始兑换的剩余毫秒数，0 表示可兑换
	private String img;
	private int tp;// 礼品类型
	private String excid;// 规则id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getNeedPoints() {
		return needPoints;
	}

	public void setNeedPoints(int needPoints) {
		this.needPoints = needPoints;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getTp() {
		return tp;
	}

	public void setTp(int tp) {
		this.tp = tp;
	}

	public String getExcid() {
		return excid;
	}

	public void setExcid(String excid) {
		this.excid = excid;
	}
}
