/*
 * Response bean for the ad request: the constructor passes the raw response to the base class and
 * copies each field out of the JSON object returned by getJson.
 */
package com.brinetor.mobile.wom.module.gdt;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class AdOpenResBean extends BaseResponseBean implements Serializable {
    /**
     * 图片路径
     */
    public String img;
    /**
     * 小图片路径
     */
    public String bimg;
    /**
     * 等待时间
     */
    public int ti;
    /**
     * 下载路径
     */
    public String click;
    public String show;
    /**
     * 是否可以点击
     */
    public String cnt_down;
    /**
     * 是否跳转
     */
    public String turn_over;
    public String turn_url;
    /**
     * 跳转来源 1 广点通 2 爱动点广告 3 登录页广告
     */
    public int source;
    public String adId;
    public int adNum;


    /**
     * Each field uses optString or optInt, so a key missing from the JSON gives an empty string or
     * 0 and never throws. The bean is Serializable, so it can be passed whole in an Intent.
     */
    public AdOpenResBean(String response) {
        super(response);
        JSONObject js = getJson();
        img = js.optString("img");
        bimg = js.optString("bimg");
        ti = js.optInt("ti");
        click = js.optString("click");
        show = js.optString("show");
        cnt_down = js.optString("cnt_down");
        turn_over = js.optString("turn_over");
        turn_url = js.optString("turn_url");
        source = js.optInt("source");
        adId = js.optString("adId");
        adNum = js.optInt("adNum");
    }
}
