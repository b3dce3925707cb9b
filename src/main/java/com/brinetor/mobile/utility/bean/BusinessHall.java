/*
 * Plain holder for one hall's name, coordinates and id, filled in by the hall-list response
 * parsers.
 */
package com.brinetor.mobile.utility.bean;

/**
 * 营业厅/客服
 */
public class BusinessHall {
	public String name;
	public double latitude;
	public double longitude;
	public String id;
}
