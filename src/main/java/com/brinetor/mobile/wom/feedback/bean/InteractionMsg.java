/*
 * Holds one interaction message: its text, its date string and its sender type, which defaults to
 * the phone-user value 0.
 */
package com.brinetor.mobile.wom.feedback.bean;

public class InteractionMsg {
    public String msg;
    public String dateStr;
    
    public int type = TYPE_PHONE_USER;//消息对象：TYPE_CUSTOMER_SERVICE:客服，TYPE_PHONE_USER:手机用户
    
    public static final int TYPE_CUSTOMER_SERVICE = 1;//消息对象：客服
    public static final int TYPE_PHONE_USER = 0;//消息对象：手机用户，默认值
}
