/*
 * Request to delete one of the user's non-physical gifts, identified by the phone number in num
 * and the tag number in fn. getParams appends both to the common parameters, and getRequestTag
 * names the endpoint.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 删除非实物礼品请求bean
 */
public class DeleteGiftReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_delMyGift.cst";
    public String num; // 手机号码
    public String fn; // 唯一标识号
    public DeleteGiftReqBean() {
        super();
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        params.add("fn", fn);
        return params;
    }
}
