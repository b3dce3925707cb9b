/*
 * Request for gift details in one of two modes chosen by type: EXCHANGE_GIFT_INFO for an
 * exchangeable gift or MY_GIFT_INFO for an owned one. In the second mode, giftType says
 * NORMAL_GIFT or SCRATCH_CARD. getParams sends all six fields on top of the common parameters
 * whatever the mode.
 */
package jalvalor.bean;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 请求奖品信息(我的礼品、兑换礼品详情)请求bean
 */
public class GiftInfoReqBean extends BaseRequestBean {
    public static final String tag = "/ptsah/womthr/flow_getGiftInfo.cst";
    public static final int EXCHANGE_GIFT_INFO = 1; // 兑换礼品详情
    public static final int MY_GIFT_INFO = 2; // 我的礼品详情
    public static final int NORMAL_GIFT = 1; // 普通非实物礼品
    public static final int SCRATCH_CARD = 2; // 非实物礼品刮刮卡
    public String phoneNum; // 手机号码
    public String fn; // 唯一标识号
    public String exchangeId; // 兑换礼品ID
    public String winId; // 刮刮卡刮奖的结果，可在直接兑换接口中返回
    public int type; // type = 1：兑换礼品信息  // type = 2：我的礼品信息
    public int giftType; // 当type = 2时，必传。tp = 1：表示普通非实物礼品，tp = 2：表示非实物礼品刮刮卡
    
    public GiftInfoReqBean() {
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
        params.add("fn", fn);
        params.add("excid", exchangeId);
        // The wire keys do not match the field names: winId goes out under "pid", and giftType
        // goes out under "tp".
        params.add("pid", winId);  
        params.add("type", type);
        params.add("tp", giftType);

        return params;
    }
}
