package com.brinetor.mobile.wom.module.ah.video.bean;

/**
 * 沃视频列表中的一项
 */
public class VideoItem {

    private String app_url;
    private String code;
    private String img;
    private String order;
    private String t_url;
    private String name;
    private String pack;
    private String ades1;
    private String ades2;
    private String ades3;

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getT_url() {
        return t_url;
    }

    public void setT_url(String t_url) {
        this.t_url = t_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getAdes1() {
        return ades1;
    }

    public void setAdes1(String ades1) {
        this.ades1 = ades1;
    }

    public String getAdes2() {
        return ades2;
    }

    public void setAdes2(String ades2) {
        this.ades2 = ades2;
    }

    public String getAdes3() {
        return ades3;
    }

    public void setAdes3(String ades3) {
        this.ades3 = ades3;
    }
}
