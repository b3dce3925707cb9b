/*
 * Request to exchange a non-physical gift or act on a scratch card. The type field selects the
 * action from NORMAL_TYPE, SCRATCH_TYP or RE_SCRATCH_TYPE and is sent alongside num, pid and
 * excid.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 直接兑换非实物礼品请求bean
 */
public class ExchangeGiftReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_convertNow.cst";
    public static final int NORMAL_TYPE = 1; // 直接兑换普通的非实物奖品
    public static final int SCRATCH_TYP = 2; // 刮刮卡刮开
    public static final int RE_SCRATCH_TYPE = 3; // 重置刮刮卡
    public String num; // 手机号码
    public String pid; // 非实物奖品唯一标识号
    public String excid; // 活动唯一标识号
    public int type; // type = 1表示直接兑换，type = 2表示刮刮卡刮开，type = 3重置刮刮卡

    public ExchangeGiftReqBean() {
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
        params.add("pid", pid);
        params.add("excid", excid);
        // The field is named type, but it is sent under the key "tp". If type is never set, it
        // goes out as 0, which is none of the three defined actions.
        params.add("tp", type);
        return params;
    }
}
