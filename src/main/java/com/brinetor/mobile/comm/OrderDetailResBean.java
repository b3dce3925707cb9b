/*
 * Holds one order's details from the server reply behind getters and setters. The constructor
 * copies each key it reads from getJson() into a field, and the setters only change this object's
 * copy. Keys dn and dp match the address beans. Keys bn, gn, gs, pr, tm and st match the entries
 * MyOrderAllOrderResBean builds.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderDetailResBean extends BaseResponseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int st;
	private String oid;
	private String daddr;
	private String dn;
	private String dp;
	private String gn;
	private String instro;
	private double pr;
	private String gs;
	private double tm;
	private int bn;
	private String pt;
	private String sendt;
	private String ecn;
	private String exno;
	private String tip;
	private String goia;

	
	/**
	 * gett is read from the same key that ModifyOrderResBean exposes after a state change.
	 */
	private String gett;
	
	public String getGett() {
		return gett;
	}
	public void setGett(String gett) {
		this.gett = gett;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getGoia() {
		return goia;
	}
	public void setGoia(String goia) {
		this.goia = goia;
	}
	
	public OrderDetailResBean (String jsonStr) {
		super(jsonStr);
		// Missing keys fall back according to the opt method used: strings become empty, ints
		// become 0, and doubles become NaN.
		JSONObject json = getJson();
		st = json.optInt("st");
		oid = json.optString("oid");
		daddr = json.optString("daddr");
		dn = json.optString("dn");
		dp = json.optString("dp");
		gn = json.optString("gn");
		// The field instro is filled from the key intro.
		instro = json.optString("intro");
		// For example, a reply that lacks pr leaves getPr() returning NaN. NaN compares unequal to
		// everything, including itself, so both pr == 0 and pr > 0 are false; check with
		// Double.isNaN before doing arithmetic or formatting.
		pr = json.optDouble("pr");
		gs = json.optString("gs");
		tm = json.optDouble("tm");
		bn = json.optInt("bn");
		pt = json.optString("pt");
		sendt = json.optString("sendt");
		ecn =json.optString("ecn");
		exno = json.optString("exno");
		gett = json.optString("gett");
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDaddr() {
		return daddr;
	}

	public void setDaddr(String daddr) {
		this.daddr = daddr;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getGn() {
		return gn;
	}

	public void setGn(String gn) {
		this.gn = gn;
	}

	public String getInstro() {
		return instro;
	}

	public void setInstro(String instro) {
		this.instro = instro;
	}

	public double getPr() {
		return pr;
	}

	public void setPr(double pr) {
		this.pr = pr;
	}

	public String getGs() {
		return gs;
	}

	public void setGs(String gs) {
		this.gs = gs;
	}

	public double getTm() {
		return tm;
	}

	public void setTm(double tm) {
		this.tm = tm;
	}

	public int getBn() {
		return bn;
	}

	public void setBn(int bn) {
		this.bn = bn;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getSendt() {
		return sendt;
	}

	public void setSendt(String sendt) {
		this.sendt = sendt;
	}

	public String getEcn() {
		return ecn;
	}

	public void setEcn(String ecn) {
		this.ecn = ecn;
	}

	public String getExno() {
		return exno;
	}

	public void setExno(String exno) {
		this.exno = exno;
	}
}
