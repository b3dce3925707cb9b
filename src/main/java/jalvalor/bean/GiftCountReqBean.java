/*
 * Request for the user's gift totals. Only the phone number, set through setPhoneNum, is added to
 * the common parameters, under the key "num".
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 获取奖品总数请求bean
 */
public class GiftCountReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_getGiftCount.cst";

    private String phoneNum;

    public GiftCountReqBean() {
        super();
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        // If setPhoneNum was never called, phoneNum is still null when this parameter is added.
        params.add("num", phoneNum);

        return params;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
