/*
 * Request for the package list. The handling activity fills in number, network, pt and channel
 * from user preferences, and getParams adds these four to the common parameters from getPubParams.
 */
package obvilor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 该类用于业务办理首页数据请求
 * 
 */
public class AhRequestBeanForBusiness extends BaseRequestBean {

	private String num;// 号码串
	private int net;// 网络
	private int pt;// 查询类型
	private String rc;// 来源渠道
	/**
	 * Endpoint path, also used as the request tag.
	 */
	private final String funcation = "/womthrah/flow_flowQuery.cst";

	public AhRequestBeanForBusiness() {
	}

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		// net and pt go out as ints here, unlike the handle request where they are strings.
		params.add("net", getNet());
		params.add("pt", getPt());
		params.add("rc", getRc());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getNet() {
		return net;
	}

	public int getPt() {
		return pt;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public void setPt(int pt) {
		this.pt = pt;
	}

}
