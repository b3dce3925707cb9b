package com.brinetor.mobile.wom.commu.bean;

/**
 * 我的礼品中的一个礼品（flows_getMyGiftList 的 data 项）
 */
public class MyGiftBean {

	private String id;
	private String name;
	private String obt;// 获得日期
	private String expires;// 领取说明或过期说明
	private String img;
	private String fn;// 领取编号
	private int tp;// 礼品类型
	private String excid;// 规则id
	private int winType;// 刮奖类型
	private String sid;
	private String sname;
	private String winPoints;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObt() {
		return obt;
	}

	public void setObt(String obt) {
		this.obt = obt;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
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

	public int getWinType() {
		return winType;
	}

	public void setWinType(int winType) {
		this.winType = winType;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getWinPoints() {
		return winPoints;
	}

	public void setWinPoints(String winPoints) {
		this.winPoints = winPoints;
	}
}
