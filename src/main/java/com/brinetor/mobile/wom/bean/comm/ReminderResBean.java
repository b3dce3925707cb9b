/*
 * Parses the remind response into a list of AdData, two badge flags and eight note strings. The
 * constructor copies each object of the "aimg" array into an AdData, then reads the note strings,
 * then the ism and isa flags. An exception anywhere in that order is logged and ends parsing at
 * that point, so later fields keep their initial values.
 */
package com.brinetor.mobile.wom.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.AdData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 客户端获取推荐
 */
public class ReminderResBean extends BaseResponseBean {
    
    private List<AdData> adList = new ArrayList<AdData>();
    /**是否显示消息氛围标*/
    private int messageFlag = 0;
    /**是否显示活动氛围标*/
    private int activityFlag = 0;
    
    /**
     * Placeholders stay until a response contains "aimg". After that, optString replaces them, and
     * a missing key gives an empty string instead of the placeholder.
     */
    private String pm = "— —";
    private String ps = "— —";
    private String pf = "— —";
    private String cr = "— —";
    private String pmu = "";
    private String pfu = "";
    private String cru = "";
    private String psu = "";

    /**
     * Leaves an empty ad list, both flags at 0 and the placeholder strings.
     */
    public ReminderResBean() {
    }
    
    public ReminderResBean(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject json = getJson();
            // getJSONArray throws when "aimg" is absent or not an array, so control jumps to the
            // catch and the note strings and both flags keep their defaults.
            JSONArray adArray = json.getJSONArray("aimg");
            if (adArray != null) {
                for (int i = 0; i < adArray.length() ; i++) {
                    JSONObject j = adArray.optJSONObject(i);
                    // Stops at the first entry that is not an object: for [obj, "x", obj], only
                    // the first ad is added.
                    if (j == null) break;
                    AdData data = new AdData();
                    data.imgUrl = j.optString("ui");
                    data.no = j.optInt("oi");
                    data.url = j.optString("url");
                    data.type = j.optInt("tp");
                    data.flag = j.optInt("il");
                    data.click = j.optString("click");
                    data.show = j.optString("show");
                    data.adId = j.optString("adId");
                    data.adNum = j.optInt("adNum");
                    data.source = j.optInt("source");
                    this.adList.add(data);
                }
                // 小纸条
                pm = json.optString("pm");
                ps = json.optString("ps");
                pf = json.optString("pf");
                cr = json.optString("cr");
                pmu = json.optString("pmu");
                pfu = json.optString("pfu");
                cru = json.optString("cru");
                psu = json.optString("psu");
                
            }
            messageFlag = json.optInt("ism");
            activityFlag = json.optInt("isa");
        } catch (Exception e) {
             Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }

    public List<AdData> getAdList() {
        return adList;
    }

    public int getMessageFlag() {
        return messageFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public String getPm() {
        return pm;
    }

    public String getPs() {
        return ps;
    }

    public String getPf() {
        return pf;
    }
    
    public String getPsu() {
        return psu;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String over) {
        this.cr = over;
    }

    public String getPmu() {
        return pmu;
    }

    public String getPfu() {
        return pfu;
    }
    
    public String getCru() {
        return cru;
    }
}
