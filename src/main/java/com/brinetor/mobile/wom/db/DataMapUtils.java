/*
 * Caches string values by key in the DataMap table through ORMLite. Each public method takes the
 * shared DatabaseHelper, runs one DAO call, logs and swallows any exception, and then calls
 * close() on the helper to give back its use. Reads go through getDataMap, which returns the first
 * row for a key or null. putDataMap first reads the existing row so that createOrUpdate updates it
 * instead of adding a second row. The module, ad and launch-ad getters parse the strings stored
 * under fixed keys with response bean constructors.
 */
package com.brinetor.mobile.wom.db;

import android.content.Context;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.AdData;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.bean.comm.ModuleListResBean;
import com.brinetor.mobile.wom.bean.comm.ReminderResBean;
import com.brinetor.mobile.wom.db.pojos.DataMap;
import com.brinetor.mobile.wom.module.gdt.AdOpenResBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class DataMapUtils {

    private static final String TAG = DataMapUtils.class.getSimpleName();

    /**
     * 获取单值
     *
     * @param context
     * @param key
     * @return
     */
    public static DataMap getDataMap(Context context, String key) {
        // Stays null when no row matches or the query throws, so every caller must handle null.
        DataMap rtn = null;
        DatabaseHelper helper = DatabaseHelper.getHelper(context);
        try {
            RuntimeExceptionDao<DataMap, Integer> dao = helper.getDataMapRuntimeDao();
            // Filters on the "key" column; if more than one row carries the key, only the first
            // one returned is used.
            List<DataMap> values = dao.queryForEq("key", key);
            if (values != null && !values.isEmpty()) {
                rtn = values.get(0);
            }
        } catch (RuntimeException runtimeException) {
            MLog.e(TAG, runtimeException.toString(), runtimeException);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        // Pairs with getHelper above; because both catch branches swallow the exception, this runs
        // after failures too.
        helper.close();
        return rtn;
    }

    /**
     * 获取单值数据
     *
     * @param context
     * @param key
     * @return
     */
    public static String getDataValue(Context context, String key) {
        // Null both when the key is absent and when the stored value itself is null.
        DataMap r = getDataMap(context, key);
        String value = null;
        if (null != r) {
            value = r.getValue();
        }
        return value;
    }

    /**
     * 判断指定栏目类型，是否存在
     *
     * @param context
     * @param moduleType
     * @return
     */
    public static boolean isContainsModule(Context context, int moduleType) {
        boolean isContaining = false;
        // 读取全部的栏目数据
        DataMap r = getDataMap(context, "main_module_data");
        if (r != null) {
            String value = r.getValue();
            ModuleListResBean mdl = new ModuleListResBean(value);
            List<ModuleData> mdList = mdl.getDataList();
            for (ModuleData mModuleData : mdList) {
                if (mModuleData.type == moduleType) {
                    isContaining = true;
                    break;
                }
            }
        }
        return isContaining;
    }

    /**
     * 保存单值数据
     *
     * @param context
     */
    public static void putDataMap(Context context, String key, String value) {
        // generateNewDataMap runs its own getHelper/close pair before this method takes the
        // helper.
        DataMap now = generateNewDataMap(context, key, value);
        DatabaseHelper helper = DatabaseHelper.getHelper(context);
        try {
            RuntimeExceptionDao<DataMap, Integer> dao = helper.getDataMapRuntimeDao();
            dao.createOrUpdate(now);
        } catch (RuntimeException runtimeException) {
            MLog.e(TAG, runtimeException.toString(), runtimeException);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        helper.close();
    }

    /**
     * 清除值
     *
     * @param context
     */
    public static void deleteDataMap(Context context, String key) {
        // The table name comes from getTableName ("DataMap" becomes "dataMap"), and the key is
        // bound as a parameter.
        String sql = "delete from " + getTableName(DataMap.class) + " where key = ?";
        DatabaseHelper helper = DatabaseHelper.getHelper(context);
        try {
            RuntimeExceptionDao<DataMap, Integer> dao = helper.getDataMapRuntimeDao();
            dao.executeRaw(sql, key);
        } catch (RuntimeException runtimeException) {
            MLog.e(TAG, runtimeException.toString(), runtimeException);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        helper.close();
    }

    /**
     * Lowercases only the first character and only when it is A-Z, so "DataMap" gives "dataMap"
     * and the rest keeps its case.
     */
    private static String getTableName(Class<?> clazz) {
        String baseTableName = clazz.getSimpleName();
        char[] tName = baseTableName.toCharArray();
        if (tName[0] >= 'A' && tName[0] <= 'Z') {
            tName[0] = baseTableName.toLowerCase().charAt(0);
        }
        return new String(tName);
    }

    /**
     * Reusing an existing row keeps its id, so createOrUpdate updates that row. Either way the
     * time is reset to now in milliseconds.
     */
    private static DataMap generateNewDataMap(Context context, String key, String value) {
        DataMap dm = getDataMap(context, key);
        if (null == dm) {
            dm = new DataMap();
            dm.setKey(key);
        }
        dm.setTime(System.currentTimeMillis());
        dm.setValue(value);
        return dm;
    }

    public static List<AdData> getAdDataList(Context act) {
        // When nothing is cached under "main_ad_data", an empty list is returned so that callers
        // can iterate without a null check.
        List<AdData> adList = null;
        DataMap r = getDataMap(act, "main_ad_data");
        if (r != null) {
            ReminderResBean resBean = new ReminderResBean(r.getValue());
            adList = resBean.getAdList();
        } else {
            adList = new ArrayList<AdData>();
        }
        return adList;
    }

    /**
     * Linear scan on the no field over the cached ad list; returns null when no ad matches.
     */
    public static AdData getAdDataById(Context act, int no) {
        AdData mAdData = null;
        List<AdData> adData = getAdDataList(act);
        for (AdData temp : adData) {
            if (temp.no == no) {
                mAdData = temp;
                break;
            }
        }

        return mAdData;
    }

    public static AdOpenResBean getAdOpenData(Context act) {
        // Before the first ad reply is cached, an empty ad (no source, no wait) is shown.
        AdOpenResBean re = new AdOpenResBean("{}");
        // A cached launch reply, when present, replaces the empty default built above.
        DataMap r = getDataMap(act, "launch_ad");
        if (r != null) {
            re = new AdOpenResBean(r.getValue());
        }
        return re;
    }

}
