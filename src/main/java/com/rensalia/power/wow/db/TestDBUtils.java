/*
 * Gives static one-call operations on the test database. Each method takes the shared
 * TestDBHelper, runs one update or a series of inserts through its runtime DAO, and releases the
 * helper in a finally block, so every getHelper is matched by one close. Errors are caught and
 * logged through MLog rather than rethrown. The int-returning methods report failure as -1.
 */
package com.rensalia.power.wow.db;

import android.content.Context;
import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.DtData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.log.MLog;

import java.util.List;

public class TestDBUtils {

    private static final String TAG = TestDBUtils.class.getSimpleName();

    /**
     * Returns 1 once update returns without throwing, whatever number of rows it reports, and -1
     * if any step throws.
     */
    public static int updateCommond(Context context,CmdData cmd){
    	
    	int state = -1;
        TestDBHelper dbHelper = null;
        try{
        	dbHelper = TestDBHelper.getHelper(context);
        	dbHelper.getCmdRuntimeDao().update(cmd);  
        	
        	state = 1;
        }catch (Exception e) {
             MLog.e(TAG,e.getLocalizedMessage(),e);
        } finally {
           
            // The helper is null only when getHelper itself threw; then there is no acquisition to
            // release.
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return state;
    }
    
    /**
     * Returns the row count from the DAO's create, or -1 if getting the helper or inserting threw.
     */
    public static int insertSignalTest(Context context,SignalData signal){
    	
        TestDBHelper dbHelper = null;
        int i = -1;
        try{
        	dbHelper = TestDBHelper.getHelper(context);
        	i = dbHelper.getSignalRuntimeDao().create(signal);  
        	
        }catch (Exception e) {
             MLog.e(TAG,e.getLocalizedMessage(),e);
        } finally {
           
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return i;
    }
    
	/**
	 * Returns 1 on success, including for an empty list. A null list throws at size() and gives
	 * -1. Each create runs on its own, so rows inserted before a failing one stay in the table.
	 */
	public static int insertFtpData(Context context,List<FtpTestData> ftpDatas){

		TestDBHelper dbHelper = null;
		int i = -1;
		try {
			dbHelper = TestDBHelper.getHelper(context);
			if (ftpDatas.size() > 0) {

				RuntimeExceptionDao<FtpTestData, Integer> dao = dbHelper.getFtpRuntimeDao();
				for (FtpTestData data : ftpDatas) {
					dao.create(data);
				}
			}
			i = 1;

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return i;
	}
	
	 /**
	  * Single-record form: returns the count from create, or -1 when an exception was caught and
	  * logged.
	  */
	 public static int insertFtpData(Context context,FtpTestData ftpData){
	    	
	        TestDBHelper dbHelper = null;
	        int i = -1;
	        try{
	        	dbHelper = TestDBHelper.getHelper(context);
	        	RuntimeExceptionDao<FtpTestData, Integer> dao = dbHelper.getFtpRuntimeDao();
	        	i = dao.create(ftpData);  
	        	        	
	        }catch (Exception e) {
	             MLog.e(TAG,e.getLocalizedMessage(),e);
	        } finally {
	           
	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        }
	        return i;
	    }
	
	/**
	 * Reports nothing to the caller: a failure is only logged, and rows inserted before it remain.
	 */
	public static void insertHttpData(Context context,List<HttpTestData> httpDatas){

		TestDBHelper dbHelper = null;
		try {
			dbHelper = TestDBHelper.getHelper(context);
			if (httpDatas.size() > 0) {

				RuntimeExceptionDao<HttpTestData, Integer> dao = dbHelper.getHttpRuntimeDao();
				for (int i = 0; i < httpDatas.size(); i++) {
					dao.create(httpDatas.get(i));
				}
			}

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

	}
	
	/**
	 * Inserts each ping record in list order with no result; an empty list still takes and
	 * releases the helper.
	 */
	public static void insertPingData(Context context,List<PingTestData> pingDatas){
		TestDBHelper dbHelper = null;
		try {
			dbHelper = TestDBHelper.getHelper(context);
			if (pingDatas.size() > 0) {

				RuntimeExceptionDao<PingTestData, Integer> dao = dbHelper.getPingRuntimeDao();
				for (int i = 0; i < pingDatas.size(); i++) {
					dao.create(pingDatas.get(i));
				}
			}

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * Iterates by position with valueAt, so the SparseArray's keys are ignored and only its values
	 * are stored, in key order.
	 */
	public static void insertSignalDataToDB(Context context,SparseArray<SignalData> datas) {
		
		TestDBHelper dbHelper = null;
		try {
			dbHelper = TestDBHelper.getHelper(context);
			if (datas.size() > 0) {

				RuntimeExceptionDao<SignalData, Integer> dao = dbHelper.getSignalRuntimeDao();
				for (int i = 0; i < datas.size(); i++) {
					dao.create(datas.valueAt(i));
				}
			}

		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Goes through getDtimeDao; returns the count from create, or -1 if an exception was caught.
	 */
	public static int insertDtData(Context context,DtData dt) {
	    	
	        TestDBHelper dbHelper = null;
	        int i = -1;
	        try{
	        	dbHelper = TestDBHelper.getHelper(context);
	        	i = dbHelper.getDtimeDao().create(dt);  
	        	        	
	        }catch (Exception e) {
	             MLog.e(TAG,e.getLocalizedMessage(),e);
	        } finally {
	           
	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        }
	        return i;
	    }

}
