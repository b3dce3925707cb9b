/*
 * Request for the task step list, sending the shared public parameters plus the fields below under
 * short keys.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobDetailRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public String jobId;
	public String rc;
	public String clickLog;
	public long startTime;
	public int type = 0;
	public String md;
	public int sta;
	
	public JobDetailRequestBean(String phoneNumber, String tid, long startTime, String clickLog, int type, String md, int sta, String rc) {
		super();
		this.phoneNumber = phoneNumber;
		// The tid argument is kept as jobId but sent under the key tid.
		this.jobId = tid;
		this.clickLog = clickLog;
		this.startTime = startTime;
		// The default 0 of type is always replaced here; the value is sent as tt, and startTime is
		// sent as st.
		this.type = type;
		this.md = md;
		this.sta = sta;
		this.rc = rc;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_steplist.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("tid", jobId);
		params.add("st", startTime);
		params.add("cl", clickLog);
		params.add("tt", type);
		params.add("md", md);
		params.add("sta", sta);
		params.add("rc", rc);
		return params;
	}

}
