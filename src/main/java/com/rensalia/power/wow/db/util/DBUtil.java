/*
 * Static helpers that each get a database helper, run one call on its runtime DAO and close the
 * helper before returning. Failures are logged through MLog and swallowed, so callers see only a
 * default result: null, 0 or false. The two write methods first check MobileUtil.isSdcardEnable
 * and return -1 without opening a helper when it reports false.
 */
package com.rensalia.power.wow.db.util;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.ConfigsDBHelper;
import com.rensalia.power.wow.db.TestDBHelper;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.util.MobileUtil;

import java.util.List;

public class DBUtil {
    private static String TAG = "DBUtil";

    /**
     * Returns the first ModelData row whose "modelId" column equals preType, or null when no row
     * matches or the query fails.
     */
    public static ModelData getModelData(Context ctx, int preType) {
        ModelData model = null;
        ConfigsDBHelper helper = ConfigsDBHelper.getHelper(ctx);
        try {
            RuntimeExceptionDao<ModelData, Integer> dao = helper.getModelRuntimeDao();
            List<ModelData> list = dao.queryForEq("modelId",preType);
            if (null != list && !list.isEmpty()) {
                model = list.get(0);
            }
        } catch (RuntimeException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        // Runs after either catch path as well as after success, so the helper is closed whether
        // or not the query worked.
        helper.close();
        return model;
    }
    
    /**
     * Reads the ConfigsData row with id 1; the result is null when that row is missing or the read
     * fails.
     */
    public static ConfigsData getConfigsData(Context ctx) {
        ConfigsData configs = null;
        ConfigsDBHelper helper = ConfigsDBHelper.getHelper(ctx);
        try {
            RuntimeExceptionDao<ConfigsData, Integer> dao = helper.getConfigsRuntimeDao();
            configs = dao.queryForId(1);
        } catch (RuntimeException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        helper.close();
        return configs;
    }
    
    /**
     * Returns -1 when storage is unavailable, 0 after a failed update, otherwise the row count
     * from dao.update.
     */
    public static int updataConfigsData(Context ctx, ConfigsData cfg) {
        int code = 0;
        if (!MobileUtil.isSdcardEnable()) {
            return -1;
        }
        ConfigsDBHelper helper = ConfigsDBHelper.getHelper(ctx);
        try {
            RuntimeExceptionDao<ConfigsData, Integer> dao = helper.getConfigsRuntimeDao();
            code = dao.update(cfg);
        } catch (RuntimeException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        helper.close();
        return code;
    }
    
    /**
     * Same return rules as updataConfigsData, with the count coming from dao.create. The helper is
     * closed in finally, and only when getHelper returned one.
     */
    public static int insertCmdData(Context ctx, CmdData cmd) {
        int code = 0;
        if (!MobileUtil.isSdcardEnable()) {
            return -1;
        }
        
        TestDBHelper helper = null;
        try {
            helper = TestDBHelper.getHelper(ctx);
            RuntimeExceptionDao<CmdData, Integer> dao = helper.getCmdRuntimeDao();
            code = dao.create(cmd);
        } catch (RuntimeException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        } finally {
            if (null != helper) {
                helper.close();
            }
        }
        
        return code;
    }
    
    /**
     * Both counts stay 0 if either query throws, which makes the result false. Example: one
     * configs row and four model rows also gives false, because both counts must match exactly.
     */
    public static boolean isRegist(Context ctx) {
        ConfigsDBHelper helper = ConfigsDBHelper.getHelper(ctx);
        long configCount = 0;
        long modelCount = 0;
        try {
            RuntimeExceptionDao<ConfigsData, Integer> dao = helper.getConfigsRuntimeDao();
            RuntimeExceptionDao<ModelData, Integer> dao2 = helper.getModelRuntimeDao();
            configCount = dao.countOf();
            modelCount = dao2.countOf();
        } catch (RuntimeException e) {
            MLog.e(TAG, e.toString(), e);
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e);
        }
        helper.close();
        
        //必须取到数据才算注册成功
        if (configCount == 1 && modelCount == 5) {
            return true;
        }else {
            return false;
        }
    }
}
