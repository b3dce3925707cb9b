package com.brinetor.mobile.business.bean.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * One business group: icon (ic), group name (naTy), analytics id (coId) and its items.
 */
public class BusinessH {

	private String ic;
	private String naTy;
	private String coId;
	private List<BusinessHDetail> businessHDetaildata = new ArrayList<BusinessHDetail>();

	public String getIc() {
		return ic;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public String getNaTy() {
		return naTy;
	}

	public void setNaTy(String naTy) {
		this.naTy = naTy;
	}

	public String getCoId() {
		return coId;
	}

	public void setCoId(String coId) {
		this.coId = coId;
	}

	public List<BusinessHDetail> getBusinessHDetaildata() {
		return businessHDetaildata;
	}

	public void setBusinessHDetaildata(List<BusinessHDetail> businessHDetaildata) {
		this.businessHDetaildata = businessHDetaildata;
	}
}
