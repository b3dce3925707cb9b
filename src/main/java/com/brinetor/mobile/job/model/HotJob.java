/*
 * Plain holder for one list entry that carries either display and link fields or a native ad data
 * reference, with its ad slot position, source, type and a string map.
 */
package com.brinetor.mobile.job.model;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.Map;

public class HotJob {
    public String ti ;
    public String con;
    public String nu ;
    public String na ;
    public String st ;
    public String aid;
    public String ur ;
    public boolean iz ; //是否可点击
    public String img;

    /**
     * Native ad data reference; set when this entry represents an ad rather than ordinary content.
     */
    public NativeADDataRef nativeaddata;
    public String adId;
    public int adNum; // 广告位置
    public int source;
    public int ty;
    public Map<String,String> menuID;
}
