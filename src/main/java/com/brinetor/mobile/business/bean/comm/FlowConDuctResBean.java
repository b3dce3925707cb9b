/*
 * Parses a response body into eight numeric fields. The superclass constructor takes the raw
 * string, then this constructor reads each key from the JSON object exposed by getJson. Only pb
 * has a setter, so the other fields keep the parsed values.
 */
package com.brinetor.mobile.business.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

public class FlowConDuctResBean extends BaseResponseBean {

	private int syo;
	private int syt;
	private int rjo;
	private int rjt;  
	private double hfo;
	private double hft;
	private int xfe;
	private int pb;
	
	

	public int getPb() {
		return pb;
	}

	public void setPb(int pb) {
		this.pb = pb;
	}

	public FlowConDuctResBean(String jsonstr) {
		super(jsonstr);
		
		// optInt yields 0 and optDouble yields NaN when a key is missing or not numeric, so no
		// field here throws. For example, a body without hfo leaves getHfo() returning NaN.
		JSONObject json = getJson();
		syo = json.optInt("syo");
		syt = json.optInt("syt");
		rjo = json.optInt("rjo");
		rjt = json.optInt("rjt");
		hfo = json.optDouble("hfo");
		hft = json.optDouble("hft");
		xfe = json.optInt("xfe");
		pb=json.optInt("pb");
		
	}

	public String getTAG() {
		return "BaseResponseBean";
	}
	

	public int getSyo() {
		return syo;
	}

	public int getSyt() {
		return syt;
	}

	public int getRjo() {
		return rjo;
	}

	public int getRjt() {
		return rjt;
	}

	public double getHfo() {
		return hfo;
	}

	public double getHft() {
		return hft;
	}

	public int getXfe() {
		return xfe;
	}

}
