/*
 * Fills the main screen's module grid from the server's module list, falling back to a cached copy
 * and then to a bundled asset. initData requests fresh data only for a logged-in user with a phone
 * number, stores a successful response under "main_module_data", and rebuilds the grid through
 * setModuleUI whether the request succeeds or fails. setModuleUI pads the list to a multiple of
 * three with empty placeholder cells, records the first type-1 module, and reapplies the stored
 * job red-dot flag. The click listener and setShowJobRedFlag both read modulDataList, which stays
 * null until setModuleUI has run.
 */
package com.brinetor.mobile.wom.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.AssetFileReader;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.adapter.ModuleListViewAdapter;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.bean.comm.ModuleListReqBean;
import com.brinetor.mobile.wom.bean.comm.ModuleListResBean;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.db.pojos.DataMap;
import com.brinetor.mobile.wom.http.HttpTools;

import java.util.List;

public class ModuleLayerUtil {
    protected static final String TAG = ModuleLayerUtil.class.getSimpleName();
    MainActivity act;
    private List<ModuleData> modulDataList = null;
    GridView moduleGridView;
    ModuleListViewAdapter adapter;

    public ModuleLayerUtil(MainActivity act,GridView moduleGridView) {
        this.act=act;
        this.moduleGridView = moduleGridView;
        setListener();
    }

    //事件监听
    private void setListener() {
        moduleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Placeholder cells added by addEmptyModuleData have isEmptyData set, so clicks on
                // them are ignored.
                ModuleData data = modulDataList.get(position);
                if (!data.isEmptyData) {
                    MainModuleFactory.onPageJump(act,modulDataList.get(position));
                }
            }
        });
    }


    public void initData() {
        MLog.d(TAG, "initData() ");
        String phoneNumber = act.userInfoShared.getPhoneNumber();
        // When the user is logged out or has no phone number, nothing is requested and setModuleUI
        // is not called from here, so the grid keeps its current contents.
        if (!TextUtils.isEmpty(phoneNumber) && act.userInfoShared.isLogin()) {
            ModuleListReqBean req = new ModuleListReqBean();
            req.setPhoneNum(phoneNumber);
            HttpTools.addRequest(act, req, new HttpTools.ResponseListener() {

                @Override
                public void onResponse(String response, int id) {
                    MLog.d(TAG, response);
                    ModuleListResBean m = new ModuleListResBean(response);
                    // Only a successful response overwrites the cache. setModuleUI reads the cache
                    // either way, so a failed response shows the last good data.
                    if (m.isSuccess()) {
                        DataMapUtils.putDataMap(act, "main_module_data", response);
                    }
                    setModuleUI();
                }

                @Override
                public void onErrorResponse(VolleyError error, int id) {
                    MLog.d(TAG, "error");
                    setModuleUI();
                }
            });
        }

    }


    public void setModuleUI() {
        DataMap data = DataMapUtils.getDataMap(act, "main_module_data");
        ModuleListResBean module = null;
        if (data != null) {
            String moduleStr = data.getValue();
            module = new ModuleListResBean(moduleStr);
        }
        // With nothing cached, the asset default_module_data.txt supplies the list.
        if (module == null) {
            //设置默认数据
            String moduleStr = new String(AssetFileReader.read(act, "default_module_data.txt"));
            module = new ModuleListResBean(moduleStr);
        }
        modulDataList = module.getDataList();

        //添加空的Module 补齐 3,4  3,3 空缺格子
        addEmptyModuleData(modulDataList.size() % 3);

        adapter = new ModuleListViewAdapter(act, 0, modulDataList);
        moduleGridView.setAdapter(adapter);
        moduleGridView.setVisibility(View.VISIBLE);

        setMealModuleData(modulDataList);

        setShowJobRedFlag(jobRedFlag);
    }

    //填补module数目 3,4  3,3 空缺格子
    private void addEmptyModuleData(int start) {
        if (start != 0) {
            for (int i = start; i < 3; i++) {
                ModuleData data = new ModuleData();
                data.isEmptyData = true;
                modulDataList.add(data);
            }
        }
    }

    //记录流量包的module
    public ModuleData mealModuleData = null;

    private void setMealModuleData(List<ModuleData> list) {
        for (ModuleData data : list) {
            // Keeps only the first module of type 1. If the list has none, the field keeps its
            // previous value.
            if (data.type == 1) {
                mealModuleData = data;
                break;
            }
        }
    }


    //工作轴红点
    public boolean jobRedFlag = false;

    /**
     * The flag is stored even before the list exists, so setModuleUI can apply it later. Only the
     * first module of type 7 or 26 is marked, and then the adapter is refreshed.
     */
    public void setShowJobRedFlag(boolean flag) {
        jobRedFlag = flag;
        if (modulDataList == null) {
            return;
        }
        for (ModuleData data : modulDataList) {
            if (data.type == 7 || data.type == 26) {
                MLog.d("yr", "bool=" + jobRedFlag);
                data.redFlag = flag;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
