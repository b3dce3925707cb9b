package com.brinetor.mobile.wom.bean;

/**
 * 九宫格中一个格子的图片
 */
public class ViewBean {

    private int imageId;

    public ViewBean(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
