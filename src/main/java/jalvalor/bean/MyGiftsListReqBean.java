/*
 * Request for one page of the user's gifts. The phone number, page and filter type are set through
 * setters and sent as "num", "page" and "tp" on top of the common parameters.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 我的礼品列表查询
 */
public class MyGiftsListReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_getMyGiftList.cst";
    public static final int ALL_GIFTS = 1; // 查询所有奖品
    public static final int NOT_USED_GIFTS = 2; // 查询未使用过的奖品

    private String phoneNum;
    private int page;
    /**
     * Expected to be ALL_GIFTS or NOT_USED_GIFTS. If left unset, it is 0, which matches neither.
     */
    private int type; // 1：查询所有的奖品，2：查询未使用过的奖品(含刮刮卡类型，未刮开的也要返回)

    public MyGiftsListReqBean() {
        super();
    }

    @Override
    public String getRequestTag() {
        return tag;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", phoneNum);
        // The page value is sent exactly as given; nothing here checks its range.
        params.add("page", page);
        params.add("tp", type);

        return params;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
