/*
 * Request for the main task list, sending the public parameters plus the phone number as num and
 * rc, both taken from the constructor.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class WelleVelListRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public String rc;
	
	public WelleVelListRequestBean(String phoneNumber, String rc) {
		super();
		this.phoneNumber = phoneNumber;
		this.rc = rc;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_mainTaskSrp.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("rc", rc);
		return params;
	}

}
