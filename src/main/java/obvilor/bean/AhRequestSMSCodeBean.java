/*
 * Request asking the server for an SMS verification code for a package; getParams adds number,
 * product code and package type to the common parameters.
 */
package obvilor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 请求短信验证码
 * 
 */
public class AhRequestSMSCodeBean extends BaseRequestBean {

	private String num;// 号码串
	private String pct;// 包类型
	private String code;// 产品编码
	private final String funcation = "/womthrah/pwd_getOrderFluxRandomPwd.cst";

	public AhRequestSMSCodeBean() {
	}

	@Override
	public String getRequestTag() {
		return funcation;
	}

	@Override
	public RequestParameters getParams() {
		RequestParameters params = getPubParams();
		params.add("num", getNum());
		// The product code is sent under the key code here, while the handle request sends it as
		// co.
		params.add("code", getCode());
		params.add("pct", getPct());
		return params;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
	public String getPct() {
		return pct;
	}

	public void setPct(String pct) {
		this.pct = pct;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
