/*
 * Copies the news, dialog and activity flags, the message title, id and content, and the ib value
 * from short JSON keys into public fields.
 */
package com.brinetor.mobile.wom.bean.comm;

import android.util.Log;

import org.json.JSONObject;

public class MainNewsResBean extends BaseResponseBean {
    /** 消息提示标志 */
    public int newsFlag;
    /** 弹框提示标志 */
    public int dialogFlag;
    /** 小编推荐提示标志 */
    public int activityFlag;
    /** 标题 */
    public String msgTitle;
    /** 消息id */
    public String msgId;
    /** 消息内容 */
    public String msgContent;
    /** 填充/or/自动消失标志 */
    public int ib;

    public MainNewsResBean(String jsonStr) {
        super(jsonStr);
        // Missing keys leave ints at 0 and strings as empty text, because optInt and optString
        // return those defaults. An exception is logged and stops the copying at that point.
        try {
            JSONObject json = getJson();
            newsFlag = json.optInt("in");
            dialogFlag = json.optInt("is");
            activityFlag = json.optInt("ia");
            msgTitle = json.optString("nt");
            msgId = json.optString("ni");
            msgContent = json.optString("ct");
            ib = json.optInt("ib");
        } catch (Exception e) {
            Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
