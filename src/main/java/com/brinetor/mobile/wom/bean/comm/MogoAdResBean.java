/*
 * Takes maId from the response JSON as text, empty when the key is missing.
 */
package com.brinetor.mobile.wom.bean.comm;

public class MogoAdResBean extends BaseResponseBean {

	private String maId;

	public MogoAdResBean(String jsonStr) {

		super(jsonStr);

		setMaId(getJson().optString("maId"));

	}

	public String getMaId() {
		return maId;
	}

	public void setMaId(String maId) {
		this.maId = maId;
	}

}
