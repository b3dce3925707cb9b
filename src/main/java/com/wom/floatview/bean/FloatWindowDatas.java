package com.wom.floatview.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮球菜单的数据：热门任务列表(名称na、地址ur)，进程内单例
 */
public class FloatWindowDatas {

    private static FloatWindowDatas instance;

    public List<JobBean> jobList = new ArrayList<JobBean>();

    public static synchronized FloatWindowDatas getInstance() {
        if (instance == null) {
            instance = new FloatWindowDatas();
        }
        return instance;
    }

    /**
     * 用热门活动列表的返回(list[]{na, ur})替换任务列表
     */
    public void setJobList(String response) {
        List<JobBean> list = new ArrayList<JobBean>();
        try {
            JSONArray array = new JSONObject(response).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jb = array.getJSONObject(i);
                JobBean bean = new JobBean();
                bean.na = jb.optString("na");
                bean.ur = jb.optString("ur");
                list.add(bean);
            }
        } catch (Exception e) {
            // 保留空列表
        }
        jobList = list;
    }

    public static class JobBean {
        /** 名称 */
        public String na;
        /** 地址 */
        public String ur;
    }
}
