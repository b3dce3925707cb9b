/*
 * Request for the current task list, sending the public parameters with the phone number and rc.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobStartingListRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public String rc;
	
	public JobStartingListRequestBean(String phoneNumber) {
		super();
		// rc is not set here; it holds null unless assigned before getParams is called.
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_currentlist.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("rc", rc);
		return params;
	}

}
