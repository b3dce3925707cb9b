/*
 * Public-field record for one contact phone number with its ids, name, label, type code and
 * company.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

public class PhoneContact {
    public long contactId;
    public long phoneId;
    public long photoId;
    public String displayName;
    public String label;//联系人电话的自定义标签
    public int type;//联系人电话的标签类型
    public String companyName;
    public String number;
}
