/*
 * Request to the task_getaward path, adding the phone number, tid, rp, md, rc, net and pt to the
 * public parameters.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class RewardRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public String tid;
	public String md;
	public String rc;
	public int rp;
	public String pt;
	public String net;
	
	/**
	 * The argument order is rp, md, rc, pt, net, unlike the field order, so swapped string
	 * arguments still compile but land under the wrong keys.
	 */
	public RewardRequestBean(String phoneNumber, String tid, int rp, String md, String rc, String pt, String net) {
		super();
		this.phoneNumber = phoneNumber;
		this.tid = tid;
		this.rp = rp;
		this.md = md;
		this.rc = rc;
		this.pt = pt;
		this.net = net;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_getaward.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("tid", tid);
		params.add("rp", rp);
		params.add("md", md);
		params.add("rc", rc);
		params.add("net", net);
		params.add("pt", pt);
		return params;
	}

}
