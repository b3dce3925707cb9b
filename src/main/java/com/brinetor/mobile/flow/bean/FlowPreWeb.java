/*
 * Parses the flow forecast reply into scalar fields and a list of FlowPreBean entries. FlowWeb's
 * constructor parses the text first. This constructor then reads ft and fn, walks the vas array
 * building one bean per element, and finally reads the remaining keys. Everything is exposed
 * through getters and nothing changes after construction.
 */
package com.brinetor.mobile.flow.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowPreWeb extends FlowWeb {
    private String TAG = FlowPreWeb.class.getName();
    private int ft;//自有流量
    private int fn;//免费流量
    /**
     * The field initializer runs after super(json) returns and before the constructor body, so the
     * list is never null when the loop adds to it. getFlowBean hands back this same list, not a
     * copy.
     */
    List<FlowPreBean> flowBean = new ArrayList<FlowPreBean>();
    private int sc;//结转标记
    private String fc;//结转流量
    private String tc;//结转总流量
    private int ty;//类型
    private int ac;//可共享流量
    private String acmsg;//分享文字
    private int issc;//是否支持分享
    private int af;//今天是否有免费流量
    private String fmsg;//共享蓝包文字
    private String wp;//是否设置密码
    private String sms;

    public FlowPreWeb(String json) {
        super(json);
        try {
            JSONObject dataJas = getJson();
            // 解析失败时没有可读的数据
            if (dataJas == null) {
                return;
            }
            ft = dataJas.optInt("ft");
            fn = dataJas.optInt("fn");
            // optJSONArray returns null when vas is absent or not an array, so the loop is skipped
            // and the list stays empty.
            JSONArray datArray = dataJas.optJSONArray("vas");
            if (datArray != null) {
                for (int i = 0; i < datArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. The catch then keeps
                    // the beans added so far and keeps ft and fn, but leaves every field from sc
                    // onward at 0 or null. For example, a vas of [{...}, 5] yields one bean and sc
                    // = 0.
                    JSONObject jobject = datArray.getJSONObject(i);
                    FlowPreBean flowPreBean = new FlowPreBean();
                    flowPreBean.setPd(jobject.optString("pd"));
                    flowPreBean.setPn(jobject.optString("pn"));
                    flowPreBean.setPm(jobject.optString("pm"));
                    flowPreBean.setPb(jobject.optInt("pb"));
                    flowPreBean.setPp(jobject.optInt("pp"));
                    flowPreBean.setPc(jobject.optString("pc"));
                    flowBean.add(flowPreBean);
                }
            }
            // String fields read with optString become an empty string, not null, when their key
            // is missing. They stay null only when parsing stopped earlier.
            sc = dataJas.optInt("sc");
            fc = dataJas.optString("fc");
            tc = dataJas.optString("tc");
            ty = dataJas.optInt("ty");
            ac = dataJas.optInt("ac");
            acmsg = dataJas.optString("acmsg");
            issc = dataJas.optInt("issc");
            af = dataJas.optInt("af");
            fmsg = dataJas.optString("fmsg");
            wp = dataJas.optString("wp");
            sms = dataJas.optString("sms");
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    public int getFt() {
        return ft;
    }

    public int getFn() {
        return fn;
    }

    public int getSc() {
        return sc;
    }

    public String getFc() {
        return fc;
    }

    public String getTc() {
        return tc;
    }

    public int getTy() {
        return ty;
    }

    public int getAc() {
        return ac;
    }

    public String getAcmsg() {
        return acmsg;
    }

    public int getIssc() {
        return issc;
    }

    public int getAf() {
        return af;
    }

    public String getFmsg() {
        return fmsg;
    }

    public String getWp() {
        return wp;
    }

    public String getSms() {
        return sms;
    }

    public List<FlowPreBean> getFlowBean() {
        return flowBean;
    }
}
