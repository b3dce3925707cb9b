/*
 * Parses a response body into a list of InteractionMsg items by reading the array under "lop" and
 * mapping each object's "cf", "co" and "ct" values onto type, text and date.
 */
package com.brinetor.mobile.wom.feedback.bean;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈信息列表,响应实体
 */
public class FeedbackListResBean extends BaseResponseBean {
    public FeedbackListResBean(String jsonStr) {
        super(jsonStr);
        // A parse failure, such as a missing "lop" array, is only printed, and the list keeps
        // whatever items were added before it.
        try {
            JSONArray dataArr = getJson().getJSONArray("lop");
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject jo = dataArr.getJSONObject(i);
                InteractionMsg feedbackBean = new InteractionMsg();
                // optInt yields 0 for a missing "cf", so such a message gets the phone-user type.
                feedbackBean.type = jo.optInt("cf");
                feedbackBean.msg = jo.optString("co");
                feedbackBean.dateStr = jo.optString("ct");
                getFeedbackBeans().add(feedbackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance initialisers run before the constructor body, so this list already exists when the
     * loop above adds to it.
     */
    private LinkedList<InteractionMsg> feedbackBeans = new LinkedList<InteractionMsg>();

    private int cp;

    public int getCp() {
        return cp;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }
    
    public LinkedList<InteractionMsg> getFeedbackBeans() {
        return feedbackBeans;
    }

    public void setFeedbackBeans(LinkedList<InteractionMsg> feedbackBeans) {
        this.feedbackBeans = feedbackBeans;
    }
}
