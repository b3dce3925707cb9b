/*
 * Carries a single code, upDayteCode, whose values are listed on that field.
 */
package com.brinetor.mobile.wom.bean.event;

public class UpDateWoBeiNumEvent {

    /**
     * 1.支付成功需要更新沃贝
     * 2.短信验证成功更新
     */
    public int upDayteCode;
}
