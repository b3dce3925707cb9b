/*
 * Parses the rules reply. After FlowWeb parses the text, the constructor turns each element of the
 * rules array into a HowGetFlowBean with its desc and rule and appends it to RuleBean. getRuleBean
 * returns that list itself, not a copy.
 */
package com.brinetor.mobile.flow.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚取流量规则
 */
public class HowGetFlowWeb extends FlowWeb {
    private String TAG = HowGetFlowWeb.class.getName();
    List<HowGetFlowBean> RuleBean = new ArrayList<HowGetFlowBean>();

    public HowGetFlowWeb(String json) {
        super(json);
        try {
            JSONObject dataJas = getJson();
            // 解析失败时没有可读的数据
            if (dataJas == null) {
                return;
            }
            // A missing or non-array rules value leaves the list empty. An element that is not an
            // object makes getJSONObject throw, and the catch keeps the rules already added. For
            // example, [{...}, 3] leaves one rule.
            JSONArray datArray = dataJas.optJSONArray("rules");
            if (datArray != null) {
                for (int i = 0; i < datArray.length(); i++) {
                    JSONObject jobject = datArray.getJSONObject(i);
                    HowGetFlowBean howGetFlowBean = new HowGetFlowBean();
                    howGetFlowBean.setDesc(jobject.optInt("desc"));
                    howGetFlowBean.setRule(jobject.optString("rule"));
                    RuleBean.add(howGetFlowBean);
                }
            }
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    public String getTAG() {
        return TAG;
    }

    public List<HowGetFlowBean> getRuleBean() {
        return RuleBean;
    }
}
