/*
 * Adds a name and number as a new SIM contact through the "icc/adn" content provider.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class SIMUtils {

    public static Uri Uri_Sim = Uri.parse("content://icc/adn");

    /**
     * Returns true only when the provider returns a non-null URI; any exception, such as a null
     * name, gives false.
     */
    public static boolean insert(Context context, String name, String phone) {
        boolean success = false;
        try {

            ContentValues simValues = new ContentValues();
            // tag 为名字,对应String类型 number 号码,对应String类型
            simValues.put("tag", name.equals("") ? " " : name);
            simValues.put("number", phone);
            Uri simContactUri = context.getContentResolver().insert(Uri_Sim, simValues);

            if (simContactUri != null) {
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

}
