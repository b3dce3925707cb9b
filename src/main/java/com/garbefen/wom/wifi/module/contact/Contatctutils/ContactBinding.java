/*
 * Public-field record that links one display name to one phone number, with its tag, phone,
 * contact and photo ids, and three status flags.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

public class ContactBinding {
    public String displayName;//用户名
    public String originalNumber;
    public String phoneNumber;//电话号码
    public String phoneNumberTag;//电话
    public long phoneId;//电话id
    public long contact_id;//用户id
    public long photoId;//图片id
    public boolean isPersonalContact;//是否用户关联电话
    public boolean hasContact;
    public boolean isValid;
}
