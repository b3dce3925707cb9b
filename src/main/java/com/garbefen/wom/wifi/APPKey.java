/*
 * String keys shared by screens, services and stored settings, so the side that writes a value and
 * the side that reads it use the same name. IntentHelper puts several of them on intents as
 * extras: contact id, account type, name and number, the stranger's number, and the call-select
 * type, display name and phone number. The rest name settings or data items, so changing any value
 * breaks reads of data written under the old key.
 */
package com.garbefen.wom.wifi;

public class APPKey {

    public static final String ACCOUNT_TYPE     = "account_type";
    public static final String CONTACT_ID       = "contact_id";
    public static final String CONTACT_PHONENAME     = "contact_phoneName";
    public static final String CONTACT_PHONENUM     = "contact_phoneNum";
    public static final String CONTACT_PHOTO_ID = "contact_photo_id";
    public static final String STRANGE_NUMBER   = "strange_number";
    public static final String SELECT_CALL_TYPE   = "select_call_type";
    public static final String SELECT_CALL_DISPLAY_NAME   = "select_call_display_name";
    public static final String SELECT_CALL_PHONE_NUMBER   = "select_call_phone_number";
    public static final String CALL_TAG   = "CallTag";

    //用户登录唯一ID
    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    public static final String KEY_PHONE_TAKE_OVER          = "phone_take_over";
    public static final String KEY_CONTACT_TAKE_OVER        = "contact_take_over";
    public static final String KEY_PHONE_TAKE_OVER_MASKING  = "phone_take_over_masking";
    public static final String KEY_MAIN_EXIT_MODE           = "main_exit_mode";
    
    public static final String SIP_DATA = "sip_data";
    public static final String MAIN_PAGE_TAG = "main_page_tag";
    
  //通话明细
  	public static final String CALL_LOG_INFO = "call_log_info";
  	//资费规则掩码
  	public static final String BILLING_RULES_MASKING ="billing_rules_masking";
}
