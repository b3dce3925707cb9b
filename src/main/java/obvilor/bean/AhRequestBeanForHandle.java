/*
 * Request that orders or cancels a package. getParams adds eleven fields, from phone number and
 * product code to verification code and channel, on top of the common ones from getPubParams. Only
 * op is an int; net, pt and pct are strings here, unlike in the list request.
 */
package obvilor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 办理或者取消 发起流量包订购或者退租
 * 
 * 
 */
public class AhRequestBeanForHandle extends BaseRequestBean {

	private String num;// 号码串
	private String co;// 产品编码
	private String ub;// 用户类别
	/**
	 * op is the only numeric field, so an unset op is added as 0 rather than null.
	 */
	private int op;// 操作
	private String wn;// wn
	/**
	 * wn and oi share their key names with fields of the list reply.
	 */
	private String oi;// oi
	private String net;// 网络
	private String pt;// 查询类型
	private String pwd;// 验证码
	private String pct;// 包类型
	private String rc; // 来源渠道
	/**
	 * Endpoint path, returned as the request tag.
	 */
	private final String funcation = "/womthrah/vas_conduct.cst";

	public AhRequestBeanForHandle() {
	}

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		// String fields that were never set are still passed to add, as null.
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		params.add("co", getCo());
		params.add("ub", getUb());
		params.add("op", getOp());
		params.add("wn", getWn());
		params.add("oi", getOi());
		params.add("net", getNet());
		params.add("pt", getPt());
		params.add("pct", getPct());
		params.add("pwd", getPwd());
		params.add("rc", getRc());
		return params;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public String getUb() {
		return ub;
	}

	public void setUb(String ub) {
		this.ub = ub;
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getWn() {
		return wn;
	}

	public void setWn(String wn) {
		this.wn = wn;
	}

	public String getOi() {
		return oi;
	}

	public void setOi(String oi) {
		this.oi = oi;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPct() {
		return pct;
	}

	public void setPct(String pct) {
		this.pct = pct;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

}
