/*
 * Holds province and city names with their ids plus further name and id fields, with no logic.
 */
package com.brinetor.mobile.bean;

public class AAddress 
{
	public String provincename;
	public int pid_c;
	public String cityname;
	public int cityid;
	public String conname;
	public int conid;
	public int cid_con;
	public int provinceid;
}
