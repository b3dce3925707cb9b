/*
 * Stores WLAN login and logoff records in the wlan_log table of wlan.db, one row per WlanBean
 * keyed by its id. Each public method opens the writable database into the shared db field, does
 * its work and closes it before returning, so the field holds no open database between calls.
 * getLastWlanBeanId and queryWlanBean both pick the row with the greatest request_time, not the
 * greatest id.
 */
package com.brinetor.mobilewlan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinetor.mobilewlan.bean.WlanBean;

import java.util.ArrayList;
import java.util.List;

public class WlanDBHelper extends SDSQLiteOpenHelper {

    private static final String DB_NAME = "wlan.db";

    private static final String TABLE_NAME = "wlan_log";

    private static final int DATABASE_VERSION = 1;

    /**
     * Every column but _id has text affinity, so SQLite stores the numeric request_time and
     * request_type as text. The date column holds WlanBean's data field.
     */
    private static final String CREATE_TABLE_NAME = "create table " + TABLE_NAME + " (_id integer primary key , "
            + " request_time text, request_type text," + " login_url text, " + "logoff_url text, "
            + "msg_type text,rep_code text,"
                    + "user_ip text, date text) ";

    private SQLiteDatabase db;

    public WlanDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);

    }

    /**
     * 创建表
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_NAME);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * 插入操作，先删除相同id的记录再插入
     * @param wlanBean 进行插入的bean 实例
     */
    public void insert(WlanBean wlanBean) {
        db = getWritableDatabase();
        // Deleting the row with the same id first makes the insert replace it. With ids as
        // WlanService assigns them (0 on an empty table, then up to 30 before wrapping to 1), the
        // table holds at most 31 rows.
        db.delete(TABLE_NAME, "_id=" + wlanBean.getId(), null);
        ContentValues values = new ContentValues();
        values.put("_id", wlanBean.getId());
        values.put("request_time", wlanBean.getRequestTime());
        values.put("request_type", wlanBean.getRequestType());
        values.put("login_url", wlanBean.getLoginUrl());
        values.put("logoff_url", wlanBean.getLogoffUrl());
        values.put("msg_type", wlanBean.getMssageType());
        values.put("rep_code", wlanBean.getResponseCode());
        values.put("user_ip", wlanBean.getUserIp());
        values.put("date", wlanBean.getData());
        db.insert(TABLE_NAME, null, values);
        db.close();

    }

    /**
     *
     * @return 返回最新一条记录的id，没有记录时返回-1
     */
    public int getLastWlanBeanId() {
        db = getWritableDatabase();
        // request_time is stored as text, so this order compares strings; that matches numeric
        // order only while the timestamps have the same number of digits.
        String sql = "select _id from wlan_log order by request_time desc limit 0,1";
        Cursor c = db.rawQuery(sql, null);
        // The value stays -1 when the table is empty, so a caller that adds one gets 0.
        int id = -1;
        if (c.moveToFirst()) {
            id = c.getInt(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        db.close();
        return id;
    }
    /**
     * 查询数据库中最新的一条数据
     */
    public List<WlanBean> queryWlanBean(){
    	List<WlanBean> list=new ArrayList<WlanBean>();
    	db=getWritableDatabase();
    	String sql="select _id, request_time,request_type,login_url,logoff_url,msg_type,rep_code,user_ip,date from wlan_log order by request_time desc limit 0,1";
    	Cursor c=db.rawQuery(sql, null);
    	// The limit clause allows at most one row, so the list holds zero or one record.
    	if(c.moveToNext()){
    		WlanBean wlanBean=new WlanBean();
    		int id=c.getInt(0);
    		// getLong and getInt convert the stored text back into numbers.
    		long requsetTime=c.getLong(1);
    		int requestType=c.getInt(2);
    		String loginUrl=c.getString(3);
    		String logoffUrl=c.getString(4);
    		String msgType=c.getString(5);
    		String repCode=c.getString(6);
    		String userIp=c.getString(7);
    		String date=c.getString(8);
    		wlanBean.setId(id);
    		wlanBean.setRequestTime(requsetTime);
    		wlanBean.setRequestType(requestType);
    		wlanBean.setLoginUrl(loginUrl);
    		wlanBean.setLogoffUrl(logoffUrl);
    		wlanBean.setMssageType(msgType);
    		wlanBean.setResponseCode(repCode);
    		wlanBean.setUserIp(userIp);
    		wlanBean.setData(date);
    		list.add(wlanBean);
    		
    	}
    	if(c!=null&& !c.isClosed()){
    		c.close();
    	}
    	db.close();
    	return list;
    	
    }
}
