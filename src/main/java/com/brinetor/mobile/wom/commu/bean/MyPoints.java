/*
 * Holds one redeemed item from the points list. MyPointsWeb fills each field from one data
 * element, and callers read it back through plain getters. No field is checked or derived here, so
 * the values are exactly as parsed.
 */
package com.brinetor.mobile.wom.commu.bean;

public class MyPoints {
	/**
	 * <p>
	 * 返回数据例子: "sort":1,"img":"\/womcs\/uploadfile\/product\/
	 * 20130903135619039299.jpg","name":"量子数据套餐5MB","id":
	 * "20130903135619m908","tp":0,"excid"
	 * :"20130903111302m210","pt":"217","fn":""
	 * 
	 * 其excid，tp是兑换需要的参数 "sort":序号，"img",礼品图片路径， "name":礼品名称，"id":礼品id
	 * "tp":0,"excid"(规则id)，"pt":"礼品对应兑换积分",
	 * "fn":""兑换得到短信流量，凭借此编号去营业厅领取（专门针对于实物兑换）
	 */

	private int orderid;
	/**
	 * Filled from img, which in the sample is a server-relative path rather than a full URL.
	 */
	private String imageurl;
	private String giftname;

	private String giftid;
	/**
	 * Filled from tp with a default of 0, which is the physical-goods type.
	 */
	private int tp;// 礼品类型
	private String excid;// 规则id

	/**
	 * Filled from pt, which the server sends as a string such as "217". The parser converts it to
	 * 217, or to 0 if it is not numeric.
	 */
	private int exchangePoint;
	/**
	 * Filled from fn; an empty string when the key is absent.
	 */
	private String fn;
	


	/**
	 * 礼品的id
	 * 
	 * @return the giftid
	 */
	public String getGiftid() {
		return giftid;
	}

	/**
	 * 设置礼品的id
	 * 
	 * @param giftid
	 *            the giftid to set
	 */
	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

	/**
	 * 规则ID
	 * 
	 * @return the excid
	 */
	public String getExcid() {
		return excid;
	}

	/**
	 * 设置规则ID
	 * 
	 * @param excid
	 *            the excid to set
	 */
	public void setExcid(String excid) {
		this.excid = excid;
	}

	/**
	 * 礼品类型,0,实物，1，赠送短信流量，2，抽奖，3，抽奖（赠送短信流量）
	 * 
	 * @return the tp
	 */
	public int getTp() {
		return tp;
	}

	/**
	 * 设置礼品类型,0,实物，1，赠送短信流量，2，抽奖，3，抽奖（赠送短信流量）
	 * 
	 * @param tp
	 *            the tp to set
	 */
	public void setTp(int tp) {
		this.tp = tp;
	}

	/**
	 * @return the orderid
	 */
	public int getOrderid() {
		return orderid;
	}

	/**
	 * @param orderid
	 *            the orderid to set
	 */
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	/**
	 * @return the imageurl
	 */
	public String getImageurl() {
		return imageurl;
	}

	/**
	 * @param imageurl
	 *            the imageurl to set
	 */
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * @return the giftname
	 */
	public String getGiftname() {
		return giftname;
	}

	/**
	 * @param giftname
	 *            the giftname to set
	 */
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	/**
	 * @return the exchangePoint
	 */
	public int getExchangePoint() {
		return exchangePoint;
	}

	/**
	 * @param exchangePoint
	 *            the exchangePoint to set
	 */
	public void setExchangePoint(int exchangePoint) {
		this.exchangePoint = exchangePoint;
	}

	/**
	 * @return fn
	 */
	public String getFn() {
		return fn;
	}

	/**
	 * 设置短信流量的编码，如果是兑换实物的话，该参数为空，否则该参数有值
	 * 
	 * @param fn
	 */
	public void setFn(String fn) {
		this.fn = fn;
	}

}
