/*
 * Serializable row type that ORMLite persists: each @DatabaseField string becomes a column of the
 * Olsbean table. TreatmentProResBean fills rows from JSON and TreatproDataBaseHelper stores and
 * reads them back. The JSON parsing sets con, dt, os, cn and oi but not sqltype or timeLog.
 */
package com.brinetor.mobile.broadband.treatpro;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Olsbean implements Serializable
{
	@DatabaseField
	private String cn;
	@DatabaseField
	private String con;
	@DatabaseField
	private String dt;
	@DatabaseField
	private String oi;
	@DatabaseField
	private String os;
	/**
	 * The helper's per-type query and delete both filter on this column.
	 */
	@DatabaseField
	private String sqltype;
	@DatabaseField
	private String timeLog;
	
	
	public String getSqltype()
	{
		return sqltype;
	}

	public void setSqltype(String sqltype)
	{
		this.sqltype = sqltype;
	}

	public String getDt()
	{
		return dt;
	}

	public void setDt(String dt)
	{
		this.dt = dt;
	}

	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public String getCon()
	{
		return con;
	}

	public void setCon(String con)
	{
		this.con = con;
	}
	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}
	/**
	 * Fixed so that serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 253359765781211647L;
	public String getOi()
	{
		return oi;
	}

	public void setOi(String oi)
	{
		this.oi = oi;
	}

	public String getTimeLog()
	{
		return timeLog;
	}

	public void setTimeLog(String timeLog)
	{
		this.timeLog = timeLog;
	}
	@Override
	public String toString() {
		// sqltype and cn follow without a comma separator, so the output reads like
		// "timeLog=nullsqltype=Acn=B".
		String result="dt="+dt+",os="+os+",con="+con+",oi="+oi+",timeLog="+timeLog+"sqltype="+sqltype+"cn="+cn;
		return result;
	}
}
