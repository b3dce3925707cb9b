/*
 * Request to scratch a card. num, fn, type, id, pts and excid are each added to the common
 * parameters under their own field names, and getRequestTag names the endpoint.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 刮刮卡刮奖请求bean
 */
public class ScratchCardReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_openScratch.cst";
    public String num; // 手机号码
    public String fn; // 唯一标识号
    public int type; // 奖品来源类别
    public String id; // 刮刮卡唯一标识号
    /**
     * The price is held as a string and passed through to the parameters unchanged, without being
     * parsed.
     */
    public String pts; // 刮刮卡价格
    public String excid; // 活动唯一标识号

    public ScratchCardReqBean() {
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
        params.add("type", type);
        params.add("id", id);
        params.add("pts", pts);
        params.add("excid", excid);
        return params;
    }
}
