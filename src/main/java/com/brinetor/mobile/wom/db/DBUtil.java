/*
 * Static helpers read and write two tables through ORMLite runtime DAOs: monthly detail records
 * keyed by phone and month, and WiFi login records. Each method gets a DatabaseHelper from
 * getHelper, runs one DAO operation, and closes the helper in finally. Every exception is caught
 * and only logged, so callers get null or nothing back and never see a failure. saveDetialData
 * first calls queryDetialData, which opens and closes its own helper, and only then opens another
 * helper for the insert. Months are handled as yyyyMM strings.
 */
package com.brinetor.mobile.wom.db;

import android.content.Context;
import android.os.Build;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.hb.WifiDataBean;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {
	
	/**
	 * Tag passed to every MLog call in this class.
	 */
	private static final String TAG = "DBUtil";

	/*****************************************    DetialDataBean   ********************************************/
	/**
	 * 查询详单库中所有数据
	 * @param context
	 * @return
	 */
	public static List<DetialDataBean> queryDetialDataAll(Context context) {
		DatabaseHelper helper = null;
		List<DetialDataBean> detialList = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
            detialList = detialDataDao.queryForAll();
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
		// Null here means the helper or the query threw and the error was only logged, while an
		// empty list means the table has no rows.
		return detialList; 
	}
	
	/**
	 * 查询当前账号当前月对应的详单数据
	 * @param context
	 * @param cdate
	 * @param phone
	 * @return
	 */
	public static List<DetialDataBean> queryDetialData(Context context,String cdate,String phone) {
		DatabaseHelper helper = null;
		List<DetialDataBean> detial = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("cdate", cdate);
			fieldValues.put("phone", phone);
			// Both entries are matched by equality and joined with AND, so the result holds only
			// rows for exactly this month string and phone.
			detial = detialDataDao.queryForFieldValues(fieldValues);
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
		return detial; 
	}
	
	/**
	 * 按照查询sql从详单库中查询数据
	 * @param context   上下文
	 * @param sql       查询sql
	 * @return
	 */
	public static List<DetialDataBean> queryDetialDataBySQL(Context context,String sql){
		DatabaseHelper helper = null;
		GenericRawResults<String[]> rawResults = null;
		List<DetialDataBean> listDetial = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
			// The SQL text runs as given with no bound arguments, and each result row arrives as a
			// String array in the select's column order.
			rawResults = detialDataDao.queryRaw(sql);
            listDetial = new ArrayList<DetialDataBean>();
           
            for (String[] rstArray :rawResults ) {
				DetialDataBean ddb = new DetialDataBean();
				// The mapping expects the columns id, call, flow, sms, cdate, phone and da at
				// indexes 0 to 6. A non-numeric id throws NumberFormatException, which the catch
				// logs, and the list built so far is still returned because it was assigned before
				// the loop.
				ddb.setId(Integer.parseInt(rstArray[0]));
				ddb.setCall(rstArray[1]);
				ddb.setFlow(rstArray[2]);
				ddb.setSms(rstArray[3]);
				ddb.setCdate(rstArray[4]);
				ddb.setPhone(rstArray[5]);
				ddb.setDa(rstArray[6]);			
				listDetial.add(ddb);
			} 
            
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
		return listDetial;
	}    
	
	/**
	 * 保存详单数据
	 * @param context
	 * @param ddb
	 */
	public static void saveDetialData(Context context,DetialDataBean ddb) {
		
		// At most one record is kept per phone per month: if any row already has this cdate and
		// phone, nothing is saved. A null result from a failed lookup also leads into the save
		// path.
		List<DetialDataBean> listDetial = DBUtil.queryDetialData(context,ddb.getCdate(),ddb.getPhone());
		if (listDetial == null || listDetial.size() == 0) {
			DatabaseHelper helper = null;
			try {
				helper = DatabaseHelper.getHelper(context);
				RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
				//如果不存在则保存数据
				List<DetialDataBean> returnList = detialDataDao.queryForMatching(ddb);
				if (returnList.size() == 0) {
					// create returns the number of rows it inserted, so the logged value is that
					// count.
					int i = detialDataDao.create(ddb);
					MLog.d(TAG,"保存至详单数据库的Id："+i);
				}
			} catch (Exception e) {
				MLog.d(TAG,e.getLocalizedMessage(),e);
			}finally{
				if (helper != null) {
					helper.close();
				}
			}			
		}else{
			MLog.d(TAG,"详单数据库已经存在");
		}				
	}
	
	/**
	 * 删除6个月前的详单数据
	 * @param context
	 * @param currDate 当前系统时间
	 * @param phone
	 */
	public static void deleteDetialData(Context context,String currDate,String phone) {
		
		DatabaseHelper helper = null;
		try {
			
			// currDate must be in yyyyMM form, for example "201907". A value that cannot be parsed
			// raises ParseException, which is printed, and nothing is deleted.
			SimpleDateFormat sim=   new SimpleDateFormat("yyyyMM");   
			//按 yyyyMM 格式解析当前日期
			MLog.d(TAG,"当前时间："+currDate);
			Date dd = sim.parse(currDate);  
			  
			  Calendar   calendar   =   Calendar.getInstance();  
			  calendar.setTime(dd);
			  //当前月加上前5个月，共保留6个月
			  calendar.add(Calendar.MONTH, -5);  
			  Date time = calendar.getTime(); 
			  // Formatting with the same pattern gives back six digits, and String.valueOf of the
			  // BigDecimal returns them unchanged. Ordering by cdate < ? matches calendar order
			  // only while stored cdate values also use yyyyMM.
			  BigDecimal bd2 = new BigDecimal(sim.format(time));  
			
			MLog.d(TAG,"六个月以前的时间: "+bd2);
			String deleteSQL = "delete from detialdatabean where phone = ? and cdate < ?";
			
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
			// executeRaw returns the number of rows affected, so 0 just means no rows were old
			// enough, even though it is logged as a failure.
			int index = detialDataDao.executeRaw(deleteSQL, phone, String.valueOf(bd2));   //删除的记录数
			if (index != 0) {
				MLog.d(TAG,"删除6个月以前数据成功");
			}else{
				MLog.d(TAG,"删除6个月以前数据失败");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
	}
	
	/**
	 * 删除指定账号的详单
	 * @param context
	 * @param phone
	 */
	public static void deleteDetialData(Context context,String phone) {
		
		DatabaseHelper helper = null;
		try {		
			
			// Unlike the overload above, this removes every month for the phone.
			String deleteSQL = "delete from detialdatabean where phone = ?";
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<DetialDataBean, Integer> detialDataDao = helper.getDetialDataRuntimeDao();
			int index = detialDataDao.executeRaw(deleteSQL, phone);   //删除的记录数
			if (index != 0) {
				MLog.d(TAG,"详单粉碎 删除数据成功");
			}else{
				MLog.d(TAG,"详单粉碎 删除数据失败");
			}
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
	}
	/*****************************************    WifiDataBean   ********************************************/
	/**
	 * 查询WIFI库中所有数据
	 * @param context
	 * @return
	 */
	public static List<WifiDataBean> queryWiFiDataAll(Context context) {
		DatabaseHelper helper = null;
		List<WifiDataBean> wifiList = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<WifiDataBean, Integer> wifiDao = helper.getWifiRuntimeDao();
			wifiList = wifiDao.queryForAll();
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
		return wifiList; 
	}
	
	/**
	 * 保存WIFI数据
	 * @param context
	 */
	public static void saveWifiData(Context context) {
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<WifiDataBean, Integer> wifiDao = helper.getWifiRuntimeDao();
			WifiDataBean bean = new WifiDataBean();
			//设置登陆类型 
			bean.setLoginType(String.valueOf(SharedPreferencesUtil.getInt(context,"wlanSettingsVal",1)));
			//设置登陆时间
			long connStartTime = SharedPreferencesUtil.getLong(context,"wlanConnStartTime", 0L);
			// A stored start time of 0 means no connection start was recorded. In that case the
			// login time is an empty string and the state is "0"; otherwise the time is formatted
			// as yyyyMMddHHmmss and the state is "1".
			if (connStartTime != 0) {
				bean.setLoginTime(StringUtils.convertDate(connStartTime, "yyyyMMddHHmmss"));
				//设置登陆结果
				bean.setLoginState(String.valueOf(1));
			} else {
				bean.setLoginTime("");
				bean.setLoginState(String.valueOf(0));
			}	
			//终端MAC地址
			bean.setMacAddr(StringUtils.getLocalMacAddress(context));
			//当前操作系统版本	
			bean.setOsVer(Build.VERSION.RELEASE);
			//设置手机型号	
			bean.setMobileModel(Build.MODEL);
			//设置用户登陆账号
			bean.setPhoneNum(SharedPreferencesUtil.getString(context,"username",""));
			bean.setOverTime(StringUtils.convertDate(SharedPreferencesUtil.getLong(context,"wlanConnEndTime",0L), "yyyyMMddHHmmss"));	
			//如果不存在则保存数据
            List<WifiDataBean> returnList = wifiDao.queryForMatching(bean);
            
            if (returnList.size() == 0) {
            	int i = wifiDao.create(bean);
    			MLog.d(TAG,"保存至WIFI数据库的Id："+i+" "+bean.toString());
			}
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
	}
	
	/**
	 * 删除WIFI数据
	 * @param context
	 * @param del
	 */
	public static void delWifiData(Context context,List<WifiDataBean> del) {
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getHelper(context);
			RuntimeExceptionDao<WifiDataBean, Integer> wifiDao = helper.getWifiRuntimeDao();
			// The DAO deletes by the ids of the given beans and returns how many rows were
			// removed, and 0 is logged as a failure.
			int i = wifiDao.delete(del);
			if (i != 0) {
				MLog.d(TAG,"WIFI数据删除成功");
			}else{
				MLog.d(TAG,"WIFI数据删除失败");
			}
		} catch (Exception e) {
			MLog.d(TAG,e.getLocalizedMessage(),e);
		}finally{
			if (helper != null) {
				helper.close();
			}
		}
	}
	
}
