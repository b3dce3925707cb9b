/*
 * Adds no fields; all parsing is left to the BaseResponseBean constructor.
 */
package com.brinetor.mobile.wom.bean.comm;

/********************************************************* 
 * 用户注册-获取验证码
 */
public class VerifiCodeResBean extends BaseResponseBean {

    public VerifiCodeResBean(String jsonStr) {
        super(jsonStr);
    }

}
