package com.brinetor.mobile.wom.bean;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.Serializable;

/**
 * Serializable ad description. Note that nativeaddata has to be serializable too, or serializing
 * an instance will fail.
 */
public class AdData implements Serializable {
	
	
	private static final long serialVersionUID = 3290204580195434745L;

	/** 广告位id */
	public String adId;
	/** 广告次数 */
	public int adNum;
	/** 1-显示mmad广告 2-显示开眼广告 3-显示个推广告 4－势能广告 */
	public int type;
	public int flag;
	public int no;
	/** 广告点击url */
	public String url;
	/** 广告图片url */
	public String imgUrl;
	/** 广告展示url */
	public String show;
	/** 广告点击url */
	public String click;
	/** 广告来源 1-换量广告, 2-接入广告 */
	public int source;
	
	public NativeADDataRef nativeaddata;

}
