package com.brinetor.mobile.broadband.treatpro;

import java.io.Serializable;

/**
 * 受理单的一个处理步骤：内容、时间、客户姓名
 */
public class Treatdetailbean implements Serializable
{
	private String con;
	private String dt;
	private String cn;

	public String getCon()
	{
		return con;
	}

	public void setCon(String con)
	{
		this.con = con;
	}

	public String getDt()
	{
		return dt;
	}

	public void setDt(String dt)
	{
		this.dt = dt;
	}

	public String getCn()
	{
		return cn;
	}

	public void setCn(String cn)
	{
		this.cn = cn;
	}
}
