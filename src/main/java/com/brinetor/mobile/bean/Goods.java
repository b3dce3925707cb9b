/*
 * Serializable record of a goods listing: name, image, countdown, counts, and current and original
 * price, as public fields.
 */
package com.brinetor.mobile.bean;

import java.io.Serializable;

public class Goods implements Serializable
{

	/**
	 * A fixed id keeps the serialized form readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	
	public String goodsname;
	
	public String img;
	
	public String countdown;
	
	public int num;
	
	public int nums;
	
	public double price;
	
	public double oprice;
	
	public String goodsintro;
	
	public int time;
	
    
}
