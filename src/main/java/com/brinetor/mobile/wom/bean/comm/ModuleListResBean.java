/*
 * Turns the btns array of the response into a list of ModuleData. Each element's fields are copied
 * from short keys, and an ENTERTAINMENT entry also gets its btnc children as nested ModuleData.
 * Parsing errors are logged, and the list keeps whatever was added before the failure.
 */
package com.brinetor.mobile.wom.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.ModuleData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主模块列表
 * 
 *
 */
public class ModuleListResBean extends BaseResponseBean {

    /**
     * Starts as an empty list, so getDataList returns a list even when parsing adds nothing.
     */
    List<ModuleData> dataList = new ArrayList<ModuleData>();

    public ModuleListResBean(String jsonStr) {
        super(jsonStr);
        try {
            // If btns is absent or not an array, getJSONArray throws, the catch logs it and the
            // list stays empty.
            JSONArray adArray = getJson().getJSONArray("btns");
            if (adArray == null) {
                return;
            }
            JSONObject btn;
            for (int i = 0; i < adArray.length(); i++) {
                btn = adArray.optJSONObject(i);
                // A null or non-object element ends the whole parse here, so later buttons are
                // dropped and earlier ones kept.
                if (btn == null) {
                    return;
                }
                ModuleData data = new ModuleData();
                // o_btn 值 （按钮位置流水号）
                data.index = btn.optInt("o_btn");
                // t_btn 值 （按钮类型）
                data.type = btn.optInt("t_btn");
                // n_btn 值 （按钮名称）
                data.name = btn.optString("n_btn");
                // c_btn 值 （按钮描述）
                data.descr = btn.optString("c_btn");
                // im 值 （按钮LOGO信息）
                data.img = btn.optString("im");
                // lgc 值 （按钮前置逻辑编码）
                data.flag = btn.optInt("lgc");
                // u_btn 值 （按钮关联地址）
                data.url = btn.optString("u_btn");
                // tip 值 该功能的tip
                data.tip = btn.optString("tip");
                // 休闲娱乐模块可能带有子节点
                if (data.type == ModuleData.ENTERTAINMENT) {
                    // Only type 14 entries read children; for other types childDataList stays
                    // empty.
                    JSONArray childArray = btn.optJSONArray("btnc");
                    JSONObject childBtn;
                    // The null check in the loop condition skips a missing btnc array without
                    // entering the loop.
                    for (int childIndex = 0; childArray != null && childIndex < childArray.length(); childIndex++) {
                        childBtn = childArray.optJSONObject(childIndex);
                        if (childBtn == null) {
                            // Unlike the top-level loop, a bad child ends only this child loop,
                            // and the parent is still added.
                            break;
                        }
                        ModuleData childData = new ModuleData();
                        // o_btn 值 （按钮位置流水号）
                        childData.index = childBtn.optInt("o_btn");
                        // t_btn 值 （按钮类型）
                        childData.type = childBtn.optInt("t_btn");
                        // n_btn 值 （按钮名称）
                        childData.name = childBtn.optString("n_btn");
                        // c_btn 值 （按钮描述）
                        childData.descr = childBtn.optString("c_btn");
                        // im 值 （按钮LOGO信息）
                        childData.img = childBtn.optString("im");
                        // lgc 值 （按钮前置逻辑编码）
                        childData.flag = childBtn.optInt("lgc");
                        // u_btn 值 （按钮关联地址）
                        childData.url = childBtn.optString("u_btn");
                        // tip 值 该功能的tip
                        childData.tip = childBtn.optString("tip");
                        data.childDataList.add(childData);
                    }
                }
                // The parent is added after its children are attached, so it appears in the list
                // already complete.
                dataList.add(data);
            }
        } catch (Exception e) {
            Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }

    }

    public List<ModuleData> getDataList() {
        return dataList;
    }

    /**
     * Replaces the parsed list outright; it does not merge with it.
     */
    public void setDataList(List<ModuleData> dataList) {
        this.dataList = dataList;
    }

}
