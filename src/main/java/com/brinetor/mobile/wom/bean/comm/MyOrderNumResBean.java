/*
 * Reads the order count from the parsed response under "cnt". optInt gives 0 when the key is
 * missing or not numeric.
 */
package com.brinetor.mobile.wom.bean.comm;

/**
 * 我的订单数量查询
 */
public class MyOrderNumResBean extends BaseResponseBean {
    
    private int cnt;
    
    public MyOrderNumResBean(String jsonStr) {
        super(jsonStr);
        setCnt(getJson().optInt("cnt"));
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
