/*
 * Base for every reply parser here. It parses the raw text once, records the success flag and msg,
 * and keeps the JSONObject so subclasses can read their own keys through getJson.
 */
package com.brinetor.mobile.flow.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON返回消息
 */
public class FlowWeb {
    private String TAG = FlowWeb.class.getName();
    private boolean success = false;
    private JSONObject json;
    private String message;

    public FlowWeb(String jsonstr) {
        try {
            // If the text is not valid JSON, the exception is logged and json stays null, success
            // stays false and message stays null. Subclasses check getJson for null before
            // reading.
            json = new JSONObject(jsonstr);
            success = json.optBoolean("success", false);
            message = json.optString("msg");
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJson() {
        return json;
    }
}
