package com.garbefen.wom.wifi.module.contact.Contatctutils;

/**
 * One phone number from the contacts tables. isDefault marks the contact's default number.
 */
public class TaggedContactPhoneNumber{
    public long id;//联系人表ID
    public String lookup_key;
    public long phone_id;//联系人表电话ID
    public String originalNumber;//联系人表电话
    public long photo_id;//联系人表照片
    public String displayName;//联系人表姓名
    public String numberTag;//联系人表电话标签
    public long contact_id;//联系人表电话联系人
    public String rawcontact_id;//联系人组ID
    public boolean isDefault;//是否是默认
}
