/*
 * Shows a five-place ranking of contacts, built from a JSON array passed in the "data" extra, one
 * row per rank with a placeholder where no entry exists. The static startMealTopActivity opens it
 * from a cached copy keyed "<phone>_top" when still valid, and otherwise asks the server. The
 * server may answer state "5" with a wait in seconds; retries are scheduled on a Timer until the
 * static requestTimeOut total reaches 30. A state "0" reply is cached and then opens the page.
 */
package com.brinetor.mobile.meal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.meal.bean.CallTopBean;
import com.brinetor.mobile.meal.bean.comm.TopReqBean;
import com.brinetor.mobile.meal.bean.comm.TopResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.MealTopItemView;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.cache.CacheBean;
import com.brinetor.mobile.wom.cache.CacheUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: MealTopActivity.java
 * @Description: 联络达人
 */
@ContentViewById(R.layout.activity_meal_top)
public class MealTopActivity extends BaseActivity {

    private static final String TAG = MealTopActivity.class
            .getSimpleName();
    @ViewById(R.id.ui_actionbar_meal_top)
    private UIActionBar mUiActionBar;

    @ViewById(R.id.top_root_layout)
    private RelativeLayout mTopRootLayout;

    @ViewById(R.id.contLayout)
    private LinearLayout topContentLayout;

    @ViewById(R.id.errorLayout)
    private RelativeLayout mErrorLayout;
    
    @ViewById(R.id.errorText)
    private TextView mErrorTextView;

    @Override
    public void initComponents() {
        mUiActionBar.setTitle("联络达人");
        mUiActionBar.setOnLeftBtnToBack(this, true);
    }

    @Override
    public void initData() {
        // A missing or empty extra adds no rows; malformed JSON is logged and likewise adds none.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            try {
                List<CallTopBean> list = convert(data);
                setTopUI(list);
            } catch (JSONException e) {
               MLog.e(TAG, e.getLocalizedMessage() , e);
            }
        }
    }

    /**
     * Fills five slots, each defaulting to a placeholder, and places each entry by its 1-based
     * "top" rank. Example: top "2" with time 12 sets slot index 1 to the pattern with 12 minutes,
     * the looked-up name and the number. A rank outside 1 to 5 is caught and logged, and a
     * repeated rank overwrites the earlier entry.
     */
    private void setTopUI(List<CallTopBean> list) {
        String pattern = "时长:{0}分钟 {1} {2}";
        String[] dataArr = { "暂无数据", "暂无数据", "暂无数据", "暂无数据", "暂无数据" };
        for (int i = 0 ; i < list.size(); i++) {
            CallTopBean bean = list.get(i);
            int topNum =  Integer.parseInt(bean.top);
            String phoneNum = bean.mnum;
            String callTime = "" + bean.time;
            String username = StringUtils.getNameByNum(this, phoneNum);
            try{
                dataArr[topNum - 1] = MessageFormat.format(pattern, callTime, username, phoneNum);
            }catch(Exception e){
                MLog.e(TAG, "java.lang.ArrayIndexOutOfBoundsException:dataArr");
            }
        }
        // Always adds exactly five item views, numbered 1 to 5.
        for (int i = 0; i < dataArr.length; i++) {
            topContentLayout.addView(new MealTopItemView(this, (i + 1),
                    dataArr[i]));
        }
    }

    /**
     * optString and optInt give "" and 0 for missing keys; invalid JSON or a non-object element
     * throws JSONException to the caller.
     */
    private List<CallTopBean> convert(String data) throws JSONException {
        List<CallTopBean> result = new ArrayList<CallTopBean>();
        JSONArray dataArr = new JSONArray(data);
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject jo = dataArr.getJSONObject(i);
            CallTopBean bean = new CallTopBean();
            bean.mnum = jo.optString("mnum");
            bean.time = jo.optInt("time");
            bean.top = jo.optString("top");
            result.add(bean);
        }
        return result;
    }

    /**
     * Static, so it is shared across calls: it totals the seconds waited across state "5" retries
     * and is reset only when startMealTopActivity starts a fresh request.
     */
    private static int requestTimeOut = 0;
    /**
     * 生成联络达人
     */
    public static void startMealTopActivity(final Activity context , final String phoneNum){
         String data = getTopCache(context , phoneNum);
         if(TextUtils.isEmpty(data)){
             requestTimeOut = 0;
             LoadingDialog.showDialog(context);
             requestHttp(context , phoneNum);
         }else{
             jumpToMealTopPage(context, data);
         }
    }
    
    private static void jumpToMealTopPage(Activity context , String data){
        UmengUtils.reportEvent(context, "mysetmeal_01_02");
        Intent intent = new Intent(context, MealTopActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
    
    /**
     * A cached entry is valid when its code starts with this phone number and now is before the
     * earlier of ctime plus one day and the end of the current month. Example: data saved at noon
     * on the month's last day expires at 23:59:59 that night, not at noon next day. A failing
     * entry deletes every entry under this code; if several pass, the last one wins.
     */
    private static String getTopCache(Activity context ,String phoneNum){
        String result = null;
        String strCode = getStrCode(phoneNum);
        List<CacheBean> list =  CacheUtil.queryCacheData(context, strCode);
        if(list != null && list.size() != 0 ){
            for(int i= 0 ; i < list.size(); i++){
                CacheBean bean = list.get(i);
                long time1 = bean.getCtime() + 86400000l; // 存放一天
                long maxTime = getExpire();
                time1 = (time1 < maxTime ) ? time1 : maxTime;
                String phone = bean.getCode().substring(0, 11);
                if(phone.equals(phoneNum)
                        && System.currentTimeMillis() < time1){
                    result = bean.getData();
                }else {
                    CacheUtil.deleteCacheData(context,strCode);
                }
            }
        }
        return result;
    }
    // 计算每个月的最后一天，保存数据
    private static long getExpire() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);// 设置为1号,当前日期既为本月第一天
        cal.roll(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);// 时
        cal.set(Calendar.MINUTE, 59);// 分
        cal.set(Calendar.SECOND, 59);// 秒
        return cal.getTimeInMillis();
    }
    
    // 生成流水
    private static String getStrCode(String phoneNum) {
        String code = "top";
        if (!StringUtils.isEmpty(phoneNum)) {
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNum).append("_");
            sb.append(code);
            code = sb.toString();
        }
        return code;
    }

    
    /**
     * The requested month is formatted as yyyyMM from the stored "current_system_time" preference,
     * falling back to the device clock. Response states: "1" drops the cache and shows the
     * message, "0" caches the data and opens the page, "5" schedules a retry, and any other state
     * shows the message.
     */
    private static void requestHttp(final Activity context , final String phoneNum){
        long sysTime = SharedPreferencesUtil.getLong(context ,
               "current_system_time", System.currentTimeMillis());
        String time = StringUtils.now4Timestamp("yyyyMM" , sysTime);
        TopReqBean tpBean = new TopReqBean();
        tpBean.setNum(phoneNum);
        tpBean.setDate(time);
        HttpTools.addRequest(context , tpBean, new ResponseListener() {
            
            @Override
            public void onResponse(String response, int tag) {
                MLog.d(TAG, response);
                LoadingDialog.dismissDialog(context);
                TopResBean res = new TopResBean(response);
                if(res.isSuccess()){
                    String strCode = getStrCode(phoneNum);
                    if("1".equals(res.state)){
                        CacheUtil.deleteCacheData(context,strCode);
                        MyToast.show(context, res.getMessage());
                    }else if("0".equals(res.state)){
                        String data = null;
                        try {
                            data = res.getJson().getJSONArray("data").toString();
                            // If reading "data" throws, data stays null and the page still opens,
                            // where initData's empty check skips rendering.
                            saveTopData(context, res, strCode);
                        } catch (JSONException e) {
                            MLog.e(TAG, e.getLocalizedMessage() , e);
                        }
                        jumpToMealTopPage(context, data);
                    }else if("5".equals(res.state)){
                        // Each retry adds its wait to requestTimeOut. With sp "5" the total goes
                        // 5, 10 … 30, so six retries run before the seventh state "5" reply shows
                        // the failure toast.
                        if(requestTimeOut < 30){
                            int repeatTime = Integer.parseInt(res.sp);
                            // Shown again because onResponse dismissed it on entry.
                            LoadingDialog.showDialog(context);
                            reConnectionTop(context,repeatTime,phoneNum);
                        }else{
                            MyToast.show(context, "网络连接失败");
                        }
                    }else {
                        MyToast.show(context, res.getMessage());
                    }
                }else {
                    MyToast.show(context, res.getMessage());
                }
                
            }
            
            @Override
            public void onErrorResponse(VolleyError erro, int tag) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败");
            }
        });
    }
    
    /**
     * Stores the data array with the current time as ctime, the start of the expiry window
     * getTopCache checks.
     */
    private static void saveTopData(Context context ,  TopResBean bean ,String strCode){
        try {
            String data = bean.getJson().getJSONArray("data").toString();
            CacheBean cache = new CacheBean();
            cache.setCode(strCode);
            cache.setCtime(System.currentTimeMillis());
            cache.setData(data);
            CacheUtil.saveCacheData(context,cache,null);
        } catch (JSONException e) {
            MLog.e(TAG, e.getLocalizedMessage() , context);
        }
    }
    
    /**
     * Uses a new Timer per retry; the task runs once on the timer's own thread, not the UI thread,
     * and adds the wait to requestTimeOut only after issuing the request.
     */
    private static void reConnectionTop(final Activity context , final int repeatTime, final String phoneNum){
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                requestHttp(context,phoneNum);
                requestTimeOut += repeatTime;
            }
        };
        // The wait is given in seconds, so 5 becomes 5000 ms.
        timer.schedule(task, repeatTime * 1000);
    }    
}
