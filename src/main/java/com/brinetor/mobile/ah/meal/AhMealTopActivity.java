/*
 * Shows a five-slot ranking of call partners for one phone number, built from a JSON array that is
 * either read from a local cache or fetched for the current month. startMealTopActivity checks the
 * cache entry keyed by the number. A valid entry opens the activity at once; otherwise a request
 * is sent, and a successful reply is cached and passed on as the "data" extra. A server state of
 * "5" schedules repeat requests through a Timer, bounded by the static requestTimeOut counter that
 * startMealTopActivity resets. The activity parses the extra into CallTopBean objects and adds one
 * row per rank.
 */
package com.brinetor.mobile.ah.meal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.ah.meal.bean.CallTopBean;
import com.brinetor.mobile.ah.meal.bean.comm.TopReqBean;
import com.brinetor.mobile.ah.meal.bean.comm.TopResBean;
import com.brinetor.mobile.ah.view.MealTopItemView;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.cache.CacheBean;
import com.brinetor.mobile.wom.cache.CacheUtil;
import com.brinetor.mobile.wom.http.HttpTools;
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

@ContentViewById(R.layout.ah_activity_meal_top)
public class AhMealTopActivity extends BaseActivity {
	
	private static final String TAG = AhMealTopActivity.class.getSimpleName();
	@ViewById(R.id.top_root_layout)
	private RelativeLayout mTopRootLayout;
	@ViewById(R.id.ui_actionbar_meal_top)
	private UIActionBar mUiActionBar;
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
		// Without a "data" extra no rows are added at all; a JSON parse error is only logged and
		// likewise leaves the content empty, since setTopUI is never reached.
		Intent intent = getIntent();
		// 获取传递过来的 list
		String data = intent.getStringExtra("data");
		if(!TextUtils.isEmpty(data)){
			try {
				List<CallTopBean> list = convert(data);
				setTopUI(list);
			} catch (JSONException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Fills five fixed slots by rank: a bean with top "3" lands in dataArr[2], so list order does
	 * not matter, and a later bean with the same rank overwrites an earlier one. A rank outside
	 * 1..5 makes the array write throw; the catch logs it and that bean is dropped while the
	 * others still show.
	 */
	private void setTopUI(List<CallTopBean> list){
		String pattern = "时长:{0}分钟 {1} {2}";
		String[] dataArr = {"暂无数据", "暂无数据", "暂无数据", "暂无数据", "暂无数据"};
		for(int i = 0 , size = list.size(); i < size; i++){
			CallTopBean bean = list.get(i);
			int topNum = Integer.parseInt(bean.top);
			String phoneNum = bean.mnum;
			// callTime is made a String so MessageFormat prints it verbatim; an int argument would
			// get locale number formatting, e.g. 1234 as 1,234.
			String callTime = bean.time + "";
			String username = StringUtils.getNameByNum(this, phoneNum);
			int index = topNum - 1;
			try {
				dataArr[index] = MessageFormat.format(pattern, callTime, username, phoneNum);
			} catch (Exception e) {
				MLog.e(TAG, "java.lang.ArrayIndexOutOfBoundsException:dataArr");
			}
		}
		
		// Every slot yields a row numbered i+1, so exactly five rows appear, with the placeholder
		// text for ranks that had no data.
		for(int i = 0, size = dataArr.length; i < size; i++){
			MealTopItemView view = new MealTopItemView(this, i+1, dataArr[i]);
			topContentLayout.addView(view);
		}
		
	}
	
	/**
	 * Missing keys fall back to the optString/optInt defaults ("" and 0); an element that is not
	 * an object makes getJSONObject throw, which ends in initData's catch.
	 */
	private List<CallTopBean> convert(String data) throws JSONException{
		List<CallTopBean> result = new ArrayList<CallTopBean>();
		JSONArray dataArr = new JSONArray(data);
		for(int i =0, size = dataArr.length(); i < size; i++){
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
	 * Starts the meal top activity, using cached data when available.
	 * 
	 * @param context
	 */
	public static void startMealTopActivity(Activity context, String phoneNum) {
		String data = getTopCache(context, phoneNum);
		if(TextUtils.isEmpty(data)){
			// Gives each fresh lookup a new retry budget; the counter is static and would
			// otherwise keep the total from an earlier lookup.
			requestTimeOut = 0;
			LoadingDialog.showDialog(context);
			requestHttp(context, phoneNum);
		} else {
			jumpToMealTopPage(context, data);
		}
		
	}

	private static void jumpToMealTopPage(Activity context, String data) {
		// data can be null when the reply's data array could not be read; the activity then opens
		// with no rows.
		DBUtil.saveClickLog("mysetmeal_01_02");
		Intent intent = new Intent(context, AhMealTopActivity.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
	}

	// 获取当月联络达人的数据
	private static String getTopCache(Activity context,  String phoneNum){
		// An entry is used only if its number prefix matches and the current time is before the
		// earlier of creation plus one day and the end of this month. For example, an entry made
		// at 20:00 on the month's last day expires at 23:59:59 that day, not 24 hours later. A
		// failing entry deletes the cached data under the key, and when several entries match, the
		// last one wins.
		String result = null;
		String strCode = getStrCode(phoneNum);
		List<CacheBean> list = CacheUtil.queryCacheData(context, strCode);
		if(null != list && list.size() != 0){
			for(int i = 0, size = list.size(); i < size; i++){
				CacheBean bean = list.get(i);
				// 24*60*60*1000 is 86,400,000 ms, one day, which still fits in int before being
				// added to the long.
				long time1 = bean.getCtime() + 24*60*60*1000;
				long maxTime = getExpire();
				long time2 = 0;
				if(time1 < maxTime){
					time2 = time1;
				} else {
					time2 = maxTime;
				}
				
				// The first 11 characters of a key like "<number>_top" are compared, which matches
				// an 11-digit phone number.
				String phone = bean.getCode().substring(0, 11);
				if(phone.equals(phoneNum) && System.currentTimeMillis() < time2){
					result = bean.getData();
				} else {
					CacheUtil.deleteCacheData(context, strCode);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * @return the last second of the current month
	 */
	private static long getExpire() {
		Calendar cal = Calendar.getInstance();
		// roll changes the day field without changing the month, so going back one day from day 1
		// wraps to the month's last day, e.g. day 30 in a 30-day month. Milliseconds are not reset
		// and keep the current value.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.roll(Calendar.DATE, -1);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal.getTimeInMillis();
	}
	
	/**
	 * @param phoneNum
	 * @return
	 */
	private static String getStrCode(String phoneNum) {
		// A number N gives the key "N_top"; an empty number leaves plain "top".
		String code = "top";
		if (!StringUtils.isEmpty(phoneNum)) {
			StringBuilder sb = new StringBuilder();
			sb.append(phoneNum).append("_");
			sb.append(code);
			code = sb.toString();
		}
		return code;
	}

	private static void requestHttp(final Activity context, final String phoneNum) {
		// The month sent as yyyyMM comes from the stored server time when present, otherwise from
		// the device clock.
		long sysTime = SharedPreferencesUtil.getLong(context,"current_system_time", System.currentTimeMillis());
		String time =  StringUtils.now4Timestamp("yyyyMM",sysTime);
		TopReqBean tpBean   = new  TopReqBean();
		tpBean.setNum(phoneNum);
		tpBean.setDate(time);
		HttpTools.addRequest(context, tpBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, response);
				LoadingDialog.dismissDialog(context);
				TopResBean res = new TopResBean(response);
				if(res.isSuccess()){
					// 保存缓存
					String strCode = getStrCode(phoneNum);
					if("1".equals(res.state)){ 
						CacheUtil.deleteCacheData(context, strCode);
						MyToast.show(context, res.getMessage());
					} else if("0".equals(res.state)){
						// 成功
						// 取data中数据
						String data = null;
						try {
							// If the reply has no data array, the exception also skips
							// saveTopData, so nothing is cached and null is passed on.
							data = res.getJson().getJSONArray("data").toString();
							saveTopData(context, res, strCode);
						} catch (JSONException e) {
							MLog.e(TAG, e.getLocalizedMessage(),e);
						}
						
						// 跳转到 联络达人 页面 并将对应数据传递
						jumpToMealTopPage(context, data);
					}else if("5".equals(res.state)){//重连
						// requestTimeOut grows by the delay after each retry is sent. With sp "5"
						// it reaches 5, 10 … 30, so six retries run, and the seventh state-5 reply
						// shows the failure toast instead.
						if(requestTimeOut<30){
							int repeatTime=Integer.parseInt(res.sp);
							// The dialog was dismissed at the top of onResponse, so it is shown
							// again for the wait.
							LoadingDialog.showDialog(context);
							//网络重连
							reConnectionTop(context,repeatTime,phoneNum);
						}else{
							MyToast.show(context, "网络连接失败");
						}
					}else {
						MyToast.show(context, res.getMessage());
					}
					
				} else {
					MyToast.show(context, res.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败");
			}
		});
		
	}

	private static void saveTopData(Context context, TopResBean bean,
			String strCode) {
		try {
			String data = bean.getJson().getJSONArray("data").toString();
			CacheBean cache = new CacheBean();
			cache.setCode(strCode);
			// getTopCache adds one day to this creation time when deciding whether the entry is
			// still usable.
			cache.setCtime(System.currentTimeMillis());
			cache.setData(data);
			CacheUtil.saveCacheData(context, cache, null);
		} catch (JSONException e) {
			MLog.e(TAG, e.getLocalizedMessage(), context);
		}

	}
	
	/**
	 * Shared by every lookup in the process and incremented on the Timer thread; only
	 * startMealTopActivity resets it.
	 */
	private static  int requestTimeOut = 0;
	private static  void reConnectionTop(final Activity context, final int repeatTime,final String phoneNum){
		// Each retry creates its own Timer, and the task runs once on that Timer's background
		// thread after repeatTime seconds, e.g. 5 gives 5000 ms.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				requestHttp(context,phoneNum);
				requestTimeOut += repeatTime;
			}
		};
		timer.schedule(task, repeatTime*1000);
	}

}
