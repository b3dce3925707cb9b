package com.brinetor.mobile.bean;

/**
 * One order row as shown by MyAllOrderAdapter.
 */
public class MyAllOrder
{
	//商品名
	public String gn;
	//商品图片
	public String goia;
	//金额
	public Double tm;
	//商品订单ID
	public String oid;
	
	//规格
	public String gs;
	
	//商品单价
	public Double pr;
	
	//商品购买件数
	public int bn;
	
	//1：未付款
	//2：待发货
	//3：待收货
	//4：已签收
	//5、6、7：已取消
	public int st;
}
