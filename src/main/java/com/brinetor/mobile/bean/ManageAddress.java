/*
 * Serializable record of one delivery address: id, receiver name, phone, a default flag held as a
 * string, and address text.
 */
package com.brinetor.mobile.bean;

import java.io.Serializable;

public class ManageAddress implements Serializable
{
	private static final long serialVersionUID = -1867797680198865154L;

	public int aid;
	
	/**
	 * 收货人姓名
	 */
	public String name;
	
	/**
	 * 用户电话
	 */
	public String phone;
	
	/**
	 * 是否默认地址
	 */
	public String dft;
	
	/**
	 * 具体收货人地址
	 */
	public String address;
}
