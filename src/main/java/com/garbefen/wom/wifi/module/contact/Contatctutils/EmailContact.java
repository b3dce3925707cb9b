/*
 * Public-field record for one contact email address, its tag and owner.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

public class EmailContact {
    public long contactId;
    public String emailTag;
    public String emailAddress;
    public String displayName;
}
