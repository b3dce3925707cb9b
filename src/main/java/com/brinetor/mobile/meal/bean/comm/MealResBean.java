/*
 * Parses the balance response in one pass in its constructor. It reads plain fields, the voice and
 * flow rules from "pg", value-added groups from "vas", flow-detail rows from "iflow", and the
 * counters in the "call", "flow", "sms" and "mss" objects. A JSONException at any step is logged
 * and ends parsing, so every field read after that point keeps its Java default (null, 0 or false)
 * rather than its JSON fallback. Callers read the results back through getters or public fields.
 */
package com.brinetor.mobile.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页余额查询返回
 */
public class MealResBean extends BaseResponseBean implements Serializable {
    public MealResBean(String body) {
        super(body);
        try {
            JSONObject j = getJson();
            userName = j.optString("nm");
            // A missing or non-numeric "pu" becomes 0.0 through the explicit fallback.
            pu = j.optDouble("pu", 0);
            wllb = j.optString("wllb");
            me = j.optString("me");

            JSONArray arrays1 = j.optJSONArray("pg");
            if (arrays1 != null) {
                for (int i = 0; i < arrays1.length(); i++) {
                    JSONObject jo = arrays1.getJSONObject(i);
                    // Each "pg" entry is matched on "gx": 1 sets the voice rule, 2 sets the flow
                    // rule, and any other value is ignored. A later entry with the same gx
                    // overwrites an earlier one.
                    if (jo.optInt("gx") == 1) {
                        setVoiceRule(jo.optString("gz"));
                    }
                    if (jo.optInt("gx") == 2) {
                        setFlowRule(jo.optString("gz"));
                    }
                }
            }
            // Falls back to true only when parsing reaches this line; an exception earlier leaves
            // stu at false.
            stu = j.optBoolean("stu",true);

            JSONArray arrays2 = j.optJSONArray("vas");
            if (arrays2 != null) {
                // headList and allContentList stay null when "vas" is absent; when it is present,
                // index i of both lists describes the same group. For example,
                // [{"na":"A","in":[{"pn":"x","ti":"y"}]},{"na":"B"}] gives headList ["A","B"] and
                // allContentList [[{pn=x, ti=y}], []].
                List<String> headList = new ArrayList<>();
                List<List<Map<String, String>>> contentList2 = new ArrayList<>();
                for (int i = 0; i < arrays2.length(); i++) {
                    List<Map<String, String>> contentList = new ArrayList<>();
                    JSONObject jo = arrays2.getJSONObject(i);
                    headList.add(jo.optString("na"));

                    // A "vas" entry without "in" gets an empty row list.
                    JSONArray jo2 = jo.optJSONArray("in");

                    for (int p = 0; jo2 != null && p < jo2.length(); p++) {
                        JSONObject jo3 = jo2.getJSONObject(p);
                        Map<String, String> map = new HashMap<>();
                        map.put("pn", jo3.optString("pn"));
                        map.put("ti", jo3.optString("ti"));
                        contentList.add(map);
                    }
                    contentList2.add(contentList);
                }
                setHeadList(headList);
                // Stored together with headList only after the whole "vas" array has parsed, so a
                // failure inside it leaves both null.
                allContentList = contentList2;
            }

            JSONArray arrays3 = j.optJSONArray("iflow");
            // Created before the null check, so flowList becomes an empty list, not null, when
            // "iflow" is missing.
            List<Map<String, String>> list2 = new ArrayList<>();
            if (arrays3 != null) {
                for (int i = 0; i < arrays3.length(); i++) {
                    JSONObject jo = arrays3.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    // Each row keeps the keys a, b and c as strings, and a missing key maps to "".
                    map.put("a", jo.optString("a"));
                    map.put("b", jo.optString("b"));
                    map.put("c", jo.optString("c"));
                    list2.add(map);
                }

            }
            setFlowList(list2);

            JSONObject call = j.optJSONObject("call");
            // A missing "call" object leaves both call counters at 0; the same holds for the flow,
            // sms and mss blocks below.
            if (call != null) {
                setTotalCallMin(call.optInt("call_tol"));
                setCalledMin(call.optInt("call_now"));
            }

            JSONObject flow = j.optJSONObject("flow");
            if (flow != null) {
                setFlowedMb(flow.optInt("flow_now"));
                setTotalFlowMb(flow.optInt("flow_tol"));
            }

            JSONObject sms = j.optJSONObject("sms");
            if (sms != null) {
                setTotalSmsNum(sms.optInt("sms_tol"));
                setSmsedNum(sms.optInt("sms_now"));
            }

            JSONObject mss = j.optJSONObject("mss");
            if (mss != null) {
                setMmsedNum(mss.optInt("mss_now"));
                setTotalMMSNum(mss.optInt("mss_tol"));
            }
            url = j.optString("url");
            pmsg = j.optString("pmsg");
            // "sd" defaults to false and "tr" to 0 when absent.
            sd = j.optBoolean("sd");
            tr = j.optInt("tr");
        } catch (JSONException e) {
            Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
        }

    }

    /**
     * Fixes the version of the serialized form; changing it makes instances serialized under the
     * old value unreadable.
     */
    private static final long serialVersionUID = 5303950457940964379L;
    /**
     * 用户号码
     */
    private String userName;

    /**
     * 总金额
     */
    private double pu;

    /**
     * 剩余流量
     */
    private String wllb;


    /**
     * 剩余语音额度
     */
    private String me;

    /**
     * 剩余语音额度规则
     */
    private String voiceRule;


    /**
     * 剩余流量 的规则
     */
    private String flowRule;

    /**
     * 增值业务
     */
    private List<String> headList;

    /**
     * 总通话时长
     */
    private int totalCallMin;
    /**
     * 已用通话时长
     */
    private int calledMin;
    /**
     * 已用流量
     */
    private int flowedMb;
    /**
     * 总流量
     */
    private int totalFlowMb;
    /**
     * 已用短信
     */
    private int smsedNum;
    /**
     * 总短信
     */
    private int totalSmsNum;

    /**
     * 总彩信
     */
    private int totalMMSNum;

    /**
     * 已用彩信
     */
    private int mmsedNum;
    /**
     * 增值业务链接地址
     */
    private String url;

    /**
     * 流量使用明细
     */
    private List<Map<String, String>> flowList;

    /**
     * Holds one row list per "vas" group, aligned by index with headList; each row map holds "pn"
     * and "ti".
     */
    public List<List<Map<String, String>>> allContentList;

    /**
     * 是否停机
     */
    private boolean stu;

    /**
     * 停机提示页面
     */
    public String pmsg;

    /**
     * 是否可以使用路由器 <br/>
     * true: 可以<br/>
     * false: 不可以 (默认)
     */
    public boolean sd;

    /**
     * Raw value of "tr", read with optInt, so it is 0 when absent; getTr also returns it.
     */
    public int tr;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public double getPu() {
        return pu;
    }

    public void setPu(double pu) {
        this.pu = pu;
    }

    public String getWllb() {
        return wllb;
    }

    public void setWllb(String wllb) {
        this.wllb = wllb;
    }


    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

    /**
     * Holds the "gz" text of the last "pg" entry with gx 1, or null if there was none.
     */
    public String getVoiceRule() {
        return voiceRule;
    }

    public void setVoiceRule(String voiceRule) {
        this.voiceRule = voiceRule;
    }


    public String getFlowRule() {
        return flowRule;
    }

    public void setFlowRule(String flowRule) {
        this.flowRule = flowRule;
    }

    /**
     * Null when the response has no "vas" array or parsing failed inside it.
     */
    public List<String> getHeadList() {
        return headList;
    }

    public void setHeadList(List<String> headList) {
        this.headList = headList;
    }

    public int getTotalCallMin() {
        return totalCallMin;
    }

    public void setTotalCallMin(int totalCallMin) {
        this.totalCallMin = totalCallMin;
    }

    public int getCalledMin() {
        return calledMin;
    }

    public void setCalledMin(int calledMin) {
        this.calledMin = calledMin;
    }

    public int getFlowedMb() {
        return flowedMb;
    }

    public void setFlowedMb(int flowedMb) {
        this.flowedMb = flowedMb;
    }

    public int getTotalFlowMb() {
        return totalFlowMb;
    }

    public void setTotalFlowMb(int totalFlowMb) {
        this.totalFlowMb = totalFlowMb;
    }

    public int getSmsedNum() {
        return smsedNum;
    }

    public void setSmsedNum(int smsedNum) {
        this.smsedNum = smsedNum;
    }

    public int getTotalSmsNum() {
        return totalSmsNum;
    }

    public void setTotalSmsNum(int totalSmsNum) {
        this.totalSmsNum = totalSmsNum;
    }

    public int getTotalMMSNum() {
        return totalMMSNum;
    }

    public void setTotalMMSNum(int totalMMSNum) {
        this.totalMMSNum = totalMMSNum;
    }

    public int getMmsedNum() {
        return mmsedNum;
    }

    public void setMmsedNum(int mmsedNum) {
        this.mmsedNum = mmsedNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null only if parsing failed before the "iflow" step or setFlowList was given null.
     */
    public List<Map<String, String>> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<Map<String, String>> flowList) {
        this.flowList = flowList;
    }

    /**
     * Returns true when the response lacks "stu", because of the fallback used in the constructor.
     */
    public boolean getStu() {
        return stu;
    }

    public void setStu(boolean stu) {
        this.stu = stu;
    }

    public int getTr() {
        return tr;
    }
}
