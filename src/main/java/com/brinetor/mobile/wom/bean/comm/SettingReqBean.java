/*
 * Builds the request that sets one user attribute. getParams adds the public fields num, ty and va
 * to the shared parameters under their own names, and the endpoint path serves as the request tag.
 * Unset fields are passed as null.
 */
package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.wom.http.RequestParameters;

public class SettingReqBean extends BaseRequestBean {

    private final String funcation = "/unify/attribute_setUserAttribute.cst";

    public String num;

    /**
     * ty(属性标示): 1</br>
     * va(属性值): 1</br>
     * 0：推送关闭</br>
     * 1：自动推送
     */
    public String ty;
    public String va;
    
    @Override
    public String getRequestTag() {
        return funcation;
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();

        params.add("num", num);
        params.add("ty", ty);
        params.add("va", va);
        return params;
    }

}
