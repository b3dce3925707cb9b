/*
 * Requests the gift-coupon and points totals for a phone number, with an endpoint chosen per
 * platform in getRequestTag.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

/**
 * 获取礼品券数量积分
 * 
 *
 */
public class MainGiftInfoReqBean extends BaseRequestBean {

    public MainGiftInfoReqBean() {
    }
    @Override
    public String getRequestTag() {


        boolean isNewVersion = false;

        // tag is a constant that begins with /pts, so this test always passes and the choice rests
        // on the stored pc value alone.
        if (tag.startsWith("/pts")) {

            UserInfoSharedPreferences userinfo = new UserInfoSharedPreferences(getContext());
            String pc = userinfo.getPc();

            // Example: pc "2" selects /ptsah/womthr/flow_getGiftCoupon.cst; "1", any other value
            // or null keeps the /pts/unify path.
            if ("2".equals(pc)) {
                isNewVersion = true;
            }
        }

        return isNewVersion ? tagAh : tag;
    }

    public static final String tag = "/pts/unify/flow_getGiftCoupon.cst";
    public static final String tagAh = "/ptsah/womthr/flow_getGiftCoupon.cst";


    private String phoneNum;

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", phoneNum);// 手机号码
        return params;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
