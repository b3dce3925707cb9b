/*
 * Response wrapper that adds nothing to BaseResponseBean's own JSON handling.
 */
package com.brinetor.mobile.wom.bean.comm;

public class BoxMsgResBean extends BaseResponseBean {
    
    public BoxMsgResBean(String jsonStr) {
        super(jsonStr);
    }

}
