/*
 * Parses a ranking response: "sm" goes into state, "sp" into sp, and each "data" element becomes a
 * CallTopBean appended to list.
 */
package com.brinetor.mobile.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.meal.bean.CallTopBean;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopResBean extends BaseResponseBean {

    /**
     * Skips all parsing, leaving state and sp null and list empty.
     */
    public TopResBean() {
    }

    public TopResBean(String body) {
        super(body);
        try {
            JSONObject j = getJson();
            state = j.optString("sm");
            sp = j.optString("sp");

            // A missing "data" array leaves the list empty; a non-object element throws, and the
            // catch keeps the entries added before it.
            JSONArray arrays = j.optJSONArray("data");
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject o = arrays.getJSONObject(i);
                    CallTopBean ctb = new CallTopBean();
                    ctb.mnum = o.optString("mnum");
                    ctb.time = o.optInt("time");
                    ctb.top = o.optString("top");
                    list.add(ctb);
                }
            }
        } catch (JSONException e) {
            Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
        }
    }

    // 状态，以下值带次数 td 总次数 yd 当日 md 当月 已获得次数
    public String state;

    public String sp;

    /**
     * Initialized before the constructor body runs, so the loop can append to it.
     */
    public List<CallTopBean> list = new ArrayList<>();
}
