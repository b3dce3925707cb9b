/*
 * Holds one goods detail record as public fields with no logic; prices are doubles, stock is a
 * long, and the spec choices are a list of string-keyed maps whose values are untyped Objects, so
 * readers must cast them.
 */
package com.brinetor.mobile.bean;

import java.util.ArrayList;
import java.util.Map;

public class GoodsDetail
{
	public String gn;
	
	public String img;
	/**
	 * 图片详情
	 */
	public String imgdetail;
	/**
	 * 商品简介
	 */
	public String intro;
	/**
	 * 倒计时
	 */
	public int countdown;
	
	/**
	 * 价格
	 */
	public double price;
	/**
	 * 原价
	 */
	public double oprice;

	public String dn;

	public double dc;
	/**
	 * 服务电话
	 */
	public String dp;
	/**
	 * 提货点地址
	 */
	public String daddr;
	/**
	 * 库存
	 */
	public long inven;
	/**
	 * 商品图片(包裹)
	 */
	public String orderimg;

	public String dis;
	/**
	 * 活动id
	 */
	public int aid;
	/**
	 * 销售数量
	 */
	public String sn;
	/**
	 * 商品名称
	 */
	public String pn;
	/**
	 * 倒计时
	 */
	public int time;

	/**
	 * 规格选择
	 */
	public ArrayList<Map<String, Object>> sparamlist; 
	
}
