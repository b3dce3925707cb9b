/*
 * Request that sends the delivery address fields to the update endpoint, on top of the common
 * parameters from getPubParams().
 */
package com.brinetor.mobile.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class KeepAddressReqBean extends BaseRequestBean{
	public String num;
	public int aid;
	public String dn;
	public String dp;
	public int pid;
	public int cid;
	public int conid;
	public String da;
	public static final String tag = "/womthr/store_updateDeliveryAddress.cst";
	@Override
	public String getRequestTag() {
		return tag;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", num);
		// aid is sent only when it is nonzero, so with aid 0 the key is left out entirely; pid,
		// cid and conid are always sent, even as 0.
		if(aid!=0)
			params.add("aid", aid);
		params.add("dn", dn);
		params.add("dp", dp);
		params.add("pid", pid);
		params.add("cid", cid);
		params.add("conid", conid);
		params.add("da", da);
		return params;
	}

}
