/*
 * Builds the request for one page of gifts in an activity. Callers set page, actiid and num,
 * getParams adds them to the common parameters from getPubParams, and getRequestTag supplies the
 * endpoint path.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 活动礼品列表请求bean
 */
public class ActiGiftListReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_getGiftList.cst";
    public String num;
    /**
     * When page is never set, it is sent as 0, the int default.
     */
    public int page;
    public String actiid;
    
    public ActiGiftListReqBean() {
        super();
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        
        params.add("page", page);
        params.add("actiid", actiid);
        params.add("num", num);

        return params;
    }
}
