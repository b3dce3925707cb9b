/*
 * Static settings shared across the app: a debug flag, server and API roots, content authority and
 * action strings, and fixed version fields.
 */
package com.calvetor.kyo.prefs;

public class LocalPrefs {

    public static boolean IS_DEBUG = false;
    public static String SERVER_ROOT = "http://api.example:8080/";
    /**
     * Built once when the class loads, so assigning a new SERVER_ROOT later leaves API_ROOT
     * unchanged.
     */
    public static String API_ROOT = SERVER_ROOT + "unicomcall/hessian/";
    public static String NOTIFY_IMPL_CLASS = "com.calvetor.unicomcall.service.impl.UnicomNotification";

    public static String AUTHORITY_PREFS = "com.calvetor.unicomcall.prefs";
    public static String AUTHORITY_DB = "com.calvetor.unicomcall.db";
    public static String ACTION_SIP_CALL_UI="com.calvetor.unicomcall.phone.action.INCALL";
    public static String TEST = "aaa";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "0.3";
    public static final int VERSION_BUILD = 0;
    public static final String APP_NAME = "unicomcall";

}
