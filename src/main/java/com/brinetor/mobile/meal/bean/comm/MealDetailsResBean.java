/*
 * Parses a usage-detail response into the page index pi, the month date and a list of MealDetailsP
 * rows, one for each "p" element.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealDetailsResBean extends BaseResponseBean {

    public String pi, date;

    public MealDetailsResBean(String body) {
        super(body);
        JSONObject j = getJson();
        try {
            pi = j.optString("pi");
            date = j.optString("date");
            // Unlike optJSONArray, getJSONArray throws when "p" is missing; the catch then leaves
            // pi and date set and the list empty.
            JSONArray arr = j.getJSONArray("p");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                MealDetailsP mdp = new MealDetailsP();
                mdp.duration = o.optString("duration");
                mdp.fee = o.optString("fee");
                mdp.flux = o.optString("flux");
                mdp.onum = o.optString("onum");
                mdp.star = o.optString("star");
                mdp.type = o.optString("type");
                mdp.ttype = o.optString("ttype");
                list.add(mdp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialized before the constructor body runs, so the loop can add to it; rows read before a
     * failing element are kept.
     */
    public List<MealDetailsP> list = new ArrayList<>();
}
