/*
 * Reads the gift count from gn and the points count from cn of the response JSON after the base
 * constructor has run.
 */
package com.brinetor.mobile.wom.bean.comm;

import android.util.Log;

import org.json.JSONObject;

/**
 * 礼品券Response
 * 
 *
 */
public class MainGiftInfoResBean extends BaseResponseBean {

    private int giftsNum;
    private int pointsNum;

    public MainGiftInfoResBean(String jsonStr) {
        super(jsonStr);
        // Any exception is logged and both counts stay 0; optInt also gives 0 for a key that is
        // absent or not numeric.
        try {
            JSONObject json = getJson();
            giftsNum = json.optInt("gn");
            pointsNum = json.optInt("cn");
        } catch (Exception e) {
            Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }

    }

    public int getGiftsNum() {
        return giftsNum;
    }

    public void setGiftsNum(int giftsNum) {
        this.giftsNum = giftsNum;
    }

    public int getPointsNum() {
        return pointsNum;
    }

    public void setPointsNum(int pointsNum) {
        this.pointsNum = pointsNum;
    }

}
