/*
 * Parses the task information reply. After FlowWeb parses the text, the constructor reads the flow
 * amount, the ad, the start and end times and the status. It then converts each element of the
 * tasks array into a TaskInfoBean and appends it to taskBean. All values are read once here and
 * returned unchanged by the getters.
 */
package com.brinetor.mobile.flow.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取任务信息
 */
public class TaskInfoWeb extends FlowWeb {
    private String TAG = TaskInfoWeb.class.getName();
    private String flowData;//流量
    private String imgaddress;//广告
    private long startTime;//开始时间
    private long endTime;//结束时间
    private int status;//阶段
    /**
     * This list is filled only in the constructor. getTaskBean returns this same list, so a caller
     * that changes it changes this object's data.
     */
    List<TaskInfoBean> taskBean = new ArrayList<TaskInfoBean>();

    public TaskInfoWeb(String json) {
        super(json);
        try {
            JSONObject dataJas = getJson();
            // 解析失败时没有可读的数据
            if (dataJas == null) {
                return;
            }
            flowData = dataJas.optString("flow");
            imgaddress = dataJas.optString("ad");
            // optLong gives 0 when st or et is missing, so a start or end time of 0 can mean
            // either an absent key or a real zero.
            startTime = dataJas.optLong("st");
            endTime = dataJas.optLong("et");
            status = dataJas.optInt("status");
            // Scalar fields are read before the array, so a bad task element that throws inside
            // the loop still leaves them set. Only that element and those after it are lost. For
            // example, tasks [{...}, {...}, "x"] keeps two beans and the status already read.
            JSONArray datArray = dataJas.optJSONArray("tasks");
            if (datArray != null) {
                for (int i = 0; i < datArray.length(); i++) {
                    JSONObject obj = datArray.getJSONObject(i);
                    TaskInfoBean taskInfoBean = new TaskInfoBean();
                    taskInfoBean.setTaskId(obj.optString("tid"));
                    taskInfoBean.setTname(obj.optString("tname"));
                    taskInfoBean.setfNum(obj.optInt("fnum"));
                    taskInfoBean.setmNum(obj.optInt("mnum"));
                    taskInfoBean.setBtname(obj.optString("btname"));
                    taskInfoBean.setMenus(obj.optString("menus"));
                    taskInfoBean.setRate(obj.optInt("rate"));
                    taskInfoBean.setSort(obj.optString("sort"));
                    taskInfoBean.setCon(obj.optString("con"));
                    taskInfoBean.setType(obj.optInt("type"));
                    taskBean.add(taskInfoBean);
                }
            }
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    public String getFlowData() {
        return flowData;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public List<TaskInfoBean> getTaskBean() {
        return taskBean;
    }
}
