/*
 * Plain list entry whose src takes one of the PLATFORM codes.
 */
package com.brinetor.mobile.points.bean;

public class PTicketData {
	public static final int PLATFORM_WOM = 1;
	public static final int PLATFORM_DUIBA = 2;
	public static final int PLATFORM_AD = 3;

	public int src;

	public String title;

	public String id;

	public String img;

	public String url;
}
