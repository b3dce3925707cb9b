/*
 * Request for one page of the gained-task list, sending the public parameters with the phone
 * number and the page index.
 */
package wellevel.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

public class JobReveivedListRequestBean extends BaseRequestBean {
	
	public String phoneNumber;
	public int pageIndex = 1;
	
	public JobReveivedListRequestBean(String phoneNumber, int pageIndex) {
		super();
		this.phoneNumber = phoneNumber;
		// The default page 1 is always overwritten by the argument, which is sent as idx.
		this.pageIndex = pageIndex;
	}

	@Override
	public String getRequestTag() {
		return "/womthrah/task_gainedlist.cst";
	}
	
	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", phoneNumber);
		params.add("idx", pageIndex);
		return params;
	}

}
