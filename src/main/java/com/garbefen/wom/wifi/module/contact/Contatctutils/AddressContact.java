/*
 * Plain holder for one postal address's parts plus a preformatted full address string.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

public class AddressContact{

    public String country;
    public String region;
    public String city;
    public String type;
    public String postcode;
    public String street;
    public String formatted_address;
}
