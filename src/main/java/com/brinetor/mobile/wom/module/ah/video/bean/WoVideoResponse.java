/*
 * Parses the video list response. The base class takes the raw JSON text and exposes it through
 * getJson. The constructor then reads the banner image and builds one VideoItem per object in the
 * vds array. JSON errors are printed and swallowed, so the list keeps only the items added before
 * the failure.
 */
package com.brinetor.mobile.wom.module.ah.video.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沃视频应答实体
 */

public class WoVideoResponse extends BaseResponseBean {

    private String bImg; //banner 图
    private List<VideoItem> videoItems = new ArrayList<>();

    public WoVideoResponse(String jsonStr) {
        super(jsonStr);

        try {
            JSONObject jsonObj = getJson();
            // optString returns an empty string when the key is missing.
            bImg = jsonObj.optString("bImg");

            // getJSONArray throws when vds is missing or not an array, which lands in the catch
            // with the list still empty.
            JSONArray jsonArr = jsonObj.getJSONArray("vds");
            for (int i = 0; i < jsonArr.length(); i++) {
                // A non-object element throws here and ends the loop, keeping the items already
                // added.
                JSONObject obj = jsonArr.getJSONObject(i);

                VideoItem item = new VideoItem();
                // Every field uses optString, so a missing key becomes an empty string; the grid
                // adapter relies on that empty image value to show its default picture.
                item.setApp_url(obj.optString("app_url"));
                item.setCode(obj.optString("code"));
                item.setImg(obj.optString("img"));
                item.setOrder(obj.optString("order"));
                item.setT_url(obj.optString("t_url"));
                item.setName(obj.optString("name"));
                item.setPack(obj.optString("pack"));
                item.setAdes1(obj.optString("ades1"));
                item.setAdes2(obj.optString("ades2"));
                item.setAdes3(obj.optString("ades3"));

                videoItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getbImg() {
        return bImg;
    }

    public void setbImg(String bImg) {
        this.bImg = bImg;
    }

    public List<VideoItem> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<VideoItem> videoItems) {
        this.videoItems = videoItems;
    }
}
