/*
 * Request for one page of exchangeable activities. getParams adds page and num to the common
 * parameters from getPubParams, and getRequestTag gives the endpoint path.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 活动列表请求bean
 */
public class ActiListReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_getExcActiList.cst";
    public String num;
    /**
     * When page is never set, it goes out as 0, the int default.
     */
    public int page;
    
    public ActiListReqBean() {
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
        params.add("num", num);

        return params;
    }
}
