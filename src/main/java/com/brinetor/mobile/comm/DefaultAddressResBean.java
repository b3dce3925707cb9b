/*
 * Response for the default-address change. It adds no fields of its own, so callers have only what
 * the base class parses from the body.
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

public class DefaultAddressResBean extends BaseResponseBean implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public DefaultAddressResBean(String jsonStr) {
		super(jsonStr);
	}
}
