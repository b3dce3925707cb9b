/*
 * Request to the task_trunfinish path, carrying phone number, spid, sid, tid and st on top of the
 * public parameters.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class OpenWebsiteRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public String spid;
	public String sid;
	public String tid;
	public int st;
	
	/**
	 * The arguments take spid before sid, while getParams adds sid first; each value is sent under
	 * the key that matches its field name.
	 */
	public OpenWebsiteRequestBean(String phoneNumber, String spid, String sid, String tid, int st) {
		super();
		this.phoneNumber = phoneNumber;
		this.spid = spid;
		this.sid = sid;
		this.tid = tid;
		this.st = st;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_trunfinish.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("sid", sid);
		params.add("tid", tid);
		params.add("spid", spid);
		params.add("st", st);
		return params;
	}

}
