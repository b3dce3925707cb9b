package com.brinetor.mobile.ep.util;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.rensalia.power.wow.data.FtpData;
import com.rensalia.power.wow.db.TestDBHelper;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.util.DataFactory;

import java.util.List;

/**
 * 测试记录的查询(写入见 com.rensalia.power.wow.db.TestDBUtils)：按命令id取ping、ftp、信号数据，
 * 以及用户发起的测试命令列表
 */
public class TestDBUtils {

    private static final String TAG = TestDBUtils.class.getSimpleName();

    public static List<PingTestData> getPingTestData(Context context, int commId) {
        TestDBHelper dbHelper = null;
        try {
            dbHelper = TestDBHelper.getHelper(context);
            return dbHelper.getPingRuntimeDao().queryForEq("id", commId);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static List<FtpTestData> getFtpTestData(Context context, int commId) {
        TestDBHelper dbHelper = null;
        try {
            dbHelper = TestDBHelper.getHelper(context);
            return dbHelper.getFtpRuntimeDao().queryForEq("id", commId);
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public static List<SignalData> getSignalData(Context context, int commId, int dataType) {
        TestDBHelper dbHelper = null;
        try {
            dbHelper = TestDBHelper.getHelper(context);
            return dbHelper.getSignalRuntimeDao().queryBuilder().where()
                    .eq("id", commId).and().eq("dataType", dataType).query();
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 用户发起的测试命令，新的在前；列：命令id、开始时间、网络类型、状态、是否wifi
     */
    public static GenericRawResults<String[]> getUserTestCmd(Context context) {
        TestDBHelper dbHelper = null;
        try {
            dbHelper = TestDBHelper.getHelper(context);
            return dbHelper.getCmdRuntimeDao().queryBuilder()
                    .selectRaw("id", "startTime", "netWorkType", "state", "isWifi")
                    .orderBy("startTime", false)
                    .where().eq("commType", CmdData.COMM_TYPE_USER)
                    .queryRaw();
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * @return {平均下载速率, 平均上传速率}
     */
    public static double[] getAvgFtpSpeed(Context context, int commId) {
        FtpData ftpData = DataFactory.getFtpData(getFtpTestData(context, commId));
        return new double[]{ftpData.getAvgAppDownSpeed(), ftpData.getAvgAppUpSpeed()};
    }
}
